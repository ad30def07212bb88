/*
 * Eagerly created singleton that holds the current LDAP settings and the JNDI LdapContext; both
 * stay null until their setters run, and every caller of getInstance sees the same values.
 */
package obvatia.ldap;

import obvatia.bl.ldap.LDAPSettings;

import javax.naming.ldap.LdapContext;

/**
 * The LDAP settings in use and the context the directory is searched with.
 */
public class LDAPInfo {

    private static final LDAPInfo INSTANCE = new LDAPInfo();

    private LDAPSettings ldapSettings;
    private LdapContext ldapContext;

    /**
     * Private, so getInstance is the only way to reach the holder.
     */
    private LDAPInfo() {
    }

    public static LDAPInfo getInstance() {
        return INSTANCE;
    }

    public LDAPSettings getLdapSettings() {
        return ldapSettings;
    }

    public void setLdapSettings(LDAPSettings ldapSettings) {
        this.ldapSettings = ldapSettings;
    }

    public LdapContext getLdapContext() {
        return ldapContext;
    }

    public void setLdapContext(LdapContext ldapContext) {
        this.ldapContext = ldapContext;
    }
}
