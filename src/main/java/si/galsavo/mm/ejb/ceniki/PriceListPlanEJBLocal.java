/*
 * Local business view of the price list plan bean: saving plans with validation, finding the last
 * uncompleted plan, and applying plan prices on a price list change.
 */
package si.galsavo.mm.ejb.ceniki;

import java.time.LocalDate;

import javax.ejb.Local;

import si.galsavo.mm.entities.PriceListPlan;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PriceListPlanEJBLocal {

	void insertPriceListPlan(MarinaProxy marinaProxy, PriceListPlan priceListPlan);
	
	void updatePriceListPlan(MarinaProxy marinaProxy, PriceListPlan priceListPlan);
	
	void checkAndInsertOrUpdatePriceListPlan(MarinaProxy marinaProxy, PriceListPlan priceListPlan) throws CheckException;
	
	PriceListPlan getLastUncompletedPriceListPlan();
	
	/**
	 * The checked variant requires a date and an uncompleted plan.
	 */
	void checkAndUpdatePricesOnServicesAndSamplesOnPriceListChange(MarinaProxy marinaProxy, LocalDate priceListChangeDate) throws CheckException;
	
	void updatePricesOnServicesAndSamplesOnPriceListChange(MarinaProxy marinaProxy, LocalDate priceListChangeDate);
}
