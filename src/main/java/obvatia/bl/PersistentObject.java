package obvatia.bl;

import java.io.Serializable;
import java.util.Objects;

/**
 * Base of the business objects: an object is identified by its class and its ID.
 */
public abstract class PersistentObject implements Serializable {

    private long ID;

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ((PersistentObject) obj).ID == ID;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), ID);
    }
}
