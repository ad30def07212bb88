/*
 * Styles an HSSF workbook that already holds its data: writes the title into cell 0 of row 0 of
 * sheet 0, builds one font shared by a title style and a header style, adds an empty row 1 when
 * row 0 is the only row, then gives every cell of row 0 the header style and auto-sizes those
 * columns. Sheet 0 and its row 0 must exist beforehand, since getRow returns null otherwise.
 */
package obvatia.x.util;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Utility to set the title and header style of a workbook for an excel export.
 */
public final class ExcelExporter {

    private final HSSFWorkbook wb;
    private final String exportTitle;

    public ExcelExporter(String exportTitle, HSSFWorkbook wb) {
        this.wb = wb;
        this.exportTitle = exportTitle;
    }

    public void exportToExcel() {
        HSSFSheet sheet = wb.getSheetAt(0);
        HSSFRow titleRow = sheet.getRow(0);

        // Cell 0 of the title row is created anew holding the title, so any value already in that
        // cell is replaced.
        HSSFCell titleCell = createTitleRow(titleRow);

        HSSFFont font = createTitleFont(titleCell);

        HSSFCellStyle headerStyle = createCellStyle(font);

        createOneRowIfNoneExist(sheet);
        // Runs after the title style is set, so cell 0 also ends up with the header style; both
        // styles carry the same font.
        setHeaderStyle(titleRow, headerStyle, sheet);
    }


    private void setHeaderStyle(HSSFRow titleRow, HSSFCellStyle headerStyle, HSSFSheet sheet) {
        // Walks column indexes 0 up to the physical cell count, so the header cells are expected
        // in consecutive columns starting at 0.
        for (int i = 0; i < titleRow.getPhysicalNumberOfCells(); i++) {
            titleRow.getCell(i).setCellStyle(headerStyle);
            sheet.autoSizeColumn(i);
        }
    }

    private void createOneRowIfNoneExist(HSSFSheet sheet) {
        if (sheet.getLastRowNum() == 0) {
            sheet.createRow(1);
        }
    }

    private HSSFCellStyle createCellStyle(HSSFFont font) {
        HSSFCellStyle cellStyle = wb.createCellStyle();
        cellStyle.setFont(font);
        return cellStyle;
    }

    private HSSFFont createTitleFont(HSSFCell titleCell) {
        HSSFFont font = wb.createFont();
        HSSFCellStyle titleStyle = createCellStyle(font);
        titleCell.setCellStyle(titleStyle);
        return font;
    }

    private HSSFCell createTitleRow(HSSFRow titleRow) {
        HSSFCell titleCell = titleRow.createCell(0);
        titleCell.setCellValue(exportTitle);
        return titleCell;
    }
}
