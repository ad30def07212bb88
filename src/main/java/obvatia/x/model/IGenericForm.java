package obvatia.x.model;

public interface IGenericForm {

    boolean hasPrevious();

    boolean hasNext();

    void setOperation(String operation);

    /**
     * The dialog code the licence is asked about for this form.
     */
    String getLicenseDialogCode();
}
