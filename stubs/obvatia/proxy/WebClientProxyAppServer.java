/*
 * Stand-in for the web client's proxy of the ABSSolute application server.
 * It works on the data of appserver.properties beside it, in memory.
 */
package obvatia.proxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class WebClientProxyAppServer implements Serializable {

    private static final Logger LOGGER = LogManager.getLogger();

    private final Properties data = new Properties();
    private final AuthenticationMgr authenticationMgr;
    private final AppServer appServer;
    private boolean loggedIn = true;

    public WebClientProxyAppServer() {
        try (InputStream in = getClass().getResourceAsStream("appserver.properties")) {
            data.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        authenticationMgr = new AuthenticationMgr(data);
        appServer = new AppServer(data);
    }

    public int getIntegerSettingValue(String name) {
        return Integer.parseInt(data.getProperty("setting." + name));
    }

    public String getSysUserName(long sysUserID) {
        return data.getProperty("sysuser." + sysUserID + ".name");
    }

    public void logout() {
        LOGGER.info("Logged out from the application server, was logged in: {}", loggedIn);
        loggedIn = false;
    }

    public AuthenticationMgr getAuthenticationMgr() {
        return authenticationMgr;
    }

    public AppServer getAppServer() {
        return appServer;
    }
}
