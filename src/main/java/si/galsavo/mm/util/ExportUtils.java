/*
 * Turns a line-based text export into an in-memory .xlsx file, and offers small helpers for
 * reading and writing numeric cells. A marker line starts a new named sheet. Every other line
 * becomes the next row, split into columns whose value and type code are joined by a two-character
 * separator. One style map per workbook is built first and passed down, so the date style is
 * shared and the red style is built at most once.
 */
package si.galsavo.mm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Objects;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.DataType;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.enums.ExportCustomerType;

public class ExportUtils {
	
	public static final String DATE_FORMAT = "dd.MM.yyyy";
	public static final String DATE_CELL_STYLE_KEY = "DATE_CELL_STYLE_KEY";
	private static final String RED_CELL_STYLE_KEY = "RED_CELL_STYLE_KEY";
	
	private ExportUtils() {}
	
	public static FileByteData createExcelFileFromStringExportData(String filename, String exportData, 
			String exportType) {
		// Null, empty or blank input yields null rather than an empty workbook.
		if (StringUtils.isBlank(exportData)) {
			return null;
		}
		XSSFWorkbook workbook = new XSSFWorkbook();
		HashMap<String, CellStyle> cellStyles = createCommonCellStylesMap(workbook);
		XSSFSheet sheet = null;
		// Both LF and CRLF line endings are accepted.
		String exportDataLines[] = exportData.split("\\r?\\n");
		
		int rowIndex = 0;
		for (String exportDataLine : exportDataLines) {
			if (isExportDataLineIndicatorForNewSheet(exportDataLine)) {
				// The sheet name is the text before the separator, and row numbering restarts at
				// zero on each new sheet.
				sheet = workbook.createSheet(exportDataLine.split("\u0142\u0142")[0]);
				rowIndex = 0;
			} else {				
				// Rows that come before any marker line go to a default sheet named Sheet1.
				if (Objects.isNull(sheet)) {
					sheet = workbook.createSheet("Sheet1");
				}
				// A blank line still uses up a row index, so it leaves an empty row in the sheet.
				XSSFRow row = sheet.createRow(rowIndex++);
				if (StringUtils.isNotBlank(exportDataLine)) {
					writeExportDataLineToWorkbookRow(exportDataLine, workbook, row, exportType, cellStyles);
				}			
			} 
		}
		return getFileByteDataFromWorkbook(filename, workbook);
	}
	
	/**
	 * A marker line is non-blank, contains SHEET and splits on the separator into exactly two
	 * parts.
	 */
	private static boolean isExportDataLineIndicatorForNewSheet(String exportDataLine) {
		if (StringUtils.isNotBlank(exportDataLine) && exportDataLine.contains("SHEET") && 
				exportDataLine.split("\u0142\u0142").length == 2) {
			return true;
		}
		return false;
	}

	private static void writeExportDataLineToWorkbookRow(String exportDataLine, XSSFWorkbook workbook, XSSFRow row,
			String exportType, HashMap<String, CellStyle> cellStyles) {
		int columnIndex = 0;
		Logger.log("exportDataLine: " + exportDataLine);
		// Columns are split on a double pipe, so "A||5" yields two cells, in columns 0 and 1.
		String[] exportDataColumns = exportDataLine.split("\\|\\|");
		for (String exportDataColumn : exportDataColumns) {
			XSSFCell cell = row.createCell(columnIndex++);
			// columnIndex has already been incremented, so 5 marks the fifth cell (column index
			// 4), which is styled red only for the SHIREBURN export type.
			if (Objects.nonNull(exportType) && 
					exportType.equals(ExportCustomerType.SHIREBURN.getCode()) && columnIndex == 5) {
				cell.setCellStyle(cellStyles.computeIfAbsent(RED_CELL_STYLE_KEY, key -> getRedCellStyle(workbook)));
			}
			if (!exportDataColumn.contains("\u0142\u0142")) {
				Logger.error("ExportUtils", exportDataColumn);
			}
			// Without a separator, the missing separator is logged as an error, the whole column
			// text becomes the value and the type falls back to STRING.
			String[] dataType = exportDataColumn.split("\u0142\u0142");
			String data = dataType[0];
			String type = dataType.length > 1 ? dataType[1] : "STRING";
			
			// Blank text and the literal NULL both leave the cell without a value.
			if (!StringUtils.isBlank(data) && !data.equals("NULL")) {
				addDataToCellBasedOnType(data, type, cellStyles, cell);
			} else {
				cell.setCellValue((String) null);
			}
		}
	}
	
	/**
	 * Creates a new font and style; the export keeps one per workbook under RED_CELL_STYLE_KEY.
	 */
	private static CellStyle getRedCellStyle(XSSFWorkbook workbook) {
		Font headerFont = workbook.createFont();
		headerFont.setColor(IndexedColors.WHITE.index);
		CellStyle cellStyle = workbook.createCellStyle();
		cellStyle.setFillForegroundColor(IndexedColors.RED.index);
		cellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
		cellStyle.setFont(headerFont);
		return cellStyle;
	}
	
	private static void addDataToCellBasedOnType(String data, String type, HashMap<String, CellStyle> cellStyles, XSSFCell cell) {
		DataType dataType = DataType.fromCode(type);
		switch (dataType) {
		case NUMBER:
			// Decimal commas become points, so "12,50" is stored as 12.5; text that BigDecimal
			// cannot parse throws NumberFormatException out of the export.
			cell.setCellValue(new BigDecimal(data.replaceAll("\\,", "\\.")).doubleValue());
			break;
		case DATE:
			// The text must be in DATE_FORMAT, dd.MM.yyyy. The cell shows it with built-in format
			// 14, the workbook's DATE_CELL_STYLE_KEY style.
			cell.setCellValue(StringUtils.getDateFromStr(data, DATE_FORMAT));
			// The map passed in must come from createCommonCellStylesMap so that this key is
			// present.
			cell.setCellStyle(cellStyles.get(DATE_CELL_STYLE_KEY));
			break;
		default:
			cell.setCellValue(data);
			break;
		}
	}

	/**
	 * If writing fails, the error is logged and null is returned.
	 */
	public static FileByteData getFileByteDataFromWorkbook(String filename, XSSFWorkbook workbook) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			workbook.write(byteArrayOutputStream);
		} catch (IOException e) {
			Logger.log(e);
			return null;
		}
        return new FileByteData(filename, byteArrayOutputStream.toByteArray());
	}

	/**
	 * Only the date style is added up front; the red style is added lazily under its own key.
	 */
	public static HashMap<String, CellStyle> createCommonCellStylesMap(Workbook workbook) {
		HashMap<String, CellStyle> map = new HashMap<>();
		
		CellStyle dateCellStyle = workbook.createCellStyle();
		dateCellStyle.setDataFormat((short)14);
		
		map.put(DATE_CELL_STYLE_KEY, dateCellStyle);
		
		return map;
	}

	public static void setBigDecimalCellValue(Cell cell, BigDecimal value) {
		if (Objects.nonNull(value)) {
			cell.setCellValue(value.doubleValue());
		} else {
			// A null value leaves a numeric cell with no value set.
			cell.setCellType(CellType.NUMERIC);
		}
	}

	public static BigDecimal getBigDecimalCellValue(Cell cell) {
		// A missing or blank cell reads as null; any other cell must hold a number.
		if (cell != null && cell.getCellType() != CellType.BLANK) {
			return BigDecimal.valueOf(cell.getNumericCellValue());
		} else {
			return null;
		}
	}
	
	public static Long getLongCellValue(Cell cell) {
		if (cell != null && cell.getCellType() != CellType.BLANK) {
			// The fraction is cut off, so 3.9 reads as 3.
			return (long) cell.getNumericCellValue();
		} else {
			return null;
		}
	}
	
}
