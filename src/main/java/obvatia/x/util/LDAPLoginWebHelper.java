/*
 * Decides whether a user logs in against the directory (LDAP) or by ABS login, stored as login
 * type 1. The constructor runs initLDAP, which publishes the first LDAP settings entry to the
 * LDAPInfo singleton, checks the saved bind credentials and builds the page title.
 * hasValidUserPassLDAP then checks each domain login attempt; failures raise numberOfRetries, and
 * from three on isABSLogin reports true. Captcha demands come back through exceptionCaptcha, and a
 * checked user's system name and password through loginName and password.
 */
package obvatia.x.util;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.ldap.LDAPSettings;
import obvatia.exceptions.ServerArchipelException;
import obvatia.ldap.DomainUsersFactory;
import obvatia.ldap.LDAPConnectionFactory;
import obvatia.ldap.LDAPException;
import obvatia.ldap.LDAPInfo;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.tls.SslContextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;
import javax.naming.ldap.LdapContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LDAPLoginWebHelper implements Serializable {

    private static final String LOGIN_FORM = "loginForm";
    private static final Logger LOGGER = LogManager.getLogger();

    private WebClientProxyAppServer proxy;

    private String bundleName;
    private boolean unexpectedDomainException;
    private boolean invalidDomainLogin;
    private LDAPSettings ldapSetting;
    private String titleBasedOnLoginMode;
    /**
     * Failed domain attempts counted by this helper; at 3 or more isABSLogin is true, and nothing
     * here lowers it.
     */
    private int numberOfRetries;
    /**
     * Set to "FAILEDLOGINNEEDSCAPTCHA" or "MAXRETRIESREACHED" by the checks below and changed
     * otherwise only through the setter.
     */
    private String exceptionCaptcha;
    private String domainLoginName;
    private String loginName;
    private String password;
    private SysUserProfile sysUser;
    /**
     * Failed-login threshold for the captcha checks; 0 or less turns those checks off.
     */
    private int maxRetries;

    /**
     * Leaves proxy and ldapSetting null and only logs an error; with ldapSetting null isABSLogin
     * is true, so hasValidUserPassLDAP returns true without touching the proxy.
     */
    public LDAPLoginWebHelper() {
        LOGGER.error("{} is wrong initialized.", getClass());
    }
    
    public LDAPLoginWebHelper(WebClientProxyAppServer proxy, String bundleName, int maxRetries) throws ServerArchipelException {
        this.proxy = proxy;
        this.maxRetries = maxRetries;
        // bundleName is used only for the page title texts; every message elsewhere reads the
        // GENERAL bundle.
        this.bundleName = bundleName != null ? bundleName : IResourceFileBasic.GENERAL;
        initLDAP();
    }
    
    public void initLDAP() throws ServerArchipelException {
        List<LDAPSettings> ldapSettings = new ArrayList<>();
        // With the LDAP module off the list stays empty, so ldapSetting stays null and the page
        // uses ABS login.
        if (proxy.getAuthenticationMgr().isLDAPModule()) {
            ldapSettings = proxy.getAuthenticationMgr().getLDAPSettings(null);
        }

        SslContextUtils.updateJRECertificatesList(proxy.getAppServer());

        if (!ldapSettings.isEmpty()) {
            // Only the first entry is used. It goes into LDAPInfo before the bind check because
            // handleException reads the settings back from LDAPInfo.
            ldapSetting = ldapSettings.get(0);
            LDAPInfo.getInstance().setLdapSettings(ldapSetting);
            String errorMessage = authenticateDomainUserSavedInLDAPSettings(ldapSetting);
            if(errorMessage != null) {
                // errorMessage is a resource key, not translated text, and is passed as the key of
                // the warning.
                Utils.addWarningMessage(IResourceFileBasic.GENERAL, errorMessage, LOGIN_FORM);
            }
        }
        updateTitleBasedOnLoginMode();
        // Shows the warnings flagged by earlier hasValidUserPassLDAP failures.
        displayGrowlMessages();
    }

    /**
     * Binds with the saved bind user at host:port; hostname "ldap" and port 389 give "ldap:389".
     * On success the new context replaces the one in LDAPInfo, and the previous one is closed only
     * after the swap. Returns null on success, otherwise the resource key of the error. Expects
     * LDAPInfo to hold settings already, as initLDAP arranges.
     */
    public static String authenticateDomainUserSavedInLDAPSettings(LDAPSettings ldapSetting) {
        String errorKey = null;
        try {
            LdapContext ctx = new LDAPConnectionFactory().getLDAPConnection().authenticate(ldapSetting.getHostname() + ":" + ldapSetting.getPortnumber(),
                    ldapSetting.getBindUsername(), ldapSetting.getBindPassword(), ldapSetting.getRdnAttribute(), ldapSetting.getFqDomainName(),
                    ldapSetting.getDomain());
            LdapContext previousCtx = LDAPInfo.getInstance().getLdapContext();
            LDAPInfo.getInstance().setLdapContext(ctx);
            if (previousCtx != null) {
                previousCtx.close();
            }
        } catch (AuthenticationException e) {
            errorKey = "error.ldap.wrongBindCredential";
            handleException(UtilResources.translate(IResourceFileBasic.GENERAL, errorKey), e);
        } catch (Exception e) {
            errorKey = "error.ldap.connection";
            handleException(UtilResources.translate(IResourceFileBasic.GENERAL, errorKey), e);
        }
        return errorKey;
    }

    /**
     * Logs through obvatia.util.ExceptionHandler, a different class from this package's
     * ExceptionHandler, hence the full name, then sets the settings held by LDAPInfo to login type
     * 1.
     */
    private static void handleException(String errorMessage, Exception e) {
        obvatia.util.ExceptionHandler.handleWithLogOnly(e, errorMessage);
        // fall back to the ABS login (login type 1)
        if (LDAPInfo.getInstance().getLdapSettings().getLoginType() != 1) {
            LDAPInfo.getInstance().getLdapSettings().setLoginType(1);
        }
    }
    
    /**
     * Each flag is cleared once its warning is added, so each message is shown once.
     */
    private void displayGrowlMessages() {
        if(isUnexpectedDomainException()) {
            Utils.addWarningMessage(IResourceFileBasic.GENERAL, "error.ldap.unexpectedException", LOGIN_FORM);
            unexpectedDomainException = false;
        }
        if(isInvalidDomainLogin()) {
            Utils.addWarningMessage(IResourceFileBasic.GENERAL, "error.ldap.msgInvalidDomainLogin", LOGIN_FORM);
            invalidDomainLogin = false;
        }
    }
    
    /**
     * With LDAP settings the title is the mode text, " - ", then the login text; without settings
     * it is the login text alone.
     */
    public void updateTitleBasedOnLoginMode() {
        titleBasedOnLoginMode = "";
        if (ldapSetting != null) {
            titleBasedOnLoginMode = isABSLogin() ? UtilResources.translate(bundleName, "app.loginpage.ldap.title.abssolute")
                    : UtilResources.translate(bundleName, "app.loginpage.ldap.title.domain");
            titleBasedOnLoginMode = titleBasedOnLoginMode + " - ";
        }
        titleBasedOnLoginMode = titleBasedOnLoginMode + UtilResources.translate(bundleName, "app.loginpage.txtLogin"); //$NON-NLS-1$
    }
    
    /**
     * True with no LDAP settings, with login type 1, or after 3 failed domain attempts.
     */
    public boolean isABSLogin() {
        return ldapSetting == null
                || ldapSetting.getLoginType() == 1
                || numberOfRetries >= 3;
    }
    
    /**
     * In ABS mode returns true at once, meaning only that no domain check applies. Otherwise it
     * reads the failed-login count, requires a password, verifies and authenticates the domain
     * user, loads the system user, applies the captcha rules and resets the count.
     */
    public boolean hasValidUserPassLDAP(boolean solvedCaptcha, String loginName, String password) throws ServerArchipelException {
        if (isABSLogin()) {
            return true;
        }
        
        domainLoginName = loginName;
        this.loginName = loginName;
        // Stays -1 until the server count is read, so a failure before that does not raise the
        // server-side failed-login count.
        int incorrectLoginsSincePwChange = -1;
        
        String domainUserName = loginName.trim().toUpperCase();

        try {
            incorrectLoginsSincePwChange = proxy.getAuthenticationMgr().getIncorrectLoginsSincePwChange(domainUserName);
            // -1 is treated as no system user for this name, so the page switches straight to ABS
            // login.
            if (incorrectLoginsSincePwChange == -1) {
                Utils.addErrorMessage(IResourceFileBasic.GENERAL, "error.login.pleaseLoginWithSystmeUser", LOGIN_FORM);
                handleChangeToABSLogin();
                return false;
            }
            if (password == null || password.trim().isEmpty()) {
                Utils.addInfoMessage(IResourceFileBasic.GENERAL, "error.login.password.required", LOGIN_FORM);
                handleDomainException(domainUserName, incorrectLoginsSincePwChange);
                return false;
            }
            new DomainUsersFactory().getDomainUsers().verifyDomainUser(domainUserName);
            authenticateLDAP(domainUserName, password);
            SysUserProfile sysUserDomain = proxy.getAuthenticationMgr().getUserCredentialsForDomainLoginOrSSO(domainUserName);
            if (sysUserDomain == null) {
                LOGGER.info(UtilResources.translate(IResourceFileBasic.GENERAL, "error.ldap.msgDomainLoginOKNoSystemUser")); //$NON-NLS-1$
                Utils.addWarningMessage(IResourceFileBasic.GENERAL, "error.ldap.msgDomainLoginOKNoSystemUser", LOGIN_FORM); //$NON-NLS-1$
                this.loginName = "";
                this.password = "";
                handleDomainException(domainUserName, incorrectLoginsSincePwChange);
                return false;
            }
            // Uses the count read before this attempt: with maxRetries 5 and a count of 5, the
            // attempt passes only if the captcha was solved.
            if(isMaxRetriesReachedOrFailedLoginNeedsCaptcha(incorrectLoginsSincePwChange, solvedCaptcha)) {
                return false;
            }
            if (sysUserDomain.getIncorrectLoginsSincePwChange() > 0) {
                proxy.getAuthenticationMgr().resetIncorrectLogins(sysUserDomain.getID());
            }
            // The caller gets the system user's stored name and password, not the domain name and
            // password typed in.
            this.loginName = sysUserDomain.getName();
            this.password = sysUserDomain.getPassword();
            sysUser = sysUserDomain;
            return true;
            
        } catch (LDAPException e) {
            unexpectedDomainException = true;
            LOGGER.error(UtilResources.translate(IResourceFileBasic.GENERAL, "error.ldap.unexpectedException"), e);
            handleDomainException(domainUserName, incorrectLoginsSincePwChange);
            return false;
        } catch (Exception e) {
            invalidDomainLogin = true;
            LOGGER.error(UtilResources.translate(IResourceFileBasic.GENERAL, "error.ldap.msgInvalidDomainLogin"), e);
            handleDomainException(domainUserName, incorrectLoginsSincePwChange);
            return false;
        } 
    }

    /**
     * Counts one failed attempt; the third clears the entered credentials as ABS login takes over.
     * For a known user (count above -1) the server count is raised, and if the count read before
     * this attempt had already reached maxRetries, e.g. 5 of 5, a captcha is demanded.
     */
    private void handleDomainException(String domainUserName, int incorrectLoginsSincePwChange) throws ServerArchipelException {
        numberOfRetries++;
        if(numberOfRetries == 3) {
            loginName = "";
            password = "";
        }
        if (incorrectLoginsSincePwChange > -1) {
            proxy.getAuthenticationMgr().increaseFailedLogins(domainUserName);
            if (incorrectLoginsSincePwChange >= maxRetries && maxRetries > 0) {
                exceptionCaptcha = "FAILEDLOGINNEEDSCAPTCHA";
            }
        }
    }

    public void handleChangeToABSLogin() {
        // Setting the counter to 3 makes isABSLogin true straight away.
        numberOfRetries = 3;
        loginName = "";
        password = "";
    }

    /**
     * With maxRetries 5 and a count of 6, an unsolved captcha sets MAXRETRIESREACHED and stops the
     * login; a solved one lets it continue.
     */
    private boolean isMaxRetriesReachedOrFailedLoginNeedsCaptcha(int incorrectLoginsSincePwChange, boolean solvedCaptcha) {
        if (incorrectLoginsSincePwChange >= maxRetries && maxRetries > 0) {                
            if (solvedCaptcha) {
                return false;
            } else {
                exceptionCaptcha = "MAXRETRIESREACHED";
                return true;
            }
        }
        return false;
    }

    /**
     * ldapSetting is non-null here, since hasValidUserPassLDAP returns early when it is null.
     */
    private void authenticateLDAP(String username, String password) throws NamingException, LDAPException {
        String fqDomainName = null;
        // Only LDAP type 2 resolves the RDN value and the fully qualified name; for other types
        // fqDomainName stays null.
        if (ldapSetting.getLDAPType() == 2) { 
            /*
             * If the RDN attribute is not uid, look up the user's RDN value by uid.
             */
            if (!"UID".equalsIgnoreCase(ldapSetting.getRdnAttribute())) {
                // The typed name is escaped before it enters the filter, so a*b is searched as
                // a\2ab instead of acting as a wildcard.
                username = new DomainUsersFactory().getDomainUsers().getObjectFromLDAP(ldapSetting.getDomain(), ldapSetting.getRdnAttribute(),
                        "(&(objectclass=Person)(uid=" + escapeLdapFilterValue(username) + "))").toString();
            }
            fqDomainName = new DomainUsersFactory().getDomainUsers().getFqDomainName(ldapSetting.getDomain(), username).toString();
        }

        LdapContext ctx = new LDAPConnectionFactory().getLDAPConnection().authenticate(ldapSetting.getHostname() + ":" + ldapSetting.getPortnumber(),
                username, password, ldapSetting.getRdnAttribute(), fqDomainName, ldapSetting.getDomain());
        // An existing context in LDAPInfo, such as the bind context from initLDAP, is kept and the
        // new one is closed; the new one is stored only when LDAPInfo has none.
        if(LDAPInfo.getInstance().getLdapContext() == null) {
            LDAPInfo.getInstance().setLdapContext(ctx);
        } else {
            ctx.close();
        }
    }

    // Escapes the special characters of an LDAP search filter value (RFC 4515).
    private static String escapeLdapFilterValue(String value) {
        // For example x(y) becomes x\28y\29; null is passed through unchanged.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : value.toCharArray()) {
            switch (c) {
                case '\\': sb.append("\\5c"); break;
                case '*': sb.append("\\2a"); break;
                case '(': sb.append("\\28"); break;
                case ')': sb.append("\\29"); break;
                case '\0': sb.append("\\00"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * In domain mode an empty login name counts as a failed attempt without touching the server
     * count; in ABS mode nothing changes.
     */
    public void handleEmptyLoginName() {
        if(isABSLogin()) {
            return;
        }
        numberOfRetries++;
    }

    public String getTitleBasedOnLoginMode() {
        return titleBasedOnLoginMode;
    }

    public boolean isInvalidDomainLogin() {
        return invalidDomainLogin;
    }
    
    public boolean isUnexpectedDomainException() {
        return unexpectedDomainException;
    }

    public void setExceptionCaptcha(String exceptionCaptcha) {
        this.exceptionCaptcha = exceptionCaptcha;
    }

    public String getExceptionCaptcha() {
        return exceptionCaptcha;
    }

    public String getDomainLoginName() {
        return domainLoginName;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getPassword() {
        return password;
    }

    public SysUserProfile getSysUser() {
        return sysUser;
    }

    public int getNumberOfRetries() {
        return numberOfRetries;
    }

}
