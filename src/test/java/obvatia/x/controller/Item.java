/*
 * A test entity whose only constructor sets its ID.
 */
package obvatia.x.controller;

import obvatia.bl.PersistentObject;

public class Item extends PersistentObject {

    public Item(long id) {
        setID(id);
    }
}
