/*
 * Callbacks that a flag panel uses to block scanning or to report a rejected flag.
 */
package obvatia.x.model.scan;

public interface ITSScanFlag
{
    public void setScanNotPossible(boolean scanNotPossible);
    public void setFlagNotAccepted(boolean flagNotAccepted);
}
