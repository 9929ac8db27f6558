/*
 * Manages location and table records in a stateless bean: it validates, fills defaults and saves
 * FbLocation and FbTable entities through UtilsEJBLocal, and searches the VFbLocation and VFbTable
 * views with JPQL built from a filter object. For each search, a builder method writes the query
 * text and a binding method sets its parameters. Both must test the same filter fields in the same
 * way, because only the parameters named in the text may be bound. Count and list queries share
 * one builder, so a page and its total use identical conditions. Filtered location lookups take
 * ids and order from the view, then load the entities by id in that order.
 */
package si.galsavo.mm.ejb.fb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.FbLocation;
import si.galsavo.mm.entities.FbTable;
import si.galsavo.mm.entities.VFbLocation;
import si.galsavo.mm.entities.VFbTable;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class FbLocationEJB implements FbLocationEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public void insertFbLocation(MarinaProxy marinaProxy, FbLocation fbLocation) {
		// Defaults are applied before the insert, so a new row gets 'Y' flags and a location id
		// wherever the caller left them blank.
		setDefaultFbLocationValues(marinaProxy, fbLocation);
		utilsEJB.insertEntity(marinaProxy, fbLocation);
	}

	@Override
	public void setDefaultFbLocationValues(MarinaProxy marinaProxy, FbLocation fbLocation) {
		// Only null or blank fields are overwritten, so values the caller already set are kept.
		// The location id comes from the proxy, or from CommonUtils' default when the proxy has
		// none.
		if (Objects.isNull(fbLocation.getNnlocationId())) {
			fbLocation.setNnlocationId(CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		}
		if (StringUtils.isBlank(fbLocation.getInvoicePaymentForm())) {
			fbLocation.setInvoicePaymentForm(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(fbLocation.getInvoiceByPostOption())) {
			fbLocation.setInvoiceByPostOption(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(fbLocation.getPaymentOption())) {
			fbLocation.setPaymentOption(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(fbLocation.getShowOrderFromReservation())) {
			fbLocation.setShowOrderFromReservation(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(fbLocation.getCreateReservationFromOrder())) {
			fbLocation.setCreateReservationFromOrder(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(fbLocation.getActive())) {
			fbLocation.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateFbLocation(MarinaProxy marinaProxy, FbLocation fbLocation) {
		utilsEJB.updateEntity(marinaProxy, fbLocation);
	}

	@Override
	public void checkAndInsertOrUpdateFbLocation(MarinaProxy marinaProxy, FbLocation fbLocation) throws CheckException {
		// Validation runs before the branch, so a CheckException stops both insert and update.
		// Only the insert path fills defaults; an update saves the fields exactly as given.
		checkFbLocation(marinaProxy, fbLocation);
		if (fbLocation.isNewEntry()) {
			insertFbLocation(marinaProxy, fbLocation);
		} else {
			updateFbLocation(marinaProxy, fbLocation);
		}
	}

	/**
	 * Requires idLokacija, reported to the user as the warehouse, and a description. The first
	 * missing value throws at once, so only one error is reported per call.
	 */
	private void checkFbLocation(MarinaProxy marinaProxy, FbLocation fbLocation) throws CheckException {
		if (StringUtils.isBlank(fbLocation.getIdLokacija())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("WAREHOUSE_NS")));
		}
		if (StringUtils.isBlank(fbLocation.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long getFbLocationFilterResultsCount(MarinaProxy marinaProxy, VFbLocation fbLocationFilterData) {
		// Passing true builds SELECT COUNT with the same WHERE clauses as the list query, so the
		// total matches the rows the list can page through.
		String queryStr = createQueryStringWithoutSortConditionForFbLocation(fbLocationFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFbLocation(marinaProxy, Long.class, fbLocationFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VFbLocation> getFbLocationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFbLocation fbLocationFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The sort text is appended directly after the filter clauses, so it has to carry its own
		// ordering keywords.
		String sortCriteria = getFbLocationSortCriteria(marinaProxy, "FL", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForFbLocation(fbLocationFilterData, false) + sortCriteria;
		TypedQuery<VFbLocation> query = setParametersAndReturnQueryForFbLocation(marinaProxy, VFbLocation.class, fbLocationFilterData, queryIdStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}

	private String createQueryStringWithoutSortConditionForFbLocation(VFbLocation fbLocationFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(FL) FROM VFbLocation FL ");
		} else {
			queryBuilder.append("SELECT FL FROM VFbLocation FL ");
		}
		// This condition matches every row, so each optional filter below can simply start with
		// AND.
		queryBuilder.append("WHERE FL.idFbLocation IS NOT NULL ");
		if (Objects.nonNull(fbLocationFilterData.getNnlocationId())) {
			queryBuilder.append("AND FL.nnlocationId = :nnlocationId ");
		}
		if (StringUtils.isNotBlank(fbLocationFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(FL.description) LIKE :description ");
		}
		// The quick-order and active filters only narrow to 'Y' when the flag reads as true. A
		// false or blank flag adds no condition, so this filter cannot select only 'N' rows.
		if (StringUtils.getBoolFromEngStr(fbLocationFilterData.getQuickOrder())) {
			queryBuilder.append("AND FL.quickOrder = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(fbLocationFilterData.getActive())) {
			queryBuilder.append("AND FL.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForFbLocation(MarinaProxy marinaProxy, Class<T> targetClass, VFbLocation fbLocationFilterData,
			String queryStr) {
		// Each check here must mirror the builder exactly. Binding a parameter the text lacks, or
		// leaving one unbound, makes the query fail.
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(fbLocationFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", fbLocationFilterData.getNnlocationId());
		}
		if (StringUtils.isNotBlank(fbLocationFilterData.getDescription())) {
			// The text is trimmed and uppercased in the user's locale, then given a trailing %, so
			// the LIKE becomes a case-insensitive prefix match: " bar" becomes "BAR%" and matches
			// "Bar Terrace".
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fbLocationFilterData.getDescription()) + "%");
		}
		return query;
	}

	private String getFbLocationSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With null or empty sort states, the list falls back to sorting by description.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idFbLocation", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idFbLocation", propertiesSortStates);
		}
	}
	
	@Override
	public List<FbLocation> getFbLocationsByIdList(List<Long> idList) {
		// Returning early keeps the named query from running with an empty idList.
		if (Utils.isNullOrEmpty(idList)) {
			return Collections.emptyList();
		}
		TypedQuery<FbLocation> query = em.createNamedQuery("FbLocation.getAllByIdList", FbLocation.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}
	
	@Override
	public List<FbLocation> getFbLocationsByProxyFilter(MarinaProxy marinaProxy) {
		VFbLocation fbLocationFilterData = new VFbLocation();
		// This uses the proxy's location id directly, with no default fallback. If the id is null,
		// the builder adds no location condition and every active location matches.
		fbLocationFilterData.setNnlocationId(marinaProxy.getLocationId());
		fbLocationFilterData.setActive(YesNoKey.YES.engVal());
		return getFbLocationsByFilterData(marinaProxy, fbLocationFilterData);
	}
	
	@Override
	public List<FbLocation> getFbLocationsByFilterData(MarinaProxy marinaProxy, VFbLocation fbLocationFilterData) {
		// Using -1 for both start and count, with null sort states, requests the whole filtered
		// list in the default description order.
		List<VFbLocation> resultList = getFbLocationFilterResultList(marinaProxy, -1, -1, fbLocationFilterData, null);
		if (Utils.isNullOrEmpty(resultList)) {
			return Collections.emptyList();
		}
		List<Long> idFbLocationList = resultList.stream().map(fl -> fl.getIdFbLocation()).collect(Collectors.toList());
		return getOrderedFbLocationsByIdList(idFbLocationList);
	}
	
	private List<FbLocation> getOrderedFbLocationsByIdList(List<Long> idFbLocationList) {
		// The map restores the view's order, whatever order the named query returns the entities
		// in. An id with no matching entity adds a null element.
		Map<Long, FbLocation> idLocationMap = getFbLocationsMapByIdList(idFbLocationList);
		List<FbLocation> locationList = new ArrayList<>(idFbLocationList.size());
		for (Long idFbLocation : idFbLocationList) {
			locationList.add(idLocationMap.get(idFbLocation));
		}
		return locationList;
	}
	
	private Map<Long, FbLocation> getFbLocationsMapByIdList(List<Long> idFbLocationList) {
		List<FbLocation> fbLocations = getFbLocationsByIdList(idFbLocationList);
		Map<Long, FbLocation> idLocationMap = new HashMap<>();
		for (FbLocation fbLocation : fbLocations) {
			idLocationMap.put(fbLocation.getIdFbLocation(), fbLocation);
		}
		return idLocationMap;
	}

	@Override
	public String getWarehouseIdFromCurrentFbLocation(MarinaProxy marinaProxy) {
		FbLocation fbLocation = utilsEJB.findEntity(FbLocation.class, marinaProxy.getFbLocationId());
		// Returns null when the proxy's current location id finds no entity.
		return Objects.nonNull(fbLocation) ? fbLocation.getIdLokacija() : null;
	}

	@Override
	public void insertFbTable(MarinaProxy marinaProxy, FbTable fbTable) {
		setDefaultFbTableValues(marinaProxy, fbTable);
		utilsEJB.insertEntity(marinaProxy, fbTable);
	}
	
	@Override
	public void setDefaultFbTableValues(MarinaProxy marinaProxy, FbTable fbTable) {
		if (Objects.isNull(fbTable.getNnlocationId())) {
			// Unlike locations, tables take the proxy's location id without a fallback, so this
			// field can stay null.
			fbTable.setNnlocationId(marinaProxy.getLocationId());
		}
		if (StringUtils.isBlank(fbTable.getMultipleOpenOrders())) {
			fbTable.setMultipleOpenOrders(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(fbTable.getActive())) {
			fbTable.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateFbTable(MarinaProxy marinaProxy, FbTable fbTable) {
		utilsEJB.updateEntity(marinaProxy, fbTable);
	}

	@Override
	public void checkAndInsertOrUpdateFbTable(MarinaProxy marinaProxy, FbTable fbTable) throws CheckException {
		checkFbTable(marinaProxy, fbTable);
		if (fbTable.isNewEntry()) {
			insertFbTable(marinaProxy, fbTable);
		} else {
			updateFbTable(marinaProxy, fbTable);
		}
	}
	
	private void checkFbTable(MarinaProxy marinaProxy, FbTable fbTable) throws CheckException {
		// A location is required only when the marina locations module is enabled. Otherwise a
		// table may be saved without one.
		if (Objects.isNull(fbTable.getNnlocationId()) && settingsEJB.isMarinaLocationsModule(false)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("MARINA_LOCATION")));
		}
		if (StringUtils.isBlank(fbTable.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long getFbTableFilterResultsCount(MarinaProxy marinaProxy, VFbTable fbTableFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForFbTable(fbTableFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFbTable(marinaProxy, Long.class, fbTableFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VFbTable> getFbTableFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFbTable fbTableFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getFbTableSortCriteria(marinaProxy, "FT", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForFbTable(fbTableFilterData, false) + sortCriteria;
		TypedQuery<VFbTable> query = setParametersAndReturnQueryForFbTable(marinaProxy, VFbTable.class, fbTableFilterData, queryIdStr);
		// Passing -1 for both values returns every row. Any other pair goes to setFirstResult and
		// setMaxResults, which reject negative values under JPA.
		if (startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}

	private String createQueryStringWithoutSortConditionForFbTable(VFbTable fbTableFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(FT) FROM VFbTable FT ");
		} else {
			queryBuilder.append("SELECT FT FROM VFbTable FT ");
		}
		queryBuilder.append("WHERE FT.idFbTable IS NOT NULL ");
		if (Objects.nonNull(fbTableFilterData.getNnlocationId())) {
			queryBuilder.append("AND FT.nnlocationId = :nnlocationId ");
		}
		if (Objects.nonNull(fbTableFilterData.getIdFbLocation())) {
			// When this flag is set, tables with no location also match. For example, idFbLocation
			// 5 returns tables at location 5 plus unassigned ones. Without an idFbLocation, the
			// flag has no effect.
			if (Utils.getPrimitiveFromBoolean(fbTableFilterData.getFbLocationCanBeEmpty())) {
				queryBuilder.append("AND (FT.idFbLocation IS NULL OR FT.idFbLocation = :idFbLocation) ");
			} else {
				queryBuilder.append("AND FT.idFbLocation = :idFbLocation ");
			}
		}
		if (Objects.nonNull(fbTableFilterData.getMinCapacity())) {
			// The bound is inclusive: a minCapacity of 4 matches tables with capacity 4 and above.
			queryBuilder.append("AND FT.capacity >= :minCapacity ");
		}
		if (StringUtils.isNotBlank(fbTableFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(FT.description) LIKE :description ");
		}
		if (StringUtils.getBoolFromEngStr(fbTableFilterData.getActive())) {
			queryBuilder.append("AND FT.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForFbTable(MarinaProxy marinaProxy, Class<T> targetClass, VFbTable fbTableFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(fbTableFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", fbTableFilterData.getNnlocationId());
		}
		// Each condition mirrors a clause in createQueryStringWithoutSortConditionForFbTable, so
		// the two methods must change together.
		if (Objects.nonNull(fbTableFilterData.getIdFbLocation())) {
			query.setParameter("idFbLocation", fbTableFilterData.getIdFbLocation());
		}
		if (Objects.nonNull(fbTableFilterData.getMinCapacity())) {
			query.setParameter("minCapacity", fbTableFilterData.getMinCapacity());
		}
		if (StringUtils.isNotBlank(fbTableFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), fbTableFilterData.getDescription()) + "%");
		}
		return query;
	}

	private String getFbTableSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With null or empty sort states, tables are sorted by description.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idFbTable", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idFbTable", propertiesSortStates);
		}
	}
}
