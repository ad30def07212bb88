/*
 * Drives LDAPLoginWebHelper against an in-memory LDAP directory on loopback port 10389 and a spied
 * WebClientProxyAppServer. The proxy's authentication manager serves one LDAPSettings entry that
 * each test may alter. The tests cover domain logins, the failed-login count and captcha limit,
 * the switch to the ABS login, the messages posted to the faces context, LDAP type 2 lookups and
 * the captcha check over HTTPS. The directory is started once for the class, while each test gets
 * a fresh faces context.
 */
package obvatia.x.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.spy;

import obvatia.bl.ldap.LDAPSettings;
import obvatia.ldap.LDAPInfo;
import obvatia.proxy.AuthenticationMgr;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.stubs.CaptchaVerifyStandIn;
import obvatia.stubs.DirectoryStandIn;
import obvatia.x.FacesMock;

import com.sun.net.httpserver.HttpsServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class LDAPLoginWebHelperTest {

    private static InMemoryDirectoryServer directory;
    private WebClientProxyAppServer proxy;

    @BeforeAll
    static void startDirectory() throws Exception {
        // The port is fixed, so it must be free while the class runs. The directory is shared by
        // all tests and shut down only after the last one.
        directory = DirectoryStandIn.start(10389);
    }

    @AfterAll
    static void stopDirectory() {
        directory.shutDown(true);
    }

    @BeforeEach
    void setUp() {
        FacesMock.start(Locale.ENGLISH);
        // LDAPInfo is reached through getInstance and so outlives a single test. Clearing its LDAP
        // context keeps one test's connection from reaching the next.
        LDAPInfo.getInstance().setLdapContext(null);
    }

    @AfterEach
    void tearDown() {
        FacesMock.stop();
    }

    /** The helper on the app server stand-in, its LDAP settings changed as given. */
    private LDAPLoginWebHelper helper(int maxRetries, Consumer<LDAPSettings> change) throws Exception {
        // Proxy and manager are Mockito spies, so only getAuthenticationMgr and
        // getLDAPSettings(null) are replaced. Every other call still runs the code that reads
        // appserver.properties.
        proxy = spy(new WebClientProxyAppServer());
        AuthenticationMgr mgr = spy(proxy.getAuthenticationMgr());
        // The manager builds a new LDAPSettings on every call, so the change is applied to this
        // one instance, which is then returned each time. Without that, later calls would see the
        // unchanged properties.
        LDAPSettings settings = mgr.getLDAPSettings(null).get(0);
        change.accept(settings);
        doReturn(List.of(settings)).when(mgr).getLDAPSettings(null);
        doReturn(mgr).when(proxy).getAuthenticationMgr();
        // The spies are wired before construction because, as the wrong-bind-password test shows,
        // building the helper already uses the settings and can post a message. The proxy field
        // lets tests read failed-login counts through the spied manager.
        return new LDAPLoginWebHelper(proxy, null, maxRetries);
    }

    @Test
    void goodDomainLoginGivesTheLinkedSystemUserAndResetsFailedLogins() throws Exception {
        LDAPLoginWebHelper helper = helper(3, s -> { });
        assertEquals("Domain login - Login", helper.getTitleBasedOnLoginMode());
        assertFalse(helper.hasValidUserPassLDAP(false, "jdoe", "wrong"));
        // The failed count is kept under the upper-cased domain user. The manager gives -1 for a
        // user with no domainuser entry, so 1 also shows this user is linked.
        assertEquals(1, proxy.getAuthenticationMgr().getIncorrectLoginsSincePwChange("JDOE"));

        assertTrue(helper.hasValidUserPassLDAP(false, "jdoe", "domainpw"));
        assertEquals("JOHN", helper.getLoginName());
        assertEquals("john", helper.getPassword());
        // A good login yields the linked system user's name and password from
        // appserver.properties, and the failed count drops back to 0.
        assertEquals(0, proxy.getAuthenticationMgr().getIncorrectLoginsSincePwChange("JDOE"));
    }

    @Test
    void pastTheLimitACaptchaIsAskedAndASolvedOneLetsTheLoginThrough() throws Exception {
        LDAPLoginWebHelper helper = helper(1, s -> { });
        // With maxRetries 1 the first wrong password only counts. The second, now past the limit,
        // sets FAILEDLOGINNEEDSCAPTCHA.
        assertFalse(helper.hasValidUserPassLDAP(false, "jdoe", "wrong"));
        assertNull(helper.getExceptionCaptcha());
        assertFalse(helper.hasValidUserPassLDAP(false, "jdoe", "wrong"));
        assertEquals("FAILEDLOGINNEEDSCAPTCHA", helper.getExceptionCaptcha());

        // Once past the limit even the right password fails with MAXRETRIESREACHED, until the
        // first argument reports a solved captcha.
        assertFalse(helper.hasValidUserPassLDAP(false, "jdoe", "domainpw"));
        assertEquals("MAXRETRIESREACHED", helper.getExceptionCaptcha());
        assertTrue(helper.hasValidUserPassLDAP(true, "jdoe", "domainpw"));
    }

    @Test
    void unknownDomainUserSwitchesToTheABSLogin() throws Exception {
        LDAPLoginWebHelper helper = helper(3, s -> { });
        // A user with no directory entry gets the unknown-user message and turns on the ABS login.
        // The title changes only after updateTitleBasedOnLoginMode, and a plain system user name
        // and password is then accepted.
        assertFalse(helper.hasValidUserPassLDAP(false, "stranger", "x"));
        assertEquals("Unknown domain user, please log in with your ABSSolute user.", FacesMock.MESSAGES.get(0).getSummary());
        assertTrue(helper.isABSLogin());
        helper.updateTitleBasedOnLoginMode();
        assertEquals("ABSSolute login - Login", helper.getTitleBasedOnLoginMode());
        assertTrue(helper.hasValidUserPassLDAP(false, "ADMIN", "admin"));
    }

    @Test
    void domainUserWithoutSystemUserIsWarned() throws Exception {
        LDAPLoginWebHelper helper = helper(3, s -> { });
        // This user binds in the directory but has no domainuser entry, so no system user is
        // found. The login fails with a warning and leaves the login name empty rather than null.
        assertFalse(helper.hasValidUserPassLDAP(false, "nosys", "nosyspw"));
        assertEquals("Your domain login is valid, but no ABSSolute user is linked to it.", FacesMock.MESSAGES.get(0).getSummary());
        assertEquals("", helper.getLoginName());
    }

    @Test
    void unknownEntryOrEmptyPasswordFails() throws Exception {
        LDAPLoginWebHelper helper = helper(3, s -> { });
        // A blank password is refused with a message and does not mark an invalid domain login.
        // The user that the type-2 test logs in by uid fails under the default settings and does
        // set that flag.
        assertFalse(helper.hasValidUserPassLDAP(false, "jdoe", " "));
        assertEquals("The password is required.", FacesMock.MESSAGES.get(0).getSummary());
        assertFalse(helper.isInvalidDomainLogin());
        assertFalse(helper.hasValidUserPassLDAP(false, "asmith", "smithpw"));
        assertTrue(helper.isInvalidDomainLogin());
    }

    @Test
    void wrongBindPasswordAtStartSwitchesToTheABSLogin() throws Exception {
        // A wrong bind password makes construction set LDAPInfo's settings to login type 1 and
        // post the bind-user message. The title already reads as the ABS login without a call to
        // updateTitleBasedOnLoginMode.
        LDAPLoginWebHelper helper = helper(3, s -> s.setBindPassword("wrong"));
        assertEquals(1, LDAPInfo.getInstance().getLdapSettings().getLoginType());
        assertEquals("The bind user of the LDAP settings cannot log in, please log in with your ABSSolute user.",
                FacesMock.MESSAGES.get(0).getSummary());
        assertEquals("ABSSolute login - Login", helper.getTitleBasedOnLoginMode());
        // An empty bind password posts a second message equal to the first.
        helper(3, s -> s.setBindPassword(""));
        assertEquals(FacesMock.MESSAGES.get(0).getSummary(), FacesMock.MESSAGES.get(1).getSummary());
    }

    @Test
    void ldapType2FindsTheUserByUidAndBindsByItsDN() throws Exception {
        // With LDAP type 2 and rdn attribute cn, the user is found by uid and bound by its DN, and
        // the linked system user comes back.
        LDAPLoginWebHelper helper = helper(3, s -> {
            s.setLDAPType(2);
            s.setRdnAttribute("cn");
        });
        assertTrue(helper.hasValidUserPassLDAP(false, "asmith", "smithpw"));
        assertEquals("ADMIN", helper.getLoginName());
    }

    @Test
    void captchaIsCheckedByTheVerifyService() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress for the
        // URL.
        HttpsServer captcha = CaptchaVerifyStandIn.start(0, "site-secret");
        try {
            helper(3, s -> { });
            // The verify URL comes from this faces init parameter, so pointing it at the local
            // HTTPS server routes the check there.
            FacesMock.INIT_PARAMETERS.put("urlCheckGoogleCaptcha",
                    "https://localhost:" + captcha.getAddress().getPort() + CaptchaVerifyStandIn.PATH);
            assertTrue(UtilsSecurity.isValidCaptchaResponse("solved", "site-secret"));
            // An empty response, another secret, or a path the server does not serve each yield
            // false rather than an exception.
            assertFalse(UtilsSecurity.isValidCaptchaResponse("", "site-secret"));
            assertFalse(UtilsSecurity.isValidCaptchaResponse("solved", "other-secret"));
            FacesMock.INIT_PARAMETERS.put("urlCheckGoogleCaptcha", "https://localhost:" + captcha.getAddress().getPort() + "/none");
            assertFalse(UtilsSecurity.isValidCaptchaResponse("solved", "site-secret"));
        } finally {
            captcha.stop(0);
        }
    }
}
