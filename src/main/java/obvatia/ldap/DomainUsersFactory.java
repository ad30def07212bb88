/*
 * Returns a new DomainUsers object on every call rather than a shared one.
 */
package obvatia.ldap;

public class DomainUsersFactory {

    public DomainUsers getDomainUsers() {
        return new DomainUsers();
    }
}
