package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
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
	private ServicesEJBLocal servicesEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private DepositEJBLocal depositEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private VoucherEJBLocal voucherEJB;

	@Override
	public BigDecimal getSumZnesekFromSaldkontZapBySaldkontAndPlSaldkontVrstaRacuna(Long idSaldkont, String plSaldkontVrstaRacuna) {
		TypedQuery<BigDecimal> query = em.createNamedQuery("SaldkontZap.getSumZnesekByIdSaldkontAndPlSaldkontVrstaRacuna", BigDecimal.class);
		query.setParameter("idSaldkont", idSaldkont);
		query.setParameter("plSaldkontVrstaRacuna", plSaldkontVrstaRacuna);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public SaldkontZap getSaldkontZapByIdSaldkontAndIdPlSaldkont(Long idSaldkont, Long idPlSaldkont) {
		TypedQuery<SaldkontZap> query = em.createNamedQuery("SaldkontZap.getByIdSaldkontAndIdPlSaldkont", SaldkontZap.class);
		query.setParameter("idSaldkont", idSaldkont);
		query.setParameter("idPlSaldkont", idPlSaldkont);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public SaldkontZap getSaldkontZapByIdSaldkontAndRExportNrNull(Long idSaldkont) {
		TypedQuery<SaldkontZap> query = em.createNamedQuery("SaldkontZap.getByIdSaldkontAndRExportNr", SaldkontZap.class);
		query.setParameter("idSaldkont", idSaldkont);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Saldkont getLastInvoicePaidByPayment(Long idPlSaldkont) {
		List<Saldkont> invoices = getInvoicesPaidByPayment(idPlSaldkont);
		// Which invoice counts as "last" depends on the order returned by the named query. An
		// empty or null result gives null.
		return Utils.isNotNullOrEmpty(invoices) ? invoices.get(0) : null;
	}

	private List<Saldkont> getInvoicesPaidByPayment(Long idPlSaldkont) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getInvoicesByIdPlSaldkont", Saldkont.class);
		query.setParameter("idPlSaldkont", idPlSaldkont);
		return query.getResultList();
	}

	@Override
	public Saldkont getLastRegisterPaymentForInvoice(Long idSaldkont) {
		TypedQuery<Saldkont> query = em.createNamedQuery("Saldkont.getRegisterPaymentsByIdSaldkont", Saldkont.class);
		query.setParameter("idSaldkont", idSaldkont);
		// Gives null when the invoice has no register payment.
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public void increaseSaldkontValueByAmount(MarinaProxy marinaProxy, Long idSaldkont, BigDecimal amount) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			return;
		}
		// Amount, amount to pay and counter value all grow by the same amount, each rounded for
		// the home currency, so they stay in step.
		saldkont.setZnesek(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(saldkont.getZnesek(), amount)));
		saldkont.setZaPlacilo(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(saldkont.getZaPlacilo(), amount)));
		saldkont.setProtivrednost(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(saldkont.getProtivrednost(), amount)));
		// For register invoices the consumed amount and the first allocation row are raised as
		// well, keeping them equal to the new total.
		if (saldkont.isRegisterInvoiceTransaction()) {
			saldkont.setPorabljeno(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(saldkont.getPorabljeno(), amount)));

			SaldkontZap saldkontZap = QueryUtils.getFirstResultOrNull(em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
					.setParameter("idSaldkont", idSaldkont));
			if (Objects.nonNull(saldkontZap)) {
				saldkontZap.setZnesek(currencyEJB.roundAmountForHomeCurrency(NumberUtils.sum(saldkontZap.getZnesek(), amount)));
			}
		}
		updateSaldkont(marinaProxy, saldkont);
	}

	@Override
	public void createCommisionServiceAndAddItToRegisterInvoice(MarinaProxy marinaProxy, Saldkont registerInvoice, String idCards,
			BigDecimal commissionAmount) throws IrmException {
		PaymentData commissionPaymentData = getCommissionPaymentData(registerInvoice, idCards, commissionAmount);
		MStoritve commissionService = servicesEJB.createCommissionServiceFromPaymentData(marinaProxy, commissionPaymentData);
		List<RacunData> racunDataList = invoiceDataEJB.createAndInsertRacunDataFromServicesList(marinaProxy, registerInvoice.getIdSaldkont(),
				Arrays.asList(commissionService));
		servicesEJB.markServiceChainAsInvoiced(marinaProxy, commissionService, registerInvoice.getIdSaldkont(), registerInvoice.getNRacuna(),
				registerInvoice.getDatum());
		// Only one service was passed in, so the first RacunData row holds the commission tax that
		// is added to the invoice tax.
		registerInvoice.setDavekNaStoritve(NumberUtils.sum(registerInvoice.getDavekNaStoritve(), racunDataList.get(0).getZnDavka()));
	}

	private PaymentData getCommissionPaymentData(Saldkont saldkont, String idCards, BigDecimal commissionAmount) {
		PaymentData commissionPaymentData = createCommonPaymentDataFromSaldkont(saldkont);
		commissionPaymentData.setDate(utilsEJB.getCurrentDBDate());
		commissionPaymentData.setCommissionAmount(commissionAmount);
		commissionPaymentData.setIdCards(idCards);
		return commissionPaymentData;
	}

	@Override
	public void createCommisionInvoiceByPostForPayment(MarinaProxy marinaProxy, Saldkont payment, String idCards, BigDecimal commissionAmount)
			throws IrmException {
		PaymentData commissionPaymentData = getCommissionPaymentData(payment, idCards, commissionAmount);
		Saldkont commissionInvoiceByPost = createCommisionInvoiceByPostFromPaymentData(marinaProxy, commissionPaymentData);
		// The new invoice by post is closed against the payment for its full amount.
		closeOneSaldkontWithAnother(marinaProxy, payment.getIdSaldkont(), commissionInvoiceByPost.getIdSaldkont(), commissionInvoiceByPost.getZnesek());
	}

	@Override
	public void checkAndCloseIssuedInvoicesWithReceivedInvoices(MarinaProxy marinaProxy, List<VSaldkont> viewIssuedInvoices,
			List<VSaldkont> viewReceivedInvoices) throws IrmException {
		List<Saldkont> issuedInvoices = getSaldkontListBySaldkontViewList(viewIssuedInvoices);
		List<Saldkont> receivedInvoices = getSaldkontListBySaldkontViewList(viewReceivedInvoices);
		// All checks run before anything is inserted, so a rejected request writes nothing.
		checkBeforeCloseIssuedInvoicesWithReceivedInvoices(marinaProxy, issuedInvoices, receivedInvoices);
		closeIssuedInvoicesWithReceivedInvoices(marinaProxy, issuedInvoices, receivedInvoices);
	}

	private void checkBeforeCloseIssuedInvoicesWithReceivedInvoices(MarinaProxy marinaProxy, List<Saldkont> issuedInvoices,
			List<Saldkont> receivedInvoices) throws CheckException {
		// Compensation is refused outright when the setting disables it, even if both lists are
		// filled.
		if (!isCompensationEnabled()) {
			throw new CheckException(marinaProxy.getTranslation("OPERATION_NOT_ALLOWED"));
		}
		if (Utils.isNullOrEmpty(issuedInvoices)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD") + " (" + marinaProxy.getTranslation("SELECTED_ISSUED_INVOICES") + ")");
		}
		if (Utils.isNullOrEmpty(receivedInvoices)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD") + " (" + marinaProxy.getTranslation("SELECTED_RECEIVED_INVOICES") + ")");
		}
	}

	private void closeIssuedInvoicesWithReceivedInvoices(MarinaProxy marinaProxy, List<Saldkont> issuedInvoices, List<Saldkont> receivedInvoices)
			throws IrmException {
		BigDecimal issuedInvoicesCloseAmountSum = issuedInvoices.stream().map(Saldkont::getCloseAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
		BigDecimal receivedInvoicesCloseAmountSum = receivedInvoices.stream().map(Saldkont::getCloseAmount).reduce(BigDecimal.ZERO, BigDecimal::add);
		// The compensation is the smaller of the two open sums. Example: issued 300 and received
		// 200 give 200. Each invoice closes only up to what is left, so invoices beyond that
		// amount stay partly open.
		BigDecimal compensationAmount = NumberUtils.isSmallerThan(issuedInvoicesCloseAmountSum, receivedInvoicesCloseAmountSum) ? 
				issuedInvoicesCloseAmountSum : receivedInvoicesCloseAmountSum;
		// The owner for both compensation records comes from the first issued invoice.
		Long idLastnika = issuedInvoices.get(0).getIdKupca();
		Saldkont issuedCompensation = createAndInsertCompensationWithAmount(marinaProxy, SdkRnTipType.ISSUED, idLastnika, compensationAmount);
		Saldkont receivedCompensation = createAndInsertCompensationWithAmount(marinaProxy, SdkRnTipType.RECEIVED, idLastnika, compensationAmount);
		for (Saldkont issuedInvoice : issuedInvoices) {
			closeInvoiceWithPayment(marinaProxy, issuedInvoice, issuedCompensation);
		}
		for (Saldkont receivedInvoice : receivedInvoices) {
			closeInvoiceWithPayment(marinaProxy, receivedInvoice, receivedCompensation);
		}
	}

	private Saldkont createAndInsertCompensationWithAmount(MarinaProxy marinaProxy, SdkRnTipType issuedReceivedType, Long idLastnika,
			BigDecimal amount) throws IrmException {
		Saldkont issuedCompensation = createCompensationWithAmount(marinaProxy, issuedReceivedType, idLastnika, amount);
		insertSaldkont(marinaProxy, issuedCompensation);
		return issuedCompensation;
	}

	private Saldkont createCompensationWithAmount(MarinaProxy marinaProxy, SdkRnTipType issuedReceivedType, Long idLastnika, BigDecimal amount)
			throws IrmException {
		PaymentData compensationData = getPaymentDataForCompensation(marinaProxy, issuedReceivedType, idLastnika, amount);
		return checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, compensationData);
	}

	private PaymentData getPaymentDataForCompensation(MarinaProxy marinaProxy, SdkRnTipType issuedReceivedType, Long idLastnika,
			BigDecimal amount) {
		PaymentData paymentData = new PaymentData();
		paymentData.setRecordType(getRecordTypeForCompensationByIssuedReceivedType(issuedReceivedType));
		paymentData.setDate(utilsEJB.getCurrentDBDate());
		paymentData.setIdLastnika(idLastnika);
		paymentData.setWholeAmount(amount);
		
		CurrencyRateData currencyRateData = kupciEJB.getOwnerCurrencyRateData(paymentData.getIdLastnika(), 
				DateUtils.convertDateToLocalDate(paymentData.getDate()));
		paymentData.setCurrenciesAndRatesForPaymentFromCurrencyRateData(currencyRateData);

		// The detail entries are copied after currencies and rates are set, so they carry the same
		// currency, rates and whole amount: one invoice detail and one payment detail.
		PaymentData invoiceDataDetail = new PaymentData(paymentData);
		PaymentData paymentDataDetail = new PaymentData(paymentData);
		paymentData.setInvoiceDataDetails(Arrays.asList(invoiceDataDetail));
		paymentData.setPaymentDataDetails(Arrays.asList(paymentDataDetail));
		return paymentData;
	}

	private String getRecordTypeForCompensationByIssuedReceivedType(SdkRnTipType issuedReceivedType) {
		Long nknjizba;
		// Any type other than ISSUED uses the received record-type setting.
		if (issuedReceivedType == SdkRnTipType.ISSUED) {
			nknjizba = settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.COMPENSATION_ISSUED_RECORD_TYPE, false);
		} else {
			nknjizba = settingsEJB.getMarinaMarinaLongSetting(SNastavitveNaziv.COMPENSATION_RECEIVED_RECORD_TYPE, false);
		}
		// If no Nknjizba matches the configured id, the record type stays null.
		Nknjizba record = utilsEJB.findEntity(Nknjizba.class, nknjizba);
		return Objects.nonNull(record) ? record.getSaldkont() : null;
	}

	@Override
	public void checkAndCloseInvoicesWithPayments(MarinaProxy marinaProxy, List<Saldkont> invoices, List<Saldkont> payments)
			throws IrmException {
		checkBeforeCloseInvoicesWithPayments(marinaProxy, invoices, payments);
		closeInvoicesWithPayments(marinaProxy, invoices, payments);
	}

	private void checkBeforeCloseInvoicesWithPayments(MarinaProxy marinaProxy, List<Saldkont> invoices, List<Saldkont> payments)
			throws CheckException {
		if (Utils.isNullOrEmpty(invoices)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD") + " (" + marinaProxy.getTranslation("SELECTED_INVOICES") + ")");
		}
		if (Utils.isNullOrEmpty(payments)) {
			throw new CheckException(marinaProxy.getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD") + " (" + marinaProxy.getTranslation("SELECTED_PAYMENTS") + ")");
		}
	}

	private void closeInvoicesWithPayments(MarinaProxy marinaProxy, List<Saldkont> invoices, List<Saldkont> payments) throws IrmException {
		// Every invoice is tried against every payment. Pairs where either side is already closed
		// are skipped, and the updated close amounts carry into the following pairs.
		for (Saldkont invoice : invoices) {
			for (Saldkont payment : payments) {
				closeInvoiceWithPayment(marinaProxy, invoice, payment);
			}
		}
	}

	@Override
	public void closeInvoiceWithPayment(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment) throws IrmException {
		// A null amount closes the largest amount both sides allow.
		closeInvoiceWithPaymentAndAmount(marinaProxy, invoice, payment, null);
	}

	@Override
	public void closeInvoiceWithPaymentAndAmount(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment, BigDecimal closeAmount) throws IrmException {
		if (invoice.isClosed() || payment.isClosed()) {
			// Nothing to do unless both invoice and payment are still open
			return;
		}
		// The side with the smaller absolute remaining amount decides the limit, but its signed
		// final close amount is used. Example: invoice 100 and payment -60 give -60 as the limit.
		BigDecimal closingMaxAmount = NumberUtils.isSmallerThan(invoice.getAbsoluteFinalCloseAmount(), payment.getAbsoluteFinalCloseAmount()) ?
				invoice.getFinalCloseAmount() : payment.getFinalCloseAmount();
		// A null amount means close as much as possible. A requested amount above the limit is cut
		// down to the limit.
		if (Objects.isNull(closeAmount)) {
			closeAmount = closingMaxAmount;
		} else if (NumberUtils.isSmallerThan(closingMaxAmount, closeAmount)) {
			closeAmount = closingMaxAmount;
		}
		// Both sides are scaled to 4 decimals because BigDecimal.equals also compares scale, so 0
		// and 0.0000 would not match. An amount below 0.00005 rounds to zero and the pair is left
		// untouched.
		closeAmount = closeAmount.setScale(4, BigDecimal.ROUND_HALF_UP);
		if (closeAmount.equals(BigDecimal.ZERO.setScale(4, BigDecimal.ROUND_HALF_UP))) {
			return;
		}

		if (payment.isPreauthorizationTransaction()) {
			closeInvoiceWithPreauthorizationPayment(marinaProxy, invoice, payment, closeAmount);
		} else {
			closeInvoiceWithPaymentWithAmount(marinaProxy, invoice, payment, closeAmount);
		}

		// The remaining close amount moves toward zero in the direction of its own sign. Example:
		// remaining -40 and closed 25 subtracts -25, which leaves -15. A null remaining amount is
		// left null.
		if (Objects.nonNull(invoice.getCloseAmount())) {
			BigDecimal invoiceCloseAmountToSubtract = NumberUtils.isNegative(invoice.getCloseAmount()) ? closeAmount.abs().negate() : closeAmount.abs();
			invoice.setCloseAmount(NumberUtils.subtract(invoice.getCloseAmount(), invoiceCloseAmountToSubtract));
		}
		if (Objects.nonNull(payment.getCloseAmount())) {
			BigDecimal paymentCloseAmountToSubtract = NumberUtils.isNegative(payment.getCloseAmount()) ? closeAmount.abs().negate() : closeAmount.abs();
			payment.setCloseAmount(NumberUtils.subtract(payment.getCloseAmount(), paymentCloseAmountToSubtract));
		}
	}

	private void closeInvoiceWithPreauthorizationPayment(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment, BigDecimal closeAmount) throws IrmException {
		PaymentData preauthorizationData = createPreauthorizationDataForPreauthorizationPayment(payment, closeAmount);
		// The payment data is passed empty; only the preauthorization id and amount are filled in.
		createOppositePreauthorizationAndCloseEachOtherAndCreatePaymentFromPreauthorizationDataAndCloseSaldkont(
				marinaProxy, invoice.getIdSaldkont(), new PaymentData(), preauthorizationData);
	}

	private PaymentData createPreauthorizationDataForPreauthorizationPayment(Saldkont preauthorization, BigDecimal closeAmount) {
		PaymentData preauthorizationData = new PaymentData();
		preauthorizationData.setIdSaldkont(preauthorization.getIdSaldkont());
		preauthorizationData.setWholeAmount(closeAmount);
		return preauthorizationData;
	}

	private void closeInvoiceWithPaymentWithAmount(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment, BigDecimal closeAmount) throws IrmException {
		closeOneSaldkontWithAnother(marinaProxy, invoice.getIdSaldkont(), payment.getIdSaldkont(), closeAmount);
		generateAdditionalTransactionAfterInvoiceWithPaymentClosing(marinaProxy, invoice.getIdSaldkont(), payment.getIdSaldkont(), closeAmount);
	}

	private void generateAdditionalTransactionAfterInvoiceWithPaymentClosing(MarinaProxy marinaProxy, Long idSaldkont, Long idSaldkontPl,
			BigDecimal closeAmount) throws IrmException {
		// Pending closing changes are flushed first, so the re-read entities and any queries made
		// by the deposit and voucher steps see this closing.
		em.flush();
		Saldkont invoice = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		Saldkont payment = utilsEJB.findEntity(Saldkont.class, idSaldkontPl);
		if (areInvoiceAndPaymentTransactionsApplicableForDepositCreation(invoice, payment)) {
			depositEJB.generateDeposits(marinaProxy, invoice.getIdSaldkont(), payment.getIdSaldkont(), closeAmount, payment.getDatum());
		}
		if (areInvoiceAndPaymentTransactionsApplicableForVoucherCreation(invoice, payment)) {
			voucherEJB.createVouchersFromInvoiceServices(marinaProxy, invoice.getIdSaldkont());
		}
	}

	private boolean areInvoiceAndPaymentTransactionsApplicableForDepositCreation(Saldkont invoice, Saldkont payment) {
		// Deposits are made only for invoice-by-post or deposit invoices closed by an amount-based
		// payment. Direct debits and payments whose record type is itself a deposit record type
		// are excluded.
		if (Objects.nonNull(invoice) && Objects.nonNull(payment)
				&& (invoice.isInvoiceByPostTransaction() || invoice.isDepositInvoiceTransaction())
				&& payment.isPaymentBasedOnTypeAndAmount() && !payment.isDirectDebitTransaction()
				&& !knjizbaEJB.getAllRecordTypeStringsForDeposits().contains(payment.getVrstaRacuna())) {
			return true;
		}
		return false;
	}

}
