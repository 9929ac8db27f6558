package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.operation.LongOperationEJBLocal;
import si.galsavo.mm.ejb.saldkont.fiscalization.FiscalizationEJBLocal;
import si.galsavo.mm.ejb.util.BatchEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseEJBLocal;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.Ntipitrans;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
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
	private FiscalizationEJBLocal fiscalizationEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private WarehouseEJBLocal warehouseEJB;
	@EJB
	private BatchEJBLocal batchEJB;
	@EJB
	private LongOperationEJBLocal longOperationEJB;

	/**
	 * Each missing value throws with the translated field name. The owner is required only when
	 * the transaction purpose has its jekupec flag set. The currency is required only for a
	 * foreign-cash payment type.
	 */
	private void checkBeforeRegisterFlowTransactionsCreation(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		if (StringUtils.isBlank(paymentData.getRegister())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REGISTER_NS")));
		}
		if (Objects.isNull(paymentData.getIdCards())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PAYMENT_NS")));
		}
		if (Objects.isNull(paymentData.getDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		Ntipitrans transactionPurpose = utilsEJB.findEntity(Ntipitrans.class, paymentData.getIdTransdet());
		if (Objects.isNull(transactionPurpose)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TRANSACTION_PURPOSE")));
		}
		if (!paymentData.isOwnerKnown() && StringUtils.getBoolFromEngStr(transactionPurpose.getJekupec())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("OWNER_NS")));
		}
		if (Objects.isNull(paymentData.getWholeAmount())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("AMOUNT_NP")));
		}
		Nncard paymentType = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		if (Objects.nonNull(paymentType) && paymentType.isForeignCash() && Objects.isNull(paymentData.getPaymentCurrency())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CURRENCY_NS")));
		}
	}

	/**
	 * Creates a completed invoice batch when idBatch is null, then stores every payment in it and
	 * returns its id. On any exception the message is written to the long operation and idBatch is
	 * still returned. The operation is always stopped in the finally block.
	 */
	@Override
	public Long checkAndCreateAndInsertSaldkontTransactionDataFromPaymentDataListInBatch(MarinaProxy marinaProxy, List<PaymentData> paymentDataList, 
			Long idBatch, List<Long> saldkontList) throws IrmException {
		if (Objects.isNull(idBatch)) {
			Batch batch = batchEJB.createAndInsertCompletedBatchByType(marinaProxy, Batch.BatchType.INVOICE);
			idBatch = batch.getIdBatch();
		}
		// The expected total is the list size, and the counter is incremented once for each stored
		// payment.
		LongOperation longOperation = longOperationEJB.startLongOperationInNewTransaction(marinaProxy, LongOperationType.Type.INVOICE_GENERATOR_INVOICES, paymentDataList.size(), null);
		try {
			if (Objects.isNull(saldkontList)) {
				saldkontList = new ArrayList<>();
			}
			for (PaymentData paymentData : paymentDataList) {
				paymentData.setIdBatchToPaymentAndAllDetails(idBatch);
				if (Objects.isNull(paymentData.getIdPlovila())) {
					tryToSetIdPlovilaFroPaymentData(paymentData);
				}
				Kupci payer = null;
				if (Objects.nonNull(paymentData.getIdLastnika())) {
					// The owner is replaced by the owner's payer on the payment and on all
					// to-be-invoiced details, so the invoice is issued to whoever pays.
					payer = kupciEJB.getPayerForIdKupca(paymentData.getIdLastnika());
					if (Objects.nonNull(payer)) {
						paymentData.setIdLastnikaToPaymentDataAndToBeInvoicedDataDetails(payer.getId_2());
					}
				}
				Saldkont saldkont = checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
				saldkontList.add(saldkont.getIdSaldkont());
				
				longOperationEJB.incrementExecutionCounterInNewTransaction(marinaProxy, longOperation);
			}
			// Fiscalization runs only after every payment in the list has been stored, and it
			// covers ids passed in by the caller as well.
			tryToSendInvoicesToFiscalization(marinaProxy, saldkontList);
			return idBatch;
		} catch (Exception e) {
			e.printStackTrace();
			longOperationEJB.updateDescriptionInNewTransaction(marinaProxy, longOperation, e.getMessage());
		} finally {
			longOperationEJB.stopLongOperationInNewTransaction(marinaProxy, longOperation);
		}
		return idBatch;
	}

	private void tryToSendInvoicesToFiscalization(MarinaProxy marinaProxy, List<Long> saldkontList) {
		if (!fiscalizationEJB.isFiscalizationEnabled()) {
			return;
		}
		// Pending inserts are written to the database before any invoice is sent, so fiscalization
		// works on rows that already exist.
		em.flush();
		// A failure for one invoice is printed and the loop goes on with the rest, so one rejected
		// invoice does not block the others.
		for (Long idSaldkont : saldkontList) {
			try {
				sendInvoiceAndClosingsToFiscalization(marinaProxy, idSaldkont);
			} catch (IrmException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the vessel only when every detail that has one agrees. Details with 5, null and 5 give
	 * 5. Details with 5 and 7 leave it null, and details with no vessel leave it null too.
	 */
	private void tryToSetIdPlovilaFroPaymentData(PaymentData paymentData) {
		if (Objects.nonNull(paymentData.getIdPlovila())) {
			return;
		}
		Long idPlovila = null;
		for (PaymentData pd : paymentData.getToBeInvoicedDataDetails()) {
			if (Objects.nonNull(pd.getIdPlovila())) {
				if (Objects.isNull(idPlovila)) {
					idPlovila = pd.getIdPlovila();
				} else if (!idPlovila.equals(pd.getIdPlovila())) {
					return;
				}
			}
		}
		paymentData.setIdPlovila(idPlovila);
	}

	@Override
	public Saldkont checkAndCreateAndInsertSaldkontTransactionsDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		// Any overpayment record is inserted first, which also reduces the invoice detail amounts
		// before the cancellation or the main transaction is processed.
		checkAndInsertOverpaymentDataFromPaymentDataIfNeeded(marinaProxy, paymentData);
		if (paymentData.isPaymentCancellation()) {
			cancelationOfRegisterPaymentsOnly(marinaProxy, paymentData.getIdSaldkont(), null, paymentData);
			return null;
		} else {
			return checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
		}
	}

	/**
	 * Applies only with a total price, exactly one payment detail and the advance-payment setting
	 * enabled. For example, payments of 120 against a total of 100 give an overpayment of 20. It
	 * is stored as -20 when the first detail is applicable for refund.
	 */
	private void checkAndInsertOverpaymentDataFromPaymentDataIfNeeded(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		if (Objects.isNull(paymentData.getTotalPriceAbsoluteAmount()) || Utils.isNullOrEmpty(paymentData.getPaymentDataDetails())) {
			return;
		}
		if (paymentData.getPaymentDataDetails().size() <= 1) {
			if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GEN_ADV_PAYMENT_IF_PAYMENT_GREATER_THAN_INVOICE, false)) {
				BigDecimal paymentsAbsoluteSumAmount = paymentData.getAbsoluteSumAmountWithoutCommisionAndRoundingFromPaymentsDataDetailsAndPrepayments();
				// The precision comparison stops rounding noise from creating tiny overpayments.
				if (!CommonUtils.isSmallerThanOrEqualToWithPrecision(paymentsAbsoluteSumAmount, paymentData.getTotalPriceAbsoluteAmount())) {
					BigDecimal overpaymentAmount = paymentsAbsoluteSumAmount.subtract(paymentData.getTotalPriceAbsoluteAmount());
					if (isSaldkontTransactionApplicableForRefundByPaymentData(paymentData.getFirstPaymentDataDetail())) {
						paymentData.setOverAmountToPaymentAndAllDetails(NumberUtils.negate(overpaymentAmount));
					} else {
						paymentData.setOverAmountToPaymentAndAllDetails(overpaymentAmount);
					}
					if (Utils.isNotNullOrEmpty(paymentData.getInvoiceDataDetails())) {
						// Each invoice detail is recalculated from its whole amount minus its over
						// amount, so the invoice no longer includes the part booked as an advance.
						paymentData.getInvoiceDataDetails().forEach(p -> p.recalculateAllAmountsFromAmount(NumberUtils.subtract(p.getWholeAmount(), p.getOverAmount())));
					}
					checkAndInsertOverpaymentDataFromPaymentData(marinaProxy, paymentData);
				}
			}
		}
	}

	private void checkAndInsertOverpaymentDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		PaymentData overpaymentData = getOverpaymentDataFromPaymentData(paymentData);
		checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, overpaymentData);
	}

	/**
	 * Builds a standalone advance record for the over amount, with no overpayment of its own and
	 * without the payment system. The same value is used for the foreign and domestic amount.
	 */
	private PaymentData getOverpaymentDataFromPaymentData(PaymentData paymentData) {
		PaymentData overpaymentData = new PaymentData();
		overpaymentData.setRecordType(getOverpaymentRecordTypeFromPaymentData(paymentData.getFirstPaymentDataDetail()));
		overpaymentData.setDate(paymentData.getDate());
		overpaymentData.setIdLastnika(paymentData.getIdLastnika());
		overpaymentData.setIdPlovila(paymentData.getIdPlovila());
		overpaymentData.setIdDn(paymentData.getIdDn());
		overpaymentData.setNcard(paymentData.getNcard());
		overpaymentData.setIdCards(paymentData.getFirstPaymentDataDetail().getIdCards());
		overpaymentData.setWholeAmount(paymentData.getOverAmount());
		overpaymentData.setWholeAmountDomestic(paymentData.getOverAmount());
		overpaymentData.setCurrencyRate(paymentData.getCurrencyRate());
		overpaymentData.setPaymentCurrency(paymentData.getPaymentCurrency());
		overpaymentData.setOverAmount(BigDecimal.ZERO);
		overpaymentData.setUsePaymentSystem(false);
		CurrencyRateData currencyRateData = kupciEJB.getOwnerCurrencyRateData(paymentData.getIdLastnika(), DateUtils.convertDateToLocalDate(overpaymentData.getDate()));
		overpaymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);
		// The single invoice detail and the single payment detail are copies made only after all
		// fields are set, so they carry the final values.
		overpaymentData.setInvoiceDataDetails(Arrays.asList(new PaymentData(overpaymentData)));
		overpaymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(overpaymentData)));
		return overpaymentData;
	}

	/**
	 * A card usable at the register gives an advance payment. Any other card, or a card id that is
	 * not found, gives an advance transfer.
	 */
	private String getOverpaymentRecordTypeFromPaymentData(PaymentData paymentData) {
		Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
		if (Objects.nonNull(nncard) && nncard.isApplicableForRegister()) {
			return Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode();
		} else {
			return Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode();
		}
	}

	@Override
	public Saldkont checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		makeChecksBeforeSaldkontTransactionDataCreation(marinaProxy, paymentData);
		return createAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
	}

	/**
	 * The check groups add up: a register invoice passes through the first three, and an invoice
	 * by post through the first, the second and the last.
	 */
	private void makeChecksBeforeSaldkontTransactionDataCreation(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		makeCommonChecksBeforeSaldkontTransactionDataCreation(marinaProxy, paymentData);
		if (Objects.nonNull(paymentData.getIdLastnika())) {
			makeChecksBeforeOwnerVesselSaldkontTransactionCreation(marinaProxy, paymentData);
		}
		if (paymentData.isRegisterInvoiceOrIncomeTransferOrInvoiceByPostOrCreditNote()) {
			makeChecksBeforeRegisterInvoiceOrInvoiceByPostOrCreditNote(marinaProxy, paymentData);
		}
		if (paymentData.isRegisterInvoiceOrIncomeTransferOrInvoiceByPost()) {
			makeChecksBeforeRegisterInvoiceOrInvoiceByPost(marinaProxy, paymentData);
		}
		if (paymentData.isRegisterInvoiceOrIncomeTransfer()) {
			makeChecksForRegisterInvoice(marinaProxy, paymentData);
		}
		if (paymentData.isInvoiceByPost()) {
			makeChecksForInvoiceByPost(marinaProxy, paymentData);
		}
	}

	private void makeCommonChecksBeforeSaldkontTransactionDataCreation(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		if (Objects.isNull(paymentData.getRecordType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("RECORD_TYPE")));
		}
		if (Objects.isNull(paymentData.getWholeAmount())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("AMOUNT_NP")));
		}
		knjizbaEJB.checkTaxPeriodConclusion(marinaProxy, paymentData.getDate());
		if (Utils.isNotNullOrEmpty(paymentData.getPaymentDataDetails())) {
			makeChecksForPaymentDataDetails(marinaProxy, paymentData.getPaymentDataDetails());
		}
		if (paymentData.isAnyStoreArticlePresentOnInvoiceDataDetails()) {
			// Only details containing a store article are checked against the warehouse closure
			// for the payment date.
			List<Long> idArtikelList = paymentData.getInvoiceDataDetails().stream().filter(idd -> idd.doesContainStoreArticle()).map(idd -> idd.getIdArtikel()).collect(Collectors.toList());
			warehouseEJB.checkWarehouseClosureOnDateForIssuesAndReceiptsByMaterialList(marinaProxy, DateUtils.convertDateToLocalDate(paymentData.getDate()), idArtikelList);
		}
	}
	
	private void makeChecksForPaymentDataDetails(MarinaProxy marinaProxy, List<PaymentData> paymentDataDetails) throws CheckException {
		for (PaymentData paymentData : paymentDataDetails) {
			checkCommisionServiceOnPaymentData(marinaProxy, paymentData);
		}
	}
	
	private void checkCommisionServiceOnPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// A nonzero commission requires the card to name a commission service. Card ids that are
		// not found are not checked.
		if (NumberUtils.isNotEmptyOrZero(paymentData.getCommissionAmount()) && StringUtils.isNotBlank(paymentData.getIdCards())) {
			Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentData.getIdCards());
			if (Objects.nonNull(nncard) && StringUtils.isBlank(nncard.getStoritev())) {
				throw new CheckException(marinaProxy.getTranslation("COMMISSION_SERVICE_NOT_SPECIFIED"));
			}
		}
	}

	private void makeChecksBeforeOwnerVesselSaldkontTransactionCreation(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		Kupci kupci = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
		if (Objects.isNull(kupci)) {
			throw new CheckException(marinaProxy.getTranslation("OWNER_DOES_NOT_EXIST"));
		}
	}

	private void makeChecksBeforeRegisterInvoiceOrInvoiceByPostOrCreditNote(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// On the master marina both a user and, when fiscalization is on, a computer location must
		// be known.
		if (marinaProxy.isMarinaMaster() && Objects.isNull(marinaProxy.getNuser())) {
			throw new CheckException(marinaProxy.getTranslation("USER_UNKNOWN"));
		}
		if (Objects.isNull(paymentData.getDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		FiscalizationType fiscalizationType = FiscalizationType.fromString(settingsEJB.getFiscalizationType(false));
		if (fiscalizationType != FiscalizationType.NONE && marinaProxy.isMarinaMaster() && Objects.isNull(marinaProxy.getComputerLocation())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COMPUTER_LOCATION")));
		}
		for (PaymentData invoiceDataDetail : paymentData.getInvoiceDataDetails()) {
			MStoritve service = utilsEJB.findEntity(MStoritve.class, invoiceDataDetail.getIdStoritve());
			// An already closed service blocks invoicing unless this is a partial credit note or
			// an edit of an existing transaction.
			if (Objects.nonNull(service) && service.isClosed() && !paymentData.isPartialCreditNote() && Objects.isNull(paymentData.getIdSaldkontEdit())) {
				throw new CheckException(marinaProxy.getTranslation("SERVICE_IS_ALREADY_INVOICED", StringUtils.emptyIfNull(service.getStoritev())));
			}
		}
		// Services charged to other payers have to be invoiced separately for each owner.
		if (paymentData.isAnyOtherPayerPresentOnInvoiceDataDetails()) {
			throw new CheckException(marinaProxy.getTranslation("SERVICES_FOR_OTHER_PAYERS_MUST_BE_CHARGED_SEPARATELY_FOR_EACH_OWNER"));
		}
	}

	private void makeChecksBeforeRegisterInvoiceOrInvoiceByPost(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// Both settings default to false, so zero and negative invoices are rejected unless
		// enabled. A negative amount also passes when the payment asks to skip the check.
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_ZERO_AMOUNT_INVOICE, false)) {
			if (CommonUtils.isEqualToWithPrecision(paymentData.getWholeAmount(), BigDecimal.ZERO)) {
				throw new CheckException(marinaProxy.getTranslation("INVOICE_WITH_ZERO_AMOUNT_IS_NOT_ALLOWED"));
			}
		}
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ENABLE_NEGATIVE_AMOUNT_INVOICE, false)) {
			if (!paymentData.isSkipNegativeAmountCheck() && NumberUtils.isNegative(paymentData.getWholeAmount())) {
				throw new CheckException(marinaProxy.getTranslation("INVOICE_WITH_NEGATIVE_AMOUNT_IS_NOT_ALLOWED"));
			}
		}
	}

	private void makeChecksForRegisterInvoice(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		if (marinaProxy.isMarinaMaster()) {
			// On the master marina the register may come from the payment or from the user's own
			// register. It is an error only when both are missing.
			if (StringUtils.isBlank(paymentData.getRegister()) && Objects.isNull(marinaProxy.getNuser().getnBlagajne())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("REGISTER_NS")));
			}
		}
		if (Utils.isNotNullOrEmpty(paymentData.getPaymentDataDetails())) {
			makeChecksForPaymentDataDetailsForRegisterInvoice(marinaProxy, paymentData.getPaymentDataDetails());
		}
	}

	
}
