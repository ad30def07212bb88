/*
 * Serializable bean of directory settings: host and port, the bind account, the RDN attribute, the
 * domain names, and the login and LDAP type codes. It has only plain getters and setters, no
 * checks, and no defaults beyond Java's zero and null.
 */
package obvatia.bl.ldap;

import java.io.Serializable;

/**
 * Where and how domain users are checked. Login type 1 is the ABS login;
 * LDAP type 2 finds users by uid and binds them by their DN.
 */
public class LDAPSettings implements Serializable {

    private String hostname;
    private int portnumber;
    private String bindUsername;
    private String bindPassword;
    private String rdnAttribute;
    private String fqDomainName;
    private String domain;
    /**
     * Both type codes are 0 until set, and the class comment gives meaning only to login type 1
     * and LDAP type 2.
     */
    private int loginType;
    /**
     * The accessors are named getLDAPType and setLDAPType, so JavaBeans introspection and EL see
     * the property as LDAPType, not lDAPType.
     */
    private int LDAPType;

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public int getPortnumber() {
        return portnumber;
    }

    public void setPortnumber(int portnumber) {
        this.portnumber = portnumber;
    }

    public String getBindUsername() {
        return bindUsername;
    }

    public void setBindUsername(String bindUsername) {
        this.bindUsername = bindUsername;
    }

    public String getBindPassword() {
        return bindPassword;
    }

    public void setBindPassword(String bindPassword) {
        this.bindPassword = bindPassword;
    }

    public String getRdnAttribute() {
        return rdnAttribute;
    }

    public void setRdnAttribute(String rdnAttribute) {
        this.rdnAttribute = rdnAttribute;
    }

    public String getFqDomainName() {
        return fqDomainName;
    }

    public void setFqDomainName(String fqDomainName) {
        this.fqDomainName = fqDomainName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLDAPType() {
        return LDAPType;
    }

    public void setLDAPType(int LDAPType) {
        this.LDAPType = LDAPType;
    }
}
