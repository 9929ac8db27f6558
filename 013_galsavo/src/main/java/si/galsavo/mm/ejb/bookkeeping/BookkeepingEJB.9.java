package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.MoneyEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.BookkeepingTemplates;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nndrzave;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontKnjizbe;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.Voucher;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.AmountType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class BookkeepingEJB implements BookkeepingEJBLocal {

	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	
	@EJB
	private SettingsEJBLocal settingsEJB;
	
	@EJB
	private MoneyEJBLocal moneyEJB;
	
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	
	@EJB
	private BookkeepingRulesEJBLocal bookRulesEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	/**
	 * Customer context read by the account and condition lookups. A null kupec or foreignType is
	 * treated as a domestic customer.
	 */
	private BookkeepingRules.ConditionType foreignType;
	private Saldkont saldkont;
	private Kupci kupec;
	private Long nnlocationId;
	private static int[] $SWITCH_TABLE$si$irm$mm$enums$AmountType;
	
	private void recordPaymentByTemplate(MarinaProxy marinaProxy, BookkeepingTemplates template, Saldkont saldkont, Exchange exchange, VMoney money) {
		Knjizbe.TipKnjType knjType = Knjizbe.TipKnjType.fromCode(template.getTipKnjType());
		Knjizbe.VrstaKnjType vrstaKnj = Knjizbe.VrstaKnjType.fromCode(template.getVrstaKnjType());
		
		// A template with a blank record condition applies to every customer. Otherwise it applies
		// only when its condition equals the customer's, which counts as DOMESTIC while
		// foreignType is null, so foreign-only templates are skipped for domestic customers and
		// the other way round.
		if(StringUtils.isBlank(template.getRecordCondition()) || template.getRecordCondition().equals(getForeignConditionTemplate())) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, knjType, vrstaKnj, Knjizbe.StranType.fromCode(template.getRecordSide()), 
					getPaymentAccount(template.getAccount(), money.getIdCards(), money.getNvaluta()), getPaymentAmount(saldkont, exchange, money, template.getAmountType()), money);
		}
	}
	
	private void recordPrePaymentByTemplate(MarinaProxy marinaProxy, BookkeepingTemplates template, Saldkont saldkont, Saldkont saldkontAkontacija, SaldkontZap akontacija) {
		Knjizbe.TipKnjType knjType = Knjizbe.TipKnjType.fromCode(template.getTipKnjType());
		Knjizbe.VrstaKnjType vrstaKnj = Knjizbe.VrstaKnjType.fromCode(template.getVrstaKnjType());
		
		// Prepayment closings take the contra account the rules give for the prepayment invoice's
		// type and the closing's own amount. The template's account, amount type and record
		// condition are not used here.
		knjizbaEJB.createRecord(marinaProxy, saldkont, knjType, vrstaKnj, 
				Knjizbe.StranType.fromCode(template.getRecordSide()), 
				bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkontAkontacija.getVrstaRacuna(), getForeignCondition()), akontacija.getZnesek());
	}
	
	private String getPaymentAccount(String account, String idCards, String currencyCode) {
		// A blank account or the literal "AUTO" means the account is resolved from the payment's
		// card and currency; any other value is booked as written.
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
	
	// case labels are the positions given by the AmountType switch table
	private BigDecimal getRecordAmount(Saldkont saldkont, String amountType) {
		AmountType type = AmountType.fromCode(amountType);
		switch ($SWITCH_TABLE$si$irm$mm$enums$AmountType()[type.ordinal()]) {
		case 2:
			return saldkont.getZaPlacilo();
		case 3:
			// Amount still owed after prepayment closings, e.g. 100.00 to pay with closings of
			// 30.00 and 20.00 gives 50.00.
			return NumberUtils.subtract(saldkont.getZaPlacilo(), getPrepaymentsClosingAmount(saldkont.getIdSaldkont()));
		case 8:
			return NumberUtils.zeroIfNull(saldkont.getRounding());
		case 10:
			// The amount to pay must be set here; only rounding is allowed to be null, and then it
			// counts as zero.
			return saldkont.getZaPlacilo().negate();
		case 15:
			return NumberUtils.zeroIfNull(saldkont.getRounding()).negate();
		default:
			return saldkont.getZaPlacilo();
		}
	}
	
	/**
	 * Sums the amounts of every prepayment closing on the invoice, giving zero when there are
	 * none.
	 */
	private BigDecimal getPrepaymentsClosingAmount(Long idSaldkont) {
		BigDecimal amount = BigDecimal.ZERO;
		List<SaldkontZap> prepayments = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByIdSaldkont", SaldkontZap.class).setParameter("idSaldkont", idSaldkont).getResultList();
		for (SaldkontZap zap : prepayments) {
			amount = NumberUtils.sum(amount, zap.getZnesek());
		}
		return amount;
	}
	
	private BigDecimal getDetailAmount(Saldkont saldkont, VRacunData detail, String amountType) {
		AmountType type = AmountType.fromCode(amountType);
		switch ($SWITCH_TABLE$si$irm$mm$enums$AmountType()[type.ordinal()]) {
		case 4:
			return detail.getZnesek();
		case 5:
			return detail.getNeto();
		case 6:
			return detail.getZnDavka();
		case 7:
			// Discount is the price before discount minus net, with missing values taken as zero,
			// e.g. 120.00 - 100.00 = 20.00.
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
	 * Each negated amount type resolves to the same account as its positive counterpart. Null
	 * means no automatic account is derived, which is the result for gross amounts and any
	 * unlisted type.
	 */
	private String getDetailAutoAccount(Saldkont saldkont, VRacunData detail, String amountType) {
		AmountType type = AmountType.fromCode(amountType);
		switch ($SWITCH_TABLE$si$irm$mm$enums$AmountType()[type.ordinal()]) {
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
	
	private BigDecimal getPaymentAmount(Saldkont saldkont, Exchange exchange, VMoney money , String amountType) {
		AmountType type = AmountType.fromCode(amountType);
		switch ($SWITCH_TABLE$si$irm$mm$enums$AmountType()[type.ordinal()]) {
			// These two types book the exchange-wide amount to pay; the others use this money
			// line's home-currency amount.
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
	
	private BigDecimal getKnjizbaAmount(Saldkont saldkont, SaldkontKnjizbe knjizba, String amountType) {
		AmountType type = AmountType.fromCode(amountType);
		switch ($SWITCH_TABLE$si$irm$mm$enums$AmountType()[type.ordinal()]) {
		case 4:
			return knjizba.getZnesek();
		case 11:
			return knjizba.getZnesek().negate();
		default:
			return knjizba.getZnesek();
		}
	}
	
	private List<BookkeepingTemplates> getBookkeepingTemplate(String vrstaRacuna, String condition) {
		return em.createNamedQuery("BookkeepingTemplates.getAllByRecordType", BookkeepingTemplates.class)
				.setParameter("recordType", vrstaRacuna).getResultList();
	}
	
	/**
	 * Bulk JPQL deletes bypass the persistence context, so Knjizbe entities already loaded in it
	 * keep their state until reloaded.
	 */
	private void deleteRecords(Long idSaldkont, Long idmaster) {
		em.createNamedQuery("Knjizbe.deleteKnjizbeForIdmaster")
		.setParameter("idsaldkont", idSaldkont)
		.setParameter("idmaster", idmaster)
		.executeUpdate();
	}
	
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
	 * Fails when no records were created or when their debit and credit totals differ after
	 * rounding.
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
	 * Null and zero amounts are skipped. Each side is rounded to home-currency precision line by
	 * line and again as a total, so balance is judged on rounded values, not raw sums.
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
		
		// An empty or missing record set never counts as balanced.
		if(Utils.isNullOrEmpty(knjizbe)){
			return false;
		}
		
		return areRecordsBalanced(knjizbe);
	}
	
	private String getAccountByType(Long nnlocationId, AccountType type) {
		return getAccountByType(nnlocationId, type, null);
	}
	
	/**
	 * Rules that also match the invoice type win; after that, rules by account type alone apply.
	 * At each step a foreign customer's country kind is tried before the generic foreign
	 * condition.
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
	 * Only "T" marks a foreign customer; a missing customer, a null flag or any other value counts
	 * as domestic.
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
	 * Returns null when the customer, its country or the country's kind is missing, so callers
	 * fall back to the generic foreign condition.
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
	 * Null for domestic customers, so rule lookups run without a condition.
	 */
	private String getForeignCondition() {
		return Objects.isNull(foreignType) ? null : foreignType.getCode();
	}
	
	/**
	 * Unlike getForeignCondition, domestic yields the DOMESTIC code, since templates are matched
	 * against an explicit condition.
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
	 * Invoices that already carry an export number cannot be booked again.
	 */
	@Override
	public void checkSaldkontCanBeRecorded(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException {
		if(Objects.isNull(saldkont)) {
			throw new CheckException("Internal error: checkSaldkontCanBeRecorded saldkont record is null!");
		}
		checkDateCanBeRecorded(marinaProxy, saldkont.getDatum());
		
		if(Objects.nonNull(saldkont.getrExportNr())) {
			throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER") + " saldkont " + saldkont.getIdSaldkont());
		}
	}
	
	private void checkExchangeCanBeRecorded(MarinaProxy marinaProxy, Exchange exchange) throws CheckException {
		checkDateCanBeRecorded(marinaProxy, exchange.getDatum());
		
		// When transferred records are excluded, any record of this exchange that has already been
		// exported blocks re-recording.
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
	
	private void checkVoucherCanBeRecorded(MarinaProxy marinaProxy, Voucher voucher, LocalDate date, Knjizbe.TipKnjType type) throws CheckException {
		LocalDate checkDate = date;
		// With no date given, the voucher's main date is the one checked.
		if(Objects.isNull(checkDate)) {
			checkDate = voucher.getMainDate();
		}
		checkDateCanBeRecorded(marinaProxy, DateUtils.convertLocalDateToDate(checkDate));
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BOOKKEEPING_EXCLUDE_TRANSFERED)) {
			List<Knjizbe> voucherKnjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForVoucher", Knjizbe.class)
					.setParameter("idvoucher", voucher.getIdVoucher())
					.getResultList();
			
			// Only exported records of the same booking type block the voucher; exported records
			// of other types do not.
			for (Knjizbe knjizba : voucherKnjizbe) {
				if(knjizba.getTipknj().equals(type.getCode()) && Objects.nonNull(knjizba.getrExportNr())) {
					throw new CheckException(marinaProxy.getTranslation("INVOICE_WAS_ALLREADY_EXPORTED_TO_GENERAL_LEDGER") + " voucher " + voucher.getIdVoucher());
				}
			}
		}
	}
	
	/**
	 * True only when the books year is finished and the tax period is concluded on the given date.
	 */
	private boolean checkDateCanBeRecorded(MarinaProxy marinaProxy, Date date) {
		if(knjizbaEJB.isBooksYearFinishedOnDate(date) &&
				knjizbaEJB.isTaxPeriodConcludedOnDate(date)){
			return true;
		}
		return false;
	}
	
	private boolean checkIfDateCanBeRecorded(MarinaProxy marinaProxy, Date date) {
		return checkDateCanBeRecorded(marinaProxy, date); 
	}
}
