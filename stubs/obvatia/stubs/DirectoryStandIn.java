/*
 * Stand-in for the domain controller: UnboundID's in-memory directory server,
 * listening on this machine, loaded from directory.ldif beside it.
 */
package obvatia.stubs;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

import java.net.InetAddress;

public class DirectoryStandIn {

    private DirectoryStandIn() {
    }

    public static InMemoryDirectoryServer start(int port) throws com.unboundid.ldap.sdk.LDAPException {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=obvatia,dc=test");
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), port, null));
        InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
        server.importFromLDIF(true, new LDIFReader(DirectoryStandIn.class.getResourceAsStream("directory.ldif")));
        server.startListening();
        return server;
    }
}
