/*
 * Manages warehouse records (SLokacije), their closure rows (SZakljucek) and the stock-valuation
 * ledger rebuilt from receipt and issue lines. A recalculation runs per day through
 * calculateWarehouseClosureOnDate: it deletes that day's STransakcije and SPoraba rows, replays
 * receipts and then issues, and sends each line through a dispatcher chosen by the configured
 * WarehouseMethodType. Every posting routine starts from the running quantity (zaloga) and value
 * (saldo) of the last STransakcije row, appends new rows, and writes derived prices back to
 * SZaloge, SPromet and sometimes SArtikli. The FIFO, LIFO, HIFO and LWIFO paths also keep an
 * SPoraba row per receipt and draw from those rows in method order. Days must be processed in
 * ascending order, and receipts before issues, because each posting reads what earlier postings
 * wrote.
 */
package si.galsavo.mm.ejb.warehouse;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.fb.FbLocationEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.SArtikli;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SLokacije;
import si.galsavo.mm.entities.SLokacije.WarehouseMethodType;
import si.galsavo.mm.entities.SPoraba;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.STransakcije;
import si.galsavo.mm.entities.SZakljucek;
import si.galsavo.mm.entities.SZaloge;
import si.galsavo.mm.entities.VSLokacije;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.WarehouseData;

/**
 * Holds no per-call state in its fields. All running figures for a recalculation travel in a
 * WarehouseData object and in database rows, so the asynchronous entry points share only the
 * injected beans and the database.
 */
@Stateless
@LocalBean
public class WarehouseEJB implements WarehouseEJBLocal {

	/**
	 * Used both for named queries and for JPQL built at run time. The deletes in
	 * deleteTransactionsData are bulk executeUpdate calls, which go straight to the database
	 * rather than through managed entities.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private WarehouseArticleEJBLocal warehouseArticleEJB;	
	/**
	 * Supplies the SZaloge row for a location and article. Every posting routine reads and updates
	 * that row.
	 */
	@EJB
	private WarehouseStockEJBLocal warehouseStockEJB;	
	/**
	 * Consulted only when an article is food-and-beverage, to resolve the warehouse of the current
	 * food-and-beverage location.
	 */
	@EJB
	private FbLocationEJBLocal fbLocationEJB;

	@Override
	public void insertSLokacije(MarinaProxy marinaProxy, SLokacije sLokacije) {
		// Defaults are applied before the insert so that a filled-in nnlocationId is part of the
		// persisted row.
		setDefaultSLokacijeValues(marinaProxy, sLokacije);
		utilsEJB.insertEntity(marinaProxy, sLokacije);
	}

	private void setDefaultSLokacijeValues(MarinaProxy marinaProxy, SLokacije sLokacije) {
		// nnlocationId is filled from the caller's location only when it is empty and the
		// warehouse-by-locations setting is on; a value already set is kept.
		if (Objects.isNull(sLokacije.getNnlocationId()) && settingsEJB.isWarehouseByLocations(false)) {
			sLokacije.setNnlocationId(marinaProxy.getLocationId());
		}		
	}

	@Override
	public void updateSLokacije(MarinaProxy marinaProxy, SLokacije sLokacije) {
		// Updates run without checkSLokacije or defaults; only checkAndInsertOrUpdateSLokacije
		// validates before writing.
		utilsEJB.updateEntity(marinaProxy, sLokacije);		
	}

	@Override
	public void checkAndInsertOrUpdateSLokacije(MarinaProxy marinaProxy, SLokacije sLokacije, boolean insert) throws CheckException {
		// Validation runs first, so a CheckException leaves the database untouched.
		checkSLokacije(marinaProxy, sLokacije, insert);
		if (insert) {
			insertSLokacije(marinaProxy, sLokacije);
		} else {
			updateSLokacije(marinaProxy, sLokacije);
		}		
	}

	private void checkSLokacije(MarinaProxy marinaProxy, SLokacije sLokacije, boolean insert) throws CheckException {
		// The checks run in a fixed order and the first failure decides the message: code, then
		// description, then central warehouse, then duplicate.
		if (StringUtils.isBlank(sLokacije.getIdLokacija())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if (StringUtils.isBlank(sLokacije.getNaziv())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// A warehouse whose central flag does not read as true must name an idCentral; a warehouse
		// marked central may leave it blank.
		if (StringUtils.isBlank(sLokacije.getIdCentral()) && !StringUtils.getBoolFromEngStr(sLokacije.getCentral())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CENTRAL_WAREHOUSE")));
		}
		// Duplicates are looked for only on insert, by primary-key lookup of idLokacija.
		if (insert && Objects.nonNull(utilsEJB.findEntity(SLokacije.class, sLokacije.getIdLokacija()))) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("WAREHOUSE_NS")));
		}		
	}

	@Override
	public Long getSLokacijeFilterResultsCount(MarinaProxy marinaProxy, VSLokacije lokacijeFilterData) {
		// The count and the list share one clause builder, so a page count always matches the rows
		// that the list query can return.
		String queryStr = createQueryStringWithoutSortConditionForSLokacije(lokacijeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSLokacije(marinaProxy, Long.class, lokacijeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VSLokacije> getSLokacijeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VSLokacije lokacijeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "V" must match the alias used in
		// createQueryStringWithoutSortConditionForSLokacije, because the sort criteria are
		// appended to that query text.
		String sortCriteria = getSLokacijeSortCriteria(marinaProxy, "V", propSortStates);
		String queryStr = new StringBuilder(createQueryStringWithoutSortConditionForSLokacije(lokacijeFilterData, false))
				.append(sortCriteria).toString();
		TypedQuery<VSLokacije> query = setParametersAndReturnQueryForSLokacije(marinaProxy, VSLokacije.class, lokacijeFilterData, queryStr);
		// The pair -1/-1 means no paging and returns every match; any other pair goes straight to
		// setFirstResult and setMaxResults.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}		
	}
	
	private String createQueryStringWithoutSortConditionForSLokacije(VSLokacije lokacijeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VSLokacije V ");
		} else {
			queryBuilder.append("SELECT V FROM VSLokacije V ");
		}
		// This always-true base clause lets every optional filter below start with AND, whichever
		// filters are present.
		queryBuilder.append("WHERE V.idLokacija IS NOT NULL ");
		
		if (Objects.nonNull(lokacijeFilterData.getNnlocationId())) {
			// With locationCanBeEmpty set, warehouses that have no location are included alongside
			// those of the given location.
			if (Utils.getPrimitiveFromBoolean(lokacijeFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (V.nnlocationId IS NULL OR V.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
			}			
		}
		
		if (StringUtils.isNotBlank(lokacijeFilterData.getNaziv())) {
			// naziv and interniOpis are prefix matches on upper-cased columns; the trailing % is
			// added when the parameter is set.
			queryBuilder.append("AND UPPER(V.naziv) LIKE :naziv ");
		}
		if (StringUtils.isNotBlank(lokacijeFilterData.getInterniOpis())) {
			queryBuilder.append("AND UPPER(V.interniOpis) LIKE :interniOpis ");
		}
		if (StringUtils.isNotBlank(lokacijeFilterData.getIdLokacijaExclude())) {
			queryBuilder.append("AND V.idLokacija <> :idLokacijaExclude ");
		}
		// selectable filters only when it reads as true; blank or false means no restriction, not
		// "only unselectable".
		if (StringUtils.getBoolFromEngStr(lokacijeFilterData.getSelectable())) {
			queryBuilder.append("AND V.selectable = 'Y' ");
		}
		// central has three states: blank adds no filter, true keeps 'Y' rows, and any other value
		// keeps rows that are null or 'N'.
		if (StringUtils.isNotBlank(lokacijeFilterData.getCentral())) {
			if (StringUtils.getBoolFromEngStr(lokacijeFilterData.getCentral())) {
				queryBuilder.append("AND V.central = 'Y' ");				
			} else {
				queryBuilder.append("AND (V.central IS NULL OR V.central = 'N') ");				
			}
			
		}		
		return queryBuilder.toString();
	}
	
	/**
	 * Each condition here must mirror the one in the clause builder, because JPA rejects a
	 * parameter name the query lacks and fails on a named parameter left unbound. selectable and
	 * central are inlined as literals, so they need no parameter.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForSLokacije(MarinaProxy marinaProxy,
			Class<T> targetClass, VSLokacije lokacijeFilterData, String queryStr) {		
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		if (Objects.nonNull(lokacijeFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", lokacijeFilterData.getNnlocationId());
		}
		if (StringUtils.isNotBlank(lokacijeFilterData.getNaziv())) {
			// The value is trimmed and upper-cased with the caller's locale, then given a trailing
			// %. For example, "  mar" becomes "MAR%" to match the UPPER(V.naziv) LIKE clause.
			query.setParameter("naziv", 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), lokacijeFilterData.getNaziv()) + "%");
		}
		if (StringUtils.isNotBlank(lokacijeFilterData.getInterniOpis())) {
			query.setParameter("interniOpis", 
					StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), lokacijeFilterData.getInterniOpis())  + "%");
		}
		if (StringUtils.isNotBlank(lokacijeFilterData.getIdLokacijaExclude())) {
			query.setParameter("idLokacijaExclude", lokacijeFilterData.getIdLokacijaExclude());
		}
		return query;
	}
	
	private String getSLokacijeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, a single entry for naziv with flag true is used; idLokacija
		// goes to QueryUtils.createSortCriteria in both branches.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("naziv", true);			
			return QueryUtils.createSortCriteria(entityPrefix, "idLokacija", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idLokacija", propertiesSortStates);
		}
	}

	@Override
	public void insertSZakljucek(MarinaProxy marinaProxy, SZakljucek sZakljucek) {
		utilsEJB.insertEntity(marinaProxy, sZakljucek);		
	}

	@Override
	public void updateSZakljucek(MarinaProxy marinaProxy, SZakljucek sZakljucek) {
		utilsEJB.updateEntity(marinaProxy, sZakljucek);		
	}
	
	@Override
	public void checkAndInsertOrUpdateSZakljucek(MarinaProxy marinaProxy, SZakljucek sZakljucek, boolean insert) throws CheckException {
		if (insert) {
			insertSZakljucek(marinaProxy, sZakljucek);
		} else {
			updateSZakljucek(marinaProxy, sZakljucek);
		}		
	}

	@Override
	public void checkAndCreateSZakljucek(MarinaProxy marinaProxy, String idLokacija, LocalDate datum) {
		// Looks up the closure row for this warehouse and date and inserts one only when none
		// exists, so a repeated call for the same pair writes nothing.
		SZakljucek szakljucek = QueryUtils.getSingleResultOrNull(
				em.createNamedQuery("SZakljucek.getByDatumAndIdLokacija", SZakljucek.class)
					.setParameter("idLokacija", idLokacija).setParameter("datum", datum)
				 );
		if (Objects.isNull(szakljucek)) {
			szakljucek = new SZakljucek();
			szakljucek.setDatum(datum);
			szakljucek.setStartan(LocalDateTime.now());
			szakljucek.setKonec(LocalDateTime.now());		
			szakljucek.setIdLokacija(idLokacija);		
			szakljucek.setUporabnik(marinaProxy.getUser());		
			// zakljucen 0 marks the row as not yet closed. The closure routines set it to 1 after
			// recalculating, and only rows with 1 count in isWarehouseClosedOnDate.
			szakljucek.setZakljucen(0);
			insertSZakljucek(marinaProxy, szakljucek);
		}		
	}

	
	@Override
	public String getDefaultWarehouseId() {
		return settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_WAREHOUSE);
	}	

	@Override
	public LocalDate getWarehouseStartDate(MarinaProxy marinaProxy, String idLocation) {
		// The start date is resolved in order: the warehouse's own startDate, then the
		// WAREHOUSE_START_DATE setting, then the first day of the current database year. Any day
		// of the current year therefore falls back to that year's first of January.
		SLokacije sLokacija = utilsEJB.findEntity(SLokacije.class, idLocation);
		if (Objects.nonNull(sLokacija.getStartDate())) {
			return sLokacija.getStartDate();
		}
		LocalDate dateFromSettings = DateUtils.convertDateToLocalDate(
				settingsEJB.getMarinaDateSetting(marinaProxy, SNastavitveSekcija.SKLADISCE, SNastavitveNaziv.WAREHOUSE_START_DATE, false));
		if (Objects.nonNull(dateFromSettings)) {
			return dateFromSettings;
		}
		return utilsEJB.getCurrentDBLocalDate().with(TemporalAdjusters.firstDayOfYear());
	}

	@Override
	public SLokacije getFirstWarehouseByLocation(Long nnlocationId) {
		// Returns the first warehouse in the order given by the named query, or null when the
		// location has none.
		List<SLokacije> warehouses = getAllWarehousesByLocation(nnlocationId);
		return Utils.isNotNullOrEmpty(warehouses) ? warehouses.get(0) : null;
	}

	private List<SLokacije> getAllWarehousesByLocation(Long nnlocationId) {
		TypedQuery<SLokacije> query = em.createNamedQuery("SLokacije.getAllByNnlocationId", SLokacije.class);
		query.setParameter("nnlocationId", nnlocationId);
		return query.getResultList();
	}

	@Override
	public List<SLokacije> getWarehousesByProxyFilter(MarinaProxy marinaProxy, boolean filterOnlySelectable) {
		// With the warehouse module off, a new empty list is returned without running a query.
		if (!settingsEJB.isWarehouseModule(false)) {
			return new ArrayList<>();
		}	
		VSLokacije warehouseFilterData = new VSLokacije();
		if (filterOnlySelectable) {
			warehouseFilterData.setSelectable(YesNoKey.YES.engVal());
		}
		// The location filter applies only when the proxy knows its location and warehouses are
		// split by location; warehouses without a location still pass because locationCanBeEmpty
		// is set.
		if (marinaProxy.isLocationKnown() && settingsEJB.isWarehouseByLocations(false)) {
			warehouseFilterData.setNnlocationId(marinaProxy.getLocationId());
			warehouseFilterData.setLocationCanBeEmpty(true);
		}
		return getWarehousesByFilterData(marinaProxy, warehouseFilterData);
	}

	@Override
	public List<SLokacije> getWarehousesByFilterData(MarinaProxy marinaProxy, VSLokacije filterData) {
		// A null sort map selects the default naziv ordering, and -1/-1 turns paging off.
		List<VSLokacije> warehouseViewList = getSLokacijeFilterResultList(marinaProxy, -1, -1, filterData, null);
		return getWarehousesByWarehouseViewList(warehouseViewList);
	}
	
	private List<SLokacije> getWarehousesByWarehouseViewList(List<VSLokacije> warehouseViewList) {
		if (Utils.isNullOrEmpty(warehouseViewList)) {
			return Collections.emptyList();
		}
		// The view supplies only ids and the order; the SLokacije entities are then loaded by
		// those ids.
		List<String> idLokacijaList = warehouseViewList.stream().map(VSLokacije::getIdLokacija).collect(Collectors.toList());
		return getAllWarehousesByIdLokacijaListOrdered(idLokacijaList);
	}
	
	/**
	 * The IN-list query gives no guaranteed order, so a map keyed by idLokacija restores the view
	 * order. An id with no matching entity yields a null element at its position.
	 */
	private List<SLokacije> getAllWarehousesByIdLokacijaListOrdered(List<String> idLokacijaList) {
		List<SLokacije> tempResultList = getAllWarehousesByIdLokacijaList(idLokacijaList);
		Map<String, SLokacije> tempMap = new HashMap<>();
		for (SLokacije sLokacije : tempResultList) {
			tempMap.put(sLokacije.getIdLokacija(), sLokacije);
		}		
		List<SLokacije> resultList = new ArrayList<>(tempResultList.size());
		for (String idLokacija : idLokacijaList) {
			SLokacije sLokacija = tempMap.get(idLokacija);
			resultList.add(sLokacija);
		}
		return resultList;
	}
	
	private List<SLokacije> getAllWarehousesByIdLokacijaList(List<String> idLokacijaList) {
		TypedQuery<SLokacije> query = em.createNamedQuery("SLokacije.getAllByIdLokacijaList", SLokacije.class);
		query.setParameter("idLokacijaList", idLokacijaList);
		return query.getResultList();
	}

	@Override
	public String getWarehouseIdFromArticleOrDocumentOrDefault(MarinaProxy marinaProxy, Long idArtikel, Long idDokument) {
		// The warehouse is chosen in this order: the current food-and-beverage location's
		// warehouse for such articles, then the article's own idLokacija, then the document's
		// idLokacija, and finally the proxy's warehouse.
		SArtikli article = utilsEJB.findEntity(SArtikli.class, idArtikel);
		if (Objects.nonNull(article)) {
			if (article.isFoodAndBeverage()) {
				return fbLocationEJB.getWarehouseIdFromCurrentFbLocation(marinaProxy);
			}
			if (StringUtils.isNotBlank(article.getIdLokacija())) {
				return article.getIdLokacija();
			}
		}
		SDokument document = utilsEJB.findEntity(SDokument.class, idDokument);		
		if (Objects.nonNull(document) && StringUtils.isNotBlank(document.getIdLokacija())) {
			return document.getIdLokacija();
		}
		return marinaProxy.getWarehouseId();
	}

	@Override
	public void checkWarehouseClosureOnDateForIssuesAndReceiptsByMaterialList(MarinaProxy marinaProxy, LocalDate date, List<Long> idArtikelList) throws CheckException {
		List<SArtikli> articles = warehouseArticleEJB.getAllArticlesByIdArtikelList(idArtikelList);
		// An article without its own warehouse is counted under the proxy's warehouse. The set
		// removes duplicates, so each warehouse is checked once even when many articles share it.
		Set<String> warehouseIds = articles.stream().map(a -> StringUtils.isNotBlank(a.getIdLokacija()) ? a.getIdLokacija() : marinaProxy.getWarehouseId()).collect(Collectors.toSet());
		for (String warehouseId : warehouseIds) {
			checkWarehouseClosureOnDateForIssuesAndReceipts(marinaProxy, warehouseId, date);
		}		
	}
	
	@Override
	public void checkWarehouseClosureOnDateForIssuesAndReceipts(MarinaProxy marinaProxy, String idLokacija, LocalDate date) throws CheckException {
		// Users holding ISSUE_RECEIPT_BACKDATING skip the closure check entirely and may post into
		// closed periods.
		if (!marinaProxy.doesUserHaveRight(RightsPravica.ISSUE_RECEIPT_BACKDATING)) {
			checkWarehouseClosureOnDate(marinaProxy, idLokacija, date);
		}
	}	
	
	private void checkWarehouseClosureOnDate(MarinaProxy marinaProxy, String idLokacija, LocalDate date) throws CheckException {
		if (isWarehouseClosedOnDate(idLokacija, date)) {
			throw new CheckException(marinaProxy.getTranslation("WAREHOUSE_IS_ALREADY_CLOSED"));
		}
	}

	/**
	 * A date counts as closed when it is on or before the latest row with zakljucen 1; a warehouse
	 * never closed has no closed date.
	 */
	private boolean isWarehouseClosedOnDate(String idLokacija, LocalDate date) {
		LocalDate lastClosure = getMaxDateFromWarehouseClosure(idLokacija);
		return Objects.nonNull(lastClosure) && DateUtils.isLocalDateBeforeOrEqualToAnotherLocalDate(date, lastClosure);
	}
	
	private LocalDate getMaxDateFromWarehouseClosure(String idLokacija) {		
		// Only rows with zakljucen 1 count, so rows created by checkAndCreateSZakljucek (zakljucen
		// 0) never close a date.
		TypedQuery<LocalDate> query = em.createNamedQuery("SZakljucek.getMaxDatumByIdLokacijaAndZakljucen", LocalDate.class);
		query.setParameter("idLokacija", idLokacija);
		query.setParameter("zakljucen", Integer.valueOf(1));
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public LocalDate getMinDateFromWarehouseClosure(MarinaProxy marinaProxy, String idLokacija, Integer zakljucen) {
		// The caller picks the zakljucen state. For example, 0 returns the earliest row not yet
		// closed on or after the warehouse start date, and null is returned when no row matches.
		LocalDate startDate = getWarehouseStartDate(marinaProxy, idLokacija);	
		StringBuilder queryString = new StringBuilder();
		queryString.append("SELECT MIN(S.datum) ")
		.append("FROM SZakljucek S ")
		.append("WHERE S.idLokacija = :idLokacija ")
		.append("AND S.zakljucen = :zakljucen ");
		// The clause and its parameter are guarded by the same null check, so the query never
		// holds an unbound :startDate.
		if (Objects.nonNull(startDate)) {
			queryString.append("AND S.datum >= :startDate");
		}
		TypedQuery<LocalDate> query = em.createQuery(queryString.toString(), LocalDate.class);
		query.setParameter("idLokacija", idLokacija);
		query.setParameter("zakljucen", zakljucen);
		if (Objects.nonNull(startDate)) {
			query.setParameter("startDate", startDate);
		}
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public String getLocationForClosure(String location) {
		// With central calculation on, a warehouse that names an idCentral is recalculated under
		// that central id; otherwise the location is returned unchanged.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CENTRAL_WAREHOUSE_CALCULATION)) {
			SLokacije slokacije = utilsEJB.findEntity(SLokacije.class, location);
			if (Objects.nonNull(slokacije.getIdCentral())) {
				return slokacije.getIdCentral();
			}
		}
		return location;
	}

	@Override
	public void calculateWarehouseAutoClosure(MarinaProxy marinaProxy) {
		// The cutoff is today on the server clock minus the configured number of days; a setting
		// of 3, for example, gives the day three days ago, and the named query picks closure rows
		// against that cutoff.
		Integer days = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.WAREHOUSE_CLOSE_BY_DAYS);
		LocalDate dateTo = LocalDate.now().minusDays(days);		
		// The central-calculation setting decides which set of warehouses is closed; the
		// per-warehouse work below is the same either way.
		List<SLokacije> lokacijeList = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CENTRAL_WAREHOUSE_CALCULATION) ?
				em.createNamedQuery("SLokacije.getAllForCentralClosure", SLokacije.class).getResultList() :
				em.createNamedQuery("SLokacije.getAllForClosure", SLokacije.class).getResultList();
		for (SLokacije slokacije : lokacijeList) {
			 List<SZakljucek> zakljucekList = em.createNamedQuery("SZakljucek.getByDatumAndIdLokacijaForClosure", SZakljucek.class)
						.setParameter("idLokacija", slokacije.getIdLokacija())
						.setParameter("datum", dateTo)
					 .getResultList();
			// The try covers one warehouse's whole list, so an exception skips that warehouse's
			// remaining rows but the loop moves on to the next warehouse.
			try {
				for (SZakljucek szakljucek : zakljucekList) {
					// startan is taken before the recalculation so the row records when work on
					// that day began.
					LocalDateTime startan = LocalDateTime.now();
					// A null article recalculates every article of the warehouse for that day.
					calculateWarehouseClosureOnDate(marinaProxy, szakljucek.getDatum(), szakljucek.getIdLokacija(), null);
					// The row is read again by id before it is marked closed, and is skipped if it
					// can no longer be found.
					SZakljucek zakljucek = utilsEJB.findEntity(SZakljucek.class, szakljucek.getId());
					if (Objects.nonNull(zakljucek)) {
						zakljucek.setZakljucen(1);
						zakljucek.setStartan(startan);
						zakljucek.setKonec(LocalDateTime.now());
						updateSZakljucek(marinaProxy, zakljucek);
					}
				}
			} catch (Exception e) {
				Logger.error(getClass().getName(), e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Being asynchronous, the caller returns at once; nothing is returned to it and failures
	 * appear only in the log.
	 */
	@Override
	@Asynchronous
	public void calculateWarehouseManualClosure(MarinaProxy marinaProxy, LocalDate toDate) {	
		// Nothing happens without a target date or without a warehouse on the proxy. Only the
		// proxy's own warehouse is processed, with no mapping to a central warehouse.
		if (Objects.isNull(toDate)) {
			return;		
		}
		if (Objects.isNull(marinaProxy.getWarehouseId())) {
			return;
		}
		LocalDate dateTo = toDate;
		SLokacije slokacije = utilsEJB.findEntity(SLokacije.class, marinaProxy.getWarehouseId());
		if (Objects.nonNull(slokacije)) {
			List<SZakljucek> zakljucekList = em.createNamedQuery("SZakljucek.getByDatumAndIdLokacijaForClosure", SZakljucek.class)
						.setParameter("idLokacija", slokacije.getIdLokacija())
						.setParameter("datum", dateTo)
					 .getResultList();
			try {
				for (SZakljucek szakljucek : zakljucekList) {
					LocalDateTime startan = LocalDateTime.now();
					calculateWarehouseClosureOnDate(marinaProxy, szakljucek.getDatum(), szakljucek.getIdLokacija(), null);
					SZakljucek zakljucek = utilsEJB.findEntity(SZakljucek.class, szakljucek.getId());
					if (Objects.nonNull(zakljucek)) {
						zakljucek.setZakljucen(1);
						zakljucek.setStartan(startan);
						zakljucek.setKonec(LocalDateTime.now());
						updateSZakljucek(marinaProxy, zakljucek);
					}
				}
			} catch (Exception e) {
				Logger.error(getClass().getName(), e.getMessage());
				e.printStackTrace();
			}
		}
	}
	
	@Override
	@Asynchronous
	public void calculateWarehouseClosureInPeriod(
			MarinaProxy marinaProxy, LocalDate fromDate, String location, Long idArtikel, Long idPromet) {
		if (Objects.isNull(fromDate)) {
			Logger.error(getClass().getName(), "Internal error in calculateWarehouseClosureInPeriod: fromDate is null!");
			return;
		}
		
		try {
			// When a line id is given, the method waits 3 seconds before looking for the line at
			// all.
			if (Objects.nonNull(idPromet)) {
				Thread.sleep(3000);
			}
		} catch (InterruptedException e) {
			// The interrupt flag is restored. Once it is set, each later Thread.sleep throws at
			// once, so the polling below runs through quickly.
			Thread.currentThread().interrupt();
		}
		if (Objects.nonNull(idPromet)) {
			// wait until the transaction record becomes visible
			SPromet spromet = utilsEJB.findEntity(SPromet.class, idPromet);			
			int i = 0;
			// Polls once a second while i runs from 0 to 20, up to 21 extra lookups, and gives up
			// silently if the line never appears.
			while (Objects.isNull(spromet) && i <= 20) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				spromet = utilsEJB.findEntity(SPromet.class, idPromet);	
				i++;
			}		
			if (Objects.isNull(spromet)) {
				return;
			}
		}		
		// A start before the warehouse start date is moved up to that date, so days before it are
		// never recalculated.
		LocalDate startDate = getWarehouseStartDate(marinaProxy, location);
		if (Objects.nonNull(startDate) && fromDate.isBefore(startDate)) {
			fromDate = startDate;
		}
		LocalDate date = fromDate;
		// Every day from fromDate up to and including today on the server clock is recalculated,
		// one at a time in ascending order.
		LocalDate toDate = LocalDate.now();
		// The closed-date check below uses location as passed, while the calculation runs under
		// idLocation, which may be the central warehouse.
		String idLocation = getLocationForClosure(location);
		try {
			Logger.log("calculateWarehouseClosureInPeriod: fromDate " + fromDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + ", location: " + idLocation + ", product id: " + idArtikel);
			while (date.isBefore(toDate) || date.isEqual(toDate)) {
				// With online calculation on, closed days are recalculated too; otherwise days
				// already closed are left as they are.
				if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONLINE_WAREHOUCE_CALCULATION) || !isWarehouseClosedOnDate(location, date)) {
					calculateWarehouseClosureOnDate(marinaProxy, date, idLocation, idArtikel);
				}
				date = date.plusDays(1);
			}
		} catch (IrmException e) {
			Logger.error(getClass().getName(), "Internal error calculateWarehouseClosureInPeriod " + NumberUtils.zeroIfNull(idArtikel) + ": " + e.getMessage());
			e.printStackTrace();
		}
		try {
			// The stock quantity is recounted only when the run was for a single article.
			if (Objects.nonNull(idArtikel)) {
				calculateWarehouseStock(marinaProxy, location, idArtikel);
			}
		} catch (Exception e) {
			Logger.error(getClass().getName(), "Internal error calculateWarehouseStock " + NumberUtils.zeroIfNull(idArtikel) + ": " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * The order is fixed: clear the day, then receipts, then issues. Issues draw from SPoraba rows
	 * the receipts have just created, and every posting reads the last transaction written before
	 * it.
	 */
	private void calculateWarehouseClosureOnDate(MarinaProxy marinaProxy, LocalDate date, String location, Long idArtikel) throws IrmException {
		deleteTransactionsData(marinaProxy, date, location, idArtikel);
		calculateReceipts(marinaProxy,date, location, idArtikel);
		calculateIssues(marinaProxy,date, location, idArtikel);
	}

	private void deleteTransactionsData(MarinaProxy marinaProxy, LocalDate date, String location, Long idArtikel) {
		// With an article, only that article's SPoraba and STransakcije rows are deleted;
		// otherwise every article's rows at the location are deleted, for the date range the named
		// queries define.
		if (Objects.nonNull(idArtikel)) {
			em.createNamedQuery("SPoraba.deletePorabaFromDateAndProduct")
				.setParameter("idLokacija", location)
				.setParameter("datum", date)
				.setParameter("idArtikel", idArtikel)
				.executeUpdate();
			em.createNamedQuery("STransakcije.deleteTransactionsFromDateForArtikel")
				.setParameter("idLokacija", location)
				.setParameter("datum", date)
				.setParameter("idArtikel", idArtikel)
				.executeUpdate();				
		} else {
			em.createNamedQuery("SPoraba.deletePorabaFromDate")
			.setParameter("idLokacija", location)
			.setParameter("datum", date)
			.executeUpdate();
			em.createNamedQuery("STransakcije.deleteTransactionsFromDate")
					.setParameter("idLokacija", location)
					.setParameter("datum", date)
					.executeUpdate();			
		}
	}

	private void calculateReceipts(MarinaProxy marinaProxy, LocalDate date, String location, Long idArtikel) throws IrmException {
		List<VSPromet> receipts = getReceiptsForDate(date, location, idArtikel);

		for (VSPromet receipt : receipts) {			
			// A quantity of zero or more is posted as a receipt; a negative quantity is treated as
			// a receipt cancellation.
			if (NumberUtils.isBiggerThanOrEqualTo(receipt.getKolicina(),BigDecimal.ZERO)) {
				createReceiptByMethod(marinaProxy, date, location, receipt);
			} else {
				cancelReceiptByMethod(marinaProxy, date, location, receipt);
			}
		}
	}

	private void calculateIssues(MarinaProxy marinaProxy, LocalDate date, String location, Long idArtikel) throws IrmException {	
		List<VSPromet> issues = getIssuesForDate(date, location, idArtikel);

		for (VSPromet issue : issues) {
			// As with receipts, zero counts as an issue and negative quantities go to
			// cancelIssueByMethod.
			if (NumberUtils.isBiggerThanOrEqualTo(issue.getKolicina(), BigDecimal.ZERO)) {
				createIssueByMethod(marinaProxy, date, location, issue);
			} else {
				cancelIssueByMethod(marinaProxy, date, location, issue);
			}
		}
	}

	private List<VSPromet> getReceiptsForDate(LocalDate date, String location, Long idArtikel) {
		// Returns null rather than an empty list when location or date is missing.
		if (Objects.isNull(location) || Objects.isNull(date)) {
			return null;
		}
		// The central-calculation setting picks the central variants of the queries. Type "P"
		// selects receipt lines here and "I" selects issue lines in getIssuesForDate.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CENTRAL_WAREHOUSE_CALCULATION)) {
			if (Objects.nonNull(idArtikel)) {
				return em.createNamedQuery("VSPromet.getAllCentralTransactionsByTypeAndProductOnDate", VSPromet.class)
						.setParameter("lokacija", location).setParameter("tip", "P").setParameter("datum", date).setParameter("idArtikel", idArtikel).getResultList();			
			} else {
				return em.createNamedQuery("VSPromet.getAllCentralTransactionsByTypeOnDate", VSPromet.class).setParameter("lokacija", location).setParameter("tip", "P").setParameter("datum", date).getResultList();
			}
		} else {
			if (Objects.nonNull(idArtikel)) {
				return em.createNamedQuery("VSPromet.getAllTransactionsByTypeAndProductOnDate", VSPromet.class)
						.setParameter("lokacija", location).setParameter("tip", "P").setParameter("datum", date).setParameter("idArtikel", idArtikel).getResultList();
			} else {
				return em.createNamedQuery("VSPromet.getAllTransactionsByTypeOnDate", VSPromet.class).setParameter("lokacija", location).setParameter("tip", "P").setParameter("datum", date).getResultList();
			}
		}
	}	
	
	private List<VSPromet> getIssuesForDate(LocalDate date, String location, Long idArtikel) {
		if (Objects.isNull(location) || Objects.isNull(date)) {
			return null;
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CENTRAL_WAREHOUSE_CALCULATION)) {
			if (Objects.nonNull(idArtikel)) {
				return em.createNamedQuery("VSPromet.getAllCentralTransactionsByTypeAndProductOnDate", VSPromet.class)
						.setParameter("lokacija", location).setParameter("tip", "I").setParameter("datum", date).setParameter("idArtikel", idArtikel).getResultList();
			} else {
				return em.createNamedQuery("VSPromet.getAllCentralTransactionsByTypeOnDate", VSPromet.class).setParameter("lokacija", location).setParameter("tip", "I").setParameter("datum", date).getResultList();
			}
		} else {
			if (Objects.nonNull(idArtikel)) {				
				return em.createNamedQuery("VSPromet.getAllTransactionsByTypeAndProductOnDate", VSPromet.class).setParameter("lokacija", location).setParameter("tip", "I").setParameter("datum", date).setParameter("idArtikel", idArtikel).getResultList();
			} else {				
				return em.createNamedQuery("VSPromet.getAllTransactionsByTypeOnDate", VSPromet.class).setParameter("lokacija", location).setParameter("tip", "I").setParameter("datum", date).getResultList();
			}
		}
	}

	@Override
	public STransakcije getLastTransaction(MarinaProxy marinaProxy, LocalDate date, String location, Long idArtikel) {
		// Loads the STransakcije whose id the named query returns for this article, location and
		// date, bounded by the start date when there is one. It returns null when there is none,
		// and getWarehouseData then starts from zero quantity and value.
		LocalDate startDate = getWarehouseStartDate(marinaProxy, location);

		Long idTransakcija;
		if (Objects.nonNull(startDate)) {
			idTransakcija = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("STransakcije.getLastTransactionForArtikel", Long.class)
							.setParameter("idLokacija", location).setParameter("startDate", startDate)
							.setParameter("datum", date).setParameter("idArtikel", idArtikel));
		} else {
			idTransakcija = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("STransakcije.getLastTransactionForArtikelWithoutStartDate",
							Long.class).setParameter("idLokacija", location)
							.setParameter("datum", date).setParameter("idArtikel", idArtikel));

		}
		if (Objects.nonNull(idTransakcija)) {
			return utilsEJB.findEntity(STransakcije.class, idTransakcija);
		}
		return null;
	}

	/**
	 * The constructor arguments are positional: kolicina, cena, cenaSkl, nivelacija, zaloga,
	 * saldo, storno, referenca, inventura, idPoraba. Ordinary postings pass 0 for the three flags;
	 * cancellations pass storno 1. The persisted entity is returned so callers can link it to
	 * other rows.
	 */
	private STransakcije insertTransaction(MarinaProxy marinaProxy, String location, VSPromet promet,
			BigDecimal kolicina, BigDecimal cena, BigDecimal cenaSkl, BigDecimal nivelacija, BigDecimal zaloga,
			BigDecimal saldo, Long storno, Long referenca, Long inventura, Long idPoraba) {
		STransakcije stransakcije = new STransakcije(promet.getIdPromet(), promet.getsDokumentDatum(), location,
				promet.getIdArtikel(), promet.getsDokumentTip(), kolicina, cena, cenaSkl, nivelacija, zaloga, saldo,
				storno, referenca, inventura, idPoraba);

		stransakcije.setUporabnik(marinaProxy.getUser());

		em.persist(stransakcije);
		return stransakcije;
	}
	
	/**
	 * Builds but does not persist the row: the caller must persist it and flush before reading
	 * getIdPoraba. poraba starts at zero, meaning nothing has been drawn from it yet.
	 */
	private SPoraba insertPoraba(String location, VSPromet promet, STransakcije stransakcije,
			BigDecimal kolicina, BigDecimal cena) {
		SPoraba sporaba = new SPoraba(stransakcije.getIdTransakcija(), promet.getsDokumentDatum(),
				location, promet.getIdArtikel(), kolicina, cena);
		sporaba.setPoraba(BigDecimal.ZERO);
		return sporaba;		
	}

	/**
	 * The method is read from settings on every call; the dispatchers throw IrmException when it
	 * maps to UNKNOWN.
	 */
	private WarehouseMethodType getWarehouseMethod() {
		return WarehouseMethodType.fromCode(
				settingsEJB.getMarinaStringSetting(null, SNastavitveSekcija.SKLADISCE, SNastavitveNaziv.METODA, false));
	}

	private void createReceiptByMethod(MarinaProxy marinaProxy, LocalDate date, String location, VSPromet promet)
			throws IrmException {
		// Each dispatcher loads the same four inputs: the last transaction, the SZaloge row, the
		// managed SPromet line and the article.
		STransakcije stransakcije = getLastTransaction(marinaProxy, date, location, promet.getIdArtikel());
		SZaloge szaloge = warehouseStockEJB.getSZalogeByIdLokacijaAndIdArtikel(location, promet.getIdArtikel());
		SPromet spromet = utilsEJB.findEntity(SPromet.class, promet.getIdPromet());
		SArtikli sartikli = utilsEJB.findEntity(SArtikli.class, promet.getIdArtikel());
		
		WarehouseData data = getWarehouseData(location, promet, stransakcije);
		// novaCena starts as the line's own price; the method routines may change it.
		data.setNovaCena(data.getCena());
		switch (getWarehouseMethod()) {
			case UNKNOWN: throw new IrmException("Internal error: warehouse method is missing!");
			case POPNAB: createReceiptByPOPNAB(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case ZADNAB: createReceiptByZADNAB(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case FIFO: createReceiptByFIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case LIFO: createReceiptByLIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case HIFO: createReceiptByHIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case LWIFO: createReceiptByLWIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			default: break;
		}
	}


	/**
	 * The running quantity and value come from the last transaction, or zero when there is none.
	 * kolicina and cena come from the line, and nivelacija starts at zero.
	 */
	private WarehouseData getWarehouseData(String location, VSPromet promet, STransakcije stransakcije) {
		BigDecimal zaloga = Objects.nonNull(stransakcije) ? stransakcije.getZaloga() : BigDecimal.ZERO;
		BigDecimal saldo = Objects.nonNull(stransakcije) ? stransakcije.getSaldo() : BigDecimal.ZERO;
		LocalDate startDate = getWarehouseStartDate(null,location);
		return new WarehouseData(location,promet.getIdArtikel(),promet.getKolicina(),promet.getCena(),zaloga, saldo, BigDecimal.ZERO, startDate);
	}

	/**
	 * With zaloga zero or above, the receipt is averaged in: with zaloga 10, saldo 50 and 10
	 * received at 7, the value is 50+70=120 and the price is 120/20=6. A negative zaloga takes the
	 * else branch below.
	 */
	private void createReceiptByPOPNAB(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		data.setNovaCena(data.getCena());
			if (isPositive(data.getZaloga()) ) {
				data.setVrednostZaloge(sum(data.getSaldo(),multiply(data.getKolicina(),data.getCena())));
				// When zaloga+kolicina is exactly zero the price is set to zero, so no division by
				// zero takes place.
				if (sum(data.getZaloga(),data.getKolicina()).equals(BigDecimal.ZERO)) {
					data.setCena(BigDecimal.ZERO);
				} else {
					data.setCena(divide(data.getVrednostZaloge(), sum(data.getZaloga(),data.getKolicina())));
				}
				data.setSaldo(data.getVrednostZaloge());
			} else {
				// When the receipt exceeds the negative stock, the shortfall is settled first.
				// With zaloga -2, saldo -10 and 5 received at 6: nivelacija is 6*2-10=2, and a
				// settling row for 2 at price 5 with zaloga and saldo 0 is posted. The remaining 3
				// are then valued at 6, so saldo becomes 18.
				if (NumberUtils.isBiggerThan(data.getKolicina(),data.getZaloga().abs())) {
					data.setNivelacija(subtract(multiply(data.getNovaCena(),data.getZaloga().abs()),data.getSaldo().abs()));
					insertTransaction(marinaProxy,data.getLocation(), promet, data.getZaloga().abs(), divide(data.getSaldo(),data.getZaloga()),
							data.getCena(), data.getNivelacija(), BigDecimal.ZERO, BigDecimal.ZERO,
							0l, 0l,0l,null);
					data.setVrednostZaloge(multiply(subtract(data.getKolicina(),data.getZaloga().abs()),data.getNovaCena()));
					data.setSaldo(data.getVrednostZaloge());
					data.setKolicina(sum(data.getKolicina(),data.getZaloga()));
					data.setZaloga(BigDecimal.ZERO);
				} else {
					// When the receipt does not exceed the negative stock, the old average is
					// kept. With zaloga -5, saldo -20 and 3 received at 6: nivelacija is 30-20=10,
					// the price is |-20/-5|=4, and saldo is 4*(-5+3)=-8.
					data.setNivelacija(subtract(multiply(data.getNovaCena(),data.getZaloga().abs()),data.getSaldo().abs()));
					data.setNovaCena(divide(data.getSaldo(),data.getZaloga()).abs());
					data.setCena(data.getNovaCena());
					data.setVrednostZaloge(multiply(data.getNovaCena(),sum(data.getZaloga(),data.getKolicina())));
					data.setSaldo(data.getVrednostZaloge());
				}
			}
			// This final posting carries the resulting zaloga+kolicina and saldo. The new price
			// goes to SZaloge and the line; the article's price is not touched on this path.
			STransakcije transakcija = insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), data.getNovaCena(),
					data.getCena(), data.getNivelacija(), sum(data.getZaloga(),data.getKolicina()), data.getSaldo(),
					0l, 0l,0l,null);
			if (Objects.nonNull(transakcija)) {
				szaloge.setCenaSkl(data.getCena());
				szaloge.setVrednost(data.getSaldo());
				em.merge(szaloge);
				spromet.setCenaSkl(data.getNovaCena());
				em.merge(spromet);
			}
	}

	private void createReceiptByZADNAB(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		// The previous price comes from SZaloge. With zaloga 10, saldo 50, previous price 5 and 4
		// received at 8, saldo becomes 50+32=82 and nivelacija is 10*(8-5)=30.
		data.setStaraCena(szaloge.getCenaSkl());
		data.setVrednostZaloge(sum(data.getSaldo(),multiply(data.getKolicina(),data.getNovaCena())));
		data.setNivelacija(multiply(data.getZaloga(),subtract(data.getNovaCena(),data.getStaraCena())));
		data.setSaldo(data.getVrednostZaloge());
		STransakcije transakcija = insertTransaction(marinaProxy,data.getLocation(), promet,data.getKolicina(), data.getCena(),
				data.getCena(), data.getNivelacija(), sum(data.getZaloga(),data.getKolicina()), data.getSaldo(),
				0l, 0l,0l,null);
		// The line's price becomes the price on SZaloge and on the article, so later issues on
		// this path are valued at the most recent receipt price.
		if (Objects.nonNull(transakcija)) {	
			szaloge.setCenaSkl(data.getCena());
			szaloge.setVrednost(data.getSaldo());
			em.merge(szaloge);
			spromet.setCenaSkl(data.getNovaCena());
			em.merge(spromet);
			sartikli.setCenaSkl(data.getCena());
			em.merge(sartikli);
		}
	}

	/**
	 * Receipts on the FIFO, LIFO, HIFO and LWIFO paths are identical: saldo grows by
	 * kolicina*cena, for example 50 plus 4 at 8 gives 82, and an SPoraba row is opened for the
	 * received quantity at that price. The method matters only when issues draw from these rows.
	 */
	private void createReceiptByFIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli,
			WarehouseData data) {
		data.setSaldo(sum(data.getSaldo(),multiply(data.getKolicina(),data.getCena())));
		STransakcije transakcija = insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), data.getCena(),
				data.getCena(), BigDecimal.ZERO, sum(data.getZaloga(),data.getKolicina()), data.getSaldo(),
				0l, 0l,0l,null);
		if (Objects.nonNull(transakcija)) {	
			SPoraba poraba = insertPoraba(data.getLocation(), promet, transakcija, data.getKolicina(), data.getCena());
			em.persist(poraba);
			// The flush sends the pending inserts to the database before getIdPoraba is read, so
			// the transaction is linked to the SPoraba row's assigned id.
			em.flush(); //persist poraba
			transakcija.setIdPoraba(poraba.getIdPoraba());
			em.merge(transakcija);
			
			szaloge.setCenaSkl(data.getCena());
			szaloge.setVrednost(data.getSaldo());
			em.merge(szaloge);
			spromet.setCenaSkl(data.getNovaCena());
			// The line is linked to its receipt transaction and takes that transaction's price.
			spromet.setIdTransakcija(transakcija.getIdTransakcija());
			em.merge(spromet);
			sartikli.setCenaSkl(data.getCena());
			em.merge(sartikli);
		}
	}

	/**
	 * Same steps as createReceiptByFIFO; LIFO order applies only when
	 * getPorabaForMethodTypeAndPrice sorts the rows for issues.
	 */
	private void createReceiptByLIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		data.setSaldo(sum(data.getSaldo(),multiply(data.getKolicina(),data.getCena())));
		STransakcije transakcija = insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), data.getCena(),
				data.getCena(), BigDecimal.ZERO, sum(data.getZaloga(),data.getKolicina()), data.getSaldo(),
				0l, 0l,0l,null);
		if (Objects.nonNull(transakcija)) {	
			SPoraba poraba = insertPoraba(data.getLocation(), promet, transakcija, data.getKolicina(), data.getCena());
			em.persist(poraba);
			em.flush(); //persist poraba
			transakcija.setIdPoraba(poraba.getIdPoraba());
			em.merge(transakcija);
			
			szaloge.setCenaSkl(data.getCena());
			szaloge.setVrednost(data.getSaldo());
			em.merge(szaloge);
			spromet.setCenaSkl(data.getNovaCena());
			spromet.setIdTransakcija(transakcija.getIdTransakcija());
			em.merge(spromet);
			sartikli.setCenaSkl(data.getCena());
			em.merge(sartikli);
		}
	}

	/**
	 * Same steps as createReceiptByFIFO; HIFO ordering by price is applied only when issues draw
	 * from the rows.
	 */
	private void createReceiptByHIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		data.setSaldo(sum(data.getSaldo(),multiply(data.getKolicina(),data.getCena())));
		STransakcije transakcija = insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), data.getCena(),
				data.getCena(), BigDecimal.ZERO, sum(data.getZaloga(),data.getKolicina()), data.getSaldo(),
				0l, 0l,0l,null);
		if (Objects.nonNull(transakcija)) {	
			SPoraba poraba = insertPoraba(data.getLocation(), promet, transakcija, data.getKolicina(), data.getCena());
			em.persist(poraba);
			em.flush(); //persist poraba
			transakcija.setIdPoraba(poraba.getIdPoraba());
			em.merge(transakcija);
			
			szaloge.setCenaSkl(data.getCena());
			szaloge.setVrednost(data.getSaldo());
			em.merge(szaloge);
			spromet.setCenaSkl(data.getNovaCena());
			spromet.setIdTransakcija(transakcija.getIdTransakcija());
			em.merge(spromet);
			sartikli.setCenaSkl(data.getCena());
			em.merge(sartikli);
		}
	}

	/**
	 * Same steps as createReceiptByFIFO; LWIFO ordering by price is applied only when issues draw
	 * from the rows.
	 */
	private void createReceiptByLWIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		data.setSaldo(sum(data.getSaldo(),multiply(data.getKolicina(),data.getCena())));
		STransakcije transakcija = insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), data.getCena(),
				data.getCena(), BigDecimal.ZERO, sum(data.getZaloga(),data.getKolicina()), data.getSaldo(),
				0l, 0l,0l,null);
		if (Objects.nonNull(transakcija)) {	
			SPoraba poraba = insertPoraba(data.getLocation(), promet, transakcija, data.getKolicina(), data.getCena());
			em.persist(poraba);
			em.flush(); //persist poraba
			transakcija.setIdPoraba(poraba.getIdPoraba());
			em.merge(transakcija);
			
			szaloge.setCenaSkl(data.getCena());
			szaloge.setVrednost(data.getSaldo());
			em.merge(szaloge);
			spromet.setCenaSkl(data.getNovaCena());
			spromet.setIdTransakcija(transakcija.getIdTransakcija());
			em.merge(spromet);
			sartikli.setCenaSkl(data.getCena());
			em.merge(sartikli);
		}
	}

	private void cancelReceiptByMethod(MarinaProxy marinaProxy,LocalDate date, String location, VSPromet promet) throws IrmException {
		STransakcije stransakcije = getLastTransaction(marinaProxy, date, location, promet.getIdArtikel());
		SZaloge szaloge = warehouseStockEJB.getSZalogeByIdLokacijaAndIdArtikel(location, promet.getIdArtikel());
		SPromet spromet = utilsEJB.findEntity(SPromet.class, promet.getIdPromet());
		SArtikli sartikli = utilsEJB.findEntity(SArtikli.class, promet.getIdArtikel());
		
		WarehouseData data = getWarehouseData(location, promet, stransakcije);
		// novaCena is the cancelling line's price. All four order-based methods share
		// cancelReceiptByIFO, which gets the method so it can order SPoraba rows.
		data.setNovaCena(promet.getCena());
		
		WarehouseMethodType method = getWarehouseMethod();
		switch (method) {
			case UNKNOWN: throw new IrmException("Internal error: warehouse method is missing!");
			case POPNAB: cancelReceiptByPOPNAB(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case ZADNAB: cancelReceiptByZADNAB(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case FIFO: 
			case LIFO: 
			case HIFO: 
			case LWIFO: cancelReceiptByIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data, method); break;
			default: break;
		}
	}
	
	/**
	 * Looks up the first receipt-type transaction posted for a line, here the receipt line being
	 * cancelled (refPromet). It returns null when the line has no such transaction.
	 */
	private STransakcije getPrejemTransakcija(Long idPromet) {
		return QueryUtils.getFirstResultOrNull(
				em.createNamedQuery("STransakcije.getByIdPrometAndTip", STransakcije.class)
					.setParameter("idPromet", idPromet)
					.setParameter("tip", "P")
				 );	
	}
	
	private List<SPoraba> getPorabaForMethodType(WarehouseMethodType method, String location, Long idArtikel, Long zaprt, LocalDate startDate, BigDecimal cena) {
		// Rows at the requested price come first, each group in method order, and then all other
		// open rows are appended without repeats. With FIFO rows A at 5, B at 7 and C at 5 and a
		// requested price of 7, the result is B, A, C. A zero or missing price skips the first
		// group.
		List<SPoraba> porabaList = NumberUtils.isEmptyOrZero(cena) ? new ArrayList<>() : getPorabaForMethodTypeAndPrice(method, location, idArtikel, zaprt, startDate, cena);
		// Passing zero turns the price filter off in getPorabaForMethodTypeAndPrice, so this query
		// returns every row with the given zaprt state.
		List<SPoraba> porabaList0 = getPorabaForMethodTypeAndPrice(method, location, idArtikel, zaprt, startDate, BigDecimal.ZERO);
		for (SPoraba poraba0 : porabaList0) {
			boolean exists = false;
			for (SPoraba poraba : porabaList) {
				// Rows are matched by idPoraba, so a row already present from the price-filtered
				// query is not added a second time.
				if (poraba0.getIdPoraba().equals(poraba.getIdPoraba())) {
					exists = true;
				}
			}
			if (!exists) {
				porabaList.add(poraba0);
			}
		}
		return porabaList;
	}
	
	private List<SPoraba> getPorabaForMethodTypeAndPrice(WarehouseMethodType method, String location, Long idArtikel, Long zaprt, LocalDate startDate , BigDecimal cena) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT V FROM SPoraba V ");
		queryBuilder.append("WHERE V.idPoraba IS NOT NULL ");
		queryBuilder.append("AND V.idLokacija = :idLokacija ");
		queryBuilder.append("AND V.idArtikel = :idArtikel ");	
		queryBuilder.append("AND V.zaprt = :zaprt ");
		if (Objects.nonNull(startDate)) {
			queryBuilder.append("AND V.datum >= :startDate ");
		}
		if (NumberUtils.isNotEmptyOrZero(cena)) {
			queryBuilder.append("AND V.cena = :cena ");
		}
		// FIFO takes the oldest rows first and LIFO the newest, each by datum and then idPoraba.
		// HIFO takes the highest price first and LWIFO the lowest, with ties broken by ascending
		// idPoraba. Any other method returns an empty list without querying.
		switch (method) {
			case FIFO: 
				queryBuilder.append("ORDER BY V.datum ASC, V.idPoraba ASC");
				break;
			case LIFO: 
				queryBuilder.append("ORDER BY V.datum DESC, V.idPoraba DESC");
				break;
			case HIFO: 
				queryBuilder.append("ORDER BY V.cena DESC, V.idPoraba ASC");
				break;
			case LWIFO: 
				queryBuilder.append("ORDER BY V.cena ASC, V.idPoraba ASC");
				break;
			default: return new ArrayList<>();				
		}
				
		TypedQuery<SPoraba> query = em.createQuery(queryBuilder.toString(), SPoraba.class);
		// datum and tip are passed as null, so they are not bound; zaprt and cena are bound
		// separately below.
		query = setQueryParameters(query, location, idArtikel, startDate, null, null);
		query.setParameter("zaprt", zaprt);
		if (NumberUtils.isNotEmptyOrZero(cena)) {
			query.setParameter("cena", cena);
		}
		return query.getResultList();		
	}	
	
	/**
	 * Each parameter is bound only when its value is non-null, so callers must pass a value
	 * exactly for each clause they appended: JPA rejects a name the query lacks and fails on a
	 * named parameter left unbound.
	 */
	private <T> TypedQuery<T> setQueryParameters(TypedQuery<T> query, String idLokacija, Long idArtikel, LocalDate startDate, LocalDate datum, String tip) {
		if (Objects.nonNull(idLokacija)) {
			query.setParameter("idLokacija", idLokacija);
		}
		if (Objects.nonNull(idArtikel)) {
			query.setParameter("idArtikel", idArtikel);
		}		
		if (Objects.nonNull(startDate)) {
			query.setParameter("startDate", startDate);
		}
		if (Objects.nonNull(datum)) {
			query.setParameter("datum", datum);
		}
		if (Objects.nonNull(tip)) {
			query.setParameter("tip", tip);
		}
		return query;		
	}
	
	private void cancelReceiptByPOPNAB(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		// The cancellation is linked to the original receipt transaction when one is found;
		// otherwise the reference is null.
		STransakcije orgTransakcija = getPrejemTransakcija(promet.getRefPromet());
		Long orgIdTransakcija = Objects.isNull(orgTransakcija) ? null : orgTransakcija.getIdTransakcija();
		
		// zaloga drops by the cancelled amount whatever its sign.
		data.setZaloga(subtract(data.getZaloga(),promet.getKolicina().abs()));
		// When stock reaches zero, saldo is left as it was and the price is saldo/|kolicina|:
		// zaloga 4, saldo 24 and a cancel of -4 give zaloga 0 and price 6.
		if (isZero(data.getZaloga())) {
			if (!isZero(data.getKolicina())) {
				data.setCena(divide(data.getSaldo(),data.getKolicina().abs()));
			} else {
				data.setCena(data.getSaldo());
			}
		} else {
			// Otherwise the cancelled amount is removed at the line's price and the average is
			// recomputed: zaloga 10, saldo 60 and a cancel of -4 at 6 give zaloga 6, saldo 36 and
			// price 36/6=6.
			data.setSaldo(subtract(data.getSaldo(),multiply(promet.getKolicina().abs(),data.getCena())));
			data.setCena(divide(data.getSaldo().abs(),data.getZaloga().abs()));
		}
		STransakcije transakcija = insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), data.getNovaCena(),
				data.getCena(), BigDecimal.ZERO, data.getZaloga(), data.getSaldo(),
				1l, orgIdTransakcija,0l,null);
		if (Objects.nonNull(transakcija)) {	
			szaloge.setVrednost(data.getSaldo());
			szaloge.setCenaSkl(data.getCena());
			em.merge(szaloge);
			spromet.setCenaSkl(data.getCena());
			// The line's own price is overwritten only when the cancellation empties the stock.
			if (isZero(data.getZaloga())) {
				spromet.setCena(data.getCena());
			}
			spromet.setIdTransakcija(transakcija.getIdTransakcija());
			em.merge(spromet);
			sartikli.setCenaSkl(data.getCena());
			em.merge(sartikli);
		}
	}

	private void cancelReceiptByZADNAB(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije,
			SZaloge szaloge, SPromet spromet, SArtikli sartikli, WarehouseData data) {
		STransakcije orgTransakcija = getPrejemTransakcija(promet.getRefPromet());
		Long orgIdTransakcija = Objects.isNull(orgTransakcija) ? null : orgTransakcija.getIdTransakcija();				
		
		// The current SZaloge price is used, not the line's price: zaloga 10, saldo 80 and price 8
		// with a cancel of -3 give zaloga 7 and saldo 56.
		data.setCena(szaloge.getCenaSkl());	
		data.setZaloga(subtract(data.getZaloga(),promet.getKolicina().abs()));
		data.setSaldo(subtract(data.getSaldo(),multiply(promet.getKolicina().abs(),data.getCena())));
		
		STransakcije transakcija = insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), data.getCena(),
				data.getCena(), BigDecimal.ZERO, data.getZaloga(), data.getSaldo(),
				1l, orgIdTransakcija,0l,null);
		// Only the stock value and the line price change; the SZaloge price and the article price
		// stay as they were.
		if (Objects.nonNull(transakcija)) {	
			szaloge.setVrednost(data.getSaldo());
			em.merge(szaloge);
			spromet.setCenaSkl(data.getCena());
			em.merge(spromet);
		}
	}
	
	private void cancelReceiptByIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije,
			SZaloge szaloge, SPromet spromet, SArtikli sartikli, WarehouseData data, WarehouseMethodType method) {
		STransakcije orgTransakcija = getPrejemTransakcija(promet.getRefPromet());
		Long orgIdTransakcija = Objects.isNull(orgTransakcija) ? null : orgTransakcija.getIdTransakcija();

		STransakcije transakcija;
		// When the original receipt transaction is found with an SPoraba link, the whole
		// cancellation is posted as one storno against that row; otherwise it is spread over open
		// rows.
		if (Objects.nonNull(orgTransakcija) && Objects.nonNull(orgTransakcija.getIdPoraba())) {
			// Value is removed at the line's price: saldo 100 with a cancel of -4 at 5 gives 80,
			// and zaloga 20 gives 16 on the posting.
			data.setSaldo(subtract(data.getSaldo(), multiply(data.getKolicina().abs(), data.getCena())));
			transakcija = insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), data.getCena(),
					data.getCena(), BigDecimal.ZERO, subtract(data.getZaloga(), data.getKolicina().abs()), data.getSaldo(),
					1l, orgIdTransakcija,0l,orgTransakcija.getIdPoraba());
			if (Objects.nonNull(transakcija)) {	
				szaloge.setVrednost(data.getSaldo());
				em.merge(szaloge);			
				spromet.setIdTransakcija(transakcija.getIdTransakcija());
				em.merge(spromet);
			}
			// The row's drawn amount is then recounted by getPoraba, which includes this negative
			// receipt-type posting.
			calculatePoraba(orgTransakcija.getIdPoraba(), promet.getsDokumentDatum(), data.getLocation(), 
					data.getIdArtikel(), data.getStartDate());
		} else {
			// Open rows (zaprt 0) are searched, preferring rows at the line's price and then the
			// rest in method order.
			List<SPoraba> porabaList = getPorabaForMethodType(method, data.getLocation(), data.getIdArtikel(), 0l, data.getStartDate(), data.getCena());			
			if (!Utils.isNullOrEmpty(porabaList)) {
				BigDecimal porabljeno = BigDecimal.ZERO;
				BigDecimal vrednost = BigDecimal.ZERO;
				SPoraba sporaba;
				for (int i = 0; i < porabaList.size(); i++) {
					if (NumberUtils.isSmallerThan(porabljeno, data.getKolicina().abs())) {
						sporaba = porabaList.get(i);
						BigDecimal closeKolicina = BigDecimal.ZERO;
						data.setCena(sporaba.getCena());
						Long idPoraba = sporaba.getIdPoraba();
						// What a row still holds is its kolicina less its stored poraba. With a
						// cancel of -5 and rows holding 3 and 4, the first gives 3 and the second
						// 2.
						if (NumberUtils.isSmallerThanOrEqualTo(subtract(data.getKolicina().abs(), porabljeno), subtract(sporaba.getKolicina(), sporaba.getPoraba()))) {
							closeKolicina = subtract(data.getKolicina().abs(), porabljeno);							
							porabljeno = data.getKolicina().abs();						
						} else {
							closeKolicina = subtract(sporaba.getKolicina(), sporaba.getPoraba());
							porabljeno = sum(porabljeno, closeKolicina);						
						}
						vrednost = sum(vrednost, multiply(data.getCena(), multiply(closeKolicina, BigDecimal.ONE.negate())));
						data.setSaldo(subtract(data.getSaldo(),multiply(closeKolicina,data.getCena())));
						// Each step posts a negative quantity linked to the row it draws from. The
						// zaloga written is the starting quantity less the whole cancelled amount
						// on every step, while saldo falls step by step.
						insertTransaction(marinaProxy,data.getLocation(), promet, closeKolicina.abs().negate(), data.getCena(),
								data.getCena(), BigDecimal.ZERO, subtract(data.getZaloga(), data.getKolicina().abs()), data.getSaldo(),
								0l, 0l,0l, idPoraba);		
						// The row's drawn amount is recounted right after each posting, so the
						// next line that reads it sees the change.
						calculatePoraba(idPoraba, promet.getsDokumentDatum(), data.getLocation(), 
								data.getIdArtikel(), data.getStartDate());
					}
				}
			}
			szaloge.setVrednost(data.getSaldo());
			em.merge(szaloge);
		}
		
		// The line's SZaloge-based price is recomputed from every transaction posted for it,
		// whichever branch ran.
		calculatePorabaValue(promet.getIdPromet(), spromet);
	}

	private void calculatePoraba(Long idPoraba, LocalDate date, String location, Long idArtikel, LocalDate startDate) {
		// The drawn amount is replaced by a fresh recount rather than adjusted by a difference, so
		// running it again gives the same result. zaprt is not changed here.
		BigDecimal kolicinaPorabe = getPoraba(idPoraba, date, location, idArtikel, startDate);
		SPoraba poraba = utilsEJB.findEntity(SPoraba.class, idPoraba);
		if (Objects.nonNull(poraba)) {
			poraba.setPoraba(kolicinaPorabe);
			em.merge(poraba);
		}
	}
	
	/**
	 * Sums the issue postings linked to the row plus the absolute value of negative receipt
	 * postings linked to it, up to the date. Issues of 2 and 3 with a receipt cancellation of -1
	 * give 6.
	 */
	private BigDecimal getPoraba(Long idPoraba, LocalDate date, String location, Long idArtikel, LocalDate startDate) {
		StringBuilder queryString = new StringBuilder();
		queryString.append("SELECT SUM(COALESCE(s.kolicina,0)) ")
			.append("FROM STransakcije s ")
			.append("WHERE s.idPoraba = :idPoraba ")
			.append("AND s.idArtikel = :idArtikel ")
			.append("AND s.tip = :tip ")
			.append("AND s.idLokacija = :idLokacija ")
			.append("AND s.datum <= :datum ");
		if (Objects.nonNull(startDate)) {
			queryString.append("AND s.datum >= : startDate");
		}	
		TypedQuery<BigDecimal> query = em.createQuery(queryString.toString(), BigDecimal.class);
		query = setQueryParameters(query, location, idArtikel, startDate, date, "I");
		query.setParameter("idPoraba", idPoraba);
		BigDecimal sumIzdaje = NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
		
		queryString = new StringBuilder();
		queryString.append("SELECT SUM(ABS(COALESCE(s.kolicina,0))) ")
			.append("FROM STransakcije s ")
			.append("WHERE s.idPoraba = :idPoraba ")
			.append("AND s.idArtikel = :idArtikel ")
			.append("AND s.tip = :tip ")
			.append("AND s.idLokacija = :idLokacija ")
			.append("AND s.datum <= :datum ");
		if (Objects.nonNull(startDate)) {			
				queryString.append("AND s.datum >= : startDate ");
		}	
		// Only negative receipt postings count, because the row's own receipt transaction is also
		// linked to it but has a positive quantity.
		queryString.append("AND s.kolicina < 0 ");
		query = em.createQuery(queryString.toString(), BigDecimal.class);
		query = setQueryParameters(query, location, idArtikel, startDate, date, "P");
		query.setParameter("idPoraba", idPoraba);
		BigDecimal sumStornoPrejemi = NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
		
		return sum(sumIzdaje,sumStornoPrejemi);		
	}
	
	private void calculatePorabaValue(Long idPromet, SPromet spromet) {
		// The line price is the quantity-weighted mean of its postings: 2 at 5 plus 3 at 6 gives
		// 28/5=5.6. A quantity that sums to zero or to nothing gives a price of zero instead of a
		// division.
		BigDecimal quantity = QueryUtils.getSingleResultOrNull(em.createQuery(
				"select sum(s.kolicina) from STransakcije s where s.idPromet = :idPromet", 
				BigDecimal.class)
				.setParameter("idPromet", idPromet));
		if (NumberUtils.isEmptyOrZero(quantity)) {
			spromet.setCenaSkl(BigDecimal.ZERO);
		} else {
			BigDecimal value = QueryUtils.getSingleResultOrNull(em.createQuery(
					"select sum(s.kolicina*s.cena) from STransakcije s where s.idPromet = :idPromet", 
					BigDecimal.class)
					.setParameter("idPromet", idPromet));
			spromet.setCenaSkl(divide(value, quantity));
		}
		em.merge(spromet);
	}

	private void createIssueByMethod(MarinaProxy marinaProxy,LocalDate date, String location, VSPromet promet) throws IrmException {
		STransakcije stransakcije = getLastTransaction(marinaProxy, date, location, promet.getIdArtikel());
		SZaloge szaloge = warehouseStockEJB.getSZalogeByIdLokacijaAndIdArtikel(location, promet.getIdArtikel());
		SPromet spromet = utilsEJB.findEntity(SPromet.class, promet.getIdPromet());
		SArtikli sartikli = utilsEJB.findEntity(SArtikli.class, promet.getIdArtikel());
		
		// Issues start from the same running figures as receipts; each method routine chooses the
		// price.
		WarehouseData data = getWarehouseData(location, promet, stransakcije);
		
		switch (getWarehouseMethod()) {
			case UNKNOWN: throw new IrmException("Internal error: warehouse method is missing!");
			case POPNAB: createIssueByPOPNAB(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case ZADNAB: createIssueByZADNAB(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case FIFO: createIssueByFIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case LIFO: createIssueByLIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case HIFO: createIssueByHIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case LWIFO: createIssueByLWIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			default: break;
		}
	}

	/**
	 * Returns the price of the first receipt line for this article and location on or after the
	 * date, ordered by document date, document id and line id, or null when there is none.
	 */
	private BigDecimal getCenaPrejem(String location, LocalDate datum, Long idArtikel) {	
		return QueryUtils.getFirstResultOrNull(setQueryParameters(em.createQuery(
				"select p.cena from SDokument d, SPromet p "
				+ "WHERE d.idDokument=p.idDokument "
				+ "AND d.idLokacija = :idLokacija "
				+ "AND d.datum >= :datum "
				+ "AND d.tip = 'P' "
				+ "AND p.idArtikel = :idArtikel "
				+ "ORDER BY d.datum, d.idDokument, p.idPromet",
				BigDecimal.class), location, idArtikel, null, datum, null));
	}	

	private void createIssueByPOPNAB(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		BigDecimal cena = BigDecimal.ZERO;
		// When the running value is empty and the issue quantity is not negative, the price of the
		// next receipt is used. Otherwise, and when that lookup gives nothing, the SZaloge price
		// is used; the fallbacks after that are the article price and then zero.
		if (NumberUtils.isEmptyOrZero(data.getSaldo()) && isPositive(data.getKolicina())) {
			cena = getCenaPrejem(data.getLocation(), promet.getsDokumentDatum(), data.getIdArtikel());
			if (NumberUtils.isEmptyOrZero(cena)) {
				cena = szaloge.getCenaSkl();
			}
		} else {
			cena = szaloge.getCenaSkl();
		}	
		if (NumberUtils.isEmptyOrZero(cena)) {
			cena = sartikli.getCenaSkl();
		}
		if (Objects.isNull(cena)) {
			cena = BigDecimal.ZERO;			
		}
		
		data.setCena(cena);
		// With zaloga 10, saldo 60, price 6 and an issue of 4, saldo becomes 36 and zaloga 6.
		data.setSaldo(subtract(data.getSaldo(),multiply(data.getKolicina(),cena)));
		data.setZaloga(subtract(data.getZaloga(),data.getKolicina()));
		
		STransakcije transakcija = insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), cena,
				cena, BigDecimal.ZERO, data.getZaloga(), data.getSaldo(),
				0l, 0l,0l,null);
		if (Objects.nonNull(transakcija)) {	
			// SZaloge and the line are updated only when they exist.
			if (Objects.nonNull(szaloge)) {
				szaloge.setVrednost(data.getSaldo());
				em.merge(szaloge);
			}
			if (Objects.nonNull(spromet)) {
				spromet.setCenaSkl(cena);
				em.merge(spromet);
			}
		}
	}

	private void createIssueByZADNAB(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		// The SZaloge price is used, falling back to the article price when it is zero or missing.
		BigDecimal cena = szaloge.getCenaSkl();	
		if (NumberUtils.isEmptyOrZero(cena)) {
			cena = sartikli.getCenaSkl();
		}

		data.setCena(cena);
		data.setSaldo(subtract(data.getSaldo(),multiply(data.getKolicina(),data.getCena())));
		data.setZaloga(subtract(data.getZaloga(),data.getKolicina()));
		STransakcije transakcija = insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), cena,
				cena, BigDecimal.ZERO, data.getZaloga(), data.getSaldo(),
				0l, 0l,0l,null);
		if (Objects.nonNull(transakcija)) {	
			szaloge.setVrednost(data.getSaldo());
			em.merge(szaloge);
			spromet.setCenaSkl(cena);
			em.merge(spromet);
		}
	}

	private void createIssueByFIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {		
		// Issues on the order-based paths draw from SPoraba rows with no preferred price (zero),
		// then reprice the line as a weighted mean of its postings.
		zapiranjePorabe(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data, WarehouseMethodType.FIFO, BigDecimal.ZERO);
		calculatePorabaValue(spromet.getIdPromet(), spromet);
	}

	private void createIssueByLIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		// Same as the FIFO issue; only the row order given to zapiranjePorabe differs.
		zapiranjePorabe(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data, WarehouseMethodType.LIFO, BigDecimal.ZERO);
		calculatePorabaValue(spromet.getIdPromet(), spromet);
	}

	private void createIssueByHIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		// Same as the FIFO issue, with rows ordered by highest price.
		zapiranjePorabe(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data, WarehouseMethodType.HIFO, BigDecimal.ZERO);
		calculatePorabaValue(spromet.getIdPromet(), spromet);
	}

	private void createIssueByLWIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		// Same as the FIFO issue, with rows ordered by lowest price.
		zapiranjePorabe(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data, WarehouseMethodType.LWIFO, BigDecimal.ZERO);
		calculatePorabaValue(spromet.getIdPromet(), spromet);
	}
	
	private void zapiranjePorabe(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data, WarehouseMethodType method, BigDecimal nabCena) {
		// A zero or missing quantity posts nothing and leaves SZaloge unchanged.
		if (NumberUtils.isEmptyOrZero(data.getKolicina())) {
			return;
		}		
		boolean randomClosing = false;
		// Only open rows (zaprt 0) are considered, in method order. An empty list sends positive
		// issues straight to the article-price posting below.
		List<SPoraba> porabaList = getPorabaForMethodType(method, data.getLocation(), data.getIdArtikel(), 0l, data.getStartDate(), nabCena);	
		BigDecimal porabljeno = BigDecimal.ZERO;
		if (Utils.isNotNullOrEmpty(porabaList)) {
			if (isPositive(data.getKolicina())) {
				SPoraba sporaba;
				for (int i = 0; i < porabaList.size(); i++) {
					if (NumberUtils.isSmallerThan(porabljeno, data.getKolicina())) {
						sporaba = porabaList.get(i);
						BigDecimal cena = sporaba.getCena();	
						Long idPoraba = sporaba.getIdPoraba();
						
						// The row's drawn amount is recounted before it is read, so the postings
						// made earlier on this day count against what it still holds.
						calculatePoraba(idPoraba, promet.getsDokumentDatum(), data.getLocation(), 
								data.getIdArtikel(), data.getStartDate());
						SPoraba sporaba1 = utilsEJB.findEntity(SPoraba.class, idPoraba);
						BigDecimal poraba = sporaba1.getPoraba();
						BigDecimal kolicinaClose = BigDecimal.ZERO;
						// Each row gives the smaller of what is still needed and what it holds.
						// For an issue of 5 with row A (3 received, 1 drawn) and row B (10
						// received, 0 drawn), A gives 2 and B gives 3, each at its own price.
						if (NumberUtils.isSmallerThanOrEqualTo(subtract(data.getKolicina(), porabljeno), subtract(sporaba.getKolicina(), poraba))) {
							kolicinaClose = subtract(data.getKolicina(), porabljeno);						
							porabljeno = data.getKolicina();
						} else {
							kolicinaClose = subtract(sporaba.getKolicina(), poraba);
							porabljeno = sum(porabljeno, kolicinaClose);
						}
						data.setZaloga(subtract(data.getZaloga(),kolicinaClose));
						data.setSaldo(subtract(data.getSaldo(),multiply(kolicinaClose,cena)));
						insertTransaction(marinaProxy,data.getLocation(), promet, kolicinaClose, cena,
								cena, BigDecimal.ZERO, data.getZaloga(), data.getSaldo(),
								0l, 0l,0l,idPoraba);

						calculatePoraba(idPoraba, promet.getsDokumentDatum(), data.getLocation(), 
								data.getIdArtikel(), data.getStartDate());
					}
				}
			} else {
				// A negative issue puts the quantity back onto the first row in order at that
				// row's price, with inventura set to 1 on the posting.
				porabljeno = data.getKolicina();
				SPoraba sporaba = porabaList.get(0);				

				Long idPoraba = sporaba.getIdPoraba();
				BigDecimal cena = sporaba.getCena();
				data.setZaloga(sum(data.getZaloga(),data.getKolicina().abs()));
				data.setSaldo(sum(data.getSaldo(),multiply(data.getKolicina().abs(),cena)));
				insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), cena, 
						cena, BigDecimal.ZERO, data.getZaloga(), data.getSaldo(), 0l, 0l,1l,idPoraba);

				calculatePoraba(idPoraba, promet.getsDokumentDatum(), data.getLocation(), 
						data.getIdArtikel(), data.getStartDate());
							
			}
		} else {
			if (isNegative(data.getKolicina())) {	
				// With no open rows, a negative issue falls back to the first row with zaprt 1.
				List<SPoraba> porabaZaprtoList = getPorabaForMethodType(method, data.getLocation(), data.getIdArtikel(), 1l, data.getStartDate(), BigDecimal.ZERO);	
				if (Utils.isNotNullOrEmpty(porabaZaprtoList)) {
					SPoraba sporaba = porabaZaprtoList.get(0);				
	
					Long idPoraba = sporaba.getIdPoraba();
					BigDecimal cena = sporaba.getCena();
					data.setZaloga(sum(data.getZaloga(),data.getKolicina().abs()));
					data.setSaldo(sum(data.getSaldo(),multiply(data.getKolicina().abs(),cena)));
					insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), cena, cena,
							BigDecimal.ZERO, data.getZaloga(), data.getSaldo(), 0l, 0l,1l,idPoraba);
					
					calculatePoraba(idPoraba, promet.getsDokumentDatum(), data.getLocation(), data.getIdArtikel(), data.getStartDate());
				} else {
					randomClosing = true;
				}
			
			} else {
				randomClosing = true;
			}
		}		
		// When no row applies, the quantity is posted at the article price with no SPoraba link,
		// and an error is logged.
		if (randomClosing) {
			Long idPoraba = null;
			BigDecimal cena = sartikli.getCenaSkl();
			Logger.error(getClass().getName(), "WarehouseEJB Internal error: can't find eny data for " + sartikli.getIdArtikel() + " " + sartikli.getNaziv1() + ", last input price also 0.");
			
			data.setZaloga(subtract(data.getZaloga(),data.getKolicina()));
			data.setSaldo(subtract(data.getSaldo(),multiply(data.getKolicina(),cena)));
			porabljeno = data.getKolicina();
			
			insertTransaction(marinaProxy,data.getLocation(), promet, data.getKolicina(), cena, cena,
					BigDecimal.ZERO, data.getZaloga(), data.getSaldo(), 0l, 0l,1l,idPoraba);			
		}
		
		// This logs when the rows could not cover the issue, for example an issue of 10 when the
		// rows held only 6 in total.
		if (NumberUtils.isSmallerThan(porabljeno.abs(), data.getKolicina().abs())) {
			Logger.error(getClass().getName(),"WarehouseEJB Internal error: Error calculating input price. Cant find input reciept. " + sartikli.getIdArtikel() + " " + sartikli.getNaziv1());
		}
		
		// Only the stock value is written back here; the line price is set afterwards by
		// calculatePorabaValue.
		szaloge.setVrednost(data.getSaldo());
		em.merge(szaloge);
	}
	
	private void cancelIssueByMethod(MarinaProxy marinaProxy,LocalDate date, String location, VSPromet promet) throws IrmException {
		STransakcije stransakcije = getLastTransaction(marinaProxy, date, location, promet.getIdArtikel());
		SZaloge szaloge = warehouseStockEJB.getSZalogeByIdLokacijaAndIdArtikel(location, promet.getIdArtikel());
		SPromet spromet = utilsEJB.findEntity(SPromet.class, promet.getIdPromet());
		SArtikli sartikli = utilsEJB.findEntity(SArtikli.class, promet.getIdArtikel());
		
		WarehouseData data = getWarehouseData(location, promet, stransakcije);
		
		switch (getWarehouseMethod()) {
			case UNKNOWN: throw new IrmException("Internal error: warehouse method is missing!");
			case POPNAB: cancelIssueByPOPNAB(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case ZADNAB: cancelIssueByZADNAB(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case FIFO: cancelIssueByFIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case LIFO: cancelIssueByLIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case HIFO: cancelIssueByHIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			case LWIFO: cancelIssueByLWIFO(marinaProxy, promet, stransakcije, szaloge, spromet, sartikli, data); break;
			default: break;
		}
	}

	private void cancelIssueByPOPNAB(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		// The SZaloge price is used, then the article price, then zero. With zaloga 6, saldo 36,
		// price 6 and a cancel of -4, zaloga becomes 10 and saldo 60.
		BigDecimal cena = szaloge.getCenaSkl();	
		if (NumberUtils.isEmptyOrZero(cena)) {
			cena = sartikli.getCenaSkl();
		}
		if (Objects.isNull(cena)) {
			cena = BigDecimal.ZERO;
		}
		
		data.setSaldo(sum(data.getSaldo(),multiply(data.getKolicina().abs(),cena)));
		data.setZaloga(sum(data.getZaloga(),data.getKolicina().abs()));
		
		// Posted with storno 1 and reference 0: this path does not link to the cancelled issue's
		// transaction.
		STransakcije transakcija = insertTransaction(
				marinaProxy, data.getLocation(),promet, data.getKolicina(), cena, cena, BigDecimal.ZERO, data.getZaloga(), 
				data.getSaldo(), 1l, 0l, 0l, null);
		
		if (Objects.nonNull(transakcija)) {	
			szaloge.setVrednost(data.getSaldo());
			em.merge(szaloge);
			spromet.setCenaSkl(cena);
			em.merge(spromet);
		}		
	}	

	private void cancelIssueByZADNAB(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {		
		// Only the current SZaloge price is used, with no fallback, to put the cancelled issue
		// back into stock.
		BigDecimal cena = szaloge.getCenaSkl();		
		data.setSaldo(sum(data.getSaldo(),multiply(data.getKolicina().abs(),cena)));
		data.setZaloga(sum(data.getZaloga(),data.getKolicina().abs()));
		
		STransakcije transakcija = insertTransaction(
				marinaProxy, data.getLocation(),promet, data.getKolicina(), cena, cena, BigDecimal.ZERO, data.getZaloga(), 
				data.getSaldo(), 1l, 0l, 0l,null);
				
		if (Objects.nonNull(transakcija)) {	
			szaloge.setVrednost(data.getSaldo());			
			em.merge(szaloge);			
			spromet.setCenaSkl(cena);
			em.merge(spromet);
		}		
	}	

	private void cancelIssueByFIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		// Issue cancellations on the order-based paths take back from the cancelled line's own
		// issue postings (refPromet), then reprice the line.
		odpiranjePorabe(marinaProxy, promet.getRefPromet(), promet.getIdPromet(), promet, stransakcije, szaloge, spromet, sartikli, data);
		calculatePorabaValue(promet.getIdPromet(), spromet);
	}	

	private void cancelIssueByLIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {
		odpiranjePorabe(marinaProxy, promet.getRefPromet(), promet.getIdPromet(), promet, stransakcije, szaloge, spromet, sartikli, data);		
		calculatePorabaValue(promet.getIdPromet(), spromet);
	}
	
	private void cancelIssueByHIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {		
		odpiranjePorabe(marinaProxy, promet.getRefPromet(), promet.getIdPromet(), promet, stransakcije, szaloge, spromet, sartikli, data);		
		calculatePorabaValue(promet.getIdPromet(), spromet);
	}
	
	private void cancelIssueByLWIFO(MarinaProxy marinaProxy,VSPromet promet, STransakcije stransakcije, SZaloge szaloge,
			SPromet spromet, SArtikli sartikli, WarehouseData data) {		
		odpiranjePorabe(marinaProxy, promet.getRefPromet(), promet.getIdPromet(), promet, stransakcije, szaloge, spromet, sartikli, data);		
		calculatePorabaValue(promet.getIdPromet(), spromet);
	}	
	
	/**
	 * Reverses an issue: quantity is taken back from the transactions of the issue line it cancels
	 * (idPrometOrg), or, for a line without that reference, from the article's issue transactions
	 * up to the document date, newest first. Each step posts a storno (1) that references the
	 * transaction it takes from. Example: cancelling -3 against issue transactions of 2 and then 5
	 * takes 2 from the first and 1 from the second, each at its own cenaSkl.
	 */
	private void odpiranjePorabe(MarinaProxy marinaProxy,Long idPrometOrg, Long idPromet, VSPromet promet, STransakcije stransakcije,
			SZaloge szaloge, SPromet spromet, SArtikli sartikli, WarehouseData data) {
		// Fetches issue postings (tip I) up to the document date, newest first, narrowed to
		// idPrometOrg when that is set and non-zero.
		List<STransakcije> transakcije = getTransakcije(idPrometOrg, data.getLocation(), promet.getsDokumentDatum(), data.getIdArtikel(), data.getStartDate(), promet.getsDokumentTip());		
		
		BigDecimal porabljeno = BigDecimal.ZERO;
		BigDecimal vrednostPorabe = BigDecimal.ZERO;
		
		for (STransakcije transakcija : transakcije) {
			if (NumberUtils.isSmallerThan(porabljeno, data.getKolicina().abs())) {
				Long idPoraba = transakcija.getIdPoraba();
				BigDecimal kolicinaClose = BigDecimal.ZERO;
				// Each step takes either the whole posting or only what is still needed, whichever
				// is smaller.
				if (NumberUtils.isBiggerThanOrEqualTo(subtract(data.getKolicina().abs(), porabljeno), transakcija.getKolicina().abs())) {
					kolicinaClose = transakcija.getKolicina().abs();					
				} else {
					kolicinaClose = subtract(data.getKolicina().abs(), porabljeno);					
				}
				BigDecimal cenaClose = transakcija.getCenaSkl();
				porabljeno = sum(porabljeno, kolicinaClose.abs());
				// A positive cancel quantity turns the step negative so stock falls. For a
				// negative cancel such as -3 against an issue of 2 at 5, zaloga rises by 2 and
				// saldo by 10, and the posting carries -2.
				if (isPositive(data.getKolicina())) {
					kolicinaClose = kolicinaClose.negate();
				}
				data.setZaloga(sum(data.getZaloga(), kolicinaClose));
				data.setSaldo(sum(data.getSaldo(), multiply(transakcija.getCenaSkl(),kolicinaClose)));
				vrednostPorabe = sum(vrednostPorabe, multiply(transakcija.getCenaSkl(),kolicinaClose));
				insertTransaction(marinaProxy,data.getLocation(), promet, kolicinaClose.negate(), cenaClose,
						cenaClose, BigDecimal.ZERO, data.getZaloga(), data.getSaldo(),
						1l, transakcija.getIdTransakcija(),0l,idPoraba);				
				// The SPoraba row the quantity came from is reopened (zaprt 0) so later issues can
				// draw from it again; a missing id or an id of 0 is skipped.
				if (Objects.nonNull(idPoraba) && !idPoraba.equals(0l)) {
					SPoraba sporaba = utilsEJB.findEntity(SPoraba.class, idPoraba);
					if (Objects.nonNull(sporaba)) {
						sporaba.setZaprt(0l);
						em.merge(sporaba);
					}
				}
				// The line price set here is provisional: every caller replaces it with
				// calculatePorabaValue right after this method returns.
				if (NumberUtils.isEmptyOrZero(data.getKolicina())) {
					spromet.setCenaSkl(transakcija.getCenaSkl());
				} else {
					spromet.setCenaSkl(divide(vrednostPorabe,data.getKolicina()));
				}
				em.merge(spromet);				
				if (Objects.nonNull(idPoraba) && !idPoraba.equals(0l)) {
					calculatePoraba(idPoraba, promet.getsDokumentDatum(), data.getLocation(), 
							data.getIdArtikel(), data.getStartDate());
				}
			}
		}
	}

	private List<STransakcije> getTransakcije(Long idPromet, String location, LocalDate datum, Long idArtikel, LocalDate startDate, String tip) {
		StringBuilder queryString = new StringBuilder();
		queryString.append("SELECT s ")
			.append("FROM STransakcije s ")
			.append("WHERE s.idArtikel = :idArtikel ")
			.append("AND s.tip = :tip ")
			.append("AND s.idLokacija = :idLokacija ")
			.append("AND s.datum <= :datum ");
		// An id of 0 is treated like null, so the query is not narrowed to one line.
		if (Objects.nonNull(idPromet) && !idPromet.equals(0l)) {
			queryString.append("AND s.idPromet = :idPromet ");
		}
		if (Objects.nonNull(startDate)) {
			queryString.append("AND s.datum >= : startDate ");
		}	
		// Newest first, so cancellations take back the latest issues before older ones.
		queryString.append("ORDER BY s.datum desc, s.idTransakcija desc");
		TypedQuery<STransakcije> query = em.createQuery(queryString.toString(), STransakcije.class);
		query = setQueryParameters(query, location, idArtikel, startDate, datum, "I");
		if (Objects.nonNull(idPromet) && !idPromet.equals(0l)) {
			query.setParameter("idPromet", idPromet);
		}
		return query.getResultList();
	}

	private BigDecimal sum(BigDecimal number1, BigDecimal number2) {
		return NumberUtils.sum(number1, number2);
	}
	
	private BigDecimal subtract(BigDecimal number1, BigDecimal number2) {
		return NumberUtils.subtract(number1, number2);
	}
	
	private BigDecimal multiply(BigDecimal number1, BigDecimal number2) {
		return NumberUtils.multiply(number1, number2);
	}
	
	private BigDecimal divide(BigDecimal number1, BigDecimal number2) {
		return NumberUtils.divide(number1, number2);
	}
	
	private boolean isZero(BigDecimal number) {
		return NumberUtils.isEmptyOrZero(number);
	}
	
	/**
	 * Returns true for values above zero and also for any value isEmptyOrZero accepts. A zero
	 * quantity or zero stock therefore takes the "positive" branch in callers, such as the
	 * averaging branch of createReceiptByPOPNAB.
	 */
	private boolean isPositive(BigDecimal number) {
		if (!NumberUtils.isBiggerThanZero(number) && !isZero(number)) {
			return false;
		}
		return true;
	}
	
	private boolean isNegative(BigDecimal number) {
		// Strictly below zero; zero is not negative here.
		return NumberUtils.isSmallerThanZero(number);
	}

	@Override
	public void calculateWarehouseStock(MarinaProxy marinaProxy, String location, Long idArtikel) {
		// Only articles that already have an SZaloge row at the location are recounted; with an
		// article id, just that one.
		List<SArtikli> artikliList = getArtikliListForStockCalculate(location, idArtikel);
		LocalDate startDate = getWarehouseStartDate(marinaProxy, location);

		for (SArtikli artikel : artikliList) {
			SZaloge szaloge = warehouseStockEJB.getSZalogeByIdLokacijaAndIdArtikel(location, artikel.getIdArtikel());
			if (Objects.nonNull(szaloge)) {
				// The quantity is receipt lines minus issue lines since the start date, with
				// cancellations counted through their negative quantities: receipts 10 and -2
				// against issues 5 and -1 give 8-4=4.
				BigDecimal zaloga = subtract(
						NumberUtils.zeroIfNull(getQuantityForArtikel(location, artikel.getIdArtikel(), "P", startDate)),
						NumberUtils.zeroIfNull(getQuantityForArtikel(location, artikel.getIdArtikel(), "I", startDate)));
				// Only the quantity is rewritten; the value and the price on SZaloge come from the
				// posting routines.
				szaloge.setKolicina(zaloga);		
				em.merge(szaloge);
			}
		}		
	}
	private List<SArtikli> getArtikliListForStockCalculate(String location, Long idArtikel) {		
		StringBuilder queryString = new StringBuilder();
		queryString.append("SELECT a ")
			.append("FROM SArtikli a, SZaloge z ")
			.append("WHERE a.idArtikel = z.idArtikel ")
			.append("AND z.idLokacija = :idLokacija  ");
		// The article clause and the idArtikel binding depend on the same null check, keeping the
		// query and its parameters in step.
		if (Objects.nonNull(idArtikel)) {
			queryString.append("AND z.idArtikel = :idArtikel  ");
		}
		TypedQuery<SArtikli> query = em.createQuery(queryString.toString(), SArtikli.class);
		query = setQueryParameters(query, location, idArtikel, null, null, null);
		return query.getResultList();
	}
	
	/**
	 * Sums line quantities by document type and location from the start date onward, or over all
	 * dates when there is no start date. It returns null when no lines match, which callers turn
	 * into zero.
	 */
	private BigDecimal getQuantityForArtikel(String location, Long idArtikel, String tip, LocalDate startDate) {
		StringBuilder queryString = new StringBuilder();
		queryString.append("SELECT SUM(p.kolicina) ")
			.append("FROM SDokument d, SPromet p ")
			.append("WHERE d.idDokument = p.idDokument ")
			.append("AND p.idArtikel = :idArtikel ")
			.append("AND d.tip = :tip ")
			.append("AND d.idLokacija = :idLokacija ");		
		if (Objects.nonNull(startDate)) {
			queryString.append("AND d.datum >= : startDate ");
		}	
		TypedQuery<BigDecimal> query = em.createQuery(queryString.toString(), BigDecimal.class);
		query = setQueryParameters(query, location, idArtikel, startDate, null, tip);
		return QueryUtils.getSingleResultOrNull(query);
	}
}
