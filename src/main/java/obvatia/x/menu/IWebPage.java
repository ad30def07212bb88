package obvatia.x.menu;

import java.io.Serializable;

/**
 * Because this extends Serializable, every field an implementation holds must be serializable too.
 */
public interface IWebPage extends Serializable {
        
	/**
	 * Returns the name of the page,
	 * this name should be the same of the page to which we navigate 
	 * @return
	 */
	String getName();
	
	/**
	 * Return navigation of the page with page redirection likes that -> /test.xhtml?faces-redirect=true
	 * 
	 * @return
	 */
	String getNameRedirect();
}
