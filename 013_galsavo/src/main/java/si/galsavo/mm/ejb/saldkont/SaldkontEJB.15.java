package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.api.sap.SapDataSenderEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.fb.FbOrderEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.nav.ImportLinksEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.ImportLinks;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.enums.SKljuciIdkljuc;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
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
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	@EJB
	private DepositEJBLocal depositEJB;
	@EJB
	private FiscalizationEJBLocal fiscalizationEJB;
	@EJB
	private TecajEJBLocal tecajEJB;
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;
	@EJB
	private FbOrderEJBLocal fbOrderEJB;
	@EJB
	private ImportLinksEJBLocal importLinksEJB;
	@EJB
	private SapDataSenderEJBLocal sapDataSenderEJB;
	@EJB
	private PaymentTransactionEJBLocal paymentTransactionEJB;

	@Override
	public Long cancelSaldkont(MarinaProxy marinaProxy, Long idSaldkont, boolean dobropis, String comment, Date cancelDate,
			Boolean materialReturn, boolean openServices, boolean openFbOrder) throws IrmException {
		// Returns null without changes when the record does not exist or is already reversed
		// (other than by a credit note).
		Saldkont sald = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if(sald != null && !sald.isReversedAndNotCredit()) {

			Date date = Objects.nonNull(cancelDate) ? Utils.truncDate(cancelDate) : utilsEJB.getCurrentDBDateWithoutTime();

			performChecksBeforeSaldkontCancellation(marinaProxy, idSaldkont, date, sald.getVrstaRacuna(), dobropis);

			// Read before line 140 overwrites it. It still holds the record this one had reversed,
			// if any.
			Long stornonr = sald.getStornonr();
			Nknjizba.NknjizbaType recordType = Nknjizba.NknjizbaType.fromCode(sald.getVrstaRacuna());

			// storno
			openSaldkontForCancelation(marinaProxy, sald, date);
			// Reloaded after opening so the reversal is built from the state that opening left
			// behind, not the earlier copy.
			sald = utilsEJB.findEntity(Saldkont.class, idSaldkont);
			Saldkont saldStorno = getReversalSaldkontFromSaldkont(marinaProxy, sald, dobropis, comment, date);

			if (dobropis) {
				sald.setStorno(Saldkont.Storno.CREDIT.getCode());
				saldStorno.setStorno(Saldkont.Storno.CREDIT.getCode());
			}
			else {
				sald.setStorno(Saldkont.Storno.INVOICE_REVERSAL.getCode());
				saldStorno.setStorno(Saldkont.Storno.DOCUMENT_REVERSAL.getCode());
			}

			// If this record was itself a credit note for another record, that record's reversal
			// flags are cleared and it counts as unreversed again. Services are then not reopened.
			Saldkont storniranSald = utilsEJB.findEntity(Saldkont.class, stornonr);
			if (Objects.nonNull(storniranSald) && storniranSald.getReversalType().isCredit()) {
				storniranSald.setStorno(null);
				storniranSald.setDelnistorno(null);
				em.merge(storniranSald);

				openServices = false;
			}

			// Received invoices and credit-type records never reopen services, whatever the caller
			// asked for.
			if (sald.getSdkRnTip().equals(SdkRnTipType.RECEIVED.getCode()) || 
					recordType.equals(Nknjizba.NknjizbaType.RECORD_CREDIT)
					|| recordType.equals(Nknjizba.NknjizbaType.CREDIT_NOTE_CARDS)
					|| recordType.equals(Nknjizba.NknjizbaType.RECORD_CREDIT_CATERING)) {
				openServices = false;
			}

			saldStorno.setOptions(sald.getOptions());
			saldStorno.setStornonr(sald.getIdSaldkont());
			// Separate fiscal numbering is used only when fiscalization is on, all three marina
			// settings are set and the record type is an invoice. Otherwise the document number
			// equals the reversal's invoice number.
			if (fiscalizationEJB.isFiscalizationEnabled() &&
					settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.FISKALIZACIJA_STEVILCI_VSE, false) &&
					settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.FISKALIZACIJA_POS, false) &&
					settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.FISKALIZACIJA_ENOTNO_STEVILCENJE, false) &&
					isSaldkontInvoiceFromRecordType(recordType)) {

				saldStorno.setnListine(getFiscalizationNumberingForInvoice(marinaProxy, saldStorno.getDatum()));
			}
			else {
				saldStorno.setnListine(saldStorno.getNRacuna());
			}

			// Together with line 127 this links original and reversal in both directions.
			sald.setStornonr(saldStorno.getIdSaldkont());
			sald.setIdDn(null);

			em.merge(saldStorno);
			em.merge(sald);
			deleteIdSaldkontFromRezervacije(sald.getIdSaldkont());

			ownerInvoiceEJB.insertSaldkontKupec(marinaProxy, saldStorno.getIdSaldkont(), saldStorno.getIdKupca());
			copyRacunKlavzForSaldkont(idSaldkont, saldStorno.getIdSaldkont());
			knjizbaEJB.cancelSaldkontKnjizbe(marinaProxy, idSaldkont, saldStorno.getIdSaldkont());

			if (knjizbaEJB.getAllRecordTypeStringsForDeposits().contains(sald.getVrstaRacuna())) {
				depositEJB.reduceInvoiceDepositAmountsOnDepositReversal(marinaProxy, sald);
			}
			invoiceDataEJB.cancelRacunData(marinaProxy, idSaldkont, saldStorno.getIdSaldkont(), dobropis, openServices, materialReturn);
			cancelationOfPayments(marinaProxy, idSaldkont, sald, saldStorno.getIdSaldkont());

			paymentTransactionEJB.reopenImportedPaymentTransactionByIdSaldkont(marinaProxy, idSaldkont);

			if (openFbOrder && Objects.nonNull(sald.getIdFbOrder())) {
				fbOrderEJB.openInvoicedFbOrderAndDetails(marinaProxy, sald.getIdFbOrder());
			}

			// Writes all merged changes before the sync actions and the closing run on them.
			em.flush();
			utilsEJB.updateEntityBySfAct(marinaProxy, sald, ActSfact.STORNO);
			utilsEJB.updateEntityBySfAct(marinaProxy, saldStorno, ActSfact.INSERT);

			// Closes the original against its reversal for the reversal's amount to pay, which is
			// the original's amount negated.
			closeOneSaldkontWithAnother(marinaProxy, idSaldkont, saldStorno.getIdSaldkont(), saldStorno.getZaPlacilo());

			// Both records are then marked fully used and closed. For example, 120.00 gives
			// porabljeno 120.00 on the original and -120.00 on the reversal.
			sald.setPorabljeno(sald.getZaPlacilo());
			sald.setZaprto(YesNoKey.YES.numVal());

			saldStorno.setPorabljeno(saldStorno.getZaPlacilo());
			saldStorno.setZaprto(YesNoKey.YES.numVal());

			em.merge(sald);
			em.merge(saldStorno);

			em.flush();
			// Sent only after the final flush, so the reversal is sent in its closed state.
			sendInvoiceToExternalSystem(marinaProxy, saldStorno);
			return saldStorno.getIdSaldkont();
		}
		return null;
	}

	/**
	 * Throws CheckException before anything is changed. The tax period check runs first, for the
	 * reversal date.
	 */
	private void performChecksBeforeSaldkontCancellation(MarinaProxy marinaProxy, Long idSaldkont, Date date, String vrstaRacuna, boolean dobropis) throws CheckException {
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, date);
		if (ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true)) == ExportCustomerType.SAP) {
			// The SAP block applies only to plain reversals, not credit notes. It applies only
			// when the record type is in the SAP list and the import link has status OK.
			if (!dobropis) {
				List<String> recordTypes = sapDataSenderEJB.getSapRecordsList();
				for (String recordType: recordTypes) {
					if (vrstaRacuna.equals(recordType)) {
						ImportLinks importLinks = importLinksEJB.getByTableNameAndId(ImportLinks.LinkTableType.SALDKONT.getCode(), idSaldkont);
						if (Objects.nonNull(importLinks) && ImportLinks.LinkStatusType.fromString(importLinks.getStatus()) == ImportLinks.LinkStatusType.OK) {
							throw new CheckException(marinaProxy.getTranslation("REVERSAL_IS_NOT_ALLOWED") + " (Record is sent to SAP.)");
						}
					}
				}
			}
		}

		// Any unreversed pending transaction blocks the reversal.
		if (hasSaldkontAnyUnreversedPendingTransactions(idSaldkont)) {
			throw new CheckException(marinaProxy.getTranslation("REVERSAL_IS_NOT_ALLOWED") + " (" + StringUtils.toLowerCase(marinaProxy.getLocale(), marinaProxy.getTranslation("PENDING_TRANSACTIONS")) + ")");
		}
	}

	/**
	 * The reversal copies the original's parties, currencies and rates with amounts negated. For
	 * example, znesek 120.00 becomes -120.00. The two fixed amounts are set to zero.
	 */
	private Saldkont getReversalSaldkontFromSaldkont(MarinaProxy marinaProxy, Saldkont sald, boolean dobropis, String comment, Date date) {
		SKljuciCounter counter = getCounterStorno(marinaProxy, getVrstaRacunaForCancellation(sald.getVrstaRacuna(), dobropis), date, dobropis, sald);
		Saldkont saldStorno = insertSaldkont(marinaProxy, sald.getIdPlovila(), sald.getIdKupca(), sald.getNcard(), date, sald.getDatumOrg(),
				sald.getBlagajna(), sald.getLokac(), counter.getCounterFormattedValue(), counter.getCounterValue(),
				null, sald.getIdCards(), null, null, null, sald.getValutaRn(), sald.getValutaPl(), sald.getTecajValute(), BigDecimal.ZERO, BigDecimal.ZERO,
				getVrstaRacunaForCancellation(sald.getVrstaRacuna(), dobropis), "1", sald.getSdkRnTip(), sald.getSdkRnPl(), sald.getTecajPreracun(),
				sald.getZnesek().negate(), sald.getZaPlacilo().negate(), BigDecimal.ZERO, sald.getProtivrednost().negate(), comment, counter.getCounter(),
				sald.getIdFbOrder(), sald.getProfitCenter());
		return saldStorno;
	}

	/**
	 * Runs in its own transaction. An IrmException is logged and not rethrown, so the caller does
	 * not see it.
	 */
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void createMinorAdjustmentInNewTransaction(MarinaProxy marinaProxy, Saldkont saldkont) {
		try {
			createMinorAdjustment(marinaProxy, saldkont);
		} catch (IrmException e) {
			Logger.log(e);
		}
	}

	@Override
	public void createMinorAdjustment(MarinaProxy marinaProxy, Long idSaldkont) throws IrmException {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		createMinorAdjustment(marinaProxy, saldkont);
	}

	private void createMinorAdjustment(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException {
		if (canMinorAdjustmentBeCreatedForSaldkont(marinaProxy, saldkont)) {
			createMinorAdjustmentTransactionFromSaldkont(marinaProxy, saldkont);
		}
	}

	/**
	 * False for null, for records that are themselves minor adjustments, and for closed or
	 * reversed records. Otherwise the absolute outstanding amount must not exceed the marina
	 * setting. For example, outstanding -3.50 with a maximum of 5.00 gives true.
	 */
	@Override
	public boolean canMinorAdjustmentBeCreatedForSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) {
		if (!Objects.isNull(saldkont) && !(Nknjizba.NknjizbaType.fromCode(saldkont.getVrstaRacuna()).isMinorAdjustment())) {
			if (saldkont.isOpen() && saldkont.isNotReversed()) {
				BigDecimal adjustmentMaxAmount = settingsEJB.getMarinaBigDecimalSetting(marinaProxy, SNastavitveSekcija.SALDAKONTI, SNastavitveNaziv.MINOR_ADJUSTMENTS_MAX_AMOUNT, false);
				return NumberUtils.isSmallerThanOrEqualTo(saldkont.getOutstandingAmountAbsolute(), adjustmentMaxAmount);
			}
			return false;
		}
		return false;
	}

	private Saldkont createMinorAdjustmentTransactionFromSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException {
		PaymentData minorAdjustmentData = createMinorAdjustmentDataForSaldkont(saldkont);
		Saldkont minorAdjustment = checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, minorAdjustmentData);

		return minorAdjustment;
	}

	private PaymentData createMinorAdjustmentDataForSaldkont(Saldkont saldkont) {
		PaymentData minorAdjustmentData = createCommonPaymentDataFromSaldkont(saldkont);
		// An invoice is balanced with a debit record, any other record with a credit record.
		minorAdjustmentData.setRecordType(saldkont.isInvoice() ? Nknjizba.NknjizbaType.BALANCE_DEBIT.getCode() : Nknjizba.NknjizbaType.BALANCE_CREDIT.getCode());
		minorAdjustmentData.setCounterId(SKljuciIdkljuc.IZRAVNAVA.getCode());
		minorAdjustmentData.setDate(utilsEJB.getCurrentDBDate());
		// Uses the signed outstanding amount. The sign is not made absolute here, unlike the
		// check.
		minorAdjustmentData.setWholeAmount(saldkont.getOutstandingAmount());
		minorAdjustmentData.setUsePaymentSystem(false);
		minorAdjustmentData.setSkipRegister(true);
		// The adjustment refers to the same record it closes.
		minorAdjustmentData.setIdSaldkontOrg(saldkont.getIdSaldkont());
		minorAdjustmentData.setIdSaldkontToClose(saldkont.getIdSaldkont());

		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(minorAdjustmentData.getDate()), saldkont.getValutaRn());
		minorAdjustmentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);

		// The detail entries are copies made after the rates are set, so they carry the same
		// currencies and rates as the header.
		minorAdjustmentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(minorAdjustmentData)));
		minorAdjustmentData.setPaymentDataDetails(Arrays.asList(new PaymentData(minorAdjustmentData)));
		return minorAdjustmentData;
	}

	/**
	 * Runs in its own transaction. An IrmException is logged and not rethrown.
	 */
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	@Override
	public void reversePreauthorizationInNewTransaction(MarinaProxy marinaProxy, Saldkont preauthorization) {
		try {
			reversePreauthorization(marinaProxy, preauthorization);
		} catch (IrmException e) {
			Logger.log(e);
		}
	}

	private void reversePreauthorization(MarinaProxy marinaProxy, Saldkont preauthorization) throws IrmException {
		if (NumberUtils.isEmptyOrZero(preauthorization.getPorabljeno())) { // preavtorizacija sploh ni bila z nobeno karto uporabljena
			cancelSaldkont(marinaProxy, preauthorization.getIdSaldkont(), false, null, null, null);
		}
		else { // v primeru ko se je nekaj porabilo se naredi protipreavtorizacija
			// Uses the outstanding amount, so only the unused part is offset.
			PaymentData preauthorizationData = createPreauthorizationDataForPreauthorizationPayment(preauthorization, preauthorization.getOutstandingAmount());
			createOppositePreauthorizationForPreauthorizationDataAndCloseEachOther(marinaProxy, new PaymentData(), preauthorizationData);
		}
	}

	@Override
	public void createAccountTransferFromDirectDebitAndCloseOriginalTransaction(MarinaProxy marinaProxy, Saldkont directDebitTransaction) throws IrmException {
		// Collected before the direct debit is reversed, because the reversal also cancels its
		// payments.
		List<Saldkont> invoicesClosedByDd = getInvoicesPaidByPayment(directDebitTransaction.getIdSaldkont());
		Saldkont accountTransfer = createAccountTransferTransactionFromDirectDebitTransaction(marinaProxy, directDebitTransaction);
		cancelSaldkont(marinaProxy, directDebitTransaction.getIdSaldkont(), false, null, utilsEJB.getCurrentDBDate(), null);
		// The invoices the direct debit had paid are closed again with the new transfer.
		closeInvoicesWithPayments(marinaProxy, invoicesClosedByDd, Arrays.asList(accountTransfer));
		// Flushed so the report is built from the written state.
		em.flush();
		saldkontReportEJB.createAndSaveReportForSaldkont(marinaProxy, accountTransfer);
	}

	private Saldkont createAccountTransferTransactionFromDirectDebitTransaction(MarinaProxy marinaProxy, Saldkont directDebitTransaction) throws IrmException {
		PaymentData accountTransferData = createAccountTransferDataFromDirectDebitTransaction(directDebitTransaction);
		Saldkont accountTransfer = checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, accountTransferData);

		return accountTransfer;
	}

	private PaymentData createAccountTransferDataFromDirectDebitTransaction(Saldkont directDebitTransaction) {
		PaymentData accountTransferData = createCommonPaymentDataFromSaldkont(directDebitTransaction);
		accountTransferData.setRecordType(Nknjizba.NknjizbaType.TRANSFER.getCode());
		accountTransferData.setIdSaldkontOrg(directDebitTransaction.getIdSaldkont());
		accountTransferData.setDate(utilsEJB.getCurrentDBDate());
		// The transfer takes the direct debit's full amount to pay and its batch id.
		accountTransferData.setWholeAmount(directDebitTransaction.getZaPlacilo());
		accountTransferData.setUsePaymentSystem(false);
        accountTransferData.setIdBatch(directDebitTransaction.getIdBatch());

		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(accountTransferData.getDate()), directDebitTransaction.getValutaRn());
		accountTransferData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);

		accountTransferData.setInvoiceDataDetails(Arrays.asList(new PaymentData(accountTransferData)));
		accountTransferData.setPaymentDataDetails(Arrays.asList(new PaymentData(accountTransferData)));
		return accountTransferData;
	}

	@Override
	public Saldkont createCreditCardPaymentForInvoice(MarinaProxy marinaProxy, Saldkont invoice, Nncard creditCard,
			BigDecimal amount, BigDecimal commissionAmount, Long idPaymentLink, boolean closeInvoice) throws IrmException {
		PaymentData creditCardPaymentData = createCreditCardPaymentDataForInvoice(invoice, creditCard, amount, commissionAmount, idPaymentLink, closeInvoice);
		Saldkont payment = checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, creditCardPaymentData);

		return payment;
	}

	private PaymentData createCreditCardPaymentDataForInvoice(Saldkont invoice, Nncard creditCard, BigDecimal amount, BigDecimal commissionAmount, Long idPaymentLink, boolean closeInvoice) {
		PaymentData invoicePaymentData = createCommonPaymentDataFromSaldkont(invoice);
		invoicePaymentData.setRecordType(Nknjizba.NknjizbaType.PAYMENT.getCode());
		// The card id is null when no card is given.
		invoicePaymentData.setIdCards(Objects.nonNull(creditCard) ? creditCard.getIdCards() : null);
		invoicePaymentData.setDate(utilsEJB.getCurrentDBDate());
		invoicePaymentData.setWholeAmount(amount);
		invoicePaymentData.setCommissionAmount(commissionAmount);
		invoicePaymentData.setIdPaymentLink(idPaymentLink);
		invoicePaymentData.setUsePaymentSystem(false);
		// The invoice is linked for closing only when asked and only while it is still open.
		if (closeInvoice) {
			invoicePaymentData.setIdSaldkontToClose(invoice.isOpen() ? invoice.getIdSaldkont() : null);
		}

		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(invoicePaymentData.getDate()), invoice.getValutaRn());
		invoicePaymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);

		invoicePaymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(invoicePaymentData)));
		invoicePaymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(invoicePaymentData)));
		return invoicePaymentData;
	}

}
