/*
 * Manages Nndvigal records, which the code treats as lifts, and the LiftOperator rows linking them
 * to Nuser users. It covers insert, update and delete, filtered counting and paging, and picking
 * lifts for online booking. Filtered reads build a JPQL string from whichever filter fields are
 * set, then bind parameters under the same conditions, so the two helpers must stay in step.
 * Listing runs in two steps: fetch one page of sifra codes, then load those entities with the same
 * sort. Writes go through the injected utilities bean.
 */
package si.galsavo.mm.ejb.najave;

import java.math.BigDecimal;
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

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.LiftOperator;
import si.galsavo.mm.entities.Nndvigal;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class LiftEJB implements LiftEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertNndvigal(MarinaProxy marinaProxy, Nndvigal nndvigal) {
		setDefaultNndvigalValues(nndvigal);
		utilsEJB.insertEntity(marinaProxy, nndvigal);
	}
	
	/**
	 * The id is only assigned when getId_2() returns null. A missing maximum counts as zero, so an
	 * empty table gives id 1, and a stored maximum of 41 gives 42.
	 */
	private void setDefaultNndvigalValues(Nndvigal nndvigal) {
		if(Objects.isNull(nndvigal.getId_2())) {
			Long maxId = getMaxId();
			nndvigal.setId(NumberUtils.zeroIfNull(maxId) + 1L);
		}
	}
	
	private Long getMaxId() {
		TypedQuery<Long> query = em.createNamedQuery("Nndvigal.getMaxId", Long.class);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public void updateNndvigal(MarinaProxy marinaProxy, Nndvigal nndvigal) {
		utilsEJB.updateEntity(marinaProxy, nndvigal);		
	}
	
	@Override
	public void deleteNndvigal(MarinaProxy marinaProxy, String sifra) {
		// The sifra code is used as the lookup key, so deleting an unknown code does nothing.
		Nndvigal nndvigal = utilsEJB.findEntity(Nndvigal.class, sifra);
		if(Objects.nonNull(nndvigal)) {
			utilsEJB.deleteEntity(marinaProxy, nndvigal);
		}
	}

	@Override
	public Long getNndvigalFilterResultsCount(MarinaProxy marinaProxy, Nndvigal nndvigalFilterData) {
		// Uses the same WHERE clause as the list query but without sorting or paging, so it
		// returns the total number of matching rows.
		String queryStr = createQueryStringWithoutSortConditionForNndvigal(nndvigalFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNndvigal(marinaProxy, Long.class, nndvigalFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<Nndvigal> getNndvigalFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Nndvigal nndvigalFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "N" must match the alias used in both queries, because the same sort string
		// is appended to each of them.
		String sortCriteria = getNndvigalSortCriteria(marinaProxy, "N", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNndvigal(nndvigalFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForNndvigal(marinaProxy, String.class, nndvigalFilterData, queryIdStr);
		List<String> idList;
		// Passing -1 for both arguments turns paging off; the internal lookups below rely on this
		// to get every match.
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		}else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();	
		}
		// Returning early avoids running the second query with an empty IN list.
		if(idList.isEmpty()){
			return Collections.emptyList();
		}
		// Paging is applied to the plain code projection, and full entities are then loaded for
		// just that page. The sort string is repeated here because IN alone does not keep the
		// order of the first query.
		String queryObjectStr = " SELECT N FROM Nndvigal N WHERE N.sifra IN :idList " + sortCriteria;
		TypedQuery<Nndvigal> queryObject = em.createQuery(queryObjectStr, Nndvigal.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}
	
	/**
	 * The count flag only switches the SELECT clause. The always-true "sifra IS NOT NULL"
	 * condition lets every optional filter start with AND.
	 */
	private String createQueryStringWithoutSortConditionForNndvigal(Nndvigal nndvigalFilterData, boolean count){
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(N) FROM Nndvigal N ");
		}else{
			queryBuilder.append("SELECT N.sifra FROM Nndvigal N ");
		}
		queryBuilder.append("WHERE N.sifra IS NOT NULL ");
		if(Objects.nonNull(nndvigalFilterData.getNnlocationId())){
			// When the location may be empty, rows with no location also match, not just rows at
			// the requested one.
			if(Utils.getPrimitiveFromBoolean(nndvigalFilterData.getLocationCanBeEmpty())){
				queryBuilder.append("AND (N.nnlocationId IS NULL OR N.nnlocationId = :nnlocationId) ");	
			}else{
				queryBuilder.append("AND N.nnlocationId = :nnlocationId ");
			}
		}
		if(StringUtils.isNotBlank(nndvigalFilterData.getPlannerType())) {
			// When the planner type may be empty, rows with no type or rows flagged
			// visibleForAllPlannerTypes = 'Y' also match. The same flag governs the plannerTypes
			// list below, and both filters are combined with AND if both are set.
			if(Utils.getPrimitiveFromBoolean(nndvigalFilterData.getPlannerTypeCanBeEmpty())) {
				queryBuilder.append("AND (N.plannerType IS NULL OR N.visibleForAllPlannerTypes = 'Y' OR N.plannerType = :plannerType) ");
			}else {
				queryBuilder.append("AND N.plannerType = :plannerType ");
			}
		}
		if(Utils.isNotNullOrEmpty(nndvigalFilterData.getPlannerTypes())) {
			if(Utils.getPrimitiveFromBoolean(nndvigalFilterData.getPlannerTypeCanBeEmpty())) {
				queryBuilder.append("AND (N.plannerType IS NULL OR N.visibleForAllPlannerTypes = 'Y' OR N.plannerType IN :plannerTypes) ");
			}else {
				queryBuilder.append("AND N.plannerType IN :plannerTypes ");
			}
		}
		if(StringUtils.isNotBlank(nndvigalFilterData.getOpis())){
			// Case-insensitive prefix match. For example, the input " crane" is bound as "CRANE%".
			queryBuilder.append("AND UPPER(N.opis) LIKE :opis ");
		}
		if(Objects.nonNull(nndvigalFilterData.getMinNosilnost())){
			queryBuilder.append("AND COALESCE(N.nosilnost) >= :minNosilnost ");
		}
		// The string is parsed as an English yes/no value. Only a true value adds this condition,
		// and it needs no bound parameter.
		if(StringUtils.getBoolFromEngStr(nndvigalFilterData.getOnlineBooking())){
			queryBuilder.append("AND N.onlineBooking = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNndvigal(MarinaProxy marinaProxy, Class<T> targetClass, Nndvigal nndvigalFilterData,
			String queryStr){
		// Every guard here must repeat the matching clause test in the string builder. Binding a
		// name the query lacks, or leaving one of its parameters unbound, makes the query fail.
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(nndvigalFilterData.getNnlocationId())){
			query.setParameter("nnlocationId", nndvigalFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(nndvigalFilterData.getPlannerType())){
			query.setParameter("plannerType", nndvigalFilterData.getPlannerType());
		}
		if(Utils.isNotNullOrEmpty(nndvigalFilterData.getPlannerTypes())){
			query.setParameter("plannerTypes", nndvigalFilterData.getPlannerTypes());
		}
		if(StringUtils.isNotBlank(nndvigalFilterData.getOpis())){
			String value = StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nndvigalFilterData.getOpis()) + "%";
			query.setParameter("opis", value);
		}
		if(Objects.nonNull(nndvigalFilterData.getMinNosilnost())){
			query.setParameter("minNosilnost", nndvigalFilterData.getMinNosilnost());
		}
		return query;
	}
	
	private String getNndvigalSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates){
		// With no sort states given, results are ordered by opis. "sifra" is passed along to the
		// sort helper in both cases.
		if(Utils.isNullOrEmpty(propertiesSortStates)){
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}else{
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
		}
	}
	
	@Override
	public void checkAndInsertOrUpdateNndvigal(MarinaProxy marinaProxy, Nndvigal nndvigal, boolean insert) throws CheckException {
		// Validation runs before any write, so a CheckException leaves the database untouched.
		checkNndvigal(marinaProxy, nndvigal, insert);
		if(insert){
			insertNndvigal(marinaProxy, nndvigal);
		} else{
			updateNndvigal(marinaProxy, nndvigal);
		}
		// A null operator list leaves existing links alone, whereas an empty list removes all of
		// them through the sync below.
		if(Objects.nonNull(nndvigal.getLiftOperators())) {
			insertOrUpdateLiftOperators(marinaProxy, nndvigal, nndvigal.getLiftOperators());
		}
	}

	private void checkNndvigal(MarinaProxy marinaProxy, Nndvigal nndvigal, boolean insert) throws CheckException {
		if(StringUtils.isBlank(nndvigal.getSifra())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(nndvigal.getOpis())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		if(insert && Objects.nonNull(utilsEJB.findEntity(Nndvigal.class, nndvigal.getSifra()))){
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("LIFT_NS")));
		}
	}
	
	/**
	 * Brings the stored links in line with the given users. It deletes links whose user is missing
	 * from the list, then inserts users who are not yet linked. Users are compared by trimmed
	 * codes, so "ABC " matches "ABC".
	 */
	private void insertOrUpdateLiftOperators(MarinaProxy marinaProxy, Nndvigal lift, List<Nuser> operators) {
		List<LiftOperator> liftOperators = getOperatorsForLift(lift.getSifra());
		for(LiftOperator liftOperator : liftOperators) {
			if(operators.stream().noneMatch(o -> StringUtils.areTrimmedStrEql(o.getNuser(), liftOperator.getNuser()))) {
				utilsEJB.deleteEntity(marinaProxy, liftOperator);
			}
		}
		for(Nuser operator : operators) {
			// The comparison uses the links read before any deletes. Removed links are never in
			// the operator list, so they cannot block an insert.
			if(liftOperators.stream().noneMatch(lo -> StringUtils.areTrimmedStrEql(lo.getNuser(), operator.getNuser()))) {
				utilsEJB.insertEntity(marinaProxy, new LiftOperator(lift.getSifra(), operator.getNuser()));
			}
		}
	}
	
	private List<LiftOperator> getOperatorsForLift(String liftCode) {
		TypedQuery<LiftOperator> query = em.createNamedQuery("LiftOperator.getAllByLiftCode", LiftOperator.class);
		query.setParameter("liftCode", liftCode);
		return query.getResultList();
	}

	@Override
	public List<Nndvigal> getAllLiftsWithColorFilled() {
		TypedQuery<Nndvigal> query = em.createNamedQuery("Nndvigal.getAllByNonNullColor", Nndvigal.class);
		return query.getResultList();
	}

	@Override
	public List<Nndvigal> getLiftsOnLocationForPlannerType(MarinaProxy marinaProxy, Long nnlocationId, String plannerType) {
		Nndvigal liftFilterData = new Nndvigal();
		liftFilterData.setNnlocationId(nnlocationId);
		liftFilterData.setLocationCanBeEmpty(true);
		liftFilterData.setPlannerType(plannerType);
		liftFilterData.setPlannerTypeCanBeEmpty(true);
		LinkedHashMap<String, Boolean> liftPropSortStates = new LinkedHashMap<>();
		liftPropSortStates.put("nosilnost", true);
		return getNndvigalFilterResultList(marinaProxy, -1, -1, liftFilterData, liftPropSortStates);
	}

	@Override
	public List<Nndvigal> getAvailableOnlineBookingLiftsForMinWeight(MarinaProxy marinaProxy, String vrstaNajave, BigDecimal minWeight) {
		Nndvigal nndvigalFilterData = new Nndvigal();
		nndvigalFilterData.setNnlocationId(marinaProxy.getLocationId());
		nndvigalFilterData.setLocationCanBeEmpty(true);
		nndvigalFilterData.setPlannerType(vrstaNajave);
		nndvigalFilterData.setPlannerTypeCanBeEmpty(true);
		nndvigalFilterData.setOnlineBooking(YesNoKey.YES.engVal());
		nndvigalFilterData.setMinNosilnost(minWeight);
		LinkedHashMap<String, Boolean> propSortStates = new LinkedHashMap<>();
		propSortStates.put("onlineBookingPriority", true);
		propSortStates.put("nosilnost", true);
		return getNndvigalFilterResultList(marinaProxy, -1, -1, nndvigalFilterData, propSortStates);
	}

	@Override
	public Nndvigal getFirstAvailableOnlineBookingLiftForMinWeight(MarinaProxy marinaProxy, String vrstaNajave, BigDecimal minWeight) {
		List<Nndvigal> lifts = getAvailableOnlineBookingLiftsForMinWeight(marinaProxy, vrstaNajave, minWeight);
		// Returns the first lift in that order, or null when none match.
		return Utils.isNullOrEmpty(lifts)?null : lifts.get(0);
	}

	@Override
	public List<Nuser> getLiftOperatorsForLift(String liftCode) {
		// Uses a named query that returns the Nuser records linked to the given lift code.
		TypedQuery<Nuser> query = em.createNamedQuery("Nndvigal.getAllLiftOperatorsByLiftCode", Nuser.class);
		query.setParameter("liftCode", liftCode);
		return query.getResultList();
	}
}
