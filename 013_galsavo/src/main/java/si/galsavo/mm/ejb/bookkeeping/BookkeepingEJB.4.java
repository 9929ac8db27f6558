package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe.StranType;
import si.galsavo.mm.entities.Knjizbe.TipKnjType;
import si.galsavo.mm.entities.Knjizbe.VrstaKnjType;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.Voucher;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Writes the journal lines for payment documents through knjizbaEJB.createRecord. Each call gives
 * the type, kind, side, account and amount of one line.
 */
@Stateless
@LocalBean
public class BookkeepingEJB implements BookkeepingEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private BookkeepingRulesEJBLocal bookRulesEJB;

	/**
	 * Passed as the location to every account rule lookup in this bean.
	 */
	private Long nnlocationId;

	private String getPaymentAccount(String idCards, String currencyCode) {
		String paymentAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, idCards, null);
		// Falls back to the home or foreign currency account, then to the default payment account
		if(Objects.isNull(paymentAccount)) {
			// A null currency code never equals the home currency, so it takes the "GOT" rule.
			if(settingsEJB.getHomeCurrency(false).equals(currencyCode)) {
				paymentAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, "GOD", null);
			} else {
				paymentAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, "GOT", null);
			}
		}
		if(Objects.isNull(paymentAccount)) {
			paymentAccount = bookRulesEJB.getAccountByType(nnlocationId,AccountType.PAYMENT, null);
		}
		return paymentAccount;
	}

	private void recordPaymentVir(MarinaProxy marinaProxy, Saldkont saldkont) {
		TipKnjType type = TipKnjType.ACCOUNT_TRANSFER;
		// Repayments are booked as returns and every other document as an account transfer. Both
		// lines below use the same type.
		if(saldkont.getRecordType() == Nknjizba.NknjizbaType.REPAYMENT) {
			type = TipKnjType.RETURN;
		}
		Logger.log("recordPaymentVir "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		// When the document has no invoice id, the first lookup repeats the second with the same
		// arguments.
		String idRacuna = (Objects.isNull(saldkont.getIdRacuna())) ? null : saldkont.getIdRacuna().toString();
		String account = bookRulesEJB.getAccountFromAllConditions(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.TRANSFER.getCode(), null, idRacuna, true);
		if(StringUtils.isBlank(account)) {
			account = bookRulesEJB.getAccountFromAllConditions(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.TRANSFER.getCode(), null, null, true);
		}
		if(StringUtils.isBlank(account)) {
			account = bookRulesEJB.getContraAccountByTypeAndData(nnlocationId,AccountType.RECORD, Nknjizba.NknjizbaType.TRANSFER.getCode(), null);
		}
		// The buyer credit and the debit to the resolved account carry the same zaPlacilo, so the
		// pair balances.
		knjizbaEJB.createRecord(marinaProxy, saldkont, type, VrstaKnjType.CUSTOMER, StranType.CREDIT,
				getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo());
		knjizbaEJB.createRecord(marinaProxy, saldkont, type, VrstaKnjType.PAYMENT, StranType.DEBIT,
				account, saldkont.getZaPlacilo());
	}

	/**
	 * Same pattern as recordPaymentVir, but the account rules are keyed by the document's
	 * vrstaRacuna and the type is always ACCOUNT_TRANSFER.
	 */
	private void recordPaymentVi5(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordPaymentVi5 "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_TRANSFER, VrstaKnjType.CUSTOMER, StranType.CREDIT,
				getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo());
		String idRacuna = (Objects.isNull(saldkont.getIdRacuna())) ? null : saldkont.getIdRacuna().toString();
		String account = bookRulesEJB.getAccountFromAllConditions(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), null, idRacuna, true);
		if(StringUtils.isBlank(account)) {
			account = bookRulesEJB.getAccountFromAllConditions(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), null, null, true);
		}
		if(StringUtils.isBlank(account)) {
			account = bookRulesEJB.getContraAccountByTypeAndData(nnlocationId,AccountType.RECORD, saldkont.getVrstaRacuna(), null);
		}
		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_TRANSFER, VrstaKnjType.PAYMENT, StranType.DEBIT,
				account, saldkont.getZaPlacilo());
	}

	/**
	 * The customer credit is the sum of all money rows, voucher rows included, and is written
	 * before the per-row debits. Example: cash 60 and a voucher 40 give one credit of 100 and
	 * debits of 60 and 40. With no money rows the credit is zero. Prepayment closings add further
	 * debits that are not counted in that sum.
	 */
	private void recordPaymentRac(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordPaymentRac "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		BigDecimal paymentAmount = BigDecimal.ZERO;
		List<VMoney> moneyList = getVMoneyList(saldkont.getIdExchange());
		if(Utils.isNotNullOrEmpty(moneyList)) {
			for(VMoney money : moneyList) {
				paymentAmount = NumberUtils.sum(paymentAmount, money.getZnesekSit());
			}
		}
		if(isInvoiceCustomerRecord(saldkont)) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.CASH_REGISTER, VrstaKnjType.CUSTOMER, StranType.CREDIT,
					getAccountByType(nnlocationId,AccountType.BUYER, saldkont.getVrstaRacuna()), paymentAmount);
		}
		if(Utils.isNotNullOrEmpty(moneyList)) {
			for(VMoney money : moneyList) {
				if(Objects.nonNull(money.getIdVoucher())) {
					Voucher voucher = utilsEJB.findEntity(Voucher.class, money.getIdVoucher());
					recordVoucherClosing(marinaProxy, saldkont, voucher, TipKnjType.CASH_REGISTER,
							bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, money.getIdCards(), null), money.getZnesekSit(), money);
					// Keeps a voucher row from also being booked as an ordinary payment. Its
					// account comes from the card rule alone, without the fallbacks of
					// getPaymentAccount.
					continue;
				}
				String paymentAccount = getPaymentAccount(money.getIdCards(), money.getNvaluta());
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.CASH_REGISTER, VrstaKnjType.PAYMENT, StranType.DEBIT,
						paymentAccount, money.getZnesekSit(), money);
			}
		}
		List<SaldkontZap> akontacije = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByIdSaldkont", SaldkontZap.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		// Rows with no paying document, or whose document is not found, are skipped.
		for(SaldkontZap akontacija : akontacije) {
			if(Objects.nonNull(akontacija.getIdPlSaldkont())) {
				Saldkont saldkontAkontacija = utilsEJB.findEntity(Saldkont.class, akontacija.getIdPlSaldkont());
				if(Objects.nonNull(saldkontAkontacija)) {
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.CASH_REGISTER, VrstaKnjType.PAYMENT, StranType.DEBIT,
							bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), akontacija.getZnesek());
				}
			}
		}
	}

	/**
	 * Books a prepayment in this order: an optional LAV debit, then per detail row a net credit
	 * and tax lines. After that come a debit per money row, an optional zero-sum buyer pair, and
	 * closings of earlier invoices.
	 */
	private void recordPaymentAko(MarinaProxy marinaProxy, Saldkont saldkont)  throws CheckException {
		Logger.log("recordPaymentAko "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_FOR_LAV)) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.PREPAYMENT, StranType.DEBIT,
					bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), getForeignCondition()), saldkont.getZaPlacilo());
		}
		List<VRacunData> details = getRacunDataList(saldkont.getIdSaldkont());
		if(Utils.isNotNullOrEmpty(details)) {
			for(VRacunData detail : details) {
				// Under PREPAYMENT_RECORD_BRUTO every detail row is credited with the document's
				// whole zaPlacilo instead of the row's neto.
				BigDecimal prepaymentAmount = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENT_RECORD_BRUTO) ? saldkont.getZaPlacilo() : detail.getNeto();
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.NETO, StranType.CREDIT,
						bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), getForeignCondition()), prepaymentAmount);
				if(!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					String idDavek = getTaxId(detail.getIdDavek(), detail.getDavStopnja());
					// The advance tax account is tried first, falling back to the ordinary tax
					// account for the same tax id.
					String taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX_ADV, idDavek, getForeignCondition());
					if(Objects.isNull(taxAccount)) {
						taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, idDavek, getForeignCondition());
					}
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.TAX, StranType.CREDIT,
							taxAccount, detail.getZnDavka());
				}
				String transitTaxAccount = bookRulesEJB.getAccountByType(nnlocationId, AccountType.TAX_TRANSIT, null);
				// The transit debit mirrors the tax credit only when a transit account is
				// configured. Without one, the tax credit stands alone.
				if(Objects.nonNull(transitTaxAccount) && !NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.TAX, StranType.DEBIT,
							transitTaxAccount, detail.getZnDavka());
				}
			}
		}
		List<VMoney> moneyList = getVMoneyList(saldkont.getIdExchange());
		if(Utils.isNotNullOrEmpty(moneyList)) {
			for(VMoney money : moneyList) {
				String paymentAccount = getPaymentAccount(money.getIdCards(), money.getNvaluta());
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.PAYMENT, StranType.DEBIT,
						paymentAccount, money.getZnesekSit(), money);
				// This credit is written once per money row, each time with the document's full
				// zaPlacilo.
				if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_FOR_LAV)) {
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.PREPAYMENT, StranType.CREDIT,
							bookRulesEJB.getAccountByType(nnlocationId, AccountType.PREPAYMENT1, getForeignCondition()), saldkont.getZaPlacilo());
				}
			}
		}
		// Debit and credit of the same amount on the buyer account, so its balance is unchanged
		// while both movements are recorded.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_ON_CUSTOMERS_ACCOUNT)) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.CUSTOMER, StranType.DEBIT,
					getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo());
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.CUSTOMER, StranType.CREDIT,
					getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo());
		}
		// Only invoices dated strictly before this payment get a closing posting. Dates are
		// compared by calendar day, so time of day is ignored and a same-day invoice gets none
		// here. The invoice must also be a post, register or credit note transaction.
		List<SaldkontZap> closings = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
				.setParameter("idPlSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		if(Utils.isNotNullOrEmpty(closings)) {
			for(SaldkontZap closing : closings) {
				if(Objects.nonNull(closing.getIdSaldkont())) {
					Saldkont invoice = utilsEJB.findEntity(Saldkont.class, closing.getIdSaldkont());
					if(Objects.nonNull(invoice) && DateUtils.convertDateToLocalDate(invoice.getDatum())
							.isBefore(DateUtils.convertDateToLocalDate(saldkont.getDatum()))
							&& invoice.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
						recordAdvancePaymentClosing(marinaProxy, saldkont, closing, invoice);
					}
				}
			}
		}
	}

	/**
	 * Books a prepayment settled by account transfer. It mirrors recordPaymentAko, but the payment
	 * side comes from the resolved transfer account instead of money rows.
	 */
	private void recordPaymentAkf(MarinaProxy marinaProxy, Saldkont saldkont)  throws CheckException {
		Logger.log("recordPaymentAkf "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_FOR_LAV)) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.PREPAYMENT, StranType.DEBIT,
					bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getZaPlacilo());
		}
		List<VRacunData> details = getRacunDataList(saldkont.getIdSaldkont());
		if(Utils.isNotNullOrEmpty(details)) {
			for(VRacunData detail : details) {
				BigDecimal prepaymentAmount = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENT_RECORD_BRUTO) ? saldkont.getZaPlacilo() : detail.getNeto();
				// The amount falls back from neto (or zaPlacilo under PREPAYMENT_RECORD_BRUTO) to
				// cenabd, then to znesek. Example: neto 0, cenabd 0 and znesek 50 books 50.
				if(NumberUtils.isEmptyOrZero(prepaymentAmount)) {
					prepaymentAmount = detail.getCenabd();
				}
				if(NumberUtils.isEmptyOrZero(prepaymentAmount)) {
					prepaymentAmount = detail.getZnesek();
				}
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.NETO, StranType.CREDIT,
						bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), prepaymentAmount);
				if(!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					String idDavek = getTaxId(detail.getIdDavek(), detail.getDavStopnja());
					String taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX_ADV, idDavek, getForeignCondition());
					if(Objects.isNull(taxAccount)) {
						taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, idDavek, getForeignCondition());
					}
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.TAX, StranType.CREDIT,
							taxAccount, detail.getZnDavka());
				}
				String transitTaxAccount = bookRulesEJB.getAccountByType(nnlocationId, AccountType.TAX_TRANSIT, null);
				if(Objects.nonNull(transitTaxAccount) && !NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.TAX, StranType.DEBIT,
							transitTaxAccount, detail.getZnDavka());
				}
			}
		}
		// Lookup order: by invoice id without the foreign condition, then with the foreign
		// condition and no invoice id, then a plain typed lookup. Unlike the transfer lookups, the
		// last flag here is false.
		String idRacuna = (Objects.isNull(saldkont.getIdRacuna())) ? null : saldkont.getIdRacuna().toString();
		String account = bookRulesEJB.getAccountFromAllConditions(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode(), null, idRacuna, false);
		if(StringUtils.isBlank(account)) {
			account = bookRulesEJB.getAccountFromAllConditions(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode(), getForeignCondition(), null, false);
		}
		if(StringUtils.isBlank(account)) {
			account = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode(), getForeignCondition());
		}
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_ON_CUSTOMERS_ACCOUNT)) {
			String customersAccount = getAccountByType(nnlocationId,AccountType.BUYER);
			// The customer pair is skipped when the resolved transfer account is the buyer account
			// itself. A null transfer account never equals a non-null buyer account, so in that
			// case the pair is written.
			if(Objects.nonNull(customersAccount) && !customersAccount.equals(StringUtils.emptyIfNull(account))) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.CUSTOMER, StranType.DEBIT,
						getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo());
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.CUSTOMER, StranType.CREDIT,
						getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo());
			}
		}
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_FOR_LAV)) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.PREPAYMENT, VrstaKnjType.PREPAYMENT, StranType.CREDIT,
					bookRulesEJB.getAccountByType(nnlocationId, AccountType.PREPAYMENT1, getForeignCondition()), saldkont.getZaPlacilo());
			// With LAV on, the payment line is a credit on the buyer account with the amount
			// negated. The resolved account is then used only in the comparison above.
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.PAYMENT, StranType.CREDIT,
					getAccountByType(nnlocationId,AccountType.BUYER), saldkont.getZaPlacilo().negate());
		} else {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.ACCOUNT_PREPAYMENT, VrstaKnjType.PAYMENT, StranType.DEBIT,
					account, saldkont.getZaPlacilo());
		}
		// Same closing rule as for prepayments: the invoice must exist, be dated on an earlier day
		// and be a post, register or credit note transaction.
		List<SaldkontZap> closings = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
				.setParameter("idPlSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		if(Utils.isNotNullOrEmpty(closings)) {
			for(SaldkontZap closing : closings) {
				if(Objects.nonNull(closing.getIdSaldkont())) {
					Saldkont invoice = utilsEJB.findEntity(Saldkont.class, closing.getIdSaldkont());
					if(Objects.nonNull(invoice) && DateUtils.convertDateToLocalDate(invoice.getDatum())
							.isBefore(DateUtils.convertDateToLocalDate(saldkont.getDatum()))
							&& invoice.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
						recordAdvancePaymentClosing(marinaProxy, saldkont, closing, invoice);
					}
				}
			}
		}
	}

}
