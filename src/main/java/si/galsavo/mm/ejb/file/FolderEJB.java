/*
 * Keeps two kinds of folder records: Nmape rows hold a folder's number, its current vessel and
 * owner, and its location, while each hand-out, move or return appends a Mape row. The three
 * folder actions look up the Nmape through utilsEJB and set its fields. They then insert a Mape
 * row copying the folder number and location, with date, time, creating user and marina location
 * filled in as defaults. Filtered lists for both kinds run in two steps: a dynamic JPQL query
 * picks the sorted, paged ids, and a second query loads the view rows for those ids. A matching
 * count query reuses the same WHERE builder, so counts and pages share one filter.
 */
package si.galsavo.mm.ejb.file;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Mape;
import si.galsavo.mm.entities.Nmape;
import si.galsavo.mm.entities.VMape;
import si.galsavo.mm.entities.VNmape;
import si.galsavo.mm.enums.NmaplokType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class FolderEJB implements FolderEJBLocal {

	/**
	 * Used directly for the JPQL queries; inserts, updates and deletes go through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;

	@Override
	public void insertNmape(MarinaProxy marinaProxy, Nmape nmape) {
		utilsEJB.insertEntity(marinaProxy, nmape);
	}

	@Override
	public void updateNmape(MarinaProxy marinaProxy, Nmape nmape) {
		utilsEJB.updateEntity(marinaProxy, nmape);
	}

	@Override
	public void deleteNmape(MarinaProxy marinaProxy, Long idNmape) {
		// Loads the entity by id first because utilsEJB.deleteEntity takes an entity, not a key.
		Nmape nmape = utilsEJB.findEntity(Nmape.class, idNmape);
		utilsEJB.deleteEntity(marinaProxy, nmape);
	}

	@Override
	public void checkAndInsertOrUpdateNmape(MarinaProxy marinaProxy, Nmape nmape) throws CheckException {
		// Runs before either branch, so a blank folder number is rejected for new and existing
		// records alike.
		checkNmape(marinaProxy, nmape);
		if(nmape.isNewEntry()) {
			insertNmape(marinaProxy, nmape);
		} else {
			updateNmape(marinaProxy, nmape);
		}
	}

	/**
	 * Only checks that the folder number is not blank; the message is the translated "value must
	 * be inserted" text naming the folder number field.
	 */
	private void checkNmape(MarinaProxy marinaProxy, Nmape nmape) throws CheckException {
		if(StringUtils.isBlank(nmape.getNMape())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FOLDER_NUMBER")));
		}
	}

	@Override
	public Long getNmapeFilterResultsCount(MarinaProxy marinaProxy, VNmape nmapeFilterData) {
		// The count query has no ORDER BY, since sorting does not change a count.
		String queryStr = createQueryStringWithoutSortConditionForNmape(nmapeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNmape(marinaProxy, Long.class, nmapeFilterData, queryStr);

		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VNmape> getNmapeResultList(MarinaProxy marinaProxy, VNmape nmapeFilterData) {
		// Passing -1 for both start and count means no paging, and a null sort map selects the
		// default order.
		return getNmapeResultList(marinaProxy, -1, -1, nmapeFilterData, null);
	}

	@Override
	public List<VNmape> getNmapeResultList(MarinaProxy marinaProxy, int startIndex, int count, VNmape nmapeFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// Computed once and appended to both queries, so that the second query, which selects by
		// an IN list, returns its rows in the same order as the paged ids.
		String sortCriteria = getNmapeSortCriteria(marinaProxy, "M", propSortStates);

		String queryIdStr = createQueryStringWithoutSortConditionForNmape(nmapeFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForNmape(marinaProxy, Long.class, nmapeFilterData, queryIdStr);
		List<Long> idList = null;
		// Paging is skipped only when both values are -1; for example, startIndex 20 and count 10
		// returns the 21st to 30th ids in sort order.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}

		// Returning early avoids running the second query with an empty IN list.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		}

		String queryStr = "SELECT M FROM VNmape M WHERE M.idNmape IN :idList " + sortCriteria;
		TypedQuery<VNmape> query = em.createQuery(queryStr, VNmape.class);
		query.setParameter("idList", idList);

		return query.getResultList();
	}

	/**
	 * The count flag only switches the SELECT between COUNT(M) and M.idNmape, so counts and id
	 * lists always share the same filter. The always-true idNmape IS NOT NULL clause lets each
	 * optional filter begin with AND.
	 */
	private String createQueryStringWithoutSortConditionForNmape(VNmape nmapeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(M) FROM VNmape M ");
		} else {
			queryBuilder.append("SELECT M.idNmape FROM VNmape M ");
		}
		queryBuilder.append("WHERE M.idNmape IS NOT NULL ");

		if(Objects.nonNull(nmapeFilterData.getNnlocationId())) {
			// With locationCanBeEmpty set, folders that have no location also match, alongside
			// those at the given location.
			if(Utils.getPrimitiveFromBoolean(nmapeFilterData.getLocationCanBeEmpty())) {
				queryBuilder.append("AND (M.nnlocationId IS NULL OR M.nnlocationId = :nnlocationId) ");
			} else {
				queryBuilder.append("AND M.nnlocationId = :nnlocationId ");
			}
		}

		if(StringUtils.isNotBlank(nmapeFilterData.getNMape())) {
			// The bound value is the entered number, passed through trimAndSetToUpperCase with the
			// user's locale, followed by %. It therefore matches folder numbers that start with
			// it, ignoring case.
			queryBuilder.append("AND UPPER(M.NMape) LIKE :nMape ");
		}

		if(StringUtils.isNotBlank(nmapeFilterData.getNmaplok())) {
			queryBuilder.append("AND M.nmaplok = :nmaplok ");
		}

		// Only a true value adds this filter; it has no parameter to bind.
		if(Utils.getPrimitiveFromBoolean(nmapeFilterData.getUnassignedToBoat())) {
			// A vessel id of 0 counts as unassigned, just like null.
			queryBuilder.append("AND (M.idPlovila IS NULL OR M.idPlovila = 0) ");
		}

		return queryBuilder.toString();
	}

	/**
	 * Each condition here must test exactly what the matching builder tested. Otherwise the query
	 * has an unbound parameter, or a parameter name that it does not declare, and the query fails.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForNmape(MarinaProxy marinaProxy, Class<T> targetClass, VNmape nmapeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		if(Objects.nonNull(nmapeFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", nmapeFilterData.getNnlocationId());
		}

		if(StringUtils.isNotBlank(nmapeFilterData.getNMape())) {
			query.setParameter("nMape", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nmapeFilterData.getNMape()) + "%");
		}

		if(StringUtils.isNotBlank(nmapeFilterData.getNmaplok())) {
			query.setParameter("nmaplok", nmapeFilterData.getNmaplok());
		}

		return query;
	}

	/**
	 * With no sort states given, a one-entry default on NMape is used; marinaProxy is not read
	 * here.
	 */
	private String getNmapeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("NMape", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idNmape", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idNmape", propertiesSortStates);
	}

	@Override
	public List<Nmape> getAllFoldersUnassignedToVessels() {
		TypedQuery<Nmape> query = em.createNamedQuery("Nmape.getAllUnassignedToVessels", Nmape.class);

		return query.getResultList();
	}

	/**
	 * Defaults are filled before the creating user is set and the row is inserted.
	 */
	private void insertMape(MarinaProxy marinaProxy, Mape mape) {
		setDefaultMapeValues(marinaProxy, mape);
		mape.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		utilsEJB.insertEntity(marinaProxy, mape);
	}

	private void setDefaultMapeValues(MarinaProxy marinaProxy, Mape mape) {
		// The database clock is read once, so the date and the time column come from the same
		// instant.
		LocalDateTime dateNow = utilsEJB.getCurrentDBLocalDateTime();

		if(Objects.isNull(mape.getDatum())) {
			mape.setDatum(dateNow.toLocalDate());
		}
		if(Objects.isNull(mape.getCas())) {
			// The time is stored as text in HH:mm:ss form; for example, 14:05:09.
			mape.setCas(StringUtils.getStringFromDate(DateUtils.convertLocalDateTimeToDate(dateNow), "HH:mm:ss"));
		}
		// The location is filled from the proxy only when the row has none and the locations
		// module setting is on; otherwise it stays null.
		if(Objects.isNull(mape.getNnlocationId())) {
			if(settingsEJB.isMarinaLocationsModule(false)) {
				mape.setNnlocationId(marinaProxy.getLocationId());
			}
		}
	}

	@Override
	public void insertNewFolder(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, Long idNmape, String maplok) throws CheckException {
		// A null folder id is rejected before any lookup.
		if(Objects.isNull(idNmape)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FOLDER_NUMBER")));
		}
		// update field nmaplok on Nmape
		Nmape nmape = utilsEJB.findEntity(Nmape.class, idNmape);
		// Assigns the folder to the vessel and owner and sets its location to reception.
		nmape.setIdLastnika(idLastnika);
		nmape.setIdPlovila(idPlovila);
		nmape.setNmaplok(NmaplokType.RECEPTION.getCode());
		// insert into Mape
		insertMape(marinaProxy, idPlovila, idLastnika, idNmape, nmape.getNMape(), NmaplokType.RECEPTION.getCode(), maplok, marinaProxy.getUser());
	}

	@Override
	public void moveCurrentFolder(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, Long idNmape, String nmaplok, String maplok) throws CheckException {
		// The folder id is checked before the location, so only the first missing value is
		// reported.
		if(Objects.isNull(idNmape)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FOLDER_NUMBER")));
		} else if(StringUtils.isBlank(nmaplok)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("LOCATION_NS")));
		}
		// update field nmaplok on Nmape
		Nmape nmape = utilsEJB.findEntity(Nmape.class, idNmape);
		// Only the location changes here; the vessel and owner on the folder stay as they were.
		nmape.setNmaplok(nmaplok);
		// insert into Mape
		insertMape(marinaProxy, idPlovila, idLastnika, idNmape, nmape.getNMape(), nmaplok, maplok, marinaProxy.getUser());
	}

	@Override
	public void removeCurrentFolder(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, Long idNmape, String maplok) throws CheckException {
		if(Objects.isNull(idNmape)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FOLDER_NUMBER")));
		}
		// update field nmaplok on Nmape
		Nmape nmape = utilsEJB.findEntity(Nmape.class, idNmape);
		// Clears the holder and location on the folder, but the log row still carries the vessel
		// and owner ids passed in, with the location recorded as reception.
		nmape.setIdLastnika(null);
		nmape.setIdPlovila(null);
		nmape.setNmaplok(null);
		// insert into Mape
		insertMape(marinaProxy, idPlovila, idLastnika, idNmape, nmape.getNMape(), NmaplokType.RECEPTION.getCode(), maplok, marinaProxy.getUser());
	}

	/**
	 * Copies the folder number into the log row alongside its id.
	 */
	private void insertMape(MarinaProxy marinaProxy, Long idPlovila, Long idLastnika, Long idNmape, String nMape, String nmaplok, String maplok, String user) {
		Mape mape = new Mape();
		mape.setIdPlovila(idPlovila);
		mape.setIdLastnika(idLastnika);
		mape.setIdNmape(idNmape);
		mape.setNMape(nMape);
		mape.setNmaplok(nmaplok);
		mape.setMaplok(maplok);
		insertMape(marinaProxy, mape);
	}

	@Override
	public Long getMapeFilterResultsCount(MarinaProxy marinaProxy, VMape mapeFilterData) {
		// Uses the same WHERE builder as the list query below, without sorting.
		String queryStr = createQueryStringWithoutSortConditionForMape(mapeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForMape(marinaProxy, Long.class, mapeFilterData, queryStr);

		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VMape> getMapeResultList(MarinaProxy marinaProxy, int startIndex, int count, VMape mapeFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// Same two-step id-then-rows pattern as the Nmape list, including -1 for both start and
		// count meaning unpaged.
		String sortCriteria = getMapeSortCriteria(marinaProxy, "M", propSortStates);

		String queryIdStr = createQueryStringWithoutSortConditionForMape(mapeFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForMape(marinaProxy, Long.class, mapeFilterData, queryIdStr);
		List<Long> idList = null;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}

		if(idList.isEmpty()) {
			return Collections.emptyList();
		}

		String queryStr = "SELECT M FROM VMape M WHERE M.idMape IN :idList " + sortCriteria;
		TypedQuery<VMape> query = em.createQuery(queryStr, VMape.class);
		query.setParameter("idList", idList);

		return query.getResultList();
	}

	/**
	 * Filters on vessel, owner, a date range on datum, a prefix of the folder number, and an exact
	 * location; a filter is added only when its value is set.
	 */
	private String createQueryStringWithoutSortConditionForMape(VMape mapeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(M) FROM VMape M ");
		} else {
			queryBuilder.append("SELECT M.idMape FROM VMape M ");
		}
		queryBuilder.append("WHERE M.idMape IS NOT NULL ");

		if(Objects.nonNull(mapeFilterData.getIdPlovila())) {
			queryBuilder.append("AND M.idPlovila = :idPlovila ");
		}
		if(Objects.nonNull(mapeFilterData.getIdLastnika())) {
			queryBuilder.append("AND M.idLastnika = :idLastnika ");
		}

		// Both date bounds are inclusive, so equal from and to dates return the rows of that one
		// day.
		if(Objects.nonNull(mapeFilterData.getDateFrom())) {
			queryBuilder.append("AND M.datum >= :dateFrom ");
		}
		if(Objects.nonNull(mapeFilterData.getDateTo())) {
			queryBuilder.append("AND M.datum <= :dateTo ");
		}

		if(StringUtils.isNotBlank(mapeFilterData.getNmapeNMape())) {
			queryBuilder.append("AND UPPER(M.nmapeNMape) LIKE :nmapeNMape ");
		}

		if(StringUtils.isNotBlank(mapeFilterData.getNmaplok())) {
			queryBuilder.append("AND M.nmaplok = :nmaplok ");
		}

		return queryBuilder.toString();
	}

	/**
	 * Binds exactly the parameters that the Mape builder declared, under the same conditions.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForMape(MarinaProxy marinaProxy, Class<T> targetClass, VMape mapeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		if(Objects.nonNull(mapeFilterData.getIdPlovila())) {
			query.setParameter("idPlovila", mapeFilterData.getIdPlovila());
		}
		if(Objects.nonNull(mapeFilterData.getIdLastnika())) {
			query.setParameter("idLastnika", mapeFilterData.getIdLastnika());
		}

		if(Objects.nonNull(mapeFilterData.getDateFrom())) {
			query.setParameter("dateFrom", mapeFilterData.getDateFrom());
		}
		if(Objects.nonNull(mapeFilterData.getDateTo())) {
			query.setParameter("dateTo", mapeFilterData.getDateTo());
		}

		if(StringUtils.isNotBlank(mapeFilterData.getNmapeNMape())) {
			query.setParameter("nmapeNMape", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), mapeFilterData.getNmapeNMape()) + "%");
		}

		if(StringUtils.isNotBlank(mapeFilterData.getNmaplok())) {
			query.setParameter("nmaplok", mapeFilterData.getNmaplok());
		}

		return query;
	}

	private String getMapeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// When no sort is given, the default orders by datum and then cas, both flagged false.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("datum", false);
			defaultPropSortStates.put("cas", false);
			return QueryUtils.createSortCriteria(entityPrefix, "idMape", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idMape", propertiesSortStates);
	}

	@Override
	public boolean doesAnyFolderExistForVesselAndOwner(Long idLastnika, Long idPlovila) {
		TypedQuery<Long> query = em.createNamedQuery("Mape.countAllByIdLastnikaAndIdPlovila", Long.class);

		query.setParameter("idLastnika", idLastnika);
		query.setParameter("idPlovila", idPlovila);

		// True when at least one Mape row exists for this owner and vessel pair.
		if(QueryUtils.getSingleResultOrNull(query) > 0L) {
			return true;
		}

		return false;
	}
}
