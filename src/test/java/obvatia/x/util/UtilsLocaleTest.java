/*
 * Checks UtilsLocale in two ways: the date and time patterns it derives from the view's German
 * locale, and that getLocale prefers a Language stored in the HTTP session over the locale the
 * faces context starts with.
 */
package obvatia.x.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.bl.customer.Language;
import obvatia.x.FacesMock;

import java.sql.Time;
import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class UtilsLocaleTest {

    @AfterEach
    void tearDown() {
        FacesMock.stop();
    }

    @Test
    void patternsOfTheViewsLocale() {
        FacesMock.start(Locale.GERMANY);
        UtilsLocale utilsLocale = new UtilsLocale();
        assertEquals("dd.MM.yy", utilsLocale.getShortDatePattern());
        assertEquals("EEEE - dd.MM.yy", utilsLocale.getDatePatternIncludingDayOfWeek());
        assertEquals("HH:mm", utilsLocale.getTimePattern());
        assertEquals("dd.MM.yy, HH:mm", utilsLocale.getDateTimePattern());
        // The seconds are dropped, as the HH:mm pattern implies.
        assertEquals("14:05", utilsLocale.getFormattedTime(Time.valueOf("14:05:00")));
    }

    @Test
    void sessionLanguageBeforeBrowserLocale() {
        FacesMock.start(Locale.GERMANY);
        assertEquals(Locale.GERMANY, UtilsLocale.getLocale());

        Language french = new Language();
        french.setLocale(Locale.FRENCH);
        // Once a language is stored under KEY_CURRENT_LANGUAGE it wins, even though the view
        // locale stays German.
        Utils.setHttpSessionAttr(Constants.KEY_CURRENT_LANGUAGE, french);
        assertEquals(Locale.FRENCH, UtilsLocale.getLocale());
    }
}
