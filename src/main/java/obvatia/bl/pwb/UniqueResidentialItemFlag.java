package obvatia.bl.pwb;

import obvatia.bl.garment.Flag;

/**
 * Flag of a unique residential item; its DB flag 'D' marks it to be deleted.
 */
public class UniqueResidentialItemFlag extends Flag {

    private char dbFlag;

    public char getDbFlag() {
        return dbFlag;
    }

    public void setDbFlag(char dbFlag) {
        this.dbFlag = dbFlag;
    }
}
