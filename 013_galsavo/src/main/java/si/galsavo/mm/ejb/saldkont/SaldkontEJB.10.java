package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.RoundType;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.file.DocumentFileEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.PlusMarineTagReaderEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseDocumentEJBLocal;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.RacunKlavz;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontEdit;
import si.galsavo.mm.entities.SaldkontKupec;
import si.galsavo.mm.enums.SNastavitveNaziv;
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
	private MoneyEJBLocal moneyEJB;
	@EJB
	private PaymentSystemEJBLocal paymentSystemEJB;
	@EJB
	private WarehouseDocumentEJBLocal warehouseDocumentEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private SaldkontReportEJBLocal saldkontReportEJB;
	@EJB
	private PlusMarineTagReaderEJBLocal plusMarineTagReaderEJB;
	@EJB
	private DocumentFileEJBLocal documentFileEJB;

	/**
	 * Files are keyed by "SALDKONT" and the entity id, so this must run after the row has an id.
	 * Nothing is stored without byte data.
	 */
	private void saveSaldkontAdditionalFiles(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws CheckException {
		if (Objects.nonNull(paymentData.getFileByteData())) {
			DocumentFile documentFile = new DocumentFile("SALDKONT", saldkont.getIdSaldkont(), paymentData.getFileByteData());
			documentFileEJB.checkAndInsertOrUpdateDocumentFile(marinaProxy, documentFile);
		}
	}

	private void createSaldkontReportIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws IrmException {
		if (paymentData.isCreateReport() || shouldSaldkontReportBeCreated(marinaProxy, saldkont)) {
			// Writes pending changes first so the report reads the current state of the row.
			em.flush();
			saldkontReportEJB.createAndSaveReportForSaldkont(marinaProxy, saldkont);
		}
	}

	private boolean shouldSaldkontReportBeCreated(MarinaProxy marinaProxy, Saldkont saldkont) {
		// Automatic reports are made only on the master portal, only for payments or advance
		// payments, and only when the setting is on.
		if (marinaProxy.isMarinaMasterPortal() && (saldkont.isPaymentTransaction() || saldkont.isAdvancePaymentTransaction())
				&& settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PORTAL_CREATE_PDF_FOR_PAYMENTS, false)) {
			return true;
		}
		return false;
	}

	private void createPaymentSystemPaymentsIfNeeded(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) throws IrmException {
		Logger.log("SaldkontEJB.createPaymentSystemPaymentsIfNeeded");
		// Without payment details there is nothing to send to a payment system.
		if (Utils.isNullOrEmpty(paymentData.getPaymentDataDetails())) {
			return;
		}
		// When every detail suits a register, all of them go through the money service. Otherwise
		// only the first detail goes to the payment system.
		if (areAllPaymentDataDetailsApplicableForRegister(paymentData.getPaymentDataDetails())) {
			moneyEJB.createPaymentSystemPaymentsIfNeeded(marinaProxy, paymentData);
		} else {
			paymentSystemEJB.captureOrMakeOrRefundPayment(marinaProxy, paymentData.getFirstPaymentDataDetail());
		}
		// Only the first detail's response id is stored on the row.
		if (Objects.nonNull(paymentData.getFirstPaymentDataDetail().getPaymentResponseId())) {
			saldkont.setPaymentResponseId(paymentData.getFirstPaymentDataDetail().getPaymentResponseId());
			utilsEJB.updateEntity(marinaProxy, saldkont);
		}
	}

	@Override
	public Saldkont createAndInsertSaldkontFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		Saldkont saldkont = createSaldkontFromPaymentData(marinaProxy, paymentData);
		// This must match the edit test in `createSaldkontFromPaymentData`. If the two differ, a
		// reused row would be inserted again, or a new row updated.
		if (Objects.nonNull(paymentData.getIdSaldkontEdit()) || (Objects.nonNull(paymentData.getEditPayment())
				&& paymentData.getEditPayment())) {
			updateSaldkont(marinaProxy, saldkont);
		} else {
			insertSaldkont(marinaProxy, saldkont);
		}
		return saldkont;
	}

	/**
	 * Builds the entity without persisting it. The edit branch reuses the stored row and keeps its
	 * number, counter and customer, because only the new-row branch sets those fields.
	 */
	private Saldkont createSaldkontFromPaymentData(MarinaProxy marinaProxy, PaymentData paymentData) {
		Nknjizba record = knjizbaEJB.getNknjizbaFromPaymentData(paymentData);
		String invoiceRoundType = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.INVOICE_ROUNDING, false);
		SKljuciCounter counter = null;
		String sklic = null;
		// A counter is drawn only for a new row without a fixed document number, so `counter` is
		// non-null wherever the new-row branch below dereferences it.
		if (Objects.isNull(paymentData.getIdSaldkontEdit()) && !paymentData.isUseFixedDocumentNumberInsteadOfCounter()) {
			counter = getInvoiceCounterByType(marinaProxy, record.getSaldkont(), paymentData.getDate(), paymentData.getCounterId());
			sklic = getSklicForInvoice(counter, paymentData.getIdLastnika());
		}
		// A reference supplied by the caller replaces the counter-derived one only for non-invoice
		// booking types. Invoices keep the reference built from their counter.
		if (Objects.nonNull(paymentData.getSklic()) && !Nknjizba.NknjizbaType.fromCode(record.getSaldkont()).isInvoice()) {
			sklic = paymentData.getSklic();
		}
		Date datumOrg = Objects.nonNull(paymentData.getOriginalDate()) ? paymentData.getOriginalDate() : paymentData.getDate();
		String status = record.isDirectDebit() ? Saldkont.Status.PENDING.getCode() : null;
		BigDecimal znesek = record.isInvoiceByPostOrRegisterInvoiceOrIncomeTransferOrDepositInvoice() ? paymentData.getTotalPrice()
				: paymentData.getAmount();
		// Keeps the unrounded amount so the rounding difference can be stored below.
		BigDecimal znesekOrg = znesek;
		if (Objects.nonNull(invoiceRoundType) && paymentData.isInvoiceByPost()) {
			RoundType roundType = RoundType.fromCode(invoiceRoundType);
			znesek = NumberUtils.roundByRoundType(roundType, znesek);
		}
		// With a foreign invoice currency and a rate, the home value is amount times rate, e.g.
		// 100 × 1.2 = 120 before home rounding. Otherwise the amount itself is taken as the home
		// value.
		BigDecimal protivrednost = Objects.nonNull(znesek) ? currencyEJB.roundAmountForHomeCurrency(znesek) : null;
		if (StringUtils.isNotBlank(paymentData.getInvoiceCurrency()) && Objects.nonNull(paymentData.getCurrencyRate())
				&& !StringUtils.areTrimmedUpperStrEql(settingsEJB.getHomeCurrency(false), paymentData.getInvoiceCurrency())) {
			protivrednost = currencyEJB.roundAmountForHomeCurrency(NumberUtils.multiply(znesek, paymentData.getCurrencyRate()));
		}
		// Payment in kind counts as fully consumed at creation. Register invoices and income
		// transfers overwrite this further down.
		BigDecimal porabljeno = record.isPlacaUNaravi() ? znesek : BigDecimal.ZERO;
		PaymentData paymentDataFirstDetail = paymentData.getFirstPaymentDataDetail();
		Saldkont saldkont = null;
		if (Objects.nonNull(paymentData.getIdSaldkontEdit()) || (Objects.nonNull(paymentData.getEditPayment())
				&& paymentData.getEditPayment())) {
			// An edit record takes precedence over the edit flag. The edit record is marked
			// inactive so it is not applied again.
			if (Objects.nonNull(paymentData.getIdSaldkontEdit())) {
				SaldkontEdit se = utilsEJB.findEntity(SaldkontEdit.class, paymentData.getIdSaldkontEdit());
				saldkont = utilsEJB.findEntity(Saldkont.class, se.getIdSaldkont());
				se.setAct(YesNoKey.NO.engVal());
				utilsEJB.updateEntity(marinaProxy, se);
			} else if (Objects.nonNull(paymentData.getEditPayment()) && paymentData.getEditPayment()) {
				saldkont = utilsEJB.findEntity(Saldkont.class, paymentData.getIdSaldkont());
				saldkont.setVrstaRacuna(record.getSaldkont());
				// Cleared because `deleteOldEditInvoiceData` removes the exchange rows this id
				// points to.
				saldkont.setIdExchange(null);
			}
			// Clears every dependent row of the edited document before the new values are set, so
			// nothing from the old version survives.
			deleteOldEditInvoiceData(marinaProxy, saldkont, paymentData);
		} else {
			saldkont = new Saldkont();
			saldkont.setIdPlovila(paymentData.getIdPlovila());
			saldkont.setIdKupca(paymentData.getIdLastnika());
			saldkont.setIdSaldkontGen(paymentData.getIdSaldkontOrg());
			saldkont.setIdPogodbe(paymentData.getIdPogodbe());
			saldkont.setIdDn(paymentData.getIdDn());
			saldkont.setIdRacuna(Objects.nonNull(paymentDataFirstDetail) ? paymentDataFirstDetail.getIdRacuna()
					: paymentData.getIdRacuna());
			saldkont.setIdFbOrder(paymentData.getIdFbOrder());
			saldkont.setIdRezervac(paymentData.getIdRezervac());
			saldkont.setIdRezervacije(paymentData.getIdRezervacije());
			saldkont.setIdBatch(paymentData.getIdBatch());
			saldkont.setNcard(paymentData.getNcard());
			if (Objects.nonNull(paymentData.getNcard()) && plusMarineTagReaderEJB.isPlusMarineFobKeySystemAvailable()) {
				saldkont.setSend(YesNoKey.NO.engVal());
			}
			saldkont.setNRacuna(paymentData.isUseFixedDocumentNumberInsteadOfCounter() ? paymentData.getDocumentNumber()
					: counter.getCounterFormattedValue());
			saldkont.setNKnjizbe(paymentData.isUseFixedDocumentNumberInsteadOfCounter() ? null : counter.getCounterValue());
			saldkont.setCounter(paymentData.isUseFixedDocumentNumberInsteadOfCounter() ? null : counter.getCounter());
			saldkont.setSklic(paymentData.isUseFixedDocumentNumberInsteadOfCounter() ? paymentData.getSklic() : sklic);
			saldkont.setnListine(paymentData.getReferenceNumber());
			saldkont.setVrstaRacuna(record.getSaldkont());
			saldkont.setStornonr(paymentData.getReversalNumber());
			saldkont.setSdkRnTip(record.getSdkRnTip());
			saldkont.setSdkRnPl(record.getSdkRnPl());
			saldkont.setBlagajna(paymentData.getRegister());
			saldkont.setLokac(paymentData.getLocation());
			saldkont.setNnFirmaId(paymentData.getCompanyId());
			saldkont.setNnlocationId(paymentData.getLocationId());
			saldkont.setSubtype(paymentData.getSubtypeCode());
			saldkont.setOptions(paymentData.getOptions());
			saldkont.setPurchaseOrderNumber(paymentData.getPurchaseOrderNumber());
		}
		// Dates are stored without time, so same-day comparisons do not depend on the time of
		// entry.
		saldkont.setDatum(Utils.truncDate(paymentData.getDate()));
		saldkont.setDatumOrg(Utils.truncDate(datumOrg));
		saldkont.setIdCards(paymentData.getIdCards());
		saldkont.setDatumPlacila(Utils.truncDate(paymentData.getPaymentDate()));
		saldkont.setDatumValutacije(Utils.truncDate(paymentData.getMaturityDate()));
		saldkont.setValutaRn(paymentData.getInvoiceCurrency());
		// With no payment currency, the payment is taken to be in the invoice currency.
		saldkont.setValutaPl(StringUtils.isNotBlank(paymentData.getPaymentCurrency()) ? paymentData.getPaymentCurrency()
				: paymentData.getInvoiceCurrency());
		saldkont.setTecajValute(paymentData.getCurrencyRate());
		saldkont.setTecajPl(paymentData.getPaymentRate());
		// With no recalculation rate, the invoice currency rate is used.
		saldkont.setTecajPreracun(Objects.nonNull(paymentData.getRecalculationRate()) ? paymentData.getRecalculationRate()
				: paymentData.getCurrencyRate());
		saldkont.setZaprto(paymentData.isClosed() ? YesNoKey.YES.numVal() : YesNoKey.NO.numVal());
		saldkont.setStatus(status);
		saldkont.setZnesek(znesek);
		saldkont.setZaPlacilo(currencyEJB.roundAmountForCurrency(paymentData.getInvoiceCurrency(), znesek));
		saldkont.setProtivrednost(protivrednost);
		saldkont.setPorabljeno(porabljeno);
		saldkont.setDavekNaStoritve(paymentData.getServiceTaxAmount());
		saldkont.setDavekNaMaterial(paymentData.getMaterialTaxAmount());
		saldkont.setDavekAkont(paymentData.isAdvancePaymentOrTransfer() ? paymentData.getTaxAmount() : null);
		saldkont.setBrezDavka(Objects.nonNull(paymentData.getNoTax())
				? StringUtils.getStringFromBoolean(paymentData.getNoTax().booleanValue(), false) : null);
		saldkont.setPaymentTax(StringUtils.getStringFromBoolean(paymentData.getPaymentTax()));
		saldkont.setStoak(paymentData.getPurposeId());
		saldkont.setKomentar(paymentData.getComment());
		saldkont.setParagonSt(paymentData.getParagonSt());
		saldkont.setClauses(paymentData.getClauses());
		saldkont.setProfitCenter(paymentData.getProfitCenterCode());
		// For register invoices and income transfers, consumed becomes the negated rounding sum of
		// the details, replacing the value set above.
		if (paymentData.isRegisterInvoiceOrIncomeTransfer()) {
			saldkont.setRounding(paymentData.getRoundingValueSumForPaymentDataDetails());
			saldkont.setPorabljeno(saldkont.getRounding().negate());
		}
		// This runs after the step above, so for posted invoices this rounding wins. Rounding is
		// original minus rounded: 100.37 rounded to 100.40 stores -0.03.
		if (Objects.nonNull(invoiceRoundType) && paymentData.isInvoiceByPost()) {
			saldkont.setRounding(NumberUtils.subtract(znesekOrg, znesek));
		}
		return saldkont;
	}

	private Saldkont insertSaldkont(MarinaProxy marinaProxy, Long idPlovila, Long idKupca, Long ncard, Date datum, Date datumOrg,
			String blagajna, String lokac, String nRacuna, Long nKnjizbe, String nListine, String idCards, String sklic,
			Date datumValutacije, Date datumPlacila, String valutaRn, String valutaPl, BigDecimal tecajValute, BigDecimal davekNaMaterial,
			BigDecimal davekNaStoritve, String vrstaRacuna, String zaprto, String sdkRnTip, String sdkRnPl, BigDecimal tecajPreracun,
			BigDecimal znesek, BigDecimal zaPlacilo, BigDecimal porabljeno, BigDecimal protivrednost, String komentar, String counter,
			Long idFbOrder, String profitCenter) {
		Saldkont saldkont = new Saldkont();
		saldkont.setIdPlovila(idPlovila);
		saldkont.setIdKupca(idKupca);
		saldkont.setNcard(ncard);
		saldkont.setDatum(datum);
		saldkont.setDatumOrg(datumOrg);
		saldkont.setBlagajna(blagajna);
		saldkont.setLokac(lokac);
		saldkont.setNRacuna(nRacuna);
		saldkont.setNKnjizbe(nKnjizbe);
		saldkont.setnListine(nListine);
		saldkont.setIdCards(idCards);
		saldkont.setSklic(sklic);
		saldkont.setDatumValutacije(datumValutacije);
		saldkont.setDatumPlacila(datumPlacila);
		saldkont.setValutaRn(valutaRn);
		saldkont.setValutaPl(valutaPl);
		saldkont.setTecajValute(tecajValute);
		saldkont.setDavekNaMaterial(davekNaMaterial);
		saldkont.setDavekNaStoritve(davekNaStoritve);
		saldkont.setVrstaRacuna(vrstaRacuna);
		saldkont.setZaprto(zaprto);
		saldkont.setSdkRnTip(sdkRnTip);
		saldkont.setSdkRnPl(sdkRnPl);
		saldkont.setTecajPreracun(tecajPreracun);
		saldkont.setZnesek(znesek);
		saldkont.setZaPlacilo(zaPlacilo);
		// A null consumed amount is stored as zero, rounded for the invoice currency.
		saldkont.setPorabljeno(currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(), NumberUtils.zeroIfNull(porabljeno)));
		saldkont.setProtivrednost(protivrednost);
		saldkont.setKomentar(komentar);
		saldkont.setCounter(counter);
		saldkont.setIdFbOrder(idFbOrder);
		saldkont.setProfitCenter(profitCenter);
		insertSaldkont(marinaProxy, saldkont);
		return saldkont;
	}

	private void deleteOldEditInvoiceData(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) {
		// Invoice lines are handled first, since removing them reopens the services and
		// calculations they had closed.
		deleteEditInvoiceRacunData(marinaProxy, saldkont, paymentData);
		deleteEditInvoiceSaldkontKupec(saldkont);
		deleteEditInvoiceRacunKlavz(saldkont);
		deleteEditInvoiceExchange(saldkont);
		deleteEditInvoiceSaldkontZap(marinaProxy, saldkont);
	}

	private void deleteEditInvoiceRacunData(MarinaProxy marinaProxy, Saldkont saldkont, PaymentData paymentData) {
		List<RacunData> racunDataList = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		for (RacunData rd : racunDataList) {
			// A line tied to a service reopens that service and does not look at its calculation.
			if (Objects.nonNull(rd.getIdStoritve())) {
				MStoritve storitev = utilsEJB.findEntity(MStoritve.class, rd.getIdStoritve());
				if (Objects.nonNull(storitev)) {
					storitev.setNRacuna(null);
					storitev.setZakljucen(BigDecimal.ZERO);
					em.merge(storitev);
					em.flush();
				}
			} else if (Objects.nonNull(rd.getIdObracun())) {
				SObracun sObr = utilsEJB.findEntity(SObracun.class, rd.getIdObracun());
				// A POS sale with no work order is cancelled through the warehouse on the document
				// date. Any other calculation is only marked open again.
				if (Objects.nonNull(sObr) && StringUtils.getBoolFromEngStr(rd.getPosSales())
						&& NumberUtils.isEmptyOrZero(sObr.getDelNalog())) {
					warehouseDocumentEJB.cancelPosSale(marinaProxy, rd.getIdObracun(), DateUtils.convertDateToLocalDate(saldkont.getDatum()));
				} else if (Objects.nonNull(sObr)) {
					sObr.setZakljucen("0");
					em.merge(sObr);
					em.flush();
				}
			}
			em.remove(rd);
			em.flush();
		}
	}

	private void deleteEditInvoiceSaldkontKupec(Saldkont saldkont) {
		List<SaldkontKupec> saldkontKupecList = em
				.createNamedQuery("SaldkontKupec.getByIdSaldkont", SaldkontKupec.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		for (SaldkontKupec sk : saldkontKupecList) {
			em.remove(sk);
			em.flush();
		}
	}

	private void deleteEditInvoiceRacunKlavz(Saldkont saldkont) {
		List<RacunKlavz> racunKlavzList = em.createNamedQuery("RacunKlavz.GetByIdSaldkont", RacunKlavz.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		for (RacunKlavz rk : racunKlavzList) {
			em.remove(rk);
			em.flush();
		}
	}

	private void deleteEditInvoiceExchange(Saldkont saldkont) {
		List<Exchange> exchangeList = em
				.createNamedQuery("Exchange.getAllByIdSaldkont", Exchange.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		for (Exchange mejsnja : exchangeList) {
			List<Money> moneyList = em
					.createNamedQuery("Money.getAllByIdMenjave", Money.class)
					.setParameter("idMenjave", mejsnja.getId())
					.getResultList();
			// Money rows that point at the exchange are removed before the exchange itself, so
			// none is left referring to a deleted exchange.
			for (Money m : moneyList) {
				em.remove(m);
				em.flush();
			}
			em.remove(mejsnja);
			em.flush();
		}
	}

}
