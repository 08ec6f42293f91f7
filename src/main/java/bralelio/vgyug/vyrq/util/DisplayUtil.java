/*
 * Screen width and height in pixels come from the context's display metrics, and dp values are
 * turned into whole pixels by density.
 */
package bralelio.vgyug.vyrq.util;

import android.content.Context;

/**
 * Screen size and dp conversion.
 */
public class DisplayUtil {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive values: 10 dp at density
        // 2.75 is 27.5 + 0.5, cut to 28.
        return (int) (dp * density + 0.5f);
    }
}
