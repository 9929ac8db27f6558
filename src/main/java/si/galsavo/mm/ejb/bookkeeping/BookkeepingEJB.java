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
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.MStoritveDavek;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SObracunDavek;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.AccountType;
import java.time.temporal.TemporalAdjusters;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.Knjizbe.StranType;
import si.galsavo.mm.entities.Knjizbe.TipKnjType;
import si.galsavo.mm.entities.Knjizbe.VrstaKnjType;
import si.galsavo.mm.entities.KnjizbeLog.KnjizbeLogStatusType;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.SaldkontKnjizbe;
import static java.time.temporal.TemporalAdjusters.firstDayOfMonth;
import static java.time.temporal.TemporalAdjusters.lastDayOfMonth;
import java.util.ArrayList;
import si.galsavo.mm.entities.PravilaRazmejitve;
import si.galsavo.mm.entities.RentalPoolCalc;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.Date;
import si.galsavo.common.enums.Const;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Ntipitrans;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.entities.BookkeepingTemplates.BookkeepingType;
import si.galsavo.mm.entities.VoucherPaymentRule;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.enums.AmountType;

/**
 * Despite being stateless, the bean keeps per-call state in the fields below. initSaldkont or
 * initExchange fills them, the private record helpers read them, and any later call on the same
 * instance overwrites them.
 */
@Stateless
@LocalBean
public class BookkeepingEJB implements BookkeepingEJBLocal {

	/**
	 * Used for the named queries that read closings, tax splits, templates and deferral rules, and
	 * for the queries that delete or read Knjizbe rows.
	 */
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
	
	/**
	 * Assigned only when a customer is loaded: FOREIGN for a foreign customer, null for a domestic
	 * one. getForeignCondition turns null into no condition, and getForeignConditionTemplate turns
	 * it into the DOMESTIC code.
	 */
	private BookkeepingRules.ConditionType foreignType;
	/**
	 * The document currently being booked, set by initSaldkont. getDetailAccount reads it
	 * directly, and initExchange copies the location from it.
	 */
	private Saldkont saldkont;
	private Exchange exchange; //payment that should be recorded
	/**
	 * Customer of the current document or exchange. It drives isForeignCustomer and
	 * getVrstaDrzave, and so every buyer lookup and every foreign-conditioned account lookup.
	 */
	private Kupci kupec;
	/**
	 * Location of the current Saldkont, passed to every bookRulesEJB lookup so that rules can
	 * differ per location.
	 */
	private Long nnlocationId;
	/**
	 * Reset to true by initSaldkont. recordInvoice sets it to false when no detail is posted,
	 * which makes generateRecordsForSaldkont skip both the balance check and the OK log entry.
	 */
	private boolean checkRecords = true;
	/**
	 * Running totals of the amounts posted by the invoice helpers through addDebit and addCredit.
	 * recordInvoiceRoundings books their difference. Not every createRecord call adds to them; the
	 * customer rows of a zero-total invoice, for example, do not.
	 */
	private BigDecimal debit = BigDecimal.ZERO;
	private BigDecimal credit = BigDecimal.ZERO;
	
	/**
	 * Loads the document, its customer, the foreign condition and the location into the fields. A
	 * passed entity takes priority over the id, and having neither throws. checkRecords is reset
	 * here so that each document starts out checked. When no customer is found, kupec and
	 * foreignType keep the values they already held.
	 */
	private void initSaldkont(Long idSaldkont, Saldkont saldkont) throws IrmException {
		checkRecords = true;
		if(Objects.isNull(saldkont)) {
			if(Objects.isNull(idSaldkont)) {
				throw new IrmException("Internal error: idSaldkont is null!");
			}
			// When the id matches no row the field stays null, and generateRecordsForSaldkont then
			// throws with that id.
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
	
	/**
	 * Must run before each booking so that the rounding difference computed in
	 * recordInvoiceRoundings covers only the current document.
	 */
	private void initDebitAndCredit() {
		debit = BigDecimal.ZERO;
		credit = BigDecimal.ZERO;
	}
	
	/**
	 * A null value counts as zero, and each value is rounded to home currency before it is added.
	 * For example, adding 10.004 and 10.004 with two-decimal rounding gives 20.00, not 20.01.
	 */
	private void addDebit(BigDecimal value) {
		debit = NumberUtils.sum(debit, currencyEJB.roundAmountForHomeCurrency(NumberUtils.zeroIfNull(value)));
	}
	
	private void addCredit(BigDecimal value) {
		credit = NumberUtils.sum(credit, currencyEJB.roundAmountForHomeCurrency(NumberUtils.zeroIfNull(value)));
	}
	
	/**
	 * Loads the exchange (the id is used only when no entity is passed), its customer and the
	 * foreign condition. The location is copied from the saldkont field, which holds whatever the
	 * last initSaldkont left there; this method never sets saldkont itself.
	 */
	private void initExchange(Long idExchange, Exchange exchange) {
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
		// A missing proxy is replaced by one named TIMER with the default locale. A given proxy is
		// wrapped in a new MarinaProxy before the asynchronous work uses it.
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
		// saldkont must not be null here, because its id is read from it before anything else
		// runs.
		generateRecordsForSaldkont(marinaProxy, saldkont.getIdSaldkont(), saldkont);
	}
	
	@Override
	@Asynchronous
	public void generateRecordsForSaldkontListOnline(MarinaProxy marinaProxy, List<Long> idSaldkontList) throws IrmException {
		marinaProxy = Objects.isNull(marinaProxy) ? (new MarinaProxy("TIMER", settingsEJB.getDefaultLocale())) : (new MarinaProxy(marinaProxy));
		// The documents are booked one after another. generateRecordsForSaldkont is called on this
		// instance, not through the container, so its REQUIRES_NEW does not start a separate
		// transaction. An exception thrown before its try block stops the remaining ids.
		for(Long idSaldkont : idSaldkontList) {
		  generateRecordsForSaldkont(marinaProxy, idSaldkont, null);
		}
	}
	
	/**
	 * Rebooks one document in this order: load state, verify the date is open and the document is
	 * not yet exported, delete its earlier rows, post new ones, then verify and log. Checks made
	 * before the try block throw to the caller. Failures inside it are only written to KnjizbeLog
	 * with ERROR status and never reach the caller.
	 */
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void generateRecordsForSaldkont(MarinaProxy marinaProxy, Long idSaldkont, Saldkont saldkont) throws IrmException {
		Logger.log("generateRecordsForSaldkont " + idSaldkont);
		initSaldkont(idSaldkont, saldkont);
		initDebitAndCredit();
		// initSaldkont leaves the field null when the id matches no stored document.
		if(Objects.isNull(this.saldkont)) {
			throw new IrmException("Internal error: saldkont not found (" + idSaldkont + ")!");
		}
		// From here on the local variable refers to the loaded document, whichever way it was
		// obtained.
		if(Objects.isNull(saldkont)) {
			saldkont = this.saldkont;
		}
		Logger.log("generateRecordsForSaldkont checkSaldkontCanBeRecorded");
		checkSaldkontCanBeRecorded(marinaProxy, saldkont);
		try {
			Logger.log("generateRecordsForSaldkont deleteRecords");
		    // Earlier rows of this document are matched by idsaldkont and idmaster both equal to
		    // its id. Rows whose idmaster is the linked exchange id are removed as well, so a
		    // rerun does not leave old rows beside the new ones.
		    deleteRecords(idSaldkont, idSaldkont);
			if(Objects.nonNull(saldkont.getIdExchange())) {
			  deleteRecords(idSaldkont, saldkont.getIdExchange());
			}
			actEJB.writeTableAction(marinaProxy, ActSfact.BOOKKEEPING, idSaldkont, "SALDKONT", marinaProxy.getTranslation("RUN_BOOKKEEPING"));
		    // Templates configured for the document type take priority; the switch below runs only
		    // when none exist.
		    List<BookkeepingTemplates> templates = getBookkeepingTemplate(saldkont.getVrstaRacuna(), null);
		    if(!Utils.isNullOrEmpty(templates)) {
				Logger.log("generateRecordsForSaldkont recordByTemplates");
				recordByTemplates(marinaProxy, saldkont, templates);
		    } else {
			    Logger.log("generateRecordsForSaldkont switch");
				switch(saldkont.getRecordType()) {
				// Invoices and credit notes are booked on the income side. Credit notes that have
				// a linked exchange also book its payment rows.
				case BY_POST:
				case INVOICE_CREDIT_CARDS:
				case RECORD_CREDIT:
				case RECORD_CREDIT_CATERING:
				case CREDIT_NOTE_CARDS:
					recordInvoice(marinaProxy, saldkont);
					if(saldkont.getRecordType().isRecordCredit() && Objects.nonNull(saldkont.getIdExchange())) {
					  recordPaymentRac(marinaProxy, saldkont);
					}
					break;
				// These types book the invoice and, when an exchange is linked, its payment rows
				// in the same run.
				case REGISTER:
				case INVOICE_FB:
					recordInvoice(marinaProxy, saldkont);
				    if(Objects.nonNull(saldkont.getIdExchange())) {
				      recordPaymentRac(marinaProxy, saldkont);
				    }
					break;
				case ADVANCE_PAYMENT:
					recordPaymentAko(marinaProxy, saldkont);
					break;
				case ADVANCE_TRANSFER:
					recordPaymentAkf(marinaProxy, saldkont);
					break;
				case TRANSFER:
				case REPAYMENT:
					recordPaymentVir(marinaProxy, saldkont);
					break;
				case PAYMENT:
				    recordPaymentPla(marinaProxy, saldkont);   
					break;    
				// Sublease documents use deferral-aware booking when RECORD_DSU_DEFERRALS is on,
				// and the plain received-invoice booking otherwise.
				case SUBLEASE:
				    if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.RECORD_DSU_DEFERRALS)) {
				      recordSublease(marinaProxy, saldkont);
				    } else {
				      recordReceivedInvoice(marinaProxy, saldkont);
				    }
					break;
				case RENTAL_POOL:
					recordRentalPoolInvoice(marinaProxy, saldkont);
					break;
				case BALANCE_DEBIT:
				case BALANCE_CREDIT:
					recordLeveling(marinaProxy, saldkont);
					break;
				case OPEN_RECORD_CREDIT:
				case OPEN_RECORD_DEBIT:
					recordOpening(marinaProxy, saldkont);
					break;
				case INTERNAL_TRANSFER:
					recordPaymentVi5(marinaProxy, saldkont);
					break;
				case WRITE_OFF:
					recordWriteoff(marinaProxy, saldkont);
					break;
				// Remaining types are handled as follows. Received invoices are recognised by
				// their SdkRnTip and SdkRnPl codes. Income transfers are booked as an invoice plus
				// its payment when RECORD_TRANSFER_DOCUMENT_AS_INVOICE is set. Everything else
				// goes through recordOther.
				default:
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
			// Skipped when recordInvoice found nothing to post. Otherwise, missing or unbalanced
			// rows throw CheckException, which the catch below turns into an ERROR log entry.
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
		// Unlike the Saldkont entry points, a null proxy stays null here.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		generateRecordsForExchange(marinaProxy, idExchange, exchange);
	}	
	
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void generateRecordsForExchange(MarinaProxy marinaProxy, Long idExchange, Exchange exchange) throws IrmException {
		// There is no try block here; recordCashRegister does its own deleting, checking and
		// logging.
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
	
	/**
	 * Books a closing only when it links a payment, and only when it pairs a by-post or register
	 * invoice with an advance payment or transfer. State is initialised from the payment, so buyer
	 * and foreign lookups use the payment's customer. Any other pairing produces nothing. Without
	 * a TransactionAttribute this runs in the caller's transaction.
	 */
	@Override
	public void generateRecordsForSaldkontClosing(MarinaProxy marinaProxy, SaldkontZap saldkontZap) throws IrmException {
		if(Objects.isNull(saldkontZap.getIdPlSaldkont()))
			return;
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdSaldkont());
		Saldkont payment = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdPlSaldkont());
		if(invoice.isInvoiceByPostOrRegisterInvoiceTransaction() && payment.isAdvancePaymentOrTransferTransaction()) {
			initSaldkont(payment.getIdSaldkont(), payment);
			initDebitAndCredit();
			recordAdvancePaymentClosing(marinaProxy, payment, saldkontZap, invoice);
		}
	}
	
	@Override
	public void deleteRecordsForSaldkontClosing(MarinaProxy marinaProxy, SaldkontZap saldkontZap) throws IrmException {
		// Rows can be removed only while the closing's change date is open. Otherwise
		// checkDateIsOpen throws and nothing is deleted.
		checkDateIsOpen(marinaProxy, DateUtils.convertLocalDateToDate(saldkontZap.getDatumSpremembe()));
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
		// Resets the running totals. Voucher rows are deleted, written, checked and logged inside
		// recordVoucher.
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
		// Reverses or deletes the closing rows, depending on whether the closing date falls in a
		// concluded period; see recordAdvancePaymentClosingCancel.
		recordAdvancePaymentClosingCancel(marinaProxy, idSaldkontZap, closingDate, cancelDate);
	}
	
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void generateRecordsForVKnjizba(MarinaProxy marinaProxy, VKnjizbe knjizba) throws IrmException {
		try {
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
	      // Rethrown as a new IrmException that carries only the original message.
	      throw new IrmException(e.getMessage());
		}
	}
	
	@Asynchronous
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void generateRecordsForVKnjizbaList(MarinaProxy marinaProxy, List<VKnjizbe> knjizbeList) {
	    // Each row is handled on its own. A failure is logged under the row's class name and the
	    // loop moves on to the next row.
	    for(VKnjizbe knjizba : knjizbeList) {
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
		// The negated call is true when the closing date's books year is finished and its tax
		// period concluded. In that case the existing rows stay, marked as not deletable, and a
		// sign-reversed copy of each is added on the cancel date. Otherwise the rows are simply
		// deleted.
		if(!checkIfDateCanBeRecorded(marinaProxy, DateUtils.convertLocalDateToDate(closingDate))) {
			List<Knjizbe> knjizbe = getRecords(idSaldkontZap, Knjizbe.TipKnjType.PREPAYMENT_CLOSING.getCode());
			for(Knjizbe knjizba : knjizbe) {
				knjizba.setCandelete(YesNoKey.NO.engVal());
				utilsEJB.updateEntity(marinaProxy, knjizba);
				Knjizbe knjizbaCancel = new Knjizbe(knjizba);
				// Each copy gets both dates set to cancelDate and all four amounts negated. A
				// debit of 50 thus becomes a debit of −50, which cancels the original while
				// keeping both rows.
				knjizbaCancel.setDatumv(DateUtils.convertLocalDateToDate(cancelDate));
				knjizbaCancel.setDatumk(DateUtils.convertLocalDateToDate(cancelDate));
				knjizbaCancel.setCandelete(YesNoKey.NO.engVal());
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
	


	/**
	 * Books an outgoing invoice or credit note in this order: a customer debit for the payable
	 * total minus the lines excluded from posting; tax and income credits for each posted detail;
	 * then rounding, sublease commission and prepayment closing rows.
	 */
	private void recordInvoice(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException {
		Logger.log("recordInvoice " + saldkont.getNRacuna() + ";" + saldkont.getIdSaldkont());
		Knjizbe.TipKnjType type = getTipKnjTypeFromVrstaRacuna(saldkont);
		List<VRacunData> details = invoiceDataEJB.getVRacunDataByIdSaldkont(saldkont.getIdSaldkont());
		// amount of the details that are excluded from the general ledger
		BigDecimal noPostingAmount = NumberUtils.zeroIfNull(details.stream()
				.filter(d -> StringUtils.emptyIfNull(d.getNnstomarNoGlPosting()).equals(YesNoKey.YES.engVal()))
				.map(VRacunData::getZnesek).reduce(BigDecimal.ZERO, BigDecimal::add));
		// Example: a total of 120 with a 20 line flagged for no posting gives a bookkeepingAmount
		// of 100.
		noPostingAmount = currencyEJB.roundAmountForHomeCurrency(noPostingAmount);
		BigDecimal bookkeepingAmount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.subtract(saldkont.getZaPlacilo(), noPostingAmount));
		long countNoPostingItems = details.stream()
				.filter(d -> StringUtils.emptyIfNull(d.getNnstomarNoGlPosting()).equals(YesNoKey.YES.engVal())).count();
		long recordingItems = details.size() - countNoPostingItems;
		// With no posted detail (all lines flagged, or no details at all) checkRecords becomes
		// false and nothing is booked. The caller then neither checks the balance nor writes an OK
		// entry.
		if(NumberUtils.isEmptyOrZero(recordingItems)) {
			checkRecords = !NumberUtils.isEmptyOrZero(recordingItems);
			return;
		}
		bookRulesEJB.checkSaldkontProfitCenter(saldkont, nnlocationId, AccountType.BUYER, null, getForeignCondition());
		if(!NumberUtils.isEmptyOrZero(bookkeepingAmount)) {
			if(isInvoiceCustomerRecord(saldkont)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.CUSTOMER, Knjizbe.StranType.DEBIT, 
						getAccountByType(nnlocationId, AccountType.BUYER, saldkont.getVrstaRacuna()), bookkeepingAmount);
			}
			// Added even when isInvoiceCustomerRecord suppresses the customer row, so the rounding
			// difference is measured against the full amount.
			addDebit(bookkeepingAmount);
		} else {
			// zero total: positive and negative details are posted separately
			BigDecimal positiveAmount = NumberUtils.zeroIfNull(details.stream()
					.filter(d -> !StringUtils.emptyIfNull(d.getNnstomarNoGlPosting()).equals(YesNoKey.YES.engVal()))
					.filter(d -> NumberUtils.isBiggerThanZero(d.getZnesek())).map(VRacunData::getZnesek)
					.reduce(BigDecimal.ZERO, BigDecimal::add));
			// Example: lines of +50 and −50 give a customer debit of 50 and a second customer
			// debit of −50. Neither amount is added to the debit total.
			if(isInvoiceCustomerRecord(saldkont) && !NumberUtils.isEmptyOrZero(positiveAmount)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.CUSTOMER, Knjizbe.StranType.DEBIT, 
						getAccountByType(nnlocationId, AccountType.BUYER, saldkont.getVrstaRacuna()), positiveAmount);
			}
			BigDecimal negativeAmount = NumberUtils.zeroIfNull(details.stream()
					.filter(d -> !StringUtils.emptyIfNull(d.getNnstomarNoGlPosting()).equals(YesNoKey.YES.engVal()))
					.filter(d -> NumberUtils.isSmallerThanZero(d.getZnesek())).map(VRacunData::getZnesek)
					.reduce(BigDecimal.ZERO, BigDecimal::add));
			if(isInvoiceCustomerRecord(saldkont) && !NumberUtils.isEmptyOrZero(negativeAmount)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.CUSTOMER, Knjizbe.StranType.DEBIT, 
						getAccountByType(nnlocationId, AccountType.BUYER, saldkont.getVrstaRacuna()), negativeAmount);
			}
		}
		// Flagged lines were left out of the customer amount above and are skipped here too, so
		// their tax and income are never posted.
		for(VRacunData detail : details) {
			if(YesNoKey.isEngYes(detail.getNnstomarNoGlPosting())) {
				continue;
			}
			bookRulesEJB.checkSaldkontProfitCenter(saldkont, nnlocationId, AccountType.TAX, 
					getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null);
			recordInvoiceDetailTaxes(marinaProxy, saldkont, detail);
			recordInvoiceDetailIncome(marinaProxy, saldkont, detail);
		}
		recordAditionalInvoiceRecords(marinaProxy, saldkont);
	}

	/**
	 * Credits a detail's tax. When tax rows are linked by idObracun or idStoritve, the tax is
	 * split over them; otherwise it goes in one row to the detail's own tax account. A zero or
	 * missing tax posts nothing. Both blocks run when a detail carries both ids.
	 */
	private void recordInvoiceDetailTaxes(MarinaProxy marinaProxy, Saldkont saldkont, VRacunData detail) {
		Knjizbe.TipKnjType type = getTipKnjTypeFromVrstaRacuna(saldkont);
		if(NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
			return;
		}
		BigDecimal znDavka = detail.getZnDavka();
		if(Objects.nonNull(detail.getIdObracun())) {
			List<SObracunDavek> amountTaxes = em.createNamedQuery("SObracunDavek.getAllByIdObracun", SObracunDavek.class)
					.setParameter("idObracun", detail.getIdObracun()).getResultList();
			if(Utils.isNotNullOrEmpty(amountTaxes)) {
				// fixed amount taxes first, the rest of the tax is split by rate
				for(SObracunDavek amountTax : amountTaxes) {
					SDavek.TaxType taxType = SDavek.TaxType.fromCode(StringUtils.emptyIfNull(amountTax.getVrsta()));
					if(taxType.isAmount()) {
						BigDecimal taxAmount = amountTax.getZnesekDavka();
						knjizbaEJB.createRecord(marinaProxy, saldkont, 
								type, Knjizbe.VrstaKnjType.TAX, Knjizbe.StranType.CREDIT, 
								bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, StringUtils.getStringFromLong(amountTax.getIdDavek()), null), 
								taxAmount, detail);
						addCredit(taxAmount);
						znDavka = NumberUtils.subtract(znDavka, taxAmount);
					}
				}
				for(SObracunDavek normalTax : amountTaxes) {
					SDavek.TaxType taxType = SDavek.TaxType.fromCode(StringUtils.emptyIfNull(normalTax.getVrsta()));
					if(!taxType.isAmount()) {
						// Each rate tax gets a share of the remaining tax in proportion of its
						// rate to the line's rate. Example: tax 30 with a fixed 6 leaves 24; rates
						// 15 and 5 on a line rate of 20 get 18 and 6, so 6 + 18 + 6 equals 30.
						BigDecimal taxAmount = NumberUtils.multiply(znDavka, NumberUtils.divide(normalTax.getStopnja(), detail.getDavStopnja()));
						knjizbaEJB.createRecord(marinaProxy, saldkont, 
								type, Knjizbe.VrstaKnjType.TAX, Knjizbe.StranType.CREDIT, 
								bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, getTaxId(normalTax.getIdDavek(), normalTax.getStopnja()), null), 
								taxAmount, detail);
						addCredit(taxAmount);
					}
				}
			} else {
				knjizbaEJB.createRecord(marinaProxy, saldkont, 
						type, Knjizbe.VrstaKnjType.TAX, Knjizbe.StranType.CREDIT, 
						bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null), 
						znDavka, detail);
				addCredit(znDavka);
			}
		}
		if(Objects.nonNull(detail.getIdStoritve())) {
			List<MStoritveDavek> detailTaxes = em.createNamedQuery("MStoritveDavek.getAllByIdStoritve", MStoritveDavek.class)
		    		.setParameter("idStoritve", detail.getIdStoritve()).getResultList();
			if (Utils.isNotNullOrEmpty(detailTaxes)) {
				for (MStoritveDavek normalTax : detailTaxes) {
					// The same proportional split. Here znDavka no longer includes any fixed
					// amounts taken off in the block above.
					BigDecimal taxAmount = NumberUtils.multiply(znDavka, NumberUtils.divide(normalTax.getStopnja(), detail.getDavStopnja()));
					knjizbaEJB.createRecord(marinaProxy, saldkont, 
							type, Knjizbe.VrstaKnjType.TAX, Knjizbe.StranType.CREDIT, 
							bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, getTaxId(normalTax.getIdDavek(), normalTax.getStopnja()), null), 
							taxAmount, detail);
					addCredit(taxAmount);
				}
			} else {
				knjizbaEJB.createRecord(marinaProxy, saldkont, 
						type, Knjizbe.VrstaKnjType.TAX, Knjizbe.StranType.CREDIT, 
						bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null), 
						znDavka, detail);
				addCredit(znDavka);
			}
		}
	}

	/**
	 * Credits the detail's net income to its income account, or to the commission account for a
	 * sublease service, unless checkDeferrals spreads the amount over months instead. A discount
	 * that has its own account is also shown as a move from the income account to the discount
	 * account.
	 */
	private void recordInvoiceDetailIncome(MarinaProxy marinaProxy, Saldkont saldkont, VRacunData detail) {
		String incomeAccount = null;
		Knjizbe.TipKnjType type = getTipKnjTypeFromVrstaRacuna(saldkont);
		BigDecimal znesek = detail.getNeto();
		BigDecimal znPopust = BigDecimal.ZERO;
		// Example: a price before discount of 100 and a net of 90 give znPopust −10 and znesek
		// 100. incomeAccount is still null at this point, so any non-blank discount account
		// qualifies.
		if(Objects.nonNull(detail.getPopust()) && !detail.getPopust().equals(BigDecimal.ZERO) 
				&& !NumberUtils.isEqualToZero(NumberUtils.subtract(detail.getCenabd(), detail.getNeto()))) {
			String discountAccount = getDiscountAccount(saldkont, detail);
			if(StringUtils.isNotBlank(discountAccount) && !discountAccount.equals(incomeAccount)) {
				// discount is posted apart, so income is posted at the price before discount
				znPopust = NumberUtils.subtract(detail.getCenabd(), detail.getNeto()).negate();
				znesek = detail.getCenabd();
			}
		}
		// checkDeferrals writes the deferral rows itself and returns true when it did. The direct
		// credits below run only when it returned false, and they post the net rather than znesek.
		if(!checkDeferrals(marinaProxy, saldkont, detail, type, null, znesek)) {
			if(isSubleaseService(detail)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.NETO, 
						Knjizbe.StranType.CREDIT, getSubleaseServiceAccount(detail), detail.getNeto());
				addCredit(detail.getNeto());
			} else {
				incomeAccount = getIncomeAccount(saldkont, detail);
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.NETO, 
						Knjizbe.StranType.CREDIT, incomeAccount, detail.getNeto(), detail);
				addCredit(detail.getNeto());
			}
		}
		if(Objects.nonNull(detail.getPopust()) && !detail.getPopust().equals(BigDecimal.ZERO) 
				&& !NumberUtils.isEqualToZero(znPopust)) {
			if(Objects.isNull(incomeAccount)) {
				incomeAccount = getIncomeAccount(saldkont, detail);
			}
			String discountAccount = getDiscountAccount(saldkont, detail);
			// checkDeferrals is evaluated last in this condition and may post the discount through
			// deferrals itself, in which case the pair below is skipped. Continuing the example:
			// the income account is credited −10 and the discount account +10.
			if(StringUtils.isNotBlank(discountAccount) && !discountAccount.equals(incomeAccount) 
					&& !checkDeferrals(marinaProxy, saldkont, detail, type, discountAccount, znPopust)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.NETO, 
						Knjizbe.StranType.CREDIT, incomeAccount, znPopust);
				addCredit(znPopust);
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.DISCOUNT, 
						Knjizbe.StranType.CREDIT, discountAccount, znPopust.negate());
				addCredit(znPopust.negate());
			}
		}
	}

	/**
	 * recordInvoiceRoundings runs first, while debit and credit still hold only this invoice's
	 * customer, tax and income amounts. The sublease and closing rows written afterwards do not
	 * change the totals.
	 */
	private void recordAditionalInvoiceRecords(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException {
		Knjizbe.TipKnjType type = getTipKnjTypeFromVrstaRacuna(saldkont);
		recordInvoiceRoundings(marinaProxy, saldkont, type);
		recordSubleaseProvision(marinaProxy, saldkont);
		List<SaldkontZap> closings = getClosingsForInvoice(saldkont.getIdSaldkont());
		if(Utils.isNotNullOrEmpty(closings)) {
			for(SaldkontZap closing : closings) {
				if(Objects.nonNull(closing.getIdPlSaldkont())) {
					Saldkont payment = utilsEJB.findEntity(Saldkont.class, closing.getIdPlSaldkont());
					// advance payments made on or before the invoice date
					if(Objects.nonNull(payment) 
							&& (DateUtils.convertDateToLocalDate(payment.getDatum()).isBefore(DateUtils.convertDateToLocalDate(saldkont.getDatum())) 
									|| DateUtils.convertDateToLocalDate(payment.getDatum()).isEqual(DateUtils.convertDateToLocalDate(saldkont.getDatum()))) 
							&& payment.isAdvancePaymentOrTransferTransaction() 
							&& !saldkont.isAdvancePaymentOrTransferTransaction()) {
						// From the invoice side, a closing is booked only when the payment is
						// dated no later than the invoice. recordPaymentAko and recordPaymentAkf
						// book the opposite case, an invoice dated before the payment, so each
						// date order has exactly one side that books it.
						recordAdvancePaymentClosing(marinaProxy, payment, closing, saldkont);
					}
				}
			}
		}
	}

	/**
	 * Cash invoices and income transfers get a customer row only while
	 * CASH_INVOICE_NO_CUSTOMER_RECORD is off; every other type always gets one.
	 */
	private boolean isInvoiceCustomerRecord(Saldkont saldkont) {
		if(saldkont.getRecordType().isRegisterInvoiceOrIncomeTransfer()) {
			return !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CASH_INVOICE_NO_CUSTOMER_RECORD);
		}
		return true;
	}

	/**
	 * First books the document's own rounding, when it is at least 0.01 in absolute value, as a
	 * buyer debit and a rounding-account credit. Then any remaining gap of at least 0.01 between
	 * the debit and credit totals goes to the rounding account, on the side that closes the gap.
	 */
	private void recordInvoiceRoundings(MarinaProxy marinaProxy, Saldkont saldkont, Knjizbe.TipKnjType type) {
		BigDecimal rounding = Objects.nonNull(saldkont.getRounding()) 
				? currencyEJB.roundAmountForHomeCurrency(saldkont.getRounding()) : BigDecimal.ZERO;
		if(NumberUtils.isNotEmptyOrZero(rounding) && NumberUtils.isBiggerThanOrEqualTo(rounding.abs(), new BigDecimal("0.01"))) {
			String account = getAccountByType(nnlocationId, AccountType.BUYER);
			knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.ROUNDING, Knjizbe.StranType.DEBIT, account, rounding);
			addDebit(rounding);
			account = bookRulesEJB.getAccountByType(nnlocationId, AccountType.ROUNDING, null);
			knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.ROUNDING, Knjizbe.StranType.CREDIT, account, rounding);
			addCredit(rounding);
		}
		// remaining difference between debit and credit goes to the rounding account
		BigDecimal difference = NumberUtils.subtract(currencyEJB.roundAmountForHomeCurrency(debit), 
				currencyEJB.roundAmountForHomeCurrency(credit));
		// Example: debit 100.00 and credit 99.98 give 0.02, which is credited to the rounding
		// account. Debit 99.98 and credit 100.00 give −0.02, which is debited as 0.02. This row is
		// not added to the totals.
		if(NumberUtils.isNotEmptyOrZero(difference) && NumberUtils.isBiggerThanOrEqualTo(difference.abs(), new BigDecimal("0.01"))) {
			String account = bookRulesEJB.getAccountByType(nnlocationId, AccountType.ROUNDING, null);
			if(NumberUtils.isBiggerThanZero(difference)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.ROUNDING, Knjizbe.StranType.CREDIT, account, difference);
			} else {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.ROUNDING, Knjizbe.StranType.DEBIT, account, difference.negate());
			}
		}
	}

	private List<SaldkontZap> getClosingsForInvoice(Long idSaldkont) {
		return em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
	    		.setParameter("idSaldkont", idSaldkont).getResultList();
	}

	/**
	 * Maps the document's record type to a Knjizbe type. Credit notes that name the document they
	 * cancel (stornonr) take their type from that document, and a missing cancelled document gives
	 * CREDIT_NOTE. Any other cancelled type falls to CASH_INVOICE.
	 */
	private Knjizbe.TipKnjType getTipKnjTypeFromVrstaRacuna(Saldkont saldkont) {
		if(!Objects.isNull(saldkont) 
				&& (saldkont.getRecordType().isRecordCredit() || saldkont.getRecordType().isRecordCreditCatering()) 
				&& Objects.nonNull(saldkont.getStornonr())) {
			Saldkont storno = utilsEJB.findEntity(Saldkont.class, saldkont.getStornonr());
			if(Objects.isNull(storno)) {
				return Knjizbe.TipKnjType.CREDIT_NOTE;
			}
			// credit note type follows the type of the cancelled document; case labels are the positions
			// of the NknjizbaType constants, counted from 1
			switch (storno.getRecordType().ordinal() + 1) {
				case 2:
					return Knjizbe.TipKnjType.CREDIT_NOTE;
				case 3:
				case 4:
					return Knjizbe.TipKnjType.CREDIT_NOTE_GOS;
				case 8:
					return Knjizbe.TipKnjType.CREDIT_NOTE;
				case 9:
					return Knjizbe.TipKnjType.CREDIT_NOTE_GOS;
				default:
					return Knjizbe.TipKnjType.CASH_INVOICE;
			} 
		}
		// Without a cancelled document the type checks are tried in this order, with INVOICE as
		// the fallback for anything unmatched.
		if (saldkont.getRecordType().isInvoiceByPost()) {
			return Knjizbe.TipKnjType.INVOICE;
		} else if (saldkont.getRecordType().isRegisterInvoice()) {
			return Knjizbe.TipKnjType.CASH_INVOICE;
		} else if (saldkont.getRecordType().isInvoiceCreditCards()) {
			return Knjizbe.TipKnjType.INVOICE_KOS;
		} else if (saldkont.getRecordType().isInvoiceFb()) {
			return Knjizbe.TipKnjType.INVOICE_GOS;
		} else if (saldkont.getRecordType().isRecordCredit()) {
			return Knjizbe.TipKnjType.CREDIT_NOTE;
		} else if (saldkont.getRecordType().isRecordCreditCatering()) {
			return Knjizbe.TipKnjType.CREDIT_NOTE_GOS;
		}  else if (saldkont.getRecordType().isCreditNoteCards()) {
			return Knjizbe.TipKnjType.CREDIT_NOTE_GOS;
		}
		return Knjizbe.TipKnjType.INVOICE;
	}

	/**
	 * Returns the tax id as text, looking it up by rate when the id is null. Returns null when
	 * neither route yields an id, and account lookups are then made with null data.
	 */
	private String getTaxId(Long idDavek, BigDecimal stopnja) {
		String id = null;
		if(Objects.nonNull(idDavek)) {
			id = StringUtils.getStringFromLong(idDavek);
		} else {
			idDavek = taxEJB.getTaxIdByStopnja(stopnja);
			if(Objects.nonNull(idDavek)) {
				id = StringUtils.getStringFromLong(idDavek);
			}
		}
		return id;
	}

	/**
	 * A public lookup that clears the document's profit center and reinitialises the shared fields
	 * from it before resolving the buyer account for its type. initSaldkont failures are printed
	 * and ignored, so the fields may keep values from an earlier call.
	 */
	@Override
	public String getCustomerAccount(Saldkont saldkont) {
		if(Objects.nonNull(saldkont)) {
			saldkont.setProfitCenterFromRules(null);
			try {
				initSaldkont(saldkont.getIdSaldkont(), saldkont);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return getAccountByType(nnlocationId, AccountType.BUYER, saldkont.getVrstaRacuna());
	}

	/**
	 * Resolves an income account from the most specific rule to the most general, and stores the
	 * winning rule's profit center on the document. For services it tries the sublease or
	 * rental-pool rule when the service has such an owner (rental pool is checked last, so it wins
	 * when both apply), then the service code, its group, and the default service rule. For
	 * articles (idObracun) the article, its group and the product default are tried, and that
	 * result replaces any service result.
	 */
	@Override
	public String getIncomeAccount(Saldkont saldkont, VRacunData detail) {
		if (Objects.nonNull(saldkont)) {
			saldkont.setProfitCenterFromRules(null);
			try {
				// Each call also runs initSaldkont, which resets checkRecords and reloads the
				// customer, the foreign condition and the location from the document.
				initSaldkont(detail.getIdSaldkont(), saldkont);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		BookkeepingRules rule = null;
		if (Objects.nonNull(detail.getIdStoritve())) {
			MStoritve mstoritve = utilsEJB.findEntity(MStoritve.class, detail.getIdStoritve());
			if (Objects.nonNull(mstoritve) && Objects.nonNull(mstoritve.getIdLastnikLease())) {
				rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.SERVICE_INCOME, detail.getStoritveStoritev(), null, Nknjizba.NknjizbaType.SUBLEASE.getCode(), false);
			}
			if (Objects.nonNull(mstoritve) && Objects.nonNull(mstoritve.getIdRentalPoolOwner())) {
				rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.SERVICE_INCOME, detail.getStoritveStoritev(), null, Nknjizba.NknjizbaType.RENTAL_POOL.getCode(), false);
			}
			// A rule without an account counts as no rule, so the next, more general lookup is
			// tried.
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.SERVICE_INCOME, detail.getStoritveStoritev(), null);
			}
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.SERVICE_GROUP_INCOME, detail.getNnstomarNgrupa(), null);
			}
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByType(nnlocationId, AccountType.SERVICE_INCOME, null, null);
			}
		}
		if (Objects.nonNull(detail.getIdObracun())) {
			rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.PRODUCT_INCOME, detail.getObracunIdArtikel().toString(), null, false);
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.PRODUCT_GROUP_INCOME, detail.getArtikliIdGrupa(), null, false);
			}
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByType(nnlocationId, AccountType.PRODUCT_INCOME, null, null);
			}
		}
		if (Objects.nonNull(rule) && Objects.nonNull(saldkont)) {
			saldkont.setProfitCenterFromRules(rule.getProfitCenter());
		}
		return Objects.isNull(rule) ? null : rule.getAccount();
	}

	/**
	 * Uses the same fallback idea for discounts: the service or article rule, then the service or
	 * product default, then the general DISCOUNT rule. Unlike getIncomeAccount it does not
	 * reinitialise state, so it uses the current nnlocationId, and saldkont must be non-null
	 * whenever a rule is found.
	 */
	@Override
	public String getDiscountAccount(Saldkont saldkont, VRacunData detail) {
		BookkeepingRules rule = null;
		if (Objects.nonNull(detail.getIdStoritve())) {
			rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.SERVICE_DISCOUNT, detail.getStoritveStoritev(), null);
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByType(nnlocationId, AccountType.SERVICE_DISCOUNT, null, null);
			}
		}

		if (Objects.nonNull(detail.getIdObracun())) {
			rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.PRODUCT_DISCOUNT, detail.getObracunIdArtikel().toString(), null, false);
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByType(nnlocationId, AccountType.PRODUCT_DISCOUNT, null, null);
			}
		}
		if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
			rule = bookRulesEJB.getRuleByType(nnlocationId, AccountType.DISCOUNT, null, null);
		}
		if (Objects.nonNull(rule)) {
			saldkont.setProfitCenterFromRules(rule.getProfitCenter());
		}
		return Objects.isNull(rule) ? null : rule.getAccount();
	}

	/**
	 * True only when all three hold: invoicing on behalf of sublease owners is enabled, the
	 * service code's MNnstomar row is flagged for sublease, and the MStoritve row has a lease
	 * owner.
	 */
	private boolean isSubleaseService(VRacunData detail) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SALES_INVOICE_ON_BEHALF_OF_SUBLEASE_OWNER)) {
			return false;
		}
		MNnstomar stomar = null;
		MStoritve service = null;
		if (Objects.nonNull(detail.getIdStoritve())) {
			stomar = Objects.isNull(detail.getStoritveStoritev()) ? null : utilsEJB.findEntity(MNnstomar.class, detail.getStoritveStoritev());
			service = utilsEJB.findEntity(MStoritve.class, detail.getIdStoritve());
		}
		if (Objects.nonNull(stomar) && StringUtils.isYesStrEng(stomar.getSublease()) && Objects.nonNull(service) && Objects.nonNull(service.getIdLastnikLease())) {
			return true;
		}
		return false;
	}

	private String getSubleaseServiceAccount(VRacunData detail) {
		return bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.SERVICE_COMISSION, detail.getStoritveStoritev(), null);
	}

	/**
	 * Decides whether a service line is spread over months and, if so, posts it through
	 * recordDeferrals. All of these must hold: RECORD_DEFERRALS is on, the line is a service, its
	 * period ends after the invoice month (or, with DEFERRALS_INTO_PAST, starts before it), some
	 * deferral account rule exists, and the service is not a deposit. Example: a line that runs
	 * into the month after the invoice month is deferred.
	 */
	private boolean checkDeferrals(MarinaProxy marinaProxy, Saldkont saldkont, VRacunData detail, Knjizbe.TipKnjType type, String account, BigDecimal amount) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.RECORD_DEFERRALS)) {
			return false;
		}
		if (!detail.isService()) {
			return false;
		}
		LocalDate invoiceDate = DateUtils.convertDateToLocalDate(saldkont.getDatum());
		LocalDate lastMonthDayInInvoiceDate = invoiceDate.with(TemporalAdjusters.lastDayOfMonth());
		LocalDate firstMonthDayInInvoiceDate = invoiceDate.with(TemporalAdjusters.firstDayOfMonth());
		LocalDate datumOd = detail.getDatumOd();
		// A line without an end date is treated as a single day.
		LocalDate datumDo = Objects.isNull(detail.getDatumDo()) ? datumOd : detail.getDatumDo();

		boolean isRecordDeferrals = datumDo.isAfter(lastMonthDayInInvoiceDate)
				|| (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INTO_PAST) && detail.getDatumOd().isBefore(firstMonthDayInInvoiceDate));
		// Looked up with the invoice date for both dates, only to confirm that some deferral rule
		// exists; the account for each month is resolved later.
		String deferralAccount = getIncomeDeferralsAccount(detail, invoiceDate, invoiceDate);
		if (StringUtils.isBlank(deferralAccount)) {
			return false;
		}
		if (isRecordDeferrals && !servicesEJB.isServiceDeposit(detail.getStoritveStoritev())) {
			return recordDeferrals(marinaProxy, saldkont, detail, type, account, amount);
		}
		return false;
	}

	/**
	 * Splits a service amount over its days and books each calendar month's share. The invoice
	 * month's share is booked as income. Each later month's share is credited to income in its own
	 * month and debited to that month's deferral account, and per-account totals are booked back
	 * on the invoice date. A given account replaces the income account. Always returns true.
	 */
	private boolean recordDeferrals(MarinaProxy marinaProxy, Saldkont saldkont, VRacunData detail, Knjizbe.TipKnjType type, String account, BigDecimal amount) {
		Logger.log("recordDeferrals " + saldkont.getNRacuna() + ";" + saldkont.getIdSaldkont());
		boolean isNightsPrice = getIsNightsPrice(detail.getStoritveStoritev());
		LocalDate datumOd = detail.getDatumOd();
		LocalDate datumDo = Objects.isNull(detail.getDatumDo()) ? datumOd : detail.getDatumDo();
		LocalDate invoiceDate = DateUtils.convertDateToLocalDate(saldkont.getDatum());
		String incomeAccount = isSubleaseService(detail) ? getSubleaseServiceAccount(detail) : getIncomeAccount(saldkont, detail);
		if (Objects.nonNull(account)) {
			incomeAccount = account;
		}

		BigDecimal recordedAmount = BigDecimal.ZERO;
		BigDecimal recordedAmountForeign = BigDecimal.ZERO;
		BigDecimal serviceAmount = amount;
		// with nights pricing the departure day is not counted
		if (isNightsPrice) {
			// Example: with nights pricing, a stay from day 10 to day 12 counts days 10 and 11,
			// which is two days. A single-day stay is not shortened.
			if (datumOd.isBefore(datumDo)) {
				datumDo = datumDo.minusDays(1);
			}
		}
		// Worked example: an invoice in a 31-day month, a service from day 10 of that month to day
		// 9 two months later with a 30-day month between, and an amount of 610. numberOfDays is 22
		// + 30 + 9 = 61, so the three shares are 220, 300 and 90.
		long numberOfDays = getDays(datumOd, datumDo);
		LocalDate processDate = invoiceDate.with(TemporalAdjusters.lastDayOfMonth());
		LocalDate recordDate = invoiceDate;
		List<Knjizbe> expenseRecords = null;
		List<Knjizbe> deferralObligationRecords = null;
		// When the service starts after the invoice month, or DEFERRALS_INTO_PAST is set, no share
		// is taken here. Instead processDate moves to the day before the start, so that the loop
		// below covers every month from the start onward.
		if (datumOd.isAfter(processDate) || settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INTO_PAST)) {
			processDate = datumOd.minusDays(1);
			// With DEFERRALS_INCOME_DETAILS the full amount is credited and debited on the same
			// account on the invoice date, which nets to zero on that account.
			if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INCOME_DETAILS) && datumDo.isAfter(processDate)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.CREDIT, false, incomeAccount, serviceAmount, serviceAmount, detail);
				addCredit(serviceAmount);
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, Knjizbe.VrstaKnjType.OTHER, Knjizbe.StranType.DEBIT, false, incomeAccount, serviceAmount, serviceAmount, detail);
				addDebit(serviceAmount);
			}
		} else {
			if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INCOME_DETAILS) && datumDo.isAfter(processDate)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.CREDIT, false, incomeAccount, serviceAmount, serviceAmount, detail);
				addCredit(serviceAmount);

				// The full amount is credited and the part beyond the invoice month is debited
				// back. In the worked example that is a credit of 610 and a debit of 610 − 220 =
				// 390.
				long days = getDays(datumOd, getNextRecordDate(processDate, datumDo));
				BigDecimal recordAmount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.divide(NumberUtils.multiply(serviceAmount, new BigDecimal(days)), new BigDecimal(numberOfDays)));
				BigDecimal recordAmountForeign = currencyEJB.roundAmountForForeignCurrency(NumberUtils.divide(NumberUtils.multiply(serviceAmount, new BigDecimal(days)), new BigDecimal(numberOfDays)));
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, Knjizbe.VrstaKnjType.OTHER, Knjizbe.StranType.DEBIT, false, incomeAccount, NumberUtils.subtract(serviceAmount, recordAmount), NumberUtils.subtract(serviceAmount, recordAmount), detail);
				addDebit(NumberUtils.subtract(serviceAmount, recordAmount));
				recordedAmount = recordedAmount.add(recordAmount);
				recordedAmountForeign = recordedAmountForeign.add(recordAmountForeign);
			} else {
				// Only the invoice month's share is credited as income now, dated by
				// getBookkeepingDate; in the worked example that is 220.
				long days = getDays(datumOd, getNextRecordDate(processDate, datumDo));
				BigDecimal recordAmount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.divide(NumberUtils.multiply(serviceAmount, new BigDecimal(days)), new BigDecimal(numberOfDays)));
				BigDecimal recordAmountForeign = currencyEJB.roundAmountForForeignCurrency(NumberUtils.divide(NumberUtils.multiply(serviceAmount, new BigDecimal(days)), new BigDecimal(numberOfDays)));
				recordedAmount = recordedAmount.add(recordAmount);
				recordedAmountForeign = recordedAmountForeign.add(recordAmountForeign);
				knjizbaEJB.createRecord(marinaProxy, saldkont, getBookkeepingDate(recordDate, invoiceDate), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.CREDIT, false, incomeAccount, recordAmount, recordAmountForeign, detail);
				addCredit(recordAmount);
			}
		}
		// Processing continues from the first day after the invoice month, or from the service
		// start if that is later.
		processDate = processDate.plusDays(1);
		if (datumOd.isAfter(processDate)) {
			processDate = datumOd;
			recordDate = datumOd;
		}
		// One pass per calendar month up to the service end. Each share is rounded on its own, so
		// the final month absorbs the rounding remainder; in the worked example that remainder is
		// 0.
		while (!processDate.isAfter(datumDo)) {
			recordDate = processDate.with(TemporalAdjusters.lastDayOfMonth());
			long days = getDays(processDate, getNextRecordDate(recordDate, datumDo));
			BigDecimal recordAmount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.divide(NumberUtils.multiply(serviceAmount, new BigDecimal(days)), new BigDecimal(numberOfDays)));
			BigDecimal recordAmountForeign = currencyEJB.roundAmountForForeignCurrency(NumberUtils.divide(NumberUtils.multiply(serviceAmount, new BigDecimal(days)), new BigDecimal(numberOfDays)));
			recordedAmount = recordedAmount.add(recordAmount);
			recordedAmountForeign = recordedAmountForeign.add(recordAmountForeign);
			if (recordDate.isAfter(datumDo) || recordDate.isEqual(datumDo)) {
				// last period takes the rounding remainder
				recordAmount = NumberUtils.sum(recordAmount, NumberUtils.subtract(serviceAmount, recordedAmount));
				recordAmountForeign = NumberUtils.sum(recordAmountForeign, NumberUtils.subtract(serviceAmount, recordedAmountForeign));
			}

			// A month equal to the invoice month (possible when processing began before it) is
			// debited to income on the invoice date. Every other month is credited to income in
			// its own month and debited to that month's deferral account, both rows flagged as
			// deferral.
			if (recordDate.isEqual(invoiceDate.with(TemporalAdjusters.lastDayOfMonth()))) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, getBookkeepingDate(invoiceDate, invoiceDate), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.DEBIT, false, incomeAccount, recordAmount, recordAmountForeign, detail);
				addDebit(recordAmount);
			} else {
				// The deferral account can differ by calendar month and by how many years the
				// month lies after the invoice year.
				String deferralAccount = getIncomeDeferralsAccount(detail, invoiceDate, recordDate);
				knjizbaEJB.createRecord(marinaProxy, saldkont, getBookkeepingDate(recordDate, invoiceDate), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.CREDIT, true, incomeAccount, recordAmount, recordAmountForeign, detail);
				addCredit(recordAmount);
				knjizbaEJB.createRecord(marinaProxy, saldkont, getBookkeepingDate(recordDate, invoiceDate), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.DEBIT, true, deferralAccount, recordAmount, recordAmountForeign, detail);
				addDebit(recordAmount);
				if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GL_EXPORT_DEFERRALS_ONLY)) {
					expenseRecords = addToRecords(expenseRecords, incomeAccount, deferralAccount, true, recordAmountForeign, recordAmount);
				}
				// Collects, per deferral account, the amounts to book back on the invoice date
				// after the loop.
				deferralObligationRecords = addToRecords(deferralObligationRecords, deferralAccount, incomeAccount, true, recordAmountForeign, recordAmount);
			}
			processDate = recordDate.plusDays(1);
		}
		recordDate = invoiceDate;
		// One credit per deferral account on the invoice date, with the income account as contra.
		// It offsets the debits made month by month.
		if (Objects.nonNull(deferralObligationRecords)) {
			for (Knjizbe knjizba : deferralObligationRecords) {
				Knjizbe.VrstaKnjType tip = Knjizbe.VrstaKnjType.NETO;
				if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INCOME_DETAILS)) {
					tip = Knjizbe.VrstaKnjType.OTHER;
				}
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, tip, Knjizbe.StranType.CREDIT, settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_MARK_SUM_AS_DEFERRAL).booleanValue(), knjizba.getAccount(), knjizba.getContraAccount(), knjizba.getBzneseksit(), knjizba.getBznesek(), detail);
				addCredit(knjizba.getBzneseksit());
			}
		}
		// Written only with GL_EXPORT_DEFERRALS_ONLY: a matching credit and debit on the income
		// account at the invoice date, one pair per deferral account.
		if (Objects.nonNull(expenseRecords)) {
			for (Knjizbe knjizba : expenseRecords) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.CREDIT, false, knjizba.getAccount(), knjizba.getContraAccount(), knjizba.getBzneseksit(), knjizba.getBznesek(), detail);
				addCredit(knjizba.getBzneseksit());
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.DEBIT, settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_MARK_SUM_AS_DEFERRAL).booleanValue(), knjizba.getAccount(), knjizba.getContraAccount(), knjizba.getBzneseksit(), knjizba.getBznesek(), detail);
				addDebit(knjizba.getBzneseksit());
			}
			return true;
		}
		return true;
	}

	/**
	 * True when the service code's MNnstomar row has NightsPrice YES. An unknown code gives false.
	 */
	private boolean getIsNightsPrice(String storitev) {
		MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, storitev);
		if (Objects.nonNull(stomar) && StringUtils.emptyIfNull(stomar.getNightsPrice()).equals(YesNoKey.YES.engVal())) {
			return true;
		}
		return false;
	}

	/**
	 * Books a payment document. It writes a buyer credit for the payable amount, then a debit for
	 * each money row, or a voucher closing when the row used a voucher. Any uncovered remainder
	 * above 0.005 goes to the default payment account.
	 */
	private void recordPaymentPla(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordPaymentPla " + saldkont.getNRacuna() + ";" + saldkont.getIdSaldkont());
		knjizbaEJB.createRecord(marinaProxy, saldkont, Knjizbe.TipKnjType.PAYMENT, Knjizbe.VrstaKnjType.CUSTOMER, Knjizbe.StranType.CREDIT, getAccountByType(nnlocationId, AccountType.BUYER), saldkont.getZaPlacilo());
		BigDecimal payments = BigDecimal.ZERO;
		// No exchange gives a null list, so only the buyer credit and the remainder row are
		// written.
		List<VMoney> moneyList = getVMoneyList(saldkont.getIdExchange());
		if (Utils.isNotNullOrEmpty(moneyList)) {
			for (VMoney money : moneyList) {
				if (Objects.nonNull(money.getIdVoucher())) {
					Voucher voucher = utilsEJB.findEntity(Voucher.class, money.getIdVoucher());
					recordVoucherClosing(marinaProxy, saldkont, voucher, Knjizbe.TipKnjType.PAYMENT, bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, money.getIdCards(), null), money.getZnesekSit(), money);
				} else {
					String paymentAccount = getPaymentAccount(money.getIdCards(), money.getNvaluta());
					knjizbaEJB.createRecord(marinaProxy, saldkont, Knjizbe.TipKnjType.PAYMENT, Knjizbe.VrstaKnjType.PAYMENT, Knjizbe.StranType.DEBIT, paymentAccount, money.getZnesekSit(), money);
				}
				payments = NumberUtils.sum(payments, money.getZnesekSit());
			}
		}
		// Example: a payable of 100 with money rows of 60 and 39.99 leaves 0.01, which is debited
		// to the default PAYMENT account. A remainder of 0.004 is ignored.
		payments = NumberUtils.subtract(saldkont.getZaPlacilo(), payments);
		if (NumberUtils.isBiggerThan(payments.abs(), new BigDecimal("0.005"))) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, Knjizbe.TipKnjType.PAYMENT, Knjizbe.VrstaKnjType.PAYMENT, Knjizbe.StranType.DEBIT, bookRulesEJB.getAccountByType(nnlocationId, AccountType.PAYMENT, null),
					payments);
		}
	}


	/**
	 * Returns the account for a payment card code. It falls back first by currency and then to the
	 * location's default PAYMENT rule, and may still return null.
	 */
	private String getPaymentAccount(String idCards, String currencyCode) {
		String paymentAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, idCards, null);
		// Falls back to the home or foreign currency account, then to the default payment account
		if(Objects.isNull(paymentAccount)) {
			if(settingsEJB.getHomeCurrency(false).equals(currencyCode)) {
				paymentAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, "GOD", null);
			} else {
				paymentAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, "GOT", null);
			}
		}
		if(Objects.isNull(paymentAccount)) {
			paymentAccount = bookRulesEJB.getAccountByType(nnlocationId,AccountType.PAYMENT, null);
		}
		return paymentAccount;
	}

	/**
	 * Books a transfer or repayment by crediting the buyer and debiting an account from the RECORD
	 * rules for the TRANSFER type. That account is tried with the document's idRacuna, then
	 * without it, then as the rule's contra account. REPAYMENT documents use the RETURN type.
	 */
	private void recordPaymentVir(MarinaProxy marinaProxy, Saldkont saldkont) {
		TipKnjType type = TipKnjType.ACCOUNT_TRANSFER;
		if(saldkont.getRecordType() == Nknjizba.NknjizbaType.REPAYMENT) {
			type = TipKnjType.RETURN;
		}
		Logger.log("recordPaymentVir "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		String idRacuna = (Objects.isNull(saldkont.getIdRacuna())) ? null : saldkont.getIdRacuna().toString();
		String account = bookRulesEJB.getAccountFromAllConditions(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.TRANSFER.getCode(), null, idRacuna, true);
		if(StringUtils.isBlank(account)) {
			account = bookRulesEJB.getAccountFromAllConditions(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.TRANSFER.getCode(), null, null, true);
		}
		if(StringUtils.isBlank(account)) {
			account = bookRulesEJB.getContraAccountByTypeAndData(nnlocationId,AccountType.RECORD, Nknjizba.NknjizbaType.TRANSFER.getCode(), null);
		}
		knjizbaEJB.createRecord(marinaProxy, saldkont, type, VrstaKnjType.CUSTOMER, StranType.CREDIT,
				getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo());
		knjizbaEJB.createRecord(marinaProxy, saldkont, type, VrstaKnjType.PAYMENT, StranType.DEBIT,
				account, saldkont.getZaPlacilo());
	}

	/**
	 * Works like recordPaymentVir, but the rules are looked up by the document's own type code,
	 * and the type is always ACCOUNT_TRANSFER.
	 */
	private void recordPaymentVi5(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordPaymentVi5 "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_TRANSFER, VrstaKnjType.CUSTOMER, StranType.CREDIT,
				getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo());
		String idRacuna = (Objects.isNull(saldkont.getIdRacuna())) ? null : saldkont.getIdRacuna().toString();
		String account = bookRulesEJB.getAccountFromAllConditions(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), null, idRacuna, true);
		if(StringUtils.isBlank(account)) {
			account = bookRulesEJB.getAccountFromAllConditions(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), null, null, true);
		}
		if(StringUtils.isBlank(account)) {
			account = bookRulesEJB.getContraAccountByTypeAndData(nnlocationId,AccountType.RECORD, saldkont.getVrstaRacuna(), null);
		}
		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_TRANSFER, VrstaKnjType.PAYMENT, StranType.DEBIT,
				account, saldkont.getZaPlacilo());
	}

	/**
	 * Books the payment part of a cash-type invoice: a buyer credit for the sum of its money rows,
	 * a debit for each row, and a debit for each prepayment closing on the RECORD contra account
	 * for the document type.
	 */
	private void recordPaymentRac(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordPaymentRac "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		BigDecimal paymentAmount = BigDecimal.ZERO;
		List<VMoney> moneyList = getVMoneyList(saldkont.getIdExchange());
		if(Utils.isNotNullOrEmpty(moneyList)) {
			for(VMoney money : moneyList) {
				paymentAmount = NumberUtils.sum(paymentAmount, money.getZnesekSit());
			}
		}
		// Example: money rows of 30 and 70 give one buyer credit of 100.
		if(isInvoiceCustomerRecord(saldkont)) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.CASH_REGISTER, VrstaKnjType.CUSTOMER, StranType.CREDIT,
					getAccountByType(nnlocationId,AccountType.BUYER, saldkont.getVrstaRacuna()), paymentAmount);
		}
		if(Utils.isNotNullOrEmpty(moneyList)) {
			for(VMoney money : moneyList) {
				if(Objects.nonNull(money.getIdVoucher())) {
					Voucher voucher = utilsEJB.findEntity(Voucher.class, money.getIdVoucher());
					// Voucher rows are booked by recordVoucherClosing instead of as plain
					// payments.
					recordVoucherClosing(marinaProxy, saldkont, voucher, TipKnjType.CASH_REGISTER,
							bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, money.getIdCards(), null), money.getZnesekSit(), money);
					continue;
				}
				String paymentAccount = getPaymentAccount(money.getIdCards(), money.getNvaluta());
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.CASH_REGISTER, VrstaKnjType.PAYMENT, StranType.DEBIT,
						paymentAccount, money.getZnesekSit(), money);
			}
		}
		// Each prepayment closing with a payment document adds a debit of its amount on the contra
		// account.
		List<SaldkontZap> akontacije = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByIdSaldkont", SaldkontZap.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		for(SaldkontZap akontacija : akontacije) {
			if(Objects.nonNull(akontacija.getIdPlSaldkont())) {
				Saldkont saldkontAkontacija = utilsEJB.findEntity(Saldkont.class, akontacija.getIdPlSaldkont());
				if(Objects.nonNull(saldkontAkontacija)) {
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.CASH_REGISTER, VrstaKnjType.PAYMENT, StranType.DEBIT,
							bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), akontacija.getZnesek());
				}
			}
		}
	}

	/**
	 * Books an advance payment. Each detail gets an income-side credit of its net, or with
	 * PREPAYMENT_RECORD_BRUTO the whole payable amount once per detail. Tax credits follow, with a
	 * transit-tax debit when that account exists. Each money row gets a payment debit, customer
	 * rows are mirrored when the setting asks for it, and closings against invoices dated before
	 * this payment are booked last.
	 */
	private void recordPaymentAko(MarinaProxy marinaProxy, Saldkont saldkont)  throws CheckException {
		Logger.log("recordPaymentAko "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_FOR_LAV)) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.PREPAYMENT, StranType.DEBIT,
					bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), getForeignCondition()), saldkont.getZaPlacilo());
		}
		List<VRacunData> details = getRacunDataList(saldkont.getIdSaldkont());
		if(Utils.isNotNullOrEmpty(details)) {
			for(VRacunData detail : details) {
				BigDecimal prepaymentAmount = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENT_RECORD_BRUTO) ? saldkont.getZaPlacilo() : detail.getNeto();
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.NETO, StranType.CREDIT,
						bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), getForeignCondition()), prepaymentAmount);
				if(!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					String idDavek = getTaxId(detail.getIdDavek(), detail.getDavStopnja());
					// TAX_ADV rules take priority over plain TAX rules for the tax on advance
					// payments.
					String taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX_ADV, idDavek, getForeignCondition());
					if(Objects.isNull(taxAccount)) {
						taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, idDavek, getForeignCondition());
					}
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.TAX, StranType.CREDIT,
							taxAccount, detail.getZnDavka());
				}
				String transitTaxAccount = bookRulesEJB.getAccountByType(nnlocationId, AccountType.TAX_TRANSIT, null);
				if(Objects.nonNull(transitTaxAccount) && !NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.TAX, StranType.DEBIT,
							transitTaxAccount, detail.getZnDavka());
				}
			}
		}
		List<VMoney> moneyList = getVMoneyList(saldkont.getIdExchange());
		if(Utils.isNotNullOrEmpty(moneyList)) {
			for(VMoney money : moneyList) {
				String paymentAccount = getPaymentAccount(money.getIdCards(), money.getNvaluta());
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.PAYMENT, StranType.DEBIT,
						paymentAccount, money.getZnesekSit(), money);
				// With PREPAYMENTS_FOR_LAV, each money row also credits PREPAYMENT1 with the whole
				// payable amount.
				if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_FOR_LAV)) {
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.PREPAYMENT, StranType.CREDIT,
							bookRulesEJB.getAccountByType(nnlocationId, AccountType.PREPAYMENT1, getForeignCondition()), saldkont.getZaPlacilo());
				}
			}
		}
		// A debit and a credit of the same amount on the buyer account, which nets to zero on it.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_ON_CUSTOMERS_ACCOUNT)) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.CUSTOMER, StranType.DEBIT,
					getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo());
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.CUSTOMER, StranType.CREDIT,
					getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo());
		}
		List<SaldkontZap> closings = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
				.setParameter("idPlSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		if(Utils.isNotNullOrEmpty(closings)) {
			for(SaldkontZap closing : closings) {
				if(Objects.nonNull(closing.getIdSaldkont())) {
					Saldkont invoice = utilsEJB.findEntity(Saldkont.class, closing.getIdSaldkont());
					// Only invoices dated strictly before this payment qualify. Same-day and later
					// invoices are handled from the invoice side in recordAditionalInvoiceRecords.
					if(Objects.nonNull(invoice) && DateUtils.convertDateToLocalDate(invoice.getDatum())
							.isBefore(DateUtils.convertDateToLocalDate(saldkont.getDatum()))
							&& invoice.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
						recordAdvancePaymentClosing(marinaProxy, saldkont, closing, invoice);
					}
				}
			}
		}
	}

	/**
	 * The advance transfer variant of recordPaymentAko. The prepayment side is looked up by the
	 * document's own type and the bank side by ADVANCE_TRANSFER. A zero amount falls back from net
	 * to price before discount, and then to gross.
	 */
	private void recordPaymentAkf(MarinaProxy marinaProxy, Saldkont saldkont)  throws CheckException {
		Logger.log("recordPaymentAkf "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_FOR_LAV)) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.PREPAYMENT, StranType.DEBIT,
					bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getZaPlacilo());
		}
		List<VRacunData> details = getRacunDataList(saldkont.getIdSaldkont());
		if(Utils.isNotNullOrEmpty(details)) {
			for(VRacunData detail : details) {
				BigDecimal prepaymentAmount = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENT_RECORD_BRUTO) ? saldkont.getZaPlacilo() : detail.getNeto();
				// Example: a net of 0 and a price before discount of 0, with a gross of 50,
				// credits 50.
				if(NumberUtils.isEmptyOrZero(prepaymentAmount)) {
					prepaymentAmount = detail.getCenabd();
				}
				if(NumberUtils.isEmptyOrZero(prepaymentAmount)) {
					prepaymentAmount = detail.getZnesek();
				}
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.NETO, StranType.CREDIT,
						bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), prepaymentAmount);
				if(!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					String idDavek = getTaxId(detail.getIdDavek(), detail.getDavStopnja());
					String taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX_ADV, idDavek, getForeignCondition());
					if(Objects.isNull(taxAccount)) {
						taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, idDavek, getForeignCondition());
					}
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.TAX, StranType.CREDIT,
							taxAccount, detail.getZnDavka());
				}
				String transitTaxAccount = bookRulesEJB.getAccountByType(nnlocationId, AccountType.TAX_TRANSIT, null);
				if(Objects.nonNull(transitTaxAccount) && !NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.TAX, StranType.DEBIT,
							transitTaxAccount, detail.getZnDavka());
				}
			}
		}
		String idRacuna = (Objects.isNull(saldkont.getIdRacuna())) ? null : saldkont.getIdRacuna().toString();
		// Account chain: ADVANCE_TRANSFER with idRacuna, then with only the foreign condition,
		// then the plain rule account.
		String account = bookRulesEJB.getAccountFromAllConditions(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode(), null, idRacuna, false);
		if(StringUtils.isBlank(account)) {
			account = bookRulesEJB.getAccountFromAllConditions(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode(), getForeignCondition(), null, false);
		}
		if(StringUtils.isBlank(account)) {
			account = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode(), getForeignCondition());
		}
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_ON_CUSTOMERS_ACCOUNT)) {
			String customersAccount = getAccountByType(nnlocationId,AccountType.BUYER);
			// Skipped when the buyer account is the same as the account resolved above.
			if(Objects.nonNull(customersAccount) && !customersAccount.equals(StringUtils.emptyIfNull(account))) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.CUSTOMER, StranType.DEBIT,
						getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo());
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.CUSTOMER, StranType.CREDIT,
						getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo());
			}
		}
		// With PREPAYMENTS_FOR_LAV, the payable amount is credited to PREPAYMENT1 (typed
		// PREPAYMENT, not ACCOUNT_PREPAYMENT) and the buyer is credited with the negated amount.
		// Otherwise the resolved account is debited.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_FOR_LAV)) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.PREPAYMENT, StranType.CREDIT,
					bookRulesEJB.getAccountByType(nnlocationId, AccountType.PREPAYMENT1, getForeignCondition()), saldkont.getZaPlacilo());
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.PAYMENT, StranType.CREDIT,
					getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo().negate());
		} else {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.PAYMENT, StranType.DEBIT,
					account, saldkont.getZaPlacilo());
		}
		List<SaldkontZap> closings = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
				.setParameter("idPlSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		if(Utils.isNotNullOrEmpty(closings)) {
			for(SaldkontZap closing : closings) {
				if(Objects.nonNull(closing.getIdSaldkont())) {
					Saldkont invoice = utilsEJB.findEntity(Saldkont.class, closing.getIdSaldkont());
					if(Objects.nonNull(invoice) && DateUtils.convertDateToLocalDate(invoice.getDatum())
							.isBefore(DateUtils.convertDateToLocalDate(saldkont.getDatum()))
							&& invoice.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
						recordAdvancePaymentClosing(marinaProxy, saldkont, closing, invoice);
					}
				}
			}
		}
	}

	/**
	 * Books the use of an advance payment against an invoice for one closing row. It writes
	 * customer, prepayment base, optional transfer and per-detail tax rows, all dated on the
	 * closing's change date under the closing's id, after deleting the closing's earlier rows.
	 * Nothing is booked when either document is cancelled or the payment is itself an invoice.
	 * Failures go to KnjizbeLog as ERROR and are not thrown.
	 */
	private void recordAdvancePaymentClosing(MarinaProxy marinaProxy, Saldkont payment, SaldkontZap saldkontZap, Saldkont saldkont) throws CheckException {
		Logger.log("recordAdvancePaymentClosing "+payment.getNRacuna()+";"+payment.getIdSaldkont());
		// Rows are written through a Saldkont built from the payment. Its date is then replaced,
		// and its number too when PREPAYMENT_CLOSING_INVOICE_NUMBER is set.
		Saldkont saldkontRecord = new Saldkont(payment);
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENT_CLOSING_INVOICE_NUMBER)) {
			saldkontRecord.setNRacuna(saldkont.getNRacuna());
		}

		saldkontRecord.setDatum(DateUtils.convertLocalDateTimeToDate(saldkontZap.getDatumSpremembe().atStartOfDay()));
		saldkontRecord.setIdSaldkont(payment.getIdSaldkont());
		// Double negation: both storno values must be blank for the closing to be booked.
		if (!StringUtils.isNotBlank(payment.getStorno()) && !StringUtils.isNotBlank(saldkont.getStorno())&&!payment.isInvoice()) {
			try {
				checkDateIsOpen(marinaProxy, DateUtils.convertLocalDateToDate(saldkontZap.getDatumSpremembe()));
				deleteRecords(saldkontZap.getIdSaldkontZap(), TipKnjType.PREPAYMENT_CLOSING.getCode());
				actEJB.writeTableAction(marinaProxy, ActSfact.BOOKKEEPING, saldkontZap.getIdSaldkontZap(), "SALDKONT_ZAP", marinaProxy.getTranslation("RUN_BOOKKEEPING"));
				// The customer side is a negative debit when prepayments are kept on the customer
				// account, and a positive credit otherwise.
				if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_ON_CUSTOMERS_ACCOUNT)) {
					knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), null, TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.CUSTOMER, StranType.DEBIT, getAccountByType(nnlocationId, AccountType.BUYER), saldkontZap.getZnesek().negate());
				}
				else {
					knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), null, TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.CUSTOMER, StranType.CREDIT, getAccountByType(nnlocationId, AccountType.BUYER), saldkontZap.getZnesek());
				}

				String prepaymentAccount = payment.getRecordType().isAdvancePayment() ?
						bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, NknjizbaType.ADVANCE_PAYMENT.getCode(), getForeignCondition()) :
						bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, NknjizbaType.ADVANCE_TRANSFER.getCode(), getForeignCondition());
				BigDecimal osnova = BigDecimal.ZERO;
				if(StringUtils.isNotBlank(prepaymentAccount)){
					BigDecimal davek = NumberUtils.zeroIfNull(saldkontZap.getZnesekDavka());
					if (!NumberUtils.isEmptyOrZero(payment.getTecajValute())) {
						davek = NumberUtils.divide(davek, payment.getTecajValute());
					}
					// Example: a closing of 122 with tax 22 and no exchange rate gives a base of
					// 100. With a rate of 2 the tax becomes 11 and the base 111. With
					// PREPAYMENT_RECORD_BRUTO the base is the full 122.
					osnova = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENT_RECORD_BRUTO) ? NumberUtils.zeroIfNull(saldkontZap.getZnesek())
							: NumberUtils.zeroIfNull(saldkontZap.getZnesek()).subtract(davek);
					knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), null, TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.NETO, StranType.DEBIT, prepaymentAccount, osnova);
				}

				// An optional pair on the TRANSFER RECORD account: a credit of the full amount and
				// a debit of the base.
				if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENT_CLOSURE_GEN_ACCOUNT_RECORD)) {
					knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), null, TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.PAYMENT, StranType.CREDIT,
							bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, NknjizbaType.TRANSFER.getCode(), getForeignCondition()),
							saldkontZap.getZnesek());
					knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), null, TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.PAYMENT, StranType.DEBIT,
							bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, NknjizbaType.TRANSFER.getCode(), getForeignCondition()),
							osnova);
				}

				List<VRacunData> details = invoiceDataEJB.getVRacunDataByIdSaldkont(payment.getIdSaldkont());
				// Each payment detail with a resolvable tax id gets the closing's whole tax
				// amount. It is booked either as a transit credit with an offsetting negative
				// credit on the tax account, or, when no transit account exists, as a debit on the
				// tax account.
				for (VRacunData detail : details) {
					String transitTaxAccount = bookRulesEJB.getAccountByType(nnlocationId, AccountType.TAX_TRANSIT, null);
					BigDecimal davek = NumberUtils.zeroIfNull(saldkontZap.getZnesekDavka());
					if(!NumberUtils.isEmptyOrZero(payment.getTecajValute())){
						davek = NumberUtils.divide(davek,payment.getTecajValute());
					}
					String idDavek = getTaxId(detail.getIdDavek(), detail.getDavStopnja());
					if(Objects.nonNull(idDavek)) {
						String taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX_ADV, idDavek, getForeignCondition());
						if(Objects.isNull(taxAccount)) {
							taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, idDavek, getForeignCondition());
						}
						if(Objects.nonNull(transitTaxAccount)) {
							knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), detail.getIdRacunData(), TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.TAX, StranType.CREDIT, transitTaxAccount, davek);
							knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), detail.getIdRacunData(), TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.TAX, StranType.CREDIT, taxAccount, davek.negate());
						} else if(Objects.nonNull(taxAccount)){
							knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), detail.getIdRacunData(), TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.TAX, StranType.DEBIT, taxAccount, davek);
						}
					}
				}

				checkCreatedRecords(marinaProxy, getRecords(saldkontZap.getIdSaldkontZap(), TipKnjType.PREPAYMENT_CLOSING.getCode()), null, null,
						saldkontZap.getIdSaldkontZap(), null);
				knjizbaEJB.addToKnjizbeLog(marinaProxy, "SALDKONT_ZAP", saldkontZap.getIdSaldkontZap(),
						DateUtils.convertDateToLocalDate(saldkont.getDatum()), saldkont.getNRacuna(), "ok", KnjizbeLogStatusType.OK.getCode());
			} catch (Exception e) {
				knjizbaEJB.addToKnjizbeLog(marinaProxy, "SALDKONT_ZAP", saldkontZap.getIdSaldkontZap(),
						DateUtils.convertDateToLocalDate(saldkont.getDatum()), saldkont.getNRacuna(), e.getMessage(),KnjizbeLogStatusType.ERROR.getCode());
			}
		}
	}

	/**
	 * BALANCE_CREDIT debits the buyer and credits the RECORD account for the type; BALANCE_DEBIT
	 * does the reverse.
	 */
	private void recordLeveling(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordLeveling "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		if (saldkont.getRecordType() == NknjizbaType.BALANCE_CREDIT) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.LEVELING, VrstaKnjType.CUSTOMER, StranType.DEBIT, getAccountByType(nnlocationId, AccountType.BUYER),
					saldkont.getZaPlacilo());
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.LEVELING, VrstaKnjType.LEVELING, StranType.CREDIT,
					bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), null), saldkont.getZaPlacilo());
		}
		if (saldkont.getRecordType() == NknjizbaType.BALANCE_DEBIT) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.LEVELING, VrstaKnjType.CUSTOMER, StranType.CREDIT, getAccountByType(nnlocationId, AccountType.BUYER),
					saldkont.getZaPlacilo());
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.LEVELING, VrstaKnjType.LEVELING, StranType.DEBIT,
					bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), null), saldkont.getZaPlacilo());
		}
	}

	/**
	 * An opening balance writes one single-sided row of the otvoritev amount, chosen by SdkRnPl
	 * (invoice or payment) and by record type. A zero or missing otvoritev writes nothing.
	 */
	private void recordOpening(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordOpening "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		if(NumberUtils.isEqualToZero(NumberUtils.zeroIfNull(saldkont.getOtvoritev()))) {
			return;
		}
		if (saldkont.getSdkRnPl().equals(SdkRnPlType.INVOICE.getCode())) {
			if (saldkont.getRecordType() == NknjizbaType.OPEN_RECORD_DEBIT) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OPENING, VrstaKnjType.CUSTOMER, StranType.DEBIT, getAccountByType(nnlocationId, AccountType.BUYER),
						saldkont.getOtvoritev());
			}
			if (saldkont.getRecordType() == NknjizbaType.DISPUTABLE_DEBIT) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OPENING, VrstaKnjType.RECORD, StranType.DEBIT,
						bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getOtvoritev());
			}
		}

		if (saldkont.getSdkRnPl().equals(SdkRnPlType.PAYMENT.getCode())) {
			if (saldkont.getRecordType() == NknjizbaType.OPEN_RECORD_CREDIT) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OPENING, VrstaKnjType.CUSTOMER, StranType.CREDIT, getAccountByType(nnlocationId, AccountType.BUYER),
						saldkont.getOtvoritev());
			}
			if (saldkont.getRecordType() == NknjizbaType.DISPUTABLE_CREDIT) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OPENING, VrstaKnjType.RECORD, StranType.CREDIT,
						bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getOtvoritev());
			}
		}
	}

	/**
	 * Debits the buyer and credits the RECORD account for the type with the payable amount.
	 */
	private void recordWriteoff(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordWriteoff "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.WRITE_OFF, VrstaKnjType.CUSTOMER, StranType.DEBIT, getAccountByType(nnlocationId, AccountType.BUYER),
				saldkont.getZaPlacilo());
		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.WRITE_OFF, VrstaKnjType.WRITE_OFF, StranType.CREDIT,
				bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getZaPlacilo());
	}

	/**
	 * Books a received invoice: a supplier credit for the payable amount, expense debits from the
	 * document's SaldkontKnjizbe lines, a tax debit per detail, and any remainder debited to the
	 * RECORD contra account. Example: a payable of 122 with expense lines of 80 and tax of 22
	 * leaves 20 on the contra account.
	 */
	private void recordReceivedInvoice(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordReceivedInvoice "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.RECEIVED_INVOICE, VrstaKnjType.SUPPLIER, StranType.CREDIT,
				bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getZaPlacilo());
		BigDecimal recordsAmount = BigDecimal.ZERO;
		List<SaldkontKnjizbe> knjizbeEntries = getKnjizbeList(saldkont.getIdSaldkont());
		if (Utils.isNotNullOrEmpty(knjizbeEntries)) {
			for (SaldkontKnjizbe knjizba : knjizbeEntries) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.RECEIVED_INVOICE, VrstaKnjType.EXPENCES, StranType.DEBIT, knjizba.getKonto(), knjizba.getZnesek());
				recordsAmount = NumberUtils.sum(recordsAmount, knjizba.getZnesek());
			}
		}
		List<VRacunData> details = getRacunDataList(saldkont.getIdSaldkont());
		if (Utils.isNotNullOrEmpty(details)) {
			for (VRacunData detail : details) {
				if (!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.RECEIVED_INVOICE, VrstaKnjType.TAX, StranType.DEBIT,
							bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null, saldkont.getSdkRnTip()),
							detail.getZnDavka());
					recordsAmount = NumberUtils.sum(recordsAmount, detail.getZnDavka());
				}
			}
		}
		// The remainder is tested both before and after rounding, so a remainder that rounds to
		// zero writes nothing.
		if (!NumberUtils.checkZeroAmountWithRounding(NumberUtils.subtract(saldkont.getZaPlacilo(), recordsAmount))) {
			BigDecimal amount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.subtract(saldkont.getZaPlacilo(), recordsAmount));
			if (!NumberUtils.checkZeroAmountWithRounding(amount)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.RECEIVED_INVOICE, VrstaKnjType.EXPENCES, StranType.DEBIT,
						bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), amount);
			}
		}
	}

	/**
	 * With the split setting DNS the DNS variant is used. Otherwise each detail's net is debited
	 * to the deferral-rule account and to the RECORD contra account, then credited back to the
	 * deferral-rule account, which leaves only the contra account debited. The management fee is
	 * booked in both cases.
	 */
	private void recordSublease(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordSublease "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.RECORD_DSU_DEFERRALS)) {
			return;
		}
		if (StringUtils.emptyIfNull(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.SUBLEASE_AMOUNT_SPLIT)).equals("DNS")) {
			recordSubleaseDns(marinaProxy, saldkont);
		} else {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE, VrstaKnjType.SUPPLIER, StranType.CREDIT,
					bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getZaPlacilo());
			List<VRacunData> details = getRacunDataList(saldkont.getIdSaldkont());
			if (Utils.isNotNullOrEmpty(details)) {
				for (VRacunData detail : details) {
					if (!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
						knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE, VrstaKnjType.TAX, StranType.DEBIT,
								bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null, saldkont.getSdkRnTip()),
								detail.getZnDavka());
					}
					// The first and third rows use the same account and amount on opposite sides,
					// so they cancel each other.
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE, VrstaKnjType.NETO, StranType.DEBIT,
							bookRulesEJB.getAccountFromPravilaRazmejitveBySaldkont(saldkont.getVrstaRacuna()), detail.getNeto());
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE, VrstaKnjType.NETO, StranType.DEBIT,
							bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), detail.getNeto());
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE, VrstaKnjType.NETO, StranType.CREDIT,
							bookRulesEJB.getAccountFromPravilaRazmejitveBySaldkont(saldkont.getVrstaRacuna()), detail.getNeto());
				}
			}
		}
		recordSubleaseManagementFee(marinaProxy, saldkont);
	}


	/**
	 * The fee account comes from the SUBLEASE_PROVISION rule or, failing that, the
	 * SUBLEASE_FEE_ACCOUNT setting. When one exists and the fee is non-zero, the fee is credited
	 * to it and debited to the SUBLEASE contra account.
	 */
	private void recordSubleaseManagementFee(MarinaProxy marinaProxy, Saldkont invoiceSubleaseInfo) {
		String accountSubleaseManagementFee = bookRulesEJB.getAccountByTypeAndData(nnlocationId, 
				AccountType.SUBLEASE_PROVISION, invoiceSubleaseInfo.getVrstaRacuna(), getForeignCondition());
		if(StringUtils.isBlank(accountSubleaseManagementFee)) {
			accountSubleaseManagementFee = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.SUBLEASE_FEE_ACCOUNT);
		}
		if(Objects.nonNull(accountSubleaseManagementFee)) {
			BigDecimal subleaseFee = invoiceDataEJB.getSubleaseManagementFee(invoiceSubleaseInfo.getIdSaldkont());
			if(NumberUtils.isNotEmptyOrZero(subleaseFee)) {
				knjizbaEJB.createRecord(marinaProxy, invoiceSubleaseInfo, TipKnjType.SUBLEASE_PROVISIONING, 
										VrstaKnjType.RECORD, StranType.CREDIT, accountSubleaseManagementFee, subleaseFee);
				knjizbaEJB.createRecord(marinaProxy, invoiceSubleaseInfo, TipKnjType.SUBLEASE_PROVISIONING, 
										VrstaKnjType.RECORD, StranType.DEBIT, 
										bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, 
										AccountType.RECORD, NknjizbaType.SUBLEASE.getCode(), 
										getForeignCondition()), subleaseFee);
			}
		}
	}

	/**
	 * A rental pool invoice. Unlike recordReceivedInvoice, the payable amount is credited to the
	 * RECORD contra account and the remainder is debited to the RECORD account. Expense lines keep
	 * the RECEIVED_INVOICE type. The management fee is booked last.
	 */
	private void recordRentalPoolInvoice(MarinaProxy marinaProxy, Saldkont invoiceRentalPoolInfo) {
		Logger.log(new StringBuilder("recordReceivedInvoice ").append(invoiceRentalPoolInfo.getNRacuna())
				.append(";").append(invoiceRentalPoolInfo.getIdSaldkont()).toString());
		knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RENTAL_POOL, 
				VrstaKnjType.SUPPLIER, StranType.CREDIT, 
				bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, 
				invoiceRentalPoolInfo.getVrstaRacuna(), getForeignCondition()), invoiceRentalPoolInfo.getZaPlacilo());
    	BigDecimal recordsAmount = BigDecimal.ZERO;
    	List<SaldkontKnjizbe> knjizbeRecords = getKnjizbeList(invoiceRentalPoolInfo.getIdSaldkont());
		if(Utils.isNotNullOrEmpty(knjizbeRecords)) {
			for(SaldkontKnjizbe knjizba : knjizbeRecords) {
				knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RECEIVED_INVOICE, 
						VrstaKnjType.EXPENCES, StranType.DEBIT, 
						knjizba.getKonto(), knjizba.getZnesek());
				recordsAmount = NumberUtils.sum(recordsAmount, knjizba.getZnesek());
			}
		}
    	List<VRacunData> details = getRacunDataList(invoiceRentalPoolInfo.getIdSaldkont());
		if(Utils.isNotNullOrEmpty(details))  {
			for (VRacunData detail : details) {
				if (!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RENTAL_POOL, 
							VrstaKnjType.TAX, StranType.DEBIT, 
							bookRulesEJB.getAccountByTypeAndData(
									nnlocationId, AccountType.TAX, 
									getTaxId(detail.getIdDavek(), detail.getDavStopnja()), 
									null, invoiceRentalPoolInfo.getSdkRnTip()), detail.getZnDavka());
					recordsAmount = NumberUtils.sum(recordsAmount, detail.getZnDavka());
				}
			}
		}
		// Like the received invoice, the remainder is tested before and after rounding so that a
		// sub-rounding gap writes nothing.
		if(!NumberUtils.checkZeroAmountWithRounding(NumberUtils.subtract(invoiceRentalPoolInfo.getZaPlacilo(), recordsAmount))) {
		BigDecimal amount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.subtract(invoiceRentalPoolInfo.getZaPlacilo(), recordsAmount));
			if (!NumberUtils.checkZeroAmountWithRounding(amount)) {
				knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RENTAL_POOL, 
						VrstaKnjType.EXPENCES, StranType.DEBIT, 
						bookRulesEJB.getAccountByTypeAndData(
								nnlocationId, AccountType.RECORD, 
								invoiceRentalPoolInfo.getVrstaRacuna(),
								getForeignCondition()), amount);
			}
		}
		recordRentalPoolManagementFee(marinaProxy, invoiceRentalPoolInfo);
	}

	/**
	 * Example: a fee of 100 with a fee tax of 22 credits 100 to the fee contra account, debits 122
	 * to the provision account, and credits 22 to the fee-tax contra account. A missing
	 * calculation or a zero fee writes nothing.
	 */
	private void recordRentalPoolManagementFee(MarinaProxy marinaProxy, Saldkont invoiceRentalPoolInfo) {
		RentalPoolCalc rentalPool = rentalPoolEJB.getRentalPoolCalcByIdSaldkont(marinaProxy, invoiceRentalPoolInfo.getIdSaldkont());
		if(Objects.isNull(rentalPool)) {
			return;
		}
		if(NumberUtils.isEmptyOrZero(rentalPool.getAmountFee())) {
			return;
		}
		String accountRentalPoolManagementFee = bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RENTAL_POOL_PROVISION, 
				NknjizbaType.RENTAL_POOL.getCode(), getForeignCondition());
		if(Objects.nonNull(accountRentalPoolManagementFee)) {
			BigDecimal amountFee = rentalPool.getAmountFee();
			if(NumberUtils.isNotEmptyOrZero(amountFee)) {
				knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RENTAL_POOL_PROVISIONING, 
										VrstaKnjType.RECORD, StranType.CREDIT, accountRentalPoolManagementFee, amountFee);
				knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RENTAL_POOL_PROVISIONING, 
						VrstaKnjType.RECORD, StranType.DEBIT, 
						bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RENTAL_POOL_PROVISION,
								invoiceRentalPoolInfo.getVrstaRacuna(), getForeignCondition()), 
						NumberUtils.sum(amountFee, NumberUtils.zeroIfNull(rentalPool.getAmountTaxFee())));
			}
			BigDecimal amountTaxFee = rentalPool.getAmountTaxFee();
			if(NumberUtils.isNotEmptyOrZero(amountTaxFee)) {
				knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RENTAL_POOL_PROVISIONING, 
						VrstaKnjType.RECORD, StranType.CREDIT, bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, 
						AccountType.RENTAL_POOL_PROVISION_TAX, NknjizbaType.RENTAL_POOL.getCode(), 
						getForeignCondition()), amountTaxFee);
			}
		}
	}

	/**
	 * Writes the supplier credit and the tax debits as usual. Each detail's net goes directly to
	 * the expense account unless checkSubleaseDeferrals spreads it over months.
	 */
	private void recordSubleaseDns(MarinaProxy marinaProxy, Saldkont invoiceSubleaseInfo) {
		Logger.log(new StringBuilder("recordSubleaseDsn ").append(invoiceSubleaseInfo.getNRacuna())
			.append(";").append(invoiceSubleaseInfo.getIdSaldkont()).toString());
		knjizbaEJB.createRecord(marinaProxy, invoiceSubleaseInfo, TipKnjType.SUBLEASE, 
				VrstaKnjType.SUPPLIER, StranType.CREDIT, 
				bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, 
						invoiceSubleaseInfo.getVrstaRacuna(), getForeignCondition()), invoiceSubleaseInfo.getZaPlacilo());
		List<VRacunData> details = getRacunDataList(invoiceSubleaseInfo.getIdSaldkont());
		if(Utils.isNotNullOrEmpty(details)) {
			for (VRacunData detail : details) {
				if (!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					knjizbaEJB.createRecord(marinaProxy, invoiceSubleaseInfo, TipKnjType.SUBLEASE, 
							VrstaKnjType.TAX, StranType.DEBIT, 
							bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX,
							getTaxId(detail.getIdDavek(), detail.getDavStopnja()), invoiceSubleaseInfo.getSdkRnTip()), 
							detail.getZnDavka());
				}	
				String expenseAccount = bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, 
						invoiceSubleaseInfo.getVrstaRacuna(), getForeignCondition());
				// checkSubleaseDeferrals writes the deferral rows itself and returns true when it
				// did, which suppresses the direct debit.
				if(!checkSubleaseDeferrals(marinaProxy, invoiceSubleaseInfo, detail, expenseAccount)) {
					knjizbaEJB.createRecord(marinaProxy, invoiceSubleaseInfo, TipKnjType.SUBLEASE, 
							VrstaKnjType.NETO, StranType.DEBIT, 
							expenseAccount, detail.getNeto());
				}
			}
		}
	}

	/**
	 * Deferral requires RECORD_DSU_DEFERRALS, a service line with both dates, a deferral rule for
	 * the document type, and a period that ends after the invoice month (or, with
	 * DEFERRALS_INTO_PAST, starts before it).
	 */
	private boolean checkSubleaseDeferrals(MarinaProxy marinaProxy, Saldkont invoiceSubleaseInfo, VRacunData detail, String expenseAccount) {
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.RECORD_DSU_DEFERRALS)) {
			return false;
		}
		if(Objects.isNull(detail.getIdStoritve())) {
			return false;
		}
		if(!bookRulesEJB.existsPravilaRazmejitveBySaldkont(invoiceSubleaseInfo.getVrstaRacuna())) {
			return false;
		}
		if(Objects.isNull(detail.getDatumOd()) || Objects.isNull(detail.getDatumDo())) {
			return false;
		}
		LocalDate lastDayOfMonth = DateUtils.convertDateToLocalDate(invoiceSubleaseInfo.getDatum()).with(lastDayOfMonth());
		LocalDate firstDayOfMonth = DateUtils.convertDateToLocalDate(invoiceSubleaseInfo.getDatum()).with(firstDayOfMonth());
		LocalDate datumOd = detail.getDatumOd();
		LocalDate datumDo = detail.getDatumDo();
		if (datumDo.isAfter(lastDayOfMonth)
			|| (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INTO_PAST)
			&& datumOd.isBefore(firstDayOfMonth))) {
			return recordSubleaseDeferrals(marinaProxy, invoiceSubleaseInfo, detail, datumOd, datumDo, expenseAccount);
		}
		return false;
	}

	/**
	 * The expense counterpart of recordDeferrals. The invoice month's share is debited to the
	 * expense account. Each later month's share is debited to expense in its month and credited to
	 * that month's account from getDeferralsAccount with code DSU, and per-account offsets are
	 * booked on the invoice date. There is no nights adjustment, and both dates count.
	 */
	private boolean recordSubleaseDeferrals(MarinaProxy marinaProxy, Saldkont invoice, VRacunData detail, 
			LocalDate datumOd,LocalDate datumDo,String expenseAccount) {
		Logger.log(new StringBuilder("recordSubleaseDeferrals ")
				.append(invoice.getNRacuna()).append(";")
				.append(invoice.getIdSaldkont()).toString());
		LocalDate invoiceDate = DateUtils.convertDateToLocalDate(invoice.getDatum());
		BigDecimal recordedAmount = BigDecimal.ZERO;
		BigDecimal recordedAmountForeign = BigDecimal.ZERO;
		// The net is rounded once to home currency; each month's share is then proportional to its
		// days.
		BigDecimal serviceAmount = currencyEJB.roundAmountForHomeCurrency(detail.getNeto());
		long numberOfDays = getDays(datumOd, datumDo);
		LocalDate processDate = invoiceDate.with(lastDayOfMonth());
		LocalDate recordDate = invoiceDate;
		List<Knjizbe> expenseRecords = null;
		List<Knjizbe> deferralObligationRecords = null;
		// The invoice month's share is taken here only when the service starts by the end of the
		// invoice month and DEFERRALS_INTO_PAST is off.
		if(!datumOd.isAfter(processDate)
				&& !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INTO_PAST)) {
			long days = getDays(datumOd, getNextRecordDate(processDate, datumDo));
			BigDecimal recordAmount = currencyEJB.roundAmountForHomeCurrency(
										NumberUtils.divide(
											NumberUtils.multiply(serviceAmount, 
																 new BigDecimal(days)), 
											new BigDecimal(numberOfDays)));
			BigDecimal recordAmountForeign = currencyEJB.roundAmountForForeignCurrency(
					NumberUtils.divide(
							NumberUtils.multiply(serviceAmount, 
												 new BigDecimal(days)), 
							new BigDecimal(numberOfDays)));			
			recordedAmount = recordedAmount.add(recordAmount);
			recordedAmountForeign = recordedAmountForeign.add(recordAmountForeign);
			knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(recordDate, invoiceDate), TipKnjType.SUBLEASE, 
					VrstaKnjType.NETO, StranType.DEBIT, false, 
					expenseAccount, recordAmount, recordAmountForeign, detail);
		}
		processDate = processDate.plusDays(1);
		if(datumOd.isAfter(processDate)) {
			processDate = datumOd;
			recordDate = datumOd;
		}
		// One pass per calendar month. processDate moves to the day after each month end until it
		// passes datumDo.
		for(;!processDate.isAfter(datumDo); processDate = recordDate.plusDays(1)) {
			recordDate = processDate.with(lastDayOfMonth());
			long days = getDays(processDate, getNextRecordDate(recordDate, datumDo));
			BigDecimal recordAmount = currencyEJB.roundAmountForHomeCurrency(
					NumberUtils.divide(
							NumberUtils.multiply(serviceAmount, 
												 new BigDecimal(days)), 
							new BigDecimal(numberOfDays)));
			BigDecimal recordAmountForeign = currencyEJB.roundAmountForForeignCurrency(
					NumberUtils.divide(
							NumberUtils.multiply(serviceAmount, 
												 new BigDecimal(days)), 
							new BigDecimal(numberOfDays)));
			recordedAmount = recordedAmount.add(recordAmount);
			recordedAmountForeign = recordedAmountForeign.add(recordAmountForeign);
			// The invoice month gets a plain expense debit on the invoice date. Later months get a
			// deferral-flagged debit and credit pair in their own month.
			if(recordDate.isEqual(invoiceDate.with(lastDayOfMonth()))) {
				knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(invoiceDate, invoiceDate), TipKnjType.SUBLEASE, 
						VrstaKnjType.NETO, StranType.DEBIT, false, 
						expenseAccount, recordAmount, recordAmountForeign, detail);				
			}
			else {
				knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(recordDate, invoiceDate), TipKnjType.SUBLEASE, 
						VrstaKnjType.NETO, StranType.DEBIT, true, 
						expenseAccount, recordAmount, recordAmountForeign, detail);
				
				String deferralsAccount = getDeferralsAccount("DSU", invoiceDate, recordDate);
				knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(recordDate, invoiceDate), TipKnjType.SUBLEASE, 
						VrstaKnjType.NETO, StranType.CREDIT, true,
						deferralsAccount, recordAmount, recordAmountForeign, detail);
				
				if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GL_EXPORT_DEFERRALS_ONLY)) {
					expenseRecords = addToRecords(expenseRecords, expenseAccount, deferralsAccount, true, recordAmountForeign, recordAmount);
				}
				deferralObligationRecords = addToRecords(
						deferralObligationRecords, 
						deferralsAccount, 
						expenseAccount, true, 
						recordAmountForeign,
						recordAmount);
			}
		}
		recordDate = invoiceDate;
		if(Objects.nonNull(deferralObligationRecords)) {
			for(Knjizbe knjizba : deferralObligationRecords) {
				// Debits each deferral account with its collected total on the invoice date,
				// offsetting the monthly credits.
				knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(invoiceDate, invoiceDate), TipKnjType.SUBLEASE, 
						VrstaKnjType.NETO, StranType.DEBIT, true, 
						knjizba.getAccount(), knjizba.getContraAccount(), 
						knjizba.getBzneseksit(), knjizba.getBznesek(), detail);
			}
		}
		if(Objects.nonNull(expenseRecords)) {
			for(Knjizbe knjizba : expenseRecords) {
				knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(invoiceDate, invoiceDate), TipKnjType.SUBLEASE, 
						VrstaKnjType.NETO, StranType.CREDIT, true, 
						knjizba.getAccount(), knjizba.getContraAccount(), 
						knjizba.getBzneseksit(), knjizba.getBznesek(), detail);
				knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(invoiceDate, invoiceDate), TipKnjType.SUBLEASE, 
						VrstaKnjType.NETO, StranType.DEBIT, false, 
						knjizba.getAccount(), knjizba.getContraAccount(), 
						knjizba.getBzneseksit(), knjizba.getBznesek(), detail);
			}
		}
		return true;
	}

	/**
	 * Accumulates amounts per account in an in-memory list of Knjizbe; this method persists
	 * nothing. It creates the list on first use and starts a new row for an unseen account;
	 * otherwise it adds to the debit fields (vBreme true) or the credit fields. amount goes to the
	 * foreign field and amountLocal to the home field. A null account leaves the list unchanged,
	 * possibly still null.
	 */
	private List<Knjizbe> addToRecords(List<Knjizbe> records, String account, String contraAccount, boolean vBreme, BigDecimal amount, BigDecimal amountLocal) {
		if(Objects.isNull(account)) {
			return records;
		}
		if(Objects.isNull(records)) {
			records = new ArrayList<Knjizbe>();
		}
		Knjizbe knjizba = null;
		// Rows are added only for unseen accounts, so at most one row matches a given account.
		for(Knjizbe knj : records) {
			if(knj.getAccount().equals(account)) {
				knjizba = knj;
			}
		}
		if(Objects.isNull(knjizba)) {
			knjizba = new Knjizbe(account, vBreme, amount, amountLocal);
			knjizba.setContraAccount(contraAccount);
			records.add(knjizba);
		}
		else if(vBreme) {
			knjizba.setBznesek(knjizba.getBznesek().add(amount));
			knjizba.setBzneseksit(knjizba.getBzneseksit().add(amountLocal));
		}
		else {
			knjizba.setDznesek(knjizba.getDznesek().add(amount));
			knjizba.setDzneseksit(knjizba.getDzneseksit().add(amountLocal));
		}
		return records;
	}

	/**
	 * Finds the deferral account for one month. year counts from the invoice year (1 for the same
	 * year, 2 for the next), and month is the calendar month of the record date. Lookups go from
	 * the service, to its group, to the service and group defaults with year and month 0, to a
	 * general default. Returns null when none matches.
	 */
	private String getIncomeDeferralsAccount(VRacunData detail, LocalDate invoiceDate, LocalDate recordDate) {
		int invoiceYear = invoiceDate.getYear();
		int recordYear = recordDate.getYear();
		int recordMonth = recordDate.getMonthValue();
		int year = recordYear - invoiceYear + 1;
		int month = recordMonth;
		String storitev = detail.getStoritveStoritev();
		String temgru = bookRulesEJB.getTemgruForService(storitev);
		PravilaRazmejitve razmejitveAccount = bookRulesEJB.getPravilaRazmejitveForService(storitev, year, month);
		if(Objects.nonNull(razmejitveAccount)) {
			return razmejitveAccount.getKonto();
		}
		razmejitveAccount = bookRulesEJB.getPravilaRazmejitveForTemgru(temgru, year, month);
		if(Objects.nonNull(razmejitveAccount)) {
			return razmejitveAccount.getKonto();
		}
		razmejitveAccount = bookRulesEJB.getPravilaRazmejitveForService(storitev, 0, 0);
		if(Objects.nonNull(razmejitveAccount)) {
			return razmejitveAccount.getKonto();
		}
		razmejitveAccount = bookRulesEJB.getPravilaRazmejitveForTemgru(temgru, 0, 0);
		if(Objects.nonNull(razmejitveAccount)) {
			return razmejitveAccount.getKonto();
		}
		razmejitveAccount = bookRulesEJB.getPravilaRazmejitveForOther(0, 0);
		if(Objects.nonNull(razmejitveAccount)) {
			return razmejitveAccount.getKonto();
		}
		return null;
	}


	/**
	 * Uses the same year and month scheme for deferral rules keyed by the given code, falling back
	 * to year and month 0, and returns null when neither matches.
	 */
	private String getDeferralsAccount(String saldkont, LocalDate invoiceDate, LocalDate recordDate) {
		int invoiceYear = invoiceDate.getYear();
		int recordYear = recordDate.getYear();
		int recordMonth = recordDate.getMonthValue();
		
		int year = recordYear - invoiceYear + 1;
		int month = recordMonth;
		
		PravilaRazmejitve razmejitveAccount = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getBySaldkontandLetoAndMesec", PravilaRazmejitve.class)
							.setParameter("saldkont", saldkont).setParameter("leto", year).setParameter("mesec", month));
		
		if (Objects.nonNull(razmejitveAccount)) {
			return razmejitveAccount.getKonto();
		} else {
			razmejitveAccount = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getBySaldkontandLetoAndMesec", PravilaRazmejitve.class)
					.setParameter("saldkont", saldkont).setParameter("leto", 0).setParameter("mesec", 0));
			if (Objects.nonNull(razmejitveAccount)) {
				return razmejitveAccount.getKonto();
			} else {
				return null;
			}
		}
	}

	/**
	 * Counts days inclusively: the same day gives 1, and the first to the last day of a 30-day
	 * month gives 30. A start after the end gives 0.
	 */
	private long getDays(LocalDate datumOd, LocalDate datumDo) {
		if (datumOd.isAfter(datumDo)) {
			return 0;
		}
		
		return ChronoUnit.DAYS.between(datumOd, datumDo) + 1;
	}

	/**
	 * Callers pass a month end, so the result is the earlier of that month end and datumDo.
	 */
	private LocalDate getNextRecordDate(LocalDate processDate, LocalDate datumDo) {
		return processDate.isAfter(datumDo) ? datumDo : processDate.with(TemporalAdjusters.lastDayOfMonth());
	}

	/**
	 * A record that falls in a concluded bookkeeping period is moved to the invoice date.
	 */
	private Date getBookkeepingDate(LocalDate recordDate, LocalDate invoiceDate) {
		if (knjizbaEJB.isBookeepingPeriodConcludedOnDate(DateUtils.convertLocalDateToDate(recordDate))) {
			return DateUtils.convertLocalDateToDate(invoiceDate);
		} else {			
			return DateUtils.convertLocalDateToDate(recordDate);
		}
	}

	/**
	 * The fallback booking. It writes the main row on the RECORD account for the type, on the side
	 * from getStranKnjizenja, then the SaldkontKnjizbe lines, then the taxes that have a tax id,
	 * and finally any remainder, all on the contra side. The remainder row carries the last
	 * detail.
	 */
	private void recordOther(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordOther " + saldkont.getNRacuna() + ";" + saldkont.getIdSaldkont());
		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OTHER, VrstaKnjType.CUSTOMER, getStranKnjizenja(saldkont), 
				bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getZaPlacilo());
		
		BigDecimal recordsAmount = BigDecimal.ZERO;
		//NETO partner			
		List<SaldkontKnjizbe> saldkontKnjizbe = getKnjizbeList(saldkont.getIdSaldkont());
		if (Utils.isNotNullOrEmpty(saldkontKnjizbe)) {
			for (SaldkontKnjizbe knjizba : saldkontKnjizbe) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OTHER, VrstaKnjType.NETO, 
						getContraStranKnjizenja(saldkont), knjizba.getKonto(), knjizba.getZnesek());
				recordsAmount = NumberUtils.sum(recordsAmount, knjizba.getZnesek());
			}
		} 
		
		VRacunData racunData = null;
		
		List<VRacunData> details = getRacunDataList(saldkont.getIdSaldkont());
		//TAX tax
		if (Utils.isNotNullOrEmpty(details)) {
			for (VRacunData detail : details) {
				racunData = detail;
				// Only details with a non-zero tax and a stored tax id are booked here; the
				// remainder step picks up whatever is left.
				if (Objects.nonNull(detail.getZnDavka()) && !NumberUtils.isEqualToZero(detail.getZnDavka()) && Objects.nonNull(detail.getIdDavek())) {
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OTHER, VrstaKnjType.TAX,
							getContraStranKnjizenja(saldkont), bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, 
									getTaxId(detail.getIdDavek(), detail.getDavStopnja()), saldkont.getSdkRnTip()), 
							detail.getZnDavka(), detail);
					recordsAmount = NumberUtils.sum(recordsAmount, detail.getZnDavka());
				}
			}
		} 
		
		if (!NumberUtils.checkZeroAmountWithRounding(NumberUtils.subtract(saldkont.getZaPlacilo(), recordsAmount))) {
			//NETO difference
			BigDecimal amount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.subtract(saldkont.getZaPlacilo(), recordsAmount));
			if (!NumberUtils.checkZeroAmountWithRounding(amount)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OTHER, VrstaKnjType.NETO, getContraStranKnjizenja(saldkont), 
						bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), 
						amount, racunData);
			}
		}
	}

	/**
	 * Issued invoices and received non-invoices are debits; issued non-invoices and received
	 * invoices are credits. getContraStranKnjizenja returns the opposite side for the same inputs.
	 */
	private Knjizbe.StranType getStranKnjizenja(Saldkont saldkont) {
		if(!saldkont.isReceived()) {
			if(saldkont.isInvoice()) {
				return Knjizbe.StranType.DEBIT;
			} else {
				return Knjizbe.StranType.CREDIT;
			}
		} else {
			if(saldkont.isInvoice()) {
				return Knjizbe.StranType.CREDIT;
			} else {
				return Knjizbe.StranType.DEBIT;
			}
		}
	}

	private Knjizbe.StranType getContraStranKnjizenja(Saldkont saldkont) {
		if(!saldkont.isReceived()) {
			if(saldkont.isInvoice()) {
				return Knjizbe.StranType.CREDIT;
			} else {
				return Knjizbe.StranType.DEBIT;
			}
		} else {
			if(saldkont.isInvoice()) {
				return Knjizbe.StranType.DEBIT;
			} else {
				return Knjizbe.StranType.CREDIT;
			}
		}
	}

	/**
	 * Books a register exchange. Cancelled exchanges, those without a transaction type, and those
	 * tied to a Saldkont of the register, payment, advance payment or income transfer types
	 * produce no rows. Otherwise earlier rows are deleted and each money row other than ZAC
	 * becomes a debit and credit pair. The pair runs between the card's payment account and its
	 * contra account, with the transaction type's REGISTER account replacing the contra side when
	 * that type is found.
	 */
	private void recordCashRegister(MarinaProxy marinaProxy, Exchange exchange) throws IrmException {
		if (StringUtils.isNotBlank(exchange.getStorno()) || Objects.isNull(exchange.getIdtransdet())) {
			return;
		}
		
		checkExchangeCanBeRecorded(marinaProxy, exchange);
		Logger.log("recordCashRegister " + exchange.getId());
		try {
			List<Money> moneyList = getMoneyList(exchange.getId());
			Saldkont saldkont = Objects.isNull(exchange.getIdSaldkont()) ? null : utilsEJB.findEntity(Saldkont.class, exchange.getIdSaldkont());
			Ntipitrans ntipitrans = Objects.nonNull(exchange.getIdtransdet()) ? utilsEJB.findEntity(Ntipitrans.class, exchange.getIdtransdet()) : null;
			
			// Checked inside the try, after the date and export checks have already passed; the
			// return here skips the deletion and the log entry.
			if (Objects.nonNull(saldkont) && Arrays.asList(NknjizbaType.REGISTER.getCode(), NknjizbaType.PAYMENT.getCode(),
					NknjizbaType.ADVANCE_PAYMENT.getCode(), NknjizbaType.TRANSFER_INCOME.getCode()).contains(saldkont.getVrstaRacuna())) {
				return;
			}
			
			deleteExchangeRecords(exchange.getId());
			actEJB.writeTableAction(marinaProxy, ActSfact.BOOKKEEPING, exchange.getId(), "EXCHANGE", marinaProxy.getTranslation("RUN_BOOKKEEPING"));
			
			// One Knjizbe instance serves as the template for every money row, and its dates,
			// rate, currency, exchange and card are overwritten per row. The transaction type is
			// the same for all rows, so the partner is set for every row or for none.
			Knjizbe knjizba = new Knjizbe();
			for (Money money : moneyList) {
				//zacetno stanje ne gremo vkn
				if (StringUtils.emptyIfNull(money.getIdTipTrans()).equals("ZAC")) {
					continue;
				}
				
				knjizba.setDatumv(exchange.getDatum());
				knjizba.setDatumk(exchange.getDatum());
				knjizba.setDatums(utilsEJB.getCurrentDBDate());
				knjizba.setTecaj(money.getTecaj());
				knjizba.setValuta1(money.getNvaluta());
				knjizba.setIdExchange(exchange.getId());
				knjizba.setIdCards(money.getIdCards());
				if (Objects.nonNull(ntipitrans) && ntipitrans.getJekupec().equals(YesNoKey.YES.engVal())) {
					knjizba.setPartner(exchange.getIdKupca());
				}
				
				// IZD rows debit the contra (or REGISTER) account and credit the card's payment
				// account; all other rows do the reverse.
				if(money.getIdTipTrans().equals("IZD")){
	            	String accountDebit = bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, money.getIdCards(), null);
	            	String accountCredit = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, money.getIdCards(), null);

	            	if(Objects.nonNull(ntipitrans)){
	            		accountDebit = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.REGISTER, ntipitrans.getIdtransdet().toString(), null);
	            	}
	            	
	            	knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.REGISTER_TRANSACTION, VrstaKnjType.CASH_REGISTER, 
	            			Knjizbe.StranType.DEBIT, accountDebit, money.getZnesek(), money.getZnesekSit());
	            	knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.REGISTER_TRANSACTION, VrstaKnjType.CASH_REGISTER, 
	            			Knjizbe.StranType.CREDIT, accountCredit, money.getZnesek(), money.getZnesekSit());
	            	
		        } else {
		            String accountCredit = bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, money.getIdCards(), null);
		            String accountDebit = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, money.getIdCards(), null);
		        	
		        	if(Objects.nonNull(ntipitrans)){
		        		accountCredit = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.REGISTER, ntipitrans.getIdtransdet().toString(), null);
		        	}
		        	
		        	knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.REGISTER_TRANSACTION, VrstaKnjType.CASH_REGISTER, 
		        			Knjizbe.StranType.DEBIT, accountDebit, money.getZnesek(), money.getZnesekSit());
		        	knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.REGISTER_TRANSACTION, VrstaKnjType.CASH_REGISTER, 
		        			Knjizbe.StranType.CREDIT, accountCredit, money.getZnesek(), money.getZnesekSit());
		        	
		        }
			}
			// Rows are read back by exchange id, so a run where every money row was ZAC throws and
			// is logged as ERROR.
			checkCreatedRecords(marinaProxy, getRecordsExchange(exchange.getId()), null, null, null, exchange.getId());
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "EXCHANGE", exchange.getId(), DateUtils.convertDateToLocalDate(exchange.getDatum()), exchange.getNListica().toString(), "ok", KnjizbeLogStatusType.OK.getCode());
		} catch (Exception e) {
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "EXCHANGE", exchange.getId(), DateUtils.convertDateToLocalDate(exchange.getDatum()), exchange.getNListica().toString(), e.getMessage(), KnjizbeLogStatusType.ERROR.getCode());
		}
	}

	/**
	 * Moves a document between the buyer and dispute accounts with two debit rows of opposite
	 * sign: the dispute account gets +amount and the buyer −amount, or the reverse when
	 * cancelDisputable is set. initSaldkont failures are printed and ignored, no earlier rows are
	 * deleted, and no log entry is written.
	 */
	@Override
	public void recordDispute(MarinaProxy marinaProxy, Saldkont saldkont, boolean cancelDisputable) {
		Logger.log("recordDispute " + saldkont.getNRacuna() + ";" + saldkont.getIdSaldkont());
		try {
			initSaldkont(saldkont.getIdSaldkont(), saldkont);
		} catch(Exception e) {
			e.printStackTrace();
		}
        String customersAccount = getAccountByType(nnlocationId, AccountType.BUYER);
        String disputeAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition());
        
        if(cancelDisputable){
        	knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.DISPUTABLES, VrstaKnjType.RECORD, StranType.DEBIT, disputeAccount, saldkont.getZaPlacilo().negate());
        	knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.DISPUTABLES, VrstaKnjType.RECORD, StranType.DEBIT, customersAccount, saldkont.getZaPlacilo());
        } else {        	
        	knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.DISPUTABLES, VrstaKnjType.RECORD, StranType.DEBIT, disputeAccount, saldkont.getZaPlacilo());
    		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.DISPUTABLES, VrstaKnjType.RECORD, StranType.DEBIT, customersAccount, saldkont.getZaPlacilo().negate());
        }
	}

	/**
	 * Books the commission part of sublease services on invoices issued on behalf of the sublease owner:
	 * the income account is debited with the commission amount, the commission account and the tax account
	 * are credited with its net and tax parts.
	 */
	private void recordSubleaseProvision(MarinaProxy marinaProxy, Saldkont saldkont) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SALES_INVOICE_ON_BEHALF_OF_SUBLEASE_OWNER))  {
			return;
		}
		if (!saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
			return;
		}
		
		Logger.log("recordSubleaseProvision " + saldkont.getNRacuna() + ";" + saldkont.getIdSaldkont());
		String idDavekSet = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.SUBLEASE_COMISSION_TAX_CODE);
		
		List<VRacunData> racunDataList = getRacunDataList(saldkont.getIdSaldkont());
		for(VRacunData detail : racunDataList) {
			if (Objects.nonNull(detail.getIdStoritve()) && isSubleaseService(detail)) {
				MStoritve service = utilsEJB.findEntity(MStoritve.class, detail.getIdStoritve());
				if (Objects.nonNull(service) && Objects.nonNull(service.getLastnikLeaseProcent()) && !NumberUtils.checkZeroAmountWithRounding(service.getLastnikLeaseProcent())) {
					//tax code from settings if set, otherwise the tax of the invoice line
					Long idDavek = detail.getIdDavek();
					if (!StringUtils.isBlank(idDavekSet)) {
						// The setting must hold a whole number; otherwise new Long throws
						// NumberFormatException, which leaves this method.
						idDavek = new Long(idDavekSet);
					}
					
					SDavek sDavek = utilsEJB.findEntity(SDavek.class, idDavek);
					if (Objects.nonNull(sDavek)) {
						String incomeAccount = getIncomeAccount(saldkont, detail);
						
						String comissionAccount = getSubleaseServiceAccount(detail);
						
						String taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, sDavek.getIdDavek().toString(), null);
						
						// Example: a line gross of 122, an owner share of 80 percent and a tax
						// rate of 22 give a commission of 122 × 0.2 = 24.40, a net of 24.40 × 100
						// / 122 = 20.00, and a tax of 4.40.
						BigDecimal comissionAmount = currencyEJB.roundAmountForHomeCurrency(
								NumberUtils.multiply(detail.getZnesek(), NumberUtils.subtract(BigDecimal.ONE, NumberUtils.divide(service.getLastnikLeaseProcent(), Const.ONE_HUNDRED))));
						
						BigDecimal comissionNeto = NumberUtils.multiply(comissionAmount, NumberUtils.divide(Const.ONE_HUNDRED, NumberUtils.sum(Const.ONE_HUNDRED, sDavek.getStopnja())));
						BigDecimal comissionTax = NumberUtils.subtract(comissionAmount, comissionNeto);
						
						knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE_PROVISIONING, VrstaKnjType.RECORD, StranType.DEBIT, incomeAccount, comissionAmount);
			        	knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE_PROVISIONING, VrstaKnjType.RECORD, StranType.CREDIT, comissionAccount, comissionNeto);
			        	knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE_PROVISIONING, VrstaKnjType.RECORD, StranType.CREDIT, taxAccount, comissionTax);
						
					}
				}
			}
		}
	}

	/**
	 * Books the issuing of a voucher: a credit on the VOUCHER rule account and a debit on its
	 * contra account for the rounded amount, dated on the voucher's main date and keyed by the
	 * voucher id. The can-be-recorded check throws to the caller; later failures are logged as
	 * ERROR.
	 */
	private void recordVoucher(MarinaProxy marinaProxy, Voucher voucher) throws CheckException {
		Logger.log("recordVoucher");
		if (Objects.isNull(voucher)) {
			return;
		}
		VoucherType vType = utilsEJB.findEntity(VoucherType.class, voucher.getIdType());
		// Vouchers whose type row has type value 2 are not booked here.
		if (Objects.nonNull(vType.getType()) && vType.getType().equals(2L)) {
			return;
		}
		checkVoucherCanBeRecorded(marinaProxy, voucher, null, TipKnjType.VOUCHER);
		try {
			deleteRecords(voucher.getIdVoucher(), TipKnjType.VOUCHER.getCode());
			actEJB.writeTableAction(marinaProxy, ActSfact.BOOKKEEPING, voucher.getIdVoucher(), "VOUCHER", marinaProxy.getTranslation("RUN_BOOKKEEPING"));
			Date date = DateUtils.convertLocalDateToDate(voucher.getMainDate());
			BigDecimal amount = currencyEJB.roundAmountForHomeCurrency(voucher.getAmount());
			Knjizbe knjizba = new Knjizbe(date, date, date, voucher.getIdLastnika(), voucher.getIdVoucher(), null, null, BigDecimal.ONE, voucher.getUniqueNumber().toString(), voucher.getNnlocationId());
			knjizba.setIdVoucher(voucher.getIdVoucher());
			knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.VOUCHER, VrstaKnjType.RECORD, StranType.CREDIT, bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.VOUCHER, voucher.getIdType().toString(), null), amount, amount);
			knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.VOUCHER, VrstaKnjType.RECORD, StranType.DEBIT, bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.VOUCHER, voucher.getIdType().toString(), null), amount, amount);
			checkCreatedRecords(marinaProxy, getRecords(voucher.getIdVoucher(), TipKnjType.VOUCHER.getCode()), null, voucher.getIdVoucher(), null, null);
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "VOUCHER", voucher.getIdVoucher(), voucher.getMainDate(), voucher.getReferenceNumber(), "ok", KnjizbeLogStatusType.OK.getCode());
		} catch (Exception e) {
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "VOUCHER", voucher.getIdVoucher(), voucher.getMainDate(), voucher.getReferenceNumber(), e.getMessage(), KnjizbeLogStatusType.ERROR.getCode());
		}
	}

	/**
	 * Books the unspent part of a voucher at write-off: the voucher amount minus the sum of the
	 * Money rows that used it. For example, 100 issued and 30 spent writes off 70. Nothing happens
	 * without a write-off date.
	 */
	private void recordVoucherWriteOff(MarinaProxy marinaProxy, Voucher voucher) throws CheckException {
		Logger.log("recordVoucherWriteOff");
		if (Objects.isNull(voucher)) {
			return;
		}
		if (Objects.isNull(voucher.getWriteOffDate())) {
			return;
		}
		checkVoucherCanBeRecorded(marinaProxy, voucher, voucher.getWriteOffDate(), TipKnjType.VOUCHER_WRITEOFF);
		try {
			deleteRecords(voucher.getIdVoucher(), TipKnjType.VOUCHER_WRITEOFF.getCode());
			actEJB.writeTableAction(marinaProxy, ActSfact.BOOKKEEPING, voucher.getIdVoucher(), "VOUCHER", marinaProxy.getTranslation("RUN_BOOKKEEPING") + " WriteOff");
			Date date = DateUtils.convertLocalDateToDate(voucher.getWriteOffDate());
			BigDecimal amount = currencyEJB.roundAmountForHomeCurrency(voucher.getAmount());
			BigDecimal spentAmount = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Money.sumAmountByIdVoucher", BigDecimal.class)
					.setParameter("idVoucher", voucher.getIdVoucher()));
			amount = NumberUtils.subtract(amount, spentAmount);
			Knjizbe knjizba = new Knjizbe(date, date, date, voucher.getIdLastnika(), voucher.getIdVoucher(), null, null, BigDecimal.ONE, voucher.getUniqueNumber().toString(), voucher.getNnlocationId());
			knjizba.setIdVoucher(voucher.getIdVoucher());
			knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.VOUCHER_WRITEOFF, VrstaKnjType.RECORD, StranType.CREDIT, bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.VOUCHER_WRITEOFF, voucher.getIdType().toString(), null), amount, amount);
			knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.VOUCHER_WRITEOFF, VrstaKnjType.RECORD, StranType.DEBIT, bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.VOUCHER_WRITEOFF, voucher.getIdType().toString(), null), amount, amount);
			checkCreatedRecords(marinaProxy, getRecords(voucher.getIdVoucher(), TipKnjType.VOUCHER_WRITEOFF.getCode()), null, voucher.getIdVoucher(), null, null);
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "VOUCHER", voucher.getIdVoucher(), voucher.getWriteOffDate(), voucher.getReferenceNumber(), "ok", KnjizbeLogStatusType.OK.getCode());
		} catch (Exception e) {
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "VOUCHER", voucher.getIdVoucher(), voucher.getWriteOffDate(), voucher.getReferenceNumber(), e.getMessage(), KnjizbeLogStatusType.ERROR.getCode());
		}
	}

	/**
	 * Books a voucher used as payment. The tax share proportional to the used part is reversed on
	 * the voucher's tax account, and the payment account is debited. For the voucher type with id
	 * 1, the used amount is also spread over the document's lines that are covered by voucher
	 * payment rules.
	 */
	private void recordVoucherClosing(MarinaProxy marinaProxy, Saldkont saldkont, Voucher voucher, TipKnjType tipKnj, String account, BigDecimal amountClose, VMoney money) {
		Logger.log("recordVoucherClosing");
		VoucherType vType = utilsEJB.findEntity(VoucherType.class, voucher.getIdType());
		BigDecimal faktor = NumberUtils.divide(amountClose, voucher.getAmount());
		String taxAccount = Objects.nonNull(voucher.getIdDavek()) ? bookRulesEJB.getAccountByTypeAndData(voucher.getNnlocationId(), AccountType.TAX, voucher.getIdDavek().toString(), null) : null;
		BigDecimal amount = currencyEJB.roundAmountForHomeCurrency(voucher.getTaxAmount());
		// Example: a voucher of 100 with tax 18, of which 50 is used, gives a factor of 0.5 and an
		// amount of −9. The tax account gets a credit of −9 and the payment account a debit of 50
		// − (−9) = 59.
		amount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.multiply(amount, faktor)).negate();
		Knjizbe knjizba = new Knjizbe(saldkont.getDatum(), saldkont.getDatum(), saldkont.getDatum(), voucher.getIdLastnika(), saldkont.getIdSaldkont(), saldkont.getIdSaldkont(), null, BigDecimal.ONE, voucher.getUniqueNumber().toString(), voucher.getNnlocationId());
		Knjizbe knjizbaMoney = new Knjizbe(saldkont.getDatum(), saldkont.getDatum(), saldkont.getDatum(), voucher.getIdLastnika(), saldkont.getIdSaldkont(), saldkont.getIdSaldkont(), null, BigDecimal.ONE, voucher.getUniqueNumber().toString(), voucher.getNnlocationId());
		if (Objects.nonNull(money)) {
			knjizbaMoney.setIdCards(money.getIdCards());
			knjizbaMoney.setIdExchange(money.getIdMenjave());
		}
		knjizbaEJB.createRecord(marinaProxy, saldkont, tipKnj, VrstaKnjType.RECORD, StranType.CREDIT, taxAccount, amount);
		knjizbaEJB.createRecord(marinaProxy, saldkont, tipKnj, VrstaKnjType.CASH_REGISTER, StranType.DEBIT, account, NumberUtils.subtract(amountClose, amount));
		if (Objects.nonNull(vType) && vType.getIdVoucherType().equals(1L)) {
			List<SaldkontZap> saldkontZapList;
			// For payment documents, a positive amount follows the closings where this document is
			// idSaldkont, and a negative amount the closings where it is idPlSaldkont. Other types
			// always use idSaldkont.
			if(tipKnj == TipKnjType.PAYMENT) {
				if (NumberUtils.isBiggerThanZero(amountClose)) {
					saldkontZapList = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
							.setParameter("idSaldkont", saldkont.getIdSaldkont())
							.getResultList();
				} else {
					saldkontZapList = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
							.setParameter("idPlSaldkont", saldkont.getIdSaldkont())
							.getResultList();
				}
			} else {
				saldkontZapList = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
						.setParameter("idSaldkont", saldkont.getIdSaldkont())
						.getResultList();
			}
			for (SaldkontZap zap : saldkontZapList) {
				Long idSaldkontInvoice = saldkont.getIdSaldkont();
				if(tipKnj.equals(TipKnjType.PAYMENT)) {
					if (NumberUtils.isBiggerThanZero(amountClose)) {
						idSaldkontInvoice = zap.getIdSaldkont();
					} else {
						idSaldkontInvoice = zap.getIdPlSaldkont();
					}
				}
				// Each closing takes a share of the used amount in proportion to its size: with 50
				// used, a closing of 40 on a payable of 100 gets 20.
				BigDecimal amountVoucher = NumberUtils.multiply(amountClose, NumberUtils.divide(zap.getZnesek(), saldkont.getZaPlacilo()));
				BigDecimal recordedAmount = BigDecimal.ZERO;
				List<VRacunData> details = getRacunDataList(idSaldkontInvoice);
				for (VRacunData detail : details) {
					if(!isInVoucherPaymentRule(marinaProxy, detail)) {
						continue;
					}
					BigDecimal recordAmount = BigDecimal.ZERO;
					BigDecimal taxAmount = BigDecimal.ZERO;
					String accountDetail = getIncomeAccount(saldkont, detail);
					// Lines are filled in order until the share is used up. The line that would
					// exceed it takes only the rest, with its tax scaled to match. Example: with a
					// share of 50 and lines of 30 and 40, the first line takes 30 in full and the
					// second takes 20, with its tax × 20 / 40.
					if (NumberUtils.isBiggerThan(NumberUtils.sum(recordedAmount.abs(), detail.getZnesek().abs()), amountVoucher)) {
						//zadnje evidentiranje
						recordAmount = NumberUtils.subtract(amountVoucher, recordedAmount);
						if (!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
							taxAmount = NumberUtils.multiply(detail.getZnDavka(), NumberUtils.divide(recordAmount, detail.getZnesek()));
						}
					} else {
						recordAmount = detail.getZnesek();
						if (!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
							taxAmount = detail.getZnDavka();
						}
					}
					// Once the share is used up, later lines compute a zero amount and are
					// skipped.
					if (NumberUtils.isEqualToZero(recordAmount)) {
						continue;
					}
					//po storitvah
					knjizbaEJB.createRecord(marinaProxy, knjizbaMoney, tipKnj, VrstaKnjType.RECORD, StranType.DEBIT, accountDetail, NumberUtils.subtract(recordAmount, taxAmount), NumberUtils.subtract(recordAmount, taxAmount));
					knjizbaEJB.createRecord(marinaProxy, knjizba, tipKnj, VrstaKnjType.RECORD, StranType.CREDIT, bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.VOUCHER, voucher.getIdType().toString(), null), recordAmount, recordAmount);
					if (!NumberUtils.isEmptyOrZero(taxAmount)) {
						knjizbaEJB.createRecord(marinaProxy, knjizba, tipKnj, VrstaKnjType.RECORD, StranType.CREDIT, bookRulesEJB.getContraAccountByTypeAndData(voucher.getNnlocationId(), AccountType.TAX, getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null), taxAmount.negate(), taxAmount.negate());
					}
					recordedAmount = NumberUtils.sum(recordedAmount, recordAmount);
				}
			}
			return;
		}
	}

	/**
	 * True when a voucher payment rule exists for the line's service code or, for lines without
	 * one, for its article id.
	 */
	private boolean isInVoucherPaymentRule(MarinaProxy marinaProxy, VRacunData detail) {
		if (Objects.nonNull(detail.getStoritveStoritev())) {
			if (Utils.isNotNullOrEmpty(em.createNamedQuery("VoucherPaymentRule.getAllByServiceSode", VoucherPaymentRule.class)
					.setParameter("serviceCode", detail.getStoritveStoritev())		
					.getResultList())) {
				return true;
			}
		} else if (Objects.nonNull(detail.getObracunIdArtikel())) {
			if (Utils.isNotNullOrEmpty(em.createNamedQuery("VoucherPaymentRule.getAllByIdArtikel", VoucherPaymentRule.class)
					.setParameter("idArtikel", detail.getObracunIdArtikel())		
					.getResultList())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads details, the exchange, money rows, SaldkontKnjizbe lines and prepayment closings once,
	 * then lets each template post rows of its kind. Income documents also get the rounding,
	 * sublease and closing rows afterwards.
	 */
	private void recordByTemplates(MarinaProxy marinaProxy, Saldkont saldkont, List<BookkeepingTemplates> templates) throws CheckException {
		Logger.log("recordByTemlates " + saldkont.getVrstaRacuna() + ";" + saldkont.getNRacuna() + ":" + saldkont.getIdSaldkont().toString());
		List<VRacunData> details = getRacunDataList(saldkont.getIdSaldkont());
		Exchange exchange = getExchange(saldkont.getIdExchange());
		List<VMoney> moneyList = getVMoneyList(saldkont.getIdExchange());
		List<SaldkontKnjizbe> knjizbeList = getKnjizbeList(saldkont.getIdSaldkont());
		List<SaldkontZap> akontacije = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByIdSaldkont", SaldkontZap.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		for (BookkeepingTemplates template : templates) {
			BookkeepingType type = BookkeepingType.fromCode(template.getBookkeepingType());
			switch (type) {
			case RECORD:
				recordByTemplate(marinaProxy, template, saldkont);
				break;
			case DETAIL:
				if (Utils.isNotNullOrEmpty(details)) {
					for (VRacunData detail : details) {
						if (YesNoKey.isEngYes(detail.getNnstomarNoGlPosting())) {
							continue; // postavk z oznako NoGlPosting ne knjizimo
						}
						bookRulesEJB.checkSaldkontProfitCenter(saldkont, nnlocationId, AccountType.TAX, getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null);
						recordDetailByTemplate(marinaProxy, template, saldkont, detail);
					}
				}
				break;
			case PAYMENT:
				if (Utils.isNotNullOrEmpty(moneyList)) {
					for (VMoney money : moneyList) {
						recordPaymentByTemplate(marinaProxy, template, saldkont, exchange, money);
					}
				}
				break;
			case PREPAYMENT:
				if (Utils.isNotNullOrEmpty(akontacije)) {
					for (SaldkontZap akontacija : akontacije) {
						if (Objects.nonNull(akontacija.getIdPlSaldkont())) {
							Saldkont saldkontAkontacija = utilsEJB.findEntity(Saldkont.class, akontacija.getIdPlSaldkont());
							if (Objects.nonNull(saldkontAkontacija)) {
								recordPrePaymentByTemplate(marinaProxy, template, saldkont, saldkontAkontacija, akontacija);
							}
						}
					}
				}
				break;
			case ACCOUNT:
				if (Utils.isNotNullOrEmpty(knjizbeList)) {
					for (SaldkontKnjizbe knjizba : knjizbeList) {
						recordKnjizbaByTemplate(marinaProxy, template, saldkont, knjizba);
					}
				}
				break;
			default:
				recordByTemplate(marinaProxy, template, saldkont);
				break;
			}
		}
		if (saldkont.getRecordType().isIncomeRecord()) {
			recordAditionalInvoiceRecords(marinaProxy, saldkont);
		}
	}

	/**
	 * A template with a condition posts only when that condition equals the current customer's
	 * code, which is DOMESTIC when foreignType is null.
	 */
	private void recordByTemplate(MarinaProxy marinaProxy, BookkeepingTemplates template, Saldkont saldkont) {
		TipKnjType knjType = TipKnjType.fromCode(template.getTipKnjType());
		VrstaKnjType vrstaKnj = VrstaKnjType.fromCode(template.getVrstaKnjType());
		if (!StringUtils.isBlank(template.getRecordCondition())) {
			if (!template.getRecordCondition().equals(getForeignConditionTemplate())) {
				return;
			}
		}
		knjizbaEJB.createRecord(marinaProxy, saldkont, knjType, vrstaKnj, StranType.fromCode(template.getRecordSide()), template.getAccount(), getRecordAmount(saldkont, template.getAmountType()));
	}

	private void recordDetailByTemplate(MarinaProxy marinaProxy, BookkeepingTemplates template, Saldkont saldkont, VRacunData detail) {
		TipKnjType knjType = TipKnjType.fromCode(template.getTipKnjType());
		VrstaKnjType vrstaKnj = VrstaKnjType.fromCode(template.getVrstaKnjType());
		// Auto templates for net or tax reuse the regular income and tax logic, including
		// deferrals and discounts. Every other template posts its configured side, account and
		// amount.
		if (template.isDetailOsnova() && template.isAutoAccount()) {
			recordInvoiceDetailIncome(marinaProxy, saldkont, detail);
		} else if (template.isDetailTax() && template.isAutoAccount()) {
			recordInvoiceDetailTaxes(marinaProxy, saldkont, detail);
		} else {
			 knjizbaEJB.createRecord(marinaProxy, saldkont, knjType, vrstaKnj, StranType.fromCode(template.getRecordSide()), getDetailAccount(template, template.getAccount(), detail), getDetailAmount(saldkont, detail, template.getAmountType()), detail);
		}
	}

	private String getTaxAccount(Long idDavek) {
		return bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, StringUtils.getStringFromLong(idDavek), null);
	}

	private String getDetailAccount(BookkeepingTemplates template, String account, VRacunData detail) {
		// AUTO resolves through getDetailAutoAccount using the saldkont field set by initSaldkont,
		// not a parameter.
		if (StringUtils.emptyIfNull(account).equals("AUTO")) {
			return getDetailAutoAccount(saldkont, detail, template.getAmountType());
		}
		return account;
	}


	private void recordPaymentByTemplate(MarinaProxy marinaProxy, BookkeepingTemplates template, Saldkont saldkont, Exchange exchange, VMoney money) {
		Knjizbe.TipKnjType knjType = Knjizbe.TipKnjType.fromCode(template.getTipKnjType());
		Knjizbe.VrstaKnjType vrstaKnj = Knjizbe.VrstaKnjType.fromCode(template.getVrstaKnjType());
		
		if(StringUtils.isBlank(template.getRecordCondition()) || template.getRecordCondition().equals(getForeignConditionTemplate())) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, knjType, vrstaKnj, Knjizbe.StranType.fromCode(template.getRecordSide()), 
					getPaymentAccount(template.getAccount(), money.getIdCards(), money.getNvaluta()), getPaymentAmount(saldkont, exchange, money, template.getAmountType()), money);
		}
	}

	private void recordPrePaymentByTemplate(MarinaProxy marinaProxy, BookkeepingTemplates template, Saldkont saldkont, Saldkont saldkontAkontacija, SaldkontZap akontacija) {
		Knjizbe.TipKnjType knjType = Knjizbe.TipKnjType.fromCode(template.getTipKnjType());
		Knjizbe.VrstaKnjType vrstaKnj = Knjizbe.VrstaKnjType.fromCode(template.getVrstaKnjType());
		
		knjizbaEJB.createRecord(marinaProxy, saldkont, knjType, vrstaKnj, 
				Knjizbe.StranType.fromCode(template.getRecordSide()), 
				bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkontAkontacija.getVrstaRacuna(), getForeignCondition()), akontacija.getZnesek());
	}

	/**
	 * A blank account or AUTO uses the card and currency fallback chain; any other value is used
	 * as given.
	 */
	private String getPaymentAccount(String account, String idCards, String currencyCode) {
		if((StringUtils.isBlank(account)) || (account.equals("AUTO"))) {
			return getPaymentAccount(idCards, currencyCode);
		} else {
			return account;
		}
	}

	private void recordKnjizbaByTemplate(MarinaProxy marinaProxy, BookkeepingTemplates template, Saldkont saldkont, SaldkontKnjizbe knjizba) {
		Knjizbe.TipKnjType knjType = Knjizbe.TipKnjType.fromCode(template.getTipKnjType());
		Knjizbe.VrstaKnjType vrstaKnj = Knjizbe.VrstaKnjType.fromCode(template.getVrstaKnjType());
		if(StringUtils.isBlank(template.getRecordCondition()) || template.getRecordCondition().equals(getForeignConditionTemplate())) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, knjType, vrstaKnj, Knjizbe.StranType.fromCode(template.getRecordSide()), 
					template.getAccount(), getKnjizbaAmount(saldkont, knjizba, template.getAmountType()));
		}
	}

	// case labels are the positions of the AmountType constants, counted from 1
	private BigDecimal getRecordAmount(Saldkont saldkont, String amountType) {
		AmountType type = AmountType.fromCode(amountType);
		switch (type.ordinal() + 1) {
		case 2:
			return saldkont.getZaPlacilo();
		// The payable amount less the document's prepayment closings; for example, 100 with
		// closings of 30 and 20 gives 50.
		case 3:
			return NumberUtils.subtract(saldkont.getZaPlacilo(), getPrepaymentsClosingAmount(saldkont.getIdSaldkont()));
		case 8:
			return NumberUtils.zeroIfNull(saldkont.getRounding());
		case 10:
			return saldkont.getZaPlacilo().negate();
		case 15:
			return NumberUtils.zeroIfNull(saldkont.getRounding()).negate();
		default:
			return saldkont.getZaPlacilo();
		}
	}

	private BigDecimal getPrepaymentsClosingAmount(Long idSaldkont) {
		BigDecimal amount = BigDecimal.ZERO;
		List<SaldkontZap> prepayments = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByIdSaldkont", SaldkontZap.class).setParameter("idSaldkont", idSaldkont).getResultList();
		for (SaldkontZap zap : prepayments) {
			amount = NumberUtils.sum(amount, zap.getZnesek());
		}
		return amount;
	}

	/**
	 * Uses the same AmountType positions as getRecordAmount. Positions 11 to 14 are the negations
	 * of 4 to 7, and anything else gives the line gross.
	 */
	private BigDecimal getDetailAmount(Saldkont saldkont, VRacunData detail, String amountType) {
		AmountType type = AmountType.fromCode(amountType);
		switch (type.ordinal() + 1) {
		case 4:
			return detail.getZnesek();
		case 5:
			return detail.getNeto();
		case 6:
			return detail.getZnDavka();
		case 7:
			return NumberUtils.subtract(
					NumberUtils.zeroIfNull(detail.getCenabd()), 
					NumberUtils.zeroIfNull(detail.getNeto()));
		case 11:
			return detail.getZnesek().negate();
		case 12:
			return detail.getNeto().negate();
		case 13:
			return detail.getZnDavka().negate();
		case 14:
			return NumberUtils.subtract(
					NumberUtils.zeroIfNull(detail.getCenabd()), 
					NumberUtils.zeroIfNull(detail.getNeto())).negate();
		default:
			return detail.getZnesek();
		}
	}

	/**
	 * Picks the account that matches getDetailAmount's position: null for gross, income for net,
	 * tax for tax, and discount for the difference. Each negated position shares the account of
	 * its positive one.
	 */
	private String getDetailAutoAccount(Saldkont saldkont, VRacunData detail, String amountType) {
		AmountType type = AmountType.fromCode(amountType);
		switch (type.ordinal() + 1) {
		case 4:
		case 11:
			return null;
		case 5:
		case 12:
			return getIncomeAccount(saldkont, detail);
		case 6:
		case 13:
			return getTaxAccount(detail.getIdDavek());
		case 7:
		case 14:
			return getDiscountAccount(saldkont, detail);
		default:
			return null;
		}
	}

	/**
	 * Positions 2 and 10 use the exchange total, and 4 and 11 the money row amount, with 10 and 11
	 * negated. Any other position gives the row amount.
	 */
	private BigDecimal getPaymentAmount(Saldkont saldkont, Exchange exchange, VMoney money , String amountType) {
		AmountType type = AmountType.fromCode(amountType);
		switch (type.ordinal() + 1) {
			case 2:
				return exchange.getZaPlacilo();
			case 4:
				return money.getZnesekSit();
			case 10:
				return exchange.getZaPlacilo().negate();
			case 11:
				return money.getZnesekSit().negate();
			default:
				return money.getZnesekSit();
		}
	}

	/**
	 * Only position 11 negates; every other position gives the line amount as stored.
	 */
	private BigDecimal getKnjizbaAmount(Saldkont saldkont, SaldkontKnjizbe knjizba, String amountType) {
		AmountType type = AmountType.fromCode(amountType);
		switch (type.ordinal() + 1) {
		case 4:
			return knjizba.getZnesek();
		case 11:
			return knjizba.getZnesek().negate();
		default:
			return knjizba.getZnesek();
		}
	}

	/**
	 * Returns all templates whose record type equals the document's type code, as the named query
	 * finds them.
	 */
	private List<BookkeepingTemplates> getBookkeepingTemplate(String vrstaRacuna, String condition) {
		return em.createNamedQuery("BookkeepingTemplates.getAllByRecordType", BookkeepingTemplates.class)
				.setParameter("recordType", vrstaRacuna).getResultList();
	}

	/**
	 * Deletes rows by idsaldkont and idmaster. generateRecordsForSaldkont passes the document id
	 * for both, or the exchange id as idmaster.
	 */
	private void deleteRecords(Long idSaldkont, Long idmaster) {
		em.createNamedQuery("Knjizbe.deleteKnjizbeForIdmaster")
		.setParameter("idsaldkont", idSaldkont)
		.setParameter("idmaster", idmaster)
		.executeUpdate();
	}

	/**
	 * Deletes the rows of one Knjizbe type for a master id; used for prepayment closings and
	 * vouchers.
	 */
	private void deleteRecords(Long idmaster, String tipknj) {
		em.createNamedQuery("Knjizbe.deleteKnjizbeForIdmasterAntTipknj")
		.setParameter("idmaster", idmaster)
		.setParameter("tipknj", tipknj)
		.executeUpdate();
	}

	private void deleteExchangeRecords(Long idExchange) {
		em.createNamedQuery("Knjizbe.deleteKnjizbeForIdExchange")
		.setParameter("idexchange", idExchange)
		.executeUpdate();
	}

	private List<Knjizbe> getRecords(Long idSaldkont, Long idmaster){
		return em.createNamedQuery("Knjizbe.getKnjizbeForIdmaster", Knjizbe.class)
				.setParameter("idsaldkont", idSaldkont)
				.setParameter("idmaster", idmaster)
				.getResultList();
	}

	private List<Knjizbe> getRecords(Long idmaster, String tipknj){
		return em.createNamedQuery("Knjizbe.getKnjizbeForIdmasterAntTipknj", Knjizbe.class)
				.setParameter("idmaster", idmaster)
				.setParameter("tipknj", tipknj)
				.getResultList();
	}

	private List<Knjizbe> getRecordsExchange(Long idExchange){
		return em.createNamedQuery("Knjizbe.getKnjizbeForExchange", Knjizbe.class)
				.setParameter("idexchange", idExchange)
				.getResultList();
	}

	/**
	 * Throws CheckException when the source produced no rows, or when its debits and credits
	 * differ after rounding.
	 */
	private void checkCreatedRecords(MarinaProxy marinaProxy, List<Knjizbe> knjizbe, Long idSaldkont, Long idVoucher, Long idSaldkontZap, Long idExchange) throws CheckException {
		if(Utils.isNullOrEmpty(knjizbe)) {
			throw new CheckException(marinaProxy.getTranslation("NO_BOOKKEEPING_RECORDS_CREATED"));
		}
		if(!areRecordsBalanced(knjizbe)) {
			throw new CheckException(marinaProxy.getTranslation("BOOKKEEPING_RECORDS_NOT_BALANCED"));
		}
	}

	/**
	 * Sums bznesek as debit and dznesek as credit, rounding each row to home currency before
	 * adding, then compares the rounded totals. Zero and null amounts are skipped.
	 */
	private boolean areRecordsBalanced(List<Knjizbe> knjizbe) {
		BigDecimal debet = BigDecimal.ZERO;
		BigDecimal credit = BigDecimal.ZERO;
		for (Knjizbe knjizba : knjizbe) {
			if(Objects.nonNull(knjizba.getBznesek()) && !NumberUtils.isEqualToZero(knjizba.getBznesek())) {
				debet = NumberUtils.sum(debet, currencyEJB.roundAmountForHomeCurrency(knjizba.getBznesek()));
			}
			if(Objects.nonNull(knjizba.getDznesek()) && !NumberUtils.isEqualToZero(knjizba.getDznesek())) {
				credit = NumberUtils.sum(credit, currencyEJB.roundAmountForHomeCurrency(knjizba.getDznesek()));
			}
		}
		debet = currencyEJB.roundAmountForHomeCurrency(debet);
		credit = currencyEJB.roundAmountForHomeCurrency(credit);
		return NumberUtils.isEqualTo(debet, credit);
	}

	/**
	 * A public balance check for stored rows. Without idSaldkont it reads voucher rows or exchange
	 * rows. With idSaldkont it reads rows by idMaster and type when idMaster differs from
	 * idSaldkont, and by the id pair otherwise. No rows counts as unbalanced.
	 */
	@Override
	public boolean isRecordBalanced(Long idSaldkont, Long idMaster, Long idVoucher, Long idExchange, String tipknj) {
		List<Knjizbe> knjizbe = null;
		if(Objects.isNull(idSaldkont)){
			if(Objects.nonNull(idVoucher)){
				knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForVoucher", Knjizbe.class)
						.setParameter("idvoucher", idVoucher)
						.getResultList();
			} else if(Objects.nonNull(idExchange)){
				knjizbe = getRecordsExchange(idExchange);
			}
		} else {
			if(Objects.nonNull(idMaster) && !idSaldkont.equals(idMaster)){
				knjizbe = getRecords(idMaster, tipknj);
			} else {
				knjizbe = getRecords(idSaldkont, idMaster);
			}
		}
		
		if(Utils.isNullOrEmpty(knjizbe)){
			return false;
		}
		
		return areRecordsBalanced(knjizbe);
	}

	private String getAccountByType(Long nnlocationId, AccountType type) {
		return getAccountByType(nnlocationId, type, null);
	}

	/**
	 * Tries the rule tied to vrstaRacuna first, then the type default. For foreign customers the
	 * default is looked up by country kind and then by the FOREIGN condition; for domestic
	 * customers it is looked up without a condition.
	 */
	private String getAccountByType(Long nnlocationId, AccountType type, String vrstaRacuna) {
		String account = getAccountByTypeAndData(nnlocationId, type, vrstaRacuna);
		if(Objects.nonNull(account)) {
			return account;
		}
		if(isForeignCustomer()) {
			String vrstaDrzave = getVrstaDrzave();
			if(Objects.nonNull(vrstaDrzave)) {
				account = bookRulesEJB.getAccountByType(nnlocationId, type, vrstaDrzave);
			}
			if(Objects.isNull(account)) {
				account = bookRulesEJB.getAccountByType(nnlocationId, type, getForeignCondition());
			}
		}else {
			account = bookRulesEJB.getAccountByType(nnlocationId, type, null);
		}
		return account;
	}

	/**
	 * The same order applies for the data rule: country kind, then the foreign condition, for
	 * foreign customers, and no condition for domestic ones.
	 */
	private String getAccountByTypeAndData(Long nnlocationId, AccountType type, String vrstaRacuna) {
		String account = null;
		if(isForeignCustomer()) {
			String vrstaDrzave = getVrstaDrzave();
			if(Objects.nonNull(vrstaDrzave)) {
				account = bookRulesEJB.getAccountByTypeAndData(nnlocationId, type, vrstaRacuna, vrstaDrzave);
			}
			if(Objects.isNull(account)) {
				account = bookRulesEJB.getAccountByTypeAndData(nnlocationId, type, vrstaRacuna, getForeignCondition());
			}
		}else {
			account = bookRulesEJB.getAccountByTypeAndData(nnlocationId, type, vrstaRacuna, null);
		}
		return account;
	}

	/**
	 * Foreign when the customer's DomaciTuji value equals T; no customer counts as domestic.
	 */
	private boolean isForeignCustomer() {
		if(Objects.nonNull(kupec) && Objects.nonNull(kupec.getDomaciTuji())) {
			if(kupec.getDomaciTuji().equals("T")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Takes the country kind from the customer's country row, and returns null when any link in
	 * that chain is missing.
	 */
	private String getVrstaDrzave() {
		if(Objects.nonNull(kupec) && Objects.nonNull(kupec.getNdrzava())) {
			Nndrzave drzava = utilsEJB.findEntity(Nndrzave.class, kupec.getNdrzava());
			if(Objects.nonNull(drzava) && Objects.nonNull(drzava.getVrstadrzave())) {
				return drzava.getVrstadrzave();
			}
		}
		return null;
	}

	private BookkeepingRules.ConditionType initForeignCondition() {
		if(isForeignCustomer()) {
			return BookkeepingRules.ConditionType.FOREIGN;
		}
		return null;
	}

	/**
	 * Returns the FOREIGN code or null, which is passed as the condition to rule lookups.
	 */
	private String getForeignCondition() {
		return Objects.isNull(foreignType) ? null : foreignType.getCode();
	}

	/**
	 * Templates always compare against a code, DOMESTIC for customers that are not foreign.
	 */
	private String getForeignConditionTemplate() {
		return Objects.isNull(foreignType) ? BookkeepingRules.ConditionType.DOMESTIC.getCode() : foreignType.getCode();
	}

	private List<VRacunData> getRacunDataList(Long idSaldkont) {
		return invoiceDataEJB.getVRacunDataByIdSaldkont(idSaldkont);
	}

	private Exchange getExchange(Long idExchange) {
		return Objects.nonNull(idExchange) ? utilsEJB.findEntity(Exchange.class, idExchange) : null;
	}

	/**
	 * A null id gives null rather than an empty list.
	 */
	private List<Money> getMoneyList(Long idExchange) {
		return Objects.nonNull(idExchange) ? moneyEJB.getMoneyByIdMenjave(idExchange) : null;
	}

	private List<VMoney> getVMoneyList(Long idExchange) {
		return Objects.nonNull(idExchange) ? moneyEJB.getVMoneyByIdMenjave(idExchange) : null;
	}

	private List<SaldkontKnjizbe> getKnjizbeList(Long idSaldkont) {
		return Objects.nonNull(idSaldkont) ? em.createNamedQuery("SaldkontKnjizbe.getByIdSaldkont", SaldkontKnjizbe.class)
				.setParameter("idSaldkont", idSaldkont).getResultList() : null;
	}

	/**
	 * Throws when the document's date lies in a concluded period, or when the document already
	 * carries an export number (rExportNr).
	 */
	@Override
	public void checkSaldkontCanBeRecorded(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException {
		if(Objects.isNull(saldkont)) {
			throw new CheckException("Internal error: checkSaldkontCanBeRecorded saldkont record is null!");
		}
		checkDateIsOpen(marinaProxy, saldkont.getDatum());
		
		if(Objects.nonNull(saldkont.getrExportNr())) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER") + " saldkont " + saldkont.getIdSaldkont());
		}
	}

	/**
	 * The date must be open. With BOOKKEEPING_EXCLUDE_TRANSFERED, any existing row of the exchange
	 * that has an export number blocks rebooking.
	 */
	private void checkExchangeCanBeRecorded(MarinaProxy marinaProxy, Exchange exchange) throws CheckException {
		checkDateIsOpen(marinaProxy, exchange.getDatum());
		
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_EXCLUDE_TRANSFERED)) {
			List<Knjizbe> exchangeKnjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForExchange", Knjizbe.class)
					.setParameter("idexchange", exchange.getId())
					.getResultList();
			for (Knjizbe knjizba : exchangeKnjizbe) {
				if(Objects.nonNull(knjizba.getrExportNr())) {
					throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER") + " voucher " + exchange.getId());
				}
			}
		}
	}

	/**
	 * Checks the write-off date when one is given, otherwise the main date. With
	 * BOOKKEEPING_EXCLUDE_TRANSFERED, only exported rows of the same type block rebooking.
	 */
	private void checkVoucherCanBeRecorded(MarinaProxy marinaProxy, Voucher voucher, LocalDate date, Knjizbe.TipKnjType type) throws CheckException {
		LocalDate checkDate = date;
		if(Objects.isNull(checkDate)) {
			checkDate = voucher.getMainDate();
		}
		checkDateIsOpen(marinaProxy, DateUtils.convertLocalDateToDate(checkDate));
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_EXCLUDE_TRANSFERED)) {
			List<Knjizbe> voucherKnjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForVoucher", Knjizbe.class)
					.setParameter("idvoucher", voucher.getIdVoucher())
					.getResultList();
			
			for (Knjizbe knjizba : voucherKnjizbe) {
				if(knjizba.getTipknj().equals(type.getCode()) && Objects.nonNull(knjizba.getrExportNr())) {
					throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER") + " voucher " + voucher.getIdVoucher());
				}
			}
		}
	}

	/**
	 * True only when the date's books year is finished and its tax period concluded; a true result
	 * marks a closed date.
	 */
	private boolean checkDateCanBeRecorded(MarinaProxy marinaProxy, Date date) {
		if(knjizbaEJB.isBooksYearFinishedOnDate(date) &&
				knjizbaEJB.isTaxPeriodConcludedOnDate(date)){
			return true;
		}
		return false;
	}

	/**
	 * The negation: true while the date is still open for booking.
	 */
	private boolean checkIfDateCanBeRecorded(MarinaProxy marinaProxy, Date date) {
		return !checkDateCanBeRecorded(marinaProxy, date); 
	}

	/**
	 * Throws BOOKS_YEAR_IS_FINISHED for a closed date; an open date passes with no effect.
	 */
	private void checkDateIsOpen(MarinaProxy marinaProxy, Date date) throws CheckException {
		if(checkDateCanBeRecorded(marinaProxy, date)) {
			throw new CheckException(marinaProxy.getTranslation("BOOKS_YEAR_IS_FINISHED"));
		}
	}
}
