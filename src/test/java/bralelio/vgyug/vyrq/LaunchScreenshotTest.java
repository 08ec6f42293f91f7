/*
 * Runs a first launch through its real entry point. That means the manifest's launcher activity,
 * its privacy dialog, the activity it starts after consent, and that activity's start of
 * MainActivity. Robolectric records starts without performing them, so each step builds the next
 * activity from the recorded intent. The main window is then laid out at 1080 by 1920, drawn in
 * native graphics mode and written out as a PNG.
 */
package bralelio.vgyug.vyrq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import sxdriu.xin.woiosd.R;

/** Starts the app as a first-time user would and saves the screen it reaches (README: "Start the app"). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreenshotTest {

    @Test
    public void agreeingOnFirstStartReachesMainActivity() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent through the package manager keeps the test on whichever
        // activity the manifest marks as launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // Agreeing is the consent step, and idling runs what it posts before the next start is
        // read.
        privacy.findViewById(R.id.agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(start).getNextStartedActivity();
        // The intermediate activity must itself start MainActivity once it is set up.
        Activity launcher = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        Intent toMain = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        View root = main.getWindow().getDecorView();
        int w = 1080, h = 1920;
        // The decor view is measured and laid out by hand because no real display sizes it.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        // The size check fails on an empty or near-empty file.
        assertTrue(out.length() > 1000);
    }
}
