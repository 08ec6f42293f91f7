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

import bralelio.vgyug.vyrq.App;

/**
 * Saving, capturing and merging pictures.
 */
public class ImageUtils {
    /**
     * Writes bitmap as a PNG in the app's picture folder under a new name and returns its absolute
     * path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(App.getInstance().getImagePath(), "IMG_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Draws the view at its current size.
     */
    public static Bitmap captureView(View view) {
        // Throws before the view is laid out, since a bitmap needs a width and height above zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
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
        // Always ARGB_8888, whatever background's config. A null overlay gives a plain copy of
        // background.
        Bitmap result = Bitmap.createBitmap(background.getWidth(), background.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, 0, 0, null);
        if (overlay != null) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            // A null source rect takes all of overlay; filtering smooths it when the sizes differ.
            canvas.drawBitmap(overlay, null, new Rect(0, 0, result.getWidth(), result.getHeight()), paint);
        }
        return result;
    }
}
