/*
 * Stores, validates and pages report definitions (Porocila) and their parameters (PorocilaPar)
 * through JPQL built from filter objects. It also turns parameters into values a report run can
 * use. Each query-string builder is paired with a parameter setter that tests the same conditions,
 * so every named placeholder gets a value. Parameter values come from caller maps or from default
 * tags resolved against the database date, the session proxy and reference ids on the report, and
 * are rendered as report-filter text, SQL parameter strings or SQL literals. Table-mapped
 * parameters list their choices through native queries; file-mapped ones list them through the
 * Crystal tools bean.
 */
package si.galsavo.mm.ejb.report;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.enums.ReportIdType;
import si.galsavo.mm.enums.ReportTag;
import si.galsavo.mm.enums.ReportValueType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.ReportInfoData;
import si.galsavo.mm.utils.data.ReportParamData;

/**
 * A stateless local bean whose only fields are injected resources, so every call must carry its
 * context in MarinaProxy and the arguments.
 */
@Stateless
@LocalBean
public class ReportEJB implements ReportEJBLocal {

	/**
	 * Runs the JPQL, named and native queries used throughout; the inserts, updates and deletes go
	 * through utilsEJB instead.
	 */
	@PersistenceContext private EntityManager em;
	@EJB private UtilsEJBLocal utilsEJB;
	@EJB private SettingsEJBLocal settingsEJB;
	@EJB private TecajEJBLocal tecajEJB;
	/**
	 * Used only to read name/value lists for parameters whose data source is a file.
	 */
	@EJB private CrystalToolsEJBLocal crystalToolsEJB;
	/**
	 * Used only to resolve the user's active locations when reports are filtered by user
	 * locations.
	 */
	@EJB private LocationEJBLocal locationEJB;
	
	@Override
	public Long insertPorocila(MarinaProxy marinaProxy, Porocila porocila) {
		// The returned id is whatever the entity carries after the insert;
		// checkAndInsertOrUpdatePorocila assigns it before calling here.
		utilsEJB.insertEntity(marinaProxy, porocila);
		return porocila.getIdPorocila();
	}
	
	@Override
	public void updatePorocila(MarinaProxy marinaProxy, Porocila porocila) {
		utilsEJB.updateEntity(marinaProxy, porocila);
	}
	
	@Override
	public Long getPorocilaViewFilterResultsCount(MarinaProxy marinaProxy, VPorocila porocilaFilterData) {
		// The count uses the same WHERE clause as the list, just without sort criteria, so the
		// total matches the paged rows.
		String queryStr = createQueryStringWithoutSortConditionForPorocila(porocilaFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPorocila(marinaProxy, Long.class, porocilaFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
    @Override
    public List<VPorocila> getPorocilaViewFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VPorocila porocilaFilterData, LinkedHashMap<String, Boolean> propSortStates) {
    	String sortCriteria = getPorocilaSortCriteria(marinaProxy, "V", propSortStates);
    	String queryStr = createQueryStringWithoutSortConditionForPorocila(porocilaFilterData, false) + sortCriteria;
    	TypedQuery<VPorocila> query = setParametersAndReturnQueryForPorocila(marinaProxy, VPorocila.class, porocilaFilterData, queryStr);
		
    	// Both arguments at -1 return every row; any other pair is handed to
    	// setFirstResult/setMaxResults as is.
    	if(startIndex == -1 && count == -1) { 
    		return query.getResultList();		    		
    	}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
    } 
	
	private String createQueryStringWithoutSortConditionForPorocila(VPorocila porocilaFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VPorocila V ");
		} else {
			queryBuilder.append("SELECT V FROM VPorocila V ");
		}
        // This always-present condition lets every optional filter below start with AND.
        queryBuilder.append("WHERE V.idPorocila IS NOT NULL ");

		if (Objects.nonNull(porocilaFilterData.getNnlocationId())) {
			// With locationCanBeEmpty set, reports without a location are kept too; for example,
			// location 5 matches rows at 5 and rows with no location.
			if (Utils.getPrimitiveFromBoolean(porocilaFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (V.nnlocationId IS NULL OR V.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
			}
		}
		if (porocilaFilterData.getIdKategorija() != null) {
			queryBuilder.append("AND V.idKategorija = :idKategorija ");
		}
		if (!StringUtils.isBlank(porocilaFilterData.getNaslovPor())) {
			queryBuilder.append("AND UPPER(V.naslovPor) LIKE :naslovPor ");
		}
		if (porocilaFilterData.getIdTimerData() != null) {
			queryBuilder.append("AND V.idTimerData = :idTimerData ");
		}
		// This condition binds no parameter, so setParametersAndReturnQueryForPorocila has no
		// matching branch for it.
		if(Utils.getPrimitiveFromBoolean(porocilaFilterData.getTimerDataInserted())) {
			queryBuilder.append("AND V.idTimerData IS NOT NULL ");
		}
		if (!StringUtils.isBlank(porocilaFilterData.getActive())) {
			queryBuilder.append("AND V.active = :active ");
		}
		// A null confidential flag counts as not confidential; only null or 'N' pass.
		if (Utils.getPrimitiveFromBoolean(porocilaFilterData.getExcludeConfidential())) {
			queryBuilder.append("AND (V.confidential IS NULL OR V.confidential = 'N') ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Must test exactly the conditions of createQueryStringWithoutSortConditionForPorocila; JPA
	 * rejects a parameter name the query lacks, and a placeholder left unbound fails on execution.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForPorocila(MarinaProxy marinaProxy, Class<T> targetClass, VPorocila porocilaFilterData, String queryStr) {
		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		if (Objects.nonNull(porocilaFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", porocilaFilterData.getNnlocationId());
		}
		if (porocilaFilterData.getIdKategorija() != null) {
			query.setParameter("idKategorija", porocilaFilterData.getIdKategorija());
		}
		if (!StringUtils.isBlank(porocilaFilterData.getNaslovPor())) {
			// The title is trimmed, upper-cased in the proxy's locale and given a trailing %, so "
			// dock " becomes "DOCK%" and matches titles that start with it.
			query.setParameter("naslovPor", 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), porocilaFilterData.getNaslovPor()) + "%");
		}
		if (porocilaFilterData.getIdTimerData() != null) {
			query.setParameter("idTimerData", porocilaFilterData.getIdTimerData());
		}
		if (!StringUtils.isBlank(porocilaFilterData.getActive())) {
			query.setParameter("active", porocilaFilterData.getActive());
		}
		return query;
	}
	
	private String getPorocilaSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, the defaults sort by idKategorija and then naslovPor, both
		// flagged true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("idKategorija", true);
			defaultPropSortStates.put("naslovPor", true);
			
			return QueryUtils.createSortCriteria(entityPrefix, "idPorocila", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idPorocila", propertiesSortStates);
		}
	}
	
	/**
	 * Reports (not the view) by category, version (prefix, any case), active flag, location and,
	 * when asked, only those without a location or at one of the user's locations.
	 */
	@Override
	public Long getPorocilaFilterResultsCount(MarinaProxy marinaProxy, Porocila filterEntity) {
		// Counting passes count=true and no sort criteria; the list method below reuses the same
		// builder and setter.
		return QueryUtils.getSingleResultOrNull(setParametersForReportQuery(marinaProxy, Long.class,
				createQueryStringForReports(marinaProxy, filterEntity, true), filterEntity));
	}

	@Override
	public List<Porocila> getPorocilaFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, Porocila filterEntity,
			LinkedHashMap<String, Boolean> order) {
		String queryStr = createQueryStringForReports(marinaProxy, filterEntity, false) + getPorocilaSortCriteria(marinaProxy, "P", order);
		// Paging is left to QueryUtils.getResultList with the caller's start and maximum.
		return QueryUtils.getResultList(setParametersForReportQuery(marinaProxy, Porocila.class, queryStr, filterEntity), startPosition, maxResult);
	}

	private String createQueryStringForReports(MarinaProxy marinaProxy, Porocila filterEntity, boolean count) {
		StringBuilder queryBuilder = new StringBuilder(count ? "SELECT COUNT(P) FROM Porocila P " : "SELECT P FROM Porocila P ");
		queryBuilder.append("WHERE P.idPorocila IS NOT NULL ");
		if (Objects.nonNull(filterEntity.getIdKategorija())) {
			queryBuilder.append("AND P.idKategorija = :idKategorija ");
		}
		// Only null skips this clause; an empty version still adds it and binds "%", which matches
		// any non-null version.
		if (Objects.nonNull(filterEntity.getVerzija())) {
			queryBuilder.append("AND UPPER(P.verzija) LIKE :verzija ");
		}
		if (StringUtils.isNotBlank(filterEntity.getActive())) {
			queryBuilder.append("AND P.active = :active ");
		}
		if (Objects.nonNull(filterEntity.getNnlocationId())) {
			queryBuilder.append("AND P.nnlocationId = :nnlocationId ");
		}
		// The restriction applies only when the flag is set and the proxy has a user; otherwise no
		// location limit is added.
		if (Utils.getPrimitiveFromBoolean(filterEntity.getFilterByUserLocations()) && Objects.nonNull(marinaProxy.getNuser())) {
			queryBuilder.append("AND (P.nnlocationId IS NULL OR P.nnlocationId IN :userLocations) ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersForReportQuery(MarinaProxy marinaProxy, Class<T> targetClass, String queryStr, Porocila filterEntity) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(filterEntity.getIdKategorija())) {
			query.setParameter("idKategorija", filterEntity.getIdKategorija());
		}
		if (Objects.nonNull(filterEntity.getVerzija())) {
			// The version is trimmed, upper-cased and suffixed with %, so "v2 " becomes "V2%", a
			// prefix match.
			query.setParameter("verzija", filterEntity.getVerzija().trim().toUpperCase() + "%");
		}
		if (StringUtils.isNotBlank(filterEntity.getActive())) {
			query.setParameter("active", filterEntity.getActive());
		}
		if (Objects.nonNull(filterEntity.getNnlocationId())) {
			query.setParameter("nnlocationId", filterEntity.getNnlocationId());
		}
		if (Utils.getPrimitiveFromBoolean(filterEntity.getFilterByUserLocations()) && Objects.nonNull(marinaProxy.getNuser())) {
			List<Long> userLocations = locationEJB.getActiveLocationsForUser(marinaProxy.getNuser()).stream()
					.map(Nnlocation::getId).collect(Collectors.toList());
			// An empty location list is replaced by a list holding only -1, so the IN clause
			// always has an element.
			query.setParameter("userLocations", userLocations.isEmpty() ? Collections.singletonList(-1L) : userLocations);
		}
		return query;
	}

	@Override
	public void checkAndInsertOrUpdatePorocila(MarinaProxy marinaProxy, Porocila porocila) throws CheckException {	
		// Any direct PDF report type forces the PDF export type before validation and saving.
		if(!StringUtils.isBlank(porocila.getPdfDirectRptType())) {
			porocila.setDocumentExportType(ReportInfoData.ExportType.PDF.getCode());
		}
		checkPorocila(marinaProxy, porocila);
		// Validation runs first, so a new report only gets an id once it passes checkPorocila.
		if(porocila.isNewEntry()) {
			porocila.setIdPorocila(getIdForPorocila(porocila));
			insertPorocila(marinaProxy, porocila);
		} else {
			updatePorocila(marinaProxy, porocila);
		}
	}
	
	public void checkPorocila(MarinaProxy marinaProxy, Porocila porocila) throws CheckException {
		// Checks run in a fixed order (category, title, category type) and the first failure is
		// thrown.
		if(Objects.isNull(porocila.getIdKategorija())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CATEGORY_NS")));
		}
		if(StringUtils.isBlank(porocila.getNaslovPor())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("ADDRESS_NS")));
		}
		// Only new reports are refused for a category whose type has a positive code; existing
		// ones still save.
		if (porocila.isNewEntry() && porocila.getCategoryType().isPositiveCode()) {
			// je kategorija za porodilo pravlna	
			throw new CheckException(marinaProxy.getTranslation("VALUE_NOT_ALLOWED", marinaProxy.getTranslation("CATEGORY_NS")));
		}
	}
	
	private Long getIdForPorocila(Porocila porocila) {
		// The named query's result is used as the id as is, with no increment here, unlike
		// insertPorocilaPar.
		if(porocila.getCategoryType().isNegativeCode()) {
			return getMinNegativeIdPorocila();
		} else {
			return getMaxPositiveIdPorocila();
		}
	}
	
	private Long getMinNegativeIdPorocila() {
		TypedQuery<Long> query = em.createNamedQuery("Porocila.getMinNegaitveIdPorocila", Long.class);
		Long result = QueryUtils.getSingleResultOrNull(query);
		// When the query finds nothing, the result is null and -1 is used.
		return Objects.nonNull(result) ? result : -1L;
	}
	
	private Long getMaxPositiveIdPorocila() {
		TypedQuery<Long> query = em.createNamedQuery("Porocila.getMaxPositiveIdPorocila", Long.class);
		
		// When no positive id exists, the null result becomes 0.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public Porocila getDefaultReportForOwner(Long idLastnika) {
		// The owner report is located through the OWNER_REPORT_ID marina setting.
		Long ownerReportId = settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.OWNER_REPORT_ID, false);
		Porocila ownerReport = utilsEJB.findEntity(Porocila.class, ownerReportId);
		// If the setting points to no report, null is returned; otherwise the owner reference is
		// set so OWNER_ID and OWNER_NAME tags resolve to this owner.
		if(Objects.nonNull(ownerReport)) {
			ownerReport.setReferenceIdType(ReportIdType.OWNER);
			ownerReport.setReferenceId(idLastnika);
		}
		return ownerReport;
	}

	@Override
	public List<Porocila> getAllReportsByIdTimerData(Long idTimerData) {
		TypedQuery<Porocila> query = em.createNamedQuery("Porocila.getAllByIdTimerData", Porocila.class);
		query.setParameter("idTimerData", idTimerData);
		return query.getResultList();
	}
	
	@Override
	public List<Porocila> getAllReportsByIdKategorijaForCurrentVersion(Long idKategorija) {
		// The current program type string from settings is used as the version to match.
		String currentVersion = settingsEJB.getProgramType(true);
		return getAllReportsByIdKategorijaAndVerzija(idKategorija, currentVersion);
	}
	
	private List<Porocila> getAllReportsByIdKategorijaAndVerzija(Long idKategorija, String verzija) {
		TypedQuery<Porocila> query = em.createNamedQuery("Porocila.getAllByIdKategorijaAndVerzija", Porocila.class);
		query.setParameter("idKategorija", idKategorija);
		// The version is wrapped in % on both sides for a contains match; a null version becomes
		// "%%", which matches any non-null version.
		query.setParameter("verzija", "%" + StringUtils.emptyIfNull(verzija).trim().toUpperCase() + "%");
		return query.getResultList();
	}
	
	@Override
	public List<Porocila> getAllReportsByCategoryProgram(Kategorije.ProgramType programType) {
		TypedQuery<Porocila> query = em.createNamedQuery("Porocila.getAllByKategorijaProgram", Porocila.class);
		query.setParameter("program", programType.getCode());
		return query.getResultList();
	}
	
	/**
	 * Active reports marked for the owner portal.
	 */
	@Override
	public List<Porocila> getAllReportsForPortal() {
		// The same YES value is bound to both the portal flag and the active flag.
		return em.createQuery("SELECT P FROM Porocila P WHERE P.portal = :yes AND P.active = :yes ORDER BY P.naslovPor", Porocila.class)
				.setParameter("yes", YesNoKey.YES.engVal()).getResultList();
	}

	/**
	 * A new parameter gets the next id of the standard range (below 1000000) on a standard report
	 * (negative id), else of the client's range.
	 */
	@Override
	public Long insertPorocilaPar(MarinaProxy marinaProxy, PorocilaPar porocilaPar) {
		// An id is assigned only when the caller left it null; a preset id is inserted unchanged.
		if (Objects.isNull(porocilaPar.getIdParametra())) {
			// A null report id counts as non-standard, so its parameter draws from the client
			// range.
			boolean standardReport = Objects.nonNull(porocilaPar.getIdPorocila()) && porocilaPar.getIdPorocila() < 0;
			Long maxId = em.createNamedQuery(standardReport ? PorocilaPar.QUERY_NAME_GET_MAX_STANDARD_ID_POROCILA
					: PorocilaPar.QUERY_NAME_GET_MAX_CLIENT_ID_POROCILA, Long.class).getSingleResult();
			// The next id is the range maximum plus one; for example, a maximum of 41 yields 42.
			porocilaPar.setIdParametra(maxId + 1);
		}
		utilsEJB.insertEntity(marinaProxy, porocilaPar);
		return porocilaPar.getIdParametra();
	}

	@Override
	public void updatePorocilaPar(MarinaProxy marinaProxy, PorocilaPar porocilaPar) {
		utilsEJB.updateEntity(marinaProxy, porocilaPar);
	}

	@Override
	public void deletePorocilaPar(MarinaProxy marinaProxy, PorocilaPar porocilaPar) {
		// Only the id of the passed object matters; the row is deleted by that id.
		utilsEJB.deleteEntityById(marinaProxy, PorocilaPar.class, porocilaPar.getIdParametra());
	}

	@Override
	public void checkAndInsertOrUpdatePorocilaPar(MarinaProxy marinaProxy, PorocilaPar porocilaPar) throws CheckException {
		// Report, title and field are required in that order, and the first missing one is
		// reported.
		if (Objects.isNull(porocilaPar.getIdPorocila())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REPORT_NS")));
		}
		if (StringUtils.isBlank(porocilaPar.getNaslovPar())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TITLE_NS")));
		}
		if (StringUtils.isBlank(porocilaPar.getPolje())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FIELD_NS")));
		}
		if (porocilaPar.isNewEntry()) {
			insertPorocilaPar(marinaProxy, porocilaPar);
		} else {
			updatePorocilaPar(marinaProxy, porocilaPar);
		}
	}

	@Override
	public Long getPorocilaParFilterResultsCount(MarinaProxy marinaProxy, Porocila porocilaData) {
		// Counts every parameter of the report; the list method below pages over the same rows.
		return em.createQuery("SELECT COUNT(P) FROM PorocilaPar P WHERE P.idPorocila = :idPorocila", Long.class)
				.setParameter("idPorocila", porocilaData.getIdPorocila()).getSingleResult();
	}

	@Override
	public List<PorocilaPar> getPorocilaParFilterResultList(MarinaProxy marinaProxy, int startPosition, int maxResult, Porocila porocilaData,
			LinkedHashMap<String, Boolean> order) {
		LinkedHashMap<String, Boolean> sortStates = order;
		// With no sort states given, parameters sort by their SORTIRANJE property, flagged true.
		if (Utils.isNullOrEmpty(sortStates)) {
			sortStates = new LinkedHashMap<>();
			sortStates.put(PorocilaPar.SORTIRANJE, true);
		}
		TypedQuery<PorocilaPar> query = em.createQuery("SELECT P FROM PorocilaPar P WHERE P.idPorocila = :idPorocila"
				+ QueryUtils.createSortCriteria("P", PorocilaPar.ID_PARAMETRA, sortStates), PorocilaPar.class)
				.setParameter("idPorocila", porocilaData.getIdPorocila());
		return QueryUtils.getResultList(query, startPosition, maxResult);
	}

	@Override
	public List<PorocilaPar> getAllReportParameters(Long idPorocila) {
		TypedQuery<PorocilaPar> query = em.createNamedQuery("PorocilaPar.getAllByIdPorocila", PorocilaPar.class);
		query.setParameter("idPorocila", idPorocila);
		return query.getResultList();
	}

	@Override
	public List<PorocilaPar> getAllReportParametersByTipParList(Long idPorocila, List<String> tipParList) {
		TypedQuery<PorocilaPar> query = em.createNamedQuery("PorocilaPar.getAllByIdPorocilaAndTipParList", PorocilaPar.class);
		query.setParameter("idPorocila", idPorocila);
		query.setParameter("tipParList", tipParList);
		return query.getResultList();
	}
	
	@Override
	public List<PorocilaPar> getAllVisibleReportParametersByTipParList(Long idPorocila, List<String> tipParList) {
		TypedQuery<PorocilaPar> query = em.createNamedQuery("PorocilaPar.getAllVisibleByIdPorocilaAndTipParList", PorocilaPar.class);
		query.setParameter("idPorocila", idPorocila);
		query.setParameter("tipParList", tipParList);
		return query.getResultList();
	}
	
	@Override
	public List<PorocilaPar> getAllReportParametersFilledWithDefaultValues(MarinaProxy marinaProxy, Porocila report) {
		// Defaults are written into the fetched entities in place, and the same list is returned.
		List<PorocilaPar> reportParameters = getAllReportParameters(report.getIdPorocila());
		setDefaultValuesToReportParameters(marinaProxy, report, reportParameters);
		return reportParameters;
	}
	
	@Override
	public String getReportFilterFromColumns(Long idPorocila, Map<String, Object> parameterValues) {
		List<PorocilaPar> columns = getAllReportParametersByTipParList(idPorocila, Arrays.asList(PorocilaPar.TipPar.COLUMN.getCode()));
		// Returns null when the report has no column parameters, but an empty string when columns
		// exist and none yields a filter.
		if(Utils.isNullOrEmpty(columns)) {
			return null;
		}
		StringBuilder filterBuilder = new StringBuilder();
		boolean firstNonBlankFilter = true;
		for(PorocilaPar column : columns) {
			String reportFilter = getReportFilterFromColumn(column, parameterValues);
			if(!StringUtils.isBlank(reportFilter)) {
				// AND is written only between non-blank pieces; for example, a value for A only,
				// out of columns A and B, gives just A's comparison.
				if(firstNonBlankFilter) {
					firstNonBlankFilter = false;
				} else {
					filterBuilder.append(" AND ");
				}
				filterBuilder.append(reportFilter);
			}
		}
		return filterBuilder.toString();
	}
	
	private String getReportFilterFromColumn(PorocilaPar column, Map<String, Object> parameterValues) {
		// A column without a field name, or one with neither a supplied nor a default value, adds
		// nothing to the filter.
		if(StringUtils.isBlank(column.getPolje())) {
			return null;
		}
		
		PorocilaPar.ParamCheckType checkType = PorocilaPar.ParamCheckType.fromCode(column.getPreveri());
		String paramValue = getFormattedParameterValue(column, parameterValues);
		
		if(paramValue == null) {
			return null;
		}
		
		if(checkType == PorocilaPar.ParamCheckType.BETWEEN) {
			StringBuilder filterBuilder = new StringBuilder();
			filterBuilder.append(column.getPolje()).append(" ").append(PorocilaPar.ParamCheckType.LESS_OR_EQUAL.getSign()).append(" ").append(paramValue);
			filterBuilder.append(" AND ");
			filterBuilder.append(column.getPolje()).append(" ").append(PorocilaPar.ParamCheckType.BIGGER_OR_EQUAL.getSign()).append(" ").append(paramValue);
			return filterBuilder.toString();
		} else {
			// The result is field, sign and value separated by spaces; for example, field BOAT_ID
			// with value 12 becomes BOAT_ID, the sign and 12.
			return column.getPolje() + " " + checkType.getSign() + " " + paramValue;
		}	
	}
	
	private String getFormattedParameterValue(PorocilaPar param, Map<String, Object> parameterValues) {
		// The caller's map is keyed by the parameter's field name, and a value there takes
		// precedence over the default tag.
		Object paramValue = Utils.isNullOrEmpty(parameterValues) ? null : parameterValues.get(param.getPolje());
		if(paramValue != null) {
			return formatParameterValue(paramValue);
		} else if(!StringUtils.isBlank(param.getPrivzeto())) {
			PorocilaPar.ParamTag paramTag = PorocilaPar.ParamTag.fromTag(param.getPrivzeto());
			return getDefaultFormattedParameterValueFromTag(paramTag);
		} else {
			return null;
		}
	}
	
	private String formatParameterValue(Object value) {	
		// Integer and Long values are written as plain digits.
		if(value instanceof Integer || value instanceof Long) {
			return String.valueOf(value);
		} else if(value instanceof Date) {
			// Dates become DATE(year, month, day), with month and day unpadded, following the
			// pattern "yyyy, M, d".
			return "DATE(" 
					+ FormatUtils.formatDateByPattern((Date)value, "yyyy, M, d")
					+ ")";	
		} else {
			// Any other value must be a String, since it is cast; a null value comes back as null.
			return (String)value;
		}
	}
	
	private String getDefaultFormattedParameterValueFromTag(PorocilaPar.ParamTag paramTag) {
		return formatParameterValue(getDefaultParameterValueFromTag(paramTag));
	}
	
	private Object getDefaultParameterValueFromTag(PorocilaPar.ParamTag paramTag) {
		// Dates come from the database clock, not the server's; tags not listed give null, which
		// the formatters return as null.
		switch (paramTag) {
		
			case DATE:
				return utilsEJB.getCurrentDBDate();
			case MONTH:
				return Utils.getMonthFromDate(utilsEJB.getCurrentDBDate());
			case YEAR:
				return Utils.getYearFromDate(utilsEJB.getCurrentDBDate());
			case FIRST_DAY_PREV_MONTH:			
				// Moves the date back one month first, then to that month's first day.
				return Utils.setDayOfMonthToFirstAndReturnNewDate(
						Utils.addMonthsToDateAndReturnNewDate(utilsEJB.getCurrentDBDate(), -1));
			case LAST_DAY_PREV_MONTH:
				// Moves the date back one month first, then to that month's last day.
				return Utils.setDayOfMonthToLastAndReturnNewDate(
						Utils.addMonthsToDateAndReturnNewDate(utilsEJB.getCurrentDBDate(), -1));
			default:
				return null;
		}
	}
	
	@Override
	public List<ReportParamData> getReportParamDataFromRegularParameters(Long idPorocila) {
		// Takes visible regular and column parameters; the null map below means only default tags
		// can supply values.
		List<PorocilaPar> regularParameters = getAllVisibleReportParametersByTipParList(idPorocila,
				Arrays.asList(PorocilaPar.TipPar.REGULAR_PARAMETER.getCode(), PorocilaPar.TipPar.COLUMN.getCode()));
		if (Utils.isNullOrEmpty(regularParameters)) {
			return null;
		}

		List<ReportParamData> reportParamList = new ArrayList<>();

		for (PorocilaPar regularParam : regularParameters) {
			// Parameters without a field or a data type are skipped, as are those with no value;
			// the result can be an empty list.
			if (StringUtils.isBlank(regularParam.getPolje()) || StringUtils.isBlank(regularParam.getTipPodatka())) {
				continue;
			}

			String paramValue = getFormattedSqlParameterValue(regularParam, null);
			if (StringUtils.isBlank(paramValue)) {
				continue;
			}

			reportParamList.add(new ReportParamData(regularParam.getPolje(), regularParam.getTipPodatka(), paramValue,
					regularParam.getNaslovPar()));
		}
		return reportParamList;
	}

	@Override
	public List<ReportParamData> getReportParamDataFromSqlParameters(Long idPorocila,
			Map<String, Object> parameterValues) {
		// Uses the list query without the visibility condition, unlike the regular-parameter
		// method above.
		List<PorocilaPar> sqlParameters = getAllReportParametersByTipParList(idPorocila,
				Arrays.asList(PorocilaPar.TipPar.SQL_PARAMETER.getCode()));
		if (Utils.isNullOrEmpty(sqlParameters)) {
			return null;
		}

		List<ReportParamData> reportSqlParamList = new ArrayList<>();
		for (PorocilaPar sqlParam : sqlParameters) {
			if (StringUtils.isBlank(sqlParam.getPolje()) || StringUtils.isBlank(sqlParam.getTipPodatka())) {
				continue;
			}

			String paramValue = getFormattedSqlParameterValue(sqlParam, parameterValues);
			if (StringUtils.isBlank(paramValue)) {
				continue;
			}

			reportSqlParamList.add(new ReportParamData(sqlParam.getPolje(), sqlParam.getTipPodatka(), paramValue,
					sqlParam.getNaslovPar()));
		}
		return reportSqlParamList;
	}
	
	private String getFormattedSqlParameterValue(PorocilaPar param, Map<String, Object> parameterValues) {
		// Same lookup as getFormattedParameterValue (caller value first, then default tag), but
		// with SQL parameter formatting.
		Object paramValue = Utils.isNullOrEmpty(parameterValues) ? null : parameterValues.get(param.getPolje());
		if (paramValue != null) {
			return formatSqlParameterValue(paramValue);
		} else if (!StringUtils.isBlank(param.getPrivzeto())) {
			PorocilaPar.ParamTag paramTag = PorocilaPar.ParamTag.fromTag(param.getPrivzeto());
			return getDefaultFormattedSqlParameterValueFromTag(paramTag);
		} else {
			return null;
		}
	}

	private String formatSqlParameterValue(Object value) {
		// Any Number, including Integer and Long, is written with two decimals, unlike
		// formatParameterValue.
		if (value instanceof Number) {
			return formatNumberSqlParameter((Number) value);
		} else if (value instanceof Date) {
			return formatDateSqlParameter((Date) value);
		} else {
			return (String) value;
		}
	}
	
	private String getDefaultFormattedSqlParameterValueFromTag(PorocilaPar.ParamTag paramTag) {
		return formatSqlParameterValue(getDefaultParameterValueFromTag(paramTag));
	}
	
	@Override
	public String formatDateSqlParameter(Date date) {
		if(date == null) {
			return null;
		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
		
		return dateFormat.format(date);
	}
	
	@Override
	public String formatNumberSqlParameter(Number number) {
		if(number == null) {
			return null;
		}
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		DecimalFormat format = new DecimalFormat("0.00", symbols);
		
		return format.format(number);
	}
	
	@Override
	public List<NameValueData> getNameValuesFromDataSourceMappingForReportParameter(MarinaProxy marinaProxy, Porocila reportData, PorocilaPar reportParameter,
			List<PorocilaPar> allReportParameters) {
		// A null parameter or one without any mapping gives an empty list rather than null.
		if(Objects.isNull(reportParameter) || reportParameter.doesNotHaveAnyDataSourceMapping()) {
			return Collections.emptyList();
		}
		
		if(reportParameter.hasTableMapping()) {
			// The table mapping is checked before the file mapping; a null id value lists every
			// row, not one match.
			return createQueryFromTableMappingForReportParameterAndReturnResults(marinaProxy, reportData, reportParameter, null, allReportParameters);
		} else if(reportParameter.hasFileMapping()) {
			return getNameValuesFromFileMappingForReportParameter(reportParameter);
		} else {
			return Collections.emptyList();
		}
		
	}
	
	private List<NameValueData> createQueryFromTableMappingForReportParameterAndReturnResults(MarinaProxy marinaProxy,
			Porocila reportData, PorocilaPar reportParameter, Object idValue, List<PorocilaPar> allReportParameters) {
		Query query = createQueryFromTableMappingForReportParameter(marinaProxy, reportData, reportParameter, idValue, allReportParameters);
		List<Object[]> results = query.getResultList();
		List<NameValueData> nameValues = new ArrayList<>(results.size());
		for (Object[] result : results) {
			// Column 0 is the key and column 1 the description; for English, the third (internal
			// description) column is used when the query selected it.
			int nameIndex = marinaProxy.isEnglishLanguage() && result.length >= 3 ? 2 : 1;
			String name = Objects.nonNull(result[nameIndex]) ? result[nameIndex].toString() : null;
			// Numeric keys that native queries return as BigDecimal become Long, so BigDecimal 17
			// becomes 17L and any fraction is dropped.
			Object value = getLongValueFromBigDecimalValueOtherwiseValue(result[0]);
			nameValues.add(new NameValueData(name, value));
		}
		return nameValues;
	}

	private Object getLongValueFromBigDecimalValueOtherwiseValue(Object value) {
		if (Objects.nonNull(value) && value instanceof BigDecimal) {
			return ((BigDecimal) value).longValue();
		} else {
			return value;
		}
	}
	
	private Query createQueryFromTableMappingForReportParameter(MarinaProxy marinaProxy, Porocila reportData, PorocilaPar reportParameter, Object idValue,
			List<PorocilaPar> allReportParameters) {
		// The string is built first so that the key placeholder it may contain can then be bound
		// by name.
		String queryStr = createQueryStringFromTableMappingForReportParameter(marinaProxy, reportData, reportParameter, idValue, allReportParameters);
		Query query = em.createNativeQuery(queryStr);
		setQueryParametersFromTableMappingFromReportParameter(query, reportParameter, idValue);
		
		return query;
	}

	private String createQueryStringFromTableMappingForReportParameter(MarinaProxy marinaProxy, Porocila reportData, PorocilaPar reportParameter, Object idValue,
			List<PorocilaPar> allReportParameters) {
		StringBuilder queryBuilder = new StringBuilder();
        // Every identifier is upper-cased; for example, key ID, description NAME and table T give
        // "SELECT ID, NAME AS COLUMN_DESCRIPTION_1 FROM T WHERE ID IS NOT NULL ORDER BY
        // COLUMN_DESCRIPTION_1 ASC".
        queryBuilder.append("SELECT ").append(reportParameter.getPoljekljuc().toUpperCase());
        queryBuilder.append(", ").append(reportParameter.getPoljeopis().toUpperCase() + " AS COLUMN_DESCRIPTION_1");
        if(StringUtils.isNotBlank(reportParameter.getPoljeInterniOpis())) {
        	queryBuilder.append(", ").append(reportParameter.getPoljeInterniOpis().toUpperCase() + " AS COLUMN_INTERNAL_DESCRIPTION_1");
        }
        queryBuilder.append(" FROM ").append(reportParameter.getTabela().toUpperCase());
        queryBuilder.append(" WHERE ").append(reportParameter.getPoljekljuc().toUpperCase()).append(" IS NOT NULL");
        if(Objects.nonNull(idValue)) {
        	// The placeholder is named after the upper-cased key column, matching the name
        	// setQueryParametersFromTableMappingFromReportParameter binds.
        	queryBuilder.append(" AND ").append(reportParameter.getPoljekljuc().toUpperCase()).append(" = :").append(reportParameter.getPoljekljuc().toUpperCase());
        }
        if(StringUtils.isNotBlank(reportParameter.getFilter())) {
        	// Tags are replaced before parameter placeholders; the tag pass upper-cases the
        	// filter, which is why placeholders are searched in upper case.
        	String sqlFilterWithValues = replaceReportParametersWithValuesForSqlQuery(
        			replaceReportFilterTagsWithValuesForSqlQuery(marinaProxy, reportData, reportParameter, reportParameter.getFilter()), allReportParameters);
        	queryBuilder.append(" AND ").append(sqlFilterWithValues);
        }
        queryBuilder.append(" ORDER BY ").append("COLUMN_DESCRIPTION_1").append(" ASC");
        
        return queryBuilder.toString();
	}
	
	private String replaceReportFilterTagsWithValuesForSqlQuery(MarinaProxy marinaProxy, Porocila reportData, PorocilaPar reportParameter, String reportFilter) {
		// With no report data or a blank filter, null is returned instead of the filter text.
		if(Objects.isNull(reportData) || StringUtils.isBlank(reportFilter)) {
			return null;
		}
		// Upper-casing happens once, up front, so each tag code is searched for in the upper-cased
		// text, and replace swaps every occurrence.
		String filterWithReplacedValues = reportFilter.toUpperCase();
		for(ReportTag reportTag : ReportTag.values()) {
			if(filterWithReplacedValues.contains(reportTag.getCode())) {
				String formattedValue = getFormattedValueFromReportTagForSql(marinaProxy, reportData, reportParameter, reportTag);
				filterWithReplacedValues = filterWithReplacedValues.replace(reportTag.getCode(), formattedValue);
			}
		}
		
		return filterWithReplacedValues;
	}
	
	/**
	 * Puts the current value of each other parameter of the report in place of its "{?name}" in
	 * the (upper-cased) filter; a parameter without a value gives NULL.
	 */
	private String replaceReportParametersWithValuesForSqlQuery(String filter, List<PorocilaPar> allReportParameters) {
		// The single-value lookup passes a null list, so its filter keeps any placeholders
		// unchanged.
		if (Objects.isNull(filter) || Utils.isNullOrEmpty(allReportParameters)) {
			return filter;
		}
		String filterWithReplacedValues = filter;
		for (PorocilaPar parameter : allReportParameters) {
			String name = parameter.getSqlParameterName();
			if (StringUtils.isBlank(name)) {
				continue;
			}
			// A parameter named boatId is looked for as "{?BOATID}".
			String placeholder = "{?" + name.toUpperCase() + "}";
			if (filterWithReplacedValues.contains(placeholder)) {
				Object value = parameter.getParameterValue();
				filterWithReplacedValues = filterWithReplacedValues.replace(placeholder, Objects.isNull(value) ? "NULL" : formatObjectValueForSql(value));
			}
		}
		return filterWithReplacedValues;
	}

	private String getFormattedValueFromReportTagForSql(MarinaProxy marinaProxy, Porocila reportData, PorocilaPar reportParameter, ReportTag reportTag) {
		// Calculated tags need the parameter, for its day offset; the others need only the report
		// and the proxy.
		Object value = reportTag.getIsCalculated() ? getValueFromReportTagCalculated(marinaProxy, reportData, reportParameter, reportTag) : 
			getValueFromReportTag(marinaProxy, reportData, reportTag);
			
		return formatObjectValueForSql(value);
	}
	
	private String formatObjectValueForSql(Object value) {
		if(value instanceof String) {
			// single quotes are doubled so the value stays one SQL string literal
			return "'" + ((String)value).replace("'", "''") + "'";
		} else if(value instanceof Long) {
			// Long and BigDecimal values are written unquoted, as plain digits.
			return ((Long)value).toString();
		} else if(value instanceof BigDecimal) {
			return ((BigDecimal)value).toString();
		} else if(value instanceof Boolean) {
			return StringUtils.getStringFromBoolean((Boolean)value);
		} else if(value instanceof LocalDate) {
			return FormatUtils.formatLocalDateByDefaultPattern((LocalDate)value);
		} else if(value instanceof LocalDateTime) {
			return FormatUtils.formatLocalDateTimeByDefaultPattern((LocalDateTime)value);
		} else {
			// Types not listed, such as Integer or java.util.Date, render as an empty string.
			return "";
		}
	}
	
	private void setQueryParametersFromTableMappingFromReportParameter(Query query, PorocilaPar reportParameter, Object idValue) {
        // Binds only when an id was given, matching the condition under which the placeholder was
        // appended.
        if(Objects.nonNull(idValue)) {
        	query.setParameter(reportParameter.getPoljekljuc().toUpperCase(), idValue);
        }
	}
	
	private List<NameValueData> getNameValuesFromFileMappingForReportParameter(PorocilaPar reportParameter) {
		try {
			// A file-mapped parameter keeps its file reference in the table field.
			return crystalToolsEJB.getNameValuesFromFileForReportParameter(reportParameter.getTabela());
		} catch (IrmException e) {
			// A read failure is logged and treated as having no choices.
			Logger.log(e);
			return Collections.emptyList();
		}
	}

	@Override
	public NameValueData getSingleNameValueFromDataSourceMappingForReportParameterWithIdValue(MarinaProxy marinaProxy, Porocila reportData, PorocilaPar reportParameter, Object idValue) {
		if(Objects.isNull(reportParameter) || reportParameter.doesNotHaveAnyDataSourceMapping()) {
			return null;
		}
		
		if(reportParameter.hasTableMapping()) {
			// Passes the id value and no parameter list, so the query is narrowed to that key and
			// the first row, if any, is returned.
			List<NameValueData> tableResults = createQueryFromTableMappingForReportParameterAndReturnResults(marinaProxy, reportData, reportParameter, idValue, null);
			return Utils.isNotNullOrEmpty(tableResults) ? tableResults.get(0) : null;
		} else if(reportParameter.hasFileMapping()) {
			List<NameValueData> fileResults = getNameValuesFromFileMappingForReportParameter(reportParameter);
			Optional<NameValueData> fileResult = fileResults.stream()
					.filter(nv -> Objects.nonNull(nv.getValue()) && nv.getValue().equals(idValue))
					.findFirst();
			return fileResult.isPresent() ? fileResult.get() : null;
		} else {
			return null;
		}
	}
	
	@Override
	public void setDefaultValuesToReportParameters(MarinaProxy marinaProxy, Porocila reportData, List<PorocilaPar> reportParameters) {
		// A blank report language is filled from the proxy's locale, or the default one, before
		// any defaults are computed.
		if(StringUtils.isBlank(reportData.getLanguage())) {
			reportData.setLanguage(BaseLocaleID.getBaseLocaleIDFromLocale(CommonUtils.getLocaleFromProxyOrDefault(marinaProxy)).getOldLanguageCode());
		}
		
		for(PorocilaPar reportParameter : reportParameters) {
			// Only parameters with a default tag get a value; the rest keep whatever they had.
			if(StringUtils.isBlank(reportParameter.getPrivzeto())) {
				continue;
			}
			setDefaultValueToReportParameter(marinaProxy, reportData, reportParameter);
		}
	}
	
	private void setDefaultValueToReportParameter(MarinaProxy marinaProxy, Porocila reportData, PorocilaPar reportParameter) {
		ReportTag defaultReportTag = reportParameter.getReportTagForDefaultValue();
		Object defaultParameterValue;
		
		// A recognised tag sets the value, or for range checks both ends; an unrecognised one
		// falls back to the data type's default.
		if(defaultReportTag != ReportTag.UNKNOWN) {
			defaultParameterValue = defaultReportTag.getIsCalculated() ? getValueFromReportTagCalculated(marinaProxy, reportData, reportParameter, defaultReportTag) : 
				getValueFromReportTag(marinaProxy, reportData, defaultReportTag);
			if(reportParameter.getCheckType().isBetween()) {
				// For a CURRENT_MONTH range, the start is the first day of the month and the end
				// comes from getValueToFromReportTag as the last day.
				reportParameter.setParameterValueFrom(defaultParameterValue);
				reportParameter.setParameterValueTo(getValueToFromReportTag(marinaProxy, reportData, defaultReportTag));
			} else {
				reportParameter.setParameterValue(defaultParameterValue);
			}
		} else {
			defaultParameterValue = reportParameter.getDefaultValueBasedOnDataType();
			
			if(reportParameter.getCheckType().isBetween()) {
				reportParameter.setParameterValueFrom(defaultParameterValue);
				// Without a tag, both ends of a range get the same type default.
				reportParameter.setParameterValueTo(defaultParameterValue);
			} else {
				reportParameter.setParameterValue(defaultParameterValue);
			}
		}
	}
	
	public Object getValueFromReportTagCalculated(MarinaProxy marinaProxy, Porocila reportData, PorocilaPar reportParameter, ReportTag reportTag) {
		switch (reportTag) {
		
			case CURRENT_DATE_PLUS:
				// The offset is the parameter's day count truncated to int; for example, 3 gives
				// the database date plus three days.
				return utilsEJB.getCurrentDBLocalDate().plusDays(reportParameter.getDaysFromDateTag().intValue());
			case CURRENT_DATE_MINUS:
				return utilsEJB.getCurrentDBLocalDate().minusDays(reportParameter.getDaysFromDateTag().intValue());
			default:
				return null;
		}
	}
	
	@Override
	public Object getValueFromReportTag(MarinaProxy marinaProxy, Porocila reportData, ReportTag reportTag) {
		// A null or UNKNOWN tag gives null before the switch runs.
		if(Objects.isNull(reportTag) || reportTag == ReportTag.UNKNOWN) {
			return null;
		}
		
		switch (reportTag) {
		
			case CURRENT_DATE:
			case CURRENT_DATUM:
				return utilsEJB.getCurrentDBLocalDate().plusDays(0);
			case TOMORROW:
				return utilsEJB.getCurrentDBLocalDate().plusDays(1);
			case YESTERDAY:
				return utilsEJB.getCurrentDBLocalDate().minusDays(1);
			case FIRST_DAY_PREVIOUS_MONTH:
				// Going to day 1, back one day and then to day 1 again lands on the first of the
				// previous month; any day in March gives February 1.
				return utilsEJB.getCurrentDBLocalDate().withDayOfMonth(1).minusDays(1).withDayOfMonth(1);
			case LAST_DAY_PREVIOUS_MONTH:
				return utilsEJB.getCurrentDBLocalDate().withDayOfMonth(1).minusDays(1);
			case FIRST_DAY_CURRENT_MONTH:
				return utilsEJB.getCurrentDBLocalDate().with(TemporalAdjusters.firstDayOfMonth());
			case LAST_DAY_CURRENT_MONTH:
				return utilsEJB.getCurrentDBLocalDate().with(TemporalAdjusters.lastDayOfMonth());
			case FIRST_DAY_NEXT_MONTH:
				return utilsEJB.getCurrentDBLocalDate().plusMonths(1).with(TemporalAdjusters.firstDayOfMonth());
			case LAST_DAY_NEXT_MONTH:
				return utilsEJB.getCurrentDBLocalDate().plusMonths(1).with(TemporalAdjusters.lastDayOfMonth());
			// CURRENT_MONTH and CURRENT_YEAR here give the start of the period;
			// getValueToFromReportTag supplies the end.
			case CURRENT_MONTH:
				return utilsEJB.getCurrentDBLocalDate().withDayOfMonth(1);
			case FIRST_DAY_YEAR:
				return utilsEJB.getCurrentDBLocalDate().withDayOfYear(1);
			case LAST_DAY_YEAR:
				return utilsEJB.getCurrentDBLocalDate().with(TemporalAdjusters.lastDayOfYear());
			case FIRST_DAY_LAST_YEAR:
				return utilsEJB.getCurrentDBLocalDate().minusYears(1).withDayOfYear(1);
			case LAST_DAY_LAST_YEAR:
				return utilsEJB.getCurrentDBLocalDate().minusYears(1).with(TemporalAdjusters.lastDayOfYear());
			case TODAY_LAST_YEAR:
				return utilsEJB.getCurrentDBLocalDate().minusYears(1);
			case FIRST_DAY_MONTH_LAST_YEAR:
				// Goes to the first of the current month, then back one year.
				return utilsEJB.getCurrentDBLocalDate().withDayOfMonth(1).minusYears(1);
			case CURRENT_YEAR:
				return utilsEJB.getCurrentDBLocalDate().withDayOfYear(1);
			case MONTH:
				// MONTH and YEAR are returned as strings (two-digit month, four-digit year), so
				// formatObjectValueForSql quotes them.
				return DateTimeFormatter.ofPattern("MM").format(utilsEJB.getCurrentDBLocalDate());
			case YEAR:
				return DateTimeFormatter.ofPattern("yyyy").format(utilsEJB.getCurrentDBLocalDate());
			case COMPUTER:
				return "WEB_USER_" + marinaProxy.getUser();
			case UPORABNIK:
			case USER:
				return marinaProxy.getUser();
			case USER_NAME:
				Nuser user = utilsEJB.findEntity(Nuser.class, marinaProxy.getUser());
				return Objects.nonNull(user) ? user.getUser() : null;
			case REGISTER_NUMBER:
				// The register number is narrowed with intValue and boxed as a Long, a type
				// formatObjectValueForSql renders, whereas an Integer would render as empty.
				return Objects.nonNull(marinaProxy.getCashRegisterNumber()) ? new Long(marinaProxy.getCashRegisterNumber().intValue()) : null;
			case WAREHOUSE:
			case WAREHOUSE_LOCATION:
				return marinaProxy.getWarehouseId();
			case MARINA_LOCATION:
				return marinaProxy.getLocationId();
			case HOME_CURRENCY:
				return settingsEJB.getHomeCurrency(false);
			case FOREIGN_CURRENCY:
				return settingsEJB.getForeignCurrency(false);
			case MIDDLE_RATE:
				return tecajEJB.getDefaultForeignCurrencyRateWithoutException();
			case OWNER_ID:
				// Reference ids come from the report itself, such as the owner id set by
				// getDefaultReportForOwner.
				return reportData.getReferenceIdByType(ReportIdType.OWNER);
			case BOAT_ID:
				return reportData.getReferenceIdByType(ReportIdType.BOAT);
			case OWNER_NAME:
				Kupci owner = utilsEJB.findEntity(Kupci.class, reportData.getReferenceIdByType(ReportIdType.OWNER));
				return Objects.nonNull(owner) ? owner.getIme() : null;
			case BOAT_NAME:
				Plovila boat = utilsEJB.findEntity(Plovila.class, reportData.getReferenceIdByType(ReportIdType.BOAT));
				return Objects.nonNull(boat) ? boat.getIme() : null;
			case MATERIAL_ID:
				return reportData.getReferenceIdByType(ReportIdType.WAREHOUSE_ARTICLE);
			case WORK_ORDER_ID:
				return reportData.getReferenceIdByType(ReportIdType.WORK_ORDER);
			case REGISTRATION_ID:
				return reportData.getReferenceIdByType(ReportIdType.REGISTRATION);	
			case PERSON_ID:
				return reportData.getReferenceIdByType(ReportIdType.PERSON);
			case CHARTER_RESERVATION_ID:
				return reportData.getReferenceIdByType(ReportIdType.CHARTER_RESERVATION);
			case CONTRACT_ID:
				return reportData.getReferenceIdByType(ReportIdType.CONTRACT);
			case INTEREST_ID:
				return reportData.getReferenceIdByType(ReportIdType.INTEREST);
			case INTEREST_CALCULATION_ID:
				return reportData.getReferenceIdByType(ReportIdType.INTEREST_CALCULATION);
			case STATEMENT_OF_ACCOUNT_ID:
				return reportData.getReferenceIdByType(ReportIdType.STATEMENT_OF_ACCOUNT);
			case REGISTER_CLOSURE_NUMBER:
				// Register closure tags use the attached closure entity when present, otherwise
				// the value stored on the report.
				return Objects.nonNull(reportData.getZakljucekBlagajne()) ? reportData.getZakljucekBlagajne().getStevilka() : 
					reportData.getReportValueByType(ReportValueType.REGISTER_CLOSURE_NUMBER);
			case REGISTER_CLOSURE_ID:
				return Objects.nonNull(reportData.getZakljucekBlagajne()) ? reportData.getZakljucekBlagajne().getIdZakljucka() : 
					reportData.getReportValueByType(ReportValueType.REGISTER_CLOSURE_ID);
			case REGISTER_CLOSURE_DATE:
				return Objects.nonNull(reportData.getZakljucekBlagajne()) ? reportData.getZakljucekBlagajne().getDatum() : 
					reportData.getReportValueByType(ReportValueType.REGISTER_CLOSURE_DATE);
			case EXCHANGE_CLOSURE_NUMBER:
			case CARD_CLOSURE_NUMBER:
				// Exchange and card closure numbers read the same register closure number.
				return Objects.nonNull(reportData.getZakljucekBlagajne()) ? reportData.getZakljucekBlagajne().getStevilka() :
					reportData.getReportValueByType(ReportValueType.REGISTER_CLOSURE_NUMBER);
			case CARD_CLOSURE_ID:
				return Objects.nonNull(reportData.getZakljucekBlagajne()) ? reportData.getZakljucekBlagajne().getIdZakljucka() : 
					reportData.getReportValueByType(ReportValueType.REGISTER_CLOSURE_ID);	
			case BANK_TRANSFER_NUMBER:
				return reportData.getReportValueByType(ReportValueType.BANK_TRANSFER_NUMBER);
			case BOOKEEPING_DATE:
				return reportData.getReportValueByType(ReportValueType.BOOKEEPING_DATE);
			default:
				return null;
		}
	}
	
	@Override
	public Object getValueToFromReportTag(MarinaProxy marinaProxy, Porocila reportData, ReportTag reportTag) {
		// A null or UNKNOWN tag gives null here too, before any end value is computed.
		if(Objects.isNull(reportTag) || reportTag == ReportTag.UNKNOWN) {
			return null;
		}
		
		switch (reportTag) {
		
			// Only CURRENT_MONTH and CURRENT_YEAR have a separate end; for every other tag the end
			// equals the start, so a YESTERDAY range runs from yesterday to yesterday.
			case CURRENT_MONTH:
				return utilsEJB.getCurrentDBLocalDate().with(TemporalAdjusters.lastDayOfMonth());
			case CURRENT_YEAR:
				return utilsEJB.getCurrentDBLocalDate().with(TemporalAdjusters.lastDayOfYear());
			default:
				return getValueFromReportTag(marinaProxy, reportData, reportTag);
				
		}
	}

}
