/*
 * View-scoped controller of the item page that gives the shared AbstractController logic an
 * injected ItemForm; next and previous always lead back to the item page, whatever object is
 * selected.
 */
package example;

import obvatia.x.controller.AbstractController;

import jakarta.annotation.PostConstruct;
import jakarta.faces.view.ViewScoped;
import jakarta.inject.Inject;
import jakarta.inject.Named;

/**
 * The item page: the item of the conversation, next and previous through the list.
 */
@Named
@ViewScoped
public class ItemController extends AbstractController<Item, ItemForm> {

    @Inject
    private ItemForm form;

    @PostConstruct
    public void start() {
        init();
        form.setParentFormClass(ItemForm.class);
    }

    @Override
    public String nextPreviousAction(Object selectedObject) {
        // With faces-redirect=true, JSF answers with a redirect, so the browser's address shows
        // item.xhtml.
        return "/item.xhtml?faces-redirect=true";
    }

    @Override
    public ItemForm getForm() {
        return form;
    }

    @Override
    public void setForm(ItemForm form) {
        this.form = form;
    }
}
