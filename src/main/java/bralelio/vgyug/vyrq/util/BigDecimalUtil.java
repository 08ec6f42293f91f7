package bralelio.vgyug.vyrq.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Exact decimal arithmetic for values shown to the user.
 */
public class BigDecimalUtil {

    /**
     * v1 / v2 rounded half up to scale decimals, as plain text: div(128, 255, 1) is "0.5".
     */
    public static String div(int v1, int v2, int scale) {
        // A v2 of zero throws ArithmeticException; 1 / 3 at scale 2 gives "0.33".
        return new BigDecimal(v1).divide(new BigDecimal(v2), scale, RoundingMode.HALF_UP).toPlainString();
    }
}
