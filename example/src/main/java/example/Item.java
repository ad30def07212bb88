/*
 * Example business object with a fixed code and an editable name; because PersistentObject
 * compares only class and ID, two items with the same ID are equal even when their names differ.
 */
package example;

import obvatia.bl.PersistentObject;

import java.util.List;

public class Item extends PersistentObject {

    /**
     * Immutable list of the four sample items, where IDs 1 to 4 pair with codes 1001 to 1004.
     */
    public static final List<Item> ALL = List.of(new Item(1, "1001", "Shirt"), new Item(2, "1002", "Trousers"),
            new Item(3, "1003", "Jacket"), new Item(4, "1004", "Blue shirt"));

    private final String code;
    private String name;

    public Item(long id, String code, String name) {
        setID(id);
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
