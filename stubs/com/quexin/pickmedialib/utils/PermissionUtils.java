// Stand-in for the media picker library's PermissionUtils (com.quexin.pickmedialib.utils): runs the callback
// once the permissions are granted, asks for them otherwise (re-checked when the activity comes back).
package com.quexin.pickmedialib.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils {
    private static final int REQUEST_CODE = 0x5e1;

    public interface PermissionCallback {
        void onGranted();
    }

    private PermissionUtils() {
    }

    /** Calls back at once when everything is granted; otherwise asks and calls back when the user grants. */
    public static void requestPermissions(final Activity activity, final String reason,
                                          final PermissionCallback callback, final String... permissions) {
        if (isGranted(activity, permissions)) {
            callback.onGranted();
            return;
        }
        final Application app = activity.getApplication();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            private boolean paused;

            @Override
            public void onActivityPaused(Activity a) {
                if (a == activity) paused = true;
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a != activity || !paused) return;
                app.unregisterActivityLifecycleCallbacks(this);
                if (isGranted(activity, permissions)) {
                    callback.onGranted();
                } else {
                    Toast.makeText(activity, "未获得权限：" + reason, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) app.unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {
            }
        });
        List<String> runtime = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                runtime.add(p);
            }
        }
        ActivityCompat.requestPermissions(activity, runtime.toArray(new String[0]), REQUEST_CODE);
    }

    static boolean isGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
