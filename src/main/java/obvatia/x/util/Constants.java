/*
 * Collects string keys, outcome names and two int settings as public static final fields; the
 * class has no methods.
 */
package obvatia.x.util;

public class Constants {

    /**
     * The value of this key is the same as its constant name, while most other keys here use a
     * different spelling, so a search by value must use the string itself.
     */
    public static final String KEY_PROXYAPPSERVER                  = "KEY_PROXYAPPSERVER";
    public static final String KEY_INVALIDVERSION                  = "invalidVersionFound";
    public static final String KEY_VERSION                         = "version";
    public static final String KEY_VERSION_FULL                    = "versionFull";
    /**
     * The stored text differs from the constant name, which matters when the key is looked up by
     * its literal value.
     */
    public static final String KEY_COMMUNICATION_OK                = "communication_with_ABS_server_is_ok";

    public static final String KEY_CURRENT_BUSINESSUNIT            = "currentBusinessUnit";
    public static final String KEY_CURRENT_WORKSTATION_ID          = "workstation_id";
    public static final String KEY_CURRENT_LANGUAGE                = "currentLanguage";
    public static final String KEY_CURRENT_WORKSPOT                = "current_workspot";
    public static final String KEY_SYSTEMUSER                      = "systemuser";
    public static final String KEY_WORKSTATION                     = "workstation";
    public static final String KEY_WORKSTATION_DESC                = "workstation_desc";
    public static final String KEY_WS_TIMEZONE                     = "ws_timezone";

    public static final String KEY_WORKSPOT_CHANGED                = "workspotChanged";
    public static final String KEY_BU_CHANGED                      = "buChanged";
    /**
     * Unlike its neighbours this name has no KEY_ prefix, though its value is a plain key string
     * like the others.
     */
    public static final String VIEWS_WHICH_NEEDS_MENU_RELOAD       = "viewMenuReload";
    
    public static final String KEY_LIST_FORM_PRINT_CONFIG          = "listFormPrintConfig";
    
    /**
     * Key to indicate that the logged in user is not the same as the user of the current context.
     */
    public static final String DIFFERENT_USERS = "differentUsers";
    
    /* 1 or 0 to turn on or off debugging */
    public static final int DEBUG = 1;
    
    /* ************************** OutCome ******************************* */
    public static final String CASE_LOGGEDOFF               = "loggedoff";
    public static final String CASE_DASHBOARD               = "dashboard";
    public static final String CASE_BUSINESSUNIT_SELECTION  = "selectBusinessUnit";
    public static final String CASE_WORKSTATION_SELECTION   = "selectWorkstation";
                
    /**
     * Plain count of failed login attempts per user, kept as an int; nothing in this class reads
     * it.
     */
    public static final int DEFAULT_MAX_FAILED_LOGINS_PER_USER = 10;
}
