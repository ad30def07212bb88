/*
 * Checks that GenericLPSDTO.toString gives a JSON object carrying each print job field set here
 * under its own key. The number is read back under noteNr, and the reprint flag comes back through
 * getAsString as the string true.
 */
package obvatia.x.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import obvatia.x.printing.dto.GenericLPSDTO;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;

class GenericLPSDTOTest {

    @Test
    void printJobIsDescribedAsJson() {
        GenericLPSDTO dto = new GenericLPSDTO();
        dto.setNumber("N-17");
        dto.setDialogCode("DLG");
        dto.setSysUser("JOHN");
        dto.setBuCode("BU1");
        dto.setWsCode("WS2");
        dto.setPrinterName("printer-3");
        dto.setReprint(true);

        JsonObject json = JsonParser.parseString(dto.toString()).getAsJsonObject();
        assertEquals("N-17", json.get("noteNr").getAsString());
        assertEquals("DLG", json.get("dialogCode").getAsString());
        assertEquals("JOHN", json.get("sysUser").getAsString());
        assertEquals("BU1", json.get("buCode").getAsString());
        assertEquals("WS2", json.get("wsCode").getAsString());
        assertEquals("printer-3", json.get("printerName").getAsString());
        assertEquals("true", json.get("reprint").getAsString());
    }
}
