/*
 * Logs a report-server failure and queues one fixed localized message for it. The shorter
 * overloads fill in the exception message as text and the current FacesContext, passing on the
 * given severity or null. The known connection, not-found and timeout exceptions are logged with
 * their message only, anything else with the caller's text and full stack trace; every type ends
 * in the same "error.reportserver.connect" message.
 */
package obvatia.x.util;

import obvatia.newprintingengine.exceptions.ReportServerConnectionException;
import obvatia.newprintingengine.exceptions.ReportServerTimeoutException;
import obvatia.reportserver.ReportServerNotFoundException;

import jakarta.faces.application.FacesMessage;
import jakarta.faces.context.FacesContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Utility to display the message for the exceptions thrown due to the failure
 * in report server
 */

public class ReportServerExceptionHandler {

    private static final Logger LOGGER = LogManager.getLogger();

    public static void handleException(Throwable ex) {
        handleException(ex.getMessage(), ex);
    }

    public static void handleException(String message, Throwable ex) {
        handleException(message, ex, FacesContext.getCurrentInstance(), null);
    }

    public static void handleException(Throwable ex, FacesMessage.Severity severity) {
        handleException(ex.getMessage(), ex, FacesContext.getCurrentInstance(), severity);
    }

    public static void handleException(String message, Throwable ex, FacesContext fc, FacesMessage.Severity severity) {
        if (ex instanceof ReportServerConnectionException) {
             LOGGER.error("ReportServerConnectionException occurred: {}", ex.getMessage());
        } else if (ex instanceof ReportServerNotFoundException) {
             LOGGER.error("ReportServerNotFoundException occurred: {}", ex.getMessage());
        } else if (ex instanceof ReportServerTimeoutException) {
             LOGGER.error("ReportServerTimeoutException occurred: {}", ex.getMessage());
        } else{
            LOGGER.error("Report server error : {} Exception message: {}", message, ex.getMessage(), ex);
        }

        FacesMessage fm = UtilResources.getMessageFromResourceFile(IResourceFileBasic.GENERAL, "error.reportserver.connect");

        // Null keeps the severity the message had from the resource lookup.
        if (severity != null) {
             fm.setSeverity(severity);
        }
        // Added on every call with no check for an equal message already queued, so repeated
        // failures add repeated messages.
        fc.addMessage(null, fm);
    }
}
