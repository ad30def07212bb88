/*
 * Checked exception that carries only a message and has no cause.
 */
package obvatia.newprintingengine.exceptions;

public class ReportServerTimeoutException extends Exception {

    public ReportServerTimeoutException(String message) {
        super(message);
    }
}
