/*
 * Robolectric tests that choose a video through the media picker from the Home or Creation tile,
 * then check the video screen's playback, mute, trim bar and stickers and what it hands to the
 * cast screen. setUp writes a 4096-byte file and registers metadata (5000 ms, 320x240) and player
 * info for its path with Robolectric's shadows, so the app treats it as a video. open drives the
 * picker by hand, feeds its result back to the main screen and calls the VideoView's prepared
 * listener with a real MediaPlayer kept in player. cast taps the cast button and waits for either
 * a started screen or the failure toast.
 */
package bralelio.vgyug.vyrq;

import static android.media.MediaMetadataRetriever.*;
import static bralelio.vgyug.vyrq.TestSupport.toast;
import static bralelio.vgyug.vyrq.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quexin.pickmedialib.MediaModel;
import com.quexin.pickmedialib.PickerMediaActivity;
import com.zero.magicshow.stickers.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import bralelio.vgyug.vyrq.activity.TPActivity;
import bralelio.vgyug.vyrq.activity.VideoTPActivity;
import bralelio.vgyug.vyrq.fragment.CreationFragment;
import bralelio.vgyug.vyrq.fragment.HomeFragment;
import sxdriu.xin.woiosd.R;

@RunWith(RobolectricTestRunner.class)
public class VideoCastTest {
    private File video;
    /**
     * The MediaPlayer given to the screen's onPrepared listener; tests read its volume and playing
     * state.
     */
    private MediaPlayer player;

    @Before
    public void setUp() throws Exception {
        video = TestSupport.file("Movies", "clip.mp4", 4096);
        String p = video.getPath();
        ShadowMediaMetadataRetriever.addMetadata(p, METADATA_KEY_DURATION, "5000");
        ShadowMediaMetadataRetriever.addMetadata(p, METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(p, METADATA_KEY_VIDEO_HEIGHT, "240");
        // MediaInfo(5000, 0): a 5000 ms duration and no preparation delay for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(p), new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Lets the picker read the video from shared storage.
        TestSupport.grant("android.permission.READ_EXTERNAL_STORAGE");
        // A connected receiver lets cast go straight to the cast screen.
        TestSupport.connectReceiver();
    }

    /** The tab's tile, the picker with the video ticked, the screen the app opens. */
    private VideoTPActivity open(Class<? extends Fragment> tab) throws Exception {
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        // Clicks the video tile in each attached fragment of the tab's type.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (tab.isInstance(f)) f.requireView().findViewById(R.id.iv_video).performClick();
        TestSupport.idle();
        // The tile starts the picker for a result; the same intent starts the picker and later
        // identifies the result delivered back.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        PickerMediaActivity picker = TestSupport.start(PickerMediaActivity.class, pick);
        View root = picker.getWindow().getDecorView();
        ListView list = find(root, ListView.class);
        // The picker lists media off the main thread; wait until it shows the one video.
        waitFor(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        // Ticks the only entry and presses the first Button in the tree, then hands the picker's
        // result to main by hand.
        find(root, Button.class).performClick();
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        VideoTPActivity a = (VideoTPActivity) TestSupport.follow(main);
        while (shadowOf(a).getNextStartedActivity() != null) ;
        // what VideoView does once the file is prepared
        VideoView view = a.findViewById(R.id.video_view);
        shadowOf(view).setDuration(5000);
        player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        // Under EMULATE, calls made in a wrong player state are handled as errors instead of being
        // silently ignored.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(view).getOnPreparedListener().onPrepared(player);
        return a;
    }

    /** ToastUtils puts the text in the toast's view. */
    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, pre-order: v itself if it matches, else the first match among its children
        // in order, null when none.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private Intent cast(Activity a) throws InterruptedException {
        a.findViewById(R.id.top_bar_right_image).performClick();
        // Waits for a started screen or the failure toast ("视频编辑失败", video edit failed); peek
        // leaves the intent queued for the get below, which returns null on failure.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null || "视频编辑失败".equals(toast()));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void homeTilePlaysMutesTrimBarAndCastsOriginal() throws Exception {
        VideoTPActivity a = open(HomeFragment.class);
        VideoView view = a.findViewById(R.id.video_view);
        assertEquals(video.getPath(), shadowOf(view).getVideoPath());
        // Both the view and the shadow player must report playback, as the prepared listener
        // started it.
        assertTrue(view.isPlaying() && shadowOf(player).isReallyPlaying());
        ImageView play = a.findViewById(R.id.uPlay);
        play.performClick();
        assertFalse(view.isPlaying());
        // The button's icon tracks the state: the play icon while paused, the pause icon while
        // playing.
        assertEquals(R.mipmap.ic_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(view.isPlaying());
        assertEquals(R.mipmap.ic_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        View mute = a.findViewById(R.id.iv_mute);
        mute.performClick();
        assertEquals("已静音", toast());
        // Muting sets the shared player's left volume to 0.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0);
        mute.performClick();
        assertEquals("取消静音", toast());
        // A third click mutes again, which the IS_MUTE extra below must reflect.
        mute.performClick();
        View bar = a.findViewById(R.id.video_crop_seek_bar);
        a.findViewById(R.id.uShare).performClick();
        // uShare toggles the trim bar between visible and gone.
        assertEquals(View.VISIBLE, bar.getVisibility());
        a.findViewById(R.id.uShare).performClick();
        assertEquals(View.GONE, bar.getVisibility());

        Intent next = cast(a);
        assertEquals(TPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(video.getPath(), next.<MediaModel>getParcelableExtra("MODEL").getPath());
        // TYPE 2 and the original path show that the unedited file is cast without export.
        assertEquals(2, next.getIntExtra("TYPE", 0));
        assertTrue(next.getBooleanExtra("IS_MUTE", false));
        TPActivity tp = TestSupport.start(TPActivity.class, next);
        tp.onBackPressed();
        // Confirms leaving through the dialog's text view that starts with "确定" (OK).
        TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        TestSupport.idle();
        assertTrue(tp.isFinishing() && a.isFinishing()); // leaving the cast closes the video screen too
    }

    @Test
    public void creationTileStickersExportToVideoFolder() throws Exception {
        VideoTPActivity a = open(CreationFragment.class);
        StickerView stickers = a.findViewById(R.id.sticker_view);
        a.findViewById(R.id.uText).performClick();
        // Done with empty text adds no sticker; after text is entered, it adds one.
        a.findViewById(R.id.uTextDone).performClick();
        assertTrue(stickers.isNoneSticker());
        ((EditText) a.findViewById(R.id.et_text)).setText("你好");
        a.findViewById(R.id.uTextDone).performClick();
        assertEquals(1, stickers.getChildCount());
        a.findViewById(R.id.uWatermark).performClick();
        // Idling lets the watermark list lay out its items, so a child exists to click.
        TestSupport.idle();
        RecyclerView marks = a.findViewById(R.id.recycler_watermark);
        marks.getChildAt(0).performClick();
        assertEquals(2, stickers.getChildCount());

        Intent next = cast(a);
        String out = next.<MediaModel>getParcelableExtra("MODEL").getPath();
        // With stickers added, the exported file lands in the app's video folder, not beside the
        // picked video.
        assertEquals(App.getInstance().getVideoPath(), new File(out).getParent());
        assertTrue(new File(out).isFile());
    }

    @Test
    public void trimmedExportOfMissingFileFailsAndPlaybackGoesOn() throws Exception {
        VideoTPActivity a = open(HomeFragment.class);
        View bar = a.findViewById(R.id.video_crop_seek_bar);
        a.findViewById(R.id.uShare).performClick();
        TestSupport.idle();
        long t = SystemClock.uptimeMillis();
        // A tap at the middle of the trim bar moves its left slider, so the trimmed start is past
        // 0 s.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 10, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 10, 0));
        assertTrue(((com.video.crop.VideoCropSeekBar) bar).getLeftSlideSecond() > 0);
        // Deleting the source makes the trimmed export fail.
        assertTrue(video.delete());

        // On failure no screen is started, so cast returns null.
        assertNull(cast(a));
        assertEquals("视频编辑失败", toast());
        // The failed export must not stop playback in the shared player.
        assertTrue(shadowOf(player).isReallyPlaying());
        // The failed export leaves no file in the video folder.
        assertEquals(0, new File(App.getInstance().getVideoPath()).list().length);
    }
}
