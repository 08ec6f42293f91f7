package bralelio.vgyug.vyrq;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Environment;

import com.standin.ads.AdService;
import com.toupin.lib.screening.CastManager;
import com.toupin.lib.screening.ScreeningManager;
import com.toupin.lib.screening.device.ScreenDevice;

import bralelio.vgyug.vyrq.ad.AdSettings;
import bralelio.vgyug.vyrq.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Application singleton: holds the cast manager, the screen recorder, the receivers found on the
 * network and the app's media folders.
 */
public class App extends Application {
    /**
     * Set in onCreate and read through getInstance (AdSettings needs it), so it is null only
     * before the application is created.
     */
    private static App instance;

    /** True once a receiver has been chosen in DeviceListDialog; gates every cast entry. */
    public boolean isConnected;
    /** Receivers found by discovery; one list, updated in place (DeviceListDialog's adapter uses it). */
    public List<ScreenDevice> deviceList = new ArrayList<>();
    /** The chosen receiver, null until one is connected. */
    public ScreenDevice currentDevice;

    private CastManager castManager;
    private ScreeningManager screeningManager;
    /** The resumed screen, told when the receiver list changes so its device dialog refreshes. */
    private BaseActivity resumedActivity;
    /**
     * Guards initSdk, so the ad service and discovery start once even if consent is given again.
     */
    private boolean sdkStarted;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // What utilcode's manifest provider does: ActivityUtils then knows every screen (TPActivity
        // closes the selection screens through it).
        com.blankj.utilcode.util.Utils.init(this);
        // The managers exist from the start (TPActivity and HomeFragment read them); discovery
        // waits for consent in initSdk.
        castManager = new CastManager(this);
        // getVideoPath creates the videos folder if missing, so it exists before the manager is
        // given it.
        screeningManager = new ScreeningManager(this, new File(getVideoPath()));
        registerActivityLifecycleCallbacks(new ResumedActivityTracker());
    }

    /**
     * Starts what needs the user's consent: the ad service and receiver discovery. Runs once per
     * process.
     */
    public void initSdk() {
        if (sdkStarted) {
            return;
        }
        sdkStarted = true;
        AdService.init(this, AdSettings.isPersonalAdEnabled());
        castManager.searchDevices(devices -> {
            // Each result replaces the whole list. Clearing in place keeps the same list object
            // the dialog's adapter holds, and a null result leaves the list empty.
            deviceList.clear();
            if (devices != null) {
                deviceList.addAll(devices);
            }
            if (resumedActivity != null) {
                resumedActivity.onDeviceListChanged();
            }
        });
    }

    /** Connects the receiver chosen in DeviceListDialog; the dialog then calls onDeviceSelected. */
    public void connectDevice(ScreenDevice device) {
        castManager.connect(device);
        currentDevice = device;
        isConnected = true;
    }

    public CastManager getCastManager() {
        return castManager;
    }

    public ScreeningManager getScreeningManager() {
        return screeningManager;
    }

    /** Folder for edited pictures and sticker images. */
    public String getImagePath() {
        return folder("images").getAbsolutePath();
    }

    /** Folder for exported videos and screen recordings. */
    public String getVideoPath() {
        return folder("videos").getAbsolutePath();
    }

    /** Folder for audio recordings (RecordDialog). */
    public String getSaveDir() {
        return folder("records").getAbsolutePath();
    }

    /** Root of shared storage, scanned by FileTPActivity. */
    public File getRootDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /** A folder under the app's external files dir (else its files dir), created if missing. */
    private File folder(String name) {
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // dir is then used.
        File base = getExternalFilesDir(null);
        if (base == null) {
            base = getFilesDir();
        }
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Keeps resumedActivity pointing at the BaseActivity in front. */
    private class ResumedActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            // Screens that are not a BaseActivity are not tracked, so they get no device-list
            // callbacks.
            if (activity instanceof BaseActivity) {
                resumedActivity = (BaseActivity) activity;
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Compared first, so a pause from a screen that is no longer tracked leaves the
            // current one in place.
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
