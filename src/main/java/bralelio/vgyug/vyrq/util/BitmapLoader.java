package bralelio.vgyug.vyrq.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * Decodes picked pictures for the splicing screens, downsampled to about the screen size.
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    // Halves the size until both sides fit the longer side of the screen
    private static int sampleSize(int width, int height) {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // A 4000×3000 picture on a 1080×2340 screen gets sample 2, decoding to 2000×1500. An
        // unreadable file reports width -1 and gets sample 1.
        int maxSide = Math.max(1024, Math.max(dm.widthPixels, dm.heightPixels));
        int sample = 1;
        while (width / sample > maxSide || height / sample > maxSide) {
            sample *= 2;
        }
        return sample;
    }
}
