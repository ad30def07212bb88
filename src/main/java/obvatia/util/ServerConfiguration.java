package obvatia.util;

import java.io.Serializable;

/**
 * An application server the client can connect to.
 */
public class ServerConfiguration implements Serializable {

    private final String hostname;
    private final int port;

    public ServerConfiguration(String hostname, int port) {
        this.hostname = hostname;
        this.port = port;
    }

    public String getHostname() {
        return hostname;
    }

    public int getPort() {
        return port;
    }
}
