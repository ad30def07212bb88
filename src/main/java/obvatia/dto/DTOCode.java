/*
 * Transfer object holding an ID and a description; equality uses only class and ID.
 */
package obvatia.dto;

import obvatia.bl.PersistentObject;

public class DTOCode extends PersistentObject {

    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
