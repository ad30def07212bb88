package obvatia.ldap;

import obvatia.bl.ldap.LDAPSettings;

import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

/**
 * Looks up domain users in the directory, with the context of {@link LDAPInfo}.
 */
public class DomainUsers {

    /**
     * @throws NameNotFoundException when no entry has rdnAttribute=name under the domain
     */
    public void verifyDomainUser(String name) throws LDAPException, NameNotFoundException {
        LDAPSettings settings = LDAPInfo.getInstance().getLdapSettings();
        // The name goes in as a filter argument, which JNDI escapes, so it cannot change the
        // filter's structure.
        search(settings.getDomain(), "(" + settings.getRdnAttribute() + "={0})", name);
    }

    /**
     * The attribute of the entry found under base by the filter.
     */
    public Object getObjectFromLDAP(String base, String attribute, String filter) throws LDAPException, NamingException {
        // The filter is used as given, with no arguments. Only the first entry found is read.
        return search(base, filter, null).getAttributes().get(attribute).get();
    }

    /**
     * The DN of the entry whose RDN attribute is name.
     */
    public Object getFqDomainName(String base, String name) throws LDAPException, NameNotFoundException {
        return search(base, "(" + LDAPInfo.getInstance().getLdapSettings().getRdnAttribute() + "={0})", name).getNameInNamespace();
    }

    private SearchResult search(String base, String filter, String value) throws LDAPException, NameNotFoundException {
        LdapContext ctx = LDAPInfo.getInstance().getLdapContext();
        // No context means no connection to the directory was made.
        if (ctx == null) {
            throw new LDAPException("No connection to the directory", null);
        }
        SearchControls controls = new SearchControls();
        controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
        try {
            // When there is no value, the filter is passed with an empty argument array.
            NamingEnumeration<SearchResult> results = ctx.search(base, filter, value == null ? new Object[0] : new Object[] {value}, controls);
            try {
                // Only the first match in the subtree is returned; any further matches are
                // ignored.
                if (results.hasMore()) {
                    return results.next();
                }
            } finally {
                results.close(); // an open enumeration keeps the context from closing
            }
        } catch (NamingException e) {
            throw new LDAPException("The directory can't be searched", e);
        }
        // This is thrown outside the try, so a search with no match surfaces as
        // NameNotFoundException and is not wrapped in LDAPException.
        throw new NameNotFoundException("No entry for " + filter + " " + value + " under " + base);
    }
}
