/*
 * Static helper for locale date patterns; for Locale.US, the short pattern is M/d/yy.
 */
package obvatia.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ABSDateUtils {

    private ABSDateUtils() {
    }

    /**
     * The short date pattern of the locale.
     */
    public static String getDatePattern(Locale locale) {
        return ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, locale)).toPattern();
    }
}
