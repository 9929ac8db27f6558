/*
 * Local EJB view of the insurance service, covering saving insurance records and types, their
 * filtered and paged listings, and the owner lookup used for access control.
 */
package si.galsavo.mm.ejb.sifranti;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Insurance;
import si.galsavo.mm.entities.InsuranceType;
import si.galsavo.mm.entities.VInsurance;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface InsuranceEJBLocal {

	void insertInsurance(MarinaProxy marinaProxy, Insurance insurance);

	void updateInsurance(MarinaProxy marinaProxy, Insurance insurance);

	void setDefaultInsuranceValues(MarinaProxy marinaProxy, Insurance insurance);

	/**
	 * Unlike the plain insert and update methods, this validates the type, chooses insert or
	 * update from the entity's new-entry flag and may recalculate owner access dates.
	 */
	void checkAndInsertOrUpdateInsurance(MarinaProxy marinaProxy, Insurance insurance) throws CheckException;

	Long getInsuranceFilterResultsCount(MarinaProxy marinaProxy, VInsurance insuranceFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every matching row; the LinkedHashMap keeps
	 * the sort keys in insertion order.
	 */
	List<VInsurance> getInsuranceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VInsurance insuranceFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Returns null when the owner has no matching insurance.
	 */
	Insurance getFirstOwnerInsuranceToBeExpiredAfterDateForAccessControl(Long idLastnika, LocalDate expiryDateFrom);

	void insertInsuranceType(MarinaProxy marinaProxy, InsuranceType insuranceType);

	void updateInsuranceType(MarinaProxy marinaProxy, InsuranceType insuranceType);

	void checkAndInsertOrUpdateInsuranceType(MarinaProxy marinaProxy, InsuranceType insuranceType) throws CheckException;

	Long getInsuranceTypeFilterResultsCount(MarinaProxy marinaProxy, InsuranceType insuranceTypeFilterData);

	List<InsuranceType> getInsuranceTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, InsuranceType insuranceTypeFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
}
