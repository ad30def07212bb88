package obvatia.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class ABSStringUtils {

    private ABSStringUtils() {
    }

    /**
     * The short time pattern of the locale.
     */
    public static String getTimePattern(Locale locale) {
        return ((SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.SHORT, locale)).toPattern();
    }

    /**
     * The short date and time pattern of the locale.
     */
    public static String getDateTimePattern(Locale locale) {
        return ((SimpleDateFormat) DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale)).toPattern();
    }
}
