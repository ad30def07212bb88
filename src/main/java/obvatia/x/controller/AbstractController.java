package obvatia.x.controller;

import obvatia.bl.PersistentObject;
import obvatia.x.model.GenericForm;
import obvatia.x.util.ConversationConstants;

import java.io.Serializable;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractController<T extends PersistentObject, M extends GenericForm<T>> extends AbstractBasicController implements Serializable {

    private static final Logger LOGGER = LogManager.getLogger();

    public abstract M getForm();

    public abstract void setForm(M form);

    @Override
    public void init() {
        super.init();
        // A missing form is only logged at debug level. Linking and restoring are then skipped, so
        // the rest of the subclass must cope with a null form.
        if (getForm() == null) {
            String formMissingMessage = "Please implement the method " + "getForm()" + " in the class " + this.getClass();
            LOGGER.debug(formMissingMessage); // just this message, not exception
            return;
        }
        getForm().setController(this);
        
        setCurrentObjectOnForm();
    }

    private void setCurrentObjectOnForm() {
        // Put back to form bean the values that were set into conversation bean
        Object currentObject = conversationBean.get(getForm().getClass(), ConversationConstants.CURRENT_OBJECT);
        if (currentObject != null) {
            // Unchecked cast: only the erased bound of T is checked here.
            getForm().setCurrentObject((T) currentObject);
        }
        
        // Put back to form bean the values that were set into conversation bean
        String currentOperation = (String) getConversationBean().get(getForm().getClass(), ConversationConstants.OPERATION);
        // The null checks keep the form's own values when the conversation holds nothing.
        if (currentOperation != null) {
            getForm().setOperation(currentOperation);
        }
    }
    /**
     * Action for adding one object.
     *
     * @return
     */
    public String addAction() {
        // Default actions do nothing and return null, which in JSF keeps the current view.
        return null;
    }
    
    /**
     * Action for modifying the selected object.
     *
     * @param selectedObject
     * @return
     */
    public String modifyAction(Object selectedObject) {
        return null;
    }

    public String nextPreviousAction(Object selectedObject) {
        return null;
    }
    
    public String deleteAllAction(List<T> selectedObjects) {
        return null;
    }
}
