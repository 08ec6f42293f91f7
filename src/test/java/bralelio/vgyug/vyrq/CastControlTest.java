/*
 * Checks how TPActivity casts video, audio and picture slideshows. Before each test reflection
 * puts a Recorder into App's castManager field; the Recorder logs every cast as url|title|type and
 * every position query, then calls the real manager, and reads CastManager's private playing,
 * muted and casting flags. Tests start the screen with intents built by tp or slides, move the
 * main looper's clock with later, and compare the log and flags with what each step should send.
 */
package bralelio.vgyug.vyrq;

import static bralelio.vgyug.vyrq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.quexin.pickmedialib.MediaModel;
import com.toupin.lib.screening.CastManager;
import com.toupin.lib.screening.bean.MediaInfo;
import com.toupin.lib.screening.listener.ControlCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import bralelio.vgyug.vyrq.activity.TPActivity;
import sxdriu.xin.woiosd.R;

/** TPActivity for pictures, video and audio, against the stand-in receiver. */
@RunWith(RobolectricTestRunner.class)
public class CastControlTest {
    /** App's cast manager, noting casts and position queries. */
    static class Recorder extends CastManager {
        /**
         * Entries in call order; last() reads the newest and throws when nothing has been cast
         * yet.
         */
        final List<String> calls = new ArrayList<>();

        Recorder() { super(RuntimeEnvironment.getApplication()); }

        @Override
        public void setMediaInfo(MediaInfo m) {
            // Logged before the real call, so a cast that then fails is still recorded.
            calls.add(m.getUrl() + "|" + m.getTitle() + "|" + m.getMediaType());
            super.setMediaInfo(m);
        }

        @Override
        public void getPositionInfo(ControlCallback c) {
            calls.add("position");
            super.getPositionInfo(c);
        }

        String last() { return calls.get(calls.size() - 1); }

        /** The stand-in receiver's playing, muted or casting flag. */
        boolean state(String name) throws Exception {
            // Reads the private boolean of that name on CastManager through reflection.
            return field(CastManager.class, name).getBoolean(this);
        }
    }

    /**
     * JUnit makes a new test instance for each test method, so each test starts with an empty log.
     */
    Recorder cast = new Recorder();

    static Field field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Before
    public void useRecorder() throws Exception {
        // Any TPActivity started after this talks to the Recorder instead of the app's own
        // manager.
        field(App.class, "castManager").set(App.getInstance(), cast);
    }

    static MediaModel model(File f) {
        MediaModel m = new MediaModel();
        m.setPath(f.getAbsolutePath());
        m.setName(f.getName());
        return m;
    }

    /**
     * Tests use TYPE 2 for video and 3 for audio; slides always use 1.
     */
    static Intent tp(int type, File f) { return new Intent().putExtra("TYPE", type).putExtra("MODEL", model(f)); }

    static Intent slides(int mode, File... files) {
        ArrayList<MediaModel> list = new ArrayList<>();
        for (File f : files) list.add(model(f));
        // AUTO_PLAY selects the slide interval; the slideshow test maps each mode to its
        // milliseconds.
        return new Intent().putExtra("TYPE", 1).putExtra("AUTO_PLAY", mode).putExtra("MODEL_LIST", list);
    }

    /**
     * The expected log entry: absolute path, file name as title and type, matching what model()
     * puts in the MediaModel.
     */
    static String cast(File f, int type) { return f.getAbsolutePath() + "|" + f.getName() + "|" + type; }

    static void later(long ms) { shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static int icon(TPActivity a) {
        // Compared by the resource id the play button's drawable was made from, so play and pause
        // icons can be told apart.
        return shadowOf(((ImageView) a.findViewById(R.id.iv_play)).getDrawable()).getCreatedFromResId();
    }

    static void click(TPActivity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static View find(Dialog d, String text) { return TestSupport.find(d.getWindow().getDecorView(), text); }

    @Test
    public void videoCastPlaysPausesMutesAsksPositionOnceAndExits() throws Exception {
        connectReceiver();
        File video = file("Movies", "clip.mp4", 2048);
        // The tip dialog was created but is already hidden once the cast has started.
        TPActivity a = start(TPActivity.class, tp(2, video));
        assertTrue(ShadowDialog.getLatestDialog() instanceof QMUITipDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(cast(video, 2), cast.last());
        assertTrue(cast.state("playing"));

        // Each play tap toggles: the first pauses and shows the play icon, the second resumes and
        // shows pause.
        click(a, R.id.iv_play);
        assertEquals(R.mipmap.ic_play, icon(a));
        assertFalse(cast.state("playing"));
        click(a, R.id.iv_play);
        assertEquals(R.mipmap.ic_pause, icon(a));
        assertTrue(cast.state("playing"));

        click(a, R.id.iv_mute);
        assertEquals("已静音", toast());
        assertTrue(cast.state("muted"));
        click(a, R.id.iv_mute);
        assertEquals("取消静音", toast());
        assertFalse(cast.state("muted"));

        // No position query within 2.9 s, and exactly one by 13 s, so the screen asks once after a
        // delay between the two.
        later(2900);
        assertFalse(cast.calls.contains("position"));
        later(10100);
        assertEquals(1, cast.calls.stream().filter("position"::equals).count());

        // Back asks for confirmation, and confirming finishes the screen and clears the casting
        // flag.
        a.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertNotNull(find(exit, "是否退出投屏？"));
        find(exit, "确定").performClick();
        idle();
        assertTrue(a.isFinishing());
        assertFalse(cast.state("casting"));
    }

    @Test
    public void audioCastAndMutedVideoStart() throws Exception {
        connectReceiver();
        File song = file("Music", "song.mp3", 1024);
        start(TPActivity.class, tp(3, song));
        assertEquals(cast(song, 3), cast.last());
        later(5000); // audio asks no position
        assertFalse(cast.calls.contains("position"));

        // IS_MUTE starts the video muted and announces it with a toast.
        start(TPActivity.class, tp(2, file("Movies", "quiet.mp4", 1024)).putExtra("IS_MUTE", true));
        assertEquals("已静音播放", toast());
        assertTrue(cast.state("muted"));
    }

    @Test
    public void slideshowMovesEachIntervalOfItsModeAndWraps() throws Exception {
        connectReceiver();
        File p0 = picture("p0.png", 0), p1 = picture("p1.png", 0xff00ff00), p2 = picture("p2.png", 0xff0000ff);
        TPActivity show = start(TPActivity.class, slides(1, p0, p1, p2));
        assertEquals(cast(p0, 1), cast.last());
        // Mode 1 moves every 3000 ms through p0, p1, p2 and then wraps to p0.
        later(3000);
        assertEquals(cast(p1, 1), cast.last());
        later(3000);
        assertEquals(cast(p2, 1), cast.last());
        later(3000);
        assertEquals(cast(p0, 1), cast.last());
        show.onBackPressed(); // leaving stops the slideshow too
        find(ShadowDialog.getLatestDialog(), "确定").performClick();
        later(10000);
        assertTrue(show.isFinishing());
        // Still four casts after 10 s more, so no slide was cast after leaving.
        assertEquals(4, cast.calls.size());
        assertFalse(cast.state("casting"));

        // Indexed by mode: 2 waits 3000 ms, 3 waits 5000, 4 waits 8000, 5 waits 10000; 0 and 6
        // read 0, meaning no auto play.
        long[] ms = {0, 3000, 5000, 8000, 10000, 15000, 0}; // 0 and others: no auto play
        for (int mode : new int[]{2, 3, 4, 5, 0, 6}) {
            cast.calls.clear();
            TPActivity a = start(TPActivity.class, slides(mode, p1, p2));
            // Checks both sides of the interval: for mode 3, p1 is still the last cast at 4500 ms
            // and a second cast follows by 5000; without auto play there is one cast even after 20
            // s.
            later(ms[mode] == 0 ? 20000 : ms[mode] - 500); // start uses a few ms
            assertEquals(cast(p1, 1), cast.last());
            later(500);
            assertEquals(ms[mode] == 0 ? 1 : 2, cast.calls.size());
            a.finish();
        }
    }

    @Test
    public void noReceiverMissingFileOrFailingSlideEndsInError() throws Exception {
        File video = file("Movies", "clip.mp4", 2048);
        // No receiver was connected here, so the cast fails: an error toast, a finishing screen
        // and a hidden tip dialog.
        TPActivity a = start(TPActivity.class, tp(2, video));
        assertEquals("投屏错误，请重试", toast());
        assertTrue(a.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        connectReceiver();
        // Clears earlier toasts so toast() reads this case's message.
        ShadowToast.reset();
        // A file that does not exist fails the same way even with a receiver.
        a = start(TPActivity.class, tp(3, new File(video.getParentFile(), "gone.mp3")));
        assertEquals("投屏错误，请重试", toast());
        assertTrue(a.isFinishing());

        ShadowToast.reset();
        File p0 = picture("a.png", 0), p1 = picture("b.png", 0);
        a = start(TPActivity.class, slides(1, p0, p1));
        // Deleting the next slide makes the 3000 ms move fail, which also ends the screen with the
        // error toast.
        assertTrue(p1.delete());
        later(3000);
        assertEquals("投屏错误，请重试", toast());
        assertTrue(a.isFinishing());
    }
}
