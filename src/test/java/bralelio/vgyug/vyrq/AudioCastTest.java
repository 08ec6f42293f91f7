/*
 * Drives the audio casting screen reached from the creation tab. setUp makes two audio files a
 * minute apart in modification time, gives one a 65-second duration, connects a receiver, taps the
 * audio entry and waits for both rows. The tests check row names, formatted durations and the
 * order of the rows, that casting a row starts TPActivity with that file and type 3, the
 * hold-to-record dialog behind a permission request, and renaming and deleting rows.
 */
package bralelio.vgyug.vyrq;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.quexin.pickmedialib.MediaModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.time.Duration;
import java.util.TimeZone;

import bralelio.vgyug.vyrq.activity.AudioTPActivity;
import bralelio.vgyug.vyrq.activity.TPActivity;
import bralelio.vgyug.vyrq.fragment.CreationFragment;
import sxdriu.xin.woiosd.R;

@RunWith(RobolectricTestRunner.class)
public class AudioCastTest {
    private File song, older;
    private AudioTPActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        song = TestSupport.file("Music", "song.mp3", 1024);
        older = TestSupport.file("Music", "live.v2.m4a", 1024);
        // The list is expected newest first, so making live.v2.m4a a minute older puts it in row
        // 1.
        older.setLastModified(song.lastModified() - 60_000);
        // 65000 ms is what row 0 must show as 01:05.
        ShadowMediaMetadataRetriever.addMetadata(song.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        TestSupport.connectReceiver();
        MainActivity main = TestSupport.start(MainActivity.class, new Intent());
        // Only the CreationFragment's audio entry is clicked; any other fragment is skipped.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof CreationFragment) f.requireView().findViewById(R.id.iv_audio).performClick();
        TestSupport.idle();
        screen = (AudioTPActivity) TestSupport.follow(main);
        list = screen.findViewById(R.id.recycler_view);
        // Tests read rows by position, so both files must be listed before any test starts.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * Idles first so that rows changed by the previous step are bound;
     * findViewHolderForAdapterPosition returns null for a row that is not laid out.
     */
    private View row(int i, int id) {
        TestSupport.idle();
        return list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
    }

    private String text(int i, int id) {
        return ((TextView) row(i, id)).getText().toString();
    }

    @Test
    public void listsAudioWithNamesAndTimesAndCastsOne() {
        assertEquals("song.mp3", text(0, R.id.tv_name));
        assertEquals("01:05", text(0, R.id.tv_time));
        assertEquals("live.v2.m4a", text(1, R.id.tv_name));
        // Row 1 is the older file, so the started intent must carry its path and type 3.
        row(1, R.id.iv_tp).performClick();
        TestSupport.idle();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TPActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(older.getPath(), next.<MediaModel>getParcelableExtra("MODEL").getPath());
        assertEquals(3, next.getIntExtra("TYPE", 0));
    }

    /**
     * java.util.Timer names its thread "Timer-" plus a number, so this counts the timers alive
     * right now.
     */
    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    @Test
    public void holdingRecordAddsRecordingOnTop() throws Exception {
        // Counted before recording so that timers left from earlier work are not blamed on the
        // dialog.
        long timers = timerThreads();
        TimeZone zone = TimeZone.getDefault();
        // a zone with a half-hour offset must not shift the elapsed time
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        // The default zone is restored even when an assertion fails, so later tests keep their
        // zone.
        try {
            recordAndCast(timers);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    private void recordAndCast(long timers) throws Exception {
        screen.findViewById(R.id.iv_record).performClick();
        // Without permissions the tap shows no dialog and instead requests two permissions.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestedPermissions.length);
        // the user allows it in the system's dialog, which pauses and resumes the screen
        TestSupport.grant(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The record dialog is looked for only after this resume, which is when the screen is
        // expected to see the granted permissions.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        TestSupport.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View record = dialog.findViewById(R.id.iv_record);
        long t = SystemClock.uptimeMillis();
        // a short tap starts no recording, so it ends none
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Up comes 100 ms after down, far short of the two-second hold used below.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 5, 0));
        TestSupport.idle();
        assertTrue(dialog.isShowing());
        // The tap added no recording, so the list still has two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        t = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The finger stays down while the main looper's clock moves two seconds, long enough for
        // the hold to start recording and the tip to change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("松开结束录音", ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString());
        TextView time = dialog.findViewById(R.id.tv_time);
        // Only 00:01 to 00:09 match; elapsed time shifted by a half-hour zone offset would read
        // 30:0x and fail.
        TestSupport.waitFor(() -> time.getText().toString().matches("00:0[1-9]"));
        // The same down time t makes this one press of two seconds.
        record.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 5, 5, 0));
        TestSupport.idle();
        assertFalse(dialog.isShowing());
        // the dialog's timer thread ends with it
        TestSupport.waitFor(() -> timerThreads() <= timers);
        // The new recording must appear as row 0 with an .mp3 name, and casting it must pass a
        // path inside the app's save folder.
        assertEquals("录音完成", TestSupport.toast());
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(text(0, R.id.tv_name).endsWith(".mp3"));
        row(0, R.id.iv_tp).performClick();
        TestSupport.idle();
        String path = shadowOf(screen).getNextStartedActivity().<MediaModel>getParcelableExtra("MODEL").getPath();
        assertEquals(App.getInstance().getSaveDir(), new File(path).getParent());
    }

    @Test
    public void renameKeepsExtensionAndDeleteRemovesRow() {
        // The field opens with only the last extension removed: live.v2.m4a shows live.v2.
        row(1, R.id.iv_rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.et_name);
        assertEquals("live.v2", name.getText().toString());
        name.setText("concert");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Confirm puts the old extension back, so typing concert gives concert.m4a.
        assertEquals("concert.m4a", text(1, R.id.tv_name));
        View delete = row(0, R.id.iv_delete);
        // Two clicks on row 0's delete must remove exactly one row, the song, leaving the renamed
        // file in row 0.
        delete.performClick();
        delete.performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("concert.m4a", text(0, R.id.tv_name));
    }
}
