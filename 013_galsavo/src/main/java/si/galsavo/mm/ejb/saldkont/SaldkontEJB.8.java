package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.utils.CopyUtils;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.BookkeepingCallerEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseDocumentEJBLocal;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nncard;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.enums.FiscalizationType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.BrutoNetoTaxValue;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

/**
 * Stateless saldkont bean: creates and inserts invoices and payments from
 * payment data, runs the follow-up steps after a record is saved, and closes
 * related saldkont records.
 */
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
	private ServicesEJBLocal servicesEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	@EJB
	private ExchangeEJBLocal exchangeEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private DepositEJBLocal depositEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private WarehouseDocumentEJBLocal warehouseDocumentEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private InvoiceBarcodeHelperEJBLocal invoiceBarcodeHelperEJB;
	@EJB
	private BookkeepingCallerEJBLocal bookkeepingEJB;

	@Override
	public Saldkont createAndInsertSaldkontTransactionDataFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData)
			throws IrmException, InternalNRException {
		Saldkont saldkont = null;
		invoiceDataEJB.createAutoCreatedServiceFeeServicesAndAddItToToBeInvoicedPaymentDataIfNeeded(marinaProxy, paymentData, false);
		servicesEJB.createServicesFromPaymentData(marinaProxy, paymentData);
		// Runs before the saldkont is built so that the commission service is already in the
		// invoice details and in the total price and tax amounts the record is created from.
		generateCommissionServiceBeforeSaldkontTransactionProcessingIfNeeded(marinaProxy, paymentData);
		if (!paymentData.wasRegisterInvoiceOrIncomeTransferButChangedToAnotherRecord()) {
			warehouseDocumentEJB.insertWarehouseDocumentsAndTrafficForStoreArticles(marinaProxy, paymentData);
		}
		// Must run before the saldkont below is created, because it sets the id of the invoice by
		// post that this record later closes and that deposit generation reads.
		createAndInsertInvoiceByPostFromRegisterInvoiceThatWasChangedToAnotherRecordIfNeeded(marinaProxy, paymentData);
		saldkont = createAndInsertSaldkontFromPaymentData(marinaProxy, paymentData);
		// The new id and document number are copied onto the payment and every detail before the
		// invoice data, bookkeeping, register, deposit and voucher steps read them.
		paymentData.setIdSaldkontToPaymentAndAllDetails(saldkont.getIdSaldkont());
		paymentData.setDocumentNumberToPaymentAndAllDetails(saldkont.getNRacuna());
		if (!paymentData.wasRegisterInvoiceOrIncomeTransferButChangedToAnotherRecord()) {
			List<RacunData> racunDataList = invoiceDataEJB.createAndInsertRacunDataFromPaymentData(marinaProxy, paymentData);
			saldkont.setRacunDataList(racunDataList);
			ownerInvoiceEJB.insertSaldkontKupec(marinaProxy, saldkont.getIdSaldkont(), saldkont.getIdKupca());
		}
		generateExtReference(marinaProxy, saldkont);
		knjizbaEJB.insertSaldkontKnjizbeFromBookkeepingDetails(marinaProxy, paymentData.getBookkeepingDetails());
		insertSaldkontRegisterDataFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		generateGovermentInputInvoicesFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		generateCommissionsFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		generateServicesFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		usePrepaymentsFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		closeTransactionsFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		generateDepositsFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		generateVouchersFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		confirmOfferIfNeeded(marinaProxy, saldkont);
		markServicesAndMaterialsAndWorkOrdersAsInvoicedFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		createSubleasesFromPaymentDataIfNeeded(marinaProxy, saldkont, paymentData);
		invoiceBarcodeHelperEJB.genAndSavePaymentBarcode(marinaProxy, saldkont.getIdSaldkont());
		saveSaldkontAdditionalFiles(marinaProxy, saldkont, paymentData);
		createSaldkontReportIfNeeded(marinaProxy, saldkont, paymentData);
		sendInvoiceToExternalSystem(marinaProxy, saldkont);
		makeSaldkontActionAfterSaldkontCreate(marinaProxy, saldkont);
		createPaymentSystemPaymentsIfNeeded(marinaProxy, saldkont, paymentData);
		return saldkont;
	}

	private void makeChecksForPaymentDataDetailsForRegisterInvoice(MarinaProxy marinaProxy, List<PaymentData> paymentDataDetails)
			throws CheckException {
		for (PaymentData paymentDataDetail : paymentDataDetails) {
			// A detail without a payment card is rejected unless its amount is zero within
			// precision.
			if (StringUtils.isBlank(paymentDataDetail.getIdCards())
					&& !CommonUtils.isEqualToWithPrecision(paymentDataDetail.getWholeAmount(), BigDecimal.ZERO)) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PAYMENT_NS")));
			}
		}
	}

	private void makeChecksForInvoiceByPost(MarinaProxy marinaProxy, PaymentData paymentData) throws CheckException {
		// An invoice by post must have a maturity date.
		if (Objects.isNull(paymentData.getMaturityDate())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MATURITY_NS")));
		}
		FiscalizationType fiscalizationType = FiscalizationType.fromString(settingsEJB.getFiscalizationType(false));
		if (fiscalizationType == FiscalizationType.MONTE_NEGRO) {
			Kupci kupec = utilsEJB.findEntity(Kupci.class, paymentData.getIdLastnika());
			// Under Montenegro fiscalization the customer needs a tax number, registration number
			// or document number. With only a document number and a non-null document type, that
			// type must be "1" or "2".
			if (Objects.isNull(kupec.getDavcnaStevilka()) && Objects.isNull(kupec.getMaticnaStevilka()) && Objects.isNull(kupec.getNDokumenta())) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", "VAT, TAX, TIN, ID or PASS"));
			} else if (Objects.isNull(kupec.getDavcnaStevilka()) && Objects.isNull(kupec.getMaticnaStevilka())
					&& Objects.nonNull(kupec.getNDokumenta()) && Objects.nonNull(kupec.getVrstaDokumenta())
					&& !kupec.getVrstaDokumenta().equals("1") && !kupec.getVrstaDokumenta().equals("2")) {
				throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", "VAT, TAX, TIN, ID or PASS"));
			}
		}
	}

	private void makeSaldkontActionAfterSaldkontCreate(MarinaProxy marinaProxy, Saldkont saldkont) {
		// Runs only when both bookkeeping settings are on. Errors are logged and not rethrown, so
		// creation still returns the saldkont.
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ON_WEB) && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_ONLINE)) {
			try {
				bookkeepingEJB.generateSaldkontRecords(marinaProxy, saldkont.getIdSaldkont());
			} catch (Exception e) {
				Logger.log("Error in online bookkeeping: " + saldkont.getIdSaldkont() + " " + saldkont.getNRacuna() + ": " + e.getMessage());
			}
		}
	}

	private void generateExtReference(MarinaProxy marinaProxy, Saldkont saldkont) {
		// An external reference is computed only for invoices by post that have a customer.
		if (saldkont != null && Nknjizba.NknjizbaType.BY_POST == saldkont.getRecordType() && saldkont.getIdKupca() != null) {
			Kupci kupci = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
			if (kupci != null) {
				String extReference = kupciEJB.calculateCRNForOwnerAndIdSaldkont(marinaProxy, kupci, saldkont.getIdSaldkont());
				saldkont.setExtReference(extReference);
				em.persist(saldkont);
			}
		}
	}

	private void generateCommissionServiceBeforeSaldkontTransactionProcessingIfNeeded(MarinaProxy marinaProxy, PaymentData paymentData) {
		if (!paymentData.isRegisterInvoiceOrIncomeTransfer() || Utils.isNullOrEmpty(paymentData.getInvoiceDataDetails())
				|| Utils.isNullOrEmpty(paymentData.getPaymentDataDetails())) {
			return;
		}
		// Null service ids are dropped and duplicates removed before the services are loaded.
		List<Long> idStoritveList = paymentData.getInvoiceDataDetails().stream().map(idd -> idd.getIdStoritve())
				.filter(idStoritve -> Objects.nonNull(idStoritve)).distinct().collect(Collectors.toList());
		List<MStoritve> servicesToInvoice = servicesEJB.getMStoritveListFromIdStoritveList(marinaProxy, idStoritveList);
		for (PaymentData paymentDataDetail : paymentData.getPaymentDataDetails()) {
			Nncard nncard = utilsEJB.findEntity(Nncard.class, paymentDataDetail.getIdCards());
			if (!Objects.isNull(nncard) && !NumberUtils.isEmptyOrZero(paymentDataDetail.getCommissionAmount())) {
				if (paymentTypeEJB.isPaymentTypeApplicableForCommissionServiceRecord(nncard)) {
					boolean commissionServiceAlreadyIncluded = servicesToInvoice.stream()
							.anyMatch(service -> StringUtils.areTrimmedStrEql(service.getStoritev(), nncard.getStoritev()));
					if (!commissionServiceAlreadyIncluded) {
						MStoritve commissionService = servicesEJB.createCommissionServiceFromPaymentData(marinaProxy, paymentDataDetail);
						paymentData.getInvoiceDataDetails().addAll(
								invoiceDataEJB.getInvoiceDataDetailsFromServiceList(paymentData, Arrays.asList(commissionService)));
						BrutoNetoTaxValue commissionServiceValue = servicesEJB.getRoundedServiceBrutoNetoAndTaxValue(commissionService,
								DateUtils.convertDateToLocalDate(paymentData.getDate()), false);
						// Adds the commission service's rounded gross and tax to the totals so
						// they match the extra invoice detail.
						paymentData.setTotalPrice(NumberUtils.sum(paymentData.getTotalPrice(), commissionServiceValue.getBruto()));
						paymentData.setServiceTaxAmount(NumberUtils.sum(paymentData.getServiceTaxAmount(), commissionServiceValue.getTax()));
					}
				}
			}
		}
	}

	private void createAndInsertInvoiceByPostFromRegisterInvoiceThatWasChangedToAnotherRecordIfNeeded(MarinaProxy marinaProxy, PaymentData paymentData)
			throws IrmException {
		if (!paymentData.wasRegisterInvoiceOrIncomeTransferButChangedToAnotherRecord()) {
			return;
		}
		Saldkont invoiceByPost = createAndInsertInvoiceByPostFromPaymentData(marinaProxy, paymentData);
		paymentData.setIdSaldkontToClose(invoiceByPost.getIdSaldkont());
	}

	private Saldkont createAndInsertInvoiceByPostFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException {
		PaymentData invoiceByPostData = getInvoiceByPostDataFromPaymentData(paymentData);
		// Re-enters the full creation flow for the invoice by post, so that invoice gets its own
		// invoice data, bookkeeping, barcode, reports and follow-up steps before the original
		// record is created.
		Saldkont invoiceByPost = createAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, invoiceByPostData);
		return invoiceByPost;
	}

	private PaymentData getInvoiceByPostDataFromPaymentData(PaymentData paymentData) {
		PaymentData invoiceByPostData = new PaymentData();
		// A former deposit invoice becomes a deposit invoice; anything else becomes an invoice by
		// post.
		if (paymentData.wasDepositInvoice()) {
			invoiceByPostData.setRecordType(Nknjizba.NknjizbaType.DEPOSIT_INVOICE.getCode());
		} else {
			invoiceByPostData.setRecordType(Nknjizba.NknjizbaType.BY_POST.getCode());
		}
		invoiceByPostData.setDate(paymentData.getDate());
		invoiceByPostData.setIdLastnika(paymentData.getIdLastnika());
		invoiceByPostData.setIdPlovila(paymentData.getIdPlovila());
		invoiceByPostData.setIdDn(paymentData.getIdDn());
		invoiceByPostData.setNcard(paymentData.getNcard());
		// The maturity date is derived from the document date and the owner.
		invoiceByPostData.setMaturityDate(getMaturityDateForSaldkontFromDate(paymentData.getDate(), paymentData.getIdLastnika()));
		invoiceByPostData.setTotalPrice(paymentData.getTotalPrice());
		invoiceByPostData.setWholeAmount(paymentData.getWholeAmount());
		invoiceByPostData.setWholeAmountDomestic(paymentData.getTotalPrice());
		invoiceByPostData.setServiceTaxAmount(paymentData.getServiceTaxAmount());
		invoiceByPostData.setMaterialTaxAmount(paymentData.getMaterialTaxAmount());		
		// The invoice details are deep copied so that later changes made through the new invoice
		// do not reach the original detail objects.
		invoiceByPostData.setInvoiceDataDetails(CopyUtils.deepCopyList(paymentData.getInvoiceDataDetails(), PaymentData.class));
		return invoiceByPostData;
	}

	private void insertSaldkontRegisterDataFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData)
			throws IrmException {
		if (areAllPaymentDataDetailsApplicableForRegister(paymentData.getPaymentDataDetails())) {
			insertSaldkontRegisterDataFromPaymentData(marinaProxy, saldkont, paymentData);
		}
	}

	/**
	 * Returns false for a null or empty list, so register data is inserted only when there is at
	 * least one detail and every detail is kept for the register with an applicable payment type.
	 */
	private boolean areAllPaymentDataDetailsApplicableForRegister(List<PaymentData> paymentDataDetails) {
		if (Utils.isNullOrEmpty(paymentDataDetails)) {
			return false;
		}
		for (PaymentData paymentDataDetail : paymentDataDetails) {
			if (paymentDataDetail.isSkipRegister() || !paymentTypeEJB.isPaymentTypeApplicableForRegister(paymentDataDetail.getIdCards())) {
				return false;
			}
		}
		return true;
	}

	private void insertSaldkontRegisterDataFromPaymentData(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData)
			throws IrmException {
		Exchange exchange = exchangeEJB.createAndInsertExchangeFromPaymentData(marinaProxy, paymentData);
		paymentData.setIdExchangeToPaymentAndAllDetails(exchange.getId());
		saldkont.setIdExchange(exchange.getId());
		utilsEJB.updateEntity(marinaProxy, saldkont);
		moneyEJB.createAndInsertMoneysFromPaymentData(marinaProxy, paymentData);
		Nknjizba record = knjizbaEJB.getNknjizbaFromPaymentData(paymentData);
		// Register payment rows are created only when the record type is a register invoice or an
		// income transfer.
		if (Objects.nonNull(record)
				&& Nknjizba.NknjizbaType.fromCode(record.getSaldkont()).isRegisterInvoiceOrIncomeTransfer()) {
			SaldkontZap zap = createAndInsertSaldkontZapFromPaymentData(marinaProxy, paymentData);
			if (Objects.nonNull(zap)) {
				// A positive amount to pay raises the used amount by the size of the register
				// payment, and any other amount lowers it. The result is rounded for the invoice
				// currency.
				if (NumberUtils.isBiggerThanZero(saldkont.getZaPlacilo())) {
					saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(),
							NumberUtils.zeroIfNull(saldkont.getPorabljeno()).add(zap.getZnesek().abs())));
				} else {
					saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(),
							NumberUtils.zeroIfNull(saldkont.getPorabljeno()).subtract(zap.getZnesek().abs())));
				}
			}
		}
	}

	private void closeTransactionsFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData)
			throws IrmException {
		// Nothing is closed when no record to close was set.
		if (Objects.nonNull(paymentData.getIdSaldkontToClose())) {
			Saldkont saldkontToClose = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontToClose());
			BigDecimal saldkontCloseAmount = paymentData.getAmountWithoutPaymentDetailsCommissions();
			// Closes the smaller of the two absolute amounts. For example, 80 left on the record
			// to close and a payment of 100 closes that record's final close amount; a payment of
			// 50 closes 50.
			BigDecimal closeAmount = NumberUtils.isSmallerThan(saldkontToClose.getAbsoluteFinalCloseAmount(),
					NumberUtils.absoluteValue(saldkontCloseAmount)) ? saldkontToClose.getFinalCloseAmount() : saldkontCloseAmount;
			closeOneSaldkontWithAnother(marinaProxy, paymentData.getIdSaldkontToClose(), saldkont.getIdSaldkont(), closeAmount);
		}
	}

	private void generateGovermentInputInvoicesFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData)
			throws IrmException {
		// Government input invoices apply only to invoices by post and register invoice
		// transactions.
		if(!saldkont.isInvoiceByPostOrRegisterInvoiceTransaction()) {
			return;
		}
		// Both the not-payable-tax option and the setting are required; the setting defaults to
		// false.
		if (saldkont.doesContainOption(Saldkont.SaldkontOptionsType.NOT_PAYABLE_TAX)
				&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GEN_GOVERNMENT_INPUT_INVOICE, false)) {
			createInputInvoiceForGovernmentTaxesFromInvoice(marinaProxy, saldkont.getIdSaldkont(),
					paymentData.getGovermentInputInvoiceAmount(), paymentData.getIdSaldkontEdit());
			// The government input invoice amount is stored on the invoice after the input invoice
			// is created.
			saldkont.setDavek8(paymentData.getGovermentInputInvoiceAmount());
			em.merge(saldkont);
		}
	}

	private void generateDepositsFromPaymentDataIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) {
		// Flushes pending inserts and updates so deposit generation works on the rows written by
		// the earlier steps.
		em.flush();
		// Register and deposit invoices generate deposits from themselves, so their own id is
		// passed as both source and target. Any other record generates them from the record it
		// closes, and only when that pair qualifies.
		if (saldkont.isRegisterInvoiceTransaction() || saldkont.getRecordType().isDepositInvoice()) {
			depositEJB.generateDeposits(marinaProxy, paymentData.getIdSaldkont(),
					paymentData.getIdSaldkont(), paymentData.getAmount(), paymentData.getDate());
		} else {
			Saldkont saldkontToClose = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkontToClose());
			if(areInvoiceAndPaymentTransactionsApplicableForDepositCreation(saldkontToClose, saldkont)) {
				depositEJB.generateDeposits(marinaProxy, paymentData.getIdSaldkontToClose(),
						paymentData.getIdSaldkont(), paymentData.getAmount(), paymentData.getDate());
			}
		}
	}

	
}
