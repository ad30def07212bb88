/*
 * Runs ExcelExporter on a one-sheet workbook whose first row holds two header cells and checks the
 * changes it makes in place. The first cell's text becomes the title given, both header cells
 * share one style whose font index is not 0, and a second row now exists.
 */
package obvatia.x.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;

class ExcelExporterTest {

    @Test
    void titleAndHeaderStyleAndASecondRow() throws Exception {
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            HSSFSheet sheet = wb.createSheet();
            HSSFRow header = sheet.createRow(0);
            header.createCell(0).setCellValue("Code");
            header.createCell(1).setCellValue("Name");
            // Row 1 is absent before the export, so the final check proves the exporter created
            // it.
            assertNull(sheet.getRow(1));

            new ExcelExporter("Items", wb).exportToExcel();

            assertEquals("Items", header.getCell(0).getStringCellValue());
            assertEquals("Name", header.getCell(1).getStringCellValue());
            assertEquals(header.getCell(0).getCellStyle(), header.getCell(1).getCellStyle());
            assertNotEquals(0, header.getCell(1).getCellStyle().getFontIndex());
            assertNotNull(sheet.getRow(1));
        }
    }
}
