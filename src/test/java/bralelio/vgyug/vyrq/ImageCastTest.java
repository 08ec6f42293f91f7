/*
 * Tests the picture cast screen: browsing between picked pictures, choosing an auto-play option,
 * adding pictures from the screen, and applying or dropping text and watermark stickers before
 * casting. Pictures come from TestSupport.picture with a colour, and the tests tell them apart by
 * reading the centre pixel of the shown bitmap, which needs native graphics mode for real pixels.
 * The media picker never runs: pick answers its start request with a ready result. The action
 * helpers click, tap, clickItem and pick idle the main looper afterwards, so posted work has run
 * before the next assertion.
 */
package bralelio.vgyug.vyrq;

import static bralelio.vgyug.vyrq.TestSupport.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import bralelio.vgyug.vyrq.activity.ImageTPActivity;
import bralelio.vgyug.vyrq.activity.TPActivity;
import sxdriu.xin.woiosd.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCastTest {

    /**
     * Polls up to 200 times, idling before each check and sleeping 20 ms after a miss, so
     * background loads get about four seconds before the test fails.
     */
    static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            TestSupport.idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /** Hands the pictures back as the picker's result (its walk of storage misses the host's Pictures folder). */
    static void pick(Activity host, int requestCode, File... files) {
        // Robolectric records a start for result in its plain started-activity queue as well, so
        // the same start is taken off there too, leaving later getNextStartedActivity calls to see
        // only what comes after.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).getNextStartedActivity();
        assertEquals(PickerMediaActivity.class.getName(), request.getComponent().getClassName());
        ArrayList<MediaModel> models = new ArrayList<>();
        for (File f : files) {
            MediaModel m = new MediaModel();
            m.setPath(f.getPath());
            m.setName(f.getName());
            models.add(m);
        }
        // Both the request code and the picked models go in as extras under picker_request_code
        // and picker_result, alongside the result code RESULT_OK.
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("picker_request_code", requestCode).putParcelableArrayListExtra("picker_result", models));
        TestSupport.idle();
    }

    static void click(View root, String text) {
        View v = find(root, text);
        // Uses the text as the failure message, so a missing label names itself.
        assertNotNull(text, v);
        v.performClick();
        TestSupport.idle();
    }

    /** The text shows in one of the activity's windows (toasts of ToastUtils and tips are windows). */
    static boolean onScreen(Activity a, String text) {
        // Searches every window root, which covers dialogs and window-based messages as well as
        // the activity; the latest Robolectric toast is then checked by its text or by its custom
        // view.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            if (find(windows.getRootView(name), text) != null) return true;
        }
        Toast toast = ShadowToast.getLatestToast();
        return toast != null && (text.equals(ShadowToast.getTextOfLatestToast()) || find(toast.getView(), text) != null);
    }

    static void tap(View v) {
        v.performClick();
        TestSupport.idle();
    }

    static Bitmap decode(String path) throws IOException {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static void clickDialog(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    static void clickItem(RecyclerView list, int position) {
        // An exact width of 1080 and a height of at most 1920 give the list a real layout, so view
        // holders exist for the positions that fit; a position that is not laid out has no holder,
        // and the click throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestSupport.idle();
    }

    static int shown(ImageView v) {
        // Throws ClassCastException while the drawable is not yet a BitmapDrawable, which is why
        // openImageCast first waits for one.
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static File[] redAndBlue() throws IOException {
        return new File[]{TestSupport.picture("a.png", Color.RED), TestSupport.picture("b.png", Color.BLUE)};
    }

    private ImageTPActivity openImageCast(File... pictures) throws Exception {
        TestSupport.connectReceiver();
        MainActivity main = TestSupport.start(MainActivity.class, null);
        main.findViewById(R.id.iv_image).performClick();
        pick(main, 1, pictures);
        ImageTPActivity screen = (ImageTPActivity) TestSupport.follow(main);
        ImageView image = screen.findViewById(R.id.iv_image);
        // The picture loads asynchronously, so the screen is returned only once a bitmap is shown.
        settle(() -> image.getDrawable() instanceof BitmapDrawable);
        return screen;
    }

    @Test
    public void imageCastBrowsesAndCastsWithAutoPlay() throws Exception {
        ImageTPActivity screen = openImageCast(redAndBlue());
        ImageView image = screen.findViewById(R.id.iv_image);
        // The first picked picture, a.png in red, is the one shown first.
        assertEquals(Color.RED, shown(image));
        tap(screen.findViewById(R.id.iv_up));
        // Going back from the first picture, and below going forward from the last, only shows a
        // message.
        assertTrue(onScreen(screen, "没有上一张了"));
        tap(screen.findViewById(R.id.iv_next));
        settle(() -> shown(image) == Color.BLUE);
        tap(screen.findViewById(R.id.iv_next));
        assertTrue(onScreen(screen, "没有下一张了"));

        // The auto-play option at position 2 is expected back as AUTO_PLAY 2 in the cast intent.
        clickItem(screen.findViewById(R.id.recycler_view_auto_play), 2);
        tap(screen.findViewById(R.id.top_bar_right_image));
        Intent cast = shadowOf(screen).getNextStartedActivity();
        assertEquals(TPActivity.class.getName(), cast.getComponent().getClassName());
        assertEquals(2, cast.getIntExtra("AUTO_PLAY", -1));
        // TYPE is expected to be 1 for pictures, and MODEL_LIST keeps the picked order, with b.png
        // second.
        assertEquals(1, cast.getIntExtra("TYPE", -1));
        ArrayList<MediaModel> list = cast.getParcelableArrayListExtra("MODEL_LIST");
        assertEquals("b.png", list.get(1).getName());
    }

    @Test
    public void picturesAddedOnTheScreenCanBeBrowsed() throws Exception {
        ImageTPActivity screen = openImageCast(TestSupport.picture("a.png", Color.RED));
        View next = screen.findViewById(R.id.iv_next);
        // With a single picture there is nothing to browse to, so the next button is hidden.
        assertEquals(View.GONE, next.getVisibility());
        tap(screen.findViewById(R.id.tv_edit));
        // Edit item 0 starts the picker, which is answered below with two more pictures.
        clickItem(screen.findViewById(R.id.recycler_view_edit), 0);
        pick(screen, 1, redAndBlue());
        // Once pictures are added, both browse buttons show.
        assertEquals(View.VISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_up).getVisibility());
        tap(next);
        ImageView image = screen.findViewById(R.id.iv_image);
        settle(() -> shown(image) == Color.BLUE);
    }

    @Test
    public void stickersAreAppliedInPlaceOrDropped() throws Exception {
        ImageTPActivity screen = openImageCast(redAndBlue());
        tap(screen.findViewById(R.id.tv_edit));
        RecyclerView edit = screen.findViewById(R.id.recycler_view_edit);
        // Edit item 2 opens the text entry.
        clickItem(edit, 2);
        TextView text = screen.findViewById(R.id.et_text);
        tap(screen.findViewById(R.id.rl_text_sure));
        ViewGroup stickers = screen.findViewById(R.id.sticker_view);
        // Confirming with an empty field adds no sticker and shows the field's hint as a message.
        assertEquals(0, stickers.getChildCount());
        assertTrue(onScreen(screen, text.getHint().toString()));
        text.setText("HELLO");
        tap(screen.findViewById(R.id.rl_text_sure));
        // A text sticker plus a watermark reached through edit item 1 make two children.
        clickItem(edit, 1);
        clickItem(screen.findViewById(R.id.recycler_watermark), 0);
        assertEquals(2, stickers.getChildCount());

        // cancel drops the stickers and stays on the picture
        tap(screen.findViewById(R.id.iv_next));
        // Tapping next while stickers are on opens this dialog instead of moving to the next
        // picture.
        clickDialog("取消");
        assertEquals(0, stickers.getChildCount());
        assertEquals(Color.RED, shown(screen.findViewById(R.id.iv_image)));

        text.setText("HELLO");
        tap(screen.findViewById(R.id.rl_text_sure));
        // With stickers on, the cast button first asks to apply them. After 确定 they are drawn into
        // the picture and removed from the overlay, and a second press casts.
        tap(screen.findViewById(R.id.top_bar_right_image));
        TestSupport.idle();
        clickDialog("确定");
        assertEquals(0, stickers.getChildCount());
        tap(screen.findViewById(R.id.top_bar_right_image));
        TestSupport.idle();
        ArrayList<MediaModel> list = shadowOf(screen).getNextStartedActivity().getParcelableArrayListExtra("MODEL_LIST");
        Bitmap saved = decode(list.get(0).getPath());
        // The cast picture is a new file, not the original a.png path.
        assertNotEquals(TestSupport.picture("a.png", 0).getPath(), list.get(0).getPath());
        int red = 0, other = 0;
        // Samples every second pixel in both directions; finding some red and some other colour
        // shows the sticker was drawn over the red picture.
        for (int y = 0; y < saved.getHeight(); y += 2) {
            for (int x = 0; x < saved.getWidth(); x += 2) {
                if (saved.getPixel(x, y) == Color.RED) red++; else other++;
            }
        }
        assertTrue(red > 0 && other > 0);
    }
}
