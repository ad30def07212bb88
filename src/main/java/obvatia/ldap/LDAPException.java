package obvatia.ldap;

/**
 * The directory can't be used.
 */
public class LDAPException extends Exception {

    public LDAPException(String message, Throwable cause) {
        super(message, cause);
    }
}
