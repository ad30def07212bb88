/*
 * Static helpers for JSF pages and beans. They build FacesMessages from resource bundles and queue
 * them on the current FacesContext. They also reach the HttpSession of the current request and the
 * app-server proxy stored in it, and they end a user's session. Most helpers read
 * FacesContext.getCurrentInstance(), so they must run on a request thread. The bean instance also
 * exposes a few non-static methods for EL, such as version checks and rounding. Logout first asks
 * the session's proxy to log out and only then clears and invalidates the session, so the proxy
 * can still be read when logout runs.
 */
package obvatia.x.util;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;
import obvatia.dto.DTOCode;
import obvatia.dto.DTONumber;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.util.ABSNumberUtils;

import jakarta.el.ExpressionFactory;
import jakarta.enterprise.context.ApplicationScoped;
import jakarta.faces.application.FacesMessage;
import jakarta.faces.application.ProjectStage;
import jakarta.faces.context.ExternalContext;
import jakarta.faces.context.FacesContext;
import jakarta.faces.event.ActionEvent;
import jakarta.faces.event.MethodExpressionActionListener;
import jakarta.inject.Named;
import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Named
@ApplicationScoped
public class Utils
  implements Serializable
{
  /**
   * Held statically, so it is shared by the whole application and not tied to any HttpSession; it
   * is set and read only through the accessors below.
   */
  private static WebClientProxyAppServer webClientProxyNoSession;
  private static final Logger LOGGER = LogManager.getLogger();
  /**
   * Next value handed out by getUniqueClientAndIncrementAfter; it starts at 1000 and is shared by
   * every caller.
   */
  private static int portUniqueClient = 1000;



  public static FacesMessage createErrorFacesMessage(String key)
  {
    return createErrorFacesMessage(key, null);
  }

  /**
   * The message gets SEVERITY_ERROR, an empty summary and the GENERAL bundle text as its detail,
   * localized with the current view root's locale; params fills placeholders and may be null.
   */
  public static FacesMessage createErrorFacesMessage(String key, Object[] params)
  {
    return new FacesMessage(FacesMessage.SEVERITY_ERROR, "",
      UtilResources.getMessageResourceString(IResourceFileBasic.GENERAL, key, params, FacesContext.getCurrentInstance().getViewRoot().getLocale()));
  }


  /**
   * A null component ID queues a global message rather than one bound to a component.
   */
  public static void addGeneralInfoMessage(String bundleName, String messageKey)
  {
     addInfoMessage(bundleName, messageKey, null);
  }

  public static void addGeneralWarningMessage(String bundleName, String messageKey)
  {
     addWarningMessage(bundleName, messageKey, null);
  }

  public static void addGeneralErrorMessage(String bundleName, String messageKey)
  {
    addErrorMessage(bundleName, messageKey, null);  }

  public static void addGeneralErrorMessage(String bundleName, String messageKey, Object[] params)
  {
    // Uses the params overload of the resource lookup, unlike the three-argument version, so
    // placeholders in the message are filled.
    addErrorMessage(bundleName, messageKey, null, params);
  }

  public static void addInfoMessage(String bundleName, String messageKey, String componentID)
  {
    FacesMessage message = UtilResources.getMessageFromResourceFile(bundleName, messageKey);
    message.setSeverity(FacesMessage.SEVERITY_INFO);
    FacesContext.getCurrentInstance().addMessage(componentID, message);
  }

  public static void addWarningMessage(String bundleName, String messageKey, String componentID)
  {
    FacesMessage message = UtilResources.getMessageFromResourceFile(bundleName, messageKey);
    message.setSeverity(FacesMessage.SEVERITY_WARN);
    FacesContext.getCurrentInstance().addMessage(componentID, message);
  }

  public static void addErrorMessage(String bundleName, String messageKey, String componentID)
  {
    FacesMessage message = UtilResources.getMessageFromResourceFile(bundleName, messageKey);
    message.setSeverity(FacesMessage.SEVERITY_ERROR);
    FacesContext.getCurrentInstance().addMessage(componentID, message);
  }

  public static void addErrorMessage(String bundleName, String messageKey, String componentID, Object[] params)
  {
    FacesMessage message = UtilResources.getMessageFromResourceFile(bundleName, messageKey, params);
    message.setSeverity(FacesMessage.SEVERITY_ERROR);
    FacesContext.getCurrentInstance().addMessage(componentID, message);
  }

  /**
   * Only the summary is formatted, and the detail keeps the raw pattern. For example, a detail of
   * "Limit {0} exceeded" with addition 5 gives the summary "Limit 5 exceeded".
   */
  public static void addFormattedErrorMessage(String bundleName, String messageKey, String componentID, Object... additions)
  {
    FacesMessage message = UtilResources.getMessageFromResourceFile(bundleName, messageKey);
    message.setSeverity(FacesMessage.SEVERITY_ERROR);
    String text = MessageFormat.format(message.getDetail(), additions);
    message.setSummary(text);
    FacesContext.getCurrentInstance().addMessage(componentID, message);
  }

  public static MethodExpressionActionListener createActionListener(String actionListenerExpression)
  {
    FacesContext context = FacesContext.getCurrentInstance();

    ExpressionFactory ef = context.getApplication().getExpressionFactory();

    // The method expression takes one ActionEvent argument and has no expected return type (null),
    // so an expression like "#{bean.onSelect}" must name a method that accepts an ActionEvent.
    return new MethodExpressionActionListener(ef.createMethodExpression(context.getELContext(),
                                                                        actionListenerExpression, null, new Class[] {
                                                                                                      ActionEvent.class }));
  }

  public static WebClientProxyAppServer getProxy()
  {
    return getProxy(getCurrentHttpSession());
  }

  public static WebClientProxyAppServer getProxy(HttpSession session)
  {
    // Returns null when no proxy is stored in this session under KEY_PROXYAPPSERVER.
    return (WebClientProxyAppServer)session.getAttribute(Constants.KEY_PROXYAPPSERVER);
  }

  /**
   * Unchecked cast: a stored value of another type fails with ClassCastException where the caller
   * assigns the result, not inside this method.
   */
  public static <T> T getHttpSessionAttr(String httpKey)
  {
    HttpSession session = getCurrentHttpSession();
    return (T) session.getAttribute(httpKey);

  }

  public static void setHttpSessionAttr(String httpKey, Object object)
  {
    HttpSession session = getCurrentHttpSession();
    session.setAttribute(httpKey, object);

  }

  public static WebClientProxyAppServer getWebClientProxyNoSession()
  {
    return webClientProxyNoSession;
  }

  public static void setWebClientProxyNoSession(WebClientProxyAppServer proxy)
  {
    webClientProxyNoSession = proxy;
  }

  /**
   * Only a DTO with a null or empty description is replaced, by the first collection entry with
   * the same ID. A null DTO, a filled description, a null collection or no match all return the
   * given DTO unchanged.
   */
  public static DTOCode getDTOCodeWithFromCollection(DTOCode dto, Collection<DTOCode> dtoCodeCollection)
  {
    if(dto != null && (dto.getDescription() == null || dto.getDescription().isEmpty()) && dtoCodeCollection != null)
    {
      Optional<DTOCode> dtoFound = dtoCodeCollection.stream().filter(pg -> pg.getID() == dto.getID()).findFirst();
      return dtoFound.isPresent() ? dtoFound.get() : dto;
    }
    return dto;
  }

  public static DTONumber getDTONumberWithFromCollection(DTONumber dto, Collection<DTONumber> dtoCodeCollection)
  {
    // Same lookup as for DTOCode, but triggered by a null or empty name instead of a description.
    if(dto != null && (dto.getName() == null || dto.getName().isEmpty()) && dtoCodeCollection != null)
    {
      Optional<DTONumber> dtoFound = dtoCodeCollection.stream().filter(pg -> pg.getID() == dto.getID()).findFirst();
      return dtoFound.isPresent() ? dtoFound.get() : dto;
    }
    return dto;
  }


  /**
   * The same reference, including both null, gives true; exactly one null gives false; otherwise
   * PersistentObject.equals decides.
   */
  public boolean equalsDto(PersistentObject po1, PersistentObject po2)
  {
    if(po1 == po2)
      return true;
    if(po1 == null || po2 == null)
      return false;
    return po1.equals(po2);
  }

  public boolean isDevelopmentMode()
  {
    // Outside a JSF request there is no FacesContext, so this returns false instead of throwing.
    return FacesContext.getCurrentInstance() != null &&
           FacesContext.getCurrentInstance().isProjectStage(ProjectStage.Development);
  }
  
  public String getVersion()
  {
    ExternalContext context= FacesContext.getCurrentInstance().getExternalContext();
    ServletContext servletContext= (ServletContext)context.getContext();
    return (String)servletContext.getAttribute(Constants.KEY_VERSION_FULL);
  }
  
  public boolean isVersionRed()
  {
    ExternalContext context= FacesContext.getCurrentInstance().getExternalContext();
    ServletContext servletContext= (ServletContext)context.getContext();
    String invalidVersionMsg = (String)servletContext.getAttribute(Constants.KEY_INVALIDVERSION);
    // Red when the servlet context holds no full version or holds any invalid-version message.
    return getVersion() == null || invalidVersionMsg != null;
  }
  
  public static HttpSession getCurrentHttpSession()
  {
    ExternalContext context= FacesContext.getCurrentInstance().getExternalContext();
    HttpServletRequest request= (HttpServletRequest)context.getRequest();
    // getSession() without arguments creates a session when the request has none, so this never
    // returns null.
    return request.getSession();
  }

  public static boolean isSystemUserLoggedIn()
  {
    HttpSession session = getCurrentHttpSession();
    return session.getAttribute(Constants.KEY_SYSTEMUSER) != null;
  }

  /**
   * Cuts the class name at the first '$'. For example, "a.Foo$Proxy$_$$_Weld" gives "a.Foo", and a
   * nested class "a.Outer$Inner" also gives "a.Outer". A null class gives an empty string.
   */
  public static String getRealClassName(Class<?> clazz)
  {
    //If it is proxy object we return the super class name
    return clazz != null ? clazz.getName().split("\\$")[0] : "";
  }

  public String getSystemUser(long systemUserID)
  {
    return getProxy().getSysUserName(systemUserID);
  }

  /**
   * Delegates to ABSNumberUtils.round; the method is non-static so pages can reach it through the
   * named bean.
   */
  public double round(double number, int decimals)
  {
    return ABSNumberUtils.round(number, decimals);
  }
  
  public static int getUniqueClientAndIncrementAfter()
  {
    // Trace: at 65000 the call returns 65000 and leaves 65001; the next call resets the counter to
    // 1000 and returns 1000. Returned values therefore run from 1000 to 65000 inclusive.
    if (portUniqueClient > 65000)
      // wrap around to 1000 once the counter passes 65000
      portUniqueClient = 1000;
    return portUniqueClient++;
  }
  
  public String getHexadecimalColorFromIncompleteHexaCode(String hexaColor)
  {
    // Each space becomes a zero, so "AB C0F" gives "AB0C0F"; a null argument throws
    // NullPointerException.
    return hexaColor.replace(" ", "0");
  }
  
  public static <T> Predicate<T> distinctByKey(Function<? super T, Object> keyExtractor) 
  {
    // Each call makes its own map, so the returned predicate is stateful: the first element with a
    // given key passes and later ones fail. ConcurrentHashMap rejects null keys, so a key
    // extractor that returns null makes the test throw.
    Map<Object, Boolean> seen = new ConcurrentHashMap<>();
    return t -> seen.putIfAbsent(keyExtractor.apply(t), Boolean.TRUE) == null;
  }

  public static void logOutInvalidateSessionAndDestroyCachedObjects()
  {
    // Fetched before the try, so the finally block clears the same session that logout used.
    HttpSession session = getCurrentHttpSession();
    try
    {
      logoutFromAbsServerAndEndConversation(session);
    }
    finally
    {
      //remove all attributes on HttpSession before invalidating it
      Enumeration<String> sessionAtr = session.getAttributeNames();
      // Runs even if logout throws; the session is invalidated only after every attribute has been
      // removed.
      while(sessionAtr.hasMoreElements())
       session.removeAttribute(sessionAtr.nextElement());
     session.invalidate();
    }
  }
  
  public static void logoutFromAbsServerAndEndConversation(HttpSession session)
  {
    try
    {
      LOGGER.info("Logging out");
      // Skips the call when no proxy is stored; any exception is caught below, so the caller's
      // finally cleanup still runs.
      if (Utils.getProxy(session) != null)
        Utils.getProxy(session).logout();
    }
    catch(Exception ex)
    {
      //a failed logout is only logged
      LOGGER.error("Cannot logout ABSSolute Server", ex);
    }
  }


  /**
   * Requires the current session to hold, under KEY_CURRENT_BUSINESSUNIT, a BusinessUnit whose
   * plant is set; otherwise the chained calls throw NullPointerException.
   */
  public static long getCurrentPlantId() {
    BusinessUnit bu = Utils.getHttpSessionAttr(Constants.KEY_CURRENT_BUSINESSUNIT);
    return bu.getPlant().getID();
  }
}
