/*
 * Rounds half up using the float's decimal string, so 42.35 gives 42.4.
 */
package tmq.cooler.master.util;

import java.math.BigDecimal;

public class MathUtils {
    public static BigDecimal round(float d, int decimal) {
        return new BigDecimal(Float.toString(d)).setScale(decimal, BigDecimal.ROUND_HALF_UP);
    }
}
