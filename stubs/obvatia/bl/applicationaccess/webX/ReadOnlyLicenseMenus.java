/*
 * Stand-in for the licence answer of the ABSSolute licence server: it grants
 * every dialog read-only use and nothing more.
 */
package obvatia.bl.applicationaccess.webX;

import jakarta.enterprise.context.ApplicationScoped;

import java.io.Serializable;

@ApplicationScoped
public class ReadOnlyLicenseMenus implements ILicenseMenus, Serializable {

    @Override
    public AccessLevel getAccessLevel(String dialogCode) {
        return AccessLevel.READ_ONLY;
    }
}
