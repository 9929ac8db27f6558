/*
 * Collects Saldkont records, either one batch's open and unreversed records of the BY_POST code or
 * records picked by id, and passes them to a single private routine. That routine refuses to start
 * if a DD_AND_CC_PAYMENTS long operation is already in progress for the same batch id. Otherwise
 * it registers a long operation sized to the list, creates one payment per record, and stops the
 * operation afterwards. Minor adjustments take a separate path with no such guard.
 */
package si.galsavo.mm.ejb.saldkont;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class SaldkontCallerEJB implements SaldkontCallerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private InvoicePaymentEJBLocal invoicePaymentEJB;
	@EJB
	private LongOperationEJBLocal longOperationEJB;
	
	@Override
	@Asynchronous
	public void createDirectDebitOrCreditCardPaymentsForInvoicesFromBatch(MarinaProxy marinaProxy, Long idBatch) {
		// The asynchronous run gets a new MarinaProxy built from the caller's, so it has its own
		// instance; a null proxy stays null.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		// Only records whose invoice type is the BY_POST code are selected.
		List<Saldkont> saldkontList = saldkontEJB.getOpenAndUnreversedSaldkontTransactionsByIdBatchAndVrstaRacunaList(idBatch, 
				Arrays.asList(Nknjizba.NknjizbaType.BY_POST.getCode()));
		createDirectDebitOrCreditCardPaymentsForInvoicesFromList(marinaProxy, idBatch, saldkontList);
	}
	
	@Override
	@Asynchronous
	public void createDirectDebitOrCreditCardPaymentsForInvoicesFromIdList(MarinaProxy marinaProxy, Long idBatch, List<Long> idSaldkontList) {
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		List<Saldkont> saldkontList = saldkontEJB.getSaldkontListByIdSaldkontListUnordered(idSaldkontList);
		createDirectDebitOrCreditCardPaymentsForInvoicesFromList(marinaProxy, idBatch, saldkontList);
	}

	/**
	 * Invoices chosen outside a batch are paid at once; a run already going is reported instead of
	 * being dropped silently.
	 */
	@Override
	public void createDirectDebitOrCreditCardPaymentsForInvoicesFromIdList(MarinaProxy marinaProxy, List<Long> idSaldkontList) throws CheckException {
		// The null batch id checks for a running operation started outside any batch, which is the
		// case this method serves.
		if (longOperationEJB.isAnyLongOperationForBatchInProgress(marinaProxy, LongOperationType.Type.DD_AND_CC_PAYMENTS, null)) {
			throw new CheckException(marinaProxy.getTranslation("OPERATION_ALREADY_RUNNING_CHECK_OPERATIONS"));
		}
		createDirectDebitOrCreditCardPaymentsForInvoicesFromList(marinaProxy, null, saldkontEJB.getSaldkontListByIdSaldkontListUnordered(idSaldkontList));
	}

	private void createDirectDebitOrCreditCardPaymentsForInvoicesFromList(MarinaProxy marinaProxy, Long idBatch,
			List<Saldkont> saldkontList) {
		// Returns quietly, so an asynchronous caller gets no sign that nothing was done.
		if (longOperationEJB.isAnyLongOperationForBatchInProgress(marinaProxy, LongOperationType.Type.DD_AND_CC_PAYMENTS, idBatch)) {
			return;
		}
		// The operation's size is the record count, e.g. 3 records register an operation of 3.
		LongOperation longOperation = longOperationEJB.startLongOperationInNewTransaction(marinaProxy, 
				LongOperationType.Type.DD_AND_CC_PAYMENTS, saldkontList.size(), idBatch);
		try {
			for (Saldkont saldkont : saldkontList) {
				// Each payment commits in its own transaction, so if a later record throws,
				// earlier payments stay and the loop ends.
				invoicePaymentEJB.createDirectDebitOrCreditCardPaymentForInvoiceInNewTransaction(marinaProxy, longOperation, saldkont);
			}
		}finally {
			// Stopping in finally keeps a failed run from being left registered as in progress and
			// blocking the guard above.
			longOperationEJB.stopLongOperationInNewTransaction(marinaProxy, longOperation);
		}
	}
	
	@Override
	public void createMinorAdjustments(MarinaProxy marinaProxy, List<Long> idSaldkontList) {
		List<Saldkont> saldkontTransactions = saldkontEJB.getSaldkontListByIdSaldkontListUnordered(idSaldkontList);
		for (Saldkont saldkont : saldkontTransactions) {
			// Each adjustment commits on its own, without the long-operation check the payment
			// runs use.
			saldkontEJB.createMinorAdjustmentInNewTransaction(marinaProxy, saldkont);
		}
	}

}
