/*
 * Manages berth-owner records. It stores and soft-deletes BerthOwner entities, stamping each with
 * the acting user and the database clock, and answers filtered, paged and sorted searches over the
 * VBerthOwner view. Each search builds a JPQL string and binds its parameters in two separate
 * helpers that test the same filter fields, so the two must always change together. After a
 * search, each row gets the active BerthDimension that matches its length. Named queries serve
 * lookups by date range, berth, owner and type, and the validations report failures as
 * CheckException with messages translated through the MarinaProxy.
 */
package si.galsavo.mm.ejb.nnprivez;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BerthDimension;
import si.galsavo.mm.entities.BerthOwner;
import si.galsavo.mm.entities.BerthOwnerType;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class BerthOwnerEJB implements BerthOwnerEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private BerthDimensionEJBLocal berthDimensionEJB;

	@Override
	public Long insertBerthOwner(MarinaProxy marinaProxy, BerthOwner berthOwner) {
		// Creation audit fields use the proxy user, or the default from CommonUtils, and the
		// database clock rather than the JVM clock. The returned id is whatever insertEntity has
		// left on the entity.
		berthOwner.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		berthOwner.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, berthOwner);
		return berthOwner.getId();
	}

	@Override
	public void updateBerthOwner(MarinaProxy marinaProxy, BerthOwner berthOwner) {
		// Every update path, including soft delete, passes through here, so the change user and
		// date are always refreshed before the entity is stored.
		berthOwner.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		berthOwner.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, berthOwner);
	}
	
	@Override
	public void markBerthOwnerAsDeleted(MarinaProxy marinaProxy, Long id) {
		// This is a soft delete: an unknown id is ignored silently, and an existing row only gets
		// the DELETED status code, saved via updateBerthOwner so the change audit fields are
		// stamped too.
		BerthOwner berthOwner = utilsEJB.findEntity(BerthOwner.class, id);
		if (berthOwner == null) {
			return;
		}
		
		berthOwner.setStatus(BerthOwner.Status.DELETED.getCode());
		updateBerthOwner(marinaProxy, berthOwner);
	}
	
	@Override
	public Long getBerthOwnerFilterResultsCount(MarinaProxy marinaProxy, VBerthOwner berthOwnerFilterData) {
		// The count reuses the same filter builder with count=true and adds no ORDER BY. The
		// result can be null if getSingleResultOrNull finds nothing.
		String queryStr = createQueryStringWithoutSortConditionForBerthOwner(berthOwnerFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForBerthOwner(marinaProxy, Long.class, berthOwnerFilterData, queryStr);
		
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<VBerthOwner> getBerthOwnerFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VBerthOwner berthOwnerFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The sort clause is appended after the filter conditions, and the "V" prefix must match
		// the alias used in the query string.
		String sortCriteria = getBerthOwnerSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForBerthOwner(berthOwnerFilterData, false) + sortCriteria;
		TypedQuery<VBerthOwner> query = setParametersAndReturnQueryForBerthOwner(marinaProxy, VBerthOwner.class, berthOwnerFilterData, queryIdStr);

		List<VBerthOwner> resultList;
		// Only the pair -1/-1 disables paging; any other values, including a single -1, go
		// straight to setFirstResult and setMaxResults.
		if(startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		}else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		// Berth dimensions are not part of the view query, so they are attached to the fetched
		// rows in memory afterwards.
		setCalculatedValuesToBerthOwnerResultList(resultList);
		
		return resultList;
	}
	
	/**
	 * Active dimensions are loaded once per call. Each row gets the first dimension, in list
	 * order, whose range dimensionFrom to dimensionTo contains nnprivezDolzina, with both bounds
	 * inclusive. For example, a length of 12 with ranges 10–12 and 12–14 gets 10–12. Rows with a
	 * null length, or with no matching range, get null.
	 */
	private void setCalculatedValuesToBerthOwnerResultList(List<VBerthOwner> berthOwnerResultList) {
		List<BerthDimension> berthDimensions = berthDimensionEJB.getAllActiveBerthDimensions();
		for (VBerthOwner berthOwner : berthOwnerResultList) {
			Predicate<BerthDimension> lengthPredicate = bd -> Objects.nonNull(berthOwner.getNnprivezDolzina())
					&& NumberUtils.isBiggerThanOrEqualTo(berthOwner.getNnprivezDolzina(), bd.getDimensionFrom())
					&& NumberUtils.isSmallerThanOrEqualTo(berthOwner.getNnprivezDolzina(), bd.getDimensionTo());
			BerthDimension berthDimension = berthDimensions.stream().filter(lengthPredicate).findFirst().orElse(null);
			berthOwner.setBerthDimension(berthDimension);
		}
	}
	
	/**
	 * The condition "V.id IS NOT NULL" is always true and serves only as an anchor, so every
	 * optional filter can start with AND. Each clause must use the same condition as its
	 * setParameter counterpart; otherwise JPA fails on an unbound or unknown parameter.
	 */
	private String createQueryStringWithoutSortConditionForBerthOwner(VBerthOwner berthOwnerFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(V) FROM VBerthOwner V ");
		}else {
			queryBuilder.append("SELECT V FROM VBerthOwner V ");
		}
		queryBuilder.append("WHERE V.id IS NOT NULL ");
		
		if(Objects.nonNull(berthOwnerFilterData.getIdLastnika())){
			queryBuilder.append("AND V.idLastnika = :idLastnika ");
		}
		if(Objects.nonNull(berthOwnerFilterData.getIdPrivez())){
			queryBuilder.append("AND V.idPrivez = :idPrivez ");
		}
		if(Objects.nonNull(berthOwnerFilterData.getNnlocationId())){
			queryBuilder.append("AND V.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(berthOwnerFilterData.getType())){
			queryBuilder.append("AND V.type = :type ");
		}
		// Together with the next check, this is an overlap test: a row is kept when its own period
		// intersects the filter period. A row that ends before the filter start, or starts after
		// the filter end, is dropped.
		if (Objects.nonNull(berthOwnerFilterData.getDateFrom())) {
			queryBuilder.append("AND V.dateTo >= :dateFrom ");
		}
		if (Objects.nonNull(berthOwnerFilterData.getDateTo())) {
			queryBuilder.append("AND V.dateFrom <= :dateTo ");
		}
		if (Objects.nonNull(berthOwnerFilterData.getStatus())) {
			queryBuilder.append("AND V.status = :status ");
		}
		// String filters use isNotBlank, so a blank value means no filter rather than a match on
		// an empty value.
		if (StringUtils.isNotBlank(berthOwnerFilterData.getNnpomolSifra())) {
			queryBuilder.append("AND V.nnpomolSifra = :nnpomolSifra ");
		}
		if (StringUtils.isNotBlank(berthOwnerFilterData.getNnprivezObjekt())) {
			queryBuilder.append("AND V.nnprivezObjekt = :nnprivezObjekt ");
		}
		if (StringUtils.isNotBlank(berthOwnerFilterData.getNnprivezNPriveza())) {
			// This is a case-insensitive prefix match; the upper-cased pattern ending in "%" is
			// built where the parameter is bound.
			queryBuilder.append("AND UPPER(V.nnprivezNPriveza) LIKE :nnprivezNPriveza ");
		}

		return queryBuilder.toString();
	}
	
	/**
	 * Binds exactly the parameters that the builder added to queryStr, under the same null and
	 * blank conditions. The type argument picks either the Long count or the VBerthOwner row
	 * result.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForBerthOwner(MarinaProxy marinaProxy, Class<T> targetClass, VBerthOwner berthOwnerFilterData,
			String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);

		if(Objects.nonNull(berthOwnerFilterData.getIdLastnika())){
			query.setParameter("idLastnika", berthOwnerFilterData.getIdLastnika());
		}
		if(Objects.nonNull(berthOwnerFilterData.getIdPrivez())){
			query.setParameter("idPrivez", berthOwnerFilterData.getIdPrivez());
		}
		if(Objects.nonNull(berthOwnerFilterData.getNnlocationId())){
			query.setParameter("nnlocationId", berthOwnerFilterData.getNnlocationId());
		}
		if(Objects.nonNull(berthOwnerFilterData.getType())){
			query.setParameter("type", berthOwnerFilterData.getType());
		}
		if (Objects.nonNull(berthOwnerFilterData.getDateFrom())) {
			query.setParameter("dateFrom", berthOwnerFilterData.getDateFrom());
		}
		if (Objects.nonNull(berthOwnerFilterData.getDateTo())) {
			query.setParameter("dateTo", berthOwnerFilterData.getDateTo());
		}
		if(Objects.nonNull(berthOwnerFilterData.getStatus())) {
			query.setParameter("status", berthOwnerFilterData.getStatus());
		}
		if (StringUtils.isNotBlank(berthOwnerFilterData.getNnpomolSifra())) {
			query.setParameter("nnpomolSifra", berthOwnerFilterData.getNnpomolSifra());
		}
		if (StringUtils.isNotBlank(berthOwnerFilterData.getNnprivezObjekt())) {
			query.setParameter("nnprivezObjekt", berthOwnerFilterData.getNnprivezObjekt());
		}
		if (StringUtils.isNotBlank(berthOwnerFilterData.getNnprivezNPriveza())) {
			// The text is trimmed and upper-cased with the proxy locale, then "%" is appended; for
			// example, " ab " becomes "AB%", which matches any berth number starting with AB.
			query.setParameter("nnprivezNPriveza", new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					berthOwnerFilterData.getNnprivezNPriveza())).append("%").toString());
		}
		
		return query;
	}
	
	private String getBerthOwnerSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to a single entry, dateFrom mapped to false. The
		// meaning of the flags and of the "id" argument is settled inside
		// QueryUtils.createSortCriteria.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("dateFrom", false);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		}
		
		return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateBerthOwner(MarinaProxy marinaProxy, BerthOwner berthOwner) throws CheckException {
		// Validation runs before any write, so a failing check leaves nothing stored. A null id
		// means insert; any other id means update.
		checkBerthOwner(marinaProxy, berthOwner);
		if (berthOwner.getId() == null) {
			insertBerthOwner(marinaProxy, berthOwner);
		} else {
			updateBerthOwner(marinaProxy, berthOwner);
		}
	}
	
	/**
	 * Only presence is checked, in the fixed order owner, berth, type, date from, date to. The
	 * first missing field raises a CheckException whose message names that field through its
	 * translation key.
	 */
	public void checkBerthOwner(MarinaProxy marinaProxy, BerthOwner berthOwner) throws CheckException {
		if (berthOwner.getIdLastnika() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS"))); 		
		}
		if (berthOwner.getIdPrivez() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("BERTH_NS")));
		}
		if (berthOwner.getType() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS"))); 		
		}
		if (berthOwner.getDateFrom() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM"))); 		
		}
		if (berthOwner.getDateTo() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO"))); 		
		}
	}

	@Override
	public List<BerthOwner> getAllActiveBerthOwnersByDateRange(LocalDate dateFrom, LocalDate dateTo) {
		TypedQuery<BerthOwner> query = em.createNamedQuery("BerthOwner.getAllActiveByDateRange", BerthOwner.class);
		query.setParameter("dateFrom", dateFrom);	
		query.setParameter("dateTo", dateTo);	
		return query.getResultList();
	}
	
	@Override
	public List<BerthOwner> getAllActiveBerthOwnersByIdPrivezListAndTypeListAndDateRange(List<Long> idPrivezList, List<Long> typeList, LocalDate dateFrom, LocalDate dateTo) {
		// A null or empty berth list returns an immutable empty list without touching the
		// database; typeList and the dates are passed through unchecked.
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		
		TypedQuery<BerthOwner> query = em.createNamedQuery("BerthOwner.getAllActiveByIdPrivezListAndTypeListAndDateRange", BerthOwner.class);
		query.setParameter("idPrivezList", idPrivezList);	
		query.setParameter("typeList", typeList);
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}
	
	@Override
	public List<BerthOwner> getAllActiveBerthOwnersByIdPrivezAndDate(Long idPrivez, LocalDate date) {
		TypedQuery<BerthOwner> query = em.createNamedQuery("BerthOwner.getAllActiveByIdPrivezAndDate", BerthOwner.class);
		query.setParameter("idPrivez", idPrivez);	
		query.setParameter("date", date);
		return query.getResultList();
	}

	/**
	 * Priority is decided in list order. For example, [PRIVATE_RENTAL A, other B, OWNER_OCCUPIED
	 * C] returns C, and [other B, PRIVATE_RENTAL A] returns A. An empty list returns null, while a
	 * null list throws NullPointerException in the first loop. No query is run.
	 */
	@Override
	public BerthOwner getFirstBerthOwnerFromListByPriority(List<BerthOwner> berthOwnerList) {
		// get OWNER_OCCUPIED berth owner first or PRIVATE_RENTAL if OWNER_OCCUPIED doesnt exist
		for (BerthOwner berthOwner : berthOwnerList) {
			if (NumberUtils.isEqualTo(berthOwner.getType(), BerthOwnerType.Type.OWNER_OCCUPIED.getCode())) {
				return berthOwner;
			}
		}
		for (BerthOwner berthOwner : berthOwnerList) {
			if (NumberUtils.isEqualTo(berthOwner.getType(), BerthOwnerType.Type.PRIVATE_RENTAL.getCode())) {
				return berthOwner;
			}
		}
		// otherwise return the first one, if any
		return Utils.isNotNullOrEmpty(berthOwnerList) ? berthOwnerList.get(0) : null;
	}
	
	@Override
	public List<VBerthOwner> getAllActiveBerthOwnersByIdPrivezAndDateRange(List<Long> idPrivezList, LocalDate dateFrom, LocalDate dateTo) {
		// Same guard as above: with no berth ids, the method returns an immutable empty list and
		// runs no query.
		if (Utils.isNullOrEmpty(idPrivezList)) {
			return Collections.emptyList();
		}
		
		TypedQuery<VBerthOwner> query = em.createNamedQuery("BerthOwner.getAllActiveByIdPrivezListAndDateRange", VBerthOwner.class);
		query.setParameter("idPrivezList", idPrivezList);	
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}

	@Override
	public List<VBerthOwner> getAllActiveBerthOwnersByIdLastnikaList(List<Long> idLastnikaList) {
		// A null or empty owner list returns an immutable empty list and runs no query.
		if (Utils.isNullOrEmpty(idLastnikaList)) {
			return Collections.emptyList();
		}
		
		TypedQuery<VBerthOwner> query = em.createNamedQuery("VBerthOwner.getAllActiveByIdLastnikaList", VBerthOwner.class);
		query.setParameter("idLastnikaList", idLastnikaList);	
		return query.getResultList();
	}

	@Override
	public VBerthOwner getLastActiveBerthOwnerByTypeForOwner(BerthOwnerType.Type berthOwnerType, Long idLastnika) {
		// Which row counts as "last" depends on the ordering in the named query; only its first
		// row is returned, or null if there is none.
		TypedQuery<VBerthOwner> query = em.createNamedQuery("VBerthOwner.getLastActiveByTypeAndIdLastnika", VBerthOwner.class);
		query.setParameter("type", berthOwnerType.getCode());	
		query.setParameter("idLastnika", idLastnika);	
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public VBerthOwner getLastActiveBerthOwnerByTypeForBerth(BerthOwnerType.Type berthOwnerType, Long idPrivez) {
		TypedQuery<VBerthOwner> query = em.createNamedQuery("VBerthOwner.getLastActiveByTypeAndIdPrivez", VBerthOwner.class);
		query.setParameter("type", berthOwnerType.getCode());	
		query.setParameter("idPrivez", idPrivez);	
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	@Override
	public void checkIfOwnerIsBerthOwnerInDateRange(MarinaProxy marinaProxy, Long idLastnika, List<Long> idPrivezList, LocalDate dateFrom, LocalDate dateTo) throws CheckException {
		// If the owner, either date, or a usable berth id is missing, the check passes without
		// querying.
		if(idLastnika == null || Utils.isNullOrEmptyOrFullOfNulls(idPrivezList) || dateFrom == null || dateTo == null) {
			return;
		}

		// Only OWNER_OCCUPIED records for the given berths and period are fetched. If there are
		// none, anyone may pass.
		List<BerthOwner> activeBerthOwners = getAllActiveBerthOwnersByIdPrivezListAndTypeListAndDateRange(idPrivezList, Arrays.asList(BerthOwnerType.Type.OWNER_OCCUPIED.getCode()), dateFrom, dateTo);
		if(!Utils.isNullOrEmpty(activeBerthOwners)) {
			// The check fails only when such records exist and none of them belongs to idLastnika.
			// For example, if the occupied holder is owner 7 and owner 5 is checked, owner 5's
			// name appears in the error. If the Kupci row for idLastnika cannot be found, the
			// check passes silently.
			if(!activeBerthOwners.stream().anyMatch(bo -> NumberUtils.isEqualTo(bo.getIdLastnika(), idLastnika))) {
				Kupci kupci = utilsEJB.findEntity(Kupci.class, idLastnika);
				if(kupci == null) {
					return;
				}
				throw new CheckException(marinaProxy.getTranslation("OWNER_IS_NOT_BERTH_OWNER", 
						CommonUtils.getOwnerFromNameAndSurname(kupci.getIme(), kupci.getPriimek())));
			}
		}
	}
}
