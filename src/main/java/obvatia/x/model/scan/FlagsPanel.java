/*
 * Steps a scan through a list of flags one at a time and collects a ScanFlagVO for each flag into
 * scanFlags. setFlagList starts at the first flag, and updateCurrentFlag picks a message, confirm
 * or accept/reject panel from that flag's options. Message flags are recorded at once. Confirm and
 * accept/reject flags wait for createScanFlags with the user's response, and getNextFlag then
 * moves on. Once every flag has a record, ScanController.processScan runs, and the parent form
 * blocks scanning while an answer is pending.
 */
package obvatia.x.model.scan;

import obvatia.bl.garment.Flag;
import obvatia.bl.garment.FlagOptions;
import obvatia.bl.pwb.UniqueResidentialItemFlag;
import obvatia.bl.scan.ScanFlag;
import obvatia.bl.scan.ScanFlagVO;
import obvatia.x.controller.scan.ScanController;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

@Named
@SessionScoped
public class FlagsPanel implements Serializable
{

    /**
     * Panel kinds are in rising order; updateCurrentFlag treats any value above PANEL_TYPE_MESSAGE
     * as needing an answer.
     */
    public static final int PANEL_TYPE_MESSAGE = 0;
    public static final int PANEL_TYPE_CONFIRM = 1;
    public static final int PANEL_TYPE_ACCEPT_REJECT = 2;

    private List<Flag> flagList;
    private List<FlagOptions> flagOptions;
    private FlagOptions currentFlagOptions;
    private Flag currentFlag;
    private int panelType;
    private boolean displayFlag;
    private boolean flagAccepted;
    /**
     * Holds one entry per recorded flag, in flagList order, so its size is also the index of the
     * next flag still to be recorded.
     */
    private ArrayList<ScanFlagVO> scanFlags;
    /**
     * Transient, so it is not kept when the session bean is serialized; setParentForm must supply
     * it before updateCurrentFlag or getNextFlag use it.
     */
    private transient ITSScanFlag parentForm;
    private ScanController scanController;
    private int currentFlagIndex;
    private boolean nextButtonVisible;

    @PostConstruct
    public void postConstruct()
    {
        scanFlags = new ArrayList<>();
    }

    public List<Flag> getFlagList()
    {
        return flagList;
    }

    /**
     * Resets to index 0 and takes the option list from the first flag, or an empty list, which
     * makes every flag show-only. On an empty list the options and current flag keep their earlier
     * values and nothing is recorded.
     */
    public void setFlagList(List<Flag> flagList)
    {
        this.flagList = flagList;
        currentFlagIndex = 0;
        if (!flagList.isEmpty())
        {
            flagOptions = (flagList.get(currentFlagIndex).getAllFlagOptions() != null) ? flagList.get(currentFlagIndex).getAllFlagOptions() : new ArrayList<>();
            updateCurrentFlag();
        }
    }

    /**
     * A flag with no matching options gets show-only defaults, and accept/reject wins over
     * confirm, which wins over message. With flags A (show), B (confirm) and C (show), the first
     * call records A and stops at B, giving 1 of 3. After B is answered, getNextFlag reaches C, C
     * is recorded, the size goes from 2 to 3, and processScan runs.
     */
    public void updateCurrentFlag()
    {
        currentFlag = flagList.get(currentFlagIndex);
        // Size before this call, so processScan runs only when this call recorded the last flags
        // itself.
        int recordedFlags = scanFlags.size();
        
        displayFlag = true;
        Optional<FlagOptions> firstFlagOptions = flagOptions.stream().filter(fo -> fo.getID() == currentFlag.getID()).findFirst();
        // a flag without options is only shown
        currentFlagOptions = firstFlagOptions.orElse(new FlagOptions(currentFlag, true, false, false, false));
        if (currentFlagOptions.isAskAccept())
        {
            setPanelType(PANEL_TYPE_ACCEPT_REJECT);
        }
        else if (currentFlagOptions.isConfirm())
        {
            setPanelType(PANEL_TYPE_CONFIRM);
        }
        else if (currentFlagOptions.isShow())
        {
            setPanelType(PANEL_TYPE_MESSAGE);
            // For the last of three flags, at index 2, 3 > 3 is false, so no Next button is shown.
            nextButtonVisible = flagList.size() > currentFlagIndex + 1;
            createScanFlagsForAllShowOnlyFlags();
        }
        // The scan stays blocked until getNextFlag lifts the block.
        if (getPanelType() > PANEL_TYPE_MESSAGE)
        {
            getParentForm().setScanNotPossible(true);
        }
        // every flag has been answered now, so the scan can continue
        if(flagList.size() == scanFlags.size() && recordedFlags < scanFlags.size())
        {
            getScanController().processScan();
        }
    }
    
    /**
     * Starts at scanFlags.size() rather than currentFlagIndex, so it depends on answered flags
     * having been recorded in order. A flag without options counts as show-only and gets a null
     * response.
     */
    public void createScanFlagsForAllShowOnlyFlags()
    {
        // the flags before scanFlags.size() are recorded; record the next ones up to the first that needs an answer
        for (int i = scanFlags.size(); i < flagList.size(); i++)
        {
            long id = flagList.get(i).getID();
            FlagOptions tempFlagOptions = flagOptions.stream().filter(fo -> fo.getID() == id).findFirst().orElse(null);
            if (tempFlagOptions != null && (tempFlagOptions.isAskAccept() || tempFlagOptions.isConfirm()))
            {
                break;
            }
            ScanFlag sf = new ScanFlag(flagList.get(i), null);
            scanFlags.add( sf.createVO());
            if (flagList.get(i) instanceof UniqueResidentialItemFlag && tempFlagOptions != null && tempFlagOptions.isRemove())
            {
                UniqueResidentialItemFlag uif = (UniqueResidentialItemFlag) flagList.get(i);
                uif.setDbFlag('D');
            }
        }
    }
    
    public List<FlagOptions> getFlagOptions()
    {
        return flagOptions;
    }

    public void setFlagOptions(List<FlagOptions> flagOptions)
    {
        this.flagOptions = flagOptions;
    }

    public Flag getCurrentFlag()
    {
        return currentFlag;
    }

    public void setCurrentFlag(Flag currentFlag)
    {
        this.currentFlag = currentFlag;
    }

    public boolean isDisplayFlag()
    {
        return displayFlag;
    }

    public void setDisplayFlag(boolean displayFlag)
    {
        this.displayFlag = displayFlag;
    }

    public int getPanelType()
    {
        return panelType;
    }

    /**
     * A message panel starts accepted; confirm and accept/reject panels start unaccepted.
     */
    public void setPanelType(int panelType)
    {
        this.panelType = panelType;
        flagAccepted = isMessageType();
    }

    public boolean isMessageType()
    {
        return panelType == PANEL_TYPE_MESSAGE;
    }

    public boolean isConfirmType()
    {
        return panelType == PANEL_TYPE_CONFIRM;
    }

    public boolean isAcceptRejectType()
    {
        return panelType == PANEL_TYPE_ACCEPT_REJECT;
    }

    public boolean isFlagAccepted()
    {
        return flagAccepted;
    }

    public void setFlagAccepted(boolean flagAccepted)
    {
        this.flagAccepted = flagAccepted;
    }

    public ArrayList<ScanFlagVO> getScanFlags()
    {
        return scanFlags;
    }

    public FlagOptions getCurrentFlagOptions()
    {
        return currentFlagOptions;
    }

    public void setCurrentFlagOptions(FlagOptions currentFlagOptions)
    {
        this.currentFlagOptions = currentFlagOptions;
    }

    public ITSScanFlag getParentForm()
    {
        return parentForm;
    }

    public void setParentForm(ITSScanFlag parentForm)
    {
        this.parentForm = parentForm;
    }

    /**
     * Returns nothing. It accepts the current flag, lifts the scan block and advances. Past the
     * last flag it calls processScan directly.
     */
    public void getNextFlag()
    {
        setFlagAccepted(true);
        getParentForm().setScanNotPossible(false);
        currentFlagIndex++;
        if (flagList.size() > currentFlagIndex)
        {
            updateCurrentFlag();
        }
        else
        {
            getScanController().processScan();
        }
    }

    public boolean isNextButtonVisible()
    {
        return nextButtonVisible;
    }

    public void setNextButtonVisible(boolean nextButtonVisible)
    {
        this.nextButtonVisible = nextButtonVisible;
    }
    
    /**
     * Call this once per answered flag, before getNextFlag, so scanFlags stays in step with the
     * flag index.
     */
    public void createScanFlags(String response)
    {
        ScanFlag sf = new ScanFlag(currentFlag, response);
        scanFlags.add( sf.createVO());
        if (currentFlag instanceof UniqueResidentialItemFlag && currentFlagOptions.isRemove())
        {
            UniqueResidentialItemFlag uif = (UniqueResidentialItemFlag) currentFlag;
            uif.setDbFlag('D');
        }
    }

    public ScanController getScanController()
    {
        return scanController;
    }

    public void setScanController(ScanController scanController)
    {
        this.scanController = scanController;
    }

}
