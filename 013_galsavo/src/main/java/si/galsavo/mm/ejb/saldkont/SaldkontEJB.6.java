package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.enterprise.event.Event;
import javax.inject.Inject;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.api.sap.SapDataSenderEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.events.SapInvoiceSendEvent;
import si.galsavo.mm.ejb.nav.data.NavInvoiceEvent;
import si.galsavo.mm.ejb.statistics.StatisticsCallerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseInvoiceEJBLocal;
import si.galsavo.mm.entities.BerthSublease;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Nnklavzula;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.RacunKlavz;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Stateless
@LocalBean
public class SaldkontEJB implements SaldkontEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private StatisticsCallerEJBLocal statisticsCallerEJB;
	@EJB
	private ExchangeEJBLocal exchangeEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private WarehouseInvoiceEJBLocal warehouseInvoiceEJB;
	@EJB
	private SapDataSenderEJBLocal sapDataSenderEJB;

	@Inject
	private Event<NavInvoiceEvent> invoiceInsertEvent;
	@Inject
	private Event<SapInvoiceSendEvent> invoiceSendToSapEvent;
	
	/**
	 * Returns false as soon as one payment on this register invoice's exchange used a credit card
	 * routed through a known payment system that has not yet been performed there. A null exchange
	 * id is looked up as 0, and with no payments the invoice counts as paid.
	 */
	private boolean isRegisterInvoiceFullyPaid(Saldkont registerInvoice) {
		List<Money> payments = moneyEJB.getMoneyByIdMenjave(NumberUtils.zeroIfNull(registerInvoice.getIdExchange()));
		for(Money payment : payments) {
			Nncard paymentType = utilsEJB.findEntity(Nncard.class, payment.getIdCards());
			if(Objects.nonNull(paymentType) && paymentType.isCreditCard() && paymentType.shouldUsePaymentSystem() && 
					paymentType.getPaymentSystem().isKnown() && !moneyEJB.wasPaymentOnPaymentSystemPerformed(payment)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public boolean isCompensationEnabled() {
		// Compensation needs both the issued and the received record type settings. If either one
		// is missing, compensation is disabled.
		if(Objects.nonNull(settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.COMPENSATION_ISSUED_RECORD_TYPE, false))
				&& Objects.nonNull(settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.COMPENSATION_RECEIVED_RECORD_TYPE, false))) {
			return true;
		} else {
			return false;
		}
	}
	
	@Override
	public Long insertSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) {
		// Defaults go first because the audit fields and the insert depend on a fully filled
		// entity. Clauses and income statistics are keyed by the id, so they follow the insert.
		setDefaultSaldkontValues(marinaProxy, saldkont);
		saldkont.setUserKreiranja(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		saldkont.setDatumKreiranja(utilsEJB.getCurrentDBDate());
		saldkont.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		saldkont.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		utilsEJB.insertEntity(marinaProxy, saldkont);
		
		insertSaldkontClauses(marinaProxy, saldkont.getIdSaldkont(), saldkont.getClauses());
		
		statisticsCallerEJB.addInvoiceToIncome(marinaProxy, saldkont.getIdSaldkont());
		
		return saldkont.getIdSaldkont();
	}
	
	@Override
	public void sendInvoiceToExternalSystem(MarinaProxy marinaProxy, Saldkont saldkont) throws InternalNRException {
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.NAV_DATA_EXCHANGE, false)) {
			// Lines are loaded whenever NAV exchange is on, but the event fires only for invoice
			// by post, register invoice or credit note transactions.
			List<RacunData> lines = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
					.setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
			if(saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
				invoiceInsertEvent.fire(new NavInvoiceEvent(saldkont, lines));
			}
		}
		// SAP sending is checked separately from NAV, so one saldkont can fire both events.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ONLINE_SAP_DATA_EXCHANGE, false) 
				&& sapDataSenderEJB.getSapRecordsList().contains(saldkont.getVrstaRacuna())) {
				invoiceSendToSapEvent.fire(new SapInvoiceSendEvent(marinaProxy, saldkont));
		}
	}
	
	private void setDefaultSaldkontValues(MarinaProxy marinaProxy, Saldkont saldkont) {
		Nnlocation nnlocation = utilsEJB.findEntity(Nnlocation.class, CommonUtils.getLocationIdFromProxyOrDefault(marinaProxy));
		String homeCurrency = settingsEJB.getHomeCurrency(false);
		
		// The date is defaulted first because the original date, payment date and maturity date
		// below are all copied or derived from it.
		if(Objects.isNull(saldkont.getDatum())) {
			saldkont.setDatum(utilsEJB.getCurrentDBDateWithoutTime());
		}
		if(Objects.isNull(saldkont.getDatumOrg())) {
			saldkont.setDatumOrg(saldkont.getDatum());
		}
		if(Objects.isNull(saldkont.getDatumPlacila()) && saldkont.isPayment()) {
			saldkont.setDatumPlacila(saldkont.getDatum());
		}
		if(Objects.isNull(saldkont.getDatumValutacije()) && saldkont.isInvoiceByPostTransaction()) {
			// Maturity comes from the date and the customer, and only for invoices by post.
			saldkont.setDatumValutacije(getMaturityDateForSaldkontFromDate(saldkont.getDatum(), saldkont.getIdKupca()));
		}
		if(Objects.isNull(saldkont.getPorabljeno())) {
			saldkont.setPorabljeno(BigDecimal.ZERO);
		}
		if(Objects.isNull(saldkont.getDavekNaStoritve())) {
			saldkont.setDavekNaStoritve(BigDecimal.ZERO);
		}
		if(Objects.isNull(saldkont.getDavekNaMaterial())) {
			saldkont.setDavekNaMaterial(BigDecimal.ZERO);
		}
		if(Objects.isNull(saldkont.getPaymentTax())) {
			saldkont.setPaymentTax(YesNoKey.NO.engVal());
		}
		if(Objects.isNull(saldkont.getOtvoritev())) {
			saldkont.setOtvoritev(BigDecimal.ZERO);
		}
		if(Objects.isNull(saldkont.getKopija())) {
			saldkont.setKopija(0L);
		}
		if(StringUtils.isBlank(saldkont.getZaprto())) {
			saldkont.setZaprto(YesNoKey.NO.numVal());
		}
		// This copies the customer id even when that id is itself null.
		if(Objects.isNull(saldkont.getIdKupcaOrg())) {
			saldkont.setIdKupcaOrg(saldkont.getIdKupca());
		}
		if(Objects.isNull(saldkont.getTecajPreracun())) {
			saldkont.setTecajPreracun(BigDecimal.ONE);
		}
		if(Objects.isNull(saldkont.getTecajValute())) {
			saldkont.setTecajValute(BigDecimal.ONE);
		}
		// The invoice currency is set before the payment currency because the payment currency
		// falls back to it.
		if(StringUtils.isBlank(saldkont.getValutaRn())) {
			saldkont.setValutaRn(homeCurrency);
		}
		if(StringUtils.isBlank(saldkont.getValutaPl())) {
			saldkont.setValutaPl(saldkont.getValutaRn());
		}
		if(Objects.isNull(saldkont.getNnlocationId())) {
			// With no location found, the location and company ids stay null.
			saldkont.setNnlocationId(Objects.isNull(nnlocation) ? null : nnlocation.getId_2());
		}
		if(Objects.isNull(saldkont.getNnFirmaId())) {
			saldkont.setNnFirmaId(Objects.isNull(nnlocation) ? null : nnlocation.getNnfirmaId());
		}
		if(StringUtils.isBlank(saldkont.getLokac())) {
			saldkont.setLokac(marinaProxy.getComputerLocation());
		}
		if(StringUtils.isBlank(saldkont.getBlagajna())) {
			saldkont.setBlagajna(marinaProxy.getCashRegisterNumberInString());
		}
		// Defaults apply only when clauses are null, so an empty list is kept as no clauses.
		if(Objects.isNull(saldkont.getClauses()) && saldkont.isInvoiceByPostOrRegisterInvoiceTransaction()) {
			List<Nnklavzula> clauses = saldkont.isInvoiceByPostTransaction() ? getDefaultClausesForInvoiceByPost() :
					getDefaultClausesForRegisterInvoice();
			saldkont.setClauses(clauses);
		}
	}
	
	private void insertSaldkontClauses(MarinaProxy marinaProxy, Long idSaldkont, List<Nnklavzula> clauses) {
		// A null or empty list inserts nothing.
		if(Utils.isNullOrEmpty(clauses)) {
			return;
		}
		for(Nnklavzula clause : clauses) {
			RacunKlavz racunKlavz = new RacunKlavz(idSaldkont, clause.getSifra());
			utilsEJB.insertEntity(marinaProxy, racunKlavz);
		}
	}
	
	@Override
	public List<Nnklavzula> getInvoiceClauses(Long idSaldkont) {
		List<Nnklavzula> clauses = new ArrayList<>();
		
		List<RacunKlavz> clausesList = em.createNamedQuery("RacunKlavz.GetByIdSaldkont", RacunKlavz.class)
				.setParameter("idSaldkont", idSaldkont).getResultList();
		for(RacunKlavz item : clausesList) {
			Nnklavzula klavzula = utilsEJB.findEntity(Nnklavzula.class, item.getSifraKlav());
			if(Objects.nonNull(klavzula)) {
				clauses.add(klavzula);
			}
		}
		return clauses;
	}
	
	@Override
	public void updateSaldkontClauses(MarinaProxy marinaProxy, Long idSaldkont, List<Nnklavzula> clauses) {
		// This syncs stored clause rows with the given list. Stored codes that are not listed are
		// removed and listed codes that are not stored are inserted. The list must not be null,
		// and an empty list removes every row.
		List<RacunKlavz> clausesList = em.createNamedQuery("RacunKlavz.GetByIdSaldkont", RacunKlavz.class)
				.setParameter("idSaldkont", idSaldkont).getResultList();
		for(RacunKlavz item : clausesList) {
			boolean found = false;
			for(Nnklavzula klavzula : clauses) {
				if(klavzula.getSifra().equals(item.getSifraKlav())) {
					found = true;
					break;
				}
			}
			if(!found) {
				em.remove(item);
			}
		}
		
		// This compares against the rows loaded before the removals. Removed rows are never in the
		// list, so the result is the same.
		for(Nnklavzula klavzula : clauses) {
			boolean found = false;
			for(RacunKlavz item : clausesList) {
				if(klavzula.getSifra().equals(item.getSifraKlav())) {
					found = true;
					break;
				}
			}
			if(!found) {
				RacunKlavz racunKlavz = new RacunKlavz(idSaldkont, klavzula.getSifra());
				utilsEJB.insertEntity(marinaProxy, racunKlavz);
			}
		}
	}
	
	@Override
	public void updateSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) {
		// Every update also refreshes the income statistics for this saldkont.
		saldkont.setUserSpremembe(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		saldkont.setDatumSpremembe(utilsEJB.getCurrentDBDate());
		utilsEJB.updateEntity(marinaProxy, saldkont);
		
		statisticsCallerEJB.addInvoiceToIncome(marinaProxy, saldkont.getIdSaldkont());
	}
	
	@Override
	public void checkAndUpdateSaldkontAndDependentData(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException {
		// The stored row is loaded so that date changes are judged against the persisted date, not
		// the incoming one.
		Saldkont originalSaldkont = utilsEJB.findEntity(Saldkont.class, saldkont.getIdSaldkont());
		checkSaldkontAndDependentDataOnUpdate(marinaProxy, originalSaldkont, saldkont);
		updateSaldkontAndDependentData(marinaProxy, originalSaldkont, saldkont);
	}
	
	private void checkSaldkontAndDependentDataOnUpdate(MarinaProxy marinaProxy, Saldkont originalSaldkont, Saldkont saldkontToBeUpdated) throws CheckException {
		if(Objects.isNull(saldkontToBeUpdated.getDatum())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		// Only a change of calendar day triggers the date checks. A change in time of day alone
		// passes.
		if(!Utils.isEqualWithoutTimeInstance(originalSaldkont.getDatum(), saldkontToBeUpdated.getDatum())) {
			checkSaldkontOnDateChange(marinaProxy, saldkontToBeUpdated);
		}
	}
	
	private void checkSaldkontOnDateChange(MarinaProxy marinaProxy, Saldkont saldkontToBeUpdated) throws CheckException {
		// A date change is refused when the invoice carries warehouse material under warehouse
		// management, or when its cash register exchange is closed. The new date must also fall in
		// an open books year and an open tax period.
		if(Utils.isNotNullOrEmpty(warehouseInvoiceEJB.getSObracunListForSaldkont(saldkontToBeUpdated.getIdSaldkont())) 
				&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.WAREHOUSE_MANAGEMENT)) {
			throw new CheckException(marinaProxy.getTranslation("DATE_CHANGE_IS_NOT_ALLOWED")
					+ " - " + marinaProxy.getTranslation("INVOICE_CONTAINS_MATERIAL"));
		}
		Exchange exchange = utilsEJB.findEntity(Exchange.class, saldkontToBeUpdated.getIdExchange());
		if(Objects.nonNull(exchange) && Objects.nonNull(exchange.getNIzmene())) {
			throw new CheckException(marinaProxy.getTranslation("CASH_REGISTER_TRANSACTION_IS_ALREADY_CLOSED"));
		}
		knjizbaEJB.checkBooksYearFinish(marinaProxy, saldkontToBeUpdated.getDatum());
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, saldkontToBeUpdated.getDatum());
	}
	
	private void updateSaldkontAndDependentData(MarinaProxy marinaProxy, Saldkont originalSaldkont, Saldkont saldkontToBeUpdated) {
		// Dependent records move only on a day change, while the saldkont itself is always
		// updated.
		if(!Utils.isEqualWithoutTimeInstance(originalSaldkont.getDatum(), saldkontToBeUpdated.getDatum())) {
			updateDateOnSaldkontDependentData(marinaProxy, saldkontToBeUpdated);
		}
		updateSaldkont(marinaProxy, saldkontToBeUpdated);
	}
	
	private void updateDateOnSaldkontDependentData(MarinaProxy marinaProxy, Saldkont saldkontToBeUpdated) {
		updateDateOnSaldkontExchange(marinaProxy, saldkontToBeUpdated.getIdExchange(), saldkontToBeUpdated.getDatum());
		updateDateOnSubleaseRecordsGeneratedFromSaldkont(marinaProxy, saldkontToBeUpdated.getIdSaldkont(), saldkontToBeUpdated.getDatum());
	}
	
	private void updateDateOnSaldkontExchange(MarinaProxy marinaProxy, Long idExchange, Date date) {
		Exchange exchange = utilsEJB.findEntity(Exchange.class, idExchange);
		if(Objects.nonNull(exchange)) {
			exchange.setDatum(date);
			exchangeEJB.updateExchange(marinaProxy, exchange);
		}
	}
	
	private void updateDateOnSubleaseRecordsGeneratedFromSaldkont(MarinaProxy marinaProxy, Long idSaldkont, Date date) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		Nnlocation location = Objects.isNull(saldkont.getNnlocationId()) ? null : utilsEJB.findEntity(Nnlocation.class, saldkont.getNnlocationId());
		// A location's own split code overrides the global setting.
		String subleaseAmountSplitCode = !Objects.isNull(location) && !StringUtils.isBlank(location.getSubleaseAmountSplit()) ? 
				location.getSubleaseAmountSplit() : settingsEJB.getSubleaseAmountSplit(false);
		BerthSublease.AmountSplit amountSplit = BerthSublease.AmountSplit.fromCode(subleaseAmountSplitCode);
		// Generated sublease transactions follow the date only under a per-month split.
		if(!amountSplit.isSplitPerMonth()) {
			return;
		}
		List<Saldkont> saldkontTransactions = getSaldkontListByIdSaldkontGenList(Arrays.asList(idSaldkont));
		for(Saldkont saldkontTransaction : saldkontTransactions) {
			// Only fully open sublease transactions are moved, so partly or fully closed ones keep
			// their date.
			if(saldkontTransaction.isSubleaseTransaction() && saldkontTransaction.isFullyOpen()) {
				saldkontTransaction.setDatum(date);
				updateSaldkont(marinaProxy, saldkontTransaction);
			}
		}
	}
	
	@Override
	public void checkAndUpdateInvoicesDates(MarinaProxy marinaProxy, List<Long> idSaldkontList, LocalDate date) throws CheckException {
		List<Saldkont> invoices = getSaldkontListByIdSaldkontList(idSaldkontList);
		for(Saldkont invoice : invoices) {
			// The new date is set before the check because the check reads it. The old date is not
			// compared here, so every listed invoice is checked.
			invoice.setDatum(DateUtils.convertLocalDateToDate(date));
			checkSaldkontOnDateChange(marinaProxy, invoice);
			updateDateOnSaldkontDependentData(marinaProxy, invoice);
			updateSaldkont(marinaProxy, invoice);
		}
	}
	
	@Override
	public void checkAndUpdateInvoicesMaturityDates(MarinaProxy marinaProxy, List<Long> idSaldkontList, LocalDate maturityDate) throws CheckException {
		List<Saldkont> invoices = getSaldkontListByIdSaldkontList(idSaldkontList);
		for(Saldkont invoice : invoices) {
			// No date-change checks run here. Only the maturity date and the audit fields change.
			invoice.setDatumValutacije(DateUtils.convertLocalDateToDate(maturityDate));
			updateSaldkont(marinaProxy, invoice);
		}
	}
	
	@Override
	public Exchange checkAndCreateAndInsertRegisterFlowTransactionsFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// The checks run before anything is created.
		checkBeforeRegisterFlowTransactionsCreation(marinaProxy, paymentData);
		if(paymentData.isOwnerKnown()) {
			Saldkont saldkont = checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
			// The flush writes the pending inserts before the exchange lookup. The result is null
			// when the saldkont has no exchange.
			em.flush();
			Exchange exchange = null;
			if(Objects.nonNull(saldkont.getIdExchange())) {
				exchange = utilsEJB.findEntity(Exchange.class, saldkont.getIdExchange());
			}
			return exchange;
		} else {
			// With an unknown owner, only an exchange and its moneys are created, with no
			// saldkont.
			return exchangeEJB.createAndInsertExchangeAndMoneysFromPaymentData(marinaProxy, paymentData);
		}
	}

}
