/*
 * Holds one shared IAppClient instance and the list of server configurations that callers store on
 * it. The holder class builds the instance the first time getInstance runs, and the list stays
 * null until setAvailableServerConfigurations is called.
 */
package obvatia.x.util;

import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.IAppClient;
import obvatia.util.ServerConfiguration;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AppClient implements IAppClient {

    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Holder idiom: the JVM initializes this nested class, and so creates the instance, only on
     * the first getInstance call, and class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final AppClient INSTANCE = new AppClient();
    }

    private List<ServerConfiguration> availableServerConfigurations;

    private AppClient() {
    }

    public static AppClient getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void fillAndCheckVersion() throws ServerArchipelException {
    }

    @Override
    public void handleException(Exception e, boolean logOnly, boolean exitOnFinally) {
        LOGGER.error(e);
    }

    @Override
    public List<ServerConfiguration> getAvailableServerConfigurations() {
        // Returns the stored reference itself, so changes a caller makes to the list are seen by
        // every other user of this instance.
        return availableServerConfigurations;
    }

    @Override
    public void setAvailableServerConfigurations(List<ServerConfiguration> serverConfigurations) {
        this.availableServerConfigurations = serverConfigurations;
    }

    @Override
    public String getClientVersion() {
        return null;
    }
}
