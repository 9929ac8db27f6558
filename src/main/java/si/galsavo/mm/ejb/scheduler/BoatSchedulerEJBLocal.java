/*
 * Local business interface for scheduled boat work covering reservations, contract cancellations
 * and returns, movements and temporary exits.
 */
package si.galsavo.mm.ejb.scheduler;

import javax.ejb.Local;

@Local
public interface BoatSchedulerEJBLocal {

	void recheckinAllReservations();

	void cancelActiveContractsMarkedAsCancelled();

	void executeBoatMovements();

	void executeContractBoatReturns();

	void executeTemporaryExits();

}
