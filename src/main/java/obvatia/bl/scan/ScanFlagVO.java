/*
 * Immutable, serializable answer to one flag at a scan: the flag's ID and the response, as
 * ScanFlag.createVO builds it.
 */
package obvatia.bl.scan;

import java.io.Serializable;

public class ScanFlagVO implements Serializable {

    private final long flagID;
    private final String response;

    public ScanFlagVO(long flagID, String response) {
        this.flagID = flagID;
        this.response = response;
    }

    public long getFlagID() {
        return flagID;
    }

    public String getResponse() {
        return response;
    }
}
