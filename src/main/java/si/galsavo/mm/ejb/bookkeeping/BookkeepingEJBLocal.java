/*
 * Declares the operations that turn Saldkont, exchanges, Saldkont closings, vouchers and voucher
 * write-offs into bookkeeping records. It also declares pre-checks, list runs and account lookups
 * for a Saldkont.
 */
package si.galsavo.mm.ejb.bookkeeping;

import javax.ejb.Local;

import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.Voucher;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import java.util.List;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.entities.VRacunData;
import java.time.LocalDate;

/**
 * Saldkont, exchange, closing and voucher bookings each come in an Online form and a plain form;
 * the caller bean uses only the plain ones.
 */
@Local
public interface BookkeepingEJBLocal {

	/**
	 * The three overloads take the Saldkont by id, by entity, or both.
	 */
	void generateRecordsForSaldkontOnline(MarinaProxy marinaProxy, Long saldkontId) throws IrmException;
	void generateRecordsForSaldkontOnline(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException;
	void generateRecordsForSaldkontOnline(MarinaProxy marinaProxy, Long saldkontId, Saldkont saldkont) throws IrmException;
	/**
	 * BookkeepingCallerEJB passes both the id and the entity it has already loaded by that id.
	 */
	void generateRecordsForSaldkont(MarinaProxy marinaProxy, Long saldkontId, Saldkont saldkont) throws IrmException;
	void generateRecordsForExchangeOnline(MarinaProxy marinaProxy, Long exchangeId, Exchange exchange) throws IrmException;
	void generateRecordsForExchange(MarinaProxy marinaProxy, Long exchangeId, Exchange exchange) throws IrmException;
	void generateRecordsForSaldkontClosingOnline(MarinaProxy marinaProxy, SaldkontZap saldkontZap) throws IrmException;
	void generateRecordsForSaldkontClosing(MarinaProxy marinaProxy, SaldkontZap saldkontZap) throws IrmException;
	void generateRecordsForVoucherOnline(MarinaProxy marinaProxy, Voucher voucher) throws IrmException;
	void generateRecordsForVoucher(MarinaProxy marinaProxy, Voucher voucher) throws IrmException;
	/**
	 * Write-offs have no Online form; the caller bean chooses this over generateRecordsForVoucher
	 * by its isWriteoff flag or by the VOUCHER_WRITE_OFF type.
	 */
	void generateRecordsForVoucherWriteOff(MarinaProxy marinaProxy, Voucher voucher) throws IrmException;
	/**
	 * Unlike every other method here, recordDispute declares no checked exception; forceCreation
	 * is its only extra flag.
	 */
	void recordDispute(MarinaProxy marinaProxy, Saldkont saldkont, boolean forceCreation);
	

	/**
	 * Rejection is reported through CheckException rather than IrmException.
	 */
	void checkSaldkontCanBeRecorded(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException;

	void generateRecordsForSaldkontListOnline(MarinaProxy marinaProxy, List<Long> idSaldkontList) throws IrmException;

	void generateRecordsForVKnjizba(MarinaProxy marinaProxy, VKnjizbe knjizba) throws IrmException;

	/**
	 * The list form declares no checked exception, unlike the single-entry form above it.
	 */
	void generateRecordsForVKnjizbaList(MarinaProxy marinaProxy, List<VKnjizbe> knjizbeList);

	/**
	 * Counterpart of generateRecordsForSaldkontClosing for the same SaldkontZap.
	 */
	void deleteRecordsForSaldkontClosing(MarinaProxy marinaProxy, SaldkontZap saldkontZap) throws IrmException;

	/**
	 * Takes LocalDate values, unlike the Date values of the caller bean's period run.
	 */
	void generateRecordsForAdvancePaymentClosingCancel(MarinaProxy marinaProxy, Long idSaldkontZap, LocalDate closingDate, LocalDate cancelDate) throws IrmException;

	String getCustomerAccount(Saldkont saldkont);

	/**
	 * Income and discount accounts take a VRacunData detail, while the customer account needs only
	 * the Saldkont.
	 */
	String getIncomeAccount(Saldkont saldkont, VRacunData detail);

	String getDiscountAccount(Saldkont saldkont, VRacunData detail);

	/**
	 * Takes one id for each source kind and a booking type tipknj.
	 */
	boolean isRecordBalanced(Long idSaldkont, Long idMaster, Long idVoucher, Long idExchange, String tipknj);
}
