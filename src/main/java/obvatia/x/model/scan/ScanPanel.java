/*
 * Holds the session's scan input state: the entered id code, the scan result switches and whether
 * the flag panel is shown. As an ITSScanFlag, it lets a flag panel block scanning through
 * scanNotPossible. It stores a flag rejection as the inverse in scanOk.
 */
package obvatia.x.model.scan;

import obvatia.x.controller.scan.ITSScanController;
import obvatia.x.controller.scan.ScanController;
import obvatia.x.util.Utils;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;

@Named
@SessionScoped
public class ScanPanel implements Serializable, ITSScanFlag
{
    private String idCode;
    private boolean scanned;
    private boolean scanOk;
    /**
     * Read once per bean instance from the integer setting SCANMESSAGETIME during field
     * initialisation, before postConstruct runs.
     */
    private int scanMessageTime = Utils.getProxy().getIntegerSettingValue("SCANMESSAGETIME");
    private boolean scanNotPossible;
    private boolean showFlagPanel;
    private ITSScanController parentController;
    private ScanController scanController;

    @PostConstruct
    public void postConstruct()
    {
        // Starts with an empty id code and the flag panel visible.
        resetScannedIdCode();
        showFlagPanel = true;
    }

    public String getIdCode()
    {
        return idCode;
    }

    public void setIdCode(String idCode)
    {
        this.idCode = idCode;
    }

    public void resetScannedIdCode()
    {
        setIdCode("");
    }

    public boolean isScanned()
    {
        return scanned;
    }

    public void setScanned(boolean scanned)
    {
        this.scanned = scanned;
    }

    public int getScanMessageTime()
    {
        return scanMessageTime;
    }

    public void setScanMessageTime(int scanMessageTime)
    {
        this.scanMessageTime = scanMessageTime;
    }

    @Override
    public void setFlagNotAccepted(boolean flagNotAccepted)
    {
        // A rejected flag turns scanOk false and false turns it true, so each call overwrites any
        // earlier scan result.
        setScanOk(!flagNotAccepted);
    }

    @Override
    public void setScanNotPossible(boolean scanNotPossible)
    {
        this.scanNotPossible = scanNotPossible;
    }

    public boolean isScanNotPossible()
    {
        return scanNotPossible;
    }

    public boolean isScanOk()
    {
        return scanOk;
    }

    public void setScanOk(boolean scanOk)
    {
        this.scanOk = scanOk;
    }

    public ITSScanController getParentController()
    {
        return parentController;
    }

    public void setParentController(ITSScanController parentController)
    {
        this.parentController = parentController;
    }

    /**
     * Only hides the flag panel; the id code and scan switches keep their values.
     */
    public void clear()
    {
        showFlagPanel = false;
    }

    public boolean isShowFlagPanel()
    {
        return showFlagPanel;
    }

    public void setShowFlagPanel(boolean showFlagPanel)
    {
        this.showFlagPanel = showFlagPanel;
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
