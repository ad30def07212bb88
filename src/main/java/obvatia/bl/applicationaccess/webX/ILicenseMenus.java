package obvatia.bl.applicationaccess.webX;

/**
 * The licence's answer for the dialogs of the web client.
 */
public interface ILicenseMenus {

    AccessLevel getAccessLevel(String dialogCode);
}
