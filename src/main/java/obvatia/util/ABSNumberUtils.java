package obvatia.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ABSNumberUtils {

    private ABSNumberUtils() {
    }

    /**
     * Rounds half up to the given number of decimals.
     */
    public static double round(double number, int decimals) {
        return BigDecimal.valueOf(number).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }
}
