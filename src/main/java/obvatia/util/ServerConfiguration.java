package obvatia.util;

import java.io.Serializable;

/**
 * An application server the client can connect to.
 */
public class ServerConfiguration implements Serializable {

}
