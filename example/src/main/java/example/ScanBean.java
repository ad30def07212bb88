/*
 * Scan controller for the example items, registered with the injected ScanPanel as its parent. A
 * scanned code picks a fixed set of flags, the panel's answers come back through setScanFlags, and
 * actionProcessScan shows them in one global message. The flag list is null before any scan and
 * after a reset or a processed scan.
 */
package example;

import obvatia.bl.garment.Flag;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.bl.scan.ScanFlagVO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.x.controller.scan.ITSScanController;
import obvatia.x.model.scan.ScanPanel;
import obvatia.x.util.ExceptionHandler;
import obvatia.x.util.UtilResources;

import jakarta.annotation.PostConstruct;
import jakarta.faces.context.FacesContext;
import jakarta.faces.view.ViewScoped;
import jakarta.inject.Inject;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Scans of the example items: 1001 has no flag, 1002 a flag to confirm and a
 * removable message flag, 1003 a flag to accept or reject.
 */
@Named
@ViewScoped
public class ScanBean implements ITSScanController, Serializable {

    /**
     * Declared before the three flags because field initializers run in declaration order and
     * flag() appends to this list; if it were declared later, it would still be null there. Once
     * construction ends, it holds options for IDs 1, 2 and 3.
     */
    private final List<FlagOptions> options = new ArrayList<>();
    private final Flag confirm = flag(new Flag(), 1, "Stain on the collar: confirm", false, true, false);
    private final Flag message = flag(new UniqueResidentialItemFlag(), 2, "Button missing: it is removed from the item", true, false, false);
    private final Flag acceptReject = flag(new Flag(), 3, "Torn sleeve: accept the item?", false, false, true);

    @Inject
    private ScanPanel scanPanel;

    private String idCode;
    private List<Flag> flags;
    private List<ScanFlagVO> scanFlags;

    private Flag flag(Flag flag, long id, String description, boolean show, boolean confirm, boolean askAccept) {
        flag.setID(id);
        flag.setDescription(description);
        flag.setAllFlagOptions(options);
        // remove copies show, so only the message flag is removable: flag 2 gets options with show
        // and remove true, and confirm and askAccept false. Every flag shares this same list.
        options.add(new FlagOptions(flag, show, confirm, askAccept, show));
        return flag;
    }

    @PostConstruct
    public void init() {
        // Runs after injection, so scanPanel is already set here, which it would not be in the
        // constructor.
        scanPanel.setParentController(this);
    }

    @Override
    public void actionScan(String idCode) throws Exception {
        this.idCode = idCode;
        // Codes must match exactly. 1004, although it is in Item.ALL, and any other code throw,
        // and then idCode is already updated while flags keeps its earlier value.
        switch (idCode) {
            case "1001": flags = List.of(); break;
            case "1002": flags = List.of(confirm, message); break;
            case "1003": flags = List.of(acceptReject); break;
            default: throw new ServerArchipelException("Unknown id code " + idCode);
        }
    }

    @Override
    public void handleException(Exception e) {
        ExceptionHandler.handleException(e);
    }

    @Override
    public void resetForm() {
        flags = null;
    }

    @Override
    public List<Flag> getFlagList() {
        return flags;
    }

    @Override
    public void setScanFlags(List<ScanFlagVO> scanFlags) {
        this.scanFlags = new ArrayList<>(scanFlags);
    }

    @Override
    public void actionProcessScan() {
        // setScanFlags must have been called first. Answers (1, "yes") and (2, "no") give "1=yes,
        // 2=no", which fills scan.processed together with the scanned code.
        String answers = scanFlags.stream().map(f -> f.getFlagID() + "=" + f.getResponse()).collect(Collectors.joining(", "));
        FacesContext.getCurrentInstance().addMessage(null,
                UtilResources.getMessageFromResourceFile("Example_Res", "scan.processed", new Object[] {idCode, answers}));
    }

    @Override
    public void actionAfterProcessScan() {
        flags = null;
    }
}
