/*
 * Drives one scan round for a view. It reads the entered id code from the scan panel, hands it to
 * the panel's parent controller, and then either shows the flags that controller reports or
 * processes the scan directly. The two panels and the parent controller are shared state, wired
 * together once after construction. A failure while scanning or processing resets the parent's
 * form and passes the exception to the parent's handler.
 */
package obvatia.x.controller.scan;

import obvatia.bl.garment.Flag;
import obvatia.x.model.scan.FlagsPanel;
import obvatia.x.model.scan.ScanPanel;

import jakarta.annotation.PostConstruct;
import jakarta.faces.view.ViewScoped;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.List;

/**
 * Basic scanning controller.
 *
 */
@Named
@ViewScoped
public class ScanController implements Serializable {

    @Inject
    private ScanPanel scanPanel;
    @Inject
    private FlagsPanel flagsPanel;

    @PostConstruct
    public void postConstruct() {
        // Links both panels to each other and to this controller once, after injection.
        flagsPanel.setParentForm(scanPanel);
        flagsPanel.setScanController(this);
        scanPanel.setScanController(this);
    }

    public void doScan() {
        if (!scanPanel.getParentController().shouldScan()) {
            return;
        }
        // Clears the previous round's flags and state before the new scan starts.
        flagsPanel.setDisplayFlag(false);
        flagsPanel.getScanFlags().clear();
        flagsPanel.setNextButtonVisible(false);
        scanPanel.setScanned(false);

        scanPanel.getParentController().actionsBeforeScanning();

        String idCode = scanPanel.getIdCode();
        try {
            scanPanel.getParentController().actionScan(idCode);
            // When the parent is waiting for user input, its flags are neither shown nor processed
            // here.
            if(!scanPanel.getParentController().waitForUserInput()) {
                setFlagList(scanPanel.getParentController().getFlagList());
                scanPanel.setShowFlagPanel(true);
            }
        } catch (Exception e) {
            rejectScan();
            scanPanel.getParentController().handleException(e);
        } finally {
            // Runs on both success and failure, so the last id code is always recorded and the
            // entry field is cleared.
            scanPanel.getParentController().setLastIdCode();
            scanPanel.resetScannedIdCode();
        }
    }

    public void rejectScan() {
        flagsPanel.setDisplayFlag(false);
        scanPanel.setScanOk(false);
        scanPanel.setScanNotPossible(false);
        scanPanel.getParentController().resetForm();
    }

    public void processScan() {
        try {
            // Flags handled in the panel are passed to the parent before it processes the scan.
            scanPanel.getParentController().setScanFlags(flagsPanel.getScanFlags());
            scanPanel.getParentController().actionProcessScan();
            scanPanel.setScanOk(true);
            // Hide the flag when its options ask for acceptance or confirmation
            if (flagsPanel.getCurrentFlagOptions() != null && (flagsPanel.getCurrentFlagOptions().isAskAccept() || flagsPanel.getCurrentFlagOptions().isConfirm())) {
                flagsPanel.setDisplayFlag(false);
            }
            scanPanel.getParentController().actionAfterProcessScan();
        } catch (Exception e) {
            scanPanel.getParentController().resetForm();
            scanPanel.getParentController().handleException(e);
        }
    }

    public void setFlagList(List<Flag> flagList) {
        if (flagList != null && !flagList.isEmpty()) {
            flagsPanel.setFlagList(flagList);
        } else {
            processScan(); // no flags: process the scan right away
        }
    }
}
