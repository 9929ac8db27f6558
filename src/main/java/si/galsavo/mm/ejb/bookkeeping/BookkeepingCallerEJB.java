/*
 * Starts bookkeeping for Saldkont records and vouchers, handing each one to BookkeepingEJB. The
 * period run loads all Saldkont in the date range (optionally for one location) plus the period's
 * vouchers and voucher write-offs, and tracks them as one LongOperation. Each record advances the
 * operation's counter, a booking failure becomes an ERROR detail instead of ending the run, and a
 * finally block stops the operation. The single-record asynchronous methods poll until the record
 * can be found and only log failures, while generateRecordsByType books one chosen record at once
 * and passes errors on.
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.saldkont.ExchangeEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.MoneyEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Voucher;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class BookkeepingCallerEJB implements BookkeepingCallerEJBLocal {

	/**
	 * Used only by generateRecordsInPeriod, to load the Saldkont and voucher lists through named
	 * queries.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB private UtilsEJBLocal utilsEJB;
	@EJB private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB private KontoEJBLocal kontoEJB;
	@EJB private CompanyEJBLocal companyEJB;
	@EJB private SettingsEJBLocal settingsEJB;
	@EJB private SaldkontEJBLocal saldkontEJB;
	@EJB private ExchangeEJBLocal exchangeEJB;
	@EJB private MoneyEJBLocal moneyEJB;
	@EJB private KnjizbaEJBLocal knjizbaEJB;
	
	@EJB private SifrantiEJBLocal sifrantiEJB;
	@EJB private BookkeepingEJBLocal bookkeepingEJB;
	@EJB private LongOperationEJBLocal longOperationEJB;

	
	
	/**
	 * Runs on a container thread and returns void, so the caller is not kept waiting and a thrown
	 * CheckException is not delivered back to it.
	 */
	@Asynchronous
	@Override
	public void generateRecordsInPeriod(MarinaProxy marinaProxy, Date dateFrom, Date dateTo, Long nnlocationId) throws CheckException{
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);//own copy of the proxy for the asynchronous call
		
		// Both dates are required. The message is built from the proxy's translations of the
		// generic error and the field name.
		if(Objects.isNull(dateFrom)){
			throw new CheckException(marinaProxy.getTranslation("INVALID_VALUE") + " " + marinaProxy.getTranslation("DATE_FROM"));
		}
		if(Objects.isNull(dateTo)){
			throw new CheckException(marinaProxy.getTranslation("INVALID_VALUE") + " " + marinaProxy.getTranslation("DATE_TO"));
		}
		
		// Loaded once and searched in memory for every Saldkont, rather than looked up per record.
		List<Nknjizba> knjizbaList = sifrantiEJB.getAllEntries(Nknjizba.class);
		
		// A null nnlocationId books Saldkont of every location. The Saldkont queries take the
		// range as Date, while the voucher queries below take it converted to LocalDate.
		List<Saldkont> saldkontList = Objects.isNull(nnlocationId) ? em.createNamedQuery("Saldkont.getAllByDate", Saldkont.class).setParameter("datumOd", dateFrom).setParameter("datumDo", dateTo).getResultList() :
															   em.createNamedQuery("Saldkont.getAllByDateAndLocation", Saldkont.class).setParameter("datumOd", dateFrom).setParameter("datumDo", dateTo).setParameter("nnlocationId", nnlocationId).getResultList();
		List<Voucher> voucherList = em.createNamedQuery("Voucher.getAllByPeriod", Voucher.class)
				.setParameter("dateFrom", DateUtils.convertDateToLocalDate(dateFrom)).setParameter("dateTo", DateUtils.convertDateToLocalDate(dateTo)).getResultList();
		List<Voucher> voucherWriteOffList = em.createNamedQuery("Voucher.getAllByWriteoffPeriod", Voucher.class)
				.setParameter("dateFrom", DateUtils.convertDateToLocalDate(dateFrom)).setParameter("dateTo", DateUtils.convertDateToLocalDate(dateTo)).getResultList();

		// The total sizes the progress. For example, 120 Saldkont, 30 vouchers and 5 write-offs
		// give 155, and each loop below increments once per item, skipped Saldkont included, so
		// the counter ends at the total.
		Integer numberOfTransactions = saldkontList.size() + voucherList.size() + voucherWriteOffList.size();
		// Started before the try, so the finally below always has an operation to stop.
		LongOperation longOperationBookkeeping = longOperationEJB.startLongOperationInNewTransaction(marinaProxy, LongOperationType.Type.BOOKKEEPING, numberOfTransactions, null);
		try{
			for (Saldkont saldkont : saldkontList) {
				// A Saldkont type with no Nknjizba entry is still booked. Only an explicit NO
				// turns a type off.
				if(isRecordTypeBookkeepingTurnedOn(knjizbaList, saldkont.getVrstaRacuna())){
					try{
						Logger.log("Bookkeeping saldkont: " + saldkont.getIdSaldkont().toString());
						bookkeepingEJB.generateRecordsForSaldkont(marinaProxy, saldkont.getIdSaldkont(), saldkont);
					}catch(Exception e){
						// The error detail text is number;date;id;type: message, and the loop goes
						// on with the next Saldkont.
						longOperationEJB.createAndInsertLongOperationDetailInNewTransaction(marinaProxy, longOperationBookkeeping.getIdLongOperation(), saldkont.getIdSaldkont(), "SALDKONT", LongOperationDetail.Status.ERROR,
								new StringBuilder(String.valueOf(saldkont.getNRacuna())).append(";").append(saldkont.getDatum().toString()).append(";").append(saldkont.getIdSaldkont().toString()).append(";")
								.append(saldkont.getVrstaRacuna()).append(": ").append(e.getMessage()).toString());
					}
				}
				// Counted whether the Saldkont was booked, skipped by type or failed.
				longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperationBookkeeping);
			}
			// Vouchers have no per-type switch, so every voucher in the period is passed to
			// booking.
			for (Voucher voucher : voucherList) {
				try{
					Logger.log("Bookkeeping voucher: " + voucher.getIdVoucher().toString());
					bookkeepingEJB.generateRecordsForVoucher(marinaProxy, voucher);
				}catch(Exception e){
					longOperationEJB.createAndInsertLongOperationDetailInNewTransaction(marinaProxy, longOperationBookkeeping.getIdLongOperation(), voucher.getIdVoucher(), "VOUCHER", LongOperationDetail.Status.ERROR,
							new StringBuilder(String.valueOf(voucher.getReferenceNumber())).append(": ").append(e.getMessage()).toString());
				}
				longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperationBookkeeping);
			}
			// Write-offs come from their own query and booking method. Their error text adds "
			// writeoff" after the reference number, while the detail type stays "VOUCHER".
			for (Voucher voucher : voucherWriteOffList) {
				try{
					Logger.log("Bookkeeping voucher writeoff: " + voucher.getIdVoucher().toString());
					bookkeepingEJB.generateRecordsForVoucherWriteOff(marinaProxy, voucher);
				}catch(Exception e){
					longOperationEJB.createAndInsertLongOperationDetailInNewTransaction(marinaProxy, longOperationBookkeeping.getIdLongOperation(), voucher.getIdVoucher(), "VOUCHER", LongOperationDetail.Status.ERROR,
							new StringBuilder(String.valueOf(voucher.getReferenceNumber())).append(" writeoff: ").append(e.getMessage()).toString());
				}
				longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperationBookkeeping);
			}
		}finally {
			// Stops the operation even if something outside the inner catches throws, such as an
			// increment call.
			longOperationEJB.stopLongOperationInNewTransaction(marinaProxy, longOperationBookkeeping);
		}
	}
	
	
	@Asynchronous
	@Override
	public void generateSaldkontRecords(MarinaProxy marinaProxy, Long idSaldkont){
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);//own copy of the proxy for the asynchronous call
		
		if(Objects.isNull(idSaldkont)){
			return;
		}
		try {
			// Waits 5 seconds before the first lookup, then retries up to 21 times one second
			// apart (i from 0 through 20), so the record is given up after about 26 seconds.
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set. Each later sleep then throws at once, so the remaining
			// lookups run without delay.
			Thread.currentThread().interrupt();
		}
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		for (int i = 0; Objects.isNull(saldkont) && i<=20; i++) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		}
		if(Objects.isNull(saldkont)){return;}
		
		// Unlike the period run, a type with no Nknjizba entry is skipped here: booking needs an
		// entry whose bookkeeping value reads as yes.
		Nknjizba nknjizba = knjizbaEJB.getNknjizbaBySaldkont(saldkont.getVrstaRacuna());
		Logger.log("Bookkeeping saldkont: " + saldkont.getIdSaldkont().toString());
		try{
			if(Objects.nonNull(nknjizba) && StringUtils.isYesStrEng(nknjizba.getBookkeeping())){
				bookkeepingEJB.generateRecordsForSaldkont(marinaProxy, saldkont.getIdSaldkont(), saldkont);
			}
		}catch(Exception e){
			Logger.log("Bookkeeping saldkont failed: " + saldkont.getIdSaldkont().toString() + ": " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Books one document chosen on the export form, at once and in the caller's transaction. An
	 * unknown type or id is reported as a CheckException; a booking error is passed on.
	 */
	@Override
	public void generateRecordsByType(MarinaProxy marinaProxy, String bookkeepingType, Long bookkeepingId) throws IrmException{
		// Books at once with no polling and no per-type bookkeeping switch, so any booking
		// exception reaches the caller.
		switch (Knjizbe.BookkeepingRecordType.fromCode(bookkeepingType)) {
		case SALDKONT:
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, bookkeepingId);
			if(Objects.isNull(saldkont)){
				throw new CheckException(marinaProxy.getTranslation("INVALID_VALUE") + " " + marinaProxy.getTranslation("RECORD_NP"));
			}
			bookkeepingEJB.generateRecordsForSaldkont(marinaProxy, saldkont.getIdSaldkont(), saldkont);
			break;
		case VOUCHER:
		case VOUCHER_WRITE_OFF:
			Voucher voucher = utilsEJB.findEntity(Voucher.class, bookkeepingId);
			if(Objects.isNull(voucher)){
				throw new CheckException(marinaProxy.getTranslation("INVALID_VALUE") + " " + marinaProxy.getTranslation("VOUCHER_NS"));
			}
			// fromCode is read again to tell the two voucher cases apart, since both share the
			// lookup above.
			if(Knjizbe.BookkeepingRecordType.fromCode(bookkeepingType) == Knjizbe.BookkeepingRecordType.VOUCHER){
				bookkeepingEJB.generateRecordsForVoucher(marinaProxy, voucher);
			}else{
				bookkeepingEJB.generateRecordsForVoucherWriteOff(marinaProxy, voucher);
			}
			break;
		default:
			throw new CheckException(marinaProxy.getTranslation("RECORD_TYPE_IS_NOT_DEFINED"));
		}
	}

	/**
	 * Returns false only when the first entry for the type has a bookkeeping value equal to
	 * YesNoKey.NO's English value. A missing entry, a null value or any other text returns true.
	 */
	private boolean isRecordTypeBookkeepingTurnedOn(List<Nknjizba> knjizbaList, String saldkontType){
		Nknjizba nknjizba = knjizbaList.stream().filter(k -> k.getSaldkont().equals(saldkontType)).findFirst().orElse(null);
		if(Objects.nonNull(nknjizba) && StringUtils.emptyIfNull(nknjizba.getBookkeeping()).equals(YesNoKey.NO.engVal())){
			return false;
		}
		return true;	
	}
	
	
	
	@Asynchronous
	@Override
	public void generateVoucherRecords(MarinaProxy marinaProxy, Long idVoucher, boolean isWriteoff){
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);//own copy of the proxy for the asynchronous call
		
		if(Objects.isNull(idVoucher)){
			return;
		}
		try {
			Thread.sleep(5000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		Voucher voucher = utilsEJB.findEntity(Voucher.class, idVoucher);
		for (int i = 0; Objects.isNull(voucher) && i<=20; i++) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			voucher = utilsEJB.findEntity(Voucher.class, idVoucher);
		}
		if(Objects.isNull(voucher)){return;}
		
		Logger.log("Bookkeeping Voucher: " + voucher.getIdVoucher().toString());
		try{
			if(!isWriteoff){
				bookkeepingEJB.generateRecordsForVoucher(marinaProxy, voucher);
			}else{
				bookkeepingEJB.generateRecordsForVoucherWriteOff(marinaProxy, voucher);
			}
		}catch(Exception e){
			Logger.log("Bookkeeping Voucher failed: " + voucher.getIdVoucher().toString() + (isWriteoff ? " writeoff" : "") + ": " + e.getMessage());
			e.printStackTrace();
		}
	}
}
