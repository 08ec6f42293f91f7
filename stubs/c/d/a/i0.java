// Stand-in for XXPermissions' permission checker, named as the minified callers name it (c.d.a.i0.f): are the
// permissions granted.
package c.d.a;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public final class i0 {
    private i0() {
    }

    public static boolean f(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
