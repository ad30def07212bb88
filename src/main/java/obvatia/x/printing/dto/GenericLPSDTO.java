/*
 * Serializable holder for the parameters of a print request: number, dialog code, user, bu and ws
 * codes, printer, reprint switch, link, report name and copy count. It has no logic beyond
 * getters, setters and a JSON-like toString.
 */
package obvatia.x.printing.dto;

import java.io.Serializable;

public class GenericLPSDTO implements Serializable
{
    private String number;
    private String dialogCode;
    private String sysUser;
    private String buCode;
    private String wsCode;
    private String printerName;
    private boolean reprint;
    private String link;
    private String reportName;
    /**
     * Stays 0 unless it is set; nothing here checks its range.
     */
    private int noOfCopies;

    public GenericLPSDTO()
    {
    }

    public String getNumber()
    {
        return number;
    }

    /**
     * Stores the value as number; toString prints it under the key noteNr.
     */
    public void setNumber(String noteNr)
    {
        this.number = noteNr;
    }

    public String getDialogCode()
    {
        return dialogCode;
    }

    public void setDialogCode(String dialogCode)
    {
        this.dialogCode = dialogCode;
    }

    public String getSysUser()
    {
        return sysUser;
    }

    public void setSysUser(String sysUser)
    {
        this.sysUser = sysUser;
    }

    public String getBuCode()
    {
        return buCode;
    }

    public void setBuCode(String buCode)
    {
        this.buCode = buCode;
    }

    public String getWsCode()
    {
        return wsCode;
    }

    public void setWsCode(String wsCode)
    {
        this.wsCode = wsCode;
    }

    public String getPrinterName()
    {
        return printerName;
    }

    public void setPrinterName(String printerName)
    {
        this.printerName = printerName;
    }

    public boolean isReprint()
    {
        return reprint;
    }

    public void setReprint(boolean reprint)
    {
        this.reprint = reprint;
    }
    
    @Override
    public String toString()
    {
        // Builds the text by concatenation with every value in quotes, so a null field prints as
        // "null" and reprint as "true" or "false". link, reportName and noOfCopies are left out.
        return "{"
                + "\"noteNr\":\"" + getNumber() + "\","
                + "\"dialogCode\":\"" + getDialogCode() + "\","
                + "\"sysUser\":\"" + getSysUser() + "\","
                + "\"buCode\":\"" + getBuCode() + "\","
                + "\"wsCode\":\"" + getWsCode() + "\","
                + "\"printerName\":\"" + getPrinterName() + "\","
                + "\"reprint\":\"" + isReprint() + "\""
                + "}";
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String url)
    {
        this.link = url;
    }

    public String getReportName()
    {
        return reportName;
    }

    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    public int getNoOfCopies()
    {
        return noOfCopies;
    }

    public void setNoOfCopies(int noOfCopies)
    {
        this.noOfCopies = noOfCopies;
    }
}
