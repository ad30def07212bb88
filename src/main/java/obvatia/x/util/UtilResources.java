/*
 * Looks up texts in resource bundles through the thread's context class loader, fills {0}-style
 * parameters with MessageFormat, and wraps the result in FacesMessages whose summary and detail
 * are the same text. A missing bundle or key logs a warning and yields ???key???.
 */
package obvatia.x.util;

import jakarta.faces.application.FacesMessage;
import jakarta.faces.context.FacesContext;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Texts of the resource bundles, in the locale of the current view.
 */
public class UtilResources {

    private static final Logger LOGGER = LogManager.getLogger();

    private UtilResources() {
    }

    public static FacesMessage getMessageFromResourceFile(String bundleName, String key) {
        return getMessageFromResourceFile(bundleName, key, null);
    }

    public static FacesMessage getMessageFromResourceFile(String bundleName, String key, Object[] params) {
        String text = getMessageResourceString(bundleName, key, params, getViewLocale());
        return new FacesMessage(text, text);
    }

    public static String translate(String bundleName, String key) {
        return getMessageResourceString(bundleName, key, null, getViewLocale());
    }

    public static String getMessageResourceString(String bundleName, String key, Object[] params, Locale locale) {
        String text;
        try {
            // The context class loader lets bundles on the web application's classpath be found.
            text = ResourceBundle.getBundle(bundleName, locale, Thread.currentThread().getContextClassLoader()).getString(key);
        } catch (MissingResourceException e) {
            LOGGER.warn("No text for {} in {}", key, bundleName);
            return "???" + key + "???";
        }
        // Without params, the text comes back raw; with params, MessageFormat treats single quotes
        // as quoting, so "it's {0}" comes out as "its {0}".
        return params == null ? text : MessageFormat.format(text, params);
    }

    private static Locale getViewLocale() {
        FacesContext fc = FacesContext.getCurrentInstance();
        // Falls back to the JVM default locale outside a JSF request or before a view root exists.
        return fc != null && fc.getViewRoot() != null ? fc.getViewRoot().getLocale() : Locale.getDefault();
    }
}
