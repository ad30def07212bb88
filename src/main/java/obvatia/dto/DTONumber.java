/*
 * Transfer object holding an ID and a name, compared by class and ID.
 */
package obvatia.dto;

import obvatia.bl.PersistentObject;

public class DTONumber extends PersistentObject {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
