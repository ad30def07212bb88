/*
 * Drives ScanController through ScanPanel and FlagsPanel against ItemScans, a fake parent
 * controller that maps id codes to flag lists. ItemScans records the processed answers, the
 * handled exception and any reset. Every flag is built by flag(), so all of them share one options
 * list.
 */
package obvatia.x.controller.scan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import obvatia.bl.garment.Flag;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.bl.scan.ScanFlagVO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.proxy.WebClientProxyAppServer;
import obvatia.x.Cdi;
import obvatia.x.FacesMock;
import obvatia.x.model.scan.FlagsPanel;
import obvatia.x.model.scan.ScanPanel;
import obvatia.x.util.Constants;
import obvatia.x.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ScanTest {

    /** Scans of example items, as a page's bean implements them. */
    static class ItemScans implements ITSScanController {
        /**
         * Flags per id code; an unknown code makes actionScan throw.
         */
        Map<String, List<Flag>> flagsOfItems;
        List<Flag> flags;
        /**
         * Null until setScanFlags runs, so null shows that nothing was processed.
         */
        List<ScanFlagVO> processedWith;
        Exception handled;
        boolean reset;
        boolean scanAllowed = true;

        @Override
        public void actionScan(String idCode) throws Exception {
            if (!flagsOfItems.containsKey(idCode)) {
                throw new ServerArchipelException("Unknown item " + idCode);
            }
            flags = flagsOfItems.get(idCode);
        }

        @Override
        public void handleException(Exception e) {
            handled = e;
        }

        @Override
        public void resetForm() {
            reset = true;
        }

        @Override
        public List<Flag> getFlagList() {
            return flags;
        }

        @Override
        public void setScanFlags(List<ScanFlagVO> scanFlags) {
            // Copied, so later changes by the panel don't alter what the test sees.
            processedWith = new ArrayList<>(scanFlags);
        }

        @Override
        public void actionProcessScan() {
        }

        @Override
        public void actionAfterProcessScan() {
        }

        @Override
        public boolean shouldScan() {
            return scanAllowed;
        }
    }

    /**
     * Entries are matched to flags by ID, since FlagOptions takes its flag's ID. Indices 0 to 2
     * belong to confirm, message and acceptReject.
     */
    private final List<FlagOptions> options = new ArrayList<>();
    private final Flag confirm = flag(new Flag(), 1, false, true, false);
    private final UniqueResidentialItemFlag message = flag(new UniqueResidentialItemFlag(), 2, true, false, false);
    private final Flag acceptReject = flag(new Flag(), 3, false, false, true);
    private final ItemScans scans = new ItemScans();
    private Cdi cdi;
    private ScanPanel scanPanel;
    private FlagsPanel flagsPanel;

    /**
     * The remove option is passed the value of show, so the message flag (show true) is also
     * removed, which the test sees as dbFlag 'D'.
     */
    private <F extends Flag> F flag(F flag, long id, boolean show, boolean confirm, boolean askAccept) {
        flag.setID(id);
        flag.setAllFlagOptions(options);
        options.add(new FlagOptions(flag, show, confirm, askAccept, show));
        return flag;
    }

    @BeforeEach
    void setUp() {
        FacesMock.start(Locale.ENGLISH);
        // Runs after FacesMock.start has installed the mocked session.
        Utils.setHttpSessionAttr(Constants.KEY_PROXYAPPSERVER, new WebClientProxyAppServer());
        // PLAIN has no flags, TWO has confirm then message, ASK has acceptReject.
        scans.flagsOfItems = Map.of("PLAIN", List.of(), "TWO", List.of(confirm, message), "ASK", List.of(acceptReject));
        cdi = new Cdi(ScanController.class, ScanPanel.class, FlagsPanel.class);
        scanPanel = cdi.get(ScanPanel.class);
        flagsPanel = cdi.get(FlagsPanel.class);
        scanPanel.setParentController(scans);
    }

    @AfterEach
    void tearDown() {
        cdi.close();
        FacesMock.stop();
    }

    private void scan(String idCode) {
        scanPanel.setIdCode(idCode);
        // Goes through the controller proxy, so the scan runs in the current view context.
        cdi.get(ScanController.class).doScan();
    }

    @Test
    void scanWithoutFlagsIsProcessedAtOnce() {
        scan("PLAIN");
        // With no flags, processing happens at once, with an empty list of answers.
        assertEquals(List.of(), scans.processedWith);
        assertTrue(scanPanel.isScanOk());
        assertEquals("", scanPanel.getIdCode());
        assertEquals(3000, scanPanel.getScanMessageTime());
    }

    @Test
    void confirmThenMessageIsProcessedWithBothAnswers() {
        scan("TWO");
        assertTrue(flagsPanel.isConfirmType());
        // While the confirm flag awaits its answer, scanning is blocked and nothing is processed.
        assertTrue(scanPanel.isScanNotPossible());
        assertNull(scans.processedWith);

        flagsPanel.createScanFlags("Y");
        // Moving on after the "Y" answer shows the message flag and processes both flags, in list
        // order 1 then 2.
        flagsPanel.getNextFlag();

        assertTrue(flagsPanel.isMessageType());
        assertEquals(2, scans.processedWith.size());
        assertEquals(1, scans.processedWith.get(0).getFlagID());
        assertEquals("Y", scans.processedWith.get(0).getResponse());
        assertEquals(2, scans.processedWith.get(1).getFlagID());
        assertEquals('D', message.getDbFlag());
        assertTrue(scanPanel.isScanOk());
    }

    @Test
    void answersAreAwaitedAfterAMessageAndFlagsWithoutOptionsAreShown() {
        Flag bare = flag(new Flag(), 9, false, false, false);
        Flag second = flag(new Flag(), 8, false, false, false);
        Flag last = flag(new Flag(), 7, false, false, false);
        // Removes indices 3 to 5, the options of bare, second and last, so these three flags have
        // none.
        options.subList(3, 6).clear(); // none of them has options
        scans.flagsOfItems = Map.of("MIXED", List.of(bare, second, confirm, message, last));
        scan("MIXED");
        flagsPanel.getNextFlag();
        // Two steps pass the option-less flags 9 and 8; confirm then waits for an answer.
        flagsPanel.getNextFlag();
        assertNull(scans.processedWith);
        flagsPanel.createScanFlags("Y");
        flagsPanel.getNextFlag();
        // After the answer, all five flags are processed in list order, with confirm's "Y" at
        // index 2.
        assertEquals(List.of(9L, 8L, 1L, 2L, 7L), scans.processedWith.stream().map(ScanFlagVO::getFlagID).toList());
        assertEquals("Y", scans.processedWith.get(2).getResponse());
        scans.processedWith = null;
        flagsPanel.getNextFlag();
        // A further step after processing does not process the scan a second time.
        assertNull(scans.processedWith);
    }

    @Test
    void rejectedOrFailedScansAreReset() {
        scan("ASK");
        assertTrue(flagsPanel.isAcceptRejectType());
        // Rejecting resets the form, hides the flags and leaves the scan unprocessed and not OK.
        cdi.get(ScanController.class).rejectScan();
        assertTrue(scans.reset);
        assertFalse(flagsPanel.isDisplayFlag() || scanPanel.isScanOk());
        assertNull(scans.processedWith);

        scans.reset = false;
        scan("UNKNOWN");
        // The ServerArchipelException from actionScan reaches handleException, and the form is
        // reset.
        assertTrue(scans.handled instanceof ServerArchipelException);
        assertTrue(scans.reset);
        assertNull(scans.processedWith);
    }

    @Test
    void nothingHappensWhenTheControllerSaysNotToScan() {
        scans.scanAllowed = false;
        scan("PLAIN");
        // When shouldScan is false, the id code stays, actionScan is never called, and nothing is
        // processed.
        assertEquals("PLAIN", scanPanel.getIdCode());
        assertNull(scans.flags);
        assertNull(scans.processedWith);
    }
}
