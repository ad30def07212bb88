/*
 * View-scoped form of the item page: the licence is asked about dialog code ITEM, and previous,
 * next, reset and back are the component ids that stay enabled.
 */
package example;

import obvatia.x.model.GenericForm;

import jakarta.faces.view.ViewScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.List;

@Named
@ViewScoped
public class ItemForm extends GenericForm<Item> implements Serializable {

    @Override
    public String getLicenseDialogCode() {
        return "ITEM";
    }

    @Override
    public List<String> getListOfComponentsIDsAlwaysEnabled() {
        return List.of("previous", "next", "reset", "back");
    }
}
