/*
 * Supports report generation. It finds report and script files in the report folder without regard
 * to case, runs parameterised SQL scripts, builds report-formula literals, record filters and
 * readable filter summaries from report parameters, stores per-user report values and applies
 * numbered database upgrade scripts. Script text is split into statements by readSqlTextFile or
 * parseSqlString. Each line then has its {?name} placeholders replaced, and a line starting with
 * "?" is kept only if every placeholder on it has a value. Values that hold several entries are
 * joined with +Chr(13)+ so the report shows one entry per line.
 */
package si.galsavo.mm.ejb.report;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;

import javax.annotation.Resource;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.SessionContext;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;
import javax.sql.DataSource;

import org.apache.commons.io.FilenameUtils;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BatchPrintParam;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.PorocilaUserValue;
import si.galsavo.mm.entities.PorocilaUserValuePK;
import si.galsavo.mm.entities.RacunKlavz;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.entities.VSaldkontAdditionalTax;
import si.galsavo.mm.entities.VSaldkontPrepayment;
import si.galsavo.mm.enums.CrystalObjectType;
import si.galsavo.mm.enums.ReportTag;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CrystalObjectData;
import si.galsavo.mm.utils.data.CustomQueryColumn;
import si.galsavo.mm.utils.data.CustomQuerySelect;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.ReportInfoData;

/**
 * A stateless bean, so no per-client state is kept between calls: every input comes in through
 * parameters, and lasting values go through the entity manager.
 */
@Stateless
@LocalBean
public class CrystalToolsEJB implements CrystalToolsEJBLocal {

	/**
	 * SELECT queries run as plain JDBC on this data source so that column labels, column class
	 * names and raw column objects can be read from the result set metadata.
	 */
	@Resource(mappedName = "java:jboss/datasources/OracleMarina")
	private DataSource datasource;
	
	/**
	 * Used for native updates and named queries, so its work joins whatever container transaction
	 * is active for the calling method.
	 */
	@PersistenceContext
	private EntityManager em;
	
	/**
	 * Gives the business-object proxy used by runSqlScriptFile; only calls made through that proxy
	 * get the REQUIRES_NEW transaction declared on runSqlQueryInNewTransaction.
	 */
	@Resource
	private SessionContext context;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private ReportEJBLocal reportEJB;
	
	@Override
	public String getDbConnection() {
		// The same JNDI name as the datasource mapping above; the two must be changed together.
		return new String("java:jboss/datasources/OracleMarina");
	}
	
	@Override
	public String getExistingCaseInsensitiveFileName(String path, String fileName) {
		// The path is joined to the name by plain concatenation, so it must already end with a
		// file separator.
		String caseSensitiveFileName = fileName;
		File exactFile = new File(path + caseSensitiveFileName);
		if(exactFile.exists()) {
			return caseSensitiveFileName;
		}
		// On a miss, the first directory entry that equals the name when both are lower-cased
		// wins; for example "a.SQL" resolves to an existing "A.sql". If nothing matches, the name
		// is returned unchanged, so the caller's own isFile or exists check then fails.
		File filePath = new File(path);
		for (String file : filePath.list()) {
			if(fileName.toLowerCase().equals(file.toLowerCase())) {
				caseSensitiveFileName = file;
				return caseSensitiveFileName;
			}
		}
		return caseSensitiveFileName;
	}
	
	@Override
	public byte[] cropGeneratedReport(byte[] byteData, BigDecimal pageWidthMm, BigDecimal pageHeightMm) throws InternalException {
		// intValue truncates the fraction, so 210 mm gives 210 × 0.0393701 × 72 = 595.28 and
		// becomes 595, while 297 mm gives 841.89 and becomes 841.
		int pageWidthInUserUnits = convertMillimetersToUserUnits(pageWidthMm).intValue();
		int pageHeightInUserUnits = convertMillimetersToUserUnits(pageHeightMm).intValue();
		try (PDDocument document = PDDocument.load(byteData)) {
			// Only the first page gets the crop box; any other pages keep their original boxes.
			PDPage page = document.getPage(0);
			// A PDRectangle built from width and height alone sits at the origin, which is the
			// lower-left corner in PDF space, so the bottom-left area of the page is kept.
			page.setCropBox(new PDRectangle(pageWidthInUserUnits, pageHeightInUserUnits));
			
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			document.save(byteArrayOutputStream);
			document.close();
			return byteArrayOutputStream.toByteArray();
		} catch (IOException e) {
			Logger.log(e);
			// Only the message of the IOException travels on in the InternalException; the full
			// stack trace goes to the log on the line above.
			throw new InternalException(e.getMessage());
		}
	}
	
	
	private BigDecimal convertMillimetersToUserUnits(BigDecimal millimeters) {
		/*
		The measurements are given in 1/72 of an inch, 
		so a standard sized sheet of paper (216 mm x 279 mm) would be 
		612 x 792 user units wide. 
		A sheet of a4 paper would be 595 x 842 user units.
		
		1millimeter = 72 * 0,0393701
		*/
		return NumberUtils.multiply(NumberUtils.multiply(millimeters, new BigDecimal("0.0393701")), new BigDecimal("72"));
	}
	
	@Override
	public void saveGeneratedReportToPath(byte[] byteData, String folderPath, String reportFilename, String exportFileExtension) throws InternalException {
		// Any extension on the report name is replaced: "inv.rpt" with "xls" becomes "inv.xls",
		// and with a blank extension it becomes "inv.pdf".
		String finalReportFileName = FilenameUtils.removeExtension(reportFilename) + "." + (StringUtils.isNotBlank(exportFileExtension) ? exportFileExtension : "pdf");
		FileByteData fileByteData = new FileByteData(finalReportFileName, byteData);
		try {
			FileUtils.writeFileByteDataToFile(fileByteData, folderPath);
		} catch (IOException e) {
			Logger.log(e);
			throw new InternalException(e.getMessage());
		}
	}

	@Override
	public String getReportPath() {
		return Utils.getReportPath();
	}

	@Override
	public String getReportDetailsFileName(String reportFileName) {
		// A null name gives null rather than a name for a details file.
		if (Objects.isNull(reportFileName)) {
			return null;
		}
		// The existing extension is kept, so "inv.rpt" maps to "inv.rpt.txt".
		return new StringBuilder().append(reportFileName).append(".txt").toString();
	}

	//--------------- SQL SCRIPTS ----------------------------------------------------
	@Override
	public String getSqlPath() {
		return Utils.getSqlPath();
	}
	
	/**
	 * Replace sql parameter with value of Crystal Object parameter from reportData
	 */
	private String replaceSqlParameters(String line, ReportInfoData data) {
		// Only SQL_PARAMETER report objects take part. Every occurrence is replaced without regard
		// to case, so {?Kupec} and {?KUPEC} both match a parameter named "kupec".
		String sqlLine = new String(line).trim();
		for (CrystalObjectData parameter : data.getReportObjects()) {
			if (parameter.getObjectType() == CrystalObjectType.SQL_PARAMETER && sqlLine.toLowerCase().contains("{?" + parameter.getName().toLowerCase() + "}")) {
				// quoteReplacement makes any $ or \ inside the formatted value literal text
				// instead of a regex group reference.
				sqlLine = sqlLine.replaceAll("(?i)\\{\\?" + parameter.getName() + "\\}", Matcher.quoteReplacement(parameter.getObjectValueFormatedForSqlQuery()));
			}
		}
		return sqlLine;
	}	
	
	/**
	 * Returns the text between each "{?" and the next "}" in order of appearance, duplicates
	 * included, and returns null, not an empty list, when the line has no complete placeholder.
	 * For example, "a={?x} and b={?y|date}" gives ["x", "y|date"].
	 */
	private List<String> getParametersFromString(String line) {
		List<String> parameters = null;
		int startIndex = -1;
		int index = line.indexOf("{?");
		while(index >= 0) {
			startIndex = index + 2;
			index = line.indexOf("}", startIndex);
			if(index >= 0) {
				String parameter = line.substring(startIndex, index);
				if(parameters == null) {
					parameters = new ArrayList<>();
				}
				parameters.add(parameter);
				// The next search starts just after the previous "{?", which is always before that
				// placeholder's "}", so the next placeholder is still found.
				index = line.indexOf("{?", startIndex);
			} else {
				// A "{?" with no closing "}" ends the scan; text after it is ignored.
				index = -1;
			}
		}
		return parameters;
	}
	
	/**
	 * Replace optional sql parameter with value of Crystal Object parameter from reportData
	 */
	private String replaceOptionalSqlParameters(String line, ReportInfoData data) {
		// Expects a line that begins with the "?" optional marker. The line comes back without the
		// marker when every placeholder matches a SQL parameter with a non-null value, and as ""
		// otherwise, so the whole condition is left out of the statement.
		String sqlLine = new String(line).trim();
		List<String> parameters = getParametersFromString(line);
		boolean parametersHaveValue = true;
		// Names are matched without regard to case. A placeholder with no matching SQL parameter
		// also clears parametersHaveValue, so an unknown name drops the line just as a null value
		// does.
		for (String parameter : parameters) {
			CrystalObjectData crParameter = null;
			for (CrystalObjectData crParam : data.getReportObjects()) {
				if (crParam.getObjectType() == CrystalObjectType.SQL_PARAMETER && crParam.getName().toLowerCase().equals(parameter.toLowerCase())) {
					crParameter = crParam;
					if (sqlLine.toLowerCase().contains("{?" + crParameter.getName().toLowerCase() + "}")) {
						if (Objects.isNull(crParameter.getObjectValue())) {
							parametersHaveValue = false;
						} else {
							sqlLine = sqlLine.replaceAll("(?i)\\{\\?" + crParameter.getName() + "\\}", Matcher.quoteReplacement(crParameter.getObjectValueFormatedForSqlQuery()));
						}
					}
				}
			}
			if (crParameter == null) {
				parametersHaveValue = false;
			}
		}
		if (parametersHaveValue) {
			// sqlLine was trimmed, so its first character is the "?" marker; for example "? and x
			// = {?p}" with p set becomes " and x = <value>".
			return sqlLine.substring(1, sqlLine.length());
		}
		return "";
	}
	
	/**
	 * Splits a script into statements, each a list of trimmed lines. Lines starting with "--" are
	 * skipped. A line ending in a single ";" closes the statement with the ";" removed. A line
	 * ending in ";;" loses one ";" and stays in the open statement, which lets a literal semicolon
	 * through. Lines after the last ";" are never added, and blank lines stay as empty entries.
	 */
	private List<List<String>> readSqlTextFile(String filenameWithPath) throws FileNotFoundException, IOException {
		List<List<String>> sqlList = new ArrayList<>();
		List<String> sb = new ArrayList<>();
		// FileReader decodes with the platform default charset, unlike the UTF-8 reader used for
		// parameter value files.
		BufferedReader br = new BufferedReader(new FileReader(filenameWithPath));
		try {
			String line = br.readLine();
			while (line != null) {
				line = line.trim();
				if (!line.startsWith("--")) {
					if (line.endsWith(";") && !line.endsWith(";;")) {
						sb.add(line.substring(0, line.length() - 1));
						sqlList.add(sb);
						sb = new ArrayList<>();
					} else if (line.endsWith(";;")) {
						sb.add(line.substring(0, line.length() - 1));
					} else {
						sb.add(line);
					}
				}
				line = br.readLine();
			}
		} finally {
			// The reader is closed even when a read fails part-way through.
			br.close();
		}
		return sqlList;
	}

	/**
	 * Follows the same statement rules as readSqlTextFile but skips blank lines. The text is split
	 * on System.lineSeparator(), so input that uses another line ending stays one single line.
	 */
	private List<List<String>> parseSqlString(String sqlQuery) {
		List<List<String>> sqlList = new ArrayList<>();
		List<String> sb = new ArrayList<>();
		String[] lines = sqlQuery.split(System.lineSeparator());
		for(String line : lines) {
			if (StringUtils.isNotBlank(line)) {
				line = line.trim();
				if (!line.startsWith("--")) {
					if (line.endsWith(";") && !line.endsWith(";;")) {
						sb.add(line.substring(0, line.length() - 1));
						sqlList.add(sb);
						sb = new ArrayList<>();
					} else if (line.endsWith(";;")) {
						sb.add(line.substring(0, line.length() - 1));
					} else {
						sb.add(line);
					}
				}
			}
		}
		return sqlList;
	}
	
	@Override
	public void prepareReportDataFromSqlScriptFile(String reportSqlScriptFile, ReportInfoData data) throws Exception {
		if (reportSqlScriptFile == null) {
			return;
		}
		reportSqlScriptFile = getExistingCaseInsensitiveFileName(getReportPath(), reportSqlScriptFile);
		String sqlFilename = getReportPath() + reportSqlScriptFile;
		// A blank name or one that does not resolve to a regular file in the report folder is
		// rejected before anything runs.
		if (reportSqlScriptFile == null || "".equals(reportSqlScriptFile.trim()) || !new File(sqlFilename).isFile()) {
			// report has no SQL_SCRIPT_FILE
			throw new IllegalArgumentException("Invalid sql filename: " + sqlFilename);
		} else {
			List<List<String>> sqlList = readSqlTextFile(sqlFilename);
			for(List<String> sql : sqlList) {
				StringBuilder sqlFinal = new StringBuilder();
				for(String line : sql) {
					// Lines starting with "?" are optional conditions that vanish when any of
					// their parameters lacks a value.
					if(line.trim().startsWith("?")) {
						sqlFinal.append(replaceOptionalSqlParameters(line, data) + " ");
					} else {
						sqlFinal.append(replaceSqlParameters(line, data) + " ");
					}
				}
				Logger.log(sqlFinal.toString());
				Query query = em.createNativeQuery(sqlFinal.toString());
				try {
					query.executeUpdate();
				} catch (Exception e) {
					// Only the first 100 characters of the failing statement go into the message,
					// to keep it short.
					throw new IrmException("Error executing statement: " + sqlFinal.toString().substring(0, Math.min(100, sqlFinal.length())), e);
				}
			}
		}
	}
	
	@Override
	public List<List<String>> getUserQuerySqlScriptFromFile(String sqlScriptFilename) throws FileNotFoundException, IOException {
		if (sqlScriptFilename == null) {
			return null;
		}
		sqlScriptFilename = getExistingCaseInsensitiveFileName(getReportPath(), sqlScriptFilename);
		String sqlFilename = getReportPath() + sqlScriptFilename;
		if (sqlScriptFilename == null || "".equals(sqlScriptFilename.trim()) || !new File(sqlFilename).isFile()) {
			// report has no SQL_SCRIPT_FILE
			throw new IllegalArgumentException("Invalid sql filename: " + sqlFilename);
		} else {
			return readSqlTextFile(sqlFilename);
		}
	}
	
	@Override
	public List<String> getUserQueryParametersFromSqlScriptFile(String sqlScriptFilename) throws IrmException {
		List<String> parametersList = new ArrayList<>();
		try {
			List<List<String>> sqlSentences = getUserQuerySqlScriptFromFile(sqlScriptFilename);
			parametersList = getUserQueryParametersFromSqlList(sqlSentences);
		} catch (FileNotFoundException e) {
			throw new IrmException("User query file not found (" + sqlScriptFilename + ")!");
		} catch (IOException e) {
			throw new IrmException("Error reading user query file (" + sqlScriptFilename + ")!");
		}
		return parametersList;
	}
	
	@Override
	public List<String> getUserQueryParametersFromSqlString(String sqlScriptString) throws IrmException {
		List<String> parametersList = new ArrayList<>();
		List<List<String>> sqlSentences = parseSqlString(sqlScriptString); 
		parametersList = getUserQueryParametersFromSqlList(sqlSentences);
		return parametersList;
	}

	/**
	 * Collects placeholder names in order of first appearance and drops duplicates by exact,
	 * case-sensitive comparison, so "{?x}" and "{?X}" both appear. Any "|type" suffix stays part
	 * of the name.
	 */
	private List<String> getUserQueryParametersFromSqlList(List<List<String>> sqlSentences) {
		List<String> parametersList = new ArrayList<>();
		for(List<String> sqlSentence : sqlSentences) {
			for(String sentence : sqlSentence) {
				List<String> lineParameters = getParametersFromString(sentence);
				// Handles the null that getParametersFromString returns for lines without
				// placeholders.
				if (Utils.isNotNullOrEmpty(lineParameters)) {
					for(String parameter : lineParameters) {
						if(!parametersList.contains(parameter)) {
							parametersList.add(parameter);
						}
					}
				}
			}
		}
		return parametersList;
	}
	
	@Override
	public PorocilaPar.TipPodatka getTipPodatkaFromUserQueryParameter(String parameter) {
		if(parameter.contains("|")) {
			int pos = parameter.indexOf('|');
			if(pos > 0) {
				String dataType = parameter.substring(pos+1);
				if(Objects.nonNull(dataType)) {
					if(dataType.toLowerCase().equals("date") || dataType.toLowerCase().equals("datetime")) {
						return PorocilaPar.TipPodatka.DATE;
					} else if(dataType.toLowerCase().equals("number") || dataType.toLowerCase().equals("integer")) {
						return PorocilaPar.TipPodatka.NUMBER;
					}
				}
			}
		}
		return PorocilaPar.TipPodatka.STRING;
	}
	
	@Override
	public String getParameterNameFromUserQueryParameter(String parameter) {
		if(parameter.contains("|")) {
			int pos = parameter.indexOf('|');
			if(pos > 0) {
				return parameter.substring(0,pos);
			}
		}
		return parameter;
	}
	
	/**
	 * Replaces each "{?key}" literally and case-sensitively, so map keys must match the
	 * placeholder text exactly, "|type" suffix included. Values are inserted verbatim, so callers
	 * must pass them already written as SQL literals.
	 */
	public String replaceUserQueryParameters(String queryLine, Map<String, String> parameters) {
		String newLine = queryLine;
		for(String key : parameters.keySet()) {
			String parameterString = "{?"+key+"}";
			// The presence check uses the original line, while the replacement builds on newLine,
			// so each key is tested against unchanged text.
			if(queryLine.contains(parameterString)) {
				String newValue = parameters.get(key);
				newLine = newLine.replace(parameterString, newValue);
			}
		}
		return newLine;
	}
	
	@Override
	public CustomQuerySelect prepareUserQuerySqlFromSqlScriptFile(String reportSqlScriptFile, Map<String, String> parameters) throws Exception {
		if (reportSqlScriptFile == null) {
			return null;
		}
		reportSqlScriptFile = getExistingCaseInsensitiveFileName(getReportPath(), reportSqlScriptFile);
		String sqlFilename = getReportPath() + reportSqlScriptFile;
		if (reportSqlScriptFile == null || "".equals(reportSqlScriptFile.trim()) || !new File(sqlFilename).isFile()) {
			// report has no SQL_SCRIPT_FILE
			throw new IllegalArgumentException("Invalid sql filename: " + sqlFilename);
		} else {
			List<List<String>> sqlList = readSqlTextFile(sqlFilename);
			return prepareUserQuerySqlFromSqlSentenceList(sqlList, parameters);
		}
	}
	
	@Override
	public CustomQuerySelect prepareUserQuerySqlFromSqlScriptString(String sqlScriptString, Map<String, String> parameters) throws Exception {
		List<List<String>> sqlList = parseSqlString(sqlScriptString);
		return prepareUserQuerySqlFromSqlSentenceList(sqlList, parameters);
	}
	
	/**
	 * Statements run in order, and any that is not a SELECT runs as a native update. The first
	 * SELECT is executed and its columns and rows are returned immediately, so statements after it
	 * never run. If no statement is a SELECT, null is returned once all have run.
	 */
	public CustomQuerySelect prepareUserQuerySqlFromSqlSentenceList(List<List<String>> sqlSentences, Map<String, String> parameters) throws Exception {
		for(List<String> sql : sqlSentences) {
			StringBuilder sqlFinal = new StringBuilder();
			for(String line : sql) {
				if(line.trim().startsWith("?")) {
					sqlFinal.append(replaceOptionalQueryParameters(line, parameters) + " ");
				} else {
					sqlFinal.append(replaceUserQueryParameters(line, parameters) + " ");
				}
			}
			Logger.log(sqlFinal.toString());
			// The statement type is judged only by a leading "select", ignoring case; every other
			// statement is sent to executeUpdate.
			if(sqlFinal.toString().toLowerCase().trim().startsWith("select")) {
				List<CustomQueryColumn> columnNames = new ArrayList<>();
				List<List<CustomQueryColumn>> resultList = new ArrayList<>();
				// try-with-resources closes the result set, the statement and the connection in
				// reverse order, including on the early return.
				try (Connection cnn = datasource.getConnection();
						Statement st = cnn.createStatement();
						ResultSet rs = st.executeQuery(sqlFinal.toString())) {
				ResultSetMetaData resultColumns = rs.getMetaData();
				for (int i = 1; i <= resultColumns.getColumnCount(); i++) {
					// Each header column starts with the column label, which is the alias when one
					// is given, and the Java class name reported by the driver.
					columnNames.add(new CustomQueryColumn(resultColumns.getColumnLabel(i), resultColumns.getColumnClassName(i)));
				}				
				while(rs.next()) {
					List<CustomQueryColumn> row = new ArrayList<>();
					for(CustomQueryColumn column : columnNames) {
						// Values are read by label, so when two columns share a label both cells
						// read the first matching column.
						row.add(new CustomQueryColumn(column.getColumnName(), rs.getObject(column.getColumnName())));
						// A header whose value is still null takes the first non-null value seen
						// in that column as the rows are read.
						if(Objects.isNull(column.getColumnValue())) {
							column.setColumnValue(rs.getObject(column.getColumnName()));
						}
					}
					resultList.add(row);
				}
				for(CustomQueryColumn column : columnNames) {
					if(Objects.isNull(column.getColumnValue())) {
						// Columns that had no non-null value anywhere end with an empty string
						// instead of null.
						column.setColumnValue(new String());
					}
				}
				return new CustomQuerySelect(columnNames, resultList);
				}
			} else {
				Query query = em.createNativeQuery(sqlFinal.toString());
				try {
					query.executeUpdate();
				} catch (Exception e) {
					// Only the first 100 characters of the failing statement are included.
					throw new IrmException("Error executing statement: " + sqlFinal.toString().substring(0, Math.min(100, sqlFinal.length())), e);
				}
			}
		}
		return null;
	}

	/**
	 * Mirrors replaceOptionalSqlParameters but takes values from a map, matching keys without
	 * regard to case. For example, "? and k = {?kupec|number}" with key "KUPEC|NUMBER" and value
	 * "42" gives " and k = 42". A key with a null value, or a placeholder with no matching key,
	 * gives "".
	 */
	private String replaceOptionalQueryParameters(String line, Map<String, String> queryParameters) {
		String sqlLine = new String(line).trim();
		List<String> parameters = getParametersFromString(line);
		boolean parametersHaveValue = true;
		for (String parameter : parameters) {
			// Records whether any key matched this placeholder; if none did, the line is dropped
			// below.
			String lastParamName = null;
			for (String paramName : queryParameters.keySet()) {
				if (paramName.toLowerCase().equals(parameter.toLowerCase())) {
					lastParamName = paramName;
					if (sqlLine.toLowerCase().contains("{?" + paramName.toLowerCase() + "}")) {
						if (Objects.isNull(queryParameters.get(paramName))) {
							parametersHaveValue = false;
						} else {
							// "|" is escaped because it would act as alternation in the regex
							// built from the key.
							sqlLine = sqlLine.replaceAll("(?i)\\{\\?" + paramName.replace("|", "\\|") + "\\}", Matcher.quoteReplacement(queryParameters.get(paramName)));
						}
					}
				}
			}
			if (lastParamName == null) {
				parametersHaveValue = false;
			}
		}
		if (parametersHaveValue) {
			return sqlLine.substring(1, sqlLine.length());
		}
		return "";
	}

	@Override
	public CustomQuerySelect prepareUserSqlFromInsertedSql(String sqlQuery) throws Exception {
		// With no result-set function, a SELECT is run from the given text.
		return prepareUserSqlFromInsertedSql(sqlQuery, null);
	}
	
	@Override
	public CustomQuerySelect prepareUserSqlFromInsertedSql(String sqlQuery, CheckedFunction<Connection, ResultSet> resultSetFunction) throws Exception {
		if (sqlQuery == null) {
			return null;
		}
			StringBuilder sqlFinal = new StringBuilder();
			sqlFinal.append(sqlQuery);

			if (sqlFinal.toString().toLowerCase().trim().startsWith("select")) {
				List<CustomQueryColumn> columnNames = new ArrayList<>();
				List<List<CustomQueryColumn>> resultList = new ArrayList<>();
				// The connection is closed when the SELECT branch finishes, including after the
				// return.
				try (Connection cnn = datasource.getConnection()) {
				ResultSet rs;
				if(resultSetFunction != null) {
					rs = resultSetFunction.apply(cnn);
				} else {
					Statement st = cnn.createStatement();
					rs = st.executeQuery(sqlFinal.toString());
				}
				// The statement is taken from the result set, so it is closed even when the
				// caller's function created it.
				try (Statement rsStatement = rs.getStatement(); ResultSet openRs = rs) {
				ResultSetMetaData resultColumns = rs.getMetaData();
				for (int i = 1; i <= resultColumns.getColumnCount(); i++) {
					columnNames.add(new CustomQueryColumn(resultColumns.getColumnLabel(i), resultColumns.getColumnClassName(i)));
				}				
				while(rs.next()) {
					List<CustomQueryColumn> row = new ArrayList<>();
					for(CustomQueryColumn column : columnNames) {
						row.add(new CustomQueryColumn(column.getColumnName(), rs.getObject(column.getColumnName())));
						if(Objects.isNull(column.getColumnValue())) {
							column.setColumnValue(rs.getObject(column.getColumnName()));
						}
					}
					resultList.add(row);
				}
				for(CustomQueryColumn column : columnNames) {
					if(Objects.isNull(column.getColumnValue())) {
						column.setColumnValue(new String());
					}
				}
				// Returns the same structure as the script-based SELECT path: header columns with
				// first non-null values and one list of columns per row.
				return new CustomQuerySelect(columnNames, resultList);
				}
				}
			} else {
				Query query = em.createNativeQuery(sqlQuery);
				try {
					query.executeUpdate();
				} catch (Exception e) {
					// Unlike the script paths, the whole statement text goes into the error
					// message.
					throw new IrmException("Error executing statement: " + sqlQuery, e);
				}
			}
		return null;
	}
	
	@Override
	public String getComputer(MarinaProxy marinaProxy) {
		// Builds a pseudo computer name from the user, for example user "ADMIN" gives
		// "WEB_USER_ADMIN".
		return "WEB_USER_" + marinaProxy.getUser();
	}	
	
	@Override
	public String crystalDate(LocalDate date) {
		// Writes a Date(year,month,day) literal with plain integers and no zero padding.
		return "Date("+date.getYear()+","+date.getMonthValue()+","+date.getDayOfMonth()+")";
	}
	
	public String crystalDateAsDateTime(LocalDate date) {
		// Uses the DateTime form with only three arguments, so the value carries no time of day.
		return "DateTime("+date.getYear()+","+date.getMonthValue()+","+date.getDayOfMonth()+")";
	}
	
	@Override
	public String crystalDateTime(LocalDateTime dateTime) {
		// Seconds are the finest part written; nanoseconds are dropped.
		return "DateTime("+dateTime.getYear()+","+dateTime.getMonthValue()+","+dateTime.getDayOfMonth()+","+dateTime.getHour()+","+dateTime.getMinute()+","+dateTime.getSecond()+")";
	}
	
	@Override
	public String crystalBoolean(Boolean value) {
		// Produces the lowercase boolean literals used in report formulas.
		if(value) {
			return "true";
		} else {
			return "false";
		}
	}	
	
	@Override
	public String crystalString(String value) {
		// A null value becomes '' and apostrophes are doubled, so it's becomes 'it''s'.
		return "'" + StringUtils.emptyIfNull(value).replaceAll("'", "''") + "'";
	}	
	
	@Override
	public String crystalLong(Long value) {
		// Writes the plain decimal digits of the long.
		return value.toString();
	}
	
	@Override
	public String crystalBigDecimal(BigDecimal value) {
		// At most eight decimals with no grouping, rounded half-even by DecimalFormat's default,
		// so 0.123456789 gives 0.12345679. The decimal separator follows the default locale, so a
		// comma is turned into a dot.
		String number = new DecimalFormat("#0.########").format(value);
		number = number.replace(",",".");
		return number;
	}
	
	/**
	 * Joins the values into one multi-line literal, for example ["A", "B"] gives 'A'+Chr(13)+'B'.
	 * Apostrophes are not doubled here, so callers escape first, and an empty list gives null.
	 */
	private String crystalStringFromListOfString(List<String> values) {
		String returnString = null;
		for(String value : values) {
			if(returnString == null) {
				returnString = "'" + StringUtils.emptyIfNull(value) + "'";
			} else {
				returnString = returnString + "+Chr(13)+'" + StringUtils.emptyIfNull(value) + "'";				
			}
		}
		return returnString;
	}
	
	/**
	 * Doubles every apostrophe and turns null entries into empty strings, ready for
	 * crystalStringFromListOfString.
	 */
	private List<String> escapeCrystalStrings(List<String> values) {
		List<String> escaped = new ArrayList<>();
		for(String value : values) {
			escaped.add(StringUtils.emptyIfNull(value).replace("'", "''"));
		}
		return escaped;
	}
	
	/**
	 * Each amount is formatted with the user's locale and quoted, then joined with +Chr(13)+; an
	 * empty list gives null.
	 */
	private String crystalStringFromListOfBigDecimal(MarinaProxy marinaProxy, List<BigDecimal> values) {
		String returnString = null;
		for(BigDecimal value : values) {
			if(returnString == null) {
				returnString = "'" + FormatUtils.formatNumberByLocale(value, marinaProxy.getLocale()) + "'";
			} else {
				returnString = returnString + "+Chr(13)+'" + FormatUtils.formatNumberByLocale(value, marinaProxy.getLocale()) + "'";				
			}
		}
		return returnString;
	}
	
	//---------------------------------------------------------------------------
	//------------------------------- START REPLACE FIELDS FUNCTION -------------------
	//---------------------------------------------------------------------------
	@Override
	public String getSaldkontKupecFieldValueFromFormulaName(MarinaProxy marinaProxy, Long idSaldkont, String formulaName) {
		// Handles formula names that start with "F_FIRMA_" in any case; the upper-cased rest of
		// the name picks the field. With an idSaldkont the value comes from the SaldkontKupec row,
		// and without one it comes from an Nnfirma. A field name that is not listed, or a missing
		// row, gives null. Any exception, including one from a name shorter than eight characters,
		// is turned into its message, which is returned as the value.
		String value = null;
		try {
			// For example, "f_firma_k_ime" gives the field name "K_IME".
			if(formulaName.substring(0,8).toUpperCase().equals("F_FIRMA_")) {
				String fieldName = formulaName.substring(8).toUpperCase();
				if(idSaldkont != null ) {
					SaldkontKupec sk = QueryUtils.getFirstResultOrNull(em.createNamedQuery("SaldkontKupec.getByIdSaldkont", 
							SaldkontKupec.class).setParameter("idSaldkont", idSaldkont));
					if(sk != null) {
						// Each check is independent, and each name matches at most one branch, so
						// at most one assignment happens.
						if(fieldName.equals("K_IME")) value = sk.getIme();
						if(fieldName.equals("S_ID_SALDKONT")) value = sk.getIdSaldkont().toString();
						if(fieldName.equals("S_ID_KUPCA")) value = sk.getIdKupca().toString();
						if(fieldName.equals("K_PRIIMEK")) value = sk.getPriimek();
						if(fieldName.equals("K_NASLOV")) value = sk.getNaslov();
						if(fieldName.equals("K_MESTO")) value = sk.getMesto();
						if(fieldName.equals("K_POSTA")) value = sk.getPosta();
						if(fieldName.equals("K_DRZAVA")) value = sk.getDrzava();
						if(fieldName.equals("K_DAVCNA_STEVILKA")) value = sk.getDavcnaStevilka();
						if(fieldName.equals("K_DAVCNI_ZAVEZANEC")) value = sk.getDavcniZavezanec();
						if(fieldName.equals("FIRMA")) value = sk.getFirma();
						if(fieldName.equals("NASLOV")) value = sk.getFNaslov();
						if(fieldName.equals("MESTO")) value = sk.getFMesto();
						if(fieldName.equals("TOLARSKI_ZIRO_RACUN")) value = sk.getFTolarskiZiroRacun();
						if(fieldName.equals("DEVIZNI_ZIRO_RACUN")) value = sk.getFDevizniZiroRacun();
						if(fieldName.equals("PREHODNI_DEVIZNI_RACUN")) value = sk.getFPrehodniDevizniRacun();
						if(fieldName.equals("DIREKTOR")) value = sk.getFDirektor();
						if(fieldName.equals("SDK")) value = sk.getFSdk();
						if(fieldName.equals("TELEFON")) value = sk.getFTelefon();
						if(fieldName.equals("DAVCNA_STEVILKA")) value = sk.getFDavcnaStevilka();
						if(fieldName.equals("K_INICIALKE")) value = sk.getInicialke();
						if(fieldName.equals("K_COMPANY")) value = sk.getCompany();
					}
				} else {
					Nnfirma firma = null;
					Long idFirma = null;
					// With the locations module on, the firm linked to the user's current location
					// is used.
					if(settingsEJB.isMarinaLocationsModule(false)) {
						Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
						idFirma = location.getNnfirmaId();
						if(idFirma != null) {
							firma = utilsEJB.findEntity(Nnfirma.class, idFirma);
						}
					}
					if(firma == null) {
						// Without a location firm, the first Nnfirma in the named query's order is
						// used.
						firma = QueryUtils.getFirstResultOrNull(em.createNamedQuery("Nnfirma.getAllOrdered", Nnfirma.class));
					}
					if(firma != null) {
						// Only firm fields are available here, so "K_" names give null when no
						// idSaldkont is given.
						if(fieldName.equals("FIRMA")) value = firma.getFirma();
						if(fieldName.equals("NASLOV")) value = firma.getNaslov();
						if(fieldName.equals("MESTO")) value = firma.getMesto();
						if(fieldName.equals("TOLARSKI_ZIRO_RACUN")) value = firma.getTolarskiZiroRacun();
						if(fieldName.equals("DEVIZNI_ZIRO_RACUN")) value = firma.getDevizniZiroRacun();
						if(fieldName.equals("PREHODNI_DEVIZNI_RACUN")) value = firma.getPrehodniDevizniRacun();
						if(fieldName.equals("DIREKTOR")) value = firma.getDirektor();
						if(fieldName.equals("SDK")) value = firma.getSdk();
						if(fieldName.equals("TELEFON")) value = firma.getTelefon();
						if(fieldName.equals("DAVCNA_STEVILKA")) value = firma.getDavcnaStevilka();
					}
				}
			}
		} catch(Exception e) {
			value = e.getMessage();
		}
		return value;
	}
	
	@Override
	public String getPaymentsCurrency(Long idSaldkont) {
		// Currencies of the payments for the Saldkont are escaped and joined into one multi-line
		// literal; no payments gives null.
		List<String> values = em.createNamedQuery("Money.getCurrencyByIdSaldkont", 
				String.class).setParameter("idSaldkont", idSaldkont).getResultList();
		return crystalStringFromListOfString(escapeCrystalStrings(values));
	}
	
	@Override
	public String getPaymentsDescription(Long idSaldkont) {
		// Descriptions are escaped and joined the same way as the currencies.
		List<String> values = em.createNamedQuery("Money.getDescriptionByIdSaldkont", 
				String.class).setParameter("idSaldkont", idSaldkont).getResultList();
		return crystalStringFromListOfString(escapeCrystalStrings(values));
	}	
	
	@Override
	public String getPaymentsCardNumber(Long idSaldkont) {
		// Card numbers are joined into a multi-line literal, one per payment.
		List<String> values = em.createNamedQuery("Money.getCardNrByIdSaldkont", 
				String.class).setParameter("idSaldkont", idSaldkont).getResultList();
		return crystalStringFromListOfString(values);
	}	
	
	@Override
	public String getPaymentsAmount(MarinaProxy marinaProxy, Long idSaldkont) {
		// Amounts are formatted with the user's locale before they are joined.
		List<BigDecimal> values = em.createNamedQuery("Money.getByAmountIdSaldkont", 
				BigDecimal.class).setParameter("idSaldkont", idSaldkont).getResultList();
		return crystalStringFromListOfBigDecimal(marinaProxy, values);
	}	
	
	@Override
	public List<VSaldkontPrepayment> getPrepayments(Long idSaldkont, List<VSaldkontPrepayment> prepayments) {
		if(Objects.isNull(prepayments)) {
			if(Objects.isNull(idSaldkont)) {
				return Collections.emptyList();
			}
			return em.createNamedQuery("VSaldkontPrepayment.getByIdSaldkont", VSaldkontPrepayment.class)
					.setParameter("idSaldkont", idSaldkont).getResultList();
		}
		return prepayments;
	}
	
	/**
	 * Field names match without regard to case; numbers and dates are formatted for the user's
	 * locale. An unknown name gives null, which crystalString turns into ''.
	 */
	private String getPrepaymentField(MarinaProxy marinaProxy, VSaldkontPrepayment vsp, String fieldName) {
		String value = null;
		if(fieldName.toUpperCase().equals("N_RACUNA")) { value = vsp.getNRacuna();
		} else if(fieldName.toUpperCase().equals("ZNESEK")) { value = FormatUtils.formatNumberByLocale(vsp.getZnesek(), marinaProxy.getLocale());
		} else if(fieldName.toUpperCase().equals("NETO")) { value = FormatUtils.formatNumberByLocale(vsp.getNeto(), marinaProxy.getLocale());
		} else if(fieldName.toUpperCase().equals("VALUTA_RN")) { value = vsp.getValutaRn();
		} else if(fieldName.toUpperCase().equals("RACUN_KUPCA")) { value = vsp.getRacunKupca();
		} else if(fieldName.toUpperCase().equals("OPIS")) { value = vsp.getNnstoakOpis();
		} else if(fieldName.toUpperCase().equals("INTERNI_OPIS")) { value = vsp.getNnstoakInterniOpis();
		} else if(fieldName.toUpperCase().equals("STEVILKA")) { value = vsp.getStevilka();
		} else if(fieldName.toUpperCase().equals("DATUM")) { value = FormatUtils.formatDateByLocale(vsp.getDatum(), marinaProxy.getLocale());
		} else if(fieldName.toUpperCase().equals("DAV_STOPNJA")) { value = FormatUtils.formatNumberByLocale(vsp.getDavStopnja(), marinaProxy.getLocale());
		}
		return value;
	}
	
	@Override
	public String getPrepaymentFieldFromList(MarinaProxy marinaProxy, List<VSaldkontPrepayment> prepayments, String fieldName) {
		String value = null;
		for(VSaldkontPrepayment vsp : prepayments) {
			if(value == null) {
				value = crystalString(getPrepaymentField(marinaProxy, vsp, fieldName));
			} else {
				value = value +  "+Chr(13)+" + crystalString(getPrepaymentField(marinaProxy, vsp, fieldName));
			}
		}
		return value;
	}
	
	@Override
	public BigDecimal getPrepaymentSumFromList(List<VSaldkontPrepayment> prepayments, String fieldName) {
		BigDecimal value = BigDecimal.ZERO;
		for(VSaldkontPrepayment vsp : prepayments) {
			if(fieldName.toUpperCase().equals("ZNESEK")) { value = value.add(vsp.getZnesek());
			} else if(fieldName.toUpperCase().equals("ZNESEK_DAVKA")) { value = value.add(vsp.getZnesekDavka());
			} else if(fieldName.toUpperCase().equals("ZNESEK_LOK")) { value = value.add(NumberUtils.multiply(vsp.getZnesek(), vsp.getTecaj()));
			}
		}
		return value;
	}
	
	@Override
	public List<VSaldkontAdditionalTax> getAditionalTax(Long idSaldkont, List<VSaldkontAdditionalTax> taxes) {
		if(taxes == null) {
			taxes = em.createNamedQuery("VSaldkontAdditionalTax.getByIdSaldkont", VSaldkontAdditionalTax.class)
					.setParameter("idSaldkont", idSaldkont).getResultList();
		}
		return taxes;
	}
	
	private String getAddTaxField(MarinaProxy marinaProxy, VSaldkontAdditionalTax vsa, String fieldName) {
		String value = null;
		// STOPNJA gets a " %" suffix after locale formatting, for example 22 gives "22 %".
		if(fieldName.toUpperCase().equals("STOPNJA")) { value = FormatUtils.formatNumberByLocale(vsa.getStopnja(), marinaProxy.getLocale()) + " %";
		} else if(fieldName.toUpperCase().equals("ZNESEK_OSNOVE")) { value = FormatUtils.formatNumberByLocale(vsa.getZnesekOsnove(), marinaProxy.getLocale());
		} else if(fieldName.toUpperCase().equals("ZNESEK_DAVKA")) { value = FormatUtils.formatNumberByLocale(vsa.getZnesekDavka(), marinaProxy.getLocale());
		}
		return value;
	}

	@Override
	public String getAddTaxFromList(MarinaProxy marinaProxy, List<VSaldkontAdditionalTax> taxes, String fieldName) {
		String value = null;
		for(VSaldkontAdditionalTax vsa : taxes) {
			if(value == null) {
				value = crystalString(getAddTaxField(marinaProxy, vsa, fieldName));
			} else {
				value = value +  "+Chr(13)+" + crystalString(getAddTaxField(marinaProxy, vsa, fieldName));
			}
		}
		return value;
	}
	
	@Override
	public BigDecimal getAddTaxSumFromList(List<VSaldkontAdditionalTax> taxes, String fieldName) {
		BigDecimal value = BigDecimal.ZERO;
		for(VSaldkontAdditionalTax vsa : taxes) {
			if(fieldName.toUpperCase().equals("ZNESEK_DAVKA")) { value = value.add(vsa.getZnesekDavka());
			}
		}
		return value;
	}
	
	@Override
	public String getKlavzuleForInvoice(Long idSaldkont, String fieldName) {
		String klavzule = null;
		List<RacunKlavz> listRacun = em.createNamedQuery("RacunKlavz.GetByIdSaldkont", 
				RacunKlavz.class).setParameter("idSaldkont",idSaldkont).getResultList();
		for(RacunKlavz rk : listRacun) {
			Nnklavzula klavzula = utilsEJB.findEntity(Nnklavzula.class, rk.getSifraKlav());
			String addKlavzula = null;
			if(fieldName.toUpperCase().equals("SLO")) { addKlavzula = crystalString(klavzula.getSlo());
			} else if(fieldName.toUpperCase().equals("CRO")) { addKlavzula = crystalString(klavzula.getCro());
			} else if(fieldName.toUpperCase().equals("GB")) { addKlavzula = crystalString(klavzula.getGb());
			} else if(fieldName.toUpperCase().equals("D")) { addKlavzula = crystalString(klavzula.getD());
			} else if(fieldName.toUpperCase().equals("I")) { addKlavzula = crystalString(klavzula.getI());
			}
			if(addKlavzula != null) {
				if(klavzule == null) {
					klavzule = addKlavzula;
				} else {
					klavzule = klavzule +  "+Chr(13)+" + addKlavzula;
				}
			}
		}
		return StringUtils.emptyIfNull(klavzule);
	}
	
	@Override
	public PorocilaUserValue getReportUserValueRecord(MarinaProxy marinaProxy, String valueName) {
		TypedQuery<PorocilaUserValue> query = em.createNamedQuery("PorocilaUserValue.getByUserAndNaziv", PorocilaUserValue.class)
				.setParameter("username", marinaProxy.getUser())
				.setParameter("valueName", valueName);
		return QueryUtils.getSingleResultOrNull(query);
	}	
	
	@Override
	public void setReportUserValue(MarinaProxy marinaProxy, String valueName, String value) {
		PorocilaUserValue puv = getReportUserValueRecord(marinaProxy, valueName);
		if(puv == null) {
			puv = new PorocilaUserValue();
			PorocilaUserValuePK puvPk = new PorocilaUserValuePK();
			puvPk.setUsername(marinaProxy.getUser());
			puvPk.setValueName(valueName);
			puv.setId(puvPk);
			puv.setStringValue(value);
			em.persist(puv);
		} else {
			puv.setStringValue(value);
			em.merge(puv);			
		}
	}
	
	@Override
	public void setReportUserValue(MarinaProxy marinaProxy, String valueName, BigDecimal value) {
		PorocilaUserValue puv = getReportUserValueRecord(marinaProxy, valueName);
		if(puv == null) {
			puv = new PorocilaUserValue();
			PorocilaUserValuePK puvPk = new PorocilaUserValuePK();
			puvPk.setUsername(marinaProxy.getUser());
			puvPk.setValueName(valueName);
			puv.setId(puvPk);
			puv.setNumberValue(value);
			em.persist(puv);
		} else {
			puv.setNumberValue(value);
			em.merge(puv);			
		}
	}
	
	@Override
	public void setReportUserValue(MarinaProxy marinaProxy, String valueName, LocalDate value) {
		PorocilaUserValue puv = getReportUserValueRecord(marinaProxy, valueName);
		if(puv == null) {
			puv = new PorocilaUserValue();
			PorocilaUserValuePK puvPk = new PorocilaUserValuePK();
			puvPk.setUsername(marinaProxy.getUser());
			puvPk.setValueName(valueName);
			puv.setId(puvPk);
			puv.setDateValue(value);
			em.persist(puv);
		} else {
			puv.setDateValue(value);
			em.merge(puv);			
		}
	}
	
	@Override
	public String getReportUserStringValue(MarinaProxy marinaProxy, String valueName) {
		PorocilaUserValue puv = getReportUserValueRecord(marinaProxy, valueName);
		if(puv == null) {
			return "";
		}
		return puv.getStringValue();
	}
	
	@Override
	public BigDecimal getReportUserNumberValue(MarinaProxy marinaProxy, String valueName) {
		PorocilaUserValue puv = getReportUserValueRecord(marinaProxy, valueName);
		if(puv == null) {
			return BigDecimal.ZERO;
		}
		return puv.getNumberValue();
	}
	
	@Override
	public String getReportUserNumberValueAsString(MarinaProxy marinaProxy, String valueName) {
		PorocilaUserValue puv = getReportUserValueRecord(marinaProxy, valueName);
		if(puv == null) {
			return BigDecimal.ZERO.toString();
		}
		return puv.getNumberValue().toString();
	}
	
	@Override
	public LocalDate getReportUserDateValue(MarinaProxy marinaProxy, String valueName) {
		PorocilaUserValue puv = getReportUserValueRecord(marinaProxy, valueName);
		if(puv == null) {
			return LocalDate.now();
		}
		return puv.getDateValue();
	}
	
	@Override
	public List<NameValueData> getNameValuesFromFileForReportParameter(String filename) throws IrmException {
		try {
			return readParameterFileValues(filename);
		} catch (IOException e) {
			Logger.log(e);
			throw new IrmException(e.getMessage());
		}
	}
	
	/**
	 * Reads one entry per UTF-8 line in the form "value description", split at the first space. A
	 * whole-number value becomes a Long, otherwise a String, and the description becomes the name.
	 * So "12 Berth A" gives ("Berth A", 12L), "X1 Other" gives ("Other", "X1"), and a line with no
	 * space is skipped.
	 */
	private List<NameValueData> readParameterFileValues(String filename) throws IOException{
		List<NameValueData> valuesList = new ArrayList<>();
		String filenameWithPath = getReportPath() + getExistingCaseInsensitiveFileName(getReportPath(),filename);
		// The name is resolved without regard to case in the report folder; a missing file fails
		// here with an IOException.
		BufferedReader br = Files.newBufferedReader(Paths.get(filenameWithPath), StandardCharsets.UTF_8);
		try {
			String line = br.readLine();
			while (Objects.nonNull(line)) {
				line = line.trim();
				String strValue = null;
				String description = null;
				int spaceIndex = line.indexOf(" ");
				if(spaceIndex > 0) {
					strValue = StringUtils.emptyIfNull(line.substring(0, spaceIndex)).trim();
					// Only the value is trimmed; with two spaces after it, the description keeps a
					// leading space.
					description = line.substring(spaceIndex+1);
				}
				if(Objects.nonNull(strValue) && Objects.nonNull(description)) {
					Object value = StringUtils.doesStringRepresentsWholeNumber(strValue) ? StringUtils.getLongFromStr(strValue) : strValue;
					valuesList.add(new NameValueData(description, value));
				}
				line = br.readLine();
			}
		} finally {
			br.close();
		}
		return valuesList;
	}

	@Override
	public List<NameValueData> getAvailableExportTypes(boolean isPdfDirectReportType) {
		List<NameValueData> exportTypes = new ArrayList<>();
		for (ReportInfoData.ExportType exportType : ReportInfoData.ExportType.values()) {
			if (!isPdfDirectReportType || ReportInfoData.ExportType.PDF.equals(exportType)) {
				exportTypes.add(new NameValueData(exportType.getName(), exportType.getCode()));
			}
		}
		return exportTypes;
	}

	@Override
	public void fillReportInfoParametersFromReportParameters(MarinaProxy marinaProxy, ReportInfoData data, List<PorocilaPar> reportParameters) {
		fillReportInfoSqlParametersFromReportParameters(marinaProxy, data, reportParameters);
		fillReportInfoRegularParametersFromReportParameters(marinaProxy, data, reportParameters);
	}

	private void fillReportInfoSqlParametersFromReportParameters(MarinaProxy marinaProxy, ReportInfoData data, List<PorocilaPar> reportParameters) {
		for (PorocilaPar reportParameter : reportParameters) { //set filter for SQL parameters
			// Parameters with a blank getPolje are skipped; SQL parameters are named by
			// getSqlParameterName.
			if (!StringUtils.isBlank(reportParameter.getPolje()) && reportParameter.getParameterType().isSqlParameter()) {
				data.addReportParameterFieldWithExistanceCheck(CrystalObjectType.SQL_PARAMETER, reportParameter.getSqlParameterName(), reportParameter.getParameterValue(), reportParameter.getTipPodatka());
			}
		}
	}

	private void fillReportInfoRegularParametersFromReportParameters(MarinaProxy marinaProxy, ReportInfoData data, List<PorocilaPar> reportParameters) {
		for (PorocilaPar reportParameter : reportParameters) { //set filter for regular parameters
			if (!StringUtils.isBlank(reportParameter.getPolje()) && reportParameter.getParameterType().isRegularParameter()) {
				// Regular parameters are named by their getPolje value.
				data.addReportParameterFieldWithExistanceCheck(CrystalObjectType.PARAMETER, reportParameter.getPolje(), reportParameter.getParameterValue(), reportParameter.getTipPodatka());
			}
		}
	}
	
	@Override
	public String replaceCrystalReportFilterTagsWithValues(MarinaProxy marinaProxy, Porocila reportData, String reportFilter) {
		if(Objects.isNull(reportData) || StringUtils.isBlank(reportFilter)) return null;
		String filterWithReplacedValues = reportFilter.toUpperCase();
		for (ReportTag reportTag : ReportTag.values()) {
			if(filterWithReplacedValues.contains(reportTag.getCode())) {
				String formattedValue = getCrystalFormattedValueFromReportTag(marinaProxy, reportData, reportTag);
				filterWithReplacedValues = filterWithReplacedValues.replace(reportTag.getCode(), formattedValue);
			}
		}
		return filterWithReplacedValues;
	}

	private String getCrystalFormattedValueFromReportTag(MarinaProxy marinaProxy, Porocila reportData, ReportTag reportTag) {
		// The tag value comes from ReportEJB and is turned into literal text below.
		Object value = reportEJB.getValueFromReportTag(marinaProxy, reportData, reportTag);
		return formatCrystalObjectValue(value);
	}

	/**
	 * Picks the literal form by runtime type; null and any other type, Integer included, give "".
	 */
	private String formatCrystalObjectValue(Object value) {
		if(value instanceof String) {
			return crystalString((String)value);
		} else if(value instanceof Long) {
			return crystalLong((Long)value);
		} else if(value instanceof BigDecimal) {
			return crystalBigDecimal((BigDecimal) value);
		} else if(value instanceof Boolean) {
			return crystalBoolean((Boolean)value);
		} else if(value instanceof LocalDate) {
			return crystalDate((LocalDate)value);
		} else if(value instanceof LocalDateTime) {
			return crystalDateTime((LocalDateTime)value);
		}
		return "";
	}

	@Override
	public String createCrystalUserReportFilterFromReportData(MarinaProxy marinaProxy, Porocila reportData, List<PorocilaPar> reportParameters) {
		StringBuilder reportFilterBuilder = new StringBuilder();
		String andSeparator = null;
		for(PorocilaPar reportParameter : reportParameters) {
			if(reportParameter.getParameterType().isColumn() && reportParameter.isParameterValuePresentBasedOnCheckType()) {
				String fieldPartOfFilter;
				// Only the field is wrapped in Lowercase(); the compared value is used as given.
				if(reportParameter.getCheckType().isLowercase()) {
					fieldPartOfFilter = "Lowercase(" + reportParameter.getPolje() + ") ";
				} else {
					fieldPartOfFilter = reportParameter.getPolje() +" ";
				}
				
				if(reportParameter.getCheckType().isNotBetween()) {
					reportFilterBuilder.append(StringUtils.emptyIfNull(andSeparator) + fieldPartOfFilter + formatSingleReportParameterValueWithOperatorForCrystal(reportParameter));
				} else {
					// A date range gives up to two clauses: the BIGGER_OR_EQUAL sign with the
					// "from" value, and the LESS sign with the day after the "to" value.
					if(isDateField(reportParameter)) {
						if(Objects.nonNull(reportParameter.getParameterValueFrom())) {
							reportFilterBuilder.append(StringUtils.emptyIfNull(andSeparator) + fieldPartOfFilter + formatReportParameterValueWithOperatorForCrystal(PorocilaPar.ParamCheckType.BIGGER_OR_EQUAL.getSign(), reportParameter.getParameterValueFrom()));
							// Set after the "from" clause so a following "to" clause gets " AND "
							// in front.
							if(StringUtils.isBlank(andSeparator)) andSeparator = " AND ";
																					
						}
						if(Objects.nonNull(reportParameter.getParameterValueTo())) {
							if(reportParameter.getParameterValueTo() instanceof LocalDate) {
								LocalDate dateTo = (LocalDate)reportParameter.getParameterValueTo();
								//by default is "<" used on date field 
								//this second condition include also value of "To" date
								//to=22.02.2021 ===> < 23.02.2021.
								reportFilterBuilder.append(StringUtils.emptyIfNull(andSeparator) + fieldPartOfFilter + formatReportParameterValueWithOperatorForCrystal(PorocilaPar.ParamCheckType.LESS.getSign(), dateTo.plusDays(1)));
								if(StringUtils.isBlank(andSeparator)) andSeparator = " AND ";
							} else if(reportParameter.getParameterValueTo() instanceof LocalDateTime) {
								LocalDateTime dateTo = (LocalDateTime)reportParameter.getParameterValueTo();
								//by default is "<" used on date field 
								//this second condition include also value of "To" date
								//to=22.02.2021 ===> < 23.02.2021.
								reportFilterBuilder.append(StringUtils.emptyIfNull(andSeparator) + fieldPartOfFilter + formatReportParameterValueWithOperatorForCrystal(PorocilaPar.ParamCheckType.LESS.getSign(), dateTo.plusDays(1)));
								if(StringUtils.isBlank(andSeparator)) andSeparator = " AND ";
							}
						}
					} else {
						// A range that is not on dates becomes a single clause built from
						// whichever bounds are present.
						reportFilterBuilder.append(StringUtils.emptyIfNull(andSeparator) + fieldPartOfFilter + formatMultipleReportParameterValuesWithOperatorsForCrystal(reportParameter));
					}	
				}
				// Makes sure any later parameter's clause is preceded by " AND ".
				if(StringUtils.isBlank(andSeparator)) andSeparator = " AND ";
			}
		}
		return reportFilterBuilder.toString();
	}
	
	private boolean isDateField(PorocilaPar reportParameter) {
		// Either bound being a LocalDate or a LocalDateTime makes the parameter a date range.
		if((Objects.nonNull(reportParameter.getParameterValueFrom()) && reportParameter.getParameterValueFrom() instanceof LocalDate) || 
				(Objects.nonNull(reportParameter.getParameterValueTo()) && reportParameter.getParameterValueTo() instanceof LocalDate) ||
				(Objects.nonNull(reportParameter.getParameterValueFrom()) && reportParameter.getParameterValueFrom() instanceof LocalDateTime) ||
				(Objects.nonNull(reportParameter.getParameterValueTo()) && reportParameter.getParameterValueTo() instanceof LocalDateTime)) {
			return true;
		}
		return false;
	}

	private String formatSingleReportParameterValueWithOperatorForCrystal(PorocilaPar reportParameter) {
		// One-of checks become a bracketed list after the sign; other checks become the sign
		// followed by one literal.
		if(reportParameter.getCheckType().isOneOf()) {
			return formatReportParameterListWithOperatorForCrystal(reportParameter.getCheckType().getSign(), reportParameter.getParameterValueList());
		} else {
			return formatReportParameterValueWithOperatorForCrystal(reportParameter.getCheckType().getSign(), reportParameter.getParameterValueForFilter());
		}
	}
	
	private String formatReportParameterValueWithOperatorForCrystal(String operator, Object parameterValue) {
		return operator + " " + formatCrystalObjectValue(parameterValue);
	}
	
	/**
	 * Joins literals with ", " inside brackets, for example 1 and 2 give "<sign> [1, 2]".
	 */
	private String formatReportParameterListWithOperatorForCrystal(String operator, List<Object> listValues) {
		StringBuilder sb = new StringBuilder();
		for(Object value : listValues) {
			if(!StringUtils.isBlank(sb.toString())) {
				sb.append(", ");
			}
			sb.append(formatCrystalObjectValue(value));
		}
		return operator + " [" + sb.toString() + "]";
	}

	private String formatMultipleReportParameterValuesWithOperatorsForCrystal(PorocilaPar reportParameter) {
		// "From" alone uses BIGGER_OR_EQUAL. "To" alone uses LESS with the next day for dates and
		// times, or LESS_OR_EQUAL for other types. Both bounds give an "IN a TO b" range.
		if (Objects.nonNull(reportParameter.getParameterValueFrom()) && Objects.isNull(reportParameter.getParameterValueTo())) {
			return formatReportParameterValueWithOperatorForCrystal(PorocilaPar.ParamCheckType.BIGGER_OR_EQUAL.getSign(), reportParameter.getParameterValueFrom());
		} else if (Objects.isNull(reportParameter.getParameterValueFrom()) && Objects.nonNull(reportParameter.getParameterValueTo())) {
			if (reportParameter.getParameterValueTo() instanceof LocalDate) {
				LocalDate dateTo = (LocalDate)reportParameter.getParameterValueTo();
				//by default is "<" used on date field 
				//this second condition include also value of "To" date
				//to=22.02.2021 ===> < 23.02.2021.
				return formatReportParameterValueWithOperatorForCrystal(PorocilaPar.ParamCheckType.LESS.getSign(), dateTo.plusDays(1));
			} else if(reportParameter.getParameterValueTo() instanceof LocalDateTime) {
				LocalDateTime dateTo = (LocalDateTime)reportParameter.getParameterValueTo();
				//by default is "<" used on date field 
				//this second condition include also value of "To" date
				//to=22.02.2021 ===> < 23.02.2021.
				return formatReportParameterValueWithOperatorForCrystal(PorocilaPar.ParamCheckType.LESS.getSign(), dateTo.plusDays(1));
			} else {
				return formatReportParameterValueWithOperatorForCrystal(PorocilaPar.ParamCheckType.LESS_OR_EQUAL.getSign(), reportParameter.getParameterValueTo());			
			}
		}
		return formatReportParameterValuesWithOperatorForCrystal(reportParameter.getParameterValueFrom(), reportParameter.getParameterValueTo());
	}
	
	private String formatReportParameterValuesWithOperatorForCrystal(Object parameterValueFrom, Object parameterValueTo) {
		// For example, Long bounds 5 and 9 give "IN 5 TO 9".
		String formattedValue = "IN ";
		formattedValue += formatCrystalObjectValue(parameterValueFrom) + " TO ";
		formattedValue += formatCrystalObjectValue(parameterValueTo);
		return formattedValue;
	}

	@Override
	public String createCrystalUserReportFilterValuesFromReportParameters(MarinaProxy marinaProxy, Porocila reportData, List<PorocilaPar> reportParameters) {
		List<String> reportFilterValues = new ArrayList<>(reportParameters.size());
		for (PorocilaPar reportParameter : reportParameters) {
			if (NumberUtils.getBoolFromInteger(reportParameter.getVidno()) && reportParameter.isParameterValuePresentBasedOnCheckType() && !reportParameter.getCheckType().isOneOf()) {
				String reportFilterValueCombined = reportParameter.getDescriptionByLocale(marinaProxy.getLocale());
				
				if (reportParameter.getCheckType().isNotBetween()) {
					reportFilterValueCombined += formatSingleReportParameterValueWithOperatorForUser(marinaProxy, reportData, reportParameter);
				} else {
					reportFilterValueCombined += formatMultipleReportParameterValuesWithOperatorsForUser(marinaProxy, reportData, reportParameter);
				}
				// Apostrophes are doubled here because crystalStringFromListOfString does not
				// escape.
				reportFilterValues.add(reportFilterValueCombined.replaceAll("'", "''"));
			}
		}
		return crystalStringFromListOfString(reportFilterValues);
	}
	
	private String formatSingleReportParameterValueWithOperatorForUser(MarinaProxy marinaProxy, Porocila reportData, PorocilaPar reportParameter) {
		// A single value is shown after a colon, in the form "<description>: <value>".
		String formattedValue = formatReportParameterValueBasedOnDataTypeForUser(marinaProxy, reportData, reportParameter, reportParameter.getParameterValue());
		return ": " + formattedValue;
	}

	private String formatReportParameterValueBasedOnDataTypeForUser(MarinaProxy marinaProxy, Porocila reportData, PorocilaPar reportParameter, Object value) {
		if(Objects.isNull(value)) {
			return "";
		} else if(reportParameter.hasAnyDataSourceMapping()) {
			NameValueData singleResult = reportEJB.getSingleNameValueFromDataSourceMappingForReportParameterWithIdValue(marinaProxy, reportData, reportParameter, value);
			return Objects.nonNull(singleResult) ? singleResult.getName() : null;
		} else if(value instanceof String) {
			return (String) value;
		} else if(value instanceof Long) {
			return String.valueOf((Long) value);
		} else if(value instanceof BigDecimal) {
			return FormatUtils.formatNumberByLocale((BigDecimal) value, marinaProxy.getLocale());
		} else if(value instanceof Boolean) {
			// Booleans are shown as the user's translations of the YES_AD and NO_AD keys.
			return (Boolean) value ? marinaProxy.getTranslation("YES_AD") : marinaProxy.getTranslation("NO_AD");
		} else if(value instanceof LocalDate) {
			return FormatUtils.formatLocalDateWithShortStyleByLocale((LocalDate) value, marinaProxy.getLocale());
		} else if(value instanceof LocalDateTime) {
			return FormatUtils.formatLocalDateTimeWithShortStyleByLocale((LocalDateTime) value, marinaProxy.getLocale());
		}
		return "";
	}

	private String formatMultipleReportParameterValuesWithOperatorsForUser(MarinaProxy marinaProxy, Porocila reportData, PorocilaPar reportParameter) {
		String reportFilterValueFrom = formatReportParameterValueBasedOnDataTypeForUser(marinaProxy, reportData, reportParameter, reportParameter.getParameterValueFrom());
		String reportFilterValueTo = formatReportParameterValueBasedOnDataTypeForUser(marinaProxy, reportData, reportParameter, reportParameter.getParameterValueTo());
		// Shows the two bounds joined by " - ", for example " 1 - 10"; a missing bound is shown as
		// empty text.
		return " " + reportFilterValueFrom + " - " + reportFilterValueTo;
	}

	@Override
	public String createCrystalUserReportFilterValuesFromBatchPrint(MarinaProxy marinaProxy, Long idBatchPrint) {		
		String value = null;
		List<BatchPrintParam> params = em.createNamedQuery("BatchPrintParam.getAllByIdBatch", 
				BatchPrintParam.class).setParameter("idBatchPrint", idBatchPrint).getResultList();
		for(BatchPrintParam param : params) {
			if(value == null) {
				value = "'" + param.getParamLabel() + ":" + param.getParamValue() + "'";
			} else {
				value = value + "+Chr(13)+'" + param.getParamLabel() + ":" + param.getParamValue() + "'";				
			}
		}
		return value;
	}
	//---------------------------------------------------------------------------
	//------------------------------- END REPLACE FIELDS FUNCTION -------------------
	//---------------------------------------------------------------------------
	
	
	//---------------------------------------------------------------------------
	//--------------------- ALTER TABLE SCRIPT FUNCTIONS ---------------------------
	//---------------------------------------------------------------------------

	@Override
	public void emptyReportSqlTable() throws IrmException {
		// Clears the REPORT_SQL table with a native delete inside the caller's transaction.
		Logger.log("DELETE FROM REPORT_SQL");
		Query query = em.createNativeQuery("DELETE FROM REPORT_SQL");
		try {
			query.executeUpdate();
		} catch (Exception e) {
			throw new IrmException("Error executing statement: DELETE FROM REPORT_SQL!", e);
		}		
	}

	@Override
	public Long getCurrentDbVersion() {
		// Reads the highest stored version number and returns it as a long.
		BigDecimal verNr =  QueryUtils.getSingleResultOrNull(em.createNamedQuery("VerzijeBaza.getMaxVerNr", BigDecimal.class));
		return verNr.longValue();
	}
	
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public void runDbUpgradeToVersion(MarinaProxy marinaProxy, Long newDbVersion) throws IrmException {
		Long currentVersion = getCurrentDbVersion();
		for(long i = currentVersion + 1; i<=newDbVersion; i++) {
			String version = new Long(i).toString();
			String filename = "MY"+version+".sql";
			String sqlFilename = getExistingCaseInsensitiveFileName(getSqlPath(), filename);
			if(!FileUtils.checkIfFileExists(getSqlPath() + sqlFilename)) {
				throw new IrmException("File " + sqlFilename + " does not exists!");
			} else {
				try {
					runSqlScriptFile(getSqlPath() + sqlFilename, filename);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Statement lines are joined with line separators and no placeholders are replaced. Each
	 * statement runs in its own new transaction, so a failure is recorded without undoing the
	 * others. If any error text was collected, it is written to "<filename>.log" in the SQL
	 * folder.
	 */
	public void runSqlScriptFile(String sqlFilenameWithPath, String filename) throws FileNotFoundException, IOException {
		StringBuilder errors = new StringBuilder();
		List<List<String>> sqlList = readSqlTextFile(sqlFilenameWithPath);
		for(List<String> sql : sqlList) {
			StringBuilder sqlFinal = new StringBuilder();
			for(String line : sql) {
				sqlFinal.append(line + " " + Const.LINE_SEPARATOR);
			}
			Logger.log(sqlFinal.toString());
			// The call must go through the business-object proxy; calling the method on this
			// directly would skip the container and its REQUIRES_NEW setting. The shared errors
			// builder collects messages from every statement.
			context.getBusinessObject(CrystalToolsEJBLocal.class).runSqlQueryInNewTransaction(errors, sqlFinal.toString());
		}
		if(StringUtils.isNotBlank(errors.toString())) {
			FileUtils.writeStringToFile(errors.toString(), filename + ".log", getSqlPath());
		}
	}
	
	@Override
	@TransactionAttribute(value = TransactionAttributeType.REQUIRES_NEW)
	public StringBuilder runSqlQueryInNewTransaction(StringBuilder errors, String sqlQuery) {
		Query query = em.createNativeQuery(sqlQuery);
		try {
			query.executeUpdate();
		} catch (Exception e) {
			Logger.error(getClass().getName(), e.getMessage());
			errors.append(e.getMessage()+Const.LINE_SEPARATOR);
			errors.append(Const.LINE_SEPARATOR);
		}
		return errors;
	}
	
	@FunctionalInterface
	public interface CheckedFunction<T, R> {
		R apply(T input) throws Exception;
	}
	
}
