/*
 * Holds the session's flag-selection state: the flags on offer, a list of colour strings, the
 * chosen flag's id, a remark, and switches for skipping selection and for whether flags were
 * loaded. Values are only stored and returned here; no method checks or derives them.
 */
package obvatia.x.model.selectflag;

import obvatia.bl.garment.Flag;

import jakarta.annotation.PostConstruct;
import jakarta.enterprise.context.SessionScoped;
import jakarta.inject.Named;

import java.io.Serializable;
import java.util.ArrayList;

@Named
@SessionScoped
public class SelectFlagPanel implements Serializable
{
    
    /**
     * Fixed at three seconds; getUndoTime exposes it as the bean property undoTime.
     */
    public static final long UNDO_DISPLAY_TIME_MS = 3000;

    private ArrayList<String> flagsColorList;
    private ArrayList<Flag> flags;
    private boolean flagSelected;
    /**
     * Plain long, so it reads 0 before any selection is stored.
     */
    private long selectedFlag;
    private String flagRemark;
    private boolean skipFlagSelection;
    private boolean flagsLoaded;

    @PostConstruct
    public void postConstruct()
    {
        
    }
    public ArrayList<String> getFlagsColorList()
    {
        return flagsColorList;
    }

    public void setFlagsColorList(ArrayList<String> flagsColorList)
    {
        this.flagsColorList = flagsColorList;
    }

    public boolean isFlagSelected()
    {
        return flagSelected;
    }

    public void setFlagSelected(boolean flagSelected)
    {
        this.flagSelected = flagSelected;
    }

    public long getSelectedFlag()
    {
        return selectedFlag;
    }

    public void setSelectedFlag(long selectedFlag)
    {
        this.selectedFlag = selectedFlag;
    }

    public ArrayList<Flag> getFlags()
    {
        return flags;
    }
    
    public void setFlags(ArrayList<Flag> flags)
    {
        this.flags = flags;
    }

    public boolean isSkipFlagSelection()
    {
        return skipFlagSelection;
    }

    public void setSkipFlagSelection(boolean skipFlagSelection)
    {
        this.skipFlagSelection = skipFlagSelection;
    }

    public String getFlagRemark()
    {
        return flagRemark;
    }

    public void setFlagRemark(String flagRemark)
    {
        this.flagRemark = flagRemark;
    }

    public boolean isFlagsLoaded()
    {
        return flagsLoaded;
    }

    public void setFlagsLoaded(boolean flagsLoaded)
    {
        this.flagsLoaded = flagsLoaded;
    }
    
    public long getUndoTime()
    {
        return UNDO_DISPLAY_TIME_MS;
    }
    
}
