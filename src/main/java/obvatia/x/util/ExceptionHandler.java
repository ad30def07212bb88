/*
 * Turns an exception into one localized JSF message and an error log entry. The two shorter
 * overloads take the text from the exception and the FacesContext from the current request, then
 * delegate to the four-argument form. That form picks a message key by exception type, applies the
 * severity, adds the message unless one with the same summary is already queued, and logs with the
 * stack trace.
 */
package obvatia.x.util;

import obvatia.exceptions.AccessRightsViolationException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.AppServerNotFoundException;

import jakarta.faces.application.FacesMessage;
import jakarta.faces.context.FacesContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExceptionHandler {

    private static final Logger LOGGER = LogManager.getLogger();

    private ExceptionHandler() {
        // nothing to do
    }

    public static void handleException(Throwable ex) {
        handleException(ex.getMessage(), ex);
    }

    public static void handleException(String message, Throwable ex) {
        handleException(message, ex, FacesContext.getCurrentInstance(), null);
    }

    public static void handleException(String message, Throwable ex, FacesContext fc, FacesMessage.Severity severity) {
        FacesMessage fm;
        // Checks run in this order and the first matching type wins; access violations always
        // become SEVERITY_ERROR, replacing any severity the caller passed.
        if (ex instanceof AccessRightsViolationException) {
            fm = UtilResources.getMessageFromResourceFile(IResourceFileBasic.GENERAL, "error.readonly.notAllowedToModify");
            severity = FacesMessage.SEVERITY_ERROR;
        } else if (ex instanceof ServerArchipelException) {
            fm = UtilResources.getMessageFromResourceFile(IResourceFileBasic.GENERAL, "error.unexpected.problem.on.server");
        } else if (ex instanceof AppServerNotFoundException) {
            fm = UtilResources.getMessageFromResourceFile(IResourceFileBasic.GENERAL, "error.appserver.could.not.connect");
        } else {
            fm = UtilResources.getMessageFromResourceFile(IResourceFileBasic.GENERAL, "error.appserver.cannotprocessrequest");
        }
        // A null severity keeps whatever severity the message had from the resource lookup.
        if (severity != null) {
            fm.setSeverity(severity);
        }
        // Messages with a null summary are skipped in the comparison, so repeated failures in one
        // request show one message per summary.
        if (!fc.getMessageList().stream().filter(p -> p.getSummary() != null).anyMatch(p -> p.getSummary().equals(fm.getSummary()))) {
        fc.addMessage(null, fm);
        }
        LOGGER.error("Cannot process your request : {} Exception message: {}", message, ex.getMessage(), ex);
    }
}
