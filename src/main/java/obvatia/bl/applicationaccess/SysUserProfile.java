/*
 * User profile holding a name, a password and the count of incorrect logins since the last
 * password change; identity comes only from PersistentObject's class and ID.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

public class SysUserProfile extends PersistentObject {

    private String name;
    private String password;
    private int incorrectLoginsSincePwChange;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getIncorrectLoginsSincePwChange() {
        return incorrectLoginsSincePwChange;
    }

    public void setIncorrectLoginsSincePwChange(int incorrectLoginsSincePwChange) {
        this.incorrectLoginsSincePwChange = incorrectLoginsSincePwChange;
    }
}
