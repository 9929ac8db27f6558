package si.galsavo.mm.ejb.saldkont;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface SaldkontCallerEJBLocal {

	/**
	 * The implementation is asynchronous. It returns before any payment is created and reports no
	 * outcome.
	 */
	void createDirectDebitOrCreditCardPaymentsForInvoicesFromBatch(MarinaProxy marinaProxy, Long idBatch);

	void createDirectDebitOrCreditCardPaymentsForInvoicesFromIdList(MarinaProxy marinaProxy, Long idBatch, List<Long> idSaldkontList);

	/**
	 * Runs at once for invoices chosen outside a batch; throws when such a run is in progress.
	 */
	void createDirectDebitOrCreditCardPaymentsForInvoicesFromIdList(MarinaProxy marinaProxy, List<Long> idSaldkontList) throws CheckException;

	void createMinorAdjustments(MarinaProxy marinaProxy, List<Long> idSaldkontList);

}
