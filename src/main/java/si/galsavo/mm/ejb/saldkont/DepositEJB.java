/*
 * Creates, refunds and cancels deposit documents that are tied to invoice lines. generateDeposits
 * spreads a paid amount over an invoice's lines. For each line it covers, it inserts one deposit
 * Saldkont with one RacunData line, raises that line's depositAmount, and points the deposit's
 * transfernr back at the invoice. The credit-note path checks the requested amount and inserts a
 * negative credit note and a negative deposit refund. It then closes the deposit against the
 * refund and marks the two as reversals of each other. cancelServiceDeposit, StornoServiceDeposit
 * and reduceInvoiceDepositAmountsOnDepositReversal issue negative deposits or lower the
 * depositAmount kept on invoice lines, taking the deposit record type from the service code's
 * triggerDeposit.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.CurrencyRateData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.KnjizbaEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerBalanceEJBLocal;
import si.galsavo.mm.ejb.service.ServiceCodeEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CardEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Ncard;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.SKljuciIdkljuc;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mm.utils.data.SKljuciCounter;

/**
 * Stateless bean whose only fields are injected collaborators, so nothing carries over between
 * calls; every method works from the ids and objects passed in plus what it loads.
 */
@Stateless
@LocalBean
public class DepositEJB implements DepositEJBLocal {

	/**
	 * Used directly for the named RacunData and Saldkont queries and for persist and merge in
	 * StornoServiceDeposit and reduceInvoiceDepositAmountsOnDepositReversal; the other methods go
	 * through the injected beans.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private OwnerBalanceEJBLocal ownerInvoiceEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private CardEJBLocal cardEJB;
	@EJB
	private ServiceCodeEJBLocal serviceCodeEJB;
	@EJB
	private TecajEJBLocal tecajEJB;

	/**
	 * Splits amount over the invoice's deposit lines in list order, and each line takes at most
	 * what it still lacks (znesek minus depositAmount). Example: amount 150, with lines of 100 (0
	 * deposited) and 80 (20 deposited), gives deposits of 100 and 50 and leaves 0. A null amount
	 * counts as zero unless the fully-paid setting replaces it.
	 */
	@Override
	public void generateDeposits(MarinaProxy marinaProxy,Long idSaldkont,Long idPlSaldkont,BigDecimal amount,Date datum) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		// getSaldkontForDeposit sets transfernr on every deposit, so this check stops a deposit
		// from generating further deposits; any other document with transfernr set is skipped as
		// well.
		if(Objects.isNull(saldkont) || Objects.nonNull(saldkont.getTransfernr())){
			return;
		}
		// A deposit is never dated before its invoice; a later date is kept as given.
		if(datum.before(saldkont.getDatum())){
			datum = saldkont.getDatum();
		}
		List<RacunData> racunDataDepositList = invoiceDataEJB.getRacunDataByIdSaldkontForDeposit(idSaldkont);
		// With this setting the passed amount is ignored, and the amount to spread is porabljeno
		// minus what is already deposited: 300 paid and 200 deposited gives 100. Nothing is
		// generated unless that difference is above zero.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GENERATE_DEPOSIT_WHEN_FULLY_PAID)){
			BigDecimal depositAmount = invoiceDataEJB.getDepositAmountByIdSaldkontForDeposit(idSaldkont);
			BigDecimal allreadyPaid = saldkont.getPorabljeno();
			amount = NumberUtils.subtract(allreadyPaid, depositAmount);
			if(!NumberUtils.isBiggerThan(amount, BigDecimal.ZERO)){
				return;
			}
		}
		BigDecimal amountLeft = NumberUtils.zeroIfNull(amount).add(BigDecimal.ZERO);
		for(RacunData racunData : racunDataDepositList){
			// Once the amount is used up, every remaining line is skipped, as is any line whose
			// deposits already reach its full amount; both comparisons use the CommonUtils
			// precision tolerance.
			if(CommonUtils.isSmallerThanOrEqualToWithPrecision(amountLeft, BigDecimal.ZERO)
					||CommonUtils.isBiggerThanOrEqualToWithPrecision(racunData.getDepositAmount(), racunData.getZnesek())){
				continue;
			}
			BigDecimal znesekDepositAmountDiff = NumberUtils.subtract(racunData.getZnesek(), racunData.getDepositAmount());
			// Takes the smaller of what is left to spread and what the line still lacks, then
			// rounds it to the invoice currency.
			BigDecimal amountForNewDeposit = CommonUtils.isSmallerThanOrEqualToWithPrecision(amountLeft, znesekDepositAmountDiff) ? amountLeft : znesekDepositAmountDiff;
			BigDecimal amountForNewDepositRounded = currencyEJB.roundAmountForCurrency(saldkont.getValutaRn(), amountForNewDeposit);
		// Under the fully-paid setting a deposit is made only when it equals the whole line
		// amount. A line that would get only a part, or that already holds some deposit, is
		// skipped, and the amount stays available for later lines.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GENERATE_DEPOSIT_WHEN_FULLY_PAID)&&!NumberUtils.isEqualTo(racunData.getZnesek(), amountForNewDepositRounded)){
			continue;
		}


			// The line's depositAmount grows by the rounded amount, while amountLeft below drops
			// by the unrounded one.
			insertDepositData(marinaProxy, idPlSaldkont, racunData, saldkont, amountForNewDepositRounded, datum, saldkont.getNRacuna());
			amountLeft = NumberUtils.subtract(amountLeft, amountForNewDeposit);
		}
}
	/**
	 * The deposit's id is read only after insertSaldkont, because nothing here assigns it; the
	 * owner link and the new deposit line both need that id. Only after that is the source line
	 * updated, so a later call sees its reduced remaining amount.
	 */
	private void insertDepositData(MarinaProxy marinaProxy, Long idPlSaldkont, RacunData racunData, Saldkont saldkont,
			BigDecimal amountForNewDeposit, Date datum, String komentar) {
		Saldkont depositSaldkont = getSaldkontForDeposit(marinaProxy, idPlSaldkont, racunData, saldkont, amountForNewDeposit, datum, komentar);
		saldkontEJB.insertSaldkont(marinaProxy, depositSaldkont);
		ownerInvoiceEJB.insertSaldkontKupec(marinaProxy, depositSaldkont.getIdSaldkont(), depositSaldkont.getIdKupca());

		RacunData depositRacunData = getRacunDataForDeposit(racunData, depositSaldkont);
		invoiceDataEJB.insertRacunData(marinaProxy, depositRacunData);

		// Reloads the source line by id and adds the new amount to its depositAmount, so repeated
		// deposits add up on the same line.
		RacunData racunDataObj = utilsEJB.findEntity(RacunData.class, racunData.getIdRacunData());
		racunDataObj.setDepositAmount(NumberUtils.sum(racunDataObj.getDepositAmount(), amountForNewDeposit));
		invoiceDataEJB.updateRacunData(marinaProxy, racunDataObj);
	}

	/**
	 * The deposit record type is the triggerDeposit of the service's code entity; it sets
	 * vrstaRacuna and chooses the counter that numbers the deposit for the given date.
	 */
	private Saldkont getSaldkontForDeposit(MarinaProxy marinaProxy, Long idPlSaldkont, RacunData racunData, Saldkont invoice,
			BigDecimal amount, Date datum, String komentar){
		MStoritve service = utilsEJB.findEntity(MStoritve.class, racunData.getIdStoritve());
		MNnstomar serviceCode = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
		String depositRecordType = serviceCode.getTriggerDeposit();
		SKljuciCounter invoiceCounter = saldkontEJB.getInvoiceCounterByType(marinaProxy, depositRecordType, datum, null);
		// The deposit inherits customer, vessel, location, currency and rates from the invoice and
		// is issued as a payment type. transfernr holds the invoice's id, which the credit-note
		// and reversal methods use to find the invoice behind a deposit.
		Saldkont saldkont = new Saldkont();
		saldkont.setIdSaldkontGen(idPlSaldkont);
		saldkont.setIdKupca(invoice.getIdKupca());
		saldkont.setIdPlovila(invoice.getIdPlovila());
		saldkont.setNnlocationId(invoice.getNnlocationId());
		saldkont.setNRacuna(invoiceCounter.getCounterFormattedValue());
		saldkont.setCounter(invoiceCounter.getCounter());
		saldkont.setVrstaRacuna(depositRecordType);
		saldkont.setSdkRnTip(SdkRnTipType.ISSUED.getCode());
		saldkont.setSdkRnPl(SdkRnPlType.PAYMENT.getCode());
		saldkont.setTransfernr(racunData.getIdSaldkont());
		saldkont.setValutaRn(invoice.getValutaRn());
		saldkont.setStoak(invoice.getStoak());
		saldkont.setTecajValute(invoice.getTecajValute());
		saldkont.setTecajPreracun(invoice.getTecajPreracun());
		// Gross, payable and counter-value amounts all equal the single deposit amount, and no tax
		// is split out; the date is truncated.
		saldkont.setOtvoritev(BigDecimal.ZERO);
		saldkont.setDatum(Utils.truncDate(datum));
		saldkont.setZnesek(amount);
		saldkont.setZaPlacilo(amount);
		saldkont.setProtivrednost(amount);
		saldkont.setKomentar(komentar);
		// The card comes from the service; without one, both the card and the document number stay
		// null.
		Ncard ncard = utilsEJB.findEntity(Ncard.class, service.getNcard());
		saldkont.setNcard(ncard == null ? null : ncard.getNcard());
		saldkont.setnListine(ncard == null ? null : ncard.getSerialnumber());
		return saldkont;
	}

	/**
	 * Builds the deposit's only line (zapSt 1) with the source line's service, quantity and tip.
	 * Price, gross and net equal the deposit amount, with zero discount, tax and rate. It reads
	 * the deposit's id and number, so it must run after the deposit is inserted.
	 */
	private RacunData getRacunDataForDeposit(RacunData racunData, Saldkont depositSaldkont){
		RacunData racunDataObj = new RacunData();
		racunDataObj.setIdSaldkont(depositSaldkont.getIdSaldkont());
		racunDataObj.setNRacuna(depositSaldkont.getNRacuna());
		racunDataObj.setIdStoritve(racunData.getIdStoritve());
		racunDataObj.setKolicina(racunData.getKolicina());
		racunDataObj.setCenabd(depositSaldkont.getZnesek());
		racunDataObj.setZnesek(depositSaldkont.getZnesek());
		racunDataObj.setNeto(depositSaldkont.getZnesek());
		racunDataObj.setPopust(BigDecimal.ZERO);
		racunDataObj.setTip(racunData.getTip());
		racunDataObj.setZnDavka(BigDecimal.ZERO);
		racunDataObj.setZapSt(1);
		racunDataObj.setDavStopnja(BigDecimal.ZERO);
		return racunDataObj;
	}

	/**
	 * Passing null as the loaded deposit makes the full method look it up by id.
	 */
	@Override
	public void createCreditNoteWithRefundForDeposit(MarinaProxy marinaProxy, Long idSaldkontDeposit, PaymentData creditNoteParamData) throws IrmException {
		createCreditNoteWithRefundForDepositAndCloseItWithPaymentRefund(marinaProxy, idSaldkontDeposit, creditNoteParamData, null);
	}

	/**
	 * Accepts an already loaded deposit to avoid a second lookup and otherwise loads it by id. All
	 * checks run before anything is written. The original invoice is reached through the deposit's
	 * transfernr; when it is null, the credit note gets RECORD_CREDIT and a newly created service.
	 */
	@Override
	public void createCreditNoteWithRefundForDepositAndCloseItWithPaymentRefund(MarinaProxy marinaProxy, Long idSaldkontDeposit,
			PaymentData creditNoteParamData, Saldkont saldkont) throws IrmException {
		Saldkont deposit = Objects.nonNull(saldkont) ? saldkont : utilsEJB.findEntity(Saldkont.class, idSaldkontDeposit);

		if(Objects.isNull(deposit)){
			throw new CheckException(marinaProxy.getTranslation("OBJECT_NOT_FOUND", marinaProxy.getTranslation("DEPOSIT_NS")));
		}

		checkCreditNoteParamDataBeforeDepositRefund(marinaProxy, deposit, creditNoteParamData);

		Saldkont originalInvoice = utilsEJB.findEntity(Saldkont.class, deposit.getTransfernr());

		createCreditNoteWithRefundForDeposit(marinaProxy, deposit, originalInvoice, creditNoteParamData);
	}

	/**
	 * Date, amount and a non-blank comment are required, and the amount may not exceed the
	 * deposit's outstanding amount: with 80 outstanding, 100 is rejected and 80 accepted. The
	 * message shows the limit formatted for the caller's locale.
	 */
	private void checkCreditNoteParamDataBeforeDepositRefund(MarinaProxy marinaProxy, Saldkont deposit, PaymentData creditNoteParamData) throws CheckException {
		if(Objects.isNull(creditNoteParamData.getDate())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_NS")));
		}
		if(Objects.isNull(creditNoteParamData.getWholeAmount())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("CREDIT_NOTE_AMOUNT")));
		}
		if(StringUtils.isBlank(creditNoteParamData.getComment())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COMMENT_NS")));
		}
		if(NumberUtils.isBiggerThan(creditNoteParamData.getWholeAmount(), deposit.getOutstandingAmount())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_LOWER_THAN_OR_EQUAL_TO_ANOTHER_VALUE",
					marinaProxy.getTranslation("CREDIT_NOTE_AMOUNT"),
					FormatUtils.formatNumberByLocale(deposit.getOutstandingAmount(), marinaProxy.getLocale())));
		}
	}

	/**
	 * Runs in a fixed order: credit note, then refund, then closing the deposit against the refund
	 * for the negated amount, and last the reversal links, which need the refund's id.
	 */
	private void createCreditNoteWithRefundForDeposit(MarinaProxy marinaProxy, Saldkont deposit, Saldkont originalInvoice, PaymentData creditNoteParamData) throws IrmException {
		createAndInsertCreditNoteFromDepositAndOriginalInvoice(marinaProxy, deposit, originalInvoice, creditNoteParamData);
		Saldkont depositRefund = createAndInsertRefundForDeposit(marinaProxy, deposit, creditNoteParamData);
		saldkontEJB.closeOneSaldkontWithAnother(marinaProxy, deposit.getIdSaldkont(), depositRefund.getIdSaldkont(), creditNoteParamData.getWholeAmountNegated());
		reverseDepositAndDepositRefund(marinaProxy, deposit, depositRefund);
	}

	private Saldkont createAndInsertCreditNoteFromDepositAndOriginalInvoice(MarinaProxy marinaProxy, Saldkont deposit, Saldkont originalInvoice, PaymentData creditNoteParamData) throws IrmException {
		// Works on a copy, so the caller's PaymentData keeps its positive amount, which the refund
		// step negates again afterwards.
		PaymentData creditNoteData = new PaymentData(creditNoteParamData);
		// The credit note is numbered from the credit document counter and carries the negated
		// amount. It references the deposit as both reversal number and origin, and the remaining
		// fields are copied from the deposit.
		creditNoteData.setCounterId(saldkontEJB.getDocumentCounter(NknjizbaType.RECORD_CREDIT.getCode(), SKljuciIdkljuc.DOBROPIS.getCode()));
		creditNoteData.setWholeAmount(creditNoteParamData.getWholeAmountNegated());
		creditNoteData.setRecordType(originalInvoice == null ? NknjizbaType.RECORD_CREDIT.getCode() : getCreditNoteRecordTypeFromOriginalInvoice(originalInvoice));
		creditNoteData.setReversalNumber(deposit.getIdSaldkont());
		creditNoteData.setIdSaldkontOrg(deposit.getIdSaldkont());
		creditNoteData.setIdLastnika(deposit.getIdKupca());
		creditNoteData.setIdPlovila(deposit.getIdPlovila());
		creditNoteData.setNcard(deposit.getNcard());
		creditNoteData.setReferenceNumber(deposit.getnListine());
		creditNoteData.setPaymentDate(deposit.getDatumPlacila());
		creditNoteData.setInvoiceCurrency(deposit.getValutaRn());
		creditNoteData.setPaymentCurrency(deposit.getValutaPl());
		creditNoteData.setCurrencyRate(deposit.getTecajValute());
		creditNoteData.setRecalculationRate(deposit.getTecajPreracun());
		creditNoteData.setDocumentNumber(deposit.getnListine());
		creditNoteData.setRegister(deposit.getBlagajna());
		creditNoteData.setLocation(deposit.getLokac());
		creditNoteData.setCompanyId(deposit.getNnFirmaId());
		creditNoteData.setLocationId(deposit.getNnlocationId());

		// Lines and the owner link are added after the header insert because both use the credit
		// note's id.
		Saldkont creditNote = saldkontEJB.createAndInsertSaldkontFromPaymentData(marinaProxy, creditNoteData);
		createAndInsertRacunDataForCreditNoteFromDepositAndOriginalInvoice(marinaProxy, creditNote, deposit, originalInvoice);
		ownerInvoiceEJB.insertSaldkontKupec(marinaProxy, creditNote.getIdSaldkont(), creditNote.getIdKupca());
		return creditNote;
	}

	/**
	 * Without an original invoice, a new service is created to carry one line. With one, every
	 * line of the original invoice for the deposit line's service is copied; that deposit line is
	 * read as the single line insertDepositData creates.
	 */
	private void createAndInsertRacunDataForCreditNoteFromDepositAndOriginalInvoice(MarinaProxy marinaProxy, Saldkont creditNote, Saldkont deposit, Saldkont originalInvoice) throws IrmException {
		if(Objects.isNull(originalInvoice)){
			MStoritve creditNoteService = createAndInsertServiceForCreditNoteFromDeposit(marinaProxy, creditNote, deposit);

			createAndInsertCreditNoteInvoiceDataFromCreditNoteService(marinaProxy, creditNote, creditNoteService);
		} else {
			RacunData depositRacunData = invoiceDataEJB.getSingleRacunDataByIdSaldkont(deposit.getIdSaldkont());

			List<RacunData> invoiceDataList = invoiceDataEJB.getRacunDataByIdSaldkontAndIdStoritve(originalInvoice.getIdSaldkont(), depositRacunData.getIdStoritve());
			createAndInsertInvoiceDataForCreditNoteFromInvoiceDataList(marinaProxy, creditNote, invoiceDataList);
		}
	}

	/**
	 * A blank service code stops the credit note with an IrmException before any service is
	 * inserted.
	 */
	private MStoritve createAndInsertServiceForCreditNoteFromDeposit(MarinaProxy marinaProxy, Saldkont creditNote, Saldkont deposit) throws IrmException {
		String serviceCode = getServiceCodeFromDeposit(marinaProxy, deposit);
		if(StringUtils.isBlank(serviceCode)){
			throw new IrmException(marinaProxy.getTranslation("SERVICE_CANNOT_BE_CREATED"));
		}
		MStoritve service = createServiceFromCreditNote(marinaProxy, serviceCode, creditNote);
		servicesEJB.insertMStoritve(marinaProxy, service);
		return service;
	}

	/**
	 * A service code on the deposit's card takes priority; otherwise the service code whose
	 * triggerDeposit matches the deposit's record type is used.
	 */
	private String getServiceCodeFromDeposit(MarinaProxy marinaProxy, Saldkont deposit){
		String serviceCodeFromNcard = cardEJB.getServiceCodeFromNCard(deposit.getNcard());
		if(StringUtils.isNotBlank(serviceCodeFromNcard)){
			return serviceCodeFromNcard;
		} else {
			return getServiceCodeFromDepositRecordType(marinaProxy, deposit.getVrstaRacuna());
		}
	}

	/**
	 * Filters active service codes for the caller's location (codes with no location also match)
	 * whose triggerDeposit equals the record type. Returns the first result's sifra, or null when
	 * none match.
	 */
	private String getServiceCodeFromDepositRecordType(MarinaProxy marinaProxy, String vrstaRacuna) {
		MNnstomar mnnstomarFilterData = new MNnstomar();
		mnnstomarFilterData.setTriggerDeposit(vrstaRacuna);
		mnnstomarFilterData.setNnlocationId(marinaProxy.getLocationId());
		mnnstomarFilterData.setLocationCanBeEmpty(true);
		mnnstomarFilterData.setAkt(YesNoKey.YES.engVal());
		List<MNnstomar> mnnstomarList = serviceCodeEJB.getMNnstomarResultList(marinaProxy, 0, 2, mnnstomarFilterData, null);
		return Utils.isNotNullOrEmpty(mnnstomarList) ? mnnstomarList.get(0).getSifra() : null;
	}

	/**
	 * The credit note amount is negative, so the service stores its absolute value as one closed,
	 * non-automatic unit. Defaults are applied before createServiceComment so that the comment is
	 * built from the completed service.
	 */
	private MStoritve createServiceFromCreditNote(MarinaProxy marinaProxy, String serviceCode, Saldkont creditNote){
		MStoritve service = new MStoritve();
		service.setStoritev(serviceCode);
		service.setIdPlovila(creditNote.getIdPlovila());
		service.setIdLastnika(creditNote.getIdKupca());
		service.setNcard(creditNote.getNcard());
		service.setIdSaldkont(creditNote.getIdSaldkont());
		service.setNRacuna(creditNote.getNRacuna());
		service.setDatumRacuna(creditNote.getDatum());
		service.setDatumOd(creditNote.getDatum());
		service.setKolicina(BigDecimal.ONE);
		service.setZnesek(creditNote.getZnesek().abs());
		service.setZakljucen(BigDecimal.ONE);
		service.setAuto(YesNoKey.NO.engVal());
		servicesEJB.setDefaultMStoritveValues(marinaProxy, service);
		service.setKomentar(servicesEJB.createServiceComment(marinaProxy, service));
		return service;
	}

	private void createAndInsertCreditNoteInvoiceDataFromCreditNoteService(MarinaProxy marinaProxy, Saldkont creditNote, MStoritve creditNoteService){
		RacunData creditNoteInvoiceData = createCreditNoteInvoiceDataFromCreditNoteService(marinaProxy, creditNote, creditNoteService);
		invoiceDataEJB.insertRacunData(marinaProxy, creditNoteInvoiceData);
	}

	/**
	 * Negates the service amount again so the line matches the credit note: a service of 50 gives
	 * price, gross and net of -50. The tax amount stays zero, while the tax id and rate come from
	 * the service.
	 */
	private RacunData createCreditNoteInvoiceDataFromCreditNoteService(MarinaProxy marinaProxy, Saldkont creditNote, MStoritve creditNoteService){
		RacunData creditNoteInvoiceData = new RacunData();
		creditNoteInvoiceData.setIdStoritve(creditNoteService.getIdStoritve());
		creditNoteInvoiceData.setIdSaldkont(creditNote.getIdSaldkont());
		creditNoteInvoiceData.setZapSt(1);
		creditNoteInvoiceData.setNRacuna(creditNoteService.getNRacuna());
		creditNoteInvoiceData.setKolicina(creditNoteService.getKolicina());
		creditNoteInvoiceData.setZnDavka(BigDecimal.ZERO);
		creditNoteInvoiceData.setCenabd(creditNoteService.getZnesek().negate());
		creditNoteInvoiceData.setZnesek(creditNoteService.getZnesek().negate());
		creditNoteInvoiceData.setNeto(creditNoteService.getZnesek().negate());
		creditNoteInvoiceData.setTip("I");
		creditNoteInvoiceData.setPopust(BigDecimal.ZERO);
		creditNoteInvoiceData.setDatumOd(creditNoteService.getDatumOd());
		creditNoteInvoiceData.setIdDavek(creditNoteService.getIdDavek());
		creditNoteInvoiceData.setDavStopnja(creditNoteService.getDavek());
		return creditNoteInvoiceData;
	}

	/**
	 * Copies each original line and clears its id, so it is inserted as new, and its
	 * depositAmount, so the credit note holds none; lines are renumbered from 1. Each copy takes
	 * the credit note's whole amount as gross, derives net through the line's tax rate, and sets
	 * tax as gross minus net (gross -122 and net -100 give -22). The list price is net divided by
	 * the discount factor, and quantity is negated.
	 */
	private void createAndInsertInvoiceDataForCreditNoteFromInvoiceDataList(MarinaProxy marinaProxy, Saldkont creditNote, List<RacunData> invoiceDataList){
		int counter = 1;
		for(RacunData invoiceData : invoiceDataList){
			RacunData creditNoteInvoiceData = new RacunData(invoiceData);
			creditNoteInvoiceData.setIdRacunData(null);
			creditNoteInvoiceData.setDepositAmount(null);
			creditNoteInvoiceData.setZapSt(counter++);
			creditNoteInvoiceData.setIdSaldkont(creditNote.getIdSaldkont());
			creditNoteInvoiceData.setNRacuna(creditNote.getNRacuna());
			creditNoteInvoiceData.setZnesek(creditNote.getZnesek());
			creditNoteInvoiceData.setNeto(CommonUtils.getNetPriceFromGrossPrice(creditNote.getZnesek(), creditNoteInvoiceData.getDavStopnja()));
			creditNoteInvoiceData.setZnDavka(NumberUtils.subtract(creditNoteInvoiceData.getZnesek(), creditNoteInvoiceData.getNeto()));
			BigDecimal discountDivide = CommonUtils.getOneMinusPercentageValue(NumberUtils.zeroIfNull(creditNoteInvoiceData.getPopust()));
			creditNoteInvoiceData.setCenabd(NumberUtils.divide(creditNoteInvoiceData.getNeto(), discountDivide));
			creditNoteInvoiceData.setKolicina(creditNoteInvoiceData.getKolicina().negate());
			invoiceDataEJB.insertRacunData(marinaProxy, creditNoteInvoiceData);
		}
	}

	/**
	 * INVOICE_CREDIT_CARDS, BY_POST and REGISTER map to RECORD_CREDIT, and INVOICE_FB maps to
	 * RECORD_CREDIT_CATERING; any other type is reused unchanged.
	 */
	private String getCreditNoteRecordTypeFromOriginalInvoice(Saldkont originalInvoice){
		NknjizbaType depositRecordType = NknjizbaType.fromCode(originalInvoice.getVrstaRacuna());
		switch (depositRecordType) {
			case INVOICE_CREDIT_CARDS:
			case BY_POST:
			case REGISTER:
				return NknjizbaType.RECORD_CREDIT.getCode();
			case INVOICE_FB:
				return NknjizbaType.RECORD_CREDIT_CATERING.getCode();
			default:
				return originalInvoice.getVrstaRacuna();
		}
	}

	/**
	 * The refund header is inserted first, then its line and owner link, which both need its id.
	 */
	private Saldkont createAndInsertRefundForDeposit(MarinaProxy marinaProxy, Saldkont deposit, PaymentData creditNoteParamData) {
		Saldkont depositRefund = createAndInsertSaldkontDepositRefund(marinaProxy, deposit, creditNoteParamData);
		createAndInsertRacunDataDepositRefund(marinaProxy, deposit, depositRefund);
		ownerInvoiceEJB.insertSaldkontKupec(marinaProxy, depositRefund.getIdSaldkont(), depositRefund.getIdKupca());
		return depositRefund;
	}

	/**
	 * Starts from a copy of the deposit so customer, currency and links stay the same, then clears
	 * the id so the insert creates a new row. It is numbered on the deposit's own record type at
	 * the credit note date. All amounts are the negated request (80 becomes -80), and porabljeno
	 * starts at zero.
	 */
	private Saldkont createAndInsertSaldkontDepositRefund(MarinaProxy marinaProxy, Saldkont deposit, PaymentData creditNoteParamData){
		Saldkont depositRefund = new Saldkont(deposit);
		SKljuciCounter depositCounter = saldkontEJB.getInvoiceCounterByType(marinaProxy, deposit.getVrstaRacuna(), creditNoteParamData.getDate(), null);

		depositRefund.setIdSaldkont(null);
		depositRefund.setNRacuna(depositCounter.getCounterFormattedValue());
		depositRefund.setCounter(depositCounter.getCounter());
		depositRefund.setNKnjizbe(depositCounter.getCounterValue());
		depositRefund.setDatum(creditNoteParamData.getDate());
		depositRefund.setZnesek(creditNoteParamData.getWholeAmountNegated());
		depositRefund.setZaPlacilo(creditNoteParamData.getWholeAmountNegated());
		depositRefund.setProtivrednost(creditNoteParamData.getWholeAmountNegated());
		depositRefund.setPorabljeno(BigDecimal.ZERO);

		saldkontEJB.insertSaldkont(marinaProxy, depositRefund);
		return depositRefund;
	}

	/**
	 * Copies the deposit's single line when there is one, otherwise starts from a blank line, and
	 * sets one unit with price, net and gross equal to the refund's negative payable amount and
	 * zero tax. Returns the deposit's line, not the new one, and the caller does not use the
	 * result.
	 */
	private RacunData createAndInsertRacunDataDepositRefund(MarinaProxy marinaProxy, Saldkont deposit, Saldkont depositRefund){
		RacunData depositRacunData = invoiceDataEJB.getSingleRacunDataByIdSaldkont(deposit.getIdSaldkont());
		RacunData depositRefundRacunData = Objects.nonNull(depositRacunData) ? new RacunData(depositRacunData) : new RacunData();
		depositRefundRacunData.setIdRacunData(null);
		depositRefundRacunData.setIdSaldkont(depositRefund.getIdSaldkont());
		depositRefundRacunData.setNRacuna(depositRefund.getNRacuna());
		depositRefundRacunData.setKolicina(BigDecimal.ONE);
		depositRefundRacunData.setNeto(depositRefund.getZaPlacilo());
		depositRefundRacunData.setZnesek(depositRefund.getZaPlacilo());
		depositRefundRacunData.setCenabd(depositRefund.getZaPlacilo());
		depositRefundRacunData.setZnDavka(BigDecimal.ZERO);

		invoiceDataEJB.insertRacunData(marinaProxy, depositRefundRacunData);
		return depositRacunData;
	}

	/**
	 * Links the two documents both ways: the deposit is marked as a reversed invoice pointing at
	 * the refund, and the refund as the reversing document pointing back. Both need ids, so this
	 * runs after both inserts.
	 */
	private void reverseDepositAndDepositRefund(MarinaProxy marinaProxy, Saldkont deposit, Saldkont depositRefund){
		deposit.setStorno(Saldkont.Storno.INVOICE_REVERSAL.getCode());
		deposit.setStornonr(depositRefund.getIdSaldkont());
		saldkontEJB.updateSaldkont(marinaProxy, deposit);

		depositRefund.setStorno(Saldkont.Storno.DOCUMENT_REVERSAL.getCode());
		depositRefund.setStornonr(deposit.getIdSaldkont());
		saldkontEJB.updateSaldkont(marinaProxy, depositRefund);
	}

	/**
	 * Returns without change when any record is missing, when the original line holds no positive
	 * deposit, or when the cancelled line's service code has no deposit record type. The cancel
	 * amount is the smaller of znesek and the line's deposit: deposit 100 with znesek 40 gives 40,
	 * and with znesek 150 gives 100.
	 */
	@Override
	public void cancelServiceDeposit(MarinaProxy marinaProxy,Long idSaldkont,Long idRacunData,Long idRacunDataStorno,BigDecimal znesek,Date datum) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		RacunData racunDataOrg = utilsEJB.findEntity(RacunData.class, idRacunData);
		RacunData racunDataStorno = utilsEJB.findEntity(RacunData.class, idRacunDataStorno);
		if (Objects.isNull(saldkont) || Objects.isNull(racunDataOrg) || Objects.isNull(racunDataStorno)) {
			return;
		}
		BigDecimal depositAmount = racunDataOrg.getDepositAmount();
		if (Objects.isNull(depositAmount) || NumberUtils.isSmallerThanOrEqualTo(depositAmount, BigDecimal.ZERO)) {
			return;
		}
		BigDecimal stornoAmount = depositAmount;
		if(NumberUtils.isSmallerThan(znesek, depositAmount)){
			stornoAmount = znesek;
		}
		// The service of the cancelling line, not of the original line, decides the deposit record
		// type.
		MStoritve storitev = utilsEJB.findEntity(MStoritve.class, racunDataStorno.getIdStoritve());
		MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, Objects.nonNull(storitev) ? storitev.getStoritev() : null);
		if (Objects.isNull(stomar) || StringUtils.isBlank(stomar.getTriggerDeposit())) {
			return;
		}
		PaymentData cancelSaldkontPaymentData = getPaymentDataForDepositCancel(saldkont, stomar, storitev, datum, stornoAmount);
		// The deposit is inserted from payment data first; it is then linked to the invoice
		// through transfernr and passed to insertSaldkont a second time.
		Saldkont cancelSaldkontDeposit = saldkontEJB.createAndInsertSaldkontFromPaymentData(marinaProxy, cancelSaldkontPaymentData);
		cancelSaldkontDeposit.setTransfernr(idSaldkont);
		saldkontEJB.insertSaldkont(marinaProxy, cancelSaldkontDeposit);
	}

	/**
	 * For each invoice line holding a positive deposit whose service code has a deposit record
	 * type, issues a negative deposit of that amount linked to the invoice. It then closes that
	 * deposit against the invoice's unreversed documents of the same type. When the invoice's
	 * porabljeno is above zero, every line is skipped.
	 */
	@Override
	public void StornoServiceDeposit(MarinaProxy marinaProxy, Long idSaldkont, Date date, Long idStoritve, boolean isCreditNote) throws IrmException {
		Saldkont saldkontInvoice = utilsEJB.findEntity(Saldkont.class, idSaldkont);
		BigDecimal porabljeno = saldkontInvoice.getPorabljeno();


		List<RacunData> racunDataItems = em.createNamedQuery("RacunData.getAllByIdSaldkontAndNonNullDeposit", RacunData.class)
				.setParameter("idSaldkont", idSaldkont).getResultList();
		for(RacunData item : racunDataItems) {
			if (Objects.isNull(item.getDepositAmount()) || NumberUtils.isSmallerThanOrEqualTo(item.getDepositAmount(), BigDecimal.ZERO))
				continue;
			if (NumberUtils.isBiggerThan(porabljeno, BigDecimal.ZERO))
				continue;
			MStoritve service = utilsEJB.findEntity(MStoritve.class, item.getIdStoritve());
			if (Objects.isNull(service))
				continue;
			MNnstomar nnstomar = utilsEJB.findEntity(MNnstomar.class, service.getStoritev());
			if (Objects.isNull(nnstomar) || Objects.isNull(nnstomar.getTriggerDeposit()))
				continue;

			// The negative of the line's deposit; the new document starts as a copy of the invoice
			// header with its currency and rate.
			BigDecimal depositAmount = NumberUtils.zeroIfNull(item.getDepositAmount()).negate();
			String vrsta = nnstomar.getTriggerDeposit();
			Saldkont canceledDeposit = new Saldkont(saldkontInvoice);
			canceledDeposit.setDatum(date);
			SKljuciCounter counter = saldkontEJB.getCounterBySaldkontAndDate(marinaProxy, vrsta, date);
			canceledDeposit.setNRacuna(counter.getCounterFormattedValue());
			canceledDeposit.setCounter(counter.getCounter());
			canceledDeposit.setNKnjizbe(counter.getCounterValue());
			// Gross is the amount divided by tecajValute, the payable amount is that result
			// rounded to the currency, and the counter-value keeps the undivided amount: -100 at
			// rate 2 gives -50, -50 and -100.
			canceledDeposit.setZnesek(CommonUtils.divide(depositAmount, canceledDeposit.getTecajValute()));
			canceledDeposit.setZaPlacilo(currencyEJB.roundAmountForCurrency(canceledDeposit.getValutaRn(), CommonUtils.divide(depositAmount, canceledDeposit.getTecajValute())));
			canceledDeposit.setProtivrednost(depositAmount);
			canceledDeposit.setPorabljeno(BigDecimal.ZERO);
			canceledDeposit.setDatumPlacila(date);
			canceledDeposit.setOtvoritev(BigDecimal.ZERO);
			canceledDeposit.setVrstaRacuna(vrsta);
			canceledDeposit.setSdkRnTip(SdkRnTipType.ISSUED.getCode());
			canceledDeposit.setSdkRnPl(SdkRnPlType.PAYMENT.getCode());
			canceledDeposit.setUserKreiranja(marinaProxy.getUser());
			canceledDeposit.setUserSpremembe(marinaProxy.getUser());
			canceledDeposit.setDatumKreiranja(utilsEJB.getCurrentDBDate());
			canceledDeposit.setDatumSpremembe(canceledDeposit.getDatumKreiranja());
			// Starts open and tied to the invoice through transfernr, in the same way as deposits
			// from generateDeposits.
			canceledDeposit.setZaprto("0");
			canceledDeposit.setTransfernr(idSaldkont);
			saldkontEJB.insertSaldkont(marinaProxy, canceledDeposit);

			// The new line copies the original's service, price, tax, discount and dates, stores
			// the negative amount as its depositAmount, and takes zapSt 1 and the new number; it
			// is persisted directly.
			RacunData racunData = new RacunData(null, null, canceledDeposit.getIdSaldkont(), item.getIdStoritve(), 1, canceledDeposit.getNRacuna()
					,item.getNonRefund(), item.getAvtFakt(), item.getRnTekst(), null, null, item.getCenabd(),
					item.getDavStopnja(), item.getKolicina(), item.getNeto(), item.getPopust(), item.getZnDavka()
					, depositAmount, item.getTip(), item.getDatumOd(), item.getDatumDo(), item.getKomentar(), null,
					item.getIdDavek(), null, null, item.getPosSales(), null, null, item.getIdPlovila());
			em.persist(racunData);

			// For a credit note the original line keeps its depositAmount; otherwise it is set to
			// zero, so a later call skips that line instead of cancelling it again.
			if(!isCreditNote) {
				item.setDepositAmount(BigDecimal.ZERO);
				em.merge(item);
			}

			// Each unreversed document linked to the invoice with the same record type is closed
			// against the new one for at most its own remaining amount: with -100 to cancel, a
			// document of 60 closes for -60 and one of 150 for -100. Every one is marked as
			// reversed by the new document, whose stornonr ends up pointing at the last one
			// processed.
			List<Saldkont> saldkontList = em.createNamedQuery("Saldkont.getAllUnreversedByTransfernrAndVrstaRacuna", Saldkont.class)
					.setParameter("transfernr", idSaldkont).setParameter("vrsta", vrsta).getResultList();

			for(Saldkont cancel : saldkontList){
				BigDecimal closeAmount = NumberUtils.isSmallerThan(cancel.getAbsoluteFinalCloseAmount(), NumberUtils.absoluteValue(depositAmount)) ?
						cancel.getFinalCloseAmount().negate() : depositAmount;
				saldkontEJB.closeOneSaldkontWithAnother(marinaProxy, canceledDeposit.getIdSaldkont(), cancel.getIdSaldkont(), closeAmount);
				cancel.setStorno(Saldkont.Storno.INVOICE_REVERSAL.getCode());
				cancel.setStornonr(canceledDeposit.getIdSaldkont());
				canceledDeposit.setStorno(Saldkont.Storno.DOCUMENT_REVERSAL.getCode());
				canceledDeposit.setStornonr(cancel.getIdSaldkont());
				em.merge(cancel);
				em.merge(canceledDeposit);
			}
		}
	}

	/**
	 * Builds the cancel payment from the invoice's common data, clears idDn and the card, and uses
	 * the deposit record type and the negated amount. It fetches the rate for the invoice currency
	 * on the cancel date.
	 */
	private PaymentData getPaymentDataForDepositCancel(Saldkont saldkont,MNnstomar stomar,MStoritve storitev,Date datum,BigDecimal stornoAmount){
		PaymentData cancelData = saldkontEJB.createCommonPaymentDataFromSaldkont(saldkont);
		cancelData.setIdDn(null);
		cancelData.setNcard(null);
		cancelData.setRecordType(stomar.getTriggerDeposit());
		cancelData.setDate(datum);
		cancelData.setPaymentDate(datum);
		cancelData.setWholeAmount(stornoAmount.negate());
		cancelData.setIdStoritve(storitev.getIdStoritve());
		cancelData.setLocation(saldkont.getLokac());
		cancelData.setRegister(saldkont.getBlagajna());
		cancelData.setLocationId(saldkont.getNnlocationId());
		cancelData.setCompanyId(saldkont.getNnFirmaId());
		CurrencyRateData currencyRateData = tecajEJB.getForeignCurrencyRateDataWithoutException(DateUtils.convertDateToLocalDate(cancelData.getDate()), saldkont.getValutaRn());
		cancelData.setCurrenciesAndRatesForInvoiceFromCurrencyRateData(currencyRateData);
		// The single invoice and payment detail entries are copies taken after every field is set,
		// so they carry the same dates, amount and rates.
		cancelData.setInvoiceDataDetails(Arrays.asList(new PaymentData(cancelData)));
		cancelData.setPaymentDataDetails(Arrays.asList(new PaymentData(cancelData)));
		return cancelData;
	}

	/**
	 * Does nothing for a deposit that is not tied to an invoice. For each invoice line that still
	 * holds a positive deposit, subtracts the gross of the first deposit line with the same
	 * service: an invoice deposit of 100 and a deposit line of 40 leave 60. Any further deposit
	 * lines for that service are not used.
	 */
	@Override
	public void reduceInvoiceDepositAmountsOnDepositReversal(MarinaProxy marinaProxy, Saldkont deposit) {
		if(Objects.isNull(deposit.getTransfernr())){
			return;
		}
		List<RacunData> depositDetails = invoiceDataEJB.getRacunDataByIdSaldkont(deposit.getIdSaldkont());
		List<RacunData> invoiceDetails = em.createNamedQuery("RacunData.getAllByIdSaldkontAndNonNullDeposit", RacunData.class)
				.setParameter("idSaldkont", deposit.getTransfernr()).getResultList();

		for(RacunData invoiceDetail : invoiceDetails){
			RacunData depositDetailForSameService =
					depositDetails.stream().filter(rd -> NumberUtils.isEqualTo(rd.getIdStoritve(), invoiceDetail.getIdStoritve())).findFirst()
					.orElse(null);

			if(Objects.nonNull(depositDetailForSameService) && NumberUtils.isBiggerThanZero(invoiceDetail.getDepositAmount())){
				invoiceDetail.setDepositAmount(NumberUtils.subtract(invoiceDetail.getDepositAmount(), depositDetailForSameService.getZnesek()));
				em.merge(invoiceDetail);
			}
		}
	}
}
