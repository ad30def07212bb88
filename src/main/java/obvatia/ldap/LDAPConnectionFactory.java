/*
 * Returns a new LDAPConnection on each call, so callers never share one.
 */
package obvatia.ldap;

public class LDAPConnectionFactory {

    public LDAPConnection getLDAPConnection() {
        return new LDAPConnection();
    }
}
