/*
 * Wraps the JSF resource handler so that, when a view id resolves to nothing, the lookup is
 * retried under the /xhtml prefix. Both lookups go through the wrapped handler, and the second
 * result is returned as is, even if null.
 */
package obvatia.api;

import jakarta.faces.application.ResourceHandler;
import jakarta.faces.application.ResourceHandlerWrapper;
import jakarta.faces.application.ViewResource;
import jakarta.faces.context.FacesContext;

public class FaceletsResourceHandler extends ResourceHandlerWrapper {

    private static final String CLASSPATH_PREFIX = "/xhtml";

    private final ResourceHandler wrapped;

    public FaceletsResourceHandler(ResourceHandler wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public ResourceHandler getWrapped() {
        return wrapped;
    }

    @Override
    public ViewResource createViewResource(FacesContext ctx, String viewId) {
        // default behaviour present
        ViewResource vr = super.createViewResource(ctx, viewId);
        if (vr != null) {
            return vr;
        }
        // fallback
        String normalized = viewId.startsWith("/") ? viewId : "/" + viewId;
        // For example, page.xhtml and /page.xhtml both become /xhtml/page.xhtml.
        String fallback = CLASSPATH_PREFIX + normalized;

        return super.createViewResource(ctx, fallback);
    }
}
