package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

/**
 * How a flag is handled at a scan; its ID is the ID of its flag.
 */
public class FlagOptions extends PersistentObject {

    private final boolean show;
    private final boolean confirm;
    private final boolean askAccept;
    private final boolean remove;

    public FlagOptions(Flag flag, boolean show, boolean confirm, boolean askAccept, boolean remove) {
        setID(flag.getID());
        this.show = show;
        this.confirm = confirm;
        this.askAccept = askAccept;
        this.remove = remove;
    }

    public boolean isShow() {
        return show;
    }

    public boolean isConfirm() {
        return confirm;
    }

    public boolean isAskAccept() {
        return askAccept;
    }

    public boolean isRemove() {
        return remove;
    }
}
