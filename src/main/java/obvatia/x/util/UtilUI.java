package obvatia.x.util;

import jakarta.faces.component.UICommand;
import jakarta.faces.component.UIComponent;
import jakarta.faces.component.UIInput;

import java.util.List;

public class UtilUI {

    private UtilUI() {
    }

    /**
     * Disables the inputs and commands of the component trees, but the
     * components (and what they hold) whose id is always enabled.
     */
    public static void disableAllComponents(List<UIComponent> components, List<String> idsAlwaysEnabled) {
        for (UIComponent component : components) {
            if (idsAlwaysEnabled.contains(component.getId())) {
                continue;
            }
            if (component instanceof UIInput || component instanceof UICommand) {
                component.getAttributes().put("disabled", Boolean.TRUE);
            }
            disableAllComponents(component.getChildren(), idsAlwaysEnabled);
        }
    }
}
