/*
 * Local EJB contract for department records. An Ndepartment can be inserted or updated directly,
 * or through a checked path that may raise CheckException. Filtered results come as a total count
 * plus pages, and departments can be looked up by duty status or by user.
 */
package si.galsavo.mm.ejb.user;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.ejb.Local;

import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface DepartmentEJBLocal {

	String insertNdepartment(MarinaProxy marinaProxy, Ndepartment ndepartment);
	
	void updateNdepartment(MarinaProxy marinaProxy, Ndepartment ndepartment);
	
	void checkAndInsertOrUpdateNdepartment(MarinaProxy marinaProxy, Ndepartment ndepartment, boolean insert) throws CheckException;

	Long getNdepartmentFilterResultsCount(MarinaProxy marinaProxy, Ndepartment ndepartmentFilterData);

	/**
	 * startIndex and count select one page of the filtered list, and the LinkedHashMap keeps the
	 * sort properties in insertion order, each mapped to a Boolean state.
	 */
	List<Ndepartment> getNdepartmentFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, Ndepartment departmentFilterData, 
			LinkedHashMap<String, Boolean> propertiesSortStates);

	List<Ndepartment> getAllDepartmentsOnDuty();

	Ndepartment getFirstDepartmentOnDuty();

	Set<String> getAllDepartmentsForUserInSet(Nuser nuser);

}
