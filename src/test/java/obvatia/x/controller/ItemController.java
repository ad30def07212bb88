/*
 * A view-scoped controller for FormsTest. Its filter field and search() carry SaveProperty, its
 * form is injected, and edit and nextPreviousAction both give "/item.xhtml" as the outcome that
 * redirects and paging return.
 */
package obvatia.x.controller;

import obvatia.x.annotations.SaveProperty;

import jakarta.faces.view.ViewScoped;
import jakarta.inject.Inject;
import jakarta.inject.Named;

@Named
@ViewScoped
public class ItemController extends AbstractController<Item, ItemForm> {

    @Inject
    private ItemForm form;

    @SaveProperty
    private String filter;

    @Override
    public ItemForm getForm() {
        return form;
    }

    @Override
    public void setForm(ItemForm form) {
        this.form = form;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    @SaveProperty
    public String search() {
        // Null keeps the current view; the annotation, not the body, is what the saving relies on.
        return null;
    }

    public String edit(Item item) {
        return "/item.xhtml";
    }

    @Override
    public String nextPreviousAction(Object selectedObject) {
        return "/item.xhtml";
    }
}
