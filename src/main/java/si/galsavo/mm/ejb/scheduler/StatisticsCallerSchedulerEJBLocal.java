/*
 * Local EJB contract with seven triggers that take no arguments and return nothing; each starts
 * one statistics run over berth presence, berth income, income or berth history.
 */
package si.galsavo.mm.ejb.scheduler;

import javax.ejb.Local;

@Local
public interface StatisticsCallerSchedulerEJBLocal {

	void runBerthPresentBoatsHistory();

	void runBerthPresentBoatsFuture();

	void runIncomeStatistics();

	void runBerthIncome();

	void runBerthIncomeFuture();

	void runBerthIncomeRefreshAll();

	void runBerthHistory();

}
