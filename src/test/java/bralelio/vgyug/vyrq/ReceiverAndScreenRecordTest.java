/*
 * Checks receiver selection and the home screen-record tile. Receiver lists are read from the
 * latest dialog's RecyclerView. Connecting through a row must both record the device on App and
 * let the screen that asked go on to TPActivity. Screen recording is toggled by two taps on the
 * tile once a receiver is connected, and the finished recording is offered for casting through a
 * confirmation dialog.
 */
package bralelio.vgyug.vyrq;

import static bralelio.vgyug.vyrq.CastControlTest.*;
import static bralelio.vgyug.vyrq.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.quexin.pickmedialib.MediaModel;
import com.toupin.lib.screening.ScreeningManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;
import java.io.File;
import java.util.ArrayList;
import bralelio.vgyug.vyrq.activity.SplicingActivity;
import bralelio.vgyug.vyrq.activity.TPActivity;
import bralelio.vgyug.vyrq.fragment.CreationFragment;
import bralelio.vgyug.vyrq.fragment.HomeFragment;
import sxdriu.xin.woiosd.R;

/** Receivers (DeviceListDialog, Home's network name) and Home's screen-record cast. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverAndScreenRecordTest {

    static View tab(MainActivity main, Class<?> type) {
        // Does not click the tab; it relies on the fragment already being attached and returns
        // null when none of that type is.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        return null;
    }

    /** Lets worker threads finish, running what they post. */
    /** The receiver row of the list shown last. */
    static View receiverRow() {
        Dialog list = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog was closed instead of showing a list.
        assertTrue(list.isShowing());
        RecyclerView rv = list.findViewById(R.id.recycler_view);
        return rv.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void receiverListConnectsAndTheAskingScreenGoesOn() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // Gives the home tab a simulated network name to show.
        shadowOf(wifi).setSSID("HomeNet");
        App app = App.getInstance();
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        app.initSdk(); // consent
        idle();

        MainActivity main = start(MainActivity.class, null);
        View home = tab(main, HomeFragment.class);
        assertEquals("当前网络：HomeNet", ((TextView) home.findViewById(R.id.tv_network_name)).getText().toString());
        home.findViewById(R.id.iv_image).performClick();
        // Casting from home without a connection only shows a message.
        assertEquals("请先连接设备", toast());
        tab(main, CreationFragment.class).findViewById(R.id.iv_image).performClick();
        idle();
        View row = receiverRow();
        assertEquals("模拟接收器", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // iv_select is hidden because no device is connected yet.
        assertEquals(View.GONE, row.findViewById(R.id.iv_select).getVisibility());
        // Closed so it does not stay up behind the next list.
        ShadowDialog.getLatestDialog().dismiss();

        // Splicing asks for a receiver, then goes on
        ArrayList<MediaModel> pics = new ArrayList<>();
        pics.add(model(picture("s1.png", 0)));
        pics.add(model(picture("s2.png", 0xff00ff00)));
        Activity splicing = start(SplicingActivity.class, new Intent().putExtra("MODEL_LIST", pics));
        splicing.findViewById(R.id.top_bar_right_image).performClick();
        idle();
        Dialog list = ShadowDialog.getLatestDialog();
        // Choosing the receiver connects it, stores the list's first device as current and closes
        // the dialog, after which the splicing screen starts TPActivity on its own.
        receiverRow().performClick();
        idle();
        assertTrue(app.isConnected);
        assertSame(app.deviceList.get(0), app.currentDevice);
        assertFalse(list.isShowing());
        // The start arrives later, so it is polled for, and peek leaves the intent queued.
        waitFor(() -> shadowOf(splicing).peekNextStartedActivity() != null);
        assertEquals(TPActivity.class.getName(), shadowOf(splicing).peekNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.iv_connect).performClick();
        idle();
        // Reopening the list from home marks the connected receiver as selected.
        assertEquals(View.VISIBLE, receiverRow().findViewById(R.id.iv_select).getVisibility());
    }

    @Test
    public void screenTileRecordsThenCastsTheRecording() throws Exception {
        ScreeningManager sm = App.getInstance().getScreeningManager();
        MainActivity main = start(MainActivity.class, null);
        View tile = tab(main, HomeFragment.class).findViewById(R.id.iv_screen_record);
        tile.performClick();
        assertEquals("请先连接设备", toast());
        // Without a receiver the tile refuses and recording does not start.
        assertFalse(sm.isRecording());

        connectReceiver();
        tile.performClick();
        // Each tap toggles recording: the first starts it and the second stops it.
        assertTrue(sm.isRecording());
        tile.performClick();
        assertFalse(sm.isRecording());
        // The completion dialog appears asynchronously, so it is polled for.
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog(), "录屏完成，是否开始投屏？") != null);
        find(ShadowDialog.getLatestDialog(), "确认").performClick();
        idle();
        // peek leaves the intent queued for the follow call below, which opens the cast screen.
        Intent next = shadowOf(main).peekNextStartedActivity();
        File rec = new File(((MediaModel) next.getParcelableExtra("MODEL")).getPath());
        // TYPE 2 and an existing file path mark the recording as the media to cast.
        assertEquals(2, next.getIntExtra("TYPE", 0));
        assertTrue(rec.isFile());

        // The started screen keeps running and the confirmation dialog is gone.
        assertFalse(follow(main).isFinishing()); // casting the recording
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
