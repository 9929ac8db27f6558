/*
 * Runs filtered, paged and grouped searches over two reservation views, VReservationsManagement
 * and VReservation, and stores, deletes and looks up booking periods. Each search pairs a builder
 * with a binder. The builder writes a JPQL string from whichever filter fields are set, and the
 * binder sets a parameter for each of those same fields, so the two must test identical
 * conditions. Lists first fetch one sorted page of ids and then load the entities for those ids.
 * Reservation rows then get computed fields (insurance flag, display dates, owner balance, charge
 * coverage) with help from the injected settings, utility, balance and service beans. Booking
 * periods are validated before the utility bean inserts or updates them.
 */
package si.galsavo.mm.ejb.rezervac;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.GroupByData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BookingPeriod;
import si.galsavo.mm.entities.VBookingPeriod;
import si.galsavo.mm.entities.VKupciBalance;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VReservationsManagement;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.NnstatpogType;
import si.galsavo.mm.enums.ReservationsManagementCategoryType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless, so no state survives between calls. Each method builds its own query from the filter
 * object it is given, and the only fields are the container-injected collaborators below.
 */
@Stateless
@LocalBean
public class ReservationsManagementEJB implements ReservationsManagementEJBLocal {
	
	/**
	 * Entity manager used to create every dynamic and named query in this bean.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Supplies the partial-search flag for text filters and the marina-locations module flag used
	 * when fetching owner balances.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	/**
	 * Gives the database's current date for the insurance check and performs the insert, update
	 * and delete of booking periods.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Returns the owner balance rows that are copied onto reservation results when the filter asks
	 * for balances.
	 */
	@EJB
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	/**
	 * Decides whether charged services cover a reservation's stay, which feeds the fully-charged
	 * flag.
	 */
	@EJB
	private ServicesEJBLocal servicesEJB;

	/**
	 * Counts with the same builder and binder as the list method, passing count=true, so the total
	 * always matches the filter the list applies. A missing single result becomes 0 through
	 * zeroIfNull.
	 */
	@Override
	public Long getReservationsManagementFilterResultsCount(MarinaProxy marinaProxy, VReservationsManagement reservationsManagementFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForReservationsManagement(marinaProxy, reservationsManagementFilterData, true, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForReservationsManagement(marinaProxy, Long.class, reservationsManagementFilterData, queryStr);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Works in two steps. The first query selects only the ids of one sorted page, and the second
	 * loads the full view rows for exactly those ids.
	 */
	@Override
	public List<VReservationsManagement> getReservationsManagementFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VReservationsManagement reservationsManagementFilterData, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The sort clause is built once and appended to both queries, so the id page and the
		// loaded rows follow the same order.
		String sortCriteria = getReservationsManagementSortCriteria(marinaProxy, "R", propertiesSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForReservationsManagement(marinaProxy, reservationsManagementFilterData, false, true) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForReservationsManagement(marinaProxy, String.class, reservationsManagementFilterData, queryIdStr);
		
		List<String> idList;
		// Paging is skipped only when both arguments are -1, which returns every matching id. For
		// example, startIndex 20 and count 10 return the 21st to 30th ids of the sorted result.
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// An empty page returns an immutable empty list and never runs the second query with an
		// empty IN list.
		if(idList.isEmpty()) {
			return Collections.emptyList();
		} else {
			// The sort is applied again because an IN lookup returns rows in no guaranteed order.
			// Without it, the page would lose the order chosen in the first step.
			String queryObjectStr = "SELECT R FROM VReservationsManagement R WHERE R.VReservationsManagementId IN :idList " + sortCriteria;
			TypedQuery<VReservationsManagement> queryObject = em.createQuery(queryObjectStr, VReservationsManagement.class);
			queryObject.setParameter("idList", idList);
			return queryObject.getResultList();
		}
	}

	/**
	 * The count flag selects COUNT(R) or the id column. Passing createSelectPart=false leaves out
	 * the SELECT so a caller can write its own, as the group-by method does. The WHERE clause
	 * always begins with a true id test, so every optional clause after it can start with AND.
	 */
	private String createQueryStringWithoutSortConditionForReservationsManagement(MarinaProxy marinaProxy,
			VReservationsManagement reservationsManagementFilterData, boolean count, boolean createSelectPart) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			if(createSelectPart) {
				queryBuilder.append("SELECT COUNT(R) ");
			}
			queryBuilder.append("FROM VReservationsManagement R ");
		} else {
			if(createSelectPart) {
				queryBuilder.append("SELECT R.VReservationsManagementId ");
			}
			queryBuilder.append("FROM VReservationsManagement R ");
		}
		
		// When contract filter data is present, the contract entity is joined in the FROM list and
		// linked to the view through the WHERE clause a few steps below.
		if(reservationsManagementFilterData.getPogodbeFilterData() != null) {
			queryBuilder.append(", MPogodbe M ");
		}
		
		queryBuilder.append("WHERE R.VReservationsManagementId IS NOT NULL ");
		
		// This link drops every view row that has no matching contract, even when
		// listOpenContracts is null and no status test is added.
		if(reservationsManagementFilterData.getPogodbeFilterData() != null) {
			queryBuilder.append("AND R.idPogodbe = M.idPogodbe ");
		}
		if(reservationsManagementFilterData.getIdRezervac() != null) {
			queryBuilder.append("AND R.idRezervac = :idRezervac ");
		}
		// The view column is upper-cased and the binder upper-cases and trims the input, so the
		// LIKE match ignores case.
		if(!StringUtils.isBlank(reservationsManagementFilterData.getPlovilo())) {
			queryBuilder.append("AND UPPER(R.plovilo) LIKE :plovilo ");
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getNaziv())) {
			queryBuilder.append("AND UPPER(R.naziv) LIKE :naziv ");
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getNPriveza())) {
			queryBuilder.append("AND UPPER(R.NPriveza) LIKE :nPriveza ");
		}
		if(reservationsManagementFilterData.getStatusRezervac() != null) {
			queryBuilder.append("AND R.statusRezervac = :statusRezervac ");
		}
		// The single category adds an equality test and may also add date clauses. Which date
		// column those clauses use depends on the category.
		if(!StringUtils.isBlank(reservationsManagementFilterData.getCategory())) {
			queryBuilder.append("AND R.category = :category ");
			appendQueryStringFromCategory(marinaProxy, queryBuilder, reservationsManagementFilterData);
		}
		// The list of categories is separate from the single category, and when both are set they
		// are combined with AND.
		if(!Utils.isNullOrEmpty(reservationsManagementFilterData.getCategories())) {
			queryBuilder.append("AND R.category IN :categories ");
		}
		// NVL counts a null length as 0. The range is half-open: with from 10 and to 15, a length
		// of 10 matches and 15 does not, and a null length matches only when the lower bound is 0
		// or less.
		if(reservationsManagementFilterData.getDolzinaOdFilter() != null) {
			queryBuilder.append("AND NVL(R.dolzina, 0) >= :dolzinaOdFilter ");
		}
		if(reservationsManagementFilterData.getDolzinaDoFilter() != null) {
			queryBuilder.append("AND NVL(R.dolzina, 0) < :dolzinaDoFilter ");
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getVrsta())) {
			queryBuilder.append("AND R.vrsta = :vrsta ");
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getNtip())) {
			queryBuilder.append("AND R.ntip = :ntip ");
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getNzastava())) {
			queryBuilder.append("AND R.nzastava = :nzastava ");
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getIdMember())) {
			queryBuilder.append("AND UPPER(R.idMember) LIKE :idMember ");
		}
		if(reservationsManagementFilterData.getNnlocationId() != null) {
			queryBuilder.append("AND R.nnlocationId = :nnlocationId ");
		}
		if(reservationsManagementFilterData.getrNnlocationId() != null) {
			queryBuilder.append("AND R.rNnlocationId = :rNnlocationId ");
		}
		// A true flag keeps contracts whose upper-cased status is in the open-status list, and
		// false keeps the rest. A null flag adds no status test.
		if(reservationsManagementFilterData.getPogodbeFilterData() != null 
				&& reservationsManagementFilterData.getPogodbeFilterData().getListOpenContracts() != null) {
			if(reservationsManagementFilterData.getPogodbeFilterData().getListOpenContracts()) {
				queryBuilder.append("AND UPPER(M.status) IN :openContractStatusList ");
			} else {
				queryBuilder.append("AND UPPER(M.status) NOT IN :openContractStatusList ");
			}
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Date filters are applied only through this path, so they take effect only when a category is
	 * set. The category text is trimmed and upper-cased with the caller's locale before it is
	 * turned into the enum.
	 */
	private void appendQueryStringFromCategory(MarinaProxy marinaProxy, StringBuilder queryBuilder, VReservationsManagement reservationsManagementFilterData) {
		ReservationsManagementCategoryType categoryType = 
				ReservationsManagementCategoryType.fromString(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), reservationsManagementFilterData.getCategory()));
		if(Objects.nonNull(reservationsManagementFilterData.getDateFromFilter())) {
			appendQueryForDateFromFilter(queryBuilder, categoryType, reservationsManagementFilterData);
		}
		if(Objects.nonNull(reservationsManagementFilterData.getDateToFilter())) {
			appendQueryForDateToFilter(queryBuilder, categoryType, reservationsManagementFilterData);
		}
	}
	
	/**
	 * For the four listed plan categories the lower bound applies to dateFrom, and for plan
	 * departure it applies to dateTo. Every other category appends nothing, and the binder then
	 * leaves the parameter unset.
	 */
	private void appendQueryForDateFromFilter(StringBuilder queryBuilder, 
			ReservationsManagementCategoryType categoryType, VReservationsManagement reservationsManagementFilterData) {
		switch(categoryType) {
		case PLAN_ARRIVAL:
		case PLAN_MOVE:
		case PLAN_EXIT:
		case PLAN_RETURN:
			queryBuilder.append("AND TRUNC(R.dateFrom) >= :dateFromFilter ");
			break;
		case PLAN_DEPARTURE:
			queryBuilder.append("AND TRUNC(R.dateTo) >= :dateFromFilter ");
			break;
		default:
			break;
		}
	}
	
	/**
	 * This mirrors the lower-bound method with <=, so the columns chosen for the two bounds always
	 * match.
	 */
	private void appendQueryForDateToFilter(StringBuilder queryBuilder, 
			ReservationsManagementCategoryType categoryType, VReservationsManagement reservationsManagementFilterData) {
		switch(categoryType) {
		case PLAN_ARRIVAL:
		case PLAN_MOVE:
		case PLAN_EXIT:
		case PLAN_RETURN:
			queryBuilder.append("AND TRUNC(R.dateFrom) <= :dateToFilter ");
			break;
		case PLAN_DEPARTURE:
			queryBuilder.append("AND TRUNC(R.dateTo) <= :dateToFilter ");
			break;
		default:
			break;
		}
	}
	
	/**
	 * Binds parameters for the clauses the builder wrote, using the same tests on the filter. JPA
	 * raises an error both for a parameter that is set but absent from the query and for one that
	 * is in the query but never set.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForReservationsManagement(MarinaProxy marinaProxy, Class<T> targetClass,
			VReservationsManagement reservationsManagementFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// With partial search on, text filters get a leading %, so they match anywhere instead of
		// only at the start. For example, " abc " becomes "%ABC%" instead of "ABC%".
		String startParam = "";
		if(settingsEJB.isDefaultPartialSearch(true)) {
			startParam = "%";
		}
		if(reservationsManagementFilterData.getIdRezervac() != null) {
			query.setParameter("idRezervac", reservationsManagementFilterData.getIdRezervac());
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getPlovilo())) {
			query.setParameter("plovilo", startParam + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),reservationsManagementFilterData.getPlovilo())+"%");
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getNaziv())) {
			query.setParameter("naziv", startParam + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), reservationsManagementFilterData.getNaziv())+"%");
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getNPriveza())) {
			// The berth number never gets the leading %, so it always matches from the first
			// character whatever the setting.
			query.setParameter("nPriveza", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), reservationsManagementFilterData.getNPriveza())+"%");
		}
		if(reservationsManagementFilterData.getStatusRezervac() != null) {
			query.setParameter("statusRezervac", reservationsManagementFilterData.getStatusRezervac());
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getCategory())) {
			query.setParameter("category", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), reservationsManagementFilterData.getCategory()));
		}
		// This checks the query text as well as the value, because the date clauses exist only for
		// some categories. Binding a name the query does not contain would make JPA throw.
		if(reservationsManagementFilterData.getDateFromFilter() != null && queryStr.contains(":dateFromFilter")) {
			// Midnight of the filter day is compared with TRUNC of the column, so any row on the
			// boundary day passes the inclusive test.
			query.setParameter("dateFromFilter", reservationsManagementFilterData.getDateFromFilter().atStartOfDay());
		}
		if(reservationsManagementFilterData.getDateToFilter() != null && queryStr.contains(":dateToFilter")) {
			query.setParameter("dateToFilter", reservationsManagementFilterData.getDateToFilter().atStartOfDay());
		}
		if(!Utils.isNullOrEmpty(reservationsManagementFilterData.getCategories())) {
			query.setParameter("categories", reservationsManagementFilterData.getCategories());
		}
		if(reservationsManagementFilterData.getDolzinaOdFilter() != null) {
			query.setParameter("dolzinaOdFilter", reservationsManagementFilterData.getDolzinaOdFilter());
		}
		if(reservationsManagementFilterData.getDolzinaDoFilter() != null) {
			query.setParameter("dolzinaDoFilter", reservationsManagementFilterData.getDolzinaDoFilter());
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getVrsta())) {
			query.setParameter("vrsta", reservationsManagementFilterData.getVrsta());
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getNtip())) {
			query.setParameter("ntip", reservationsManagementFilterData.getNtip());
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getNzastava())) {
			query.setParameter("nzastava", reservationsManagementFilterData.getNzastava());
		}
		if(!StringUtils.isBlank(reservationsManagementFilterData.getIdMember())) {
			query.setParameter("idMember", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), reservationsManagementFilterData.getIdMember())+"%");
		}
		if(reservationsManagementFilterData.getNnlocationId() != null) {
			query.setParameter("nnlocationId", reservationsManagementFilterData.getNnlocationId());
		}
		if(reservationsManagementFilterData.getrNnlocationId() != null) {
			query.setParameter("rNnlocationId", reservationsManagementFilterData.getrNnlocationId());
		}
		if(reservationsManagementFilterData.getPogodbeFilterData() != null 
				&& reservationsManagementFilterData.getPogodbeFilterData().getListOpenContracts() != null) {
			// One status list serves both branches, and only the IN versus NOT IN chosen by the
			// builder decides which side is kept.
			query.setParameter("openContractStatusList", NnstatpogType.OPEN_CONTRACT_STATUS_CODE_LIST);
		}
		return query;
	}
	
	/**
	 * When no sort is given, it falls back to dateFrom and then NPriveza, both flagged true. The
	 * id property is always passed to the helper together with the map.
	 */
	private String getReservationsManagementSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateFrom", true);
			defaultPropSortStates.put("NPriveza", true);
			return QueryUtils.createSortCriteria(entityPrefix, "VReservationsManagementId", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "VReservationsManagementId", propertiesSortStates);
		}
	}
	
	/**
	 * Returns one GroupByData per distinct value of the chosen property, holding that value and
	 * how many filtered rows share it.
	 */
	@Override
	public List<GroupByData> getGroupByDataFromReservationsManagementFilterData(MarinaProxy marinaProxy, VReservationsManagement reservationsManagementFilterData,
			String groupByValue, boolean orderDesc) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.common.data.GroupByData(");
		// groupByValue is written straight into the query as a property path, so it must be a
		// property of VReservationsManagement.
		queryBuilder.append("R.").append(groupByValue).append(", ");
		// The alias stevilo lets the ORDER BY at the end sort the groups by their counts.
		queryBuilder.append("COUNT(R) AS stevilo) ");
		// count=false with createSelectPart=false adds only the FROM and WHERE parts, so the
		// filter matches the list and count searches exactly.
		queryBuilder.append(createQueryStringWithoutSortConditionForReservationsManagement(marinaProxy, reservationsManagementFilterData, false, false));
		queryBuilder.append("GROUP BY R.").append(groupByValue).append(" ");
		queryBuilder.append("ORDER BY stevilo ").append(orderDesc ? "DESC" : "ASC");
		
		// The binder runs over the full string, so the category date parameters are set only if
		// the builder wrote them.
		TypedQuery<GroupByData> query = setParametersAndReturnQueryForReservationsManagement(marinaProxy, GroupByData.class, reservationsManagementFilterData, queryBuilder.toString());
		return query.getResultList();
	}
	
	/**
	 * Counts rows of the reservation view with the same builder and binder the list uses, and
	 * returns 0 when no result comes back.
	 */
	@Override
	public Long getReservationFilterResultsCount(MarinaProxy marinaProxy, VReservation reservationFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForReservation(marinaProxy, reservationFilterData, true, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForReservation(marinaProxy, Long.class, reservationFilterData, queryStr);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	/**
	 * Uses the same two-step paging as the management list, but keyed on the Long
	 * rezervacDetailId, so one row is one reservation detail.
	 */
	@Override
	public List<VReservation> getReservationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VReservation reservationFilterData, LinkedHashMap<String, Boolean> propertiesSortStates) {
		String sortCriteria = getReservationSortCriteria(marinaProxy, "R", propertiesSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForReservation(marinaProxy, reservationFilterData, false, true) + sortCriteria;
		// Both builder flags give "SELECT R.rezervacDetailId ..." followed by the sort clause.
		TypedQuery<Long> queryId = setParametersAndReturnQueryForReservation(marinaProxy, Long.class, reservationFilterData, queryIdStr);
		
		List<Long> idList;
		if(startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		if(idList.isEmpty()) {
			return Collections.emptyList();
		} else {
			String queryObjectStr = "SELECT R FROM VReservation R WHERE R.rezervacDetailId IN :idList " + sortCriteria;
			TypedQuery<VReservation> queryObject = em.createQuery(queryObjectStr, VReservation.class);
			queryObject.setParameter("idList", idList);
			List<VReservation> resultList = queryObject.getResultList();
			// The computed fields are filled only on the loaded page, so their cost grows with the
			// page size and not with the whole result.
			setCalcualtedValuesToReservationResultList(marinaProxy, reservationFilterData, resultList);
			return resultList;
		} 
	}

	/**
	 * Works like the management builder but writes reservation-view clauses. The date and category
	 * parts read the filter's reservation category type.
	 */
	private String createQueryStringWithoutSortConditionForReservation(MarinaProxy marinaProxy, VReservation reservationFilterData, boolean count,
			boolean createSelectPart) {
		StringBuilder queryBuilder = new StringBuilder();
		
		if(count) {
			if(createSelectPart) {
				queryBuilder.append("SELECT COUNT(R) ");
			}
			queryBuilder.append("FROM VReservation R ");
		} else {
			if(createSelectPart) {
				queryBuilder.append("SELECT R.rezervacDetailId ");
			}
			queryBuilder.append("FROM VReservation R ");
		}
		
		queryBuilder.append("WHERE R.rezervacDetailId IS NOT NULL ");
		
		if(Objects.nonNull(reservationFilterData.getIdRezervac())) {
			queryBuilder.append("AND R.idRezervac = :idRezervac ");
		}
		if(StringUtils.isNotBlank(reservationFilterData.getPlovilo())) {
			queryBuilder.append("AND UPPER(R.plovilo) LIKE :plovilo ");
		}
		if(StringUtils.isNotBlank(reservationFilterData.getOwner())) {
			queryBuilder.append("AND UPPER(R.owner) LIKE :owner ");
		}
		if(StringUtils.isNotBlank(reservationFilterData.getRezervacPrivezObjekt())) {
			queryBuilder.append("AND R.rezervacPrivezObjekt = :rezervacPrivezObjekt ");
		}
		// The area-code list tests the same column as the single object code, so both can apply at
		// once and must both hold.
		if(Utils.isNotNullOrEmpty(reservationFilterData.getReservationAreaCodes())) {
			queryBuilder.append("AND R.rezervacPrivezObjekt IN :reservationAreaCodes ");
		}
		if(StringUtils.isNotBlank(reservationFilterData.getRezervacPrivezKategorija())) {
			queryBuilder.append("AND R.rezervacPrivezKategorija = :rezervacPrivezKategorija ");
		}
		if(StringUtils.isNotBlank(reservationFilterData.getPrivez())) {
			queryBuilder.append("AND UPPER(R.privez) LIKE :privez ");
		}
		if(Objects.nonNull(reservationFilterData.getStatusRezervac())) {
			queryBuilder.append("AND R.statusRezervac = :statusRezervac ");
		}
		if(StringUtils.isNotBlank(reservationFilterData.getVrsta())) {
			queryBuilder.append("AND R.vrsta = :vrsta ");
		}
		if(StringUtils.isNotBlank(reservationFilterData.getNtip())) {
			queryBuilder.append("AND R.ntip = :ntip ");
		}
		if(StringUtils.isNotBlank(reservationFilterData.getNzastava())) {
			queryBuilder.append("AND R.nzastava = :nzastava ");
		}
		if(Objects.nonNull(reservationFilterData.getNnlocationId())) {
			queryBuilder.append("AND R.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(reservationFilterData.getRezervacDetailNnlocationId())) {
			queryBuilder.append("AND R.rezervacDetailNnlocationId = :rezervacDetailNnlocationId ");
		}
		if(Utils.isNotNullOrEmpty(reservationFilterData.getRezervacDetailIdPrivezList())) {
			queryBuilder.append("AND R.rezervacDetailIdPrivez IN :rezervacDetailIdPrivezList ");
		}
		// Only a value that reads as true adds the hourly='Y' test, and any other value leaves
		// hourly rows and the others alike.
		if(StringUtils.getBoolFromEngStr(reservationFilterData.getHourly())) {
			queryBuilder.append("AND R.hourly = 'Y' ");
		}
		// A date bound always adds a clause, because the default branch covers every category. The
		// binder can therefore bind dateFrom and dateTo whenever they are set, without checking
		// the query text.
		if(Objects.nonNull(reservationFilterData.getDateFrom())) {
			appendQueryForDateFrom(queryBuilder, reservationFilterData.getReservationCategoryType());
		}
		if(Objects.nonNull(reservationFilterData.getDateTo())) {
			appendQueryForDateTo(queryBuilder, reservationFilterData.getReservationCategoryType());
		}
		// The categories are combined as one group of alternatives. Each one is written without a
		// leading AND, and the group itself supplies the AND.
		if(Utils.isNotNullOrEmpty(reservationFilterData.getCategories())) {
			appendQueryBasedOnReservationCategories(queryBuilder, reservationFilterData.getCategories());
		}
		// The single-category clause is written with a leading AND and is combined with the
		// categories group above when both are set.
		if(StringUtils.isNotBlank(reservationFilterData.getCategory())) {
			appendQueryBasedOnReservationCategoryType(queryBuilder, reservationFilterData.getReservationCategoryType(), true);
		}
		if(Objects.nonNull(reservationFilterData.getTipRezervac())) {
			queryBuilder.append("AND R.tipRezervac = :tipRezervac");
		}
		
		return queryBuilder.toString();
	}
	
	/**
	 * Picks which date column the lower bound is compared with. Detail-based categories use the
	 * detail start, plan departure uses datumDo, departures use the calculated detail end, and
	 * every other category uses datumRezervacije.
	 */
	private void appendQueryForDateFrom(StringBuilder queryBuilder, ReservationsManagementCategoryType reservationCategoryType) {
		switch (reservationCategoryType) {
		case PLAN_MOVE:
		case PLAN_EXIT:
		case PLAN_RETURN:
		case ARRIVALS:
			queryBuilder.append("AND TRUNC(R.rezervacDetailDatumOd) >= :dateFrom ");
			break;
		case PLAN_DEPARTURE:
			queryBuilder.append("AND TRUNC(R.datumDo) >= :dateFrom ");
			break;	
		case DEPARTURES:
			queryBuilder.append("AND TRUNC(R.rezervacDetailCalcDateTo) >= :dateFrom ");
			break;
		default:
			queryBuilder.append("AND TRUNC(R.datumRezervacije) >= :dateFrom ");
			break;
		}
	}
	
	/**
	 * This mirrors the lower-bound method with <=, so both bounds always apply to the same column.
	 */
	private void appendQueryForDateTo(StringBuilder queryBuilder, ReservationsManagementCategoryType reservationCategoryType) {
		switch (reservationCategoryType) {
		case PLAN_MOVE:
		case PLAN_EXIT:
		case PLAN_RETURN:
		case ARRIVALS:
			queryBuilder.append("AND TRUNC(R.rezervacDetailDatumOd) <= :dateTo ");
			break;
		case PLAN_DEPARTURE:
			queryBuilder.append("AND TRUNC(R.datumDo) <= :dateTo ");
			break;
		case DEPARTURES:
			queryBuilder.append("AND TRUNC(R.rezervacDetailCalcDateTo) <= :dateTo ");
			break;
		default:
			queryBuilder.append("AND TRUNC(R.datumRezervacije) <= :dateTo ");
			break;
		}
	}
	
	/**
	 * For example, the categories [PLAN_EXIT, CURRENT_EXIT] produce "AND ((plan-exit conditions)
	 * OR (current-exit conditions)) ". Each entry is turned into the enum with fromString before
	 * it is written out.
	 */
	private void appendQueryBasedOnReservationCategories(StringBuilder queryBuilder, List<String> categories) {
		queryBuilder.append("AND (");
		for(int i = 0; i < categories.size(); i++) {
			if(i != 0) {
				queryBuilder.append(" OR ");
			}
			queryBuilder.append("(");
			appendQueryBasedOnReservationCategoryType(queryBuilder, ReservationsManagementCategoryType.fromString(categories.get(i)), false);
			queryBuilder.append(")");
		}
		queryBuilder.append(") ");
	}
	
	/**
	 * Sends each category to the method that writes its conditions. addAnd decides whether a
	 * leading AND is written, which the caller sets to false inside an OR group. Categories not
	 * listed append nothing.
	 */
	private void appendQueryBasedOnReservationCategoryType(StringBuilder queryBuilder, ReservationsManagementCategoryType reservationCategoryType, boolean addAnd) {
		switch (reservationCategoryType) {
		case ALARM_ARRIVAL:
			appendQueryForAlarmArrival(queryBuilder, addAnd);
			break;
		case ALARM_DEPARTURE:
			appendQueryForAlarmDeparture(queryBuilder, addAnd);
			break;
		case ALARM_MOVE:
			appendQueryForAlarmMove(queryBuilder, addAnd);
			break;
		case ALARM_EXIT:
			appendQueryForAlarmExit(queryBuilder, addAnd);
			break;
		case ALARM_RETURN:
			appendQueryForAlarmReturn(queryBuilder, addAnd);
			break;	
		case PLAN_ARRIVAL:
			appendQueryForPlanArrival(queryBuilder, addAnd);
			break;
		case PLAN_DEPARTURE:
			appendQueryForPlanDeparture(queryBuilder, addAnd);
			break;
		case PLAN_MOVE:
			appendQueryForPlanMove(queryBuilder, addAnd);
			break;
		case PLAN_EXIT:
			appendQueryForPlanExit(queryBuilder, addAnd);
			break;
		case PLAN_RETURN:
			appendQueryForPlanReturn(queryBuilder, addAnd);
			break;	
		case CURRENT_PRESENT:
			appendQueryForCurrentPresent(queryBuilder, addAnd);
			break;
		case CURRENT_EXIT:
			appendQueryForCurrentExit(queryBuilder, addAnd);
			break;
		case ARRIVALS:
			appendQueryForArrivals(queryBuilder, addAnd);
			break;
		case DEPARTURES:
			appendQueryForDepartures(queryBuilder, addAnd);
			break;	
		default:
			break;
		}
	}
	
	/**
	 * Matches rows whose datumRezervacije is before today and whose status is above 2. The row is
	 * left out when another Rezervac for the same boat (id above 0) with status 1 or 2 starts on
	 * an earlier day.
	 */
	private void appendQueryForAlarmArrival(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("TRUNC(R.datumRezervacije) < TRUNC(CURRENT_DATE) AND R.statusRezervac > 2 ");
		queryBuilder.append("AND NOT EXISTS (");
		queryBuilder.append("SELECT R2 FROM Rezervac R2 WHERE TRUNC(R2.datumRezervacije) < TRUNC(R.datumRezervacije) AND R2.idPlovila = R.idPlovila ");
		queryBuilder.append("AND R2.idPlovila > 0 AND R2.statusRezervac IN (1,2)");
		queryBuilder.append(") ");
	}
	
	/**
	 * Matches rows with status 1 or 2 whose datumDo is today or earlier. The row is left out when
	 * another Rezervac for the same boat, with status above 0, starts on the day this one ends.
	 */
	private void appendQueryForAlarmDeparture(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("TRUNC(R.datumDo) <= TRUNC(CURRENT_DATE) AND R.statusRezervac IN (1,2) ");
		queryBuilder.append("AND NOT EXISTS (");
		queryBuilder.append("SELECT R2 FROM Rezervac R2 WHERE TRUNC(R2.datumRezervacije) = TRUNC(R.datumDo) AND R2.idPlovila = R.idPlovila ");
		queryBuilder.append("AND R2.idPlovila > 0 AND R2.statusRezervac > 0");
		queryBuilder.append(") ");
	}
	
	/**
	 * Matches incomplete status-1 details of status-1 reservations that start today or earlier.
	 * Another detail of the same reservation must end that day and be complete with status 1.
	 */
	private void appendQueryForAlarmMove(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("R.statusRezervac = 1 AND R.rezervacDetailStatus = 1 ");
		queryBuilder.append("AND (R.rezervacDetailComplete IS NULL OR R.rezervacDetailComplete = 'N') AND TRUNC(R.rezervacDetailDatumOd) <= TRUNC(CURRENT_DATE) ");
		queryBuilder.append("AND EXISTS (");
		queryBuilder.append("SELECT D2 FROM RezervacDetail D2 WHERE D2.idRezervac = R.idRezervac AND TRUNC(D2.datumDo) = TRUNC(R.rezervacDetailDatumOd) ");
		queryBuilder.append("AND D2.statusRezervac = 1 AND D2.complete = 'Y'");
		queryBuilder.append(") ");
	}
	
	/**
	 * Identical to the move alarm except that the detail status here is 2 instead of 1.
	 */
	private void appendQueryForAlarmExit(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("R.statusRezervac = 1 AND R.rezervacDetailStatus = 2 ");
		queryBuilder.append("AND (R.rezervacDetailComplete IS NULL OR R.rezervacDetailComplete = 'N') AND TRUNC(R.rezervacDetailDatumOd) <= TRUNC(CURRENT_DATE) ");
		queryBuilder.append("AND EXISTS (");
		queryBuilder.append("SELECT D2 FROM RezervacDetail D2 WHERE D2.idRezervac = R.idRezervac AND TRUNC(D2.datumDo) = TRUNC(R.rezervacDetailDatumOd) ");
		queryBuilder.append("AND D2.statusRezervac = 1 AND D2.complete = 'Y'");
		queryBuilder.append(") ");
	}
	
	/**
	 * Matches incomplete status-1 details of status-2 reservations that started before today,
	 * which is a strict test unlike the move and exit alarms. A complete status-2 detail of the
	 * same reservation must end on that day.
	 */
	private void appendQueryForAlarmReturn(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("R.statusRezervac = 2 AND R.rezervacDetailStatus = 1 ");
		queryBuilder.append("AND (R.rezervacDetailComplete IS NULL OR R.rezervacDetailComplete = 'N') AND TRUNC(R.rezervacDetailDatumOd) < TRUNC(CURRENT_DATE) ");
		queryBuilder.append("AND EXISTS (");
		queryBuilder.append("SELECT D2 FROM RezervacDetail D2 WHERE D2.idRezervac = R.idRezervac AND TRUNC(D2.datumDo) = TRUNC(R.rezervacDetailDatumOd) ");
		queryBuilder.append("AND D2.statusRezervac = 2 AND D2.complete = 'Y'");
		queryBuilder.append(") ");
	}
	
	/**
	 * Matches reservations with status above 2 whose datumRezervacije is today or later. This is
	 * the complement of the arrival alarm's date test.
	 */
	private void appendQueryForPlanArrival(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("TRUNC(R.datumRezervacije) >= TRUNC(CURRENT_DATE) AND R.statusRezervac > 2 ");
	}
	
	/**
	 * Keeps rows ending today or later with status 1 or 2, or status 3 or 4 of kind 'RE'. A row is
	 * dropped when its datumDo equals the latest detail end for its berth and detail status and
	 * another Rezervac for the same boat, with status above 0, starts that day.
	 */
	private void appendQueryForPlanDeparture(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("TRUNC(R.datumDo) >= TRUNC(CURRENT_DATE) AND (R.statusRezervac IN (1, 2) OR (R.statusRezervac IN (3, 4) AND R.vrsta = 'RE')) ");
		queryBuilder.append("AND NOT EXISTS (");
		queryBuilder.append("SELECT R2 FROM Rezervac R2 WHERE TRUNC(R2.datumRezervacije) = TRUNC(R.datumDo) AND R2.idPlovila = R.idPlovila AND R2.idPlovila > 0 ");
		queryBuilder.append("AND R2.statusRezervac > 0 AND R.datumDo = (SELECT MAX(D2.datumDo) FROM RezervacDetail D2 ");
		queryBuilder.append("WHERE D2.idRezervac = R.idRezervac AND D2.idPrivez = R.rezervacDetailIdPrivez AND D2.statusRezervac = R.rezervacDetailStatus) ");
		queryBuilder.append(") ");
	}
	
	/**
	 * Matches incomplete status-1 details starting today or later. The row is left out when a
	 * status-2 detail of the same reservation ends on the day this one starts, which is the case
	 * plan return selects.
	 */
	private void appendQueryForPlanMove(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("TRUNC(R.rezervacDetailDatumOd) >= TRUNC(CURRENT_DATE) AND R.rezervacDetailStatus = 1 ");
		queryBuilder.append("AND (R.rezervacDetailComplete IS NULL OR R.rezervacDetailComplete = 'N') ");
		queryBuilder.append("AND NOT EXISTS (");
		queryBuilder.append("SELECT D2 FROM RezervacDetail D2 WHERE D2.idRezervac = R.idRezervac AND TRUNC(D2.datumDo) = TRUNC(R.rezervacDetailDatumOd) ");
		queryBuilder.append("AND D2.statusRezervac = 2");
		queryBuilder.append(") ");
	}
	
	/**
	 * Matches incomplete status-2 details starting today or later, without checking any
	 * neighbouring detail.
	 */
	private void appendQueryForPlanExit(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("TRUNC(R.rezervacDetailDatumOd) >= TRUNC(CURRENT_DATE) AND R.rezervacDetailStatus = 2 ");
		queryBuilder.append("AND (R.rezervacDetailComplete IS NULL OR R.rezervacDetailComplete = 'N') ");
	}
	
	/**
	 * Same as plan move, except that a status-2 detail ending on this detail's start day is
	 * required instead of forbidden. Together the two split the incomplete status-1 details that
	 * start from today on.
	 */
	private void appendQueryForPlanReturn(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("TRUNC(R.rezervacDetailDatumOd) >= TRUNC(CURRENT_DATE) AND R.rezervacDetailStatus = 1 ");
		queryBuilder.append("AND (R.rezervacDetailComplete IS NULL OR R.rezervacDetailComplete = 'N') ");
		queryBuilder.append("AND EXISTS (");
		queryBuilder.append("SELECT D2 FROM RezervacDetail D2 WHERE D2.idRezervac = R.idRezervac AND TRUNC(D2.datumDo) = TRUNC(R.rezervacDetailDatumOd) ");
		queryBuilder.append("AND D2.statusRezervac = 2");
		queryBuilder.append(") ");
	}
	
	/**
	 * Keeps, for status-1 reservations, only the detail whose start equals the latest start among
	 * that reservation's complete status-1 details. The result is at most one start date per
	 * reservation.
	 */
	private void appendQueryForCurrentPresent(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("R.statusRezervac = 1 AND R.rezervacDetailDatumOd = (");
		queryBuilder.append("SELECT MAX(D2.datumOd) FROM RezervacDetail D2 WHERE D2.idRezervac = R.idRezervac AND D2.statusRezervac = 1 AND D2.complete = 'Y' ");
		queryBuilder.append(") ");
	}
	
	/**
	 * The same rule as current present, applied to status 2 for both the reservation and its
	 * details.
	 */
	private void appendQueryForCurrentExit(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("R.statusRezervac = 2 AND R.rezervacDetailDatumOd = (");
		queryBuilder.append("SELECT MAX(D2.datumOd) FROM RezervacDetail D2 WHERE D2.idRezervac = R.idRezervac AND D2.statusRezervac = 2 AND D2.complete = 'Y' ");
		queryBuilder.append(") ");
	}
	
	/**
	 * Arrivals are the union of four cases, and each is wrapped in its own parentheses so its
	 * internal ANDs stay grouped inside the OR.
	 */
	private void appendQueryForArrivals(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("(");
		queryBuilder.append("(");
		appendQueryForTransitArrivals(queryBuilder);
		queryBuilder.append(")");
		queryBuilder.append(" OR ");
		queryBuilder.append("(");
		appendQueryForContractArrivals(queryBuilder);
		queryBuilder.append(")");
		queryBuilder.append(" OR ");
		queryBuilder.append("(");
		appendQueryForContractTempExitArrivals(queryBuilder);
		queryBuilder.append(")");
		queryBuilder.append(" OR ");
		queryBuilder.append("(");
		appendQueryForReservationArrivals(queryBuilder);
		queryBuilder.append(")");
		queryBuilder.append(") ");
	}
	
	/**
	 * Matches transit rows whose detail starts on the day of the reservation's earliest complete
	 * status-1 detail. The row is left out if the same boat has another view row with status 0 to
	 * 2 ending that day.
	 */
	private void appendQueryForTransitArrivals(StringBuilder queryBuilder) {
		queryBuilder.append("R.statusRezervac IN (0, 1, 2) AND R.vrsta = 'TR' ");
		queryBuilder.append("AND TRUNC(R.rezervacDetailDatumOd) = (");
		queryBuilder.append("SELECT TRUNC(MIN(RD.datumOd)) FROM RezervacDetail RD WHERE RD.idRezervac = R.idRezervac ");
		queryBuilder.append("AND RD.statusRezervac = 1 AND RD.complete = 'Y'");
		queryBuilder.append(") ");
		queryBuilder.append("AND NOT EXISTS (");
		queryBuilder.append("SELECT R2 FROM VReservation R2 WHERE R2.statusRezervac IN (0, 1, 2) AND R2.idPlovila = R.idPlovila ");
		queryBuilder.append("AND TRUNC(R2.rezervacDetailDatumDo) = TRUNC(R.rezervacDetailDatumOd)");
		queryBuilder.append(") ");
	}
	
	/**
	 * Identical to transit arrivals except for kind 'PO'.
	 */
	private void appendQueryForContractArrivals(StringBuilder queryBuilder) {
		queryBuilder.append("R.statusRezervac IN (0, 1, 2) AND R.vrsta = 'PO' ");
		queryBuilder.append("AND TRUNC(R.rezervacDetailDatumOd) = (");
		queryBuilder.append("SELECT TRUNC(MIN(RD.datumOd)) FROM RezervacDetail RD WHERE RD.idRezervac = R.idRezervac ");
		queryBuilder.append("AND RD.statusRezervac = 1 AND RD.complete = 'Y'");
		queryBuilder.append(") ");
		queryBuilder.append("AND NOT EXISTS (");
		queryBuilder.append("SELECT R2 FROM VReservation R2 WHERE R2.statusRezervac IN (0, 1, 2) AND R2.idPlovila = R.idPlovila ");
		queryBuilder.append("AND TRUNC(R2.rezervacDetailDatumDo) = TRUNC(R.rezervacDetailDatumOd)");
		queryBuilder.append(") ");
	}
	
	/**
	 * Matches status-2 'PO' rows whose detail starts on the day of the earliest incomplete
	 * status-1 detail. No neighbouring reservation is checked.
	 */
	private void appendQueryForContractTempExitArrivals(StringBuilder queryBuilder) {
		queryBuilder.append("R.statusRezervac = 2 AND R.vrsta = 'PO' ");
		queryBuilder.append("AND TRUNC(R.rezervacDetailDatumOd) = (");
		queryBuilder.append("SELECT TRUNC(MIN(RD.datumOd)) FROM RezervacDetail RD WHERE RD.idRezervac = R.idRezervac ");
		queryBuilder.append("AND RD.statusRezervac = 1 AND (RD.complete IS NULL OR RD.complete = 'N')");
		queryBuilder.append(") ");
	}
	
	/**
	 * Matches status 3 or 4 rows of kind 'RE' or 'PO' whose detail starts on the day of the
	 * earliest incomplete status-3 or status-4 detail. COALESCE counts a null complete value as
	 * 'N'.
	 */
	private void appendQueryForReservationArrivals(StringBuilder queryBuilder) {
		queryBuilder.append("R.statusRezervac IN (3, 4) AND R.vrsta IN ('RE', 'PO') ");
		queryBuilder.append("AND TRUNC(R.rezervacDetailDatumOd) = (");
		queryBuilder.append("SELECT TRUNC(MIN(RD.datumOd)) FROM RezervacDetail RD WHERE RD.idRezervac = R.idRezervac ");
		queryBuilder.append("AND RD.statusRezervac IN (3, 4) AND COALESCE(RD.complete, 'N') = 'N'");
		queryBuilder.append(") ");
	}
	
	/**
	 * Departures are the union of three cases, and unlike arrivals there is no temporary-exit
	 * case.
	 */
	private void appendQueryForDepartures(StringBuilder queryBuilder, boolean addAnd) {
		queryBuilder.append(addAnd ? "AND " : "");
		queryBuilder.append("(");
		queryBuilder.append("(");
		appendQueryForTransitDepartures(queryBuilder);
		queryBuilder.append(")");
		queryBuilder.append(" OR ");
		queryBuilder.append("(");
		appendQueryForContractDepartures(queryBuilder);
		queryBuilder.append(")");
		queryBuilder.append(" OR ");
		queryBuilder.append("(");
		appendQueryForReservationDepartures(queryBuilder);
		queryBuilder.append(")");
		queryBuilder.append(") ");
	}
	
	/**
	 * Matches transit rows whose detail starts on the day of the latest complete status-1 detail.
	 * The row is left out if the same boat has another view row with status 0 to 2 starting on the
	 * day this detail ends.
	 */
	private void appendQueryForTransitDepartures(StringBuilder queryBuilder) {
		queryBuilder.append("R.statusRezervac IN (0, 1, 2) AND R.vrsta = 'TR' ");
		queryBuilder.append("AND TRUNC(R.rezervacDetailDatumOd) = (");
		queryBuilder.append("SELECT TRUNC(MAX(RD.datumOd)) FROM RezervacDetail RD WHERE RD.idRezervac = R.idRezervac ");
		queryBuilder.append("AND RD.statusRezervac = 1 AND RD.complete = 'Y'");
		queryBuilder.append(") ");
		queryBuilder.append("AND NOT EXISTS (");
		queryBuilder.append("SELECT R2 FROM VReservation R2 WHERE R2.statusRezervac IN (0, 1, 2) AND R2.idPlovila = R.idPlovila ");
		queryBuilder.append("AND TRUNC(R2.rezervacDetailDatumOd) = TRUNC(R.rezervacDetailDatumDo)");
		queryBuilder.append(") ");
	}
	
	/**
	 * Identical to transit departures except for kind 'PO'.
	 */
	private void appendQueryForContractDepartures(StringBuilder queryBuilder) {
		queryBuilder.append("R.statusRezervac IN (0, 1, 2) AND R.vrsta = 'PO' ");
		queryBuilder.append("AND TRUNC(R.rezervacDetailDatumOd) = (");
		queryBuilder.append("SELECT TRUNC(MAX(RD.datumOd)) FROM RezervacDetail RD WHERE RD.idRezervac = R.idRezervac ");
		queryBuilder.append("AND RD.statusRezervac = 1 AND RD.complete = 'Y'");
		queryBuilder.append(") ");
		queryBuilder.append("AND NOT EXISTS (");
		queryBuilder.append("SELECT R2 FROM VReservation R2 WHERE R2.statusRezervac IN (0, 1, 2) AND R2.idPlovila = R.idPlovila ");
		queryBuilder.append("AND TRUNC(R2.rezervacDetailDatumOd) = TRUNC(R.rezervacDetailDatumDo)");
		queryBuilder.append(") ");
	}
	
	/**
	 * Matches status 3 or 4 rows of kind 'RE' only, on the latest incomplete detail with status 3
	 * or 4. Here 'PO' is not included, unlike the matching arrivals case.
	 */
	private void appendQueryForReservationDepartures(StringBuilder queryBuilder) {
		queryBuilder.append("R.statusRezervac IN (3, 4) AND R.vrsta = 'RE' ");
		queryBuilder.append("AND TRUNC(R.rezervacDetailDatumOd) = (");
		queryBuilder.append("SELECT TRUNC(MAX(RD.datumOd)) FROM RezervacDetail RD WHERE RD.idRezervac = R.idRezervac ");
		queryBuilder.append("AND RD.statusRezervac IN (3, 4) AND COALESCE(RD.complete, 'N') = 'N'");
		queryBuilder.append(") ");
	}
	
	/**
	 * Binds the reservation-view parameters using the same tests as its builder. Keeping the two
	 * in step is required, or JPA throws on a parameter that is missing or extra.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForReservation(MarinaProxy marinaProxy, Class<T> targetClass,
			VReservation reservationFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		String startParam = "";
		if(settingsEJB.isDefaultPartialSearch(false)) {
			startParam = "%";
		}
		if(Objects.nonNull(reservationFilterData.getIdRezervac())) {
			query.setParameter("idRezervac", reservationFilterData.getIdRezervac());
		}
		if(StringUtils.isNotBlank(reservationFilterData.getPlovilo())) {
			// Owner and boat text get the optional leading %, while the berth below always matches
			// as a prefix.
			query.setParameter("plovilo", startParam + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), reservationFilterData.getPlovilo()) + "%");
		}
		if(StringUtils.isNotBlank(reservationFilterData.getOwner())) {
			query.setParameter("owner", startParam + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), reservationFilterData.getOwner()) + "%");
		}
		if(StringUtils.isNotBlank(reservationFilterData.getRezervacPrivezObjekt())) {
			query.setParameter("rezervacPrivezObjekt", reservationFilterData.getRezervacPrivezObjekt());
		}
		if(Utils.isNotNullOrEmpty(reservationFilterData.getReservationAreaCodes())) {
			query.setParameter("reservationAreaCodes", reservationFilterData.getReservationAreaCodes());
		}
		if(StringUtils.isNotBlank(reservationFilterData.getRezervacPrivezKategorija())) {
			query.setParameter("rezervacPrivezKategorija", reservationFilterData.getRezervacPrivezKategorija());
		}
		if(StringUtils.isNotBlank(reservationFilterData.getPrivez())) {
			query.setParameter("privez", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), reservationFilterData.getPrivez()) + "%");
		}
		if(Objects.nonNull(reservationFilterData.getStatusRezervac())) {
			query.setParameter("statusRezervac", reservationFilterData.getStatusRezervac());
		}
		if(Objects.nonNull(reservationFilterData.getDateFrom())) {
			// The time part is dropped and midnight is used, so the value compares with the TRUNC
			// of each date column.
			query.setParameter("dateFrom", reservationFilterData.getDateFrom().toLocalDate().atStartOfDay());
		}
		if(Objects.nonNull(reservationFilterData.getDateTo())) {
			query.setParameter("dateTo", reservationFilterData.getDateTo().toLocalDate().atStartOfDay());
		}
		if(StringUtils.isNotBlank(reservationFilterData.getVrsta())) {
			query.setParameter("vrsta", reservationFilterData.getVrsta());
		}
		if(StringUtils.isNotBlank(reservationFilterData.getNtip())) {
			query.setParameter("ntip", reservationFilterData.getNtip());
		}
		if(StringUtils.isNotBlank(reservationFilterData.getNzastava())) {
			query.setParameter("nzastava", reservationFilterData.getNzastava());
		}
		if(Objects.nonNull(reservationFilterData.getNnlocationId())) {
			query.setParameter("nnlocationId", reservationFilterData.getNnlocationId());
		}
		if(Objects.nonNull(reservationFilterData.getRezervacDetailNnlocationId())) {
			query.setParameter("rezervacDetailNnlocationId", reservationFilterData.getRezervacDetailNnlocationId());
		}
		if(Utils.isNotNullOrEmpty(reservationFilterData.getRezervacDetailIdPrivezList())) {
			query.setParameter("rezervacDetailIdPrivezList", reservationFilterData.getRezervacDetailIdPrivezList());
		}
		if(Objects.nonNull(reservationFilterData.getTipRezervac())) {
			query.setParameter("tipRezervac", reservationFilterData.getTipRezervac());
		}
		return query;
	}
	
	/**
	 * When no sort is given, it falls back to the detail start and then the berth, both flagged
	 * true. rezervacDetailId is always passed to the helper.
	 */
	private String getReservationSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("rezervacDetailDatumOd", true);
			defaultPropSortStates.put("privez", true);
			return QueryUtils.createSortCriteria(entityPrefix, "rezervacDetailId", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "rezervacDetailId", propertiesSortStates);
		}
	}
	
	/**
	 * The database date is read once for all rows. Owner balances are loaded in a single batch
	 * only when the filter asks for them, and otherwise an empty list is used and the balance step
	 * is skipped.
	 */
	private void setCalcualtedValuesToReservationResultList(MarinaProxy marinaProxy, VReservation reservationFilterData, List<VReservation> reservations) {
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		List<VKupciBalance> ownerBalances = reservationFilterData.isCalculateOwnerBalance() 
				? getAllOwnerBalancesFromReservationResultList(marinaProxy, reservationFilterData, reservations) : Collections.emptyList();
		
		for(VReservation reservation : reservations) {
			calculateBoatInsuranceForReservation(reservation, currentDate);
			calculateDatesForReservation(reservation);
			if(reservationFilterData.isCalculateOwnerBalance()) {
				calculateOwnerBalanceForReservationFromOwnerBalances(reservation, ownerBalances);
			}
			// The service coverage check runs once per row and only for arrivals or departures
			// categories. It reads the filter's category, not the row's.
			if(reservationFilterData.getReservationCategoryType().isArrivalsOrDepartures()) {
				calculateFullyChargedInformationForReservation(marinaProxy, reservation);
			}
		}
	}
	
	/**
	 * A boat counts as insured when its insurance date is today or later by the database date. A
	 * null date gives false.
	 */
	private void calculateBoatInsuranceForReservation(VReservation reservation, LocalDate currentDate) {
		if(Objects.nonNull(reservation.getDatumZavarovanje()) 
				&& DateUtils.isLocalDateAfterOrEqualToAnotherLocalDate(reservation.getDatumZavarovanje(), currentDate)) {
			reservation.setBoatInsurance(true);
		} else {
			reservation.setBoatInsurance(false);
		}
	}
	
	/**
	 * For the arrival and departure alarm and plan categories, the displayed dates come from the
	 * reservation's own range. All other categories show the current detail's start and end.
	 */
	private void calculateDatesForReservation(VReservation reservation) {
		ReservationsManagementCategoryType reservationCategoryType =  reservation.getReservationCategoryType();
		switch (reservationCategoryType) {
		case ALARM_ARRIVAL:
		case ALARM_DEPARTURE:
		case PLAN_ARRIVAL:
		case PLAN_DEPARTURE:
			reservation.setDateFrom(reservation.getDatumRezervacije());
			reservation.setDateTo(reservation.getDatumDo());
			break;
		default:
			reservation.setDateFrom(reservation.getRezervacDetailDatumOd());
			reservation.setDateTo(reservation.getRezervacDetailDatumDo());
			break;
		}
	}
	
	/**
	 * Collects the distinct owner ids of the page and asks the balance bean for all their rows.
	 * The -1, -1 arguments follow the no-paging convention of this class's own list methods.
	 */
	private List<VKupciBalance> getAllOwnerBalancesFromReservationResultList(MarinaProxy marinaProxy,VReservation reservationFilterData, 
			List<VReservation> reservations) {
		List<Long> kupciIdList = reservations.stream().map(r -> r.getIdLastnika()).distinct().collect(Collectors.toList());
		VKupciBalance kupciBalanceFilterData = new VKupciBalance();
		kupciBalanceFilterData.setKupciIdList(kupciIdList);
		// The location filter is passed on only while the marina-locations module is on.
		// Otherwise, balances are fetched without a location.
		if(settingsEJB.isMarinaLocationsModule(false)) {
			kupciBalanceFilterData.setNnlocationId(reservationFilterData.getLocationFilter());
		}
		return ownerInvoiceEJB.getKupciBalanceFilterResultList(marinaProxy, -1, -1, kupciBalanceFilterData, null);
		
	}
	
	/**
	 * A missing or zero owner id sets the balance to zero. When no balance row is found for a real
	 * owner, the field is left unchanged.
	 */
	private void calculateOwnerBalanceForReservationFromOwnerBalances(VReservation reservation, List<VKupciBalance> ownerBalances) {
		if(NumberUtils.isEmptyOrZero(reservation.getIdLastnika())) {
			reservation.setSaldakontiSit(BigDecimal.ZERO);
			return;
		}
		// Takes the first balance row whose customer id equals the owner id. The list is searched
		// once for each reservation.
		Optional<VKupciBalance> ownerBalance = ownerBalances.stream().filter(ob -> NumberUtils.isEqualTo(ob.getKupciId(), reservation.getIdLastnika())).findFirst();
		if(ownerBalance.isPresent()) {
			reservation.setSaldakontiSit(ownerBalance.get().getSaldakontiSit());
		}
	}
	
	/**
	 * Asks the service bean whether the boat's charged services cover every day from the detail
	 * start to the calculated detail end.
	 */
	private void calculateFullyChargedInformationForReservation(MarinaProxy marinaProxy, VReservation reservation) {
		VStoritve serviceFilterData = getServiceFilterDataForChargesInReservationStay(reservation);
		boolean fullyCharged = servicesEJB.doServicesFromFilterCoverWholePeriod(marinaProxy, serviceFilterData, reservation.getRezervacDetailDatumOd().toLocalDate(),
				reservation.getRezervacDetailCalcDateTo().toLocalDate());
		reservation.setFullyCharged(fullyCharged);
	}
	
	/**
	 * Builds a service filter limited to this boat, owner and location and to the stay dates. It
	 * also turns on the departure-check flag, the invoiced-and-not-reversed flag and the separate
	 * handling of services with and without end dates.
	 */
	private VStoritve getServiceFilterDataForChargesInReservationStay(VReservation reservation) {
		VStoritve storitveFilterData = new VStoritve();
		storitveFilterData.setIdPlovila(reservation.getIdPlovila());
		storitveFilterData.setIdLastnika(reservation.getIdLastnika());
		storitveFilterData.setFilterServicesWithFilledAndEmptyEndDatesSeparately(true);
		storitveFilterData.setNnstomarDepartureCheck(YesNoKey.YES.engVal());
		storitveFilterData.setmStoritveInvoicedAndNotReversed(true);
		storitveFilterData.setNnlocationId(reservation.getNnlocationId());
		storitveFilterData.setDateFromFilter(reservation.getRezervacDetailDatumOd().toLocalDate());
		storitveFilterData.setDateToFilter(reservation.getRezervacDetailCalcDateTo().toLocalDate());
		return storitveFilterData;
	}

	/**
	 * Returns the first row of the named query for the reservation id, or null when there are
	 * none. The order comes from that named query.
	 */
	@Override
	public VReservation getFirstReservationByIdRezervac(Long idRezervac) {
		List<VReservation> reservations = getAllReservationsByIdRezervac(idRezervac);
		return reservations.isEmpty() ? null : reservations.get(0);
	}
	
	private List<VReservation> getAllReservationsByIdRezervac(Long idRezervac) {
		TypedQuery<VReservation> query = em.createNamedQuery("VReservation.getAllByIdRezervac", VReservation.class);
		query.setParameter("idRezervac", idRezervac);
		return query.getResultList();
	}

	/**
	 * A period needs both dates, the first not after the second, and a non-negative minimum
	 * duration.
	 */
	@Override
	public void checkAndInsertOrUpdateBookingPeriod(MarinaProxy marinaProxy, BookingPeriod bookingPeriod) throws IrmException {
		// The checks run in a fixed order: date from, date to, their order, then minimum duration.
		// Only the first failure is reported. Equal dates pass, since only a date to before the
		// date from is rejected.
		if (Objects.isNull(bookingPeriod.getDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if (Objects.isNull(bookingPeriod.getDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		if (bookingPeriod.getDateTo().isBefore(bookingPeriod.getDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("DATE_TO") + " < " + marinaProxy.getTranslation("DATE_FROM"));
		}
		// A null minimum duration is accepted, and so is 0. Only negative values are refused.
		if (Objects.nonNull(bookingPeriod.getMinDuration()) && bookingPeriod.getMinDuration() < 0) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_NOT_ALLOWED", marinaProxy.getTranslation("MINIMUM_DURATION")));
		}
		// A null id means the period is new and is inserted. Any set id sends it to update.
		if (Objects.isNull(bookingPeriod.getIdBookingPeriod())) {
			utilsEJB.insertEntity(marinaProxy, bookingPeriod);
		} else {
			utilsEJB.updateEntity(marinaProxy, bookingPeriod);
		}
	}

	/**
	 * Deletes the period with the given id through the utility bean, with no checks of its own.
	 */
	@Override
	public void deleteBookingPeriod(MarinaProxy marinaProxy, Long idBookingPeriod) {
		utilsEJB.deleteEntityById(marinaProxy, BookingPeriod.class, idBookingPeriod);
	}

	/**
	 * Counts booking periods with the same filter clauses as the list, through a builder and
	 * binder that share their tests.
	 */
	@Override
	public Long getBookingPeriodFilterResultsCount(MarinaProxy marinaProxy, VBookingPeriod vBookingPeriod) {
		return QueryUtils.getSingleResultOrNull(setParametersAndReturnQueryForBookingPeriod(Long.class, vBookingPeriod,
				createQueryStringWithoutSortConditionForBookingPeriod(vBookingPeriod, true)));
	}

	/**
	 * When no sort is given, it sorts by DATE_FROM flagged true, with idBookingPeriod passed to
	 * the helper. Paging is left to QueryUtils.getResultList with the given start and size.
	 */
	@Override
	public List<VBookingPeriod> getBookingPeriodFilterResultList(MarinaProxy marinaProxy, int startIndex, int pageSize,
			VBookingPeriod vBookingPeriod, LinkedHashMap<String, Boolean> sortFieldAttributeMap) {
		LinkedHashMap<String, Boolean> sortStates = sortFieldAttributeMap;
		if (Utils.isNullOrEmpty(sortStates)) {
			sortStates = new LinkedHashMap<>();
			sortStates.put(VBookingPeriod.DATE_FROM, true);
		}
		String queryStr = createQueryStringWithoutSortConditionForBookingPeriod(vBookingPeriod, false)
				+ QueryUtils.createSortCriteria("B", "idBookingPeriod", sortStates);
		return QueryUtils.getResultList(setParametersAndReturnQueryForBookingPeriod(VBookingPeriod.class, vBookingPeriod, queryStr), startIndex, pageSize);
	}

	/**
	 * Unlike the reservation builders, this one always writes its own SELECT. It returns either
	 * the count or the full view rows.
	 */
	private String createQueryStringWithoutSortConditionForBookingPeriod(VBookingPeriod filter, boolean count) {
		StringBuilder queryBuilder = new StringBuilder(count ? "SELECT COUNT(B) FROM VBookingPeriod B " : "SELECT B FROM VBookingPeriod B ");
		queryBuilder.append("WHERE B.idBookingPeriod IS NOT NULL ");
		if (Objects.nonNull(filter.getNnlocationId())) {
			// Periods with no location also match, so they apply to every location as well as the
			// one filtered on.
			queryBuilder.append("AND (B.nnlocationId IS NULL OR B.nnlocationId = :nnlocationId) ");
		}
		// Together with the next clause, this is an overlap test. A period from day 10 to day 20
		// matches a filter from day 15 to day 25 because 20 >= 15 and 10 <= 25.
		if (Objects.nonNull(filter.getDateFromFilter())) {
			queryBuilder.append("AND B.dateTo >= :dateFromFilter ");
		}
		if (Objects.nonNull(filter.getDateToFilter())) {
			queryBuilder.append("AND B.dateFrom <= :dateToFilter ");
		}
		if (StringUtils.isNotBlank(filter.getDockCode())) {
			queryBuilder.append("AND B.dockCode = :dockCode ");
		}
		if (Objects.nonNull(filter.getIdPrivez())) {
			queryBuilder.append("AND B.idPrivez = :idPrivez ");
		}
		if (StringUtils.isNotBlank(filter.getNotAvailable())) {
			queryBuilder.append("AND B.notAvailable = :notAvailable ");
		}
		return queryBuilder.toString();
	}

	/**
	 * The dates are bound as given, with no conversion to the start of the day, unlike the
	 * reservation binders.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForBookingPeriod(Class<T> targetClass, VBookingPeriod filter, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (Objects.nonNull(filter.getNnlocationId())) {
			query.setParameter("nnlocationId", filter.getNnlocationId());
		}
		if (Objects.nonNull(filter.getDateFromFilter())) {
			query.setParameter("dateFromFilter", filter.getDateFromFilter());
		}
		if (Objects.nonNull(filter.getDateToFilter())) {
			query.setParameter("dateToFilter", filter.getDateToFilter());
		}
		if (StringUtils.isNotBlank(filter.getDockCode())) {
			query.setParameter("dockCode", filter.getDockCode());
		}
		if (Objects.nonNull(filter.getIdPrivez())) {
			query.setParameter("idPrivez", filter.getIdPrivez());
		}
		if (StringUtils.isNotBlank(filter.getNotAvailable())) {
			query.setParameter("notAvailable", filter.getNotAvailable());
		}
		return query;
	}

	/**
	 * The earliest location-wide period (no pier, no berth) of the location that overlaps the
	 * dates.
	 */
	@Override
	public BookingPeriod getFirstBookingPeriodInDateRangeWithoutArea(Long idMarina, LocalDate dateFrom, LocalDate dateTo) {
		// Among the overlapping location-wide periods returned by the named query, it keeps the
		// one with the earliest start date. It returns null when there are none.
		return em.createNamedQuery(BookingPeriod.QUERY_NAME_GET_ALL_BY_LOCATION_AND_DATE_RANGE_WITHOUT_AREA, BookingPeriod.class)
				.setParameter("nnlocationId", idMarina).setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo)
				.getResultList().stream().min((a, b) -> a.getDateFrom().compareTo(b.getDateFrom())).orElse(null);
	}

	/**
	 * Returns every overlapping period that has an area, in the order the named query gives,
	 * without choosing one.
	 */
	@Override
	public List<BookingPeriod> getBookingPeriodsInDateRangeWithArea(Long idMarina, LocalDate dateFrom, LocalDate dateTo) {
		return em.createNamedQuery(BookingPeriod.QUERY_NAME_GET_ALL_BY_LOCATION_AND_DATE_RANGE_WITH_AREA, BookingPeriod.class)
				.setParameter("nnlocationId", idMarina).setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo).getResultList();
	}
}
