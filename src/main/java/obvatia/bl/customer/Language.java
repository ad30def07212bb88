/*
 * Language business object holding a Locale; equality still depends only on class and ID.
 */
package obvatia.bl.customer;

import obvatia.bl.PersistentObject;

import java.util.Locale;

public class Language extends PersistentObject {

    private Locale locale;

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }
}
