/*
 * Backs an items page: the filter narrows Item.ALL by case-insensitive substring, and open() hands
 * the form the filtered list and the chosen item's position in the conversation before redirecting
 * to modify it. The filter field and search() both carry SaveProperty; the other actions check
 * login, export and log out.
 */
package example;

import obvatia.x.annotations.SaveProperty;
import obvatia.x.controller.AbstractController;
import obvatia.x.util.ConversationConstants;
import obvatia.x.util.ExcelExporter;
import obvatia.x.util.Utils;

import jakarta.faces.view.ViewScoped;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * The items list: a filter kept across views, items opened in a conversation,
 * an excel export.
 */
@Named
@ViewScoped
public class ItemsController extends AbstractController<Item, ItemForm> {

    @Inject
    private ItemForm form;

    @SaveProperty
    private String filter;

    public String checkLogin() {
        // Null keeps the current view when a system user is logged in; otherwise the outcome
        // redirects to the login page.
        return Utils.isSystemUserLoggedIn() ? null : "/login.xhtml?faces-redirect=true";
    }

    public List<Item> getItems() {
        // A null filter keeps every item, and an empty one matches every name; with filter "Bl"
        // the name "Blue shirt" matches, because both sides are lowercased.
        return Item.ALL.stream().filter(i -> filter == null || i.getName().toLowerCase().contains(filter.toLowerCase())).toList();
    }

    @SaveProperty
    public void search() {
        // the interceptor saves the filter
    }

    public String open(Item item) {
        conversationBean.set(ItemForm.class, ConversationConstants.PARENT_TABLE_FILTERED_LIST, getItems());
        // indexOf gives -1 when the item is not in the list as it is filtered now.
        conversationBean.set(ItemForm.class, ConversationConstants.INDEX_OF_CURRENT_OBJECT, getItems().indexOf(item));
        return form.redirectToModify(ItemForm.class, item, false, this::modifyAction);
    }

    @Override
    public String modifyAction(Object selectedObject) {
        return "/item.xhtml?faces-redirect=true";
    }

    public void postProcessXls(Object document) {
        // The document must be an HSSFWorkbook, the older xls format of Apache POI; any other type
        // fails the cast.
        new ExcelExporter("Items", (HSSFWorkbook) document).exportToExcel();
    }

    public String logout() {
        Utils.logOutInvalidateSessionAndDestroyCachedObjects();
        return "/login.xhtml?faces-redirect=true";
    }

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
}
