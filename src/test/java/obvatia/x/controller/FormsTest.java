/*
 * Runs the controller and form layer inside Cdi with a mocked FacesContext. It checks that
 * SaveProperty values come back in a new view, that an item is opened and paged through
 * ConversationBean, and that the licence decides whether disableUIComponent disables a component
 * tree. Each test picks the licence bean through cdi(...): ReadOnlyLicenseMenus or FullLicense.
 */
package obvatia.x.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import obvatia.bl.applicationaccess.webX.AccessLevel;
import obvatia.bl.applicationaccess.webX.ILicenseMenus;
import obvatia.bl.applicationaccess.webX.ReadOnlyLicenseMenus;
import obvatia.x.Cdi;
import obvatia.x.FacesMock;
import obvatia.x.util.ConversationBean;

import jakarta.enterprise.context.ApplicationScoped;
import jakarta.faces.application.ViewHandler;
import jakarta.faces.component.UIPanel;
import jakarta.faces.component.html.HtmlCommandButton;
import jakarta.faces.component.html.HtmlInputText;
import jakarta.faces.context.FacesContext;
import jakarta.faces.render.RenderKit;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FormsTest {

    private FacesContext fc;

    /**
     * Grants full access to any dialog code.
     */
    @ApplicationScoped
    public static class FullLicense implements ILicenseMenus {
        @Override
        public AccessLevel getAccessLevel(String dialogCode) {
            return AccessLevel.FULL_ACCESS;
        }
    }

    @BeforeEach
    void setUp() {
        fc = FacesMock.start(Locale.ENGLISH);
    }

    @AfterEach
    void tearDown() {
        FacesMock.stop();
    }

    private static Cdi cdi(Class<?> licence) {
        // Exactly one ILicenseMenus implementation is among the beans, so injecting the licence is
        // unambiguous.
        return new Cdi(ItemController.class, ItemForm.class, ConversationBean.class, licence);
    }

    @Test
    void savePropertyFieldsAreSavedBySavePropertyMethodsAndBackInANewController() {
        try (Cdi cdi = cdi(ReadOnlyLicenseMenus.class)) {
            ItemController controller = cdi.get(ItemController.class);
            controller.setFilter("blue");
            controller.getForm().setSortColumn("name");
            // Nothing is stored in SessionParam before a SaveProperty method has run.
            assertNull(cdi.get(SessionParam.class).getSettingsMap(ItemController.class.getName()));

            // search() is a SaveProperty method; the test expects both the controller's filter and
            // its form's sortColumn to be stored by this call.
            controller.search();
            // The controller proxy now reaches a new instance, and that instance gets "blue" back.
            cdi.newView();
            controller.setFilter("changed, not saved");
            // search() was not called after the change, so in the next view the saved "blue"
            // returns instead of the new text.
            cdi.newView();

            assertEquals("blue", controller.getFilter());
            assertEquals("name", controller.getForm().getSortColumn());
        }
    }

    @Test
    void itemIsOpenedForModificationAndPagedInTheConversation() throws Exception {
        try (Cdi cdi = cdi(ReadOnlyLicenseMenus.class)) {
            Item a = new Item(1);
            Item b = new Item(2);
            Item c = new Item(3);
            ConversationBean conversation = cdi.get(ConversationBean.class);
            // initConversation makes the conversation long-running, as the next line asserts.
            conversation.initConversation();
            assertFalse(conversation.getConversation().isTransient());
            // init() is expected to read these two entries, stored under the form class, into the
            // form.
            conversation.set(ItemForm.class, "currentObject", b);
            conversation.set(ItemForm.class, "operation", "MODIFY");

            ItemController controller = cdi.get(ItemController.class);
            controller.init();
            ItemForm form = controller.getForm();
            // The injected form is a client proxy subclass, not an ItemForm itself.
            assertNotEquals(ItemForm.class, form.getClass());
            assertSame(b, form.getCurrentObject());
            assertEquals("MODIFY", form.getOperation());

            ViewHandler viewHandler = mock(ViewHandler.class);
            when(fc.getApplication().getViewHandler()).thenReturn(viewHandler);
            // The stubbed view handler builds its URL from the cid parameter, so the redirect
            // check at 862 proves that the conversation id was passed along.
            when(viewHandler.getRedirectURL(eq(fc), eq("/item.xhtml"), any(), eq(false)))
                    .thenAnswer(i -> "/item.xhtml?cid=" + i.<Map<String, List<String>>>getArgument(2).get("cid").get(0));
            // The outcome is the callback's result, edit's "/item.xhtml", and the redirect happens
            // as well.
            assertEquals("/item.xhtml", form.redirectToModify(ItemForm.class, a, true, controller::edit));
            assertSame(a, conversation.get(form.getClass(), "currentObject"));
            verify(fc.getExternalContext()).redirect("/item.xhtml?cid=" + conversation.getConversation().getId());

            form.setParentFormClass(ItemForm.class);
            conversation.set(ItemForm.class, "parentTableFilteredList", List.of(a, b, c));
            // Paging starts at index 0 of [a, b, c].
            conversation.set(ItemForm.class, "indexOfCurrentObject", 0);
            // At index 0 there is no previous item.
            assertFalse(form.hasPrevious());
            assertEquals("/item.xhtml", form.next());
            // Two steps forward, 0 to 1 (b) to 2 (c), reach the last index, so hasNext turns
            // false.
            assertEquals("/item.xhtml", form.next());
            assertSame(c, form.getCurrentObject());
            assertFalse(form.hasNext());
            form.previous();
            // previous() steps back to index 1 and stores b as the current object under the parent
            // form class.
            assertSame(b, conversation.get(ItemForm.class, "currentObject"));
            assertTrue(form.hasNext() && form.hasPrevious());
        }
    }

    /**
     * Kept in fields so the components can be checked after the Cdi container has closed.
     */
    private HtmlInputText name;
    private HtmlCommandButton next;
    private HtmlCommandButton save;

    private void view() {
        // Tree: itemForm holds box (which holds name), next and save.
        UIPanel itemForm = new UIPanel();
        itemForm.setId("itemForm");
        UIPanel box = new UIPanel();
        box.setId("box");
        name = new HtmlInputText();
        name.setId("name");
        next = new HtmlCommandButton();
        next.setId("next");
        save = new HtmlCommandButton();
        save.setId("save");
        box.getChildren().add(name);
        itemForm.getChildren().addAll(List.of(box, next, save));
        when(fc.getRenderKit()).thenReturn(mock(RenderKit.class));
        // View-root lookups go to the real panel's findComponent, so the form can find "itemForm"
        // by its id.
        when(fc.getViewRoot().findComponent(anyString())).thenAnswer(i -> itemForm.findComponent(i.getArgument(0)));
    }

    @Test
    void readOnlyLicenceDisablesTheFormButTheAlwaysEnabledIds() {
        view();
        try (Cdi cdi = cdi(ReadOnlyLicenseMenus.class)) {
            // With the read-only licence, name inside box and save are disabled, while next is
            // skipped because ItemForm lists it as always enabled.
            cdi.get(ItemForm.class).disableUIComponent("itemForm");
        }
        assertTrue(name.isDisabled());
        assertTrue(save.isDisabled());
        assertFalse(next.isDisabled());
    }

    @Test
    void fullLicenceLeavesTheFormAloneAndInputsCanBeReset() {
        view();
        // A submitted value is set so the reset can be seen.
        name.setSubmittedValue("typed");
        try (Cdi cdi = cdi(FullLicense.class)) {
            cdi.get(ItemForm.class).disableUIComponent("itemForm");
            cdi.get(ItemForm.class).resetUIComponent("itemForm");
        }
        // The full licence leaves every component enabled, and the reset clears the submitted
        // value to null.
        assertFalse(name.isDisabled() || save.isDisabled());
        assertNull(name.getSubmittedValue());
    }
}
