/*
 * Checks how ExceptionHandler, ReportServerExceptionHandler and Utils turn exceptions and bundle
 * keys into faces messages, read back from FacesMock.MESSAGES under a fresh English context per
 * test. It covers the text chosen per exception type and a read-only violation reported once as an
 * error. It also covers a report server message that keeps the severity passed in and carries its
 * text in the detail, and keyed messages with arguments.
 */
package obvatia.x.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.exceptions.AccessRightsViolationException;
import obvatia.exceptions.ServerArchipelException;
import obvatia.newprintingengine.exceptions.ReportServerTimeoutException;
import obvatia.proxy.AppServerNotFoundException;
import obvatia.x.FacesMock;

import jakarta.faces.application.FacesMessage;

import java.util.Locale;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MessagesTest {

    @BeforeEach
    void setUp() {
        FacesMock.start(Locale.ENGLISH);
    }

    @AfterEach
    void tearDown() {
        FacesMock.stop();
    }

    /**
     * Asserts that exactly one message was posted before returning it, so each call rechecks the
     * count.
     */
    private FacesMessage only() {
        assertEquals(1, FacesMock.MESSAGES.size());
        return FacesMock.MESSAGES.get(0);
    }

    @Test
    void eachExceptionTypeGivesItsBundleText() {
        ExceptionHandler.handleException(new ServerArchipelException("down"));
        ExceptionHandler.handleException(new AppServerNotFoundException("gone"));
        // An exception type with no text of its own falls back to the general cannot-be-processed
        // message.
        ExceptionHandler.handleException(new IllegalStateException("bug"));
        assertEquals("Unexpected problem on the server.", FacesMock.MESSAGES.get(0).getSummary());
        assertEquals("Could not connect to the application server.", FacesMock.MESSAGES.get(1).getSummary());
        assertEquals("The request cannot be processed.", FacesMock.MESSAGES.get(2).getSummary());
    }

    @Test
    void readOnlyViolationIsAnErrorShownOnce() {
        ExceptionHandler.handleException(new AccessRightsViolationException("read only"));
        // The second read-only violation, passed with its own text, adds no message, so only the
        // first one remains.
        ExceptionHandler.handleException("again", new AccessRightsViolationException("read only"));
        assertEquals("You are not allowed to modify: read-only access.", only().getSummary());
        assertEquals(FacesMessage.SEVERITY_ERROR, only().getSeverity());
    }

    @Test
    void reportServerProblemKeepsTheSeverityAsked() {
        ReportServerExceptionHandler.handleException(new ReportServerTimeoutException("slow"), FacesMessage.SEVERITY_WARN);
        assertEquals("Could not connect to the report server.", only().getDetail());
        assertEquals(FacesMessage.SEVERITY_WARN, only().getSeverity());
    }

    @Test
    void messagesByKey() {
        // The two trailing arguments fill the placeholders of item.locked in the TestMessages
        // bundle, in order, and the message is added as an error.
        Utils.addFormattedErrorMessage("TestMessages", "item.locked", "form", "4711", "JOHN");
        assertEquals("Item 4711 is locked by JOHN.", only().getSummary());
        assertEquals(FacesMessage.SEVERITY_ERROR, only().getSeverity());

        // Like the report server handler, this puts the bundle text in the detail, not the
        // summary.
        FacesMessage fm = Utils.createErrorFacesMessage("error.reportserver.connect");
        assertEquals("Could not connect to the report server.", fm.getDetail());
        assertEquals(FacesMessage.SEVERITY_ERROR, fm.getSeverity());
    }
}
