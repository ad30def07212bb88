package obvatia.bl.garment;

import obvatia.bl.PersistentObject;

import java.util.List;

/**
 * A flag raised on an item: its text is shown when the item is scanned, as
 * its options say.
 */
public class Flag extends PersistentObject {

    private String description;
    private List<FlagOptions> allFlagOptions;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<FlagOptions> getAllFlagOptions() {
        return allFlagOptions;
    }

    /**
     * @param allFlagOptions the options of all the flags an item can have
     */
    public void setAllFlagOptions(List<FlagOptions> allFlagOptions) {
        this.allFlagOptions = allFlagOptions;
    }
}
