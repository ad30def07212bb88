/*
 * Base for controllers, giving subclasses an injected conversation bean, the license menus and an
 * empty init hook to override.
 */
package obvatia.x.controller;

import obvatia.bl.applicationaccess.webX.ILicenseMenus;
import obvatia.x.annotations.SaveValuesIntercepted;
import obvatia.x.util.ConversationBean;

import jakarta.inject.Inject;

import java.io.Serializable;

/**
 * Inherited binding, so every subclass bean is intercepted.
 */
@SaveValuesIntercepted
public abstract class AbstractBasicController implements Serializable {

    @Inject
    protected ConversationBean conversationBean;
    
    @Inject
    protected ILicenseMenus licenseMenus;

    public void init() {
    }

    public ConversationBean getConversationBean() { return conversationBean; }

}
