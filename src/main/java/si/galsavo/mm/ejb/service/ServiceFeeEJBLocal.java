/*
 * Declares the local business interface of a session bean for service fee records. Save methods
 * return the stored ServiceFee or ServiceFeeDetail, filter queries return a row count and a page
 * of VServiceFee rows, and lookups by fee id return its details or the linked MNnstomar or SGrupe
 * rows. Every method except the two unfiltered list getters takes a MarinaProxy first.
 */
package si.galsavo.mm.ejb.service;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.ServiceFee;
import si.galsavo.mm.entities.ServiceFeeDetail;
import si.galsavo.mm.entities.VServiceFee;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Local clients call these methods in the same application and pass arguments by reference, not as
 * serialized copies.
 */
@Local
public interface ServiceFeeEJBLocal {


	ServiceFee insertOrUpdateServiceFee(MarinaProxy marinaProxy, ServiceFee serviceFee);

	ServiceFeeDetail insertOrUpdateServiceFeeDetail(MarinaProxy marinaProxy, ServiceFeeDetail serviceFeeDetail);

	Long getServiceFeeFilterResultsCount(MarinaProxy marinaProxy, VServiceFee serviceFeeFilterData);

	/**
	 * startIndex and count pick a window of the filtered rows, while propSortStates keeps its sort
	 * keys in insertion order.
	 */
	List<VServiceFee> getServiceFeeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VServiceFee serviceFeeFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	ServiceFeeDetail getSelectedServiceFeeDetail(MarinaProxy marinaProxy, Long idServiceFee, String serviceCode);

	List<ServiceFeeDetail> getSelectedServiceCodeServiceFeeDetails(MarinaProxy marinaProxy, Long idServiceFee);

	List<ServiceFeeDetail> getSelectedMaterialGroupServiceFeeDetails(MarinaProxy marinaProxy, Long idServiceFee);

	List<MNnstomar> getSelectedServiceCodeMNnstomar(MarinaProxy marinaProxy, Long idServiceFee);

	List<SGrupe> getSelectedMaterialGroupSGrupe(MarinaProxy marinaProxy, Long idServiceFee);

	List<ServiceFee> getAllServiceFees();

	List<ServiceFee> getAllAutoInsertServiceFees();

	/**
	 * Returns one MStoritve and may throw the checked IrmException, unlike the list-returning
	 * variant below.
	 */
	MStoritve addServiceFeeService(MarinaProxy marinaProxy, PaymentData paymentData, ServiceFee serviceFee,
			boolean atInvoiceCreate, boolean doNotCreateServices) throws IrmException;
	List<MStoritve> addServiceFeeServicesMarchi(MarinaProxy marinaProxy, PaymentData paymentData, 
			ServiceFee serviceFee, boolean atInvoiceCreate, boolean doNotCreateServices) throws IrmException;
}
