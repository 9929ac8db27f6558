/*
 * Maintains SGrupe material groups and their DepartmentMaterialGroup links to departments through
 * JPA, and hands writes to the injected UtilsEJBLocal. Filtered searches run against the VSGrupe
 * view. One helper builds the JPQL text and another binds its parameters; the department filter
 * also writes a count into the filter object that the binding step reads back, so the build must
 * run before the binding. getMaterialGroupsByFilterData turns view results into SGrupe entities in
 * the view's order. The remaining methods are named-query lookups and the adding and removing of
 * department links.
 */
package si.galsavo.mm.ejb.warehouse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DepartmentMaterialGroup;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class WarehouseMaterialGroupEJB implements WarehouseMaterialGroupEJBLocal {
	@PersistenceContext
	private EntityManager em;

	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public void insertSGrupe(MarinaProxy marinaProxy, SGrupe sGrupe) {
		utilsEJB.insertEntity(marinaProxy, sGrupe);
	}
	
	@Override
	public void updateSGrupe(MarinaProxy marinaProxy, SGrupe sGrupe) {
		utilsEJB.updateEntity(marinaProxy, sGrupe);
	}

	@Override
	public void deleteSGrupe(MarinaProxy marinaProxy, String idGrupa) {
		// The group key is a String id, and the entity is found by it before being handed to
		// deleteEntity.
		SGrupe sGrupe = utilsEJB.findEntity(SGrupe.class, idGrupa);
		utilsEJB.deleteEntity(marinaProxy, sGrupe);
	}
	
	@Override
	public void checkAndInsertOrUpdateSGrupe(MarinaProxy marinaProxy, SGrupe sGrupe, boolean insertOperation) throws CheckException {
		checkSGrupe(marinaProxy, sGrupe, insertOperation);
		if(insertOperation) {
			insertSGrupe(marinaProxy, sGrupe);
		} else {
			updateSGrupe(marinaProxy, sGrupe);
		}
	}
	
	public void checkSGrupe(MarinaProxy marinaProxy, SGrupe sGrupe, boolean insertOperation) throws CheckException {
		// The blank checks run first, so the duplicate lookup below never runs with a blank id.
		if(StringUtils.isBlank(sGrupe.getIdGrupa())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CODE_NS")));
		}
		if(StringUtils.isBlank(sGrupe.getNaziv())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
		// Only on insert does an existing row with the same primary key reject the save; an update
		// of an existing id passes.
		if(insertOperation && Objects.nonNull(utilsEJB.findEntity(SGrupe.class, sGrupe.getIdGrupa()))) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_WITH_ID_ALREADY_EXISTS_IN_DB", marinaProxy.getTranslation("GROUP_NS"), sGrupe.getIdGrupa()));
		}
	}

	@Override
	public Long getSGrupeFilterResultsCount(MarinaProxy marinaProxy, VSGrupe sGrupeFilterData) {
		// Builds the query text before binding, so the department count that the binding step
		// reads is already stored on the filter.
		String queryStr = createQueryStringWithoutSortConditionForSGrupe(marinaProxy, sGrupeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForSGrupe(marinaProxy, Long.class, sGrupeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VSGrupe> getAllSGrupeFilterResultList(MarinaProxy marinaProxy, VSGrupe sGrupeFilterData) {
		return getSGrupeFilterResultList(marinaProxy, -1, -1, sGrupeFilterData, null);
	}

	@Override
	public List<VSGrupe> getSGrupeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VSGrupe sGrupeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getSGrupeSortCriteria(marinaProxy, "S", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForSGrupe(marinaProxy, sGrupeFilterData, false) + sortCriteria;
		TypedQuery<VSGrupe> query = setParametersAndReturnQueryForSGrupe(marinaProxy, VSGrupe.class, sGrupeFilterData, queryIdStr);
		// Paging is left to QueryUtils.getResultList with startIndex and count passed through, -1
		// included.
		return QueryUtils.getResultList(query, startIndex, count);
	}

	private String createQueryStringWithoutSortConditionForSGrupe(MarinaProxy marinaProxy, VSGrupe sGrupeFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(S) FROM VSGrupe S ");
		} else {
			queryBuilder.append("SELECT S FROM VSGrupe S ");		
		}
		queryBuilder.append("WHERE S.idGrupa IS NOT NULL ");
		// When the location may be empty, rows with no location also match, so a filter on
		// location 5 returns rows for 5 and rows with null.
		if(Objects.nonNull(sGrupeFilterData.getNnlocationId())){
			if(Utils.getPrimitiveFromBoolean(sGrupeFilterData.getLocationCanBeEmpty())){
				queryBuilder.append("AND (S.nnlocationId IS NULL OR S.nnlocationId = :nnlocationId) ");	
			} else {
				queryBuilder.append("AND S.nnlocationId = :nnlocationId ");
			}
		}
		if(StringUtils.isNotBlank(sGrupeFilterData.getIdLokacije())){
			// Warehouse filtering follows the same pattern: warehouseCanBeEmpty widens an exact
			// match to also accept null.
			if(Utils.getPrimitiveFromBoolean(sGrupeFilterData.getWarehouseCanBeEmpty())){
				queryBuilder.append("AND (S.idLokacije IS NULL OR S.idLokacije = :idLokacije) ");	
			} else {
				queryBuilder.append("AND S.idLokacije = :idLokacije ");	
			}
		}
		if (StringUtils.isNotBlank(sGrupeFilterData.getNaziv())) {
			queryBuilder.append("AND UPPER(S.naziv) LIKE :naziv ");
		}
		// As with fb below, only a true flag restricts the results; a false flag does not select
		// rows marked with something else.
		if (StringUtils.getBoolFromEngStr(sGrupeFilterData.getQuickSelection())) {
			queryBuilder.append("AND S.quickSelection = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(sGrupeFilterData.getFb())) {
			queryBuilder.append("AND S.fb = 'Y' ");
		}
		if(Utils.getPrimitiveFromBoolean(sGrupeFilterData.getFilterByUserDepartments())) {
			// The filter object is changed here: the user's department-group count is stored on it
			// for setParametersAndReturnQueryForSGrupe to read.
			sGrupeFilterData.setNumOfGroupsByUserDepartments(countDepartmentMaterialGroupsByUserDepartment(marinaProxy.getUser()));
			// With a count of 0, no department restriction is added, so a user whose departments
			// have no group links sees every group the other filters allow.
			if(sGrupeFilterData.getNumOfGroupsByUserDepartments() > 0) {
			queryBuilder.append("AND S.idGrupa IN (SELECT DISTINCT(DMG.idGrupa) FROM DepartmentMaterialGroup DMG ");
			queryBuilder.append("WHERE DMG.departmentCode IN (SELECT UD.ndepartment FROM Nuserdep UD WHERE UD.nuser = :nuser) ");
			queryBuilder.append(") ");
			}
		}
		return queryBuilder.toString();		
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForSGrupe(MarinaProxy marinaProxy, Class<T> targetClass, VSGrupe sGrupeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		
		// Each condition mirrors one in the builder, so every named parameter in the text is bound
		// and no extra one is.
		if(Objects.nonNull(sGrupeFilterData.getNnlocationId())){
			query.setParameter("nnlocationId", sGrupeFilterData.getNnlocationId());
		}
		if(StringUtils.isNotBlank(sGrupeFilterData.getIdLokacije())){
			query.setParameter("idLokacije", sGrupeFilterData.getIdLokacije());
		}
		if (StringUtils.isNotBlank(sGrupeFilterData.getNaziv())) {
			query.setParameter("naziv", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), sGrupeFilterData.getNaziv())+"%");
		}
		// The filter flag is checked first, so the stored count is read only when the builder has
		// just set it; with a count of 0, :nuser is absent and must not be bound.
		if(Utils.getPrimitiveFromBoolean(sGrupeFilterData.getFilterByUserDepartments())
				&& sGrupeFilterData.getNumOfGroupsByUserDepartments() > 0) {
			query.setParameter("nuser", marinaProxy.getUser());
		}
		return query;
	}
	
	private String getSGrupeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// By default, sorting is by sort and then naziv, both with flag true; idGrupa goes to
		// createSortCriteria in both branches.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			defaultPropSortStates.put("naziv", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idGrupa", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idGrupa", propertiesSortStates);
		}
	}

	@Override
	public List<SGrupe> getMaterialGroupsByFilterData(MarinaProxy marinaProxy, VSGrupe sGrupeFilterData) {
		List<VSGrupe> resultList = getSGrupeFilterResultList(marinaProxy, -1, -1, sGrupeFilterData, null);
		// Returns early so that the IN query below never runs with an empty id list.
		if(Utils.isNullOrEmpty(resultList)) {
			return Collections.emptyList();
		}
		List<String> idGrupaList = resultList.stream().map(fl->fl.getIdGrupa()).collect(Collectors.toList());
		return getOrderedMaterialGroupsByIdList(idGrupaList);
	}
	
	/**
	 * Restores the view query's order, which the IN query does not keep. For ids [B, A], the map
	 * gives groupB and groupA in that order. An id with no SGrupe row yields a null element, and a
	 * repeated id appears twice.
	 */
	private List<SGrupe> getOrderedMaterialGroupsByIdList(List<String> idGrupaList) {
		Map<String, SGrupe> idGroupMap = getMaterialGroupsMapByIdList(idGrupaList);
		List<SGrupe> groupList = new ArrayList<>(idGrupaList.size());
		for(String idGrupa : idGrupaList) {
			groupList.add(idGroupMap.get(idGrupa));
		}
		return groupList;
	}

	private Map<String, SGrupe> getMaterialGroupsMapByIdList(List<String> idGrupaList) {
		List<SGrupe> materialGroups = getMaterialGroupsByIdList(idGrupaList);
		// Keyed by idGrupa; if two entities shared a key, the later one would replace the earlier.
		Map<String, SGrupe> idGroupMap = new HashMap<>();
		for(SGrupe group : materialGroups) {
			idGroupMap.put(group.getIdGrupa(), group);
		}
		return idGroupMap;
	}
	
	private List<SGrupe> getMaterialGroupsByIdList(List<String> idGrupaList) {
		TypedQuery<SGrupe> query = em.createNamedQuery("SGrupe.getAllByIdList", SGrupe.class);
		query.setParameter("idGrupaList", idGrupaList);
		return query.getResultList();
	}

	@Override
	public List<SGrupe> getSortedMaterialGroupsForQuickSelection() {
		TypedQuery<SGrupe> query = em.createNamedQuery("SGrupe.getAllForQuickSelectionSorted", SGrupe.class);
		return query.getResultList();
	}

	
	@Override
	public List<SGrupe> getMaterialGroupsForDepartment(String departmentCode) {
		TypedQuery<SGrupe> query = em.createNamedQuery("SGrupe.getAllForDepartment", SGrupe.class);
		query.setParameter("departmentCode", departmentCode);
		return query.getResultList();
	}

	@Override
	public List<SGrupe> getMaterialGroupsForArticleList(List<Long> idArtikelList) {
		// An empty or null list returns at once instead of running the named query with an empty
		// IN list.
		if(Utils.isNullOrEmpty(idArtikelList)) {
			return Collections.emptyList();
		}
		TypedQuery<SGrupe> query = em.createNamedQuery("SGrupe.getAllForArticleList", SGrupe.class);
		query.setParameter("idArtikelList", idArtikelList);
		return query.getResultList();
	}

	@Override
	public boolean isUserAssignedToMaterialGroupByDepartment(String nuser) {
		// True when at least one DepartmentMaterialGroup row is found for the user's departments;
		// the full list is loaded only to test whether it is empty.
		return Utils.isNotNullOrEmpty(getDepartmentMaterialGroupsByUserDepartment(nuser));
	}

	private List<DepartmentMaterialGroup> getDepartmentMaterialGroupsByUserDepartment(String nuser) {
		TypedQuery<DepartmentMaterialGroup> query = em.createNamedQuery("DepartmentMaterialGroup.getAllByUserDepartment", DepartmentMaterialGroup.class);
		query.setParameter("nuser", nuser);
		return query.getResultList();
	}
	/**
	 * The filter builder uses this count to decide whether to add the department subquery.
	 */
	private Long countDepartmentMaterialGroupsByUserDepartment(String nuser) {
		TypedQuery<Long> query = em.createNamedQuery("DepartmentMaterialGroup.countAllByUserDepartment", Long.class);
		query.setParameter("nuser", nuser);
		return QueryUtils.countResults(query);
	}

	@Override
	public DepartmentMaterialGroup getDepartmentMaterialGroupByDepartmentCodeAndIdGrupa(String departmentCode, String idGrupa) {
		TypedQuery<DepartmentMaterialGroup> query = em.createNamedQuery("DepartmentMaterialGroup.getAllByDepartmentCodeAndIdGrupa", DepartmentMaterialGroup.class);
		query.setParameter("departmentCode", departmentCode);
		query.setParameter("idGrupa", idGrupa);
		// Returns null when no link exists for the pair.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public void addMaterialGroupToDepartment(MarinaProxy marinaProxy, String departmentCode, String idGrupa) {
		// Builds a new link row from the department code and group id alone and inserts it through
		// UtilsEJBLocal.
		DepartmentMaterialGroup departmentMaterialGroup = new DepartmentMaterialGroup();
		departmentMaterialGroup.setDepartmentCode(departmentCode);
		departmentMaterialGroup.setIdGrupa(idGrupa);
		utilsEJB.insertEntity(marinaProxy, departmentMaterialGroup);
	}

	@Override
	public void removeMaterialGroupFromDepartment(MarinaProxy marinaProxy, String departmentCode, String idGrupa) {
		// The link is looked up by the pair first, and the instance found is what gets deleted.
		DepartmentMaterialGroup objToRemove = getDepartmentMaterialGroupByDepartmentCodeAndIdGrupa(departmentCode, idGrupa);
		utilsEJB.deleteEntity(marinaProxy, objToRemove);
	}
	
}
