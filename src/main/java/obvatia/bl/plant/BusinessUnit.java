/*
 * Business unit pointing to the plant it belongs to; equality stays by class and ID.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

public class BusinessUnit extends PersistentObject {

    private Plant plant;

    public Plant getPlant() {
        return plant;
    }

    public void setPlant(Plant plant) {
        this.plant = plant;
    }
}
