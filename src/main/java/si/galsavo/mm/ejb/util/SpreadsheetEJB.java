/*
 * Moves data between the database and Excel workbooks in three ways: it writes stored cell values
 * into an existing xlsx file, reads rows from an uploaded sheet into import records, and builds
 * new xlsx exports from result lists. The write path loads every stored SpreadsheetData row and,
 * for the financial plan export, recomputes its numbers from a native query kept as an uploaded
 * file, then writes them into the workbook in place. The import path validates the request, opens
 * the sheet by 1-based number or by name, and reads one record per row. The export paths build a
 * one-sheet workbook in memory, with a header row and one row per result, and return its bytes.
 */
package si.galsavo.mm.ejb.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import org.apache.commons.io.FilenameUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.SpreadsheetExtension;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.file.FileDataEJBLocal;
import si.galsavo.mm.entities.FileData;
import si.galsavo.mm.entities.FileDataType;
import si.galsavo.mm.entities.NndataCategory;
import si.galsavo.mm.entities.NndataImport;
import si.galsavo.mm.entities.SpreadsheetData;
import si.galsavo.mm.entities.VDataImportCategory;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.ExportUtils;
import si.galsavo.mm.utils.data.CustomQueryColumn;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SpreadsheetImportData;

/**
 * Stateless bean; it keeps no state between calls apart from the injected persistence context and
 * file-data bean, so each method works only from its arguments and the database.
 */
@Stateless
public class SpreadsheetEJB implements SpreadsheetEJBLocal {

	/**
	 * Used both for the named SpreadsheetData queries and for running the financial plan native
	 * query.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies the stored query file that the financial plan recalculation reads.
	 */
	@EJB
	private FileDataEJBLocal fileDataEJB;
	
	@Override
	public List<SpreadsheetData> getAllSpreadsheetData() {
		// Returns every SpreadsheetData row without filtering; the write path uses this full list,
		// not the dataset-filtered one.
		TypedQuery<SpreadsheetData> query = em.createNamedQuery("SpreadsheetData.getAll", SpreadsheetData.class);
		return query.getResultList();
	}
	
	@Override
	public List<SpreadsheetData> getAllSpreadsheetDataByDataset(String dataset) {
		TypedQuery<SpreadsheetData> query = em.createNamedQuery("SpreadsheetData.getAllByDataset", SpreadsheetData.class);
		query.setParameter("dataset", dataset);
		return query.getResultList();
	}
	
	@Override
	public void writeSpreadsheetDataToExistingSpreadsheetFile(MarinaProxy marinaProxy, SpreadsheetData spreadsheetData) throws IrmException {
		// Fails early with a translated CheckException when the file is missing or is not .xlsx,
		// before any stream is opened.
		checkExistingSpreadsheetFile(marinaProxy, spreadsheetData.getFile());
		FileInputStream fis = null;
		FileOutputStream fos = null;
		XSSFWorkbook workbook = null;
		try {
			// The workbook is loaded from the file first, and the same path is only reopened for
			// output afterwards, because opening a FileOutputStream truncates the file.
			fis = new FileInputStream(spreadsheetData.getFile());
			workbook = new XSSFWorkbook(fis);
			writeSpreadsheetDataToSpreadsheetFile(marinaProxy, spreadsheetData, fis, workbook);
			fos = new FileOutputStream(spreadsheetData.getFile());
			workbook.write(fos);
		} catch (FileNotFoundException e) {
			throw new CheckException(marinaProxy.getTranslation("FILE_NOT_SPECIFIED"));
		} catch (IOException e) {
			throw new IrmException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		} finally {
			try {
				// Runs whether or not writing succeeded; a failure while closing is only logged,
				// so it never replaces the exception already being thrown.
				closeStreams(fis, fos, workbook);
			} catch (IOException e) {
				Logger.log(e);
			}
		}
	}
	
	private void checkExistingSpreadsheetFile(MarinaProxy marinaProxy, File spreadsheetFile) throws CheckException {
		if (spreadsheetFile == null || !spreadsheetFile.exists()) {
			throw new CheckException(marinaProxy.getTranslation("FILE_NOT_SPECIFIED"));
		} else {
			// The extension is trimmed and upper-cased before the comparison, so "Plan.XLSX" and
			// "plan.xlsx" both pass, while "plan.xls" is rejected as the wrong file type.
			String fileExtension = FilenameUtils.getExtension(spreadsheetFile.getName());
			if (!StringUtils.areTrimmedUpperStrEql(fileExtension, SpreadsheetExtension.XLSX.getName())) {
				throw new CheckException(marinaProxy.getTranslation("WRONG_FILE_TYPE"));
			}
		}
	}
	
	/**
	 * Closes the input, then flushes and closes the output, then the workbook; each null is
	 * skipped, so it can run after a failure at any step of the try block.
	 */
	private void  closeStreams(FileInputStream fis, FileOutputStream fos, XSSFWorkbook workbook) throws IOException {
		if (fis != null) {
			fis.close();
		}
		if (fos != null) {
			fos.flush();
			fos.close();
		}
		if (workbook != null) {
			workbook.close();
		}
	}
	
	private void writeSpreadsheetDataToSpreadsheetFile(MarinaProxy marinaProxy, SpreadsheetData spreadsheetDataParam, FileInputStream fis, XSSFWorkbook workbook) throws IrmException {
		List<SpreadsheetData> spreadsheetDataList = getSpreadsheetDataToExport(marinaProxy, spreadsheetDataParam);
		for (SpreadsheetData spreadsheetData : spreadsheetDataList) {
			// Missing indexes count as 0, so an item with no sheet, row or column goes to the
			// top-left cell of the first sheet.
			int sheetIndex = NumberUtils.zeroIfNull(spreadsheetData.getSheetIndex());
			int rowIndex = NumberUtils.zeroIfNull(spreadsheetData.getRowIndex());
			int columnIndex = NumberUtils.zeroIfNull(spreadsheetData.getColumnIndex());
			// An item whose sheet index is outside the workbook is skipped silently; no sheets are
			// added.
			if (sheetIndex >= 0 && sheetIndex < workbook.getNumberOfSheets()) {
				XSSFSheet sheet = workbook.getSheetAt(sheetIndex);
				XSSFRow row = sheet.getRow(rowIndex);
				if (row == null) {
					row = sheet.createRow(rowIndex);
				}
				// With CREATE_NULL_AS_BLANK a missing cell comes back as a new blank cell.
				XSSFCell cell = row.getCell(columnIndex, Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
				if (cell == null) {
					cell = row.createCell(columnIndex);
				}
				// Text takes precedence over a number; when both are null the cell keeps whatever
				// it already held.
				if (spreadsheetData.getStringData() != null) {
					cell.setCellValue(spreadsheetData.getStringData());
				} else if (spreadsheetData.getNumberData() != null) {
					cell.setCellValue(spreadsheetData.getNumberData().doubleValue());
				}
			}
		}
		// Makes Excel recalculate formulas on open, so cells that depend on the written values
		// show updated results.
		workbook.setForceFormulaRecalculation(true);
	}
	
	private List<SpreadsheetData> getSpreadsheetDataToExport(MarinaProxy marinaProxy, SpreadsheetData spreadsheetDataParam) throws IrmException {
		List<SpreadsheetData> spreadsheetDataList = getAllSpreadsheetData();

		// Only the financial plan export type rewrites numbers; for other types the stored values
		// are written unchanged.
		if (spreadsheetDataParam.getExportType().isFinancialPlan()) {
			recalculateSpreadsheetDataValuesForFinancialPlan(marinaProxy, spreadsheetDataParam, spreadsheetDataList);
		}
		
		return spreadsheetDataList;
	}

	private void recalculateSpreadsheetDataValuesForFinancialPlan(MarinaProxy marinaProxy, SpreadsheetData spreadsheetDataParam,
			List<SpreadsheetData> spreadsheetDataList) throws IrmException {
		// The query text is kept as the active file of the financial plan query type; without it,
		// or with empty data, the export stops with a translated "file does not exist" message.
		FileData financialPlanQueryFileData = fileDataEJB.getActiveFileDataByType(FileDataType.Type.FINANCIAL_PLAN_QUERY);
		if (!Objects.isNull(financialPlanQueryFileData) && !Utils.isNullOrEmpty(financialPlanQueryFileData.getData())) {
			try {
				// The stored bytes are unzipped and written to a File so they can be read line by
				// line as a Path.
				File financialPlanQueryFile = CommonUtils.getFileFromFileByteData(financialPlanQueryFileData.getDataUnzipped());
				String queryString = getQueryStringFromFileWithReplacedParameterValuesFromSpreadsheetData(financialPlanQueryFile.toPath(), spreadsheetDataParam);
				Map<String, BigDecimal> kontoAmountMap = getStringToBigDecimalMapFromNativeQuery(queryString);
				for (SpreadsheetData spreadsheetData : spreadsheetDataList) {
					// An account missing from the query result yields null, which leaves that
					// item's number unset.
					BigDecimal amount = kontoAmountMap.get(spreadsheetData.getKonto());
					// Detaching first keeps the computed amount in memory only, so the entity
					// manager does not write it back to the stored row when the transaction ends.
					em.detach(spreadsheetData);
					spreadsheetData.setNumberData(amount);
				}
			} catch (IOException e) {
				Logger.log(e);
				// IO failures while preparing the query are logged and turned into an
				// InternalException carrying the original message.
				throw new InternalException(e.getMessage());
			}
		} else {
			throw new CheckException(marinaProxy.getTranslation("FILE_DOES_NOT_EXIST", marinaProxy.getTranslation("FINANCIAL_PLAN")));
		}
	}
	
	private String getQueryStringFromFileWithReplacedParameterValuesFromSpreadsheetData(Path file, SpreadsheetData spreadsheetData) throws IOException {
		List<String> lines = Files.readAllLines(file);
		StringBuilder query = new StringBuilder();
		for (String line : lines) {
			String lineWithParametersReplaced = replaceParametersInLineWithActualValuesFromSpreadsheetData(line, spreadsheetData);
			// Lines are joined with a space so a line break never glues two SQL tokens together.
			query.append(lineWithParametersReplaced).append(" ");
		}
		// Every semicolon is removed, including any inside string literals, so the text reaches
		// the native query as one statement without a terminator.
		return query.toString().replaceAll(";", "");
	}

	private String replaceParametersInLineWithActualValuesFromSpreadsheetData(String line, SpreadsheetData spreadsheetData) {
		String lineWithReplacedParameters = line;
		// A placeholder whose filter value is null is left in the text as it is.
		if (Objects.nonNull(spreadsheetData.getDateFromFilter())) {
			// The replacement only runs when the line contains the exact upper-case token; the
			// case-insensitive pattern then replaces every casing of it on that line.
			if (line.contains("{?DATE_FROM}")) {
				lineWithReplacedParameters = lineWithReplacedParameters.replaceAll("(?i)\\{\\?DATE_FROM\\}",
						formatLocalDateParameterForSql(spreadsheetData.getDateFromFilter()));
			}
		}
		if (Objects.nonNull(spreadsheetData.getDateToFilter())) {
			if (line.contains("{?DATE_TO}")) {
				lineWithReplacedParameters = lineWithReplacedParameters.replaceAll("(?i)\\{\\?DATE_TO\\}",
						formatLocalDateParameterForSql(spreadsheetData.getDateToFilter()));
			}
		}
		return lineWithReplacedParameters;
	}

	private String formatLocalDateParameterForSql(LocalDate localDate) {
		// Produces an Oracle-style TO_DATE call, for example TO_DATE('<day>.<month>.<year>',
		// 'dd.MM.yyyy'), so the date is parsed by the database with the same pattern it was
		// formatted with.
		return new StringBuilder("TO_DATE('")
			.append(FormatUtils.formatLocalDateByPattern(localDate, "dd.MM.yyyy"))
			.append("', '")
			.append("dd.MM.yyyy")
			.append("')")
			.toString();
	}
	
	private Map<String, BigDecimal> getStringToBigDecimalMapFromNativeQuery(String queryString) {
		Query query = em.createNativeQuery(queryString);
		// The query must return at least two columns per row: a String key first and a BigDecimal
		// amount second; other types fail with a ClassCastException.
		List<Object[]> results = query.getResultList();
		Map<String, BigDecimal> map = new HashMap<>();
		for (Object[] result : results) {
			// A key that appears in several rows keeps the amount from the last of them.
			map.put((String)result[0], (BigDecimal)result[1]);
		}
		return map;
	}
	
	@Override
	public List<SpreadsheetImportData> readDataFromSpreadsheet(MarinaProxy marinaProxy, NndataImport dataImport, List<VDataImportCategory> dataImportCategoryList) throws IrmException {
		// Rejects a missing import, file, sheet or category list before any file is opened.
		checkSpredsheetImportInstructions(marinaProxy, dataImport, dataImportCategoryList);
		FileInputStream fis = null;
		Workbook workbook = null;
		try {
			fis = new FileInputStream(dataImport.getFile());
			// WorkbookFactory detects the format from the content, so both xls and xlsx uploads
			// are read here.
			workbook = WorkbookFactory.create(fis);
			// The sheet reference can only be checked once the workbook is open, because it
			// depends on how many sheets and which names the file has.
			checkSpreadsheetParameters(marinaProxy, dataImport, dataImportCategoryList, workbook);
			return readDataFromWorkbook(workbook, dataImport, dataImportCategoryList);
		} catch (FileNotFoundException e) {
			throw new CheckException(marinaProxy.getTranslation("FILE_NOT_SPECIFIED"));
		} catch (IOException e) {
			throw new IrmException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		} finally {
			try {
				if (fis != null) {
					fis.close();
				}
				if (workbook != null) {
					workbook.close();
				}
			} catch (IOException e) {
				Logger.log(e);
			}
		}
	}
	
	/**
	 * The checks run in order and only the first failure is reported: file, then sheet, then
	 * categories.
	 */
	private void checkSpredsheetImportInstructions(MarinaProxy marinaProxy, NndataImport dataImport, List<VDataImportCategory> dataImportCategoryList) throws CheckException {
		if (dataImport == null || dataImport.getFile() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FILE_NS")));
		} else if (StringUtils.isBlank(dataImport.getSheet())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("SHEET_NS")));
		} else if (Utils.isNullOrEmpty(dataImportCategoryList)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CATEGORY_NP")));
		}
	}
	
	private void checkSpreadsheetParameters(MarinaProxy marinaProxy, NndataImport dataImport, List<VDataImportCategory> dataImportCategoryList, Workbook workbook) throws CheckException {
		// A sheet value that parses as an integer is taken as a 1-based sheet number, otherwise as
		// a sheet name.
		Integer sheetNumber = StringUtils.getIntegerFromStr(dataImport.getSheet());
		if (sheetNumber != null) {
			int numSheets = workbook.getNumberOfSheets();
			// With 3 sheets, "1" to "3" pass while "0" and "4" fail with a message naming the
			// allowed range 1 to 3.
			if (sheetNumber <= 0 || sheetNumber > numSheets) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_BETWEEN_VALUES", marinaProxy.getTranslation("SHEET_NS"), "1", String.valueOf(numSheets)));
			}
		} else {
			if (workbook.getSheet(dataImport.getSheet()) == null) {
				throw new CheckException(marinaProxy.getTranslation("SHEET_DOES_NOT_EXIST", dataImport.getSheet()));
			}
		}
	}

	private List<SpreadsheetImportData> readDataFromWorkbook(Workbook workbook, NndataImport dataImport, List<VDataImportCategory> dataImportCategoryList) throws CheckException {
		List<SpreadsheetImportData> spreadsheetImportDataList = new ArrayList<>();
		// Only the first category's row sets where reading starts; the row values of the other
		// categories are not used.
		VDataImportCategory firstCategory = dataImportCategoryList.get(0);
		// With no start row there is nothing to read, so an empty list is returned instead of an
		// error.
		if (firstCategory.getLastRow() == null) {
			return spreadsheetImportDataList;
		}
		Sheet sheet = getSheetByIndexOrName(workbook, dataImport.getSheet());
		// Row and column numbers are 1-based; rows are read until the first missing row
		int rowIndex = firstCategory.getLastRow().intValue() - 1;
		Row row = sheet.getRow(rowIndex);
		while (row != null) {
			SpreadsheetImportData spreadsheetImportData = new SpreadsheetImportData();
			for (VDataImportCategory category : dataImportCategoryList) {
				// A category without a column, or a row without that cell, passes null, so that
				// property is set to null.
				Cell cell = category.getLastColumn() == null ? null : row.getCell(category.getLastColumn().intValue() - 1);
				setSpreadsheetImportDataProperty(spreadsheetImportData, category, cell);
			}
			// A row is added even when every one of its cells is empty, as long as the row object
			// exists.
			spreadsheetImportDataList.add(spreadsheetImportData);
			rowIndex++;
			row = sheet.getRow(rowIndex);
		}
		return spreadsheetImportDataList;
	}
	
	private Sheet getSheetByIndexOrName(Workbook workbook, String sheet) {
		Integer sheetNumber = StringUtils.getIntegerFromStr(sheet);
		if (sheetNumber != null) {
			// The number was already checked to be between 1 and the sheet count, so the 0-based
			// index is in range.
			return workbook.getSheetAt(sheetNumber - 1);
		} else {
			return workbook.getSheet(sheet);
		}
	}
	
	private void setSpreadsheetImportDataProperty(SpreadsheetImportData spreadsheetImportData, VDataImportCategory category, Cell cell) {
		// The category id chooses which field of the import record receives the cell value.
		NndataCategory.DataCategoryType dataCategory = NndataCategory.DataCategoryType.fromCode(category.getIdDataCategory());
		switch (dataCategory) {
		case BERTH_NAME:
			spreadsheetImportData.setBerthName(getStringFromCell(cell));
			break;
		case POWER_READING:
			spreadsheetImportData.setElectricityCounterValue(getNumberFromCell(cell));
			break;
		case WATER_READING:
			spreadsheetImportData.setWaterCounterValue(getNumberFromCell(cell));
			break;
		case INVOICE:
			spreadsheetImportData.setInvoice(getStringFromCell(cell));
			break;
		case METER_DESCRIPTION:
			spreadsheetImportData.setMeterDescription(getStringFromCell(cell));
			break;
		// Categories not listed above are read but their values are dropped.
		default:
			break;
		}
	}
	
	private String getStringFromCell(Cell cell) {
		if (cell == null) {
			return null;
		}
		CellType cellType = cell.getCellType();
		// Formula, boolean, blank and error cells all give null; only numeric and text cells
		// produce a value.
		if (cellType == CellType.NUMERIC) {
			// Numeric cells are turned into text through the helper, for example so that a berth
			// number typed as a number can still be compared as text.
			return StringUtils.getStringFromDoublePrimitiveWithoutTrailingZeros(cell.getNumericCellValue());
		} else if (cellType == CellType.STRING) {
			return cell.getStringCellValue();
		} else {
			return null;
		}
	}
	
	private BigDecimal getNumberFromCell(Cell cell) {
		if (cell == null) {
			return null;
		}
		CellType cellType = cell.getCellType();
		if (cellType == CellType.NUMERIC) {
			// The BigDecimal takes the double's shortest decimal form. For example, 0.1 in a cell
			// becomes 0.1.
			return BigDecimal.valueOf(cell.getNumericCellValue());
		} else if (cellType == CellType.STRING) {
			// Text cells are parsed strictly: "12.5" works, while "12,5", blank text or text with
			// letters throws NumberFormatException.
			return new BigDecimal(cell.getStringCellValue());
		} else {
			return null;
		}
	}
	
	@Override
	public <T> FileByteData generateSpreadsheetFileFromTableResults(MarinaProxy marinaProxy, Class<T> tableClass, List<T> tableResults,
			String tablePropertySetId, String[] visiblePropertyIds) throws IrmException {
		// Export needs the class-level annotation that lists the column sets; a null class or an
		// unannotated class is rejected before any workbook is created.
		if (Objects.isNull(tableClass) || !tableClass.isAnnotationPresent(TablePropertiesSets.class)) {
			throw new CheckException(marinaProxy.getTranslation("EXPORT_IS_NOT_SUPPORTED_FOR_THIS_DATA_SET"));
		} else if (Utils.isNullOrEmpty(tableResults)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		} else {
			return generateWorkbookFileDataFromTableResults(marinaProxy, tableClass, tableResults, tablePropertySetId, visiblePropertyIds);
		}
	}
	
	private <T> FileByteData generateWorkbookFileDataFromTableResults(MarinaProxy marinaProxy, Class<T> tableClass, List<T> tableResults, String tablePropertySetId, String[] visiblePropertyIds) throws IrmException {
		Workbook workbook = generateWorkbookFromTableResults(marinaProxy, tableClass, tableResults, tablePropertySetId, visiblePropertyIds);
		// Every table export gets the same fixed file name.
		return getFileByteDataFromWorkbook("export.xlsx", workbook);
	}
	
	private <T> Workbook generateWorkbookFromTableResults(MarinaProxy marinaProxy, Class<T> tableClass, List<T> tableResults, String tablePropertySetId, String[] visiblePropertyIds) throws CheckException {
		TableProperties[] tableProperties = getTablePropertiesForTableClassByTablePropertySetId(tableClass, tablePropertySetId);
		// No matching property set, or one with no columns, is treated as an unsupported export.
		if (Utils.isNullOrEmpty(tableProperties)) {
			throw new CheckException(marinaProxy.getTranslation("EXPORT_IS_NOT_SUPPORTED_FOR_THIS_DATA_SET"));
		}
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("export");
		// The shared style map supplies the date style that typed cells use later.
		HashMap<String, CellStyle> cellStyles = ExportUtils.createCommonCellStylesMap(workbook);
		createSpreadsheetDataHeaderRowFromTableProperties(marinaProxy, sheet, tableProperties, visiblePropertyIds);
		createSpreadsheetDataContentRowsFromTableResults(marinaProxy, workbook, sheet, cellStyles, tableClass, tableResults, tableProperties, visiblePropertyIds);
		return workbook;
	}

	private <T> TableProperties[] getTablePropertiesForTableClassByTablePropertySetId(Class<T> tableClass, String tablePropertySetId) {
		TablePropertiesSets tablePropertiesSetsAnnotation = tableClass.getAnnotation(TablePropertiesSets.class);
		TablePropertiesSet[] tablePropertiesSets = tablePropertiesSetsAnnotation.tablePropertiesSets();
		// A blank set id falls back to the set whose id is "default"; ids are compared after
		// trimming and the first match wins.
		String tablePropertySetIdToCheck = StringUtils.isNotBlank(tablePropertySetId) ? tablePropertySetId : "default";
		for (TablePropertiesSet tablePropertySet : tablePropertiesSets) {
			if (StringUtils.areTrimmedStrEql(tablePropertySet.id(), tablePropertySetIdToCheck)) {
				return tablePropertySet.tableProperties();
			}
		}
		return null;
	}
	
	private void createSpreadsheetDataHeaderRowFromTableProperties(MarinaProxy marinaProxy, Sheet sheet, TableProperties[] tableProperties, String[] visiblePropertyIds) {
		Row row = sheet.createRow(0);
		int cellIndex = 0;
		// Columns keep the order in which they are declared in the set; the visible ids only
		// filter them, so the header and the content cells stay aligned as long as both use this
		// same filter.
		for (int i = 0; i < tableProperties.length; i++) {
			TableProperties tableProperty = tableProperties[i];
			if (shouldTablePropertyBeExported(tableProperty, visiblePropertyIds)) {
				Cell cell = row.createCell(cellIndex++);
				cell.setCellValue(marinaProxy.getTranslation(tableProperty.captionKey()));
			}
		}
	}
	
	private boolean shouldTablePropertyBeExported(TableProperties tableProperty, String[] visiblePropertyIds) {
		// A column is exported only when its id is in the visible list, so how a null list is
		// treated depends on this helper.
		return StringUtils.doesArrayContainString(tableProperty.propertyId(), visiblePropertyIds);
	}
	
	private <T> void createSpreadsheetDataContentRowsFromTableResults(MarinaProxy marinaProxy, Workbook workbook, 
			Sheet sheet, HashMap<String, CellStyle> cellStyles, Class<T> tableClass, List<T> tableResults, TableProperties[] tableProperties, String[] visiblePropertyIds) {
		for (int i = 0; i < tableResults.size(); i++) {
			// Content starts at row 1 because row 0 holds the header.
			Row row = sheet.createRow(i + 1);
			T tableResult = tableResults.get(i);
			int cellIndex = 0;
			for (int j = 0; j < tableProperties.length; j++) {
				TableProperties tableProperty = tableProperties[j];
				if (shouldTablePropertyBeExported(tableProperty, visiblePropertyIds)) {
					Cell cell = row.createCell(cellIndex++);
					// The getter is looked up again for every cell; if none is found the cell is
					// created but left empty.
					Method getter = Utils.getMethodFromClassByPropertyName(tableClass, tableProperty.propertyId(), true);
					setSpreadsheetCellValueFromObjectWithGetter(marinaProxy, workbook, cell, cellStyles, tableResult, getter);
				}
			}
		}
	}

	private <T> void setSpreadsheetCellValueFromObjectWithGetter(MarinaProxy marinaProxy, Workbook workbook, Cell cell, 
			HashMap<String, CellStyle> cellStyles, T object, Method getter) {
		// The value type is chosen from the getter's declared return type, checked in order with
		// the first match winning; types not listed leave the cell empty.
		if (Objects.isNull(getter)) {
			return;
		}
		Object valueFromObject = Utils.getValueFromObjectWithMethod(object, getter.getName());
		if (Objects.isNull(valueFromObject)) {
			return;
		} else if (getter.getReturnType().isAssignableFrom(String.class)) {
			cell.setCellValue((String)valueFromObject);
		} else if (getter.getReturnType().isAssignableFrom(Integer.class) || getter.getReturnType().isAssignableFrom(int.class)) {
			cell.setCellValue(Double.valueOf((Integer) valueFromObject));
		} else if (getter.getReturnType().isAssignableFrom(Long.class) || getter.getReturnType().isAssignableFrom(long.class)) {
			cell.setCellValue(Double.valueOf((Long) valueFromObject));
		} else if (getter.getReturnType().isAssignableFrom(BigDecimal.class)) {
			cell.setCellValue(((BigDecimal) valueFromObject).doubleValue());
		} else if (getter.getReturnType().isAssignableFrom(Date.class)) {
			cell.setCellValue((Date) valueFromObject);
		} else if (getter.getReturnType().isAssignableFrom(LocalDate.class)) {
			cell.setCellValue(DateUtils.convertLocalDateToDate((LocalDate)valueFromObject));
		} else if (getter.getReturnType().isAssignableFrom(LocalDateTime.class)) {
			cell.setCellValue(DateUtils.convertLocalDateTimeToDate((LocalDateTime)valueFromObject));
		} else if (getter.getReturnType().isAssignableFrom(Boolean.class) || getter.getReturnType().isAssignableFrom(boolean.class)) {
			// Booleans are written as translated yes or no text; a null value already returned
			// above.
			String stringBool = Utils.getPrimitiveFromBoolean((Boolean)valueFromObject) ? 
					marinaProxy.getTranslation("YES_AD") : marinaProxy.getTranslation("NO_AD");
			cell.setCellValue(stringBool);
		}
		// Excel stores dates as numbers, so without the date style these cells would show a plain
		// serial number.
		if (getter.getReturnType().isAssignableFrom(Date.class) 
				|| getter.getReturnType().isAssignableFrom(LocalDate.class) 
				|| getter.getReturnType().isAssignableFrom(LocalDateTime.class)) {
			cell.setCellStyle(cellStyles.get("DATE_CELL_STYLE_KEY"));
		}
	}
	
	private FileByteData getFileByteDataFromWorkbook(String filename, Workbook workbook) throws IrmException {
		// The workbook is written into memory and returned as bytes; any failure is logged and
		// rethrown as an IrmException with the original message.
		try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			workbook.write(out);
			return new FileByteData(filename, out.toByteArray());
		} catch (Exception e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}
	}
	
	@Override
	public FileByteData generateSpreadsheetFileFromCustomResults(MarinaProxy marinaProxy, List<List<CustomQueryColumn>> rows,
			List<CustomQueryColumn> resultColumns, String[] visiblePropertyIds) throws IrmException {
		// Only the row list is checked for emptiness; the column list and the visible ids are used
		// as given.
		if (Utils.isNullOrEmpty(rows)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		} 
		return generateWorkbookFileDataFromCustomResults(marinaProxy, rows, resultColumns, visiblePropertyIds);
	}

	private <T> FileByteData generateWorkbookFileDataFromCustomResults(MarinaProxy marinaProxy, List<List<CustomQueryColumn>> rows, List<CustomQueryColumn> resultColumns, String[] visiblePropertyIds) throws IrmException {
		Workbook workbook = generateWorkbookFromCustomResults(marinaProxy, rows, resultColumns, visiblePropertyIds);
		return getFileByteDataFromWorkbook("export.xlsx", workbook);
	}
	
	private <T> Workbook generateWorkbookFromCustomResults(MarinaProxy marinaProxy, List<List<CustomQueryColumn>> rows, List<CustomQueryColumn> resultColumns, String[] visiblePropertyIds) throws CheckException {
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("export");
		HashMap<String, CellStyle> cellStyles = ExportUtils.createCommonCellStylesMap(workbook);
		// With visible ids the columns follow their order; without them every column is exported
		// in the order given.
		if (visiblePropertyIds != null) {
			createSpreadsheetDataHeaderRowFromCustomColumnsAndVisibleProperties(marinaProxy, sheet, resultColumns, visiblePropertyIds);
			createSpreadsheetDataContentRowsFromCustomResultsAndVisibleProperties(marinaProxy, workbook, sheet, cellStyles, rows, visiblePropertyIds);
		} else {
			createSpreadsheetDataHeaderRowFromCustomColumns(marinaProxy, sheet, resultColumns);
			createSpreadsheetDataContentRowsFromCustomResults(marinaProxy, workbook, sheet, cellStyles, rows);
		}
		return workbook;
	}
	
	private void createSpreadsheetDataHeaderRowFromCustomColumns(MarinaProxy marinaProxy, Sheet sheet, List<CustomQueryColumn> resultColumns) {
		Row row = sheet.createRow(0);
		for (int i = 0; i < resultColumns.size(); i++) {
			CustomQueryColumn column = resultColumns.get(i);
			Cell cell = row.createCell(i);
			// Header cells show the column names as they are, without translation.
			cell.setCellValue(column.getColumnName());
		}
	}
	
	private void createSpreadsheetDataContentRowsFromCustomResults(MarinaProxy marinaProxy, Workbook workbook, Sheet sheet, HashMap<String, CellStyle> cellStyles, List<List<CustomQueryColumn>> rows) {
		for (int i = 0; i < rows.size(); i++) {
			Row row = sheet.createRow(i + 1);
			List<CustomQueryColumn> rowData = rows.get(i);
			// Each row's cells are placed by position in that row's list, so rows are expected to
			// list their columns in the same order as the header columns.
			for (int j = 0; j < rowData.size(); j++) {
				CustomQueryColumn data = rowData.get(j);
				Cell cell = row.createCell(j);
				setSpreadsheetCellValueFromObjectWithGetter(marinaProxy, workbook, cell, cellStyles, data);
			}
		}
	}
	
	private void createSpreadsheetDataHeaderRowFromCustomColumnsAndVisibleProperties(MarinaProxy marinaProxy, Sheet sheet, List<CustomQueryColumn> resultColumns, String[] visiblePropertyIds) {
		Row row = sheet.createRow(0);
		int cellIndex = 0;
		// Ids with no matching column are skipped, for example ids "b", "a", "x" over columns a
		// and b give the header b, a.
		for (int i = 0; i < visiblePropertyIds.length; i++) {
			CustomQueryColumn column = findCustomQueryColumn(resultColumns, visiblePropertyIds[i]);
			if (column != null) {
				Cell cell = row.createCell(cellIndex);
				cell.setCellValue(column.getColumnName());
				cellIndex++;
			}
		}
	}
	
	private CustomQueryColumn findCustomQueryColumn(List<CustomQueryColumn> columns, String propertyId) {
		for (CustomQueryColumn col : columns) {
			// Ids are compared exactly and case-sensitively; columns without an id never match.
			if (col.getPropertyId() != null && col.getPropertyId().equals(propertyId)) {
				return col;
			}
		}
		return null;
	}
	
	
	private void createSpreadsheetDataContentRowsFromCustomResultsAndVisibleProperties(MarinaProxy marinaProxy, Workbook workbook, Sheet sheet, HashMap<String, CellStyle> cellStyles, 
			List<List<CustomQueryColumn>> rows, String[] visiblePropertyIds) {
		for (int i = 0; i < rows.size(); i++) {
			Row row = sheet.createRow(i + 1);
			List<CustomQueryColumn> rowData = rows.get(i);
			int cellIndex = 0;
			for (int j = 0; j < visiblePropertyIds.length; j++) {
				// Each row is searched by id, so cells line up under the header even when a row
				// lists its columns in a different order.
				CustomQueryColumn column = findCustomQueryColumn(rowData, visiblePropertyIds[j]);
				if (column != null) {
					Cell cell = row.createCell(cellIndex);
					setSpreadsheetCellValueFromObjectWithGetter(marinaProxy, workbook, cell, cellStyles, column);
					cellIndex ++;
				}
			}
		}
	}

	/**
	 * Unlike the getter-based method, the value's runtime type decides the branch here, so a value
	 * held as Object is still written as a number or date.
	 */
	private <T> void setSpreadsheetCellValueFromObjectWithGetter(MarinaProxy marinaProxy, Workbook workbook, Cell cell,
			HashMap<String, CellStyle> cellStyles, CustomQueryColumn data) {
		if (Objects.isNull(data.getColumnValue())) {
			return;
		} else if (data.getColumnValue() instanceof String) {
			cell.setCellValue((String)data.getColumnValue());
		} else if (data.getColumnValue() instanceof Integer) {
			cell.setCellValue(Double.valueOf((Integer) data.getColumnValue()));
		} else if (data.getColumnValue() instanceof Long) {
			cell.setCellValue(Double.valueOf((Long) data.getColumnValue()));
		} else if (data.getColumnValue() instanceof BigDecimal) {
			cell.setCellValue(((BigDecimal) data.getColumnValue()).doubleValue());
		} else if (data.getColumnValue() instanceof Date) {
			cell.setCellValue((Date) data.getColumnValue());
		} else if (data.getColumnValue() instanceof LocalDate) {
			cell.setCellValue(DateUtils.convertLocalDateToDate((LocalDate)data.getColumnValue()));
		} else if (data.getColumnValue() instanceof LocalDateTime) {
			cell.setCellValue(DateUtils.convertLocalDateTimeToDate((LocalDateTime)data.getColumnValue()));
		} else if (data.getColumnValue() instanceof Boolean) {
			String stringBool = Utils.getPrimitiveFromBoolean((Boolean)data.getColumnValue()) ? 
					marinaProxy.getTranslation("YES_AD") : marinaProxy.getTranslation("NO_AD");
			cell.setCellValue(stringBool);
		}
		// The date style is applied after the value is set, for the same three date types that
		// were converted above.
		if (data.getColumnValue() instanceof Date 
				|| data.getColumnValue() instanceof LocalDate 
				|| data.getColumnValue() instanceof LocalDateTime) {
			cell.setCellStyle(cellStyles.get("DATE_CELL_STYLE_KEY"));
		}
	}
	
}
