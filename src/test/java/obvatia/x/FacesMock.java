/*
 * FacesMock extends FacesContext only to reach its protected static setCurrentInstance; it is
 * never instantiated. start() empties the static collections, wires a graph of Mockito mocks whose
 * answers read and write them, and installs the mock as the current instance for this thread.
 * stop() removes it again. Code under test sees the context only between these two calls.
 */
package obvatia.x;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import jakarta.faces.application.Application;
import jakarta.faces.application.FacesMessage;
import jakarta.faces.component.UIViewRoot;
import jakarta.faces.context.ExternalContext;
import jakarta.faces.context.FacesContext;
import jakarta.servlet.ServletContext;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A mocked current FacesContext: the view in a locale, the session's
 * attributes in a map, the added messages in a list.
 */
public abstract class FacesMock extends FacesContext {

    /**
     * These are static and shared by every test; start() empties them, so each test begins with
     * none.
     */
    public static final Map<String, Object> SESSION = new HashMap<>();
    public static final Map<String, String> INIT_PARAMETERS = new HashMap<>();
    public static final List<FacesMessage> MESSAGES = new ArrayList<>();

    public static FacesContext start(Locale locale) {
        SESSION.clear();
        INIT_PARAMETERS.clear();
        MESSAGES.clear();
        FacesContext fc = mock(FacesContext.class);
        ExternalContext ec = mock(ExternalContext.class);
        UIViewRoot root = mock(UIViewRoot.class);
        HttpServletRequest request = mock(HttpServletRequest.class);
        HttpSession session = mock(HttpSession.class);
        Application application = mock(Application.class);
        when(fc.getExternalContext()).thenReturn(ec);
        when(fc.getViewRoot()).thenReturn(root);
        when(fc.getApplication()).thenReturn(application);
        when(fc.getMessageList()).thenReturn(MESSAGES);
        // Argument 1 is the FacesMessage; the client id in argument 0 is dropped.
        doAnswer(i -> MESSAGES.add(i.getArgument(1))).when(fc).addMessage(any(), any());
        when(root.getLocale()).thenReturn(locale);
        when(application.getMessageBundle()).thenReturn("WebClientX_General_Res");
        when(ec.getRequest()).thenReturn(request);
        when(ec.getRequestLocale()).thenReturn(locale);
        when(ec.getContext()).thenReturn(mock(ServletContext.class));
        // A parameter missing from the map gives null.
        when(ec.getInitParameter(anyString())).thenAnswer(i -> INIT_PARAMETERS.get(i.getArgument(0)));
        when(request.getSession()).thenReturn(session);
        when(session.getAttribute(anyString())).thenAnswer(i -> SESSION.get(i.getArgument(0)));
        // Writes go through to SESSION, so a session attribute set in one call is seen by later
        // calls in the same test.
        doAnswer(i -> SESSION.put(i.getArgument(0), i.getArgument(1))).when(session).setAttribute(anyString(), any());
        doAnswer(i -> SESSION.remove(i.getArgument(0))).when(session).removeAttribute(anyString());
        // The keys are copied before enumerating, so attributes can be removed while iterating
        // without a ConcurrentModificationException.
        when(session.getAttributeNames()).thenAnswer(i -> Collections.enumeration(new ArrayList<>(SESSION.keySet())));
        setCurrentInstance(fc);
        return fc;
    }

    public static void stop() {
        // Clearing the current instance keeps the mock from leaking into the next test on this
        // thread.
        setCurrentInstance(null);
    }
}
