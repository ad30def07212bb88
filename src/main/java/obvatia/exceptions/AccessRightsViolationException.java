/*
 * ServerArchipelException subtype that is built from a message only.
 */
package obvatia.exceptions;

public class AccessRightsViolationException extends ServerArchipelException {

    public AccessRightsViolationException(String message) {
        super(message);
    }
}
