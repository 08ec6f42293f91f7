// Stand-in for XXPermissions' permission checker, named as the minified callers name it (c.d.a.i0.f): are the
// permissions granted. MANAGE_EXTERNAL_STORAGE is all-files access from Android 11 on, read+write storage before.
package c.d.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

public final class i0 {
    private i0() {
    }

    public static boolean f(Context context, String... permissions) {
        for (String p : permissions) {
            if (Manifest.permission.MANAGE_EXTERNAL_STORAGE.equals(p)) {
                if (Build.VERSION.SDK_INT >= 30 ? !Environment.isExternalStorageManager()
                        : !f(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    return false;
                }
            } else if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
