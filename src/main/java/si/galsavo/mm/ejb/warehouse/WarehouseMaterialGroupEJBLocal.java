/*
 * Declares the local EJB view for material groups (SGrupe). It covers insert, update and delete by
 * group id, plus a checked save whose isInsert flag picks the path. It also offers a filtered
 * count with paged, sorted listing over the VSGrupe view, and the links between departments and
 * groups held as DepartmentMaterialGroup. Methods that change data or run user filters take a
 * MarinaProxy, while the department, article and quick-selection lookups do not.
 */
package si.galsavo.mm.ejb.warehouse;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.DepartmentMaterialGroup;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WarehouseMaterialGroupEJBLocal {
	
	public void insertSGrupe(MarinaProxy marinaProxy, SGrupe sGrupe);

	public void updateSGrupe(MarinaProxy marinaProxy, SGrupe sGrupe);

	public void deleteSGrupe(MarinaProxy marinaProxy, String idGrupa);
	
	/**
	 * One entry point for both saves, where isInsert tells which path to take, and a failed check
	 * surfaces as a CheckException.
	 */
	public void checkAndInsertOrUpdateSGrupe(MarinaProxy marinaProxy, SGrupe sGrupe, boolean isInsert) throws CheckException;
	
	public Long getSGrupeFilterResultsCount(MarinaProxy marinaProxy, VSGrupe filterData);	

	public List<VSGrupe> getAllSGrupeFilterResultList(MarinaProxy marinaProxy, VSGrupe filterData);
	
	/**
	 * Goes with getSGrupeFilterResultsCount for the same filterData. startIndex and maxResults
	 * pick one page, and sortingMap maps sort keys to Boolean flags in the insertion order a
	 * LinkedHashMap keeps.
	 */
	public List<VSGrupe> getSGrupeFilterResultList(MarinaProxy marinaProxy, int startIndex, int maxResults,
			VSGrupe filterData, LinkedHashMap<String, Boolean> sortingMap);

	public List<SGrupe> getMaterialGroupsByFilterData(MarinaProxy marinaProxy, VSGrupe filterData);
	
	public List<SGrupe> getSortedMaterialGroupsForQuickSelection();

	public List<SGrupe> getMaterialGroupsForDepartment(String departmentCode);
	
	public List<SGrupe> getMaterialGroupsForArticleList(List<Long> idArtikelList);

	/**
	 * Only the group id is passed, so the user being checked is not supplied by the caller.
	 */
	public boolean isUserAssignedToMaterialGroupByDepartment(String materialGroupId);	
	
	public DepartmentMaterialGroup getDepartmentMaterialGroupByDepartmentCodeAndIdGrupa(String departmentCode, String idGrupa);
	
	public void addMaterialGroupToDepartment(MarinaProxy marinaProxy, String departmentCode, String idGrupa);
	
	public void removeMaterialGroupFromDepartment(MarinaProxy marinaProxy, String departmentCode, String idGrupa);
}
