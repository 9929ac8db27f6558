package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.math.RoundingMode;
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
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.messages.Translations;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.NnvrsracType;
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
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private CardEJBLocal cardEJB;

	private boolean areInvoiceAndPaymentTransactionsApplicableForVoucherCreation(Saldkont invoice, Saldkont payment) {
		boolean closedInvoice = Objects.nonNull(invoice) && invoice.isInvoiceByPostTransaction() && invoice.isClosed();
		if (closedInvoice && Objects.nonNull(payment) && payment.isPaymentBasedOnTypeAndAmount()) {
			return true;
		}
		return false;
	}

	@Override
	public void closeOneSaldkontWithAnother(MarinaProxy marinaProxy, Long idSaldkontToClose, Long idSaldkontToCloseWith, BigDecimal zapiraniZnesek) throws IrmException {
		Saldkont saldkontToClose = utilsEJB.findEntity(Saldkont.class, idSaldkontToClose);
		Saldkont saldkontToCloseWith = utilsEJB.findEntity(Saldkont.class, idSaldkontToCloseWith);
		closeOneSaldkontWithAnother(marinaProxy, saldkontToClose, saldkontToCloseWith, zapiraniZnesek);
	}

	private void closeOneSaldkontWithAnother(MarinaProxy marinaProxy, Saldkont saldkontToClose, Saldkont saldkontToCloseWith, BigDecimal zapiraniZnesek) throws IrmException {
		checkPaymentTypesBeforeClosing(marinaProxy, saldkontToClose, saldkontToCloseWith);
		Saldkont invoice = getInvoiceFromClosingTransactions(saldkontToClose, saldkontToCloseWith);
		Saldkont payment = getPaymentFromClosingTransactions(saldkontToClose, saldkontToCloseWith);

		// The amount is rounded to the invoice currency before it is used for tax, the link row
		// and both closings.
		zapiraniZnesek = currencyEJB.roundAmountForCurrency(invoice.getValutaRn(), zapiraniZnesek);
		BigDecimal znesekDavka = BigDecimal.ZERO;
		if (NnvrsracType.fromCode(payment.getVrstaRacuna()) == NnvrsracType.AKONTACIJA ||
				NnvrsracType.fromCode(payment.getVrstaRacuna()) == NnvrsracType.AKONTACIJSKI_RACUN) {
			znesekDavka = zapiranjeDavkaNaAkontaciji(payment, zapiraniZnesek);
		}
		// This is the payment's rate unless the setting is off and the payment is not in the home
		// currency. In that case the invoice's conversion rate is used, falling back to its
		// currency rate when that is zero or null.
		BigDecimal saldkontZapTecaj = getSaldkontZapTecajFromTransactions(invoice, payment);
		// This is the later of the two dates, compared by day only.
		Date saldkontZapDate = getSaldkontZapDateFromTransactions(invoice, payment);
		// The link amount takes the sign of the invoice's zaPlacilo. For example, invoice -50.00
		// with a share of 20.00 gives -20.00.
		BigDecimal saldkontZapAmount = recalculateAmountForSaldkontZapFromInvoice(invoice, zapiraniZnesek);

		// The link row is written before either side is closed. Both sides are then closed with
		// the same amount and the payment's date.
		insertSaldkontZap(marinaProxy, invoice.getIdSaldkont(), payment.getIdSaldkont(), payment.getIdExchange(),
				saldkontZapDate, saldkontZapAmount, saldkontZapTecaj, znesekDavka);

		Date paymentDate = payment.getDatum();
		closeSaldkont(marinaProxy, invoice, zapiraniZnesek, paymentDate);
		closeSaldkont(marinaProxy, payment, zapiraniZnesek, paymentDate);
		// This runs after both closings because the adjustment step checks which side is still
		// open.
		performAdditionalOperationsAfterSaldkontClose(marinaProxy, invoice, payment);
	}

	@Override
	public void closeCustomersRecordsByFifo(MarinaProxy marinaProxy, Long idKupca) throws IrmException {
		// An id of 0 is rejected the same way as null.
		if (Objects.isNull(idKupca) || idKupca.equals(0L)) {
			throw new IrmException("Internal error: Owners id is missing!");
		}
		List<Saldkont> invoices = getAllOpenInvoicesForFifoClose(marinaProxy, idKupca);
		List<Saldkont> payments = getAllOpenPaymentsForFifoClose(marinaProxy, idKupca);
		for (Saldkont invoice : invoices) {
			// The inner pass may close the invoice against several payments in a row. The loop
			// repeats only while some payment took a non-zero share, so it cannot spin once every
			// payment is used up.
			while (invoice.isOpen()) {
				boolean foundPayment = false;
				for (Saldkont payment : payments) {
					if (payment.isOpen()) {
						BigDecimal zapiraniZnesek = invoice.getOutstandingAmount().abs();
						if (NumberUtils.isBiggerThan(zapiraniZnesek, payment.getOutstandingAmount().abs())) {
							zapiraniZnesek = payment.getOutstandingAmount().abs();
						}
						// The share is the smaller of the two open amounts, rounded to cents. For
						// example, invoice 100.00 and payment 30.00 give 30.00. A remainder that
						// rounds to 0.00 is skipped, and if nothing else remains the loop ends
						// with the invoice still open.
						zapiraniZnesek = zapiraniZnesek.setScale(2, RoundingMode.HALF_UP);
						if (!NumberUtils.isEqualToZero(zapiraniZnesek)) {
							closeOneSaldkontWithAnother(marinaProxy, invoice, payment, zapiraniZnesek);

							foundPayment = true;
						}
					}
				}
				if (!foundPayment) {
					break;
				}
			}
			// no payments left to close this invoice with, so later invoices stay open as well
			if (invoice.isOpen()) {
				return;
			}
		}
	}

	public List<Saldkont> getAllOpenInvoicesForFifoClose(MarinaProxy marinaProxy, Long idKupca) {
		// Open invoices are R records owing money or P records with a negative amount. The
		// date-then-id order gives a fixed FIFO sequence.
		String queryString = "SELECT S FROM Saldkont S "
				+ "WHERE ((S.sdkRnPl = 'R' AND S.zaPlacilo > 0) OR (S.sdkRnPl = 'P' AND S.zaPlacilo < 0)) AND (S.zaprto IS NULL OR S.zaprto = '0') "
				+ "AND S.storno IS NULL AND S.idKupca = :idKupca ";
		// The same setting is read again below. Both reads must agree, so the parameter is bound
		// only when the clause is present.
		if (settingsEJB.isMarinaLocationsModule(false)) {
			queryString += " AND (S.nnlocationId = :nnlocationId)";
		}
		queryString += " ORDER BY S.datum, S.idSaldkont";
		TypedQuery<Saldkont> invoiceQuery = em.createQuery(queryString, Saldkont.class);
		invoiceQuery.setParameter("idKupca", idKupca);
		if (settingsEJB.isMarinaLocationsModule(false)) {
			invoiceQuery.setParameter("nnlocationId", marinaProxy.getLocationId());
		}
		List<Saldkont> invoiceList = invoiceQuery.getResultList();
		return invoiceList;
	}

	public List<Saldkont> getAllOpenPaymentsForFifoClose(MarinaProxy marinaProxy, Long idKupca) {
		// This mirrors the invoice query. The join keeps only records whose type has a matching
		// Nknjizba row, which the deposit filter needs.
		String queryString = "SELECT S FROM Saldkont S, Nknjizba K "
				+ "WHERE S.vrstaRacuna = K.saldkont AND ((S.sdkRnPl = 'P' AND S.zaPlacilo > 0) OR (S.sdkRnPl = 'R' AND S.zaPlacilo < 0)) "
				+ "AND (S.zaprto IS NULL OR S.zaprto = '0') AND S.storno IS NULL AND S.idKupca = :idKupca ";
		if (settingsEJB.isMarinaLocationsModule(false)) {
			queryString += " AND (S.nnlocationId = :nnlocationId)";
		}
		if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.EXCLUDE_DEPOSITS_FROM_CLOSING, false)) {
			queryString += " AND (COALESCE(K.deposit, 'N') <> 'Y')";
		}
		queryString += " ORDER BY S.datum, S.idSaldkont";
		TypedQuery<Saldkont> invoiceQuery = em.createQuery(queryString, Saldkont.class);
		invoiceQuery.setParameter("idKupca", idKupca);
		if (settingsEJB.isMarinaLocationsModule(false)) {
			invoiceQuery.setParameter("nnlocationId", marinaProxy.getLocationId());
		}
		List<Saldkont> invoiceList = invoiceQuery.getResultList();
		return invoiceList;
	}

	private void checkPaymentTypesBeforeClosing(MarinaProxy marinaProxy, Saldkont saldkontToClose, Saldkont saldkontToCloseWith) throws CheckException {
		// A pair of the same kind where both amounts are zero skips the type check. The first
		// record is then treated as the invoice and the second as the payment.
		if (areSaldkontToCloseAndSaldkontToCloseSameTypeWithZeroAmount(saldkontToClose, saldkontToCloseWith)) {
			return; //part 1 and 2 are same type and both amounts are zero
		}
		if (saldkontToClose.isInvoiceBasedOnTypeAndAmount()) { //part 1 is invoice type
			if (!saldkontToCloseWith.isPaymentBasedOnTypeAndAmount()) { //part 2 must be payment type
				throw new CheckException(marinaProxy.getTranslation("INVOICE_PAYMENT_TYPE_MISMATCH"));
			}
		} else { //part 1 not invoice type
			if (!saldkontToCloseWith.isInvoiceBasedOnTypeAndAmount()) { //part 2 must be invoice type
				throw new CheckException(Translations.get("INVOICE_PAYMENT_TYPE_MISMATCH"));
			}
		}
	}

	private boolean areSaldkontToCloseAndSaldkontToCloseSameTypeWithZeroAmount(Saldkont saldkontToClose, Saldkont saldkontToCloseWith) {
		if (StringUtils.areTrimmedStrEql(saldkontToClose.getSdkRnPl(), saldkontToCloseWith.getSdkRnPl()) &&
				NumberUtils.isEqualToZero(saldkontToClose.getZaPlacilo()) &&
				NumberUtils.isEqualToZero(saldkontToCloseWith.getZaPlacilo())) {
			return true;
		}
		return false;
	}

	private Saldkont getInvoiceFromClosingTransactions(Saldkont saldkontToClose, Saldkont saldkontToCloseWith) {
		if (areSaldkontToCloseAndSaldkontToCloseSameTypeWithZeroAmount(saldkontToClose, saldkontToCloseWith)) {
			return saldkontToClose;
		}
		if (saldkontToClose.isInvoiceBasedOnTypeAndAmount()) {
			return saldkontToClose;
		}
		return saldkontToCloseWith;
	}

	private Saldkont getPaymentFromClosingTransactions(Saldkont saldkontToClose, Saldkont saldkontToCloseWith) {
		if (areSaldkontToCloseAndSaldkontToCloseSameTypeWithZeroAmount(saldkontToClose, saldkontToCloseWith)) {
			return saldkontToCloseWith;
		}
		if (saldkontToClose.isInvoiceBasedOnTypeAndAmount()) {
			return saldkontToCloseWith;
		}
		return saldkontToClose;
	}

	private BigDecimal zapiranjeDavkaNaAkontaciji(Saldkont akontacija, BigDecimal delezAkontacije) {
		BigDecimal davekNaAkontaciji = BigDecimal.ZERO;
		if (NumberUtils.isNotEmptyOrZero(akontacija.getZaPlacilo())) {
			// The tax share is in proportion to the amount being closed. For example, davekAkont
			// 22, zaPlacilo 122 and a closed share of 61 give 11. Nothing is computed when
			// zaPlacilo is null or zero.
			davekNaAkontaciji = CommonUtils.divide(NumberUtils.multiply(akontacija.getDavekAkont(), delezAkontacije), akontacija.getZaPlacilo());
		}
		if (NumberUtils.isBiggerThan(davekNaAkontaciji, NumberUtils.zeroIfNull(akontacija.getDavekAkont()).add(NumberUtils.zeroIfNull(akontacija.getDavekNaStoritve())))) {
			davekNaAkontaciji = NumberUtils.zeroIfNull(akontacija.getDavekAkont()).subtract(NumberUtils.zeroIfNull(akontacija.getDavekNaStoritve()));
		}
		// This changes the payment entity itself, so each later closing of the same advance adds
		// to davekNaStoritve.
		akontacija.setDavekNaStoritve(NumberUtils.zeroIfNull(akontacija.getDavekNaStoritve()).add(NumberUtils.zeroIfNull(davekNaAkontaciji)));
		return davekNaAkontaciji;
	}

	private BigDecimal getSaldkontZapTecajFromTransactions(Saldkont invoice, Saldkont payment) {
		BigDecimal tecaj = payment.getTecajValute();
		if (!settingsEJB.getadvancePaymentCloseUseAdvancePaymentRate(true) && !StringUtils.areTrimmedStrEql(payment.getValutaRn(), settingsEJB.getHomeCurrency(false))) {
			tecaj = invoice.getTecajPreracun();
			if (NumberUtils.zeroIfNull(tecaj).equals(BigDecimal.ZERO) && !settingsEJB.getPreracunskiTecaj(false)) {
				tecaj = invoice.getTecajValute();
			}
		}
		return tecaj;
	}

	private Date getSaldkontZapDateFromTransactions(Saldkont invoice, Saldkont payment) {
		if (Utils.isAfterWithoutTimeInstance(invoice.getDatum(), payment.getDatum())) {
			return invoice.getDatum();
		}
		return payment.getDatum();
	}

	private BigDecimal recalculateAmountForSaldkontZapFromInvoice(Saldkont invoice, BigDecimal amount) {
		boolean amountMustBeNegative = NumberUtils.isSmallerThanZero(invoice.getZaPlacilo());
		if (NumberUtils.isBiggerThanZero(amount) && amountMustBeNegative) {
			return amount.negate();
		}
		if (NumberUtils.isSmallerThanZero(amount) && !amountMustBeNegative) {
			return amount.negate();
		}
		return amount;
	}

	private void closeSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, BigDecimal closeAmount, Date datumPlacila) {
		// For a negative zaPlacilo, porabljeno is pushed down by the absolute amount, so it keeps
		// the same sign as zaPlacilo and the closing test below still works.
		if (NumberUtils.isBiggerThanOrEqualTo(saldkont.getZaPlacilo(), BigDecimal.ZERO)) {
			saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(),
					NumberUtils.zeroIfNull(saldkont.getPorabljeno()).add(closeAmount.abs())));
		} else {
			saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(),
					NumberUtils.zeroIfNull(saldkont.getPorabljeno()).subtract(closeAmount.abs())));
		}

		// A record counts as closed once the used amount is within 0.005 of zaPlacilo. For
		// example, 100.00 against 99.996 closes. The payment date is set only when one is given.
		if (NumberUtils.isSmallerThan(NumberUtils.subtract(saldkont.getZaPlacilo(), saldkont.getPorabljeno()).abs(), new BigDecimal("0.005"))) {
			saldkont.setZaprto(YesNoKey.YES.numVal());
			if (Objects.nonNull(datumPlacila)) {
				saldkont.setDatumPlacila(datumPlacila);
			}
			if (saldkont.getRecordType().isIncomeRecord()) {
				invoiceDataEJB.updateInvoiceDataDetailsAsFullPaid(marinaProxy, saldkont.getIdSaldkont());
			}
		} else if (saldkont.getRecordType().isIncomeRecord()) {
			invoiceDataEJB.updateInvoiceDataDetailsAsPartialyPaid(marinaProxy, saldkont.getIdSaldkont(), closeAmount);
		}
		updateSaldkont(marinaProxy, saldkont);
	}

	private void performAdditionalOperationsAfterSaldkontClose(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment) throws IrmException {
		deactivateCardsAfterSaldkontClose(marinaProxy, invoice, payment);
		generateAdditionalTransactionsAfterSaldkontClose(marinaProxy, invoice, payment);
	}

	private void deactivateCardsAfterSaldkontClose(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment) throws IrmException {
		List<String> depositRecordTypes = knjizbaEJB.getAllRecordTypeStringsForDeposits();
		// At most one card is deactivated, and the invoice's card is checked first.
		if (Objects.nonNull(invoice.getNcard()) && depositRecordTypes.contains(invoice.getVrstaRacuna())) {
			cardEJB.deactivateCardAfterDepositClosure(marinaProxy, invoice.getNcard());
		} else if (Objects.nonNull(payment.getNcard()) && depositRecordTypes.contains(payment.getVrstaRacuna())) {
			cardEJB.deactivateCardAfterDepositClosure(marinaProxy, payment.getNcard());
		}
	}

	private void generateAdditionalTransactionsAfterSaldkontClose(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment) throws IrmException {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.MINOR_ADJUSTMENTS_AUTO_GENERATION, false)) {
			return;
		}
		// Adjustments are made only for payments that have money rows with rounding.
		if (moneyEJB.countMoneyWithPaymentsWithRoundingByIdSaldkont(payment.getIdSaldkont()) > 0) {
			createMinorAdjustmentForInvoiceOrPayment(marinaProxy, invoice, payment);
		}
	}

	private void createMinorAdjustmentForInvoiceOrPayment(MarinaProxy marinaProxy, Saldkont invoice, Saldkont payment) throws IrmException {
		// Only one side gets an adjustment, and the invoice is checked first.
		if (invoice.isOpen()) {
			createMinorAdjustment(marinaProxy, invoice);
		} else if (payment.isOpen()) {
			createMinorAdjustment(marinaProxy, payment);
		}
	}

	@Override
	public Saldkont createInvoiceFromPaymentDataAndServices(MarinaProxy marinaProxy, PaymentData paramData, List<MStoritve> services) throws IrmException {
		PaymentData paymentData = getPaymentDataForForInvoice(marinaProxy, paramData.getNknjizbaType(), paramData);
		List<PaymentData> invoiceDataDetails = invoiceDataEJB.getInvoiceDataDetailsFromServiceList(paymentData, services);
		paymentData.setToBeInvoicedDataDetails(invoiceDataDetails);
		// The same detail list serves as both the to-be-invoiced and the invoiced details. The
		// totals below count every entry.
		paymentData.setInvoiceDataDetails(invoiceDataDetails);
		invoiceDataEJB.setTotalAmountsForPaymentDataFromItsToBeInvoicedDataDetails(paymentData, p -> true);
		if (paramData.getNknjizbaType().isIncomeTransfer() && StringUtils.isNotBlank(paramData.getIdCards())) {
			paymentData.setIdCards(paramData.getIdCards());
			// For income transfers with cards, a single payment detail is built from a copy of the
			// invoice data.
			paymentData.setPaymentDataDetails(Arrays.asList(new PaymentData(paymentData)));
		}
		Saldkont invoice = checkAndCreateAndInsertSaldkontTransactionDataFromPaymentData(marinaProxy, paymentData);
		return invoice;
	}

	@Override
	public void openSaldkont(MarinaProxy marinaProxy, Long idSaldkont, BigDecimal amount) {
		// An unknown id is ignored without an error.
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		if (Objects.isNull(saldkont)) {
			return;
		}
		openSaldkont(marinaProxy, saldkont, amount);
	}

	private void openSaldkont(MarinaProxy marinaProxy, Saldkont saldkont, BigDecimal amount) {
		// A null amount reopens the record completely.
		if (amount == null) {
			saldkont.setPorabljeno(BigDecimal.ZERO);
		} else if (NumberUtils.isBiggerThanZero(saldkont.getPorabljeno())) {
			saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(),
					NumberUtils.subtract(saldkont.getPorabljeno(), amount.abs())));
		} else {
			saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(),
					NumberUtils.sum(saldkont.getPorabljeno(), amount.abs())));
		}
		// Only invoice-type records lose their payment date.
		if (saldkont.isInvoiceBasedOnTypeAndAmount()) {
			saldkont.setDatumPlacila(null);
		}
		saldkont.setStorno(null);
		saldkont.setStornonr(null);
		saldkont.setZaprto(YesNoKey.NO.numVal());

		// Credit notes also clear the storno link on their invoice data rows.
		if (saldkont.isCreditNoteTransaction()) {
			openInvoiceDataList(saldkont.getIdSaldkont());
		}

		if (saldkont.getRecordType().isIncomeRecord()) {
			// Details fall back to unpaid only when nothing is used any more. Otherwise only this
			// amount is reversed.
			if (NumberUtils.isEmptyOrZero(saldkont.getPorabljeno())) {
				invoiceDataEJB.updateInvoiceDataDetailsAsUnPaid(marinaProxy, saldkont.getIdSaldkont());
			} else {
				invoiceDataEJB.reverseInvoiceDataDetailsAsPartialyPaid(marinaProxy, saldkont.getIdSaldkont(), amount);
			}
		}
		utilsEJB.updateEntityBySfAct(marinaProxy, saldkont, ActSfact.CLOSURE_CANCEL);
	}

	private void openInvoiceDataList(Long idSaldkont) {
		List<RacunData> invoiceDataList = invoiceDataEJB.getRacunDataByIdSaldkont(idSaldkont);
		for (RacunData invoiceData : invoiceDataList) {
			invoiceData.setIdRdStorno(null);
		}
	}

}
