package obvatia.x.controller.scan;

import obvatia.bl.garment.Flag;
import obvatia.bl.scan.ScanFlagVO;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * ScanController calls these in order: shouldScan, actionsBeforeScanning, actionScan, then the
 * flags or processing step, and setLastIdCode always last.
 */
public interface ITSScanController {

    /**
     * Implement this method your pre-scan business logic.
     */
    public default void actionsBeforeScanning() {
    }

    /**
     * All the logic involved in scanning will be implemented here in this
     * method. When user enters some idCode then this logic will be run.
     *
     * @param idCode entered idCode
     * @throws java.lang.Exception
     */
    public void actionScan(String idCode) throws Exception;

    /**
     * If any exception occur during scanning it will be caught in this handler.
     *
     * @param e that occured
     */
    public void handleException(Exception e);

    /**
     * Throw away any object that keeps any scan information.
     */
    public void resetForm();

    /**
     * Use this to store the idCode so that it can be displayed after scanning
     *
     */
    public default void setLastIdCode() {
    }

    /**
     * This is called from outside to know if there are any errors or messages
     * so that it can be dislayed
     *
     * @return
     */
    public List<Flag> getFlagList();

    /**
     * This is called to effectively process the scan once there are no flags
     * left to be handled.
     *
     * @throws obvatia.exceptions.ServerArchipelException
     */
    public void actionProcessScan() throws ServerArchipelException;

    /**
     * Called only after actionProcessScan returns. If it throws, resetForm and handleException
     * follow.
     */
    public void actionAfterProcessScan();
    
    /**
     * Receives the flags panel's scan flags just before actionProcessScan. The default ignores
     * them.
     */
    public default void setScanFlags(List<ScanFlagVO> scanFlags) {
    }
    
    /**
     * Does nothing by default.
     */
    public default void clearScanFlagPanel() {
    }
    
    /**
     * Return true when the scan waits for further user input, so flags are
     * not processed right after scanning.
     * @return 
     */
    public default boolean waitForUserInput() {
        // When true, ScanController does not read getFlagList and does not process after
        // actionScan.
        return false;
    }
    
    /**
     * Return true when app should scan currently entered idCode.
     *
     * @return
     */
    public default boolean shouldScan() {
        return true;
    }
}
