package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.Pair;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Local business interface for deposit documents kept as Saldkont rows.
 */
@Local
public interface DepositEJBLocal {

	public void generateDeposits(MarinaProxy marinaProxy, Long idSaldkont, Long idPlSaldkont, BigDecimal amount, Date date);

	/**
	 * As createCreditNoteWithRefundForDeposit, for a deposit already loaded; a null saldkont is
	 * looked up by idSaldkontDeposit.
	 */
	void createCreditNoteWithRefundForDepositAndCloseItWithPaymentRefund(MarinaProxy marinaProxy, Long idSaldkontDeposit, PaymentData paymentData,
			Saldkont saldkont) throws IrmException;

	/**
	 * Makes the credit note and the refund of the deposit and closes the deposit with the refund.
	 */
	void createCreditNoteWithRefundForDeposit(MarinaProxy marinaProxy, Long idSaldkontDeposit, PaymentData paymentData)
			throws IrmException;

	void cancelServiceDeposit(MarinaProxy marinaProxy, Long idSaldkont, Long idRezervac, Long idPlovila, BigDecimal amount, Date date);

	/**
	 * fullReversal selects between a full and a partial reversal.
	 */
	void StornoServiceDeposit(MarinaProxy marinaProxy, Long idSaldkont, Date date, Long idPartner, boolean fullReversal) throws IrmException;

	void reduceInvoiceDepositAmountsOnDepositReversal(MarinaProxy marinaProxy, Saldkont saldkont);


}
