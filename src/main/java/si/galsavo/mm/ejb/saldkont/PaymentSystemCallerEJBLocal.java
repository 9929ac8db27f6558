/*
 * Local EJB contract for checking pending and online payment transactions of a marina.
 */
package si.galsavo.mm.ejb.saldkont;

import javax.ejb.Local;

import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PaymentSystemCallerEJBLocal {

	void checkPendingPaymentTransactions(MarinaProxy marinaProxy);

	void checkOnlinePaymentTransactions(MarinaProxy marinaProxy);
}
