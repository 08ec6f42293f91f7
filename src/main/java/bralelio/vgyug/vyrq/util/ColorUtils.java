package bralelio.vgyug.vyrq.util;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sxdriu.xin.woiosd.R;

/**
 * Text colours and watermark pictures offered by the sticker panels. Each call returns a new
 * list, since adapters keep and may change the list they are given.
 */
public class ColorUtils {

    // 10 per row; values are distinct because ColorAdapter finds a swatch by its value
    private static final Integer[] COLORS = {
            Color.WHITE, Color.BLACK, 0xFF9E9E9E, 0xFFF44336, 0xFFFF9800,
            0xFFFFEB3B, 0xFF4CAF50, 0xFF00BCD4, 0xFF2196F3, 0xFF9C27B0,
            0xFFE91E63, 0xFF795548, 0xFF607D8B, 0xFF8BC34A, 0xFFFFC107,
            0xFF3F51B5, 0xFF009688, 0xFFFF5722, 0xFF673AB7, 0xFFCDDC39
    };

    // thumbnails in the order of ThisUtils.getWatermark2()
    static final Integer[] WATERMARKS = {
            R.drawable.wm_1, R.drawable.wm_2, R.drawable.wm_3,
            R.drawable.wm_4, R.drawable.wm_5, R.drawable.wm_6
    };

    public static List<Integer> getColors() {
        // The arrays are Integer[], not int[], so Arrays.asList gives List<Integer>. The copy
        // keeps callers from writing into the shared array.
        return new ArrayList<>(Arrays.asList(COLORS));
    }

    public static List<Integer> getWatermarks() {
        // WATERMARKS is package-private so ThisUtils.getWatermark2() reads the same array and both
        // lists keep one order.
        return new ArrayList<>(Arrays.asList(WATERMARKS));
    }
}
