package obvatia.bl.applicationaccess.webX;

/**
 * What the licence grants for a dialog.
 */
public enum AccessLevel {
    READ_ONLY,
    FULL_ACCESS
}
