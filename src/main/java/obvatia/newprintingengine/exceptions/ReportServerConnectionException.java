/*
 * Checked exception with a message only, so callers must catch or declare it.
 */
package obvatia.newprintingengine.exceptions;

public class ReportServerConnectionException extends Exception {

    public ReportServerConnectionException(String message) {
        super(message);
    }
}
