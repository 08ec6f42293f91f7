package bralelio.vgyug.vyrq;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.toupin.lib.screening.device.ScreenDevice;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the main looper, consent, a connected receiver, files made for the run. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void idle() {
        // Runs what is queued on the main looper. It does not wait for worker threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Consent given (initSdk), the stand-in receiver found and connected, as DeviceListDialog does. */
    public static ScreenDevice connectReceiver() {
        App app = App.getInstance();
        app.initSdk();
        // Idles so the discovery result reaches deviceList. get(0) throws if no receiver was
        // found.
        idle();
        ScreenDevice device = app.deviceList.get(0);
        app.connectDevice(device);
        return device;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume. idle() then runs what those
        // posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one started last. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        // Consumes the started intent. Throws NullPointerException if the activity started
        // nothing.
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** A 64x48 PNG of one colour on shared storage. */
    public static File picture(String name, int color) throws IOException {
        return picture(name, color, 64, 48);
    }

    /** A PNG of one colour and the given size on shared storage. */
    public static File picture(String name, int color, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Colour 0 becomes red, so a transparent picture cannot be asked for.
        bitmap.eraseColor(color == 0 ? Color.RED : color);
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so decoded pixels equal the colour exactly. The quality value does
            // not matter for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return file;
    }

    /** A file of the given size on shared storage, under the folder. */
    public static File file(String folder, String name, int bytes) throws IOException {
        File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
        file.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(file)) {
            // The content is all zero bytes. Only the size is set.
            os.write(new byte[bytes]);
        }
        return file;
    }

    /** Idles the main looper until done (worker threads post there), at most about 5 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms is about 5 s, idling after each sleep. On timeout the final assert
        // fails without a message.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++, idle()) Thread.sleep(20);
        assertTrue(done.getAsBoolean());
    }

    /** Text of the latest toast: ToastUtils shows it in a view of its own, which ShadowToast's text misses. */
    public static String toast() {
        idle();
        Toast t = ShadowToast.getLatestToast();
        // The first TextView in the toast's view. Throws NullPointerException if the view holds
        // none.
        return t == null ? null : find(t.getView(), null).getText().toString();
    }

    /** The first text view under root starting with the text (QMUI adds a zero-width space); any for null. */
    public static TextView find(View root, String text) {
        List<View> views = new ArrayList<>();
        views.add(root);
        // Breadth-first search using an index loop, because the list grows while it is walked. The
        // match nearest the root wins.
        for (int i = 0; i < views.size(); i++) {
            View v = views.get(i);
            if (v instanceof TextView && (text == null || ((TextView) v).getText().toString().startsWith(text))) {
                return (TextView) v;
            }
            for (int j = 0; v instanceof ViewGroup && j < ((ViewGroup) v).getChildCount(); j++) {
                views.add(((ViewGroup) v).getChildAt(j));
            }
        }
        return null;
    }
}
