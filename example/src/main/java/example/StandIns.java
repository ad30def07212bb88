/*
 * Servlet context listener that, at application start, launches an in-memory LDAP directory on
 * port 10389 and an HTTPS captcha verify server on 8443. It also publishes one shared
 * application-server proxy and the library version as context attributes, and it stops both
 * servers at shutdown.
 */
package example;

import obvatia.api.ManifestWebClientApiDummy;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.stubs.CaptchaVerifyStandIn;
import obvatia.stubs.DirectoryStandIn;
import obvatia.x.util.Constants;

import com.sun.net.httpserver.HttpsServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletContextEvent;
import jakarta.servlet.ServletContextListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Starts the stand-ins of stubs/ (directory, captcha verify service, one
 * application server for all sessions) and publishes the library's version.
 */
public class StandIns implements ServletContextListener {

    /**
     * Context attribute name under which LoginBean finds the proxy.
     */
    public static final String APP_SERVER = "appServer";
    private static final Logger LOGGER = LogManager.getLogger();

    private InMemoryDirectoryServer directory;
    private HttpsServer captcha;

    @Override
    public void contextInitialized(ServletContextEvent sce) {
        ServletContext context = sce.getServletContext();
        try {
            directory = DirectoryStandIn.start(10389);
            captcha = CaptchaVerifyStandIn.start(8443, context.getInitParameter("captchaSecret"));
        } catch (Exception e) {
            // The exception leaves the listener, so the web application fails to start.
            throw new IllegalStateException("Cannot start the stand-ins", e);
        }
        context.setAttribute(APP_SERVER, new WebClientProxyAppServer());
        // Taken from the Implementation-Version in the manifest of that class's package, or null
        // if the manifest has none.
        context.setAttribute(Constants.KEY_VERSION_FULL, ManifestWebClientApiDummy.class.getPackage().getImplementationVersion());
        LOGGER.info("Stand-ins started, library version {}", context.getAttribute(Constants.KEY_VERSION_FULL));
    }

    @Override
    public void contextDestroyed(ServletContextEvent sce) {
        // shutDown(true) also closes client connections, and stop(0) stops without waiting for
        // exchanges to finish.
        directory.shutDown(true);
        captcha.stop(0);
    }
}
