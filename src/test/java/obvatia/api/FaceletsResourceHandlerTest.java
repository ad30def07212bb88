/*
 * Checks that FaceletsResourceHandler, wrapping a mocked handler, returns the application's own
 * view when the wrapped handler finds it and otherwise looks the name up under /xhtml/. It also
 * checks that faces-config.xml registers the handler, a phase listener and the message bundle.
 */
package obvatia.api;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import jakarta.faces.application.ResourceHandler;
import jakarta.faces.application.ViewResource;
import jakarta.faces.context.FacesContext;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class FaceletsResourceHandlerTest {

    private final ResourceHandler wrapped = mock(ResourceHandler.class);
    private final FacesContext fc = mock(FacesContext.class);
    private final FaceletsResourceHandler handler = new FaceletsResourceHandler(wrapped);

    @Test
    void missingViewIsServedFromTheLibrarysXhtmlFolder() {
        ViewResource fromLibrary = mock(ViewResource.class);
        // Only the library path is stubbed, so the mock answers null for "scanPanel.xhtml" as
        // given, and the handler has to fall back.
        when(wrapped.createViewResource(fc, "/xhtml/scanPanel.xhtml")).thenReturn(fromLibrary);

        assertSame(fromLibrary, handler.createViewResource(fc, "scanPanel.xhtml"));
    }

    @Test
    void viewOfTheApplicationComesFirst() {
        ViewResource own = mock(ViewResource.class);
        when(wrapped.createViewResource(fc, "/scanPanel.xhtml")).thenReturn(own);

        assertSame(own, handler.createViewResource(fc, "/scanPanel.xhtml"));
        // The fallback lookup must not happen once the first lookup has found a view.
        verify(wrapped, never()).createViewResource(fc, "/xhtml/scanPanel.xhtml");
    }

    @Test
    void facesConfigRegistersHandlerListenerAndBundle() throws Exception {
        try (InputStream in = getClass().getResourceAsStream("/META-INF/faces-config.xml")) {
            String config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // These are plain substring checks, so each element must appear exactly as written,
            // with no whitespace inside the tags.
            assertTrue(config.contains("<resource-handler>obvatia.api.FaceletsResourceHandler</resource-handler>"));
            assertTrue(config.contains("<phase-listener>obvatia.x.listener.DebugLifeCycleListener</phase-listener>"));
            assertTrue(config.contains("<message-bundle>WebClientX_General_Res</message-bundle>"));
        }
    }
}
