package bralelio.vgyug.vyrq.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import bralelio.vgyug.vyrq.App;

/**
 * Saving, capturing and merging pictures.
 */
public class ImageUtils {
    private static final AtomicInteger counter = new AtomicInteger();

    /**
     * Writes bitmap as a PNG in the app's picture folder under a new name and returns its absolute
     * path. Callers use the path as is, so a failed write throws.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File dir = new File(App.getInstance().getImagePath());
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IllegalStateException("Cannot create " + dir);
        }
        // millis plus a process-wide counter keeps names unique across threads
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + counter.incrementAndGet() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
        return file.getAbsolutePath();
    }

    /**
     * Draws the view at its current size; a view not laid out yet is measured and laid out first.
     */
    public static Bitmap captureView(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // the view draws itself at its own origin
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A new bitmap of background's size with overlay drawn over it, stretched to that size.
     */
    public static Bitmap mergeBitmap(Bitmap background, Bitmap overlay) {
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        if (overlay != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            canvas.drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        }
        return result;
    }
}
