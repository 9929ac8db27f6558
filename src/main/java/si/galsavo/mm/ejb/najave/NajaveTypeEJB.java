/*
 * Manages VrstaNajave records in a stateless bean: it inserts them with default flags, updates
 * them, validates and saves them, lists and counts them under a filter, and keeps their linked
 * service codes in step. Filtered listing runs in two passes. The first query picks matching sifra
 * codes, sorted and paged, and the second loads the entities for those codes. The count and list
 * queries share one WHERE builder and one parameter binder, so any clause added to the builder
 * needs its parameter bound in the binder. Writes go through UtilsEJBLocal, not straight through
 * the EntityManager.
 */
package si.galsavo.mm.ejb.najave;

import java.util.ArrayList;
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
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.PlannerTypeService;
import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class NajaveTypeEJB implements NajaveTypeEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertVrstaNajave(MarinaProxy marinaProxy, VrstaNajave vrstaNajave) {
		// Defaults are filled in before the insert, so blank flags are saved as YES rather than
		// left empty.
		setDefaultVrstaNajaveValues(marinaProxy, vrstaNajave);
		utilsEJB.insertEntity(marinaProxy, vrstaNajave);
	}

	@Override
	public void setDefaultVrstaNajaveValues(MarinaProxy marinaProxy, VrstaNajave vrstaNajave) {
		// Only blank values are replaced; any non-blank value the caller set is kept as is.
		if (StringUtils.isBlank(vrstaNajave.getMandatoryDateTime())) {
			vrstaNajave.setMandatoryDateTime(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(vrstaNajave.getActive())) {
			vrstaNajave.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateVrstaNajave(MarinaProxy marinaProxy, VrstaNajave vrstaNajave) {
		utilsEJB.updateEntity(marinaProxy, vrstaNajave);		
	}

	@Override
	public Long getVrstaNajaveFilterResultsCount(MarinaProxy marinaProxy, VrstaNajave vrstaNajaveFilterData) {
		// Uses the same WHERE clause as the list query but adds no sort criteria, so the total
		// matches the rows that paging walks through.
		String queryStr = createQueryStringWithoutSortConditionForVrstaNajave(vrstaNajaveFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForVrstaNajave(marinaProxy, Long.class, vrstaNajaveFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VrstaNajave> getVrstaNajaveFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VrstaNajave vrstaNajaveFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The "V" prefix must match the alias used in both query strings below.
		String sortCriteria = getVrstaNajaveSortCriteria(marinaProxy, "V", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForVrstaNajave(vrstaNajaveFilterData, false)
				+ sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForVrstaNajave(marinaProxy, String.class, vrstaNajaveFilterData, queryIdStr);
		List<String> idList;
		// Passing -1 and -1 fetches every matching code; any other pair pages the result, e.g.
		// startIndex 20 and count 10 return the 21st to 30th codes in sort order.
		if(startIndex == -1 && count == -1){
			idList = queryId.getResultList();
		}else{
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Returning early avoids running the second query with an empty IN list.
		if(idList.isEmpty()){
			return new ArrayList<>();
		}
		// The sort criteria are applied again because an IN condition does not keep the order of
		// idList.
		String queryObjectStr = " SELECT V FROM VrstaNajave V"
				+ " WHERE V.sifra IN :idList " + sortCriteria;
		TypedQuery<VrstaNajave> queryObject = em.createQuery(queryObjectStr, VrstaNajave.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	private String createQueryStringWithoutSortConditionForVrstaNajave(VrstaNajave vrstaNajaveFilterData,
			boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(V) FROM VrstaNajave V ");
		} else {
			queryBuilder.append("SELECT V.sifra FROM VrstaNajave V ");
		}
		// This condition is always true, so each optional clause below can start with AND.
		queryBuilder.append("WHERE V.sifra IS NOT NULL ");
		if (StringUtils.isNotBlank(vrstaNajaveFilterData.getOpis())) {
			// The binder supplies the trimmed, upper-cased text plus '%', which makes this a
			// case-insensitive prefix match.
			queryBuilder.append("AND UPPER(V.opis) LIKE :opis ");
		}
		if (Objects.nonNull(vrstaNajaveFilterData.getLiftNnlocationId())) {
			// Keeps only codes that some Nndvigal row references as plannerType at the given
			// location; when liftLocationCanBeEmpty is true, rows with no location also match.
			queryBuilder.append("AND SIFRA IN (SELECT N.plannerType FROM Nndvigal N WHERE ");
			if (Utils.getPrimitiveFromBoolean(vrstaNajaveFilterData.getLiftLocationCanBeEmpty())) {
				queryBuilder.append("(N.nnlocationId IS NULL OR N.nnlocationId = :liftNnlocationId) ");
			} else {
				queryBuilder.append("N.nnlocationId = :liftNnlocationId ");
			}
			queryBuilder.append(")");
		}
		if (Utils.getPrimitiveFromBoolean(vrstaNajaveFilterData.getLiftOnlineBooking())) {
			queryBuilder.append("AND SIFRA IN (SELECT N.plannerType FROM Nndvigal N WHERE N.onlineBooking = 'Y') ");
		}
		// This filter only narrows the result when the flag is true; otherwise it puts no
		// condition on V.active.
		if (StringUtils.getBoolFromEngStr(vrstaNajaveFilterData.getActive())) {
			queryBuilder.append("AND V.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForVrstaNajave(MarinaProxy marinaProxy, Class<T> targetClass,
			VrstaNajave vrstaNajaveFilterData, String queryStr) {
		// Parameters are bound under the same conditions the builder used to add them, so a query
		// never gets a parameter it lacks or misses one it needs.
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(vrstaNajaveFilterData.getOpis())) {
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), vrstaNajaveFilterData.getOpis()) + "%");
		}
		if (Objects.nonNull(vrstaNajaveFilterData.getLiftNnlocationId())) {
			query.setParameter("liftNnlocationId", vrstaNajaveFilterData.getLiftNnlocationId());
		}
		return query;
	}

	private String getVrstaNajaveSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to a single opis entry set to true.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "sifra", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "sifra", propertiesSortStates);
	}

	@Override
	public void checkAndInsertOrUpdateVrstaNajave(MarinaProxy marinaProxy, VrstaNajave vrstaNajave, boolean insert) throws CheckException {
		// Validation runs before any write, so a CheckException leaves the database unchanged.
		checkVrstaNajave(marinaProxy, vrstaNajave, insert);
		if(insert){
			insertVrstaNajave(marinaProxy, vrstaNajave);
		}else{
			updateVrstaNajave(marinaProxy, vrstaNajave);
		}
		// A null list leaves the existing links untouched, while an empty list removes all of
		// them.
		if(Objects.nonNull(vrstaNajave.getServiceCodes())) {
			insertOrUpdateServiceCodes(marinaProxy, vrstaNajave, vrstaNajave.getServiceCodes());
		}
	}

	private void checkVrstaNajave(MarinaProxy marinaProxy, VrstaNajave vrstaNajave, boolean insert) throws CheckException {
		if(StringUtils.isBlank(vrstaNajave.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(vrstaNajave.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// The duplicate-code check applies only to inserts; an update expects the record to exist
		// already.
		if(insert && Objects.nonNull(utilsEJB.findEntity(VrstaNajave.class, vrstaNajave.getSifra()))) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE", marinaProxy.getTranslation("CRANE_PLANNER_TYPE")));
		}
	}

	private void insertOrUpdateServiceCodes(MarinaProxy marinaProxy, VrstaNajave vrstaNajave, List<MNnstomar> serviceCodes) {
		// Syncs the links by comparing trimmed codes. Existing links missing from the new list are
		// deleted, and new codes not yet linked are inserted. For example, existing A and B with
		// new list B and C delete A and insert C.
		List<PlannerTypeService> plannerTypeServices = getPlannerTypeServiceCodesForPlannerType(vrstaNajave.getSifra());
		for(PlannerTypeService plannerTypeService : plannerTypeServices) {
			if(serviceCodes.stream().noneMatch(sc -> StringUtils.areTrimmedStrEql(sc.getSifra(), plannerTypeService.getServiceCode()))) {
				utilsEJB.deleteEntity(marinaProxy, plannerTypeService);
			}
		}
		for(MNnstomar serviceCode : serviceCodes) {
			if(plannerTypeServices.stream().noneMatch(p -> StringUtils.areTrimmedStrEql(p.getServiceCode(), serviceCode.getSifra()))) {
				utilsEJB.insertEntity(marinaProxy, new PlannerTypeService(vrstaNajave.getSifra(), serviceCode.getSifra()));
			}
		}
	}

	private List<PlannerTypeService> getPlannerTypeServiceCodesForPlannerType(String plannerTypeCode) {
		TypedQuery<PlannerTypeService> query = em.createNamedQuery("PlannerTypeService.getAllByPlannerTypeCode", PlannerTypeService.class);
		query.setParameter("plannerTypeCode", plannerTypeCode);
		return query.getResultList();
	}

	@Override
	public boolean doesVrstaNajaveExistsByCode(String code) {
		TypedQuery<Long> query = em.createNamedQuery("VrstaNajave.countAllActiveBySifra", Long.class);
		query.setParameter("sifra", code);
		// A null result is treated as zero, so only a count above zero reports the code as
		// existing.
		if (NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public List<MNnstomar> getServiceCodesForPlannerType(String plannerTypeCode) {
		// A blank code returns an empty list without running a query.
		if(StringUtils.isBlank(plannerTypeCode)) {
			return Collections.emptyList();
		}
		TypedQuery<MNnstomar> query = em.createNamedQuery("VrstaNajave.getAllServiceCodesByPlannerTypeCode", MNnstomar.class);
		query.setParameter("plannerTypeCode", plannerTypeCode);
		return query.getResultList();
	}
}
