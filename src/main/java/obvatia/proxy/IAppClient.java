/*
 * Callbacks that a client of the application server implements: checking the version, handling
 * exceptions, holding the available server configurations, and giving its own version.
 */
package obvatia.proxy;

import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ServerConfiguration;

import java.util.List;

/**
 * Callbacks of a client of the application server.
 */
public interface IAppClient {

    void fillAndCheckVersion() throws ServerArchipelException;

    void handleException(Exception e, boolean logOnly, boolean exitOnFinally);

    List<ServerConfiguration> getAvailableServerConfigurations();

    void setAvailableServerConfigurations(List<ServerConfiguration> serverConfigurations);

    String getClientVersion();
}
