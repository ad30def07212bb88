/*
 * A view-scoped form for Item: sortColumn is a SaveProperty value, the licence is asked about
 * dialog code "ITEM", and the component "next" stays enabled under a read-only licence.
 */
package obvatia.x.controller;

import obvatia.x.annotations.SaveProperty;
import obvatia.x.model.GenericForm;

import jakarta.faces.view.ViewScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.List;

@Named
@ViewScoped
public class ItemForm extends GenericForm<Item> implements Serializable {

    @SaveProperty
    private String sortColumn;

    public String getSortColumn() {
        return sortColumn;
    }

    public void setSortColumn(String sortColumn) {
        this.sortColumn = sortColumn;
    }

    /**
     * Gives the tests the inherited operation field that init() fills from the conversation.
     */
    public String getOperation() {
        return operation;
    }

    @Override
    public String getLicenseDialogCode() {
        return "ITEM";
    }

    @Override
    public List<String> getListOfComponentsIDsAlwaysEnabled() {
        return List.of("next");
    }
}
