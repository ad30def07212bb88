/*
 * Cdi registers itself as an extension, so Weld calls addViewContext after bean discovery and the
 * instance becomes the context for ViewScoped. View-scoped beans then live in the view map until
 * newView or destroy removes them. The request, session and conversation contexts are bound to
 * in-memory maps. get(Class) resolves beans, and close shuts the container down.
 */
package obvatia.x;

import obvatia.x.controller.SessionParam;
import obvatia.x.interceptors.SaveValuesInterceptor;

import jakarta.enterprise.context.spi.AlterableContext;
import jakarta.enterprise.context.spi.Contextual;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.event.Observes;
import jakarta.enterprise.inject.spi.AfterBeanDiscovery;
import jakarta.enterprise.inject.spi.Extension;
import jakarta.faces.view.ViewScoped;

import java.lang.annotation.Annotation;
import java.util.HashMap;
import java.util.Map;

import org.jboss.weld.context.bound.BoundConversationContext;
import org.jboss.weld.context.bound.BoundLiteral;
import org.jboss.weld.context.bound.BoundRequestContext;
import org.jboss.weld.context.bound.BoundSessionContext;
import org.jboss.weld.context.bound.MutableBoundRequest;
import org.jboss.weld.environment.se.Weld;
import org.jboss.weld.environment.se.WeldContainer;

/**
 * Weld with the given beans, SessionParam and the interceptor, enabled as a web application's
 * beans.xml does, request, session and conversation contexts active, and a
 * view context that {@link #newView()} starts anew.
 */
public class Cdi implements Extension, AlterableContext, AutoCloseable {

    /**
     * One instance per bean, created on first use and kept until the map is cleared or the bean is
     * destroyed.
     */
    private final Map<Contextual<?>, Object> view = new HashMap<>();
    private final WeldContainer container;

    public Cdi(Class<?>... beanClasses) {
        // disableDiscovery stops any classpath scanning, so only the listed classes become beans.
        // interceptors() enables the interceptor the way a beans.xml would, and addExtension must
        // come before initialize so the observer runs during bootstrap.
        container = new Weld().disableDiscovery().beanClasses(beanClasses).addBeanClasses(SaveValuesInterceptor.class, SessionParam.class)
                .interceptors(SaveValuesInterceptor.class).addExtension(this).initialize();
        Map<String, Object> request = new HashMap<>();
        Map<String, Object> session = new HashMap<>();
        BoundRequestContext requestContext = bound(BoundRequestContext.class);
        requestContext.associate(request);
        requestContext.activate();
        BoundSessionContext sessionContext = bound(BoundSessionContext.class);
        sessionContext.associate(session);
        sessionContext.activate();
        BoundConversationContext conversationContext = bound(BoundConversationContext.class);
        // The conversation context keeps its state in the same request and session maps that the
        // other two contexts were given.
        conversationContext.associate(new MutableBoundRequest(request, session));
        conversationContext.activate();
    }

    private <T> T bound(Class<T> type) {
        // BoundLiteral selects the map-backed variants of the built-in contexts rather than the
        // servlet ones.
        return container.select(type, BoundLiteral.INSTANCE).get();
    }

    public <T> T get(Class<T> type) {
        // ViewScoped is a normal scope, so this returns a client proxy; after newView, the same
        // proxy reaches a newly created instance.
        return container.select(type).get();
    }

    public void newView() {
        // The instances are dropped without contextual.destroy being called, and the next call
        // through a proxy creates a fresh one.
        view.clear();
    }

    @Override
    public void close() {
        container.shutdown();
    }

    void addViewContext(@Observes AfterBeanDiscovery abd) {
        abd.addContext(this);
    }

    @Override
    public Class<? extends Annotation> getScope() {
        return ViewScoped.class;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Contextual<T> contextual, CreationalContext<T> creationalContext) {
        // Weld passes a creational context, and the bean is created only the first time it is
        // asked for in this view.
        if (!view.containsKey(contextual)) {
            view.put(contextual, contextual.create(creationalContext));
        }
        return (T) view.get(contextual);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(Contextual<T> contextual) {
        // Gives null when nothing has been created yet in this view.
        return (T) view.get(contextual);
    }

    @Override
    public boolean isActive() {
        // Always active, so view-scoped beans can be used without any activation step.
        return true;
    }

    @Override
    public void destroy(Contextual<?> contextual) {
        view.remove(contextual);
    }
}
