package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.service.ServicesEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.Voucher;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class BookkeepingEJB implements BookkeepingEJBLocal {

	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private BookkeepingRulesEJBLocal bookRulesEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private ServicesEJBLocal servicesEJB;

	private Long nnlocationId;

	@Override
	public String getIncomeAccount(Saldkont saldkont, VRacunData detail) {
		if (Objects.nonNull(saldkont)) {
			saldkont.setProfitCenterFromRules(null);
			try {
				initSaldkont(detail.getIdSaldkont(), saldkont);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		BookkeepingRules rule = null;
		if (Objects.nonNull(detail.getIdStoritve())) {
			MStoritve mstoritve = utilsEJB.findEntity(MStoritve.class, detail.getIdStoritve());
			// Sublease is checked first and rental pool second. When a service has both owners,
			// the rental pool rule wins.
			if (Objects.nonNull(mstoritve) && Objects.nonNull(mstoritve.getIdLastnikLease())) {
				rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.SERVICE_INCOME, detail.getStoritveStoritev(), null, Nknjizba.NknjizbaType.SUBLEASE.getCode(), false);
			}
			if (Objects.nonNull(mstoritve) && Objects.nonNull(mstoritve.getIdRentalPoolOwner())) {
				rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.SERVICE_INCOME, detail.getStoritveStoritev(), null, Nknjizba.NknjizbaType.RENTAL_POOL.getCode(), false);
			}
			// Each step runs only while no rule with an account has been found. The order is
			// specific service, then service group, then the general service income rule.
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.SERVICE_INCOME, detail.getStoritveStoritev(), null);
			}
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.SERVICE_GROUP_INCOME, detail.getNnstomarNgrupa(), null);
			}
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByType(nnlocationId, AccountType.SERVICE_INCOME, null, null);
			}
		}
		// Product lookup runs after the service lookup and replaces its rule whenever idObracun is
		// set.
		if (Objects.nonNull(detail.getIdObracun())) {
			rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.PRODUCT_INCOME, detail.getObracunIdArtikel().toString(), null, false);
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.PRODUCT_GROUP_INCOME, detail.getArtikliIdGrupa(), null, false);
			}
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByType(nnlocationId, AccountType.PRODUCT_INCOME, null, null);
			}
		}
		if (Objects.nonNull(rule) && Objects.nonNull(saldkont)) {
			saldkont.setProfitCenterFromRules(rule.getProfitCenter());
		}
		return Objects.isNull(rule) ? null : rule.getAccount();
	}

	@Override
	public String getDiscountAccount(Saldkont saldkont, VRacunData detail) {
		BookkeepingRules rule = null;
		if (Objects.nonNull(detail.getIdStoritve())) {
			rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.SERVICE_DISCOUNT, detail.getStoritveStoritev(), null);
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByType(nnlocationId, AccountType.SERVICE_DISCOUNT, null, null);
			}
		}

		if (Objects.nonNull(detail.getIdObracun())) {
			rule = bookRulesEJB.getRuleByTypeAndData(nnlocationId, AccountType.PRODUCT_DISCOUNT, detail.getObracunIdArtikel().toString(), null, false);
			if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
				rule = bookRulesEJB.getRuleByType(nnlocationId, AccountType.PRODUCT_DISCOUNT, null, null);
			}
		}
		// The general discount rule is the last fallback for both services and products. Here
		// saldkont must not be null once any rule is found.
		if (Objects.isNull(rule) || Objects.isNull(rule.getAccount())) {
			rule = bookRulesEJB.getRuleByType(nnlocationId, AccountType.DISCOUNT, null, null);
		}
		if (Objects.nonNull(rule)) {
			saldkont.setProfitCenterFromRules(rule.getProfitCenter());
		}
		return Objects.isNull(rule) ? null : rule.getAccount();
	}

	private boolean isSubleaseService(VRacunData detail) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SALES_INVOICE_ON_BEHALF_OF_SUBLEASE_OWNER)) {
			return false;
		}
		MNnstomar stomar = null;
		MStoritve service = null;
		if (Objects.nonNull(detail.getIdStoritve())) {
			stomar = Objects.isNull(detail.getStoritveStoritev()) ? null : utilsEJB.findEntity(MNnstomar.class, detail.getStoritveStoritev());
			service = utilsEJB.findEntity(MStoritve.class, detail.getIdStoritve());
		}
		// All three must hold: the setting is on, the service code is marked as sublease, and the
		// service has a lease owner.
		if (Objects.nonNull(stomar) && StringUtils.isYesStrEng(stomar.getSublease()) && Objects.nonNull(service) && Objects.nonNull(service.getIdLastnikLease())) {
			return true;
		}
		return false;
	}

	private String getSubleaseServiceAccount(VRacunData detail) {
		String commissionAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.SERVICE_COMISSION, detail.getStoritveStoritev(), null);
		return commissionAccount;
	}

	private boolean checkDeferrals(MarinaProxy marinaProxy, Saldkont saldkont, VRacunData detail, Knjizbe.TipKnjType type, String account, BigDecimal amount) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.RECORD_DEFERRALS)) {
			return false;
		}
		if (!detail.isService()) {
			return false;
		}
		LocalDate invoiceDate = DateUtils.convertDateToLocalDate(saldkont.getDatum());
		LocalDate lastMonthDayInInvoiceDate = invoiceDate.with(TemporalAdjusters.lastDayOfMonth());
		LocalDate firstMonthDayInInvoiceDate = invoiceDate.with(TemporalAdjusters.firstDayOfMonth());
		LocalDate datumOd = detail.getDatumOd();
		LocalDate datumDo = Objects.isNull(detail.getDatumDo()) ? datumOd : detail.getDatumDo();

		// Deferrals apply only when the service ends after the invoice month. With deferrals into
		// the past on, they also apply when the service starts before the invoice month.
		boolean isRecordDeferrals = datumDo.isAfter(lastMonthDayInInvoiceDate)
				|| (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INTO_PAST) && detail.getDatumOd().isBefore(firstMonthDayInInvoiceDate));
		// The account is looked up with the invoice date on both sides only to see if one exists.
		// With no deferral account, normal booking is used.
		String deferralAccount = getIncomeDeferralsAccount(detail, invoiceDate, invoiceDate);
		if (StringUtils.isBlank(deferralAccount)) {
			return false;
		}
		// Deposit services are never deferred.
		if (isRecordDeferrals && !servicesEJB.isServiceDeposit(detail.getStoritveStoritev())) {
			return recordDeferrals(marinaProxy, saldkont, detail, type, account, amount);
		}
		return false;
	}
	
	private boolean recordDeferrals(MarinaProxy marinaProxy, Saldkont saldkont, VRacunData detail, Knjizbe.TipKnjType type, String account, BigDecimal amount) {
		Logger.log("recordDeferrals " + saldkont.getNRacuna() + ";" + saldkont.getIdSaldkont());
		boolean isNightsPrice = getIsNightsPrice(detail.getStoritveStoritev());
		LocalDate datumOd = detail.getDatumOd();
		LocalDate datumDo = Objects.isNull(detail.getDatumDo()) ? datumOd : detail.getDatumDo();
		LocalDate invoiceDate = DateUtils.convertDateToLocalDate(saldkont.getDatum());
		String incomeAccount = isSubleaseService(detail) ? getSubleaseServiceAccount(detail) : getIncomeAccount(saldkont, detail);
		if (Objects.nonNull(account)) {
			incomeAccount = account;
		}

		BigDecimal recordedAmount = BigDecimal.ZERO;
		BigDecimal recordedAmountForeign = BigDecimal.ZERO;
		BigDecimal serviceAmount = amount;
		// with nights pricing the departure day is not counted
		if (isNightsPrice) {
			if (datumOd.isBefore(datumDo)) {
				datumDo = datumDo.minusDays(1);
			}
		}
		long numberOfDays = getDays(datumOd, datumDo);
		LocalDate processDate = invoiceDate.with(TemporalAdjusters.lastDayOfMonth());
		LocalDate recordDate = invoiceDate;
		List<Knjizbe> expenseRecords = null;
		List<Knjizbe> deferralObligationRecords = null;
		// If the service starts after the invoice month, or deferrals into the past are on, the
		// loop starts the day before the service. Then every month, including the invoice month,
		// is handled by the loop and nothing is recognized up front.
		if (datumOd.isAfter(processDate) || settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INTO_PAST)) {
			processDate = datumOd.minusDays(1);
			if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INCOME_DETAILS) && datumDo.isAfter(processDate)) {
				// With income details, the full amount is credited and then debited on the income
				// account as a matching pair. The monthly split below then carries the actual
				// recognition.
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.CREDIT, false, incomeAccount, serviceAmount, serviceAmount, detail);
				addCredit(serviceAmount);
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, Knjizbe.VrstaKnjType.OTHER, Knjizbe.StranType.DEBIT, false, incomeAccount, serviceAmount, serviceAmount, detail);
				addDebit(serviceAmount);
			}
		} else {
			if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INCOME_DETAILS) && datumDo.isAfter(processDate)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.CREDIT, false, incomeAccount, serviceAmount, serviceAmount, detail);
				addCredit(serviceAmount);

				long days = getDays(datumOd, getNextRecordDate(processDate, datumDo));
				// The invoice month's share is serviceAmount * days / numberOfDays, rounded. With
				// 300.00 over 30 days and 10 of them in the invoice month, the share is 100.00.
				BigDecimal recordAmount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.divide(NumberUtils.multiply(serviceAmount, new BigDecimal(days)), new BigDecimal(numberOfDays)));
				BigDecimal recordAmountForeign = currencyEJB.roundAmountForForeignCurrency(NumberUtils.divide(NumberUtils.multiply(serviceAmount, new BigDecimal(days)), new BigDecimal(numberOfDays)));
				// With income details, the full amount is credited above. Here only the part
				// outside the invoice month is debited back, so the invoice month's share stays as
				// income.
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, Knjizbe.VrstaKnjType.OTHER, Knjizbe.StranType.DEBIT, false, incomeAccount, NumberUtils.subtract(serviceAmount, recordAmount), NumberUtils.subtract(serviceAmount, recordAmount), detail);
				addDebit(NumberUtils.subtract(serviceAmount, recordAmount));
				// Every share is added to recordedAmount, including the invoice month's share
				// here. The last-period remainder depends on this running total.
				recordedAmount = recordedAmount.add(recordAmount);
				recordedAmountForeign = recordedAmountForeign.add(recordAmountForeign);
			} else {
				long days = getDays(datumOd, getNextRecordDate(processDate, datumDo));
				BigDecimal recordAmount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.divide(NumberUtils.multiply(serviceAmount, new BigDecimal(days)), new BigDecimal(numberOfDays)));
				BigDecimal recordAmountForeign = currencyEJB.roundAmountForForeignCurrency(NumberUtils.divide(NumberUtils.multiply(serviceAmount, new BigDecimal(days)), new BigDecimal(numberOfDays)));
				recordedAmount = recordedAmount.add(recordAmount);
				recordedAmountForeign = recordedAmountForeign.add(recordAmountForeign);
				knjizbaEJB.createRecord(marinaProxy, saldkont, getBookkeepingDate(recordDate, invoiceDate), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.CREDIT, false, incomeAccount, recordAmount, recordAmountForeign, detail);
				addCredit(recordAmount);
			}
		}
		processDate = processDate.plusDays(1);
		// For a service that starts after processDate, the loop begins at its first day, not at
		// the start of the month.
		if (datumOd.isAfter(processDate)) {
			processDate = datumOd;
			recordDate = datumOd;
		}
		while (!processDate.isAfter(datumDo)) {
			recordDate = processDate.with(TemporalAdjusters.lastDayOfMonth());
			long days = getDays(processDate, getNextRecordDate(recordDate, datumDo));
			BigDecimal recordAmount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.divide(NumberUtils.multiply(serviceAmount, new BigDecimal(days)), new BigDecimal(numberOfDays)));
			BigDecimal recordAmountForeign = currencyEJB.roundAmountForForeignCurrency(NumberUtils.divide(NumberUtils.multiply(serviceAmount, new BigDecimal(days)), new BigDecimal(numberOfDays)));
			recordedAmount = recordedAmount.add(recordAmount);
			recordedAmountForeign = recordedAmountForeign.add(recordAmountForeign);
			// When the period reaches the service end, this is the last period. The amount is
			// raised by whatever is still unrecorded, so the postings add up exactly to
			// serviceAmount. With 100.00 over three equal periods, two periods of 33.33 leave
			// 33.34 for the last one.
			if (recordDate.isAfter(datumDo) || recordDate.isEqual(datumDo)) {
				// last period takes the rounding remainder
				recordAmount = NumberUtils.sum(recordAmount, NumberUtils.subtract(serviceAmount, recordedAmount));
				recordAmountForeign = NumberUtils.sum(recordAmountForeign, NumberUtils.subtract(serviceAmount, recordedAmountForeign));
			}

			// The invoice month's portion is debited straight to income at the invoice date. No
			// deferral pair is posted for it.
			if (recordDate.isEqual(invoiceDate.with(TemporalAdjusters.lastDayOfMonth()))) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, getBookkeepingDate(invoiceDate, invoiceDate), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.DEBIT, false, incomeAccount, recordAmount, recordAmountForeign, detail);
				addDebit(recordAmount);
			} else {
				// Every other month gets a credit on income and a debit on the deferral account,
				// both marked as deferrals and dated in that month. Matching summary records are
				// collected and posted later at the invoice date.
				String deferralAccount = getIncomeDeferralsAccount(detail, invoiceDate, recordDate);
				knjizbaEJB.createRecord(marinaProxy, saldkont, getBookkeepingDate(recordDate, invoiceDate), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.CREDIT, true, incomeAccount, recordAmount, recordAmountForeign, detail);
				addCredit(recordAmount);
				knjizbaEJB.createRecord(marinaProxy, saldkont, getBookkeepingDate(recordDate, invoiceDate), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.DEBIT, true, deferralAccount, recordAmount, recordAmountForeign, detail);
				addDebit(recordAmount);
				if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GL_EXPORT_DEFERRALS_ONLY)) {
					expenseRecords = addToRecords(expenseRecords, incomeAccount, deferralAccount, true, recordAmountForeign, recordAmount);
				}
				deferralObligationRecords = addToRecords(deferralObligationRecords, deferralAccount, incomeAccount, true, recordAmountForeign, recordAmount);
			}
			processDate = recordDate.plusDays(1);
		}
		recordDate = invoiceDate;
		if (Objects.nonNull(deferralObligationRecords)) {
			// Each collected deferral is credited again at the invoice date, with the account and
			// contra account taken from the record.
			for (Knjizbe knjizba : deferralObligationRecords) {
				Knjizbe.VrstaKnjType tip = Knjizbe.VrstaKnjType.NETO;
				if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INCOME_DETAILS)) {
					tip = Knjizbe.VrstaKnjType.OTHER;
				}
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, tip, Knjizbe.StranType.CREDIT, settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_MARK_SUM_AS_DEFERRAL).booleanValue(), knjizba.getAccount(), knjizba.getContraAccount(), knjizba.getBzneseksit(), knjizba.getBznesek(), detail);
				addCredit(knjizba.getBzneseksit());
			}
		}
		// These records exist only when GL export of deferrals only is on. Each one gets a credit
		// and debit pair at the invoice date.
		if (Objects.nonNull(expenseRecords)) {
			for (Knjizbe knjizba : expenseRecords) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.CREDIT, false, knjizba.getAccount(), knjizba.getContraAccount(), knjizba.getBzneseksit(), knjizba.getBznesek(), detail);
				addCredit(knjizba.getBzneseksit());
				knjizbaEJB.createRecord(marinaProxy, saldkont, saldkont.getDatum(), type, Knjizbe.VrstaKnjType.NETO, Knjizbe.StranType.DEBIT, settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_MARK_SUM_AS_DEFERRAL).booleanValue(), knjizba.getAccount(), knjizba.getContraAccount(), knjizba.getBzneseksit(), knjizba.getBznesek(), detail);
				addDebit(knjizba.getBzneseksit());
			}
			return true;
		}
		return true;
	}

	private boolean getIsNightsPrice(String storitev) {
		MNnstomar stomar = utilsEJB.findEntity(MNnstomar.class, storitev);
		if (Objects.nonNull(stomar) && StringUtils.emptyIfNull(stomar.getNightsPrice()).equals(YesNoKey.YES.engVal())) {
			return true;
		}
		return false;
	}

	private void recordPaymentPla(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordPaymentPla " + saldkont.getNRacuna() + ";" + saldkont.getIdSaldkont());
		// The customer is credited with the full amount payable. Each payment line is then debited
		// against it.
		knjizbaEJB.createRecord(marinaProxy, saldkont, Knjizbe.TipKnjType.PAYMENT, Knjizbe.VrstaKnjType.CUSTOMER, Knjizbe.StranType.CREDIT, getAccountByType(nnlocationId, AccountType.BUYER), saldkont.getZaPlacilo());
		BigDecimal payments = BigDecimal.ZERO;
		List<VMoney> moneyList = getVMoneyList(saldkont.getIdExchange());
		if (Utils.isNotNullOrEmpty(moneyList)) {
			for (VMoney money : moneyList) {
				if (Objects.nonNull(money.getIdVoucher())) {
					Voucher voucher = utilsEJB.findEntity(Voucher.class, money.getIdVoucher());
					// Voucher payments are closed through the voucher. Their account comes from
					// the payment rule for the card type.
					recordVoucherClosing(marinaProxy, saldkont, voucher, Knjizbe.TipKnjType.PAYMENT, bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, money.getIdCards(), null), money.getZnesekSit(), money);
				} else {
					String paymentAccount = getPaymentAccount(money.getIdCards(), money.getNvaluta());
					knjizbaEJB.createRecord(marinaProxy, saldkont, Knjizbe.TipKnjType.PAYMENT, Knjizbe.VrstaKnjType.PAYMENT, Knjizbe.StranType.DEBIT, paymentAccount, money.getZnesekSit(), money);
				}
				payments = NumberUtils.sum(payments, money.getZnesekSit());
			}
		}
		// Any part of the amount payable not covered by payment lines goes to the default payment
		// account. An overpayment gives a negative remainder, which is posted as well.
		payments = NumberUtils.subtract(saldkont.getZaPlacilo(), payments);
		// Differences of half a cent or less are treated as rounding. With 100.00 payable and
		// 99.50 paid, 0.50 is posted.
		if (NumberUtils.isBiggerThan(payments.abs(), new BigDecimal("0.005"))) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, Knjizbe.TipKnjType.PAYMENT, Knjizbe.VrstaKnjType.PAYMENT, Knjizbe.StranType.DEBIT, bookRulesEJB.getAccountByType(nnlocationId, AccountType.PAYMENT, null),
					payments);
		}
	}

}
