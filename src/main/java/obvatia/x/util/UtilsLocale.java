/*
 * Supplies date and time patterns, formatted times and the user's locale for JSF pages, based on
 * the current view root's locale or on the request. Each pattern getter builds a new
 * SimpleDateFormat from the shared pattern helpers and returns its pattern string. getLocale
 * prefers the language stored in the session. Otherwise it falls back to the browser locale, which
 * is matched against the JVM's available locales and the application's message bundle.
 */
package obvatia.x.util;

import obvatia.bl.customer.Language;
import obvatia.util.ABSDateUtils;
import obvatia.util.ABSStringUtils;

import jakarta.enterprise.context.SessionScoped;
import jakarta.faces.context.FacesContext;
import jakarta.inject.Named;

import java.io.Serializable;
import java.sql.Time;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

@Named
@SessionScoped
public class UtilsLocale implements Serializable
{
  
  public String getShortDatePattern()
  {
    Locale locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
    SimpleDateFormat sdf = getDateFormat(locale);
    return sdf.toPattern();
  }
  
  public String getDatePatternIncludingDayOfWeek()
  {
    // EEEE is the full weekday name, so a short pattern of dd.MM.yyyy would give "EEEE -
    // dd.MM.yyyy".
    return "EEEE - " + getShortDatePattern();
  }
  
  public String getTimePattern()
  {
    Locale locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
    SimpleDateFormat sdf = getTimeFormat(locale);
    return sdf.toPattern();
  }
  
  public String getDateTimePattern()
  {
    Locale locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
    SimpleDateFormat sdf = getDateTimeFormat(locale);
    return sdf.toPattern();
  }
  
  public String getFormattedTime(Time time)
  {
    // A null time gives an empty string rather than an exception.
    if(time == null)
      return "";
    Locale locale = FacesContext.getCurrentInstance().getViewRoot().getLocale();
    SimpleDateFormat sdf = getTimeFormat(locale);
    return sdf.format(time);
  }
  
  
  /**
   * A new formatter is built on each call, so no SimpleDateFormat instance is shared between
   * threads.
   */
  public static SimpleDateFormat getDateFormat(Locale locale)
  {
    return new SimpleDateFormat(ABSDateUtils.getDatePattern(locale), locale);
  }
  
  public static SimpleDateFormat getTimeFormat(Locale locale)
  {
    return new SimpleDateFormat(ABSStringUtils.getTimePattern(locale), locale);
  }
  
  public static SimpleDateFormat getDateTimeFormat(Locale locale)
  {
    return new SimpleDateFormat(ABSStringUtils.getDateTimePattern(locale), locale);
  }
  
  public Locale getBrowserLocale()
  {
    return getBrowserLocaleStatic();
  }
  
  public static Locale getBrowserLocaleStatic()
  {
      Locale requestLocale = FacesContext.getCurrentInstance().getExternalContext().getRequestLocale(); 
      Locale[] locales = Locale.getAvailableLocales();

      for (Locale l : locales) 
      {
           // Trace: for a request in de-AT, the result is the first available locale with language
           // de whose message bundle really resolves to German. If the bundle falls back to
           // another language or is missing, the loop goes on; with no match, the request locale
           // itself is returned.
           if (l.getLanguage().equalsIgnoreCase(requestLocale.getLanguage()) ) // Find the first available locale matching the language 
           {
                ResourceBundle bundle = null;
                try
                {
                     bundle = ResourceBundle.getBundle(FacesContext.getCurrentInstance().getApplication().getMessageBundle(), l);
                     if (bundle != null && bundle.getLocale().getLanguage().equals(requestLocale.getLanguage())) 
                       return l; // Match bundle localisation with the request
                } 
                catch(MissingResourceException e)
                {
                        //Ignore  
                }
           }
      }
      return requestLocale;
  }
  
  public static Locale getLocale()
  {
    //session language first, otherwise the browser locale

    Locale locale = null;
    if(Utils.getHttpSessionAttr(Constants.KEY_CURRENT_LANGUAGE) != null)
    {
      locale = ((Language)Utils.getHttpSessionAttr(Constants.KEY_CURRENT_LANGUAGE)).getLocale();
    }
    else
    {
      locale = getBrowserLocaleStatic();
    }

    return locale;
  }
  
  public String getWorkstationTimezone()
  {
    return Utils.getHttpSessionAttr(Constants.KEY_WS_TIMEZONE);
  }
}
