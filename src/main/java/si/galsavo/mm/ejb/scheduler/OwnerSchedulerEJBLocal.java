/*
 * Local business interface for scheduled owner work covering application forms, activities,
 * offers, preauthorization reversal and payment transaction checks.
 */
package si.galsavo.mm.ejb.scheduler;

import javax.ejb.Local;

@Local
public interface OwnerSchedulerEJBLocal {

	void checkApplicationFormStatuses();

	void createAutomaticOwnerActivities();

	void updateOfferStatuses();

	void reverseExpiredPreauthorizations();

	void checkPendingPaymentTransactions();

	void checkOnlinePaymentTransactions();

}
