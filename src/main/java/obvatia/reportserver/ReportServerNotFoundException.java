/*
 * Checked exception built from a message alone, without a cause.
 */
package obvatia.reportserver;

public class ReportServerNotFoundException extends Exception {

    public ReportServerNotFoundException(String message) {
        super(message);
    }
}
