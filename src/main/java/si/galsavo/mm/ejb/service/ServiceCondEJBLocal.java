/*
 * Local EJB contract for listing and saving conditional-service definitions, reading their detail
 * rows, paging a filtered view, and generating services from one condition.
 */
package si.galsavo.mm.ejb.service;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.ServiceCond;
import si.galsavo.mm.entities.ServiceCondDetail;
import si.galsavo.mm.entities.VServiceCond;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ServiceCondEJBLocal {

	List<ServiceCond> getAllServiceConds();

	/**
	 * Throws IrmException when the condition, its service code or its service template cannot be
	 * found.
	 */
	void generateConditionalServices(MarinaProxy marinaProxy, List<MStoritve> services, 
			Long idServiceCond, LocalDate serviceDateFrom, LocalDate serviceDateTo) throws IrmException;

	Long getServiceCondFilterResultsCount(MarinaProxy marinaProxy, VServiceCond serviceCondFilterData);

	/**
	 * Passing -1 for both startIndex and count returns all matching rows, without paging.
	 */
	List<VServiceCond> getServiceCondFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VServiceCond serviceCondFilterData, LinkedHashMap<String, Boolean> propSortStates);

	ServiceCond insertOrUpdateServiceCond(MarinaProxy marinaProxy, ServiceCond serviceCond) throws CheckException;

	List<ServiceCondDetail> getSelectedServiceCodeServiceCondDetails(MarinaProxy marinaProxy,
			Long idServiceCond);
	
	ServiceCondDetail getSelectedServiceCondDetail(MarinaProxy marinaProxy,Long idServiceCond, String serviceCode);

	List<MNnstomar> getSelectedServiceCodeMNnstomar(MarinaProxy marinaProxy, Long idServiceCond);

}
