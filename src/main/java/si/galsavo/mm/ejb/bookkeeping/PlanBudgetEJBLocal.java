/*
 * Local EJB contract for plan budgets: single insert and update, building a budget list from
 * filter data by fetching or creating rows, and bulk saving of a list.
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.PlanBudget;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PlanBudgetEJBLocal {

	void insertPlanBudget(MarinaProxy marinaProxy, PlanBudget planBudget);

	void updatePlanBudget(MarinaProxy marinaProxy, PlanBudget planBudget);

	List<PlanBudget> getOrCreatePlanBudgetsFromPlanBudgetFilterData(MarinaProxy marinaProxy,
			PlanBudget planBudgetFilterData);

	void insertOrUpdatePlanBudgets(MarinaProxy marinaProxy, List<PlanBudget> planBudgets);

}
