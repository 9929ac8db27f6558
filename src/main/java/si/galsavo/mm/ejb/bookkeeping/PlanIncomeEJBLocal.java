/*
 * Local EJB contract for planned income: single insert and update, building one row per month from
 * filter data by reusing stored rows or creating new ones, and bulk saving.
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.PlanIncome;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PlanIncomeEJBLocal {

	void insertPlanIncome(MarinaProxy marinaProxy, PlanIncome planIncome);

	void updatePlanIncome(MarinaProxy marinaProxy, PlanIncome planIncome);

	List<PlanIncome> getOrCreatePlanIncomesFromPlanIncomeFilterData(MarinaProxy marinaProxy,
			PlanIncome planIncomeFilterData);

	void insertOrUpdatePlanIncomes(MarinaProxy marinaProxy, List<PlanIncome> planIncomes);

}
