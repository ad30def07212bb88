package obvatia.bl.scan;

import obvatia.bl.garment.Flag;

/**
 * The answer given to a flag at a scan.
 */
public class ScanFlag {

    private final Flag flag;
    private final String response;

    public ScanFlag(Flag flag, String response) {
        this.flag = flag;
        this.response = response;
    }

    public ScanFlagVO createVO() {
        return new ScanFlagVO(flag.getID(), response);
    }
}
