/*
 * Plant business object with nothing beyond PersistentObject's ID and equality.
 */
package obvatia.bl.plant;

import obvatia.bl.PersistentObject;

public class Plant extends PersistentObject {

}
