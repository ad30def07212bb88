/*
 * Stand-in for the authentication manager of the ABSSolute application server:
 * system users, the domain users linked to them, their failed logins and the
 * LDAP settings, from the data of appserver.properties, kept in memory.
 */
package obvatia.proxy;

import obvatia.bl.applicationaccess.SysUserProfile;
import obvatia.bl.ldap.LDAPSettings;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AuthenticationMgr implements Serializable {

    private final Properties data;
    private final Map<String, Integer> incorrectLogins = new HashMap<>();

    AuthenticationMgr(Properties data) {
        this.data = data;
    }

    public boolean isLDAPModule() {
        return Boolean.parseBoolean(data.getProperty("ldap.module"));
    }

    /**
     * @param name of the settings, null for all
     */
    public List<LDAPSettings> getLDAPSettings(String name) {
        LDAPSettings settings = new LDAPSettings();
        settings.setHostname(data.getProperty("ldap.hostname"));
        settings.setPortnumber(Integer.parseInt(data.getProperty("ldap.portnumber")));
        settings.setBindUsername(data.getProperty("ldap.bindUsername"));
        settings.setBindPassword(data.getProperty("ldap.bindPassword"));
        settings.setRdnAttribute(data.getProperty("ldap.rdnAttribute"));
        settings.setFqDomainName(data.getProperty("ldap.fqDomainName"));
        settings.setDomain(data.getProperty("ldap.domain"));
        settings.setLoginType(Integer.parseInt(data.getProperty("ldap.loginType")));
        settings.setLDAPType(Integer.parseInt(data.getProperty("ldap.ldapType")));
        return List.of(settings);
    }

    /**
     * @return -1 for a domain user the server doesn't know
     */
    public int getIncorrectLoginsSincePwChange(String domainUser) {
        return data.containsKey("domainuser." + domainUser) ? incorrectLogins.getOrDefault(domainUser, 0) : -1;
    }

    public void increaseFailedLogins(String domainUser) {
        incorrectLogins.merge(domainUser, 1, Integer::sum);
    }

    /**
     * @return the system user linked to the domain user, null for none
     */
    public SysUserProfile getUserCredentialsForDomainLoginOrSSO(String domainUser) {
        String sysUserId = data.getProperty("domainuser." + domainUser, "");
        if (sysUserId.isEmpty()) {
            return null;
        }
        SysUserProfile sysUser = sysUser(sysUserId);
        sysUser.setIncorrectLoginsSincePwChange(getIncorrectLoginsSincePwChange(domainUser));
        return sysUser;
    }

    /**
     * The ABS login: the system user with that name and password, null for none.
     */
    public SysUserProfile login(String name, String password) {
        for (String key : data.stringPropertyNames()) {
            String id = key.replaceAll("^sysuser\\.(\\d+)\\.name$", "$1");
            if (!id.equals(key) && data.getProperty(key).equalsIgnoreCase(name) && data.getProperty("sysuser." + id + ".password").equals(password)) {
                return sysUser(id);
            }
        }
        return null;
    }

    private SysUserProfile sysUser(String id) {
        SysUserProfile sysUser = new SysUserProfile();
        sysUser.setID(Long.parseLong(id));
        sysUser.setName(data.getProperty("sysuser." + id + ".name"));
        sysUser.setPassword(data.getProperty("sysuser." + id + ".password"));
        return sysUser;
    }

    public void resetIncorrectLogins(long sysUserId) {
        incorrectLogins.keySet().removeIf(domainUser -> data.getProperty("domainuser." + domainUser, "").equals(String.valueOf(sysUserId)));
    }
}
