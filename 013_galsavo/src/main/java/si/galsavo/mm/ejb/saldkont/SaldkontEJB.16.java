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
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.data.MobileParamData;
import si.galsavo.common.data.MobileRequestData;
import si.galsavo.common.enums.MobileRequest;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.SKljuciCounter;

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
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	@EJB
	private DepositEJBLocal depositEJB;
	@EJB
	private FiscalizationEJBLocal fiscalizationEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private InvoiceScriptEJBLocal invoiceScriptEJB;
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private ActEJBLocal actEJB;
	
	@Override
	public void refundAdvancePaymentFull(MarinaProxy marinaProxy, Long idSaldkontAdvancePayment) throws IrmException {
		Saldkont advancePayment = utilsEJB.findEntity(Saldkont.class, idSaldkontAdvancePayment);
		if(advancePayment == null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("ADVANCE_PAYMENT")));
		}
		PaymentData advancePaymentRefundData = getPaymentDataForAdvancePaymentFullRefund(advancePayment);
		checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, advancePaymentRefundData);
	}

	private PaymentData getPaymentDataForAdvancePaymentFullRefund(Saldkont advancePayment) {
		PaymentData paymentData = new PaymentData();
		paymentData.setDate(utilsEJB.getCurrentDBDate());
		paymentData.setIdLastnika(advancePayment.getIdKupca());
		paymentData.setIdPlovila(advancePayment.getIdPlovila());
		paymentData.setIdDn(advancePayment.getIdDn());
		paymentData.setRecordType(Nknjizba.NknjizbaType.RECORD_RETURN.getCode());
		// The refund amount is the negated outstanding amount, so an advance payment with 150.00
		// still open is refunded as -150.00, and only the unused part is returned.
		paymentData.setWholeAmount(NumberUtils.negate(advancePayment.getOutstandingAmount()));
		paymentData.setIdSaldkontToClose(advancePayment.getIdSaldkont());
		// The refund reuses the money id and card of the first money record on the advance
		// payment. If there is none, both stay unset.
		Money firstMoneyForAdvancePayment = getFirstMoneyByIdSaldkont(advancePayment.getIdSaldkont());
		if(Objects.nonNull(firstMoneyForAdvancePayment)) {
			paymentData.setIdMoneyOrg(firstMoneyForAdvancePayment.getIdMoney());
			paymentData.setIdCards(firstMoneyForAdvancePayment.getIdCards());
		}
		// The rate is taken for the current database date in the advance payment's invoice
		// currency, not for the date of the advance payment.
		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(
				DateUtils.convertDateToLocalDate(paymentData.getDate()), advancePayment.getValutaRn());
		paymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		// Order matters: the detail copies are made only after the currencies and rates are set on
		// the header.
		PaymentData invoiceDataDetail = new PaymentData(paymentData);
		PaymentData paymentDataDetail = new PaymentData(paymentData);
		paymentData.setInvoiceDataDetails(Arrays.asList(invoiceDataDetail));
		paymentData.setPaymentDataDetails(Arrays.asList(paymentDataDetail));
		return paymentData;
	}

	@Override
	public void writeOffCreditNote(MarinaProxy marinaProxy, Long idSaldkontCreditNote, Long idSaldkontInvoice)
			throws IrmException {
		Saldkont creditNote = utilsEJB.findEntity(Saldkont.class, idSaldkontCreditNote);
		if(creditNote == null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("CREDIT_NOTE")));
		}
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, idSaldkontInvoice);
		if(invoice == null) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("INVOICE_NS")));
		}
		// The invoice is marked as reversed by this credit note before the two are closed against
		// each other.
		reverseInvoiceForCreditNote(marinaProxy, invoice, creditNote);
		// The closing amount is whatever is still open on the credit note.
		closeOneSaldkontWithAnother(marinaProxy, invoice.getIdSaldkont(), creditNote.getIdSaldkont(), creditNote.getOutstandingAmount());
	}
	
	private void reverseInvoiceForCreditNote(MarinaProxy marinaProxy, Saldkont invoice, Saldkont creditNote) {
		invoice.setStorno(Saldkont.Storno.CREDIT.getCode());
		// The storno number holds the credit note's id, which links the reversed invoice to it.
		invoice.setStornonr(creditNote.getIdSaldkont());
		updateSaldkont(marinaProxy, invoice);		
	}
	
	@Override
	public void removeAssociationsForWorkOrder(MarinaProxy marinaProxy, Long idDn) {
		List<Saldkont> saldkontList = getAllSaldkontListByIdDn(idDn);
		for(Saldkont saldkont : saldkontList) {
			// Only advance payments and transfer transactions are detached from the work order.
			// All other records keep their idDn.
			if(saldkont.isAdvancePaymentOrTransferTransaction()) {
				saldkont.setIdDn(null);
				updateSaldkont(marinaProxy, saldkont);
			}
		}
	}

	private List<Saldkont> getAllSaldkontListByIdDn(Long idDn) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getAllByIdDn", Saldkont.class);
		query.setParameter("idDn", idDn);
		return query.getResultList();
	}
	
	@Override
	public void assignOwnerAndBoatToWorkOrderInvoices(MarinaProxy marinaProxy, Long idDn, Long idLastnika, Long idPlovila) {
		List<Saldkont> saldkontList = getAllSaldkontListByIdDn(idDn);
		for(Saldkont saldkont : saldkontList) {
			saldkont.setIdKupca(idLastnika);
			saldkont.setIdPlovila(idPlovila);
			updateSaldkont(marinaProxy, saldkont);
			// Every record gets an owner link for the new owner, not only the records whose owner
			// changed.
			ownerInvoiceEJB.insertSaldkontKupec(marinaProxy, saldkont.getIdSaldkont(), idLastnika);
		}
	}

	@Override
	public MobileRequestData createMobileRequestDataForInvoicePrint(MarinaProxy marinaProxy, Long idSaldkont)
			throws IrmException {
		String textInvoice = invoiceScriptEJB.getInvoiceFromMobileRacunSkripte(marinaProxy, idSaldkont);
		String qrCode = fiscalizationEJB.getPrintCodeForSaldkont(idSaldkont);
		List<MobileParamData> mobileParamList = new ArrayList<>();
		mobileParamList.add(new MobileParamData("printerBrand",
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MOBILE_PRINTER_BRAND, false)));
		mobileParamList.add(new MobileParamData("printerPortSettings",
				settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.MOBILE_PRINTER_PORT_SETTINGS, false)));
		mobileParamList.add(new MobileParamData("id", idSaldkont));
		mobileParamList.add(new MobileParamData("textContent", textInvoice));
		if(!StringUtils.isBlank(qrCode)) {
			mobileParamList.add(new MobileParamData("QRCodeContent", qrCode));
		}
		MobileRequestData requestData = new MobileRequestData(MobileRequest.PRINT_CONTENT, mobileParamList);
		// The print action is logged when the request is built, before the device prints anything.
		actEJB.writeTableAction(marinaProxy, ActSfact.PRINT, idSaldkont, "SALDKONT",
				marinaProxy.getTranslation("PRINT_V"));
		return requestData;
	}	
	
	@Override
	public void changeClosingDate(MarinaProxy marinaProxy, Long idSaldkontZap, LocalDate newClosingDate) throws CheckException {
		SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		// A missing closing record is ignored without an error.
		if(Objects.isNull(saldkontZap)) {
			return;
		}
		// The extra right is needed only when the new date falls in a concluded bookkeeping or tax
		// period.
		if(knjizbaEJB.isBookeepingOrTaxPeriodConcludedOnDate(marinaProxy, DateUtils.convertLocalDateToDate(newClosingDate))) {
			if(!marinaProxy.doesUserHaveRight(RightsPravica.CHANGE_CLOSING_LOCKPERIOD)) {
				throw new CheckException(marinaProxy.getTranslation("NO_RIGHTS"));
			}
		}
		saldkontZap.setDatumSpremembe(newClosingDate);
		updateSaldkontZap(marinaProxy, saldkontZap);
	}

	@Override
	public void cancelClosing(MarinaProxy marinaProxy, Long idSaldkontZap) throws IrmException {
		SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		if(Objects.isNull(saldkontZap)) {
			return;
		}
		cancelClosing(marinaProxy, saldkontZap);
	}

	private void cancelClosing(MarinaProxy marinaProxy, SaldkontZap saldkontZap) throws IrmException {
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdSaldkont());
		Saldkont payment = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdPlSaldkont());
		
		// All checks run before anything is changed, so a refused cancellation leaves both records
		// and the closing intact.
		performChecksBeforeClosingCancellation(marinaProxy, saldkontZap, invoice, payment);
		if(Objects.nonNull(invoice)) {
			openSaldkont(marinaProxy, invoice, saldkontZap.getZnesek());
		}
		if(Objects.nonNull(payment)) {
			openSaldkont(marinaProxy, payment, saldkontZap.getZnesek());
		}
		// Deleted close records are written from the closing record before it is deleted, while
		// its data is still at hand.
		createDeletedCloseRecords(marinaProxy, saldkontZap);
		deleteSaldkontZap(marinaProxy, saldkontZap);
		// The service deposit is reversed as of today's database date without time. It uses the
		// invoice id kept on the deleted closing record.
		depositEJB.StornoServiceDeposit(marinaProxy, saldkontZap.getIdSaldkont(), utilsEJB.getCurrentDBDateWithoutTime(), null, false);
	}
	
	private void performChecksBeforeClosingCancellation(MarinaProxy marinaProxy, SaldkontZap saldkontZap, Saldkont invoice, Saldkont payment)
			throws CheckException {
		performChecksBeforeClosingCancellationForReversalTransactions(marinaProxy, invoice);
		performChecksBeforeClosingCancellationForReversalTransactions(marinaProxy, payment);
		performChecksBeforeClosingForCashPayments(marinaProxy, saldkontZap);		
	}
		
	private void performChecksBeforeClosingCancellationForReversalTransactions(MarinaProxy marinaProxy, Saldkont saldkont)
			throws CheckException {
		if(Objects.isNull(saldkont)) {
			return;
		}
		// A reversed record may be reopened only if it is a credit note or one of the listed
		// invoice types. Invoice reversals and document reversals are always refused.
		if(saldkont.isReversed()) {
			//reversed transactions are allowed only for credit notes and these invoice types
			if(!saldkont.isCredit()
					&& !saldkont.isInvoiceByPostTransaction()
					&& !saldkont.isInvoiceFbTransaction()
					&& !saldkont.isInvoiceCreditCardsTransaction()) {
				throw new CheckException(marinaProxy.getTranslation("CANCELLATION_OF_REVERSAL_CLOSURE_IS_NOT_ALLOWED"));
			}
		}
		if(saldkont.isInvoiceReversal()) {
			throw new CheckException(marinaProxy.getTranslation("CANCELLATION_OF_REVERSAL_CLOSURE_IS_NOT_ALLOWED"));
		}
		if(saldkont.isDocumentReversal()) {
			throw new CheckException(marinaProxy.getTranslation("CANCELLATION_OF_REVERSAL_CLOSURE_IS_NOT_ALLOWED"));
		}		
	}
	
	private void performChecksBeforeClosingForCashPayments(MarinaProxy marinaProxy, SaldkontZap saldkontZap)
			throws CheckException {
		// A closing with no payment record but with an exchange id is a cash payment, and
		// cancelling it is refused.
		if(Objects.isNull(saldkontZap.getIdPlSaldkont()) && Objects.nonNull(saldkontZap.getIdExchange())) {
			//cash payment
			throw new CheckException(marinaProxy.getTranslation("CANCEL_OF_CASH_PAYMENT_NOT_ALLOWED"));
		}		
	}
	
	private boolean checkExistsSaldkontOptions(String options, Saldkont.SaldkontOptionsType type) {
		// This is a substring match on the options text, and null options count as absent.
		if(Objects.nonNull(options) && options.contains(type.getCode())) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean isCancelClosingPossible(MarinaProxy marinaProxy, Long idSaldkontZap) {
		SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		if(Objects.isNull(saldkontZap)) {
			return false;
		}
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdSaldkont());
		Saldkont payment = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdPlSaldkont());
		
		// The same checks as the real cancellation are used, so any CheckException means the
		// cancellation is not possible.
		try {
			performChecksBeforeClosingCancellation(marinaProxy, saldkontZap, invoice, payment);
		} catch (CheckException e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean isChangeClosingPossible(MarinaProxy marinaProxy, Long idSaldkontZap) {
		SaldkontZap saldkontZap = utilsEJB.findEntity(SaldkontZap.class, idSaldkontZap);
		if(Objects.isNull(saldkontZap)) {
			return false;
		}
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, saldkontZap.getIdSaldkont());
		Date date = DateUtils.convertLocalDateToDate(saldkontZap.getDatumSpremembe());
		//check rights and period
		if(!marinaProxy.doesUserHaveRight(RightsPravica.CHANGE_CLOSING_LOCKPERIOD)) {
			if(knjizbaEJB.isBookeepingOrTaxPeriodConcludedOnDate(marinaProxy, date) 
					|| knjizbaEJB.isBookeepingOrTaxPeriodConcludedOnDate(marinaProxy, invoice.getDatum())) {
				//period is concluded
				return false;
			}
		}
		return true;
	}
	
	@Override
	public void createInputInvoiceForGovernmentTaxesFromInvoice(MarinaProxy marinaProxy, Long idSaldkont, BigDecimal invoiceAmount, Long idSaldkontEdit) throws IrmException {
		// When the setting is off, no input invoice is made and the call does nothing.
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GEN_GOVERNMENT_INPUT_INVOICE, false)) {
			return;
		}
		Long kupec = kupciEJB.getCompanyId(marinaProxy);
		Saldkont originInvoice = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(Objects.isNull(originInvoice)) {
			throw new IrmException("Internal error: invoice not found " + idSaldkont + "!");
		}
		// A second input invoice cannot be created for the same origin invoice. Only the edit path
		// may run again.
		if(Objects.isNull(idSaldkontEdit) 
				&& Objects.nonNull(originInvoice.getIdSaldkontGen())) {
			throw new IrmException("Internal error: input invoice allready created " + originInvoice.getIdSaldkontGen() + "!");
		}
		if(!checkExistsSaldkontOptions(originInvoice.getOptions(), Saldkont.SaldkontOptionsType.NOT_PAYABLE_TAX)) {
			throw new IrmException("Internal error: invoice is not right type (NPT)!");
		}
		
		// If no amount is passed, the amount falls back to the marina setting.
		if(Objects.isNull(invoiceAmount)) {
			invoiceAmount =	settingsEJB.getMarinaMarinaBigDecimalSetting(SNastavitveNaziv.GOVERNMENT_INPUT_INVOICE_AMOUNT, false);
		}
		if(Objects.isNull(kupec) || Objects.isNull(originInvoice)) {
			throw new IrmException("Internal error: default owner for invoice is not set or can not find invoice " + idSaldkont.toString() + "!");
		}
		if(Objects.isNull(invoiceAmount)) {
			throw new IrmException("Internal error: government invoice amount is missing!");
		} 
		Nknjizba knjizba = knjizbaEJB.getNknjizbaBySaldkont(Nknjizba.NknjizbaType.INPUT_INVOICE.getCode());
		if(Objects.isNull(knjizba)) {
			throw new IrmException("Internal error: government invoice record type is missing(" + Nknjizba.NknjizbaType.INPUT_INVOICE.getCode() + ")!");
		}
		
		Saldkont inputInvoice = null;
		// On edit, the existing input invoice for the company is updated. If none is found, a new
		// one is created from the origin invoice.
		if(Objects.nonNull(idSaldkontEdit)) {
			inputInvoice = QueryUtils.getFirstResultOrNull(
					em.createNamedQuery("Saldkont.getSaldkontByVrstaAndGenAndKupec", Saldkont.class)
					.setParameter("idSaldkontGen", idSaldkont)
					.setParameter("vrstaRacuna", Nknjizba.NknjizbaType.INPUT_INVOICE.getCode())
					.setParameter("idKupca", kupec));
			if(Objects.isNull(inputInvoice)) {
				inputInvoice = new Saldkont(originInvoice);
				// The id is cleared so the insert creates a new row instead of targeting the
				// origin invoice.
				inputInvoice.setIdSaldkont(null);
			}
		} else {
			inputInvoice = new Saldkont(originInvoice);
			inputInvoice.setIdSaldkont(null);
		}
		inputInvoice.setIdSaldkontGen(idSaldkont);
		inputInvoice.setDatum(originInvoice.getDatum());
		inputInvoice.setnListine("BOLO");
		inputInvoice.setZaPlacilo(invoiceAmount);
		inputInvoice.setVrstaRacuna(Nknjizba.NknjizbaType.INPUT_INVOICE.getCode());
		inputInvoice.setIdKupca(kupec);
		inputInvoice.setIdKupcaOrg(kupec);
		inputInvoice.setIdPlovila(null);
		// The amount, the amount to pay and the counter value are all the same figure. With a rate
		// of 1, 80.00 stays 80.00 in both currencies.
		inputInvoice.setZnesek(invoiceAmount);
		// The new input invoice starts open, with nothing used.
		inputInvoice.setPorabljeno(BigDecimal.ZERO);
		inputInvoice.setZaprto(YesNoKey.NO.numVal());
		inputInvoice.setOptions(null);
		inputInvoice.setTecajPreracun(BigDecimal.ONE);	
		inputInvoice.setProtivrednost(invoiceAmount);
		inputInvoice.setSdkRnTip(knjizba.getSdkRnTip());
		inputInvoice.setSdkRnPl(knjizba.getSdkRnPl());
		// The number comes from the input-invoice counter for the invoice date, giving both a
		// formatted number and a numeric record number.
		SKljuciCounter counter = getCounterBySaldkontAndDate(marinaProxy, Nknjizba.NknjizbaType.INPUT_INVOICE.getCode(), inputInvoice.getDatum());
		inputInvoice.setNRacuna(counter.getCounterFormattedValue());
		inputInvoice.setNKnjizbe(counter.getCounterValue());
		insertSaldkont(marinaProxy, inputInvoice);
		
		// The origin invoice is linked to the new input invoice's id only after the insert. This
		// link is what blocks a second creation.
		originInvoice.setIdSaldkontGen(inputInvoice.getIdSaldkont());
		em.merge(originInvoice);
	}
	
	@Override
	public BigDecimal getInputInvoiceAmountForGovernmentTaxesFromInvoice(MarinaProxy marinaProxy, Long idSaldkont) {
		Saldkont inputInvoice = null;
		Long kupec = kupciEJB.getCompanyId(marinaProxy);
		
		inputInvoice = QueryUtils.getFirstResultOrNull(
				em.createNamedQuery("Saldkont.getSaldkontByVrstaAndGenAndKupec", Saldkont.class)
				.setParameter("idSaldkontGen", idSaldkont)
				.setParameter("vrstaRacuna", Nknjizba.NknjizbaType.INPUT_INVOICE.getCode())
				.setParameter("idKupca", kupec));
		if(Objects.nonNull(inputInvoice)) {
			return inputInvoice.getZaPlacilo();
		}
		// Zero is returned when no input invoice exists for the company and the origin invoice.
		return BigDecimal.ZERO;
	}
}
