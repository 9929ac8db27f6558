package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.ceniki.TaxEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.MStoritveDavek;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SObracunDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.AccountType;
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
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private BookkeepingRulesEJBLocal bookRulesEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private TaxEJBLocal taxEJB;
	
	private Long nnlocationId;
	private boolean checkRecords = true;
	/**
	 * Running totals of posted amounts for the invoice. recordInvoiceRoundings posts their
	 * difference.
	 */
	private BigDecimal debit = BigDecimal.ZERO;
	private BigDecimal credit = BigDecimal.ZERO;
	private static int[] $SWITCH_TABLE$si$irm$mm$entities$Nknjizba$NknjizbaType;

	private void recordInvoice(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException {
		Logger.log("recordInvoice " + saldkont.getNRacuna() + ";" + saldkont.getIdSaldkont());
		Knjizbe.TipKnjType type = getTipKnjTypeFromVrstaRacuna(saldkont);
		List<VRacunData> details = invoiceDataEJB.getVRacunDataByIdSaldkont(saldkont.getIdSaldkont());
		// amount of the details that are excluded from the general ledger
		BigDecimal noPostingAmount = NumberUtils.zeroIfNull(details.stream()
				.filter(d -> StringUtils.emptyIfNull(d.getNnstomarNoGlPosting()).equals(YesNoKey.YES.engVal()))
				.map(VRacunData::getZnesek).reduce(BigDecimal.ZERO, BigDecimal::add));
		noPostingAmount = currencyEJB.roundAmountForHomeCurrency(noPostingAmount);
		// Only details not excluded from the ledger are debited. For example, 122.00 to pay with
		// 22.00 excluded gives 100.00.
		BigDecimal bookkeepingAmount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.subtract(saldkont.getZaPlacilo(), noPostingAmount));
		long countNoPostingItems = details.stream()
				.filter(d -> StringUtils.emptyIfNull(d.getNnstomarNoGlPosting()).equals(YesNoKey.YES.engVal())).count();
		long recordingItems = details.size() - countNoPostingItems;
		// This holds when the detail list is empty or every detail is excluded; no records are
		// created then.
		if(NumberUtils.isEmptyOrZero(recordingItems)) {
			checkRecords = NumberUtils.isEmptyOrZero(recordingItems);
			return;
		}
		// The buyer profit center is checked before any record is written, so a CheckException
		// leaves nothing posted.
		bookRulesEJB.checkSaldkontProfitCenter(saldkont, nnlocationId, AccountType.BUYER, null, getForeignCondition());
		if(!NumberUtils.isEmptyOrZero(bookkeepingAmount)) {
			if(isInvoiceCustomerRecord(saldkont)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.CUSTOMER, Knjizbe.StranType.DEBIT, 
						getAccountByType(nnlocationId, AccountType.BUYER, saldkont.getVrstaRacuna()), bookkeepingAmount);
			}
			// The debit total is raised even when no customer record was written, so the rounding
			// difference still sees the amount.
			addDebit(bookkeepingAmount);
		} else {
			// zero total: positive and negative details are posted separately
			BigDecimal positiveAmount = NumberUtils.zeroIfNull(details.stream()
					.filter(d -> !StringUtils.emptyIfNull(d.getNnstomarNoGlPosting()).equals(YesNoKey.YES.engVal()))
					.filter(d -> NumberUtils.isBiggerThanZero(d.getZnesek())).map(VRacunData::getZnesek)
					.reduce(BigDecimal.ZERO, BigDecimal::add));
			// Both the positive and the negative sums are posted on the debit side, the negative
			// one with its sign.
			if(isInvoiceCustomerRecord(saldkont) && !NumberUtils.isEmptyOrZero(positiveAmount)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.CUSTOMER, Knjizbe.StranType.DEBIT, 
						getAccountByType(nnlocationId, AccountType.BUYER, saldkont.getVrstaRacuna()), positiveAmount);
			}
			BigDecimal negativeAmount = NumberUtils.zeroIfNull(details.stream()
					.filter(d -> !StringUtils.emptyIfNull(d.getNnstomarNoGlPosting()).equals(YesNoKey.YES.engVal()))
					.filter(d -> NumberUtils.isSmallerThanZero(d.getZnesek())).map(VRacunData::getZnesek)
					.reduce(BigDecimal.ZERO, BigDecimal::add));
			if(isInvoiceCustomerRecord(saldkont) && !NumberUtils.isEmptyOrZero(negativeAmount)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.CUSTOMER, Knjizbe.StranType.DEBIT, 
						getAccountByType(nnlocationId, AccountType.BUYER, saldkont.getVrstaRacuna()), negativeAmount);
			}
		}
		// Excluded details get no tax or income records.
		for(VRacunData detail : details) {
			if(YesNoKey.isEngYes(detail.getNnstomarNoGlPosting())) {
				continue;
			}
			// Each detail's tax profit center is checked before that detail's records are written.
			bookRulesEJB.checkSaldkontProfitCenter(saldkont, nnlocationId, AccountType.TAX, 
					getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null);
			recordInvoiceDetailTaxes(marinaProxy, saldkont, detail);
			recordInvoiceDetailIncome(marinaProxy, saldkont, detail);
		}
		recordAditionalInvoiceRecords(marinaProxy, saldkont);
	}
	
	private void recordInvoiceDetailTaxes(MarinaProxy marinaProxy, Saldkont saldkont, VRacunData detail) {
		Knjizbe.TipKnjType type = getTipKnjTypeFromVrstaRacuna(saldkont);
		// A detail with no tax amount gets no tax records. A detail with neither an idObracun nor
		// an idStoritve gets none either.
		if(NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
			return;
		}
		BigDecimal znDavka = detail.getZnDavka();
		if(Objects.nonNull(detail.getIdObracun())) {
			List<SObracunDavek> amountTaxes = em.createNamedQuery("SObracunDavek.getAllByIdObracun", SObracunDavek.class)
					.setParameter("idObracun", detail.getIdObracun()).getResultList();
			if(Utils.isNotNullOrEmpty(amountTaxes)) {
				// fixed amount taxes first, the rest of the tax is split by rate
				for(SObracunDavek amountTax : amountTaxes) {
					// A null kind is read as an empty code.
					SDavek.TaxType taxType = SDavek.TaxType.fromCode(StringUtils.emptyIfNull(amountTax.getVrsta()));
					// Fixed-amount taxes are posted at their own amount and taken off znDavka, so
					// the rate split below covers only the rest. For example, 30.00 of tax with a
					// fixed 5.00 leaves 25.00 to split.
					if(taxType.isAmount()) {
						BigDecimal taxAmount = amountTax.getZnesekDavka();
						knjizbaEJB.createRecord(marinaProxy, saldkont, 
								type, Knjizbe.VrstaKnjType.TAX, Knjizbe.StranType.CREDIT, 
								bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, StringUtils.getStringFromLong(amountTax.getIdDavek()), null), 
								taxAmount, detail);
						addCredit(taxAmount);
						znDavka = NumberUtils.subtract(znDavka, taxAmount);
					}
				}
				for(SObracunDavek normalTax : amountTaxes) {
					SDavek.TaxType taxType = SDavek.TaxType.fromCode(StringUtils.emptyIfNull(normalTax.getVrsta()));
					if(!taxType.isAmount()) {
						// Rate-based taxes share the remaining tax in proportion to their rate
						// against the detail rate. For example, a remainder of 22.00 at detail
						// rate 22 with rates 9.5 and 12.5 gives 9.50 and 12.50.
						BigDecimal taxAmount = NumberUtils.multiply(znDavka, NumberUtils.divide(normalTax.getStopnja(), detail.getDavStopnja()));
						knjizbaEJB.createRecord(marinaProxy, saldkont, 
								type, Knjizbe.VrstaKnjType.TAX, Knjizbe.StranType.CREDIT, 
								bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, getTaxId(normalTax.getIdDavek(), normalTax.getStopnja()), null), 
								taxAmount, detail);
						addCredit(taxAmount);
					}
				}
			} else {
				knjizbaEJB.createRecord(marinaProxy, saldkont, 
						type, Knjizbe.VrstaKnjType.TAX, Knjizbe.StranType.CREDIT, 
						bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null), 
						znDavka, detail);
				addCredit(znDavka);
			}
		}
		if(Objects.nonNull(detail.getIdStoritve())) {
			List<MStoritveDavek> detailTaxes = em.createNamedQuery("MStoritveDavek.getAllByIdStoritve", MStoritveDavek.class)
		    		.setParameter("idStoritve", detail.getIdStoritve()).getResultList();
			if (Utils.isNotNullOrEmpty(detailTaxes)) {
				for (MStoritveDavek normalTax : detailTaxes) {
					// This uses znDavka as it stands after any fixed-amount taxes were taken off
					// above.
					BigDecimal taxAmount = NumberUtils.multiply(znDavka, NumberUtils.divide(normalTax.getStopnja(), detail.getDavStopnja()));
					knjizbaEJB.createRecord(marinaProxy, saldkont, 
							type, Knjizbe.VrstaKnjType.TAX, Knjizbe.StranType.CREDIT, 
							bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, getTaxId(normalTax.getIdDavek(), normalTax.getStopnja()), null), 
							taxAmount, detail);
					addCredit(taxAmount);
				}
			} else {
				knjizbaEJB.createRecord(marinaProxy, saldkont, 
						type, Knjizbe.VrstaKnjType.TAX, Knjizbe.StranType.CREDIT, 
						bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null), 
						znDavka, detail);
				addCredit(znDavka);
			}
		}
	}
	
	private void recordInvoiceDetailIncome(MarinaProxy marinaProxy, Saldkont saldkont, VRacunData detail) {
		String incomeAccount = null;
		Knjizbe.TipKnjType type = getTipKnjTypeFromVrstaRacuna(saldkont);
		BigDecimal znesek = detail.getNeto();
		BigDecimal znPopust = BigDecimal.ZERO;
		if(Objects.nonNull(detail.getPopust()) && !detail.getPopust().equals(BigDecimal.ZERO) 
				&& !NumberUtils.isEqualToZero(NumberUtils.subtract(detail.getCenabd(), detail.getNeto()))) {
			String discountAccount = getDiscountAccount(saldkont, detail);
			if(StringUtils.isNotBlank(discountAccount) && !discountAccount.equals(incomeAccount)) {
				// discount is posted apart, so income is posted at the price before discount
				znPopust = NumberUtils.subtract(detail.getCenabd(), detail.getNeto()).negate();
				znesek = detail.getCenabd();
			}
		}
		// When checkDeferrals returns true, the income record here is skipped. checkDeferrals is
		// given the price before discount when the discount is posted apart.
		if(!checkDeferrals(marinaProxy, saldkont, detail, type, null, znesek)) {
			if(isSubleaseService(detail)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.NETO, 
						Knjizbe.StranType.CREDIT, getSubleaseServiceAccount(detail), detail.getNeto());
				addCredit(detail.getNeto());
			} else {
				incomeAccount = getIncomeAccount(saldkont, detail);
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.NETO, 
						Knjizbe.StranType.CREDIT, incomeAccount, detail.getNeto(), detail);
				addCredit(detail.getNeto());
			}
		}
		if(Objects.nonNull(detail.getPopust()) && !detail.getPopust().equals(BigDecimal.ZERO) 
				&& !NumberUtils.isEqualToZero(znPopust)) {
			if(Objects.isNull(incomeAccount)) {
				incomeAccount = getIncomeAccount(saldkont, detail);
			}
			String discountAccount = getDiscountAccount(saldkont, detail);
			// The discount is split out only when the discount account is set, differs from the
			// income account, and is not taken by deferrals.
			if(StringUtils.isNotBlank(discountAccount) && !discountAccount.equals(incomeAccount) 
					&& !checkDeferrals(marinaProxy, saldkont, detail, type, discountAccount, znPopust)) {
				// These two records add up to zero, so the credit total stays at the net amount.
				// The income account gets znPopust and the discount account gets its negation.
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.NETO, 
						Knjizbe.StranType.CREDIT, incomeAccount, znPopust);
				addCredit(znPopust);
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.DISCOUNT, 
						Knjizbe.StranType.CREDIT, discountAccount, znPopust.negate());
				addCredit(znPopust.negate());
			}
		}
	}
	
	/**
	 * Roundings come after all detail records, so the difference covers every tax and income
	 * posting made for this invoice.
	 */
	private void recordAditionalInvoiceRecords(MarinaProxy marinaProxy, Saldkont saldkont) throws CheckException {
		Knjizbe.TipKnjType type = getTipKnjTypeFromVrstaRacuna(saldkont);
		recordInvoiceRoundings(marinaProxy, saldkont, type);
		recordSubleaseProvision(marinaProxy, saldkont);
		List<SaldkontZap> closings = getClosingsForInvoice(saldkont.getIdSaldkont());
		if(Utils.isNotNullOrEmpty(closings)) {
			for(SaldkontZap closing : closings) {
				if(Objects.nonNull(closing.getIdPlSaldkont())) {
					Saldkont payment = utilsEJB.findEntity(Saldkont.class, closing.getIdPlSaldkont());
					// advance payments made on or before the invoice date
					if(Objects.nonNull(payment) 
							&& (DateUtils.convertDateToLocalDate(payment.getDatum()).isBefore(DateUtils.convertDateToLocalDate(saldkont.getDatum())) 
									|| DateUtils.convertDateToLocalDate(payment.getDatum()).isEqual(DateUtils.convertDateToLocalDate(saldkont.getDatum()))) 
							&& payment.isAdvancePaymentOrTransferTransaction() 
							&& !saldkont.isAdvancePaymentOrTransferTransaction()) {
						recordAdvancePaymentClosing(marinaProxy, payment, closing, saldkont);
					}
				}
			}
		}
	}
	
	/**
	 * Register invoices and income transfers skip the customer record when the setting is on.
	 * Other types always get one.
	 */
	private boolean isInvoiceCustomerRecord(Saldkont saldkont) {
		if(saldkont.getRecordType().isRegisterInvoiceOrIncomeTransfer()) {
			return !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CASH_INVOICE_NO_CUSTOMER_RECORD);
		}
		return true;
	}
	
	private void recordInvoiceRoundings(MarinaProxy marinaProxy, Saldkont saldkont, Knjizbe.TipKnjType type) {
		BigDecimal rounding = Objects.nonNull(saldkont.getRounding()) 
				? currencyEJB.roundAmountForHomeCurrency(saldkont.getRounding()) : BigDecimal.ZERO;
		// Amounts are rounded to the home currency and only posted from 0.01 up. The debit and
		// credit go to the running totals in pairs, so they leave the difference below unchanged.
		if(NumberUtils.isNotEmptyOrZero(rounding) && NumberUtils.isBiggerThanOrEqualTo(rounding.abs(), new BigDecimal("0.01"))) {
			String account = getAccountByType(nnlocationId, AccountType.BUYER);
			knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.ROUNDING, Knjizbe.StranType.DEBIT, account, rounding);
			addDebit(rounding);
			account = bookRulesEJB.getAccountByType(nnlocationId, AccountType.ROUNDING, null);
			knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.ROUNDING, Knjizbe.StranType.CREDIT, account, rounding);
			addCredit(rounding);
		}
		// remaining difference between debit and credit goes to the rounding account
		BigDecimal difference = NumberUtils.subtract(currencyEJB.roundAmountForHomeCurrency(debit), 
				currencyEJB.roundAmountForHomeCurrency(credit));
		// A positive difference means debit exceeds credit, so the rounding account is credited.
		// For example, debit 100.01 and credit 100.00 give a 0.01 credit. A negative difference is
		// debited with its sign removed.
		if(NumberUtils.isNotEmptyOrZero(difference) && NumberUtils.isBiggerThanOrEqualTo(difference.abs(), new BigDecimal("0.01"))) {
			String account = bookRulesEJB.getAccountByType(nnlocationId, AccountType.ROUNDING, null);
			if(NumberUtils.isBiggerThanZero(difference)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.ROUNDING, Knjizbe.StranType.CREDIT, account, difference);
			} else {
				knjizbaEJB.createRecord(marinaProxy, saldkont, type, Knjizbe.VrstaKnjType.ROUNDING, Knjizbe.StranType.DEBIT, account, difference.negate());
			}
		}
	}
	
	private List<SaldkontZap> getClosingsForInvoice(Long idSaldkont) {
		List<SaldkontZap> closings = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
	    		.setParameter("idSaldkont", idSaldkont).getResultList();
		return closings;
	}
	
	private Knjizbe.TipKnjType getTipKnjTypeFromVrstaRacuna(Saldkont saldkont) {
		// A credit note that refers to a cancelled document takes its type from that document. A
		// missing document gives CREDIT_NOTE.
		if(!Objects.isNull(saldkont) 
				&& (saldkont.getRecordType().isRecordCredit() || saldkont.getRecordType().isRecordCreditCatering()) 
				&& Objects.nonNull(saldkont.getStornonr())) {
			Saldkont storno = utilsEJB.findEntity(Saldkont.class, saldkont.getStornonr());
			if(Objects.isNull(storno)) {
				return Knjizbe.TipKnjType.CREDIT_NOTE;
			}
			// credit note type follows the type of the cancelled document
			switch ($SWITCH_TABLE$si$irm$mm$entities$Nknjizba$NknjizbaType()[storno.getRecordType().ordinal()]) {
				case 2:
					return Knjizbe.TipKnjType.CREDIT_NOTE;
				case 3:
				case 4:
					return Knjizbe.TipKnjType.CREDIT_NOTE_GOS;
				case 8:
					return Knjizbe.TipKnjType.CREDIT_NOTE;
				case 9:
					return Knjizbe.TipKnjType.CREDIT_NOTE_GOS;
				// Record types not listed above map to a cash invoice.
				default:
					return Knjizbe.TipKnjType.CASH_INVOICE;
			} 
		}
		if (saldkont.getRecordType().isInvoiceByPost()) {
			return Knjizbe.TipKnjType.INVOICE;
		} else if (saldkont.getRecordType().isRegisterInvoice()) {
			return Knjizbe.TipKnjType.CASH_INVOICE;
		} else if (saldkont.getRecordType().isInvoiceCreditCards()) {
			return Knjizbe.TipKnjType.INVOICE_KOS;
		} else if (saldkont.getRecordType().isInvoiceFb()) {
			return Knjizbe.TipKnjType.INVOICE_GOS;
		} else if (saldkont.getRecordType().isRecordCredit()) {
			return Knjizbe.TipKnjType.CREDIT_NOTE;
		} else if (saldkont.getRecordType().isRecordCreditCatering()) {
			return Knjizbe.TipKnjType.CREDIT_NOTE_GOS;
		}  else if (saldkont.getRecordType().isCreditNoteCards()) {
			return Knjizbe.TipKnjType.CREDIT_NOTE_GOS;
		}
		// Types not matched above are booked as plain invoices.
		return Knjizbe.TipKnjType.INVOICE;
	}
	
	/**
	 * The id is looked up by rate when none is given. The result is null when neither the id nor a
	 * matching rate is found.
	 */
	private String getTaxId(Long idDavek, BigDecimal stopnja) {
		String id = null;
		if(Objects.nonNull(idDavek)) {
			id = StringUtils.getStringFromLong(idDavek);
		} else {
			idDavek = taxEJB.getTaxIdByStopnja(stopnja);
			if(Objects.nonNull(idDavek)) {
				id = StringUtils.getStringFromLong(idDavek);
			}
		}
		return id;
	}
	
	/**
	 * The rule-derived profit center is cleared and the invoice data reloaded before the buyer
	 * account lookup. A failure there is only printed, and the lookup still runs.
	 */
	@Override
	public String getCustomerAccount(Saldkont saldkont) {
		if(Objects.nonNull(saldkont)) {
			saldkont.setProfitCenterFromRules(null);
			try {
				initSaldkont(saldkont.getIdSaldkont(), saldkont);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		String account = getAccountByType(nnlocationId, AccountType.BUYER, saldkont.getVrstaRacuna());
		return account;
	}
	
}
