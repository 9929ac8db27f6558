package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.TaxEJBLocal;
import si.galsavo.mm.ejb.nnprivez.RentalPoolEJBLocal;
import si.galsavo.mm.ejb.saldkont.ExchangeEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.MoneyEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.BookkeepingTemplates;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.KnjizbeLog;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.Voucher;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class BookkeepingEJB implements BookkeepingEJBLocal {

	@PersistenceContext
	private EntityManager em;	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private KontoEJBLocal kontoEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private ExchangeEJBLocal exchangeEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;
	@EJB
	private BookkeepingRulesEJBLocal bookRulesEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private TaxEJBLocal taxEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private RentalPoolEJBLocal rentalPoolEJB;
	
	private BookkeepingRules.ConditionType foreignType;
	private Saldkont saldkont;
	private Exchange exchange; //payment that should be recorded
	private Kupci kupec;
	private Long nnlocationId;
	private boolean checkRecords = true;
	private BigDecimal debit = BigDecimal.ZERO;
	private BigDecimal credit = BigDecimal.ZERO;
	
	/**
	 * Resets every per-call field except foreignType and kupec, which change only when a customer
	 * is found. A pooled bean instance keeps these fields between calls, so every entry point must
	 * run this or initExchange before recording.
	 */
	private void initSaldkont(Long idSaldkont, Saldkont saldkont) throws IrmException {
		checkRecords = true;
		if(Objects.isNull(saldkont)) {
			if(Objects.isNull(idSaldkont)) {
				throw new IrmException("Internal error: idSaldkont is null!");
			}
			this.saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		} else {
		  this.saldkont = saldkont;
		}
		if(Objects.nonNull(this.saldkont)) {
		  this.kupec = utilsEJB.findEntity(Kupci.class, this.saldkont.getIdKupca());
		}
		if(Objects.nonNull(kupec)) {
			foreignType = initForeignCondition();
		}
		if(Objects.nonNull(this.saldkont)) {
			nnlocationId = this.saldkont.getNnlocationId();
		}
	}
	
	private void initDebitAndCredit() {
		debit = BigDecimal.ZERO;
		credit = BigDecimal.ZERO;
	}
	
	private void addDebit(BigDecimal value) {
		// Each amount is rounded to home currency before it is added, so the totals are sums of
		// rounded terms; a null amount counts as zero.
		debit = NumberUtils.sum(debit, currencyEJB.roundAmountForHomeCurrency(NumberUtils.zeroIfNull(value)));
	}
	
	private void addCredit(BigDecimal value) {
		credit = NumberUtils.sum(credit, currencyEJB.roundAmountForHomeCurrency(NumberUtils.zeroIfNull(value)));
	}
	
	private void initExchange(Long idExchange, Exchange exchange) {
		// When only an id is given, the exchange is loaded here; when both are null, this.exchange
		// becomes null.
		if(Objects.isNull(exchange) && !Objects.isNull(idExchange)) {
		  exchange = utilsEJB.findEntity(Exchange.class, idExchange);
		}
		this.exchange = exchange;
		if(Objects.nonNull(this.exchange) && Objects.nonNull(this.exchange.getIdKupca())) {
		  this.kupec = utilsEJB.findEntity(Kupci.class, exchange.getIdKupca());
		}
		if(Objects.nonNull(kupec)) {
			foreignType = initForeignCondition();
		}	
		if(Objects.nonNull(saldkont)) {
			nnlocationId = saldkont.getNnlocationId();
		}
	}
	
	/*
	 * Generiranje knjizb za saldkont
	 */
	@Override
	@Asynchronous
	public void generateRecordsForSaldkontOnline(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		// The caller's proxy is copied so the asynchronous run does not share it. Without a proxy,
		// a "TIMER" proxy with the default locale is used.
		marinaProxy = Objects.isNull(marinaProxy) ? (new MarinaProxy("TIMER", settingsEJB.getDefaultLocale())) : (new MarinaProxy(marinaProxy));
		generateRecordsForSaldkont(marinaProxy, idSaldkont, null);
	}	
	
	@Override
	@Asynchronous
	public void generateRecordsForSaldkontOnline(MarinaProxy marinaProxy, Long idSaldkont, Saldkont saldkont) throws IrmException {
		marinaProxy = Objects.isNull(marinaProxy) ? (new MarinaProxy("TIMER", settingsEJB.getDefaultLocale())) : (new MarinaProxy(marinaProxy));
		generateRecordsForSaldkont(marinaProxy, idSaldkont, saldkont);
	}
	
	@Override
	@Asynchronous
	public void generateRecordsForSaldkontOnline(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException {
		marinaProxy = Objects.isNull(marinaProxy) ? (new MarinaProxy("TIMER", settingsEJB.getDefaultLocale())) : (new MarinaProxy(marinaProxy));
		generateRecordsForSaldkont(marinaProxy, saldkont.getIdSaldkont(), saldkont);
	}
	
	@Override
	@Asynchronous
	public void generateRecordsForSaldkontListOnline(MarinaProxy marinaProxy, List<Long> idSaldkontList) throws IrmException {
		marinaProxy = Objects.isNull(marinaProxy) ? (new MarinaProxy("TIMER", settingsEJB.getDefaultLocale())) : (new MarinaProxy(marinaProxy));
		// Items run one after another in this single asynchronous call. Each call goes through
		// this, so REQUIRES_NEW on generateRecordsForSaldkont is not applied per item.
		for(Long idSaldkont : idSaldkontList) {
		  generateRecordsForSaldkont(marinaProxy, idSaldkont, null);
		}
	}
	
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void generateRecordsForSaldkont(MarinaProxy marinaProxy, Long idSaldkont, Saldkont saldkont) throws IrmException {
		Logger.log("generateRecordsForSaldkont " + idSaldkont);
		// Loads the saldkont, customer, location and foreign condition into fields that the record
		// methods read.
		initSaldkont(idSaldkont, saldkont);
		initDebitAndCredit();
		if(Objects.isNull(this.saldkont)) {
			throw new IrmException("Internal error: saldkont not found (" + idSaldkont + ")!");
		}
		// When only the id was passed, the loaded entity is used from here on.
		if(Objects.isNull(saldkont)) {
			saldkont = this.saldkont;
		}
		Logger.log("generateRecordsForSaldkont checkSaldkontCanBeRecorded");
		// Runs outside the try, so a refusal reaches the caller and no KnjizbeLog entry is
		// written.
		checkSaldkontCanBeRecorded(marinaProxy, saldkont);
		try {
			Logger.log("generateRecordsForSaldkont deleteRecords");
		    // Existing records are removed first so a rerun replaces them. Records of the linked
		    // exchange are removed too, because the invoice branches may record its payment again.
		    deleteRecords(idSaldkont, idSaldkont);
			if(Objects.nonNull(saldkont.getIdExchange())) {
			  deleteRecords(idSaldkont, saldkont.getIdExchange());
			}
			actEJB.writeTableAction(marinaProxy, ActSfact.BOOKKEEPING, idSaldkont, "SALDKONT", marinaProxy.getTranslation("RUN_BOOKKEEPING"));
		    List<BookkeepingTemplates> templates = getBookkeepingTemplate(saldkont.getVrstaRacuna(), null);
		    // A template for the invoice type takes precedence over the built-in rules below.
		    if(!Utils.isNullOrEmpty(templates)) {
				Logger.log("generateRecordsForSaldkont recordByTemplates");
				recordByTemplates(marinaProxy, saldkont, templates);
		    } else {
			    Logger.log("generateRecordsForSaldkont switch");
				switch(saldkont.getRecordType()) {
				case INVOICE_BY_POST:
				case INVOICE:
				case INVOICE_SPLIT:    					
				case INVOICE_MAIL:
					recordInvoice(marinaProxy, saldkont);
					// Regular invoices record their payment only when the record type allows
					// credit. Cash register and guest invoices always record it when an exchange
					// is linked.
					if(saldkont.getRecordType().isRecordCredit() && Objects.nonNull(saldkont.getIdExchange())) {
					  recordPaymentRac(marinaProxy, saldkont);
					}
					break;
				case CASH_REGISTER_BILL:
				case GUEST_INVOICE:
					recordInvoice(marinaProxy, saldkont);
				    if(Objects.nonNull(saldkont.getIdExchange())) {
				      recordPaymentRac(marinaProxy, saldkont);
				    }
					break;
				case TRANSFER_PAYMENT_ADV:
				case ADVANCE_PAYMENT_CASH_REGISTER:
					recordPaymentAko(marinaProxy, saldkont);
					break;
				case COMPENSATION:		
				case ADVANCE_PAYMENT_INCOME:
					recordPaymentAkf(marinaProxy, saldkont);
					break;
				case TRANSFER_PAYMENT:
				case TRANSFER_DEBIT:
					recordPaymentVir(marinaProxy, saldkont);
					break;
				case TRANSFER_ADVANCE:
				    recordPaymentPla(marinaProxy, saldkont);   
					break;    
				case PLAQUE_PLACED_INCOME:
				    // With deferral recording on, this type is recorded as sublease; otherwise it
				    // is recorded as a received invoice.
				    if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.RECORD_DSU_DEFERRALS)) {
				      recordSublease(marinaProxy, saldkont);
				    } else {
				      recordReceivedInvoice(marinaProxy, saldkont);
				    }
					break;
				case RENTAL_POOL_INVOICE:
					recordRentalPoolInvoice(marinaProxy, saldkont);
					break;
				case TAXED_CORRECTION_DEBIT:
				case TAXED_CORRECTION_CREDIT:
					recordLeveling(marinaProxy, saldkont);
					break;
				case INCOME_EXPENSE:
				case INCOME:
				case EXPENSE:
				case INCOME_VALUE:
					recordOpening(marinaProxy, saldkont);
					break;
				case ADVANCE_PAYMENT_ISSUE:
					recordPaymentVi5(marinaProxy, saldkont);
					break;
				case WRITE_OFF:
					recordWriteoff(marinaProxy, saldkont);
					break;
				default:
					// Types not listed above count as received invoices when both type and payment
					// codes match.
					if(saldkont.getSdkRnTip().equals(SdkRnTipType.RECEIVED.getCode()) &&
					   saldkont.getSdkRnPl().equals(SdkRnPlType.INVOICE.getCode())) {
						recordReceivedInvoice(marinaProxy, saldkont);
					} else if(saldkont.getRecordType() == Nknjizba.NknjizbaType.TRANSFER_INCOME &&
		              		  settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.RECORD_TRANSFER_DOCUMENT_AS_INVOICE)) {
						recordInvoice(marinaProxy, saldkont);
						recordPaymentRac(marinaProxy, saldkont);
					} else {
						recordOther(marinaProxy, saldkont);
					}
					break;
				}
		    }
			// A record method can clear checkRecords; in that case neither the balance check nor
			// the OK log entry is written.
			if(checkRecords) {
				Logger.log("generateRecordsForSaldkont checkRecords");
			    checkCreatedRecords(marinaProxy, getRecords(idSaldkont, idSaldkont), idSaldkont, null, null, null);
			    knjizbaEJB.addToKnjizbeLog(marinaProxy, "SALDKONT", idSaldkont, 
			    		                   DateUtils.convertDateToLocalDate(saldkont.getDatum()),
			    						   saldkont.getNRacuna(), "ok", KnjizbeLog.KnjizbeLogStatusType.OK.getCode());
			}
		} catch(Exception e) {
			Logger.log("generateRecordsForSaldkont exception " + e.getMessage());
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "SALDKONT", idSaldkont, 
                                       DateUtils.convertDateToLocalDate(saldkont.getDatum()),
			                           saldkont.getNRacuna(), e.getMessage(), KnjizbeLog.KnjizbeLogStatusType.ERROR.getCode());
		}
	}
	
	/*
	 * Generiranje knjizb za blagajno
	 */
	@Override
	@Asynchronous
	public void generateRecordsForExchangeOnline(MarinaProxy marinaProxy, Long idExchange, Exchange exchange) throws IrmException {
		// Unlike the saldkont variants, a null proxy stays null here.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		generateRecordsForExchange(marinaProxy, idExchange, exchange);
	}	
	
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void generateRecordsForExchange(MarinaProxy marinaProxy, Long idExchange, Exchange exchange) throws IrmException {
		initExchange(idExchange, exchange);
		initDebitAndCredit();
		recordCashRegister(marinaProxy, this.exchange);
	}
	/*
	 * Generiranje knjizb za porabo avansov
	 */
	@Override
	@Asynchronous
	public void generateRecordsForSaldkontClosingOnline(MarinaProxy marinaProxy, SaldkontZap saldkontZap) throws IrmException {
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		generateRecordsForSaldkontClosing(marinaProxy, saldkontZap);
	}	
	
	@Override
	public void generateRecordsForSaldkontClosing(MarinaProxy marinaProxy, SaldkontZap saldkontZap) throws IrmException {
		// A closing without a payment document creates no records.
		if(Objects.isNull(saldkontZap.getIdPlSaldkont()))
			return;
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdSaldkont());
		Saldkont payment = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdPlSaldkont());
		// Only an invoice by post or register invoice closed by an advance payment or transfer
		// gets closing records.
		if(invoice.isInvoiceByPostOrRegisterInvoiceTransaction() && payment.isAdvancePaymentOrTransferTransaction()) {
			initDebitAndCredit();
			recordAdvancePaymentClosing(marinaProxy, payment, saldkontZap, invoice);
		}
	}
	
	@Override
	public void deleteRecordsForSaldkontClosing(MarinaProxy marinaProxy, SaldkontZap saldkontZap) throws IrmException {
		// Throws before deleting, so records in a period that can no longer be recorded are kept.
		checkDateCanBeRecorded(marinaProxy, DateUtils.convertLocalDateToDate(saldkontZap.getDatumSpremembe()));
		deleteRecords(saldkontZap.getIdSaldkontZap(), Knjizbe.TipKnjType.PREPAYMENT_CLOSING.getCode());		
	}
	
	/*
	 * Generiranje knjizb za vavcerje
	 */
	@Override
	@Asynchronous
	public void generateRecordsForVoucherOnline(MarinaProxy marinaProxy, Voucher voucher) throws IrmException {
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		generateRecordsForVoucher(marinaProxy, voucher);
	}	
	
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void generateRecordsForVoucher(MarinaProxy marinaProxy, Voucher voucher) throws IrmException {
		initDebitAndCredit();
		recordVoucher(marinaProxy, voucher);
	}
	
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void generateRecordsForVoucherWriteOff(MarinaProxy marinaProxy, Voucher voucher) throws IrmException {
		initDebitAndCredit();
		recordVoucherWriteOff(marinaProxy, voucher);
	}
	
	/*
	 * Storniranje porabe avansa
	 */
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void generateRecordsForAdvancePaymentClosingCancel(MarinaProxy marinaProxy, Long idSaldkontZap, 
		                                                      LocalDate closingDate, LocalDate cancelDate) throws IrmException {
		recordAdvancePaymentClosingCancel(marinaProxy, idSaldkontZap, closingDate, cancelDate);
	}
	
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void generateRecordsForVKnjizba(MarinaProxy marinaProxy, VKnjizbe knjizba) throws IrmException {
		// The *Online calls below go through this, so @Asynchronous does not apply. They run
		// synchronously in this transaction.
		try {
		  // The record type decides which document is regenerated: voucher, register, prepayment
		  // closing, or saldkont by default.
		  if(knjizba.getTipknjType().isVoucher())	{
			  Voucher voucher = utilsEJB.findEntity(Voucher.class, knjizba.getIdVoucher());
			  if(Objects.isNull(voucher)) {
				 throw new IrmException("Internal error: Voucher record " + knjizba.getIdVoucher().toString() + " not found!");
			  }
		  	  generateRecordsForVoucherOnline(marinaProxy, voucher);
	  	  } else if(knjizba.getTipknjType().isRegister()) {
			  Exchange exchange = utilsEJB.findEntity(Exchange.class, knjizba.getIdExchange());
			  if(Objects.isNull(exchange)) {
				 throw new IrmException("Internal error: Exchange record " + knjizba.getIdExchange().toString() + " not found!");
			  }
	  	  	  generateRecordsForExchangeOnline(marinaProxy, knjizba.getIdExchange(), null);
	  	  } else if(knjizba.getTipknjType().isPrepaymentClosing()) {
			  SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, knjizba.getIdmaster());
			  if(Objects.isNull(saldkontZap)) {
				 throw new IrmException("Internal error: Closing record " + knjizba.getIdmaster().toString() + " not found!");
			  }
	  	  	  generateRecordsForSaldkontClosingOnline(marinaProxy, saldkontZap);
		  } else {
			  Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, knjizba.getIdSaldkont());
			  if(Objects.isNull(saldkont)) {
				 throw new IrmException("Internal error: record " + knjizba.getIdSaldkont().toString() + " not found!");
			  }
	  	  	  generateRecordsForSaldkontOnline(marinaProxy, knjizba.getIdSaldkont(), null);
		  }
		} catch(IrmException e) {
	      // Only the message is passed on; the original stack trace is dropped.
	      throw new IrmException(e.getMessage());
		}
	}
	
	@Asynchronous
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void generateRecordsForVKnjizbaList(MarinaProxy marinaProxy, List<VKnjizbe> knjizbeList) {
	    for(VKnjizbe knjizba : knjizbeList) {
	    	// A failing item is logged and the loop continues with the next one.
	    	try {
	  	      generateRecordsForVKnjizba(marinaProxy, knjizba);
	    	} catch(Exception e) {
	    	  Logger.error(knjizba.getClass().getName(), e.getMessage());
	    	}
	    }		
    }
	
	/*
	 * Storno knjizb pri zapiranju avansa
	 */
	private void recordAdvancePaymentClosingCancel(MarinaProxy marinaProxy, Long idSaldkontZap, 
			                                       LocalDate closingDate, LocalDate cancelDate) throws CheckException {		
		// When the closing date falls where it can no longer be recorded, the original records
		// stay and reversing copies are added on the cancel date. Otherwise the originals are
		// deleted.
		if(!checkIfDateCanBeRecorded(marinaProxy, DateUtils.convertLocalDateToDate(closingDate))) {
			List<Knjizbe> knjizbe = getRecords(idSaldkontZap, Knjizbe.TipKnjType.PREPAYMENT_CLOSING.getCode());
			for(Knjizbe knjizba : knjizbe) {
				// The original is locked against deletion so that a later regeneration cannot
				// remove one half of the pair.
				knjizba.setCandelete(YesNoKey.NO.engVal());
				utilsEJB.updateEntity(marinaProxy, knjizba);
				Knjizbe knjizbaCancel = new Knjizbe(knjizba);
				knjizbaCancel.setDatumv(DateUtils.convertLocalDateToDate(cancelDate));
				knjizbaCancel.setDatumk(DateUtils.convertLocalDateToDate(cancelDate));
				knjizbaCancel.setCandelete(YesNoKey.NO.engVal());
				// All four amounts are negated so each pair nets to zero; for example, 100.00 on
				// the closing date is matched by -100.00 on the cancel date.
				knjizbaCancel.setBznesek(knjizbaCancel.getBznesek().negate());
				knjizbaCancel.setBzneseksit(knjizbaCancel.getBzneseksit().negate());
				knjizbaCancel.setDznesek(knjizbaCancel.getDznesek().negate());
				knjizbaCancel.setDzneseksit(knjizbaCancel.getDzneseksit().negate());
				utilsEJB.insertEntity(marinaProxy, knjizbaCancel);
			}			
			return;
		}
		deleteRecords(idSaldkontZap, Knjizbe.TipKnjType.PREPAYMENT_CLOSING.getCode());
	}
	
}
