package bralelio.vgyug.vyrq.util;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Sticker pictures and brush colours of the edit screens.
 */
public class ThisUtils {

    // BLACK first: FrameColorAdapter starts with BLACK selected and DrawActivity paints with [0]
    private static final Integer[] BRUSH_COLORS = {
            Color.BLACK, Color.WHITE, 0xFFF44336, 0xFFFF9800, 0xFFFFEB3B,
            0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0, 0xFFE91E63
    };

    /**
     * Drawable ids of the watermark stickers, position for position the same as
     * ColorUtils.getWatermarks() (the thumbnails are the stickers themselves).
     */
    public static List<Integer> getWatermark2() {
        // A new list over the shared array, so changing it leaves the order in ColorUtils
        // untouched.
        return new ArrayList<>(Arrays.asList(ColorUtils.WATERMARKS));
    }

    public static List<Integer> getColor() {
        // Each call returns a fresh copy the caller may change.
        return new ArrayList<>(Arrays.asList(BRUSH_COLORS));
    }
}
