/*
 * Backs the login page. init puts the shared application-server proxy into the HTTP session and
 * builds an LDAPLoginWebHelper, which decides between domain and ABS login and whether a captcha
 * is needed. On success, the user's name goes into the session and the browser is sent to the item
 * list. When login returns null, the user stays on the login page with its messages.
 */
package example;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.x.util.Constants;
import obvatia.x.util.ExceptionHandler;
import obvatia.x.util.LDAPLoginWebHelper;
import obvatia.x.util.Utils;
import obvatia.x.util.UtilsSecurity;

import jakarta.annotation.PostConstruct;
import jakarta.faces.context.FacesContext;
import jakarta.faces.view.ViewScoped;
import jakarta.inject.Named;

import java.io.Serializable;

/**
 * Domain login with the LDAP helper, captcha when it asks for one, ABS login else.
 */
@Named
@ViewScoped
public class LoginBean implements Serializable {

    private LDAPLoginWebHelper helper;
    private String userName;
    private String password;
    private String captchaResponse;

    @PostConstruct
    public void init() {
        // This is the one proxy that StandIns puts into the servlet context at start-up, reached
        // here through the JSF application map, so every session shares it.
        WebClientProxyAppServer proxy = (WebClientProxyAppServer) FacesContext.getCurrentInstance().getExternalContext()
                .getApplicationMap().get(StandIns.APP_SERVER);
        Utils.setHttpSessionAttr(Constants.KEY_PROXYAPPSERVER, proxy);
        try {
            helper = new LDAPLoginWebHelper(proxy, null, Constants.DEFAULT_MAX_FAILED_LOGINS_PER_USER);
        } catch (ServerArchipelException e) {
            ExceptionHandler.handleException(e);
        }
    }

    public String login() throws ServerArchipelException {
        // True only when the helper has a pending captcha demand and the typed response verifies
        // against the captchaSecret init parameter; with no demand, the response is never checked.
        boolean solvedCaptcha = helper.getExceptionCaptcha() != null && UtilsSecurity.isValidCaptchaResponse(captchaResponse,
                FacesContext.getCurrentInstance().getExternalContext().getInitParameter("captchaSecret"));
        boolean domainLogin = !helper.isABSLogin();
        // A blank name in domain mode is turned down before any directory check.
        if (domainLogin && (userName == null || userName.isBlank())) {
            helper.handleEmptyLoginName(); // a try counted, the domain login kept
            helper.initLDAP();
            return null;
        }
        // This check also runs in ABS mode, with the typed name, the typed password and the
        // captcha result.
        if (!helper.hasValidUserPassLDAP(solvedCaptcha, userName, password)) {
            helper.initLDAP(); // shows the helper's messages, the title of the login mode now
            return null;
        }
        // Domain logins send the name and password the helper resolved, and ABS logins send the
        // typed ones; the authentication manager returns the user profile.
        String name = domainLogin ? helper.getLoginName() : userName;
        SysUserProfile sysUser = Utils.getProxy().getAuthenticationMgr().login(name, domainLogin ? helper.getPassword() : password);
        // A null profile counts as a refused login, and its message is attached to the loginForm
        // component.
        if (sysUser == null) {
            Utils.addErrorMessage("Example_Res", "login.wrong", "loginForm");
            return null;
        }
        Utils.setHttpSessionAttr(Constants.KEY_SYSTEMUSER, sysUser.getName());
        return "/items.xhtml?faces-redirect=true";
    }

    public LDAPLoginWebHelper getHelper() {
        return helper;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCaptchaResponse() {
        return captchaResponse;
    }

    public void setCaptchaResponse(String captchaResponse) {
        this.captchaResponse = captchaResponse;
    }
}
