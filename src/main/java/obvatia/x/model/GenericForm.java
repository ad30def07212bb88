package obvatia.x.model;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.webX.AccessLevel;
import obvatia.bl.applicationaccess.webX.ILicenseMenus;
import obvatia.x.controller.AbstractController;
import obvatia.x.controller.AbstractControllerFunction;
import obvatia.x.util.ConversationBean;
import obvatia.x.util.ConversationConstants;
import obvatia.x.util.UtilNavigation;
import obvatia.x.util.UtilUI;

import jakarta.faces.component.UIComponent;
import jakarta.faces.component.UIInput;
import jakarta.faces.context.FacesContext;
import jakarta.inject.Inject;

import java.util.Collections;
import java.util.List;

/**
 * Base form for editing one T, stepping through the parent table's filtered list kept in the
 * conversation under parentFormClass.
 */
public abstract class GenericForm<T extends PersistentObject> implements IGenericForm {
	
	/*
	 * The controller status & performed operation (add, modify)
	 */

    protected AbstractController<T, ? extends GenericForm<T>> controller;
    /**
     * The key for the filtered list and current index; next, previous, hasNext and hasPrevious all
     * read it.
     */
    protected Class<? extends GenericForm<T>> parentFormClass;
    
    @Inject
	protected ConversationBean conversationBean;

	@Inject
	private ILicenseMenus licenseMenus;

	protected String operation;

	// this is to be used when we save or delete the current object and reload the list, so that we can keep 
	// track of which object we were modifying or deleting
	protected T currentObject;

	/**
	 * indicates if values within the form has changed when open dialog
	 */
	protected boolean valuesChanged;
	
	/**
	 * A flag representing if we can go to next or previous object in form edit mode<br>
	 * <b>NOTE:</b> <code>parentFormClass</code> must be set before calling this method
	 * @param next
	 * @return
	 */
	private boolean hasNextOrPrevious(boolean next) {
		@SuppressWarnings("unchecked")
		List<T> objectList = (List<T>) conversationBean.get(parentFormClass, ConversationConstants.PARENT_TABLE_FILTERED_LIST);
		// No stored list means there is no parent table to step through.
		if (objectList == null) {
			return false;
		}

		if (next) {
			// The stored index must be set whenever the list is, since it is unboxed; with 5 rows
			// and index 4 there is no next.
			return (Integer) conversationBean.get(parentFormClass, ConversationConstants.INDEX_OF_CURRENT_OBJECT) < objectList.size() - 1;
		} else {
			return (Integer) conversationBean.get(parentFormClass, ConversationConstants.INDEX_OF_CURRENT_OBJECT) > 0;
		}
	}

	/**
	 * <b>NOTE:</b> <code>parentFormClass</code> must be set before calling this method
	 * @return
	 */
	@Override
	public boolean hasPrevious() {
		return hasNextOrPrevious(false);
	}

	/**
	 * <b>NOTE:</b> <code>parentFormClass</code> must be set before calling this method
	 * @return
	 */
	@Override
	public boolean hasNext() {
		return hasNextOrPrevious(true);
	}
	
	/**
	 * <br>Skeleton method, implementing filling the callback method for the action
	 * 
	 * <b>NOTE:</b> <code>parentFormClass</code> must be set before calling this method
	 * @param selectedObject the selected object
	 * @param ajaxCall if it is called by an AJAX call
	 * @param method the method reference
	 */
	public <M extends GenericForm<T>> String redirectToModify(Class<M> classForm, T selectedObject, boolean ajaxCall, AbstractControllerFunction<T, String> method) {
		// Set required class attributes
		operation = "MODIFY";
		// The object and operation are stored for the target form before the callback runs, so the
		// page it returns can read them.
		currentObject = selectedObject;
		
		// Transfer current object to form bean
		conversationBean.set(classForm, ConversationConstants.CURRENT_OBJECT, currentObject);
		conversationBean.set(classForm, ConversationConstants.OPERATION, operation);
	
		// Once formBean is fulfilled, run callback method and get the redirection page navigation string
		String pageName = method.accept(selectedObject);
	
		// For ajax calls, perform navigation keeping the conversation id
		if (ajaxCall && conversationBean.getConversation() != null) {
			// Only AJAX calls navigate here, keeping the conversation id; otherwise the returned
			// string drives navigation.
			UtilNavigation.navigateToPageRedirectWithCID(pageName, conversationBean.getConversation().getId());
		}
		
		return pageName;
	}
	
	/**
	 * <b>NOTE:</b> <code>parentFormClass</code> must be set before calling this method
	 * @return
	 */
	public String next() {
		return nextOrPrevious(true);
	}

	/**
	 * <b>NOTE:</b> <code>parentFormClass</code> must be set before calling this method
	 * @return
	 */
	public String previous() {
		return nextOrPrevious(false);
	}

	/**
	 * <b>NOTE:</b> <code>parentFormClass</code> must be set before calling this method
	 * @return
	 */
	private String nextOrPrevious(boolean next) {
		@SuppressWarnings("unchecked")
		List<T> list = (List<T>) conversationBean.get(parentFormClass, ConversationConstants.PARENT_TABLE_FILTERED_LIST);
		int index = (Integer) conversationBean.get(parentFormClass, ConversationConstants.INDEX_OF_CURRENT_OBJECT);
		
		// The index is saved before the redirect, so hasNext and hasPrevious on the new page see
		// the new position.
		conversationBean.set(parentFormClass, ConversationConstants.INDEX_OF_CURRENT_OBJECT, next?index + 1:index - 1);
		// The neighbouring index must exist; check hasNext or hasPrevious first, or list.get
		// throws.
		return redirectToModify(parentFormClass, list.get(next?(index + 1):(index - 1)), false, controller::nextPreviousAction);
	}

	@Override
	public void setOperation(String operation) {
		this.operation = operation;
	}

	public T getCurrentObject() {
		return currentObject;
	}

	public void setCurrentObject(T currentObject) {
		this.currentObject = currentObject;
	}

	public void setController(AbstractController<T, ? extends GenericForm<T>> controller) {
		this.controller = controller;
	}

	public void setParentFormClass(Class<? extends GenericForm<T>> parentFormClass) {
		this.parentFormClass = parentFormClass;
	}

	/**
	 * Method that is overridden in child if always enabled buttons should be handled
	 * @return
	 */
	public List<String> getListOfComponentsIDsAlwaysEnabled() {
		// By default no component is exempt from disabling.
		return Collections.emptyList();
	}

	public void disableUIComponent(String uiComponentName) {
		// Components are disabled only at READ_ONLY access; any other level leaves them unchanged.
		if (licenseMenus.getAccessLevel(getLicenseDialogCode()) == AccessLevel.READ_ONLY) {
			UIComponent component = FacesContext.getCurrentInstance().getViewRoot().findComponent(uiComponentName);

			if(component != null) {
				UtilUI.disableAllComponents(component.getChildren(), getListOfComponentsIDsAlwaysEnabled());

				// Facets are not children, so they are disabled separately, with the same
				// exemptions.
				if(component.getFacetCount() > 0) {
					component.getFacets().values().stream().forEach(c -> UtilUI.disableAllComponents(c.getChildren(), getListOfComponentsIDsAlwaysEnabled()));
				}
			}
		}
	}

	public void resetUIComponent(String uiComponentName) {
		UIComponent component = FacesContext.getCurrentInstance().getViewRoot().findComponent(uiComponentName);
		if (component != null) {
			if (!component.getChildren().isEmpty()) {
				component.getChildren().stream().forEach(c -> {
					// Inputs drop their submitted and local values; other components are searched
					// again by client id for inputs inside.
					if (c instanceof UIInput) {
						((UIInput) c).resetValue();
					} else {
						resetUIComponent(c.getClientId());
					}
				});
			}
		}
	}

	public void setValuesChanged(boolean valuesChanged) {
		this.valuesChanged = valuesChanged;
	}

	public boolean isValuesChanged() {
		return valuesChanged;
	}
}
