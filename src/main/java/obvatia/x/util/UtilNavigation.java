package obvatia.x.util;

import jakarta.faces.context.FacesContext;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class UtilNavigation {

    private UtilNavigation() {
    }

    /**
     * Redirects to the page, keeping the conversation.
     *
     * @param page view id of the page, a query after it is left out
     * @param cid the conversation's id
     */
    public static void navigateToPageRedirectWithCID(String page, String cid) {
        FacesContext fc = FacesContext.getCurrentInstance();
        String url = fc.getApplication().getViewHandler().getRedirectURL(fc, page.split("\\?")[0], Map.of("cid", List.of(cid)), false);
        try {
            fc.getExternalContext().redirect(url);
        } catch (IOException e) {
            ExceptionHandler.handleException("Cannot redirect to " + page, e);
        }
    }
}
