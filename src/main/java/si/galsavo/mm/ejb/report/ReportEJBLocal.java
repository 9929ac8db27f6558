/*
 * Declares the local EJB contract for report definitions (Porocila) and their parameters
 * (PorocilaPar). It covers inserts, updates and checked insert-or-update, paged filtered lists
 * with matching counts, and lookups by category, timer, program type or portal. It also turns
 * parameters into filters and SQL parameter data, fills default values, resolves report tags and
 * supplies name-value choices for parameters. ReportBatchCallerEJB uses getAllReportsByIdTimerData
 * to find the reports a timer should produce.
 */
package si.galsavo.mm.ejb.report;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.enums.ReportTag;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.ReportParamData;

@Local
public interface ReportEJBLocal {

	public Long insertPorocila(MarinaProxy marinaProxy, Porocila entity);
	
	public void updatePorocila(MarinaProxy marinaProxy,Porocila entity);
	
	/**
	 * Count and list methods come in pairs over the same filter entity. The list takes
	 * startPosition and maxResult for paging. The LinkedHashMap keeps its keys in insertion order,
	 * so callers set the order priority by the order in which they add columns.
	 */
	public Long getPorocilaViewFilterResultsCount(MarinaProxy marinaProxy, VPorocila filterEntity);
	
	public List<VPorocila> getPorocilaViewFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, VPorocila filterEntity, 
			LinkedHashMap<String, Boolean> order);

	public Long getPorocilaFilterResultsCount(MarinaProxy marinaProxy, Porocila filterEntity);
	
	public List<Porocila> getPorocilaFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, Porocila filterEntity, 
			LinkedHashMap<String, Boolean> order);
	
	/**
	 * Checks the report before saving and reports rejected input through CheckException; the
	 * parameter counterpart below works the same way.
	 */
	public void checkAndInsertOrUpdatePorocila(MarinaProxy marinaProxy, Porocila report) throws CheckException;

	public Long insertPorocilaPar(MarinaProxy marinaProxy, PorocilaPar entity);
	
	public void updatePorocilaPar(MarinaProxy marinaProxy,PorocilaPar entity);
	
	public void deletePorocilaPar(MarinaProxy marinaProxy,PorocilaPar entity);
	
	public void checkAndInsertOrUpdatePorocilaPar(MarinaProxy marinaProxy, PorocilaPar reportParameter) throws CheckException;
	
	public Porocila getDefaultReportForOwner(Long idKategorija);
	public List<Porocila> getAllReportsByIdTimerData(Long idTimerData);
	public List<Porocila> getAllReportsByIdKategorijaForCurrentVersion(Long idKategorija);
	public List<Porocila> getAllReportsByCategoryProgram(Kategorije.ProgramType programType);
	public List<Porocila> getAllReportsForPortal();
	
	public List<PorocilaPar> getAllReportParameters(Long idPorocila);
	public List<PorocilaPar> getAllReportParametersByTipParList(Long idPorocila, List<String> tipParList);
	public List<PorocilaPar> getAllVisibleReportParametersByTipParList(Long idPorocila, List<String> tipParList);
	/**
	 * Returns parameters already filled with default values, while
	 * setDefaultValuesToReportParameters fills a list the caller passes in.
	 */
	public List<PorocilaPar> getAllReportParametersFilledWithDefaultValues(MarinaProxy marinaProxy, Porocila porocilaData);

	public String getReportFilterFromColumns(Long idPorocila, Map<String, Object> columnParametersMap);
	public List<ReportParamData> getReportParamDataFromRegularParameters(Long idPorocila);
	/**
	 * Takes a map of parameter names to values of any type, unlike the regular-parameter variant,
	 * which needs only the report id.
	 */
	public List<ReportParamData> getReportParamDataFromSqlParameters(Long idPorocila, Map<String, Object> parameterValueMap);
	/**
	 * These two methods format a Date and a Number as strings for use as SQL parameters.
	 */
	public String formatDateSqlParameter(Date date);
	public String formatNumberSqlParameter(Number number);
	
	/**
	 * Receives all the report's parameters along with the one being resolved, so the choices
	 * offered can depend on the other parameters.
	 */
	public List<NameValueData> getNameValuesFromDataSourceMappingForReportParameter(MarinaProxy marinaProxy, Porocila report, PorocilaPar reportParameter,
			List<PorocilaPar> allReportParameters);
	/**
	 * Resolves one name-value entry for a single id, typed as Object so any key type can be
	 * passed.
	 */
	public NameValueData getSingleNameValueFromDataSourceMappingForReportParameterWithIdValue(MarinaProxy marinaProxy, Porocila report,
			PorocilaPar reportParameter, Object idValue);
	public void setDefaultValuesToReportParameters(MarinaProxy marinaProxy, Porocila report, List<PorocilaPar> reportParameters);
	/**
	 * Tag lookups come as a value and a separate "to" value for the same ReportTag, both returned
	 * as Object.
	 */
	public Object getValueFromReportTag(MarinaProxy marinaProxy, Porocila report, ReportTag tag);
	public Object getValueToFromReportTag(MarinaProxy marinaProxy, Porocila report, ReportTag tag);
	
	public Long getPorocilaParFilterResultsCount(MarinaProxy marinaProxy, Porocila porocilaData);
	public List<PorocilaPar> getPorocilaParFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, Porocila porocilaData, 
			LinkedHashMap<String, Boolean> order);
	
}
