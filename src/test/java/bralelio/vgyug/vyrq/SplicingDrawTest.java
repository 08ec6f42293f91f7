/*
 * Robolectric tests that drive the splicing and drawing screens from the main screen's creation
 * tab, then read back the pixels of the images they save and hand to the cast screen. Each
 * splicing test picks a red and then a blue picture. It waits until both show on the vertical or
 * horizontal page, edits frame and cut, and checks colours and order in the saved file. The
 * helpers keep one order: creationTab connects a receiver before MainActivity starts, and
 * openSplicing follows whatever activity the picker result launched. The drawing test paints one
 * stroke, erases across it and checks both in the saved bitmap.
 */
package bralelio.vgyug.vyrq;

import static bralelio.vgyug.vyrq.ImageCastTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quexin.pickmedialib.MediaModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import bralelio.vgyug.vyrq.activity.DrawActivity;
import bralelio.vgyug.vyrq.activity.SplicingActivity;
import bralelio.vgyug.vyrq.activity.TPActivity;
import bralelio.vgyug.vyrq.fragment.HorizontalFragment;
import bralelio.vgyug.vyrq.fragment.VerticalFragment;
import sxdriu.xin.woiosd.R;

/**
 * Native graphics make bitmaps hold real drawn pixels, which every getPixel assertion below
 * depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplicingDrawTest {

    /**
     * ARGB colour expected at the saved image's corner after frame colour item 6 is chosen in the
     * vertical test.
     */
    private static final int FRAME = 0xFF0091FF;

    /**
     * The receiver is connected before the main screen starts, so a later cast tap can go straight
     * to the cast screen; the horizontal test clears isConnected to see the other path.
     */
    private MainActivity creationTab() {
        TestSupport.connectReceiver();
        MainActivity main = TestSupport.start(MainActivity.class, null);
        tap(main.findViewById(R.id.tv_tab_creation));
        return main;
    }

    /**
     * Picks the red and blue 64x48 pictures; the cast assumes that the activity main started last
     * is SplicingActivity.
     */
    private SplicingActivity openSplicing() throws Exception {
        MainActivity main = creationTab();
        tap(main.findViewById(R.id.iv_splicing));
        pick(main, 3, TestSupport.picture("a.png", Color.RED), TestSupport.picture("b.png", Color.BLUE));
        return (SplicingActivity) TestSupport.follow(main);
    }

    /**
     * Returns the root view of the first attached fragment of the given class; if none is
     * attached, the test fails with the class as message.
     */
    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.requireView();
        throw new AssertionError(type);
    }

    /**
     * A one-finger drag dispatched straight to the view: down at its origin, one move to (dx, dy)
     * and up there, 10 ms apart, so the view's own touch handling moves it.
     */
    private static void drag(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, dx, dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, dx, dy, 0));
    }

    /** Taps the cast button and returns the pictures handed to TPActivity. */
    private static ArrayList<MediaModel> cast(Activity a) throws InterruptedException {
        tap(a.findViewById(R.id.top_bar_right_image));
        Intent[] next = new Intent[1];
        // The next screen may start only after background work, so settle polls for it; the
        // one-slot array lets the lambda keep the intent it found.
        settle(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(TPActivity.class.getName(), next[0].getComponent().getClassName());
        // The pictures handed over travel in the MODEL_LIST extra.
        return next[0].getParcelableArrayListExtra("MODEL_LIST");
    }

    @Test
    public void verticalSplicingFramedAndCutIsCast() throws Exception {
        SplicingActivity s = openSplicing();
        View page = page(s, VerticalFragment.class);
        ViewGroup column = page.findViewById(R.id.ll_splicing);
        // Both pictures are decoded asynchronously; wait until the column holds one image view per
        // picture.
        settle(() -> column.getChildCount() == 2);
        // Width of the first decoded bitmap, the baseline the cut is measured against.
        int width = ((BitmapDrawable) ((ImageView) column.getChildAt(0)).getDrawable()).getBitmap().getWidth();

        // Open the frame panel, choose colour item 6 and frame style 2, then confirm.
        tap(page.findViewById(R.id.ib_frame));
        clickItem(page.findViewById(R.id.recycler_frame_color), 6);
        tap(page.findViewById(R.id.rb_frame2));
        tap(page.findViewById(R.id.ib_frame_ok));
        tap(page.findViewById(R.id.ib_frame_cut));
        View left = page.findViewById(R.id.iv_frame_cut_left);
        // Drag the left cut handle inward by a quarter of the image width.
        drag(left, width / 4f, 0);
        tap(page.findViewById(R.id.ib_frame_cut_ok));
        for (int i = 0; i < 2; i++) {
            int cut = ((BitmapDrawable) ((ImageView) column.getChildAt(i)).getDrawable()).getBitmap().getWidth();
            // For a width of 64 the cut must be at least 33 and at most 57 (under 57.6), so the
            // drag must remove something but no more than half.
            assertTrue(cut < width * 0.9 && cut > width / 2);
            // The layout width must follow the cut bitmap, or the view would stretch it back to
            // full size.
            assertEquals(cut, column.getChildAt(i).getLayoutParams().width);
        }

        ArrayList<MediaModel> list = cast(s);
        Bitmap saved = decode(list.get(0).getPath());
        // Pixel (1,1) lies in the frame; the points at a quarter and three quarters of the height
        // prove red stays above blue in the vertical stack.
        assertEquals(FRAME, saved.getPixel(1, 1));
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 4));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 4));
    }

    @Test
    public void horizontalSplicingWithoutReceiverAsksForOneThenSaves() throws Exception {
        SplicingActivity s = openSplicing();
        // Cleared after the screen opened, so only the cast tap sees no receiver.
        App.getInstance().isConnected = false;
        // The horizontal fragment is looked up only after switching to its tab.
        tap(s.findViewById(R.id.tv_horizontal));
        View page = page(s, HorizontalFragment.class);
        ViewGroup row = page.findViewById(R.id.ll_splicing);
        settle(() -> row.getChildCount() == 2);
        // Frame style 3 is chosen without opening the colour panel.
        tap(page.findViewById(R.id.rb_frame3));
        int height = ((BitmapDrawable) ((ImageView) row.getChildAt(0)).getDrawable()).getBitmap().getHeight();
        tap(page.findViewById(R.id.ib_cut_open));
        // Drag the top cut handle down by a quarter of the image height.
        drag(page.findViewById(R.id.iv_frame_cut_top), 0, height / 4f);
        tap(page.findViewById(R.id.ib_cut_confirm));
        for (int i = 0; i < 2; i++) {
            int cut = ((BitmapDrawable) ((ImageView) row.getChildAt(i)).getDrawable()).getBitmap().getHeight();
            // For a height of 48 the cut must be at least 25 and at most 43 (over 24, under 43.2).
            assertTrue(cut < height * 0.9 && cut > height / 2);
            assertEquals(cut, row.getChildAt(i).getLayoutParams().height);
        }

        tap(s.findViewById(R.id.top_bar_right_image));
        // With no receiver, the tap starts nothing yet and shows the device dialog instead.
        assertNull(shadowOf(s).getNextStartedActivity());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Choosing the first device connects it, and the cast then goes on by itself, so the
        // started intent is polled just as in cast.
        clickItem(dialog.findViewById(R.id.recycler_view), 0);
        assertTrue(App.getInstance().isConnected);
        Intent[] next = new Intent[1];
        settle(() -> (next[0] = shadowOf(s).getNextStartedActivity()) != null);
        ArrayList<MediaModel> list = next[0].getParcelableArrayListExtra("MODEL_LIST");
        Bitmap saved = decode(list.get(0).getPath());
        // Side by side, the two pictures make the saved image wider than it is tall, with red on
        // the left and blue on the right.
        assertTrue(saved.getWidth() > saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 2));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() * 3 / 4, saved.getHeight() / 2));
        // The corner is expected black here, where frame style 3 was chosen with no colour picked.
        assertEquals(Color.BLACK, saved.getPixel(1, 1));
    }

    @Test
    public void splicingRecreatedWhileDecodingKeepsItsPictures() throws Exception {
        MainActivity main = creationTab();
        tap(main.findViewById(R.id.iv_splicing));
        // large pictures, so the old pages are still decoding when the screen is re-created
        pick(main, 3, TestSupport.picture("a.png", Color.RED, 4000, 3000),
                TestSupport.picture("b.png", Color.BLUE, 4000, 3000));
        // Built from main's last started intent with a controller, not via follow, so the test can
        // call recreate on it.
        ActivityController<SplicingActivity> screen =
                Robolectric.buildActivity(SplicingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        screen.recreate();
        SplicingActivity s = screen.get();
        ViewGroup column = page(s, VerticalFragment.class).findViewById(R.id.ll_splicing);
        ViewGroup row = page(s, HorizontalFragment.class).findViewById(R.id.ll_splicing);
        // The new instance must end with both pictures on both pages, not lose them to the old
        // pages' decoding.
        settle(() -> column.getChildCount() == 2 && row.getChildCount() == 2);
        Bitmap saved = decode(cast(s).get(0).getPath());
        assertEquals(Color.RED, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 4));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() * 3 / 4));
    }

    @Test
    public void drawingWithPaintAndEraserIsSavedAndCast() throws Exception {
        MainActivity main = creationTab();
        tap(main.findViewById(R.id.iv_draw));
        DrawActivity d = (DrawActivity) TestSupport.follow(main);
        // Picks colour item 3, whose value is read back below from ThisUtils.getColor().
        clickItem(d.findViewById(R.id.rv_color), 3);
        SeekBar width = d.findViewById(R.id.seek_bar_graffiti);
        width.setProgress(30);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand to make
        // the screen take the new width.
        shadowOf(width).getOnSeekBarChangeListener().onStopTrackingTouch(width);
        View panel = d.findViewById(R.id.paint_panel);
        long t = SystemClock.uptimeMillis();
        // One stroke from (100,100) to (400,100): down and then up, with no move events between.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 400, 100, 0));
        // Switches to the second tool, which the checks below show to be the eraser, at progress
        // 0.
        tap(d.findViewById(R.id.ic_2));
        width.setProgress(0);
        shadowOf(width).getOnSeekBarChangeListener().onStopTrackingTouch(width);
        // A vertical eraser stroke at x=250 from y=60 to y=140 crosses the painted line.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, 60, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 250, 140, 0));

        // Back first asks for confirmation; cancelling ("取消", cancel) keeps the screen open, so it
        // can still be cast.
        d.onBackPressed();
        clickDialog("取消");
        assertFalse(d.isFinishing());

        Bitmap saved = decode(cast(d).get(0).getPath());
        int color = bralelio.vgyug.vyrq.util.ThisUtils.getColor().get(3);
        assertEquals(color, saved.getPixel(150, 100));
        // Paint 17 pixels below the centre line but none at 23 means the band's half-thickness is
        // at least 17 and below 23 at progress 30.
        assertEquals(color, saved.getPixel(150, 100 + 17));
        assertNotEquals(color, saved.getPixel(150, 100 + 23));
        // The eraser cleared x=250 on the line but left x=260 painted, so it is narrower than 20
        // pixels.
        assertNotEquals(color, saved.getPixel(250, 100));
        assertEquals(color, saved.getPixel(250 + 10, 100));
        // After the cast, a second back press finishes the screen with no dialog step.
        d.onBackPressed();
        assertTrue(d.isFinishing());
    }
}
