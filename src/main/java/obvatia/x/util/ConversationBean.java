/*
 * Conversation-scoped CDI bean that starts a long-running conversation on the first, non-postback
 * request of a view and holds values for forms while it lasts. Values live in one map whose keys
 * join the form class name and a caller key with a dot, so two forms can use the same key without
 * clashing.
 */
package obvatia.x.util;

import obvatia.x.model.IGenericForm;

import jakarta.enterprise.context.Conversation;
import jakarta.enterprise.context.ConversationScoped;
import jakarta.faces.context.FacesContext;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Named
@ConversationScoped
public class ConversationBean implements Serializable {
    
	private static final Logger LOGGER = LogManager.getLogger();
    
	@Inject transient
    private Conversation conversation;
    
    private Map<String, ? super Object> parameters = new LinkedHashMap<>();
    
    public void initConversation() {
        // Conversation.begin throws if the conversation is already long-running, so the transient
        // check stops a second begin.
        if(!FacesContext.getCurrentInstance().isPostback() && conversation.isTransient()) {
            conversation.begin(UUID.randomUUID().toString());
            // The timeout is in milliseconds: a 1800-second session interval gives 1800 * 1000 * 4
            // = 7,200,000 ms, four times the session timeout; the 1000L literal keeps the product
            // in long arithmetic.
            conversation.setTimeout(Utils.getCurrentHttpSession().getMaxInactiveInterval() * 1000L*4);
            LOGGER.debug("---Init conversation ID: {}", conversation.getId());
        }
    }
    
    public void endConversation() {
        // Conversation.end throws on a transient conversation, so the check lets this method run
        // twice without error.
        if(!conversation.isTransient()) {
            LOGGER.debug("---End Conversation ID: {}", conversation.getId());
            conversation.end();
        }
    }
    
    /**
     * @return the conversation
     */
    public Conversation getConversation() {
        return conversation;
    }
    
    /**
     * Stores a value under the form class name and the key.
     */
    public void set(Class<? extends IGenericForm> clazz, String key, Object value) {
        // If getRealClassName returns X and the key is "operation", the value is stored under
        // "X.operation", replacing any earlier value there.
        parameters.put(String.join(".", Utils.getRealClassName(clazz), key), value);
    }
    
    /**
     * Returns the value stored under the form class name and the key.
     */
    public Object get(Class<? extends IGenericForm> clazz, String key) {
        return parameters.get(String.join(".", Utils.getRealClassName(clazz), key));
    }

    @Override
    public String toString() {
        return "ConversationBean [conversation=" + conversation + ", parameters=" + parameters + "]";
    }
    
}
