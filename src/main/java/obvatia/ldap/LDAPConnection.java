package obvatia.ldap;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * Binds to the directory over JNDI.
 */
public class LDAPConnection {

    /**
     * Binds as the user: by fqDomainName when it is given, else by
     * rdnAttribute=user under the domain.
     *
     * @return the context bound as that user
     * @throws javax.naming.AuthenticationException for a wrong or empty password
     */
    public LdapContext authenticate(String hostPort, String user, String password, String rdnAttribute, String fqDomainName, String domain)
            throws NamingException {
        if (password == null || password.isEmpty()) {
            // a simple bind without a password is an anonymous bind (RFC 4513): it proves nothing
            throw new AuthenticationException("No password for " + user);
        }
        Hashtable<String, String> env = new Hashtable<>();
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        // hostPort is host and port, e.g. "dir.example.org:389".
        env.put(Context.PROVIDER_URL, "ldap://" + hostPort);
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        // Example: rdnAttribute "uid", user "jdoe" and domain "dc=example,dc=org" give
        // "uid=jdoe,dc=example,dc=org".
        env.put(Context.SECURITY_PRINCIPAL, fqDomainName != null ? fqDomainName : rdnAttribute + "=" + user + "," + domain);
        env.put(Context.SECURITY_CREDENTIALS, password);
        // Creating the context connects and binds, so wrong credentials throw
        // AuthenticationException here.
        return new InitialLdapContext(env, null);
    }
}
