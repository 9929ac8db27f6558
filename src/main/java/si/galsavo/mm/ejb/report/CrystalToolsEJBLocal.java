/*
 * Declares the local EJB contract for helpers used around Crystal report generation. It covers
 * configured paths, formatting Java values into report strings, invoice-related lookups keyed by
 * an idSaldkont, PDF cropping and saving, parsing SQL script files into CustomQuerySelect objects,
 * stored per-user values, report filter strings and database version upgrades. The methods share
 * no state through this interface. Any ordering between them comes only from their inputs, for
 * example a ReportInfoData that one call fills and later calls read.
 */
package si.galsavo.mm.ejb.report;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.PorocilaUserValue;
import si.galsavo.mm.entities.VSaldkontAdditionalTax;
import si.galsavo.mm.entities.VSaldkontPrepayment;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.CustomQuerySelect;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.ReportInfoData;

@Local
public interface CrystalToolsEJBLocal {

	public String getDbConnection();
    public String getComputer(MarinaProxy marinaProxy);
    /**
     * Takes a root path and a file name and returns a String, so callers can look up a file
     * without knowing its exact letter case.
     */
    public String getExistingCaseInsensitiveFileName(String rootPath, String fileName);
    public String getReportPath();
    public String getReportDetailsFileName(String reportFileName);
    public String getSqlPath();
    
    /**
     * Each crystal* method converts one Java type to a String. The wrapper types Boolean and Long,
     * rather than primitives, let callers pass values that may be absent.
     */
    public String crystalDate(LocalDate date);
    public String crystalDateTime(LocalDateTime appDate);
    public String crystalBoolean(Boolean boolVal);
    public String crystalString(String val);
    public String crystalLong(Long val);
	public String crystalBigDecimal(BigDecimal val);
	
    public String getSaldkontKupecFieldValueFromFormulaName(MarinaProxy marinaProxy, Long idSaldkont, String formulaName);
    public String getPrepaymentFieldFromList(MarinaProxy marinaProxy, List<VSaldkontPrepayment> prepayments, String nastavitevNaziv);
    public BigDecimal getPrepaymentSumFromList(List<VSaldkontPrepayment> prepayments, String nastavitevNaziv);
    public String getKlavzuleForInvoice(Long idSaldkont, String klavzulaType);
    /**
     * The list parameter and the result share the element type VSaldkontPrepayment, so a caller
     * can pass a list it already holds along with the id.
     */
    public List<VSaldkontPrepayment> getPrepayments(Long idSaldkont, List<VSaldkontPrepayment> prepayments);
    public String getPaymentsCurrency(Long idSaldkont);
    public String getPaymentsDescription(Long idSaldkont);
    public String getPaymentsCardNumber(Long idSaldkont);
    public String getPaymentsAmount(MarinaProxy marinaProxy, Long idSaldkont);
    
    /**
     * Mirrors getPrepayments for additional taxes: an id plus an existing list in, a list of the
     * same type out. The next two methods then reduce such a list by field name.
     */
    public List<VSaldkontAdditionalTax> getAditionalTax(Long idSaldkontParam, List<VSaldkontAdditionalTax> additionalTaxes);
    public BigDecimal getAddTaxSumFromList(List<VSaldkontAdditionalTax> additionalTaxes, String fieldName);
    public String getAddTaxFromList(MarinaProxy marinaProxy, List<VSaldkontAdditionalTax> additionalTaxes, String fieldName);

    /**
     * Takes PDF bytes and target dimensions in inches as BigDecimal and returns new bytes;
     * failures arrive as InternalException.
     */
    public byte[] cropGeneratedReport(byte[] pdfData, BigDecimal reportWidthInInches, BigDecimal reportHeightInInches) throws InternalException;
    public void saveGeneratedReportToPath(byte[] reportData, String fullOutputPath, String reportFileName, String reportFileExtension) throws InternalException;
    
    /**
     * Declares the broad Exception, so callers must catch everything, not only the project's
     * exception types.
     */
    public void prepareReportDataFromSqlScriptFile(String jrxmlFileName, ReportInfoData reportInfoData) throws Exception;

	/**
	 * Returns a list of string lists read from the file named after the jrxml; the I/O exceptions
	 * are declared directly.
	 */
	public List<List<String>> getUserQuerySqlScriptFromFile(String jrxmlFileName) throws FileNotFoundException, IOException;
	public List<String> getUserQueryParametersFromSqlString(String userQuerySql) throws IrmException;
	public List<String> getUserQueryParametersFromSqlScriptFile(String jrxmlFileName) throws IrmException;
	/**
	 * This method and the next split one user query parameter string into its
	 * PorocilaPar.TipPodatka and its parameter name.
	 */
	public PorocilaPar.TipPodatka getTipPodatkaFromUserQueryParameter(String userQueryParameter);
	public String getParameterNameFromUserQueryParameter(String userQueryParameter);
	/**
	 * The parameter map is keyed and valued by strings, so callers pass every value already
	 * formatted as text.
	 */
	public CustomQuerySelect prepareUserQuerySqlFromSqlScriptFile(String jrxmlFileName, Map<String, String> parameterMap) throws Exception;
	public CustomQuerySelect prepareUserQuerySqlFromSqlScriptString(String userQuerySql, Map<String, String> parameterMap) throws Exception;
	public CustomQuerySelect prepareUserSqlFromInsertedSql(String sql) throws Exception;
	/**
	 * The function type is nested in the CrystalToolsEJB class and maps a Connection to a
	 * ResultSet, which lets the caller decide how the result set is produced.
	 */
	public CustomQuerySelect prepareUserSqlFromInsertedSql(String sql, CrystalToolsEJB.CheckedFunction<Connection, ResultSet> resultSetFunction) throws Exception;

	public PorocilaUserValue getReportUserValueRecord(MarinaProxy marinaProxy, String userValue);
	/**
	 * There are three setters, for String, BigDecimal and LocalDate values, each keyed by the
	 * userValue string. They pair with the typed getters below; getReportUserNumberValueAsString
	 * reads the number value back as text.
	 */
	public void setReportUserValue(MarinaProxy marinaProxy, String userValue, String value);
	public void setReportUserValue(MarinaProxy marinaProxy, String userValue, BigDecimal value);
	public void setReportUserValue(MarinaProxy marinaProxy, String userValue, LocalDate value);
	public String getReportUserStringValue(MarinaProxy marinaProxy, String userValue);
	public BigDecimal getReportUserNumberValue(MarinaProxy marinaProxy, String userValue);
	public LocalDate getReportUserDateValue(MarinaProxy marinaProxy, String userValue);
	public String getReportUserNumberValueAsString(MarinaProxy marinaProxy, String userValue);

	public List<NameValueData> getNameValuesFromFileForReportParameter(String filterName) throws IrmException;
	public List<NameValueData> getAvailableExportTypes(boolean filterBatchPrintAssignedTypes);
	public void fillReportInfoParametersFromReportParameters(MarinaProxy marinaProxy, ReportInfoData reportInfoData, List<PorocilaPar> reportParameters);
	public String replaceCrystalReportFilterTagsWithValues(MarinaProxy marinaProxy, Porocila report, String filter);
	public String createCrystalUserReportFilterFromReportData(MarinaProxy marinaProxy, Porocila report, List<PorocilaPar> reportParameters);
	public String createCrystalUserReportFilterValuesFromReportParameters(MarinaProxy marinaProxy, Porocila report, List<PorocilaPar> reportParameters);
	public String createCrystalUserReportFilterValuesFromBatchPrint(MarinaProxy marinaProxy, Long idBatchPrint);

	/**
	 * The next three methods take no MarinaProxy, except runDbUpgradeToVersion. That method takes
	 * a target version as a Long, which getCurrentDbVersion also returns.
	 */
	public void emptyReportSqlTable() throws IrmException;
	public Long getCurrentDbVersion();
	public void runDbUpgradeToVersion(MarinaProxy marinaProxy, Long version) throws IrmException;
	/**
	 * Takes and returns a StringBuilder, with a username passed alongside the SQL.
	 */
	public StringBuilder runSqlQueryInNewTransaction(StringBuilder sql, String username);
	
}
