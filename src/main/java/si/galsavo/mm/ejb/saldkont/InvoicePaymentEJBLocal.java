/*
 * Local contract for invoice payments. It covers paying one invoice or a list, saving payment
 * types chosen on invoice rows, and the card and direct-debit payments made automatically or on
 * request.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface InvoicePaymentEJBLocal {

	void payInvoices(MarinaProxy marinaProxy, List<VSaldkont> invoices) throws IrmException;

	void payInvoice(MarinaProxy marinaProxy, Long idSaldkont, LocalDate date, String idCards, BigDecimal amount) throws IrmException;

	void savePaymentTypes(MarinaProxy marinaProxy, List<VSaldkont> saldkontList);

	/**
	 * The parameter named vSaldkont takes a Saldkont entity, which the implementation uses as the
	 * invoice to pay.
	 */
	void createDirectDebitOrCreditCardPaymentForInvoiceInNewTransaction(MarinaProxy marinaProxy, LongOperation longOperation, Saldkont vSaldkont);

	void createCreditCardAdvancePayment(MarinaProxy marinaProxy, Saldkont invoice, VKupciCreditCard creditCard, BigDecimal amount) 
			throws IrmException;

	void createCreditCardPayment(MarinaProxy marinaProxy, Saldkont invoice, VKupciCreditCard creditCard, BigDecimal amount) throws IrmException;
}
