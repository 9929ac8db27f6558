package si.galsavo.mm.ejb.bookkeeping;

import static java.time.temporal.TemporalAdjusters.firstDayOfMonth;
import static java.time.temporal.TemporalAdjusters.lastDayOfMonth;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.nnprivez.RentalPoolEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Knjizbe.StranType;
import si.galsavo.mm.entities.Knjizbe.TipKnjType;
import si.galsavo.mm.entities.Knjizbe.VrstaKnjType;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.PravilaRazmejitve;
import si.galsavo.mm.entities.RentalPoolCalc;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontKnjizbe;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Posts ledger entries (Knjizbe) for sublease and rental-pool invoices. Every account lookup
 * passes nnlocationId and, for most account types, getForeignCondition(), so the same invoice can
 * resolve to different accounts.
 */
@Stateless
@LocalBean
public class BookkeepingEJB implements BookkeepingEJBLocal {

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
	private RentalPoolEJBLocal rentalPoolEJB;
	
	private Long nnlocationId;
	
	/**
	 * Credits the fee account and debits the sublease record contra account with the same amount,
	 * so the pair balances. Nothing is posted when no account is found or the fee is null or zero.
	 */
	private void recordSubleaseManagementFee(MarinaProxy marinaProxy, Saldkont invoiceSubleaseInfo) {
		String accountSubleaseManagementFee = bookRulesEJB.getAccountByTypeAndData(nnlocationId, 
				AccountType.SUBLEASE_PROVISION, invoiceSubleaseInfo.getVrstaRacuna(), getForeignCondition());
		// An account from the bookkeeping rules takes precedence. The marina setting is only a
		// fallback when the rule yields a blank account.
		if(StringUtils.isBlank(accountSubleaseManagementFee)) {
			accountSubleaseManagementFee = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.SUBLEASE_FEE_ACCOUNT);
		}
		if(Objects.nonNull(accountSubleaseManagementFee)) {
			BigDecimal subleaseFee = invoiceDataEJB.getSubleaseManagementFee(invoiceSubleaseInfo.getIdSaldkont());
			if(NumberUtils.isNotEmptyOrZero(subleaseFee)) {
				knjizbaEJB.createRecord(marinaProxy, invoiceSubleaseInfo, TipKnjType.SUBLEASE_PROVISIONING, 
										VrstaKnjType.RECORD, StranType.CREDIT, accountSubleaseManagementFee, subleaseFee);
				knjizbaEJB.createRecord(marinaProxy, invoiceSubleaseInfo, TipKnjType.SUBLEASE_PROVISIONING, 
										VrstaKnjType.RECORD, StranType.DEBIT, 
										bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, 
										AccountType.RECORD, NknjizbaType.SUBLEASE.getCode(), 
										getForeignCondition()), subleaseFee);
			}
		}
	}
	
	
	/**
	 * Credits the supplier with the full amount to pay, then debits stored line accounts and
	 * non-zero taxes. Any unmatched remainder goes to the expense account, so debits add up to the
	 * credit.
	 */
	private void recordRentalPoolInvoice(MarinaProxy marinaProxy, Saldkont invoiceRentalPoolInfo) {
		Logger.log(new StringBuilder("recordReceivedInvoice ").append(invoiceRentalPoolInfo.getNRacuna())
				.append(";").append(invoiceRentalPoolInfo.getIdSaldkont()).toString());
		knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RENTAL_POOL, 
				VrstaKnjType.SUPPLIER, StranType.CREDIT, 
				bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, 
				invoiceRentalPoolInfo.getVrstaRacuna(), getForeignCondition()), invoiceRentalPoolInfo.getZaPlacilo());
    	BigDecimal recordsAmount = BigDecimal.ZERO;
    	List<SaldkontKnjizbe> knjizbeRecords = getKnjizbeList(invoiceRentalPoolInfo.getIdSaldkont());
		if(Utils.isNotNullOrEmpty(knjizbeRecords)) {
			for(SaldkontKnjizbe knjizba : knjizbeRecords) {
				knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RECEIVED_INVOICE, 
						VrstaKnjType.EXPENCES, StranType.DEBIT, 
						knjizba.getKonto(), knjizba.getZnesek());
				recordsAmount = NumberUtils.sum(recordsAmount, knjizba.getZnesek());
			}
		}
    	// recordsAmount now holds the stored line amounts. Tax is added below, so the remainder is
    	// the total minus lines minus tax.
    	List<VRacunData> details = getRacunDataList(invoiceRentalPoolInfo.getIdSaldkont());
		if(Utils.isNotNullOrEmpty(details))  {
			for (VRacunData detail : details) {
				if (!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RENTAL_POOL, 
							VrstaKnjType.TAX, StranType.DEBIT, 
							bookRulesEJB.getAccountByTypeAndData(
									nnlocationId, AccountType.TAX, 
									getTaxId(detail.getIdDavek(), detail.getDavStopnja()), 
									null, invoiceRentalPoolInfo.getSdkRnTip()), detail.getZnDavka());
					recordsAmount = NumberUtils.sum(recordsAmount, detail.getZnDavka());
				}
			}
		}
		// The remainder is checked before and after rounding to home currency. A difference that
		// rounds to zero creates no entry.
		if(!NumberUtils.checkZeroAmountWithRounding(NumberUtils.subtract(invoiceRentalPoolInfo.getZaPlacilo(), recordsAmount))) {
		BigDecimal amount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.subtract(invoiceRentalPoolInfo.getZaPlacilo(), recordsAmount));
			if (!NumberUtils.checkZeroAmountWithRounding(amount)) {
				knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RENTAL_POOL, 
						VrstaKnjType.EXPENCES, StranType.DEBIT, 
						bookRulesEJB.getAccountByTypeAndData(
								nnlocationId, AccountType.RECORD, 
								invoiceRentalPoolInfo.getVrstaRacuna(),
								getForeignCondition()), amount);
			}
		}
		// The management fee is posted after the invoice itself, and only when a rental-pool
		// calculation exists for this invoice.
		recordRentalPoolManagementFee(marinaProxy, invoiceRentalPoolInfo);
	}
	
	
	private void recordRentalPoolManagementFee(MarinaProxy marinaProxy, Saldkont invoiceRentalPoolInfo) {
		RentalPoolCalc rentalPool = rentalPoolEJB.getRentalPoolCalcByIdSaldkont(marinaProxy, invoiceRentalPoolInfo.getIdSaldkont());
		if(Objects.isNull(rentalPool)) {
			return;
		}
		if(NumberUtils.isEmptyOrZero(rentalPool.getAmountFee())) {
			return;
		}
		String accountRentalPoolManagementFee = bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RENTAL_POOL_PROVISION, 
				NknjizbaType.RENTAL_POOL.getCode(), getForeignCondition());
		if(Objects.nonNull(accountRentalPoolManagementFee)) {
			BigDecimal amountFee = rentalPool.getAmountFee();
			if(NumberUtils.isNotEmptyOrZero(amountFee)) {
				knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RENTAL_POOL_PROVISIONING, 
										VrstaKnjType.RECORD, StranType.CREDIT, accountRentalPoolManagementFee, amountFee);
				// The debit carries fee plus tax. It is balanced by the fee credit above and the
				// separate tax credit below; a null tax counts as zero.
				knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RENTAL_POOL_PROVISIONING, 
						VrstaKnjType.RECORD, StranType.DEBIT, 
						bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RENTAL_POOL_PROVISION,
								invoiceRentalPoolInfo.getVrstaRacuna(), getForeignCondition()), 
						NumberUtils.sum(amountFee, NumberUtils.zeroIfNull(rentalPool.getAmountTaxFee())));
			}
			// The tax credit is posted only inside the block where the fee account resolved.
			BigDecimal amountTaxFee = rentalPool.getAmountTaxFee();
			if(NumberUtils.isNotEmptyOrZero(amountTaxFee)) {
				knjizbaEJB.createRecord(marinaProxy, invoiceRentalPoolInfo, TipKnjType.RENTAL_POOL_PROVISIONING, 
						VrstaKnjType.RECORD, StranType.CREDIT, bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, 
						AccountType.RENTAL_POOL_PROVISION_TAX, NknjizbaType.RENTAL_POOL.getCode(), 
						getForeignCondition()), amountTaxFee);
			}
		}
	}
	
	
	/**
	 * Credits the supplier with the full amount. Each detail gets a tax debit when its tax is
	 * non-zero and a net debit on the expense account, unless deferral posting has already booked
	 * the net.
	 */
	private void recordSubleaseDns(MarinaProxy marinaProxy, Saldkont invoiceSubleaseInfo) {
		Logger.log(new StringBuilder("recordSubleaseDsn ").append(invoiceSubleaseInfo.getNRacuna())
			.append(";").append(invoiceSubleaseInfo.getIdSaldkont()).toString());
		knjizbaEJB.createRecord(marinaProxy, invoiceSubleaseInfo, TipKnjType.SUBLEASE, 
				VrstaKnjType.SUPPLIER, StranType.CREDIT, 
				bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, 
						invoiceSubleaseInfo.getVrstaRacuna(), getForeignCondition()), invoiceSubleaseInfo.getZaPlacilo());
		List<VRacunData> details = getRacunDataList(invoiceSubleaseInfo.getIdSaldkont());
		if(Utils.isNotNullOrEmpty(details)) {
			for (VRacunData detail : details) {
				if (!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					knjizbaEJB.createRecord(marinaProxy, invoiceSubleaseInfo, TipKnjType.SUBLEASE, 
							VrstaKnjType.TAX, StranType.DEBIT, 
							bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX,
							getTaxId(detail.getIdDavek(), detail.getDavStopnja()), invoiceSubleaseInfo.getSdkRnTip()), 
							detail.getZnDavka());
				}	
				String expenseAccount = bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, 
						invoiceSubleaseInfo.getVrstaRacuna(), getForeignCondition());
				// A true result means the net amount was already spread across months, so it must
				// not be debited again here.
				if(!checkSubleaseDeferrals(marinaProxy, invoiceSubleaseInfo, detail, expenseAccount)) {
					knjizbaEJB.createRecord(marinaProxy, invoiceSubleaseInfo, TipKnjType.SUBLEASE, 
							VrstaKnjType.NETO, StranType.DEBIT, 
							expenseAccount, detail.getNeto());
				}
			}
		}
	}
	
	
	/**
	 * Returns true only when deferral entries were posted. The setting must be on, the detail
	 * needs a service, deferral rules must exist for the invoice type and both dates must be set.
	 */
	private boolean checkSubleaseDeferrals(MarinaProxy marinaProxy, Saldkont invoiceSubleaseInfo, VRacunData detail, String expenseAccount) {
		if(!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.RECORD_DSU_DEFERRALS)) {
			return false;
		}
		if(Objects.isNull(detail.getIdStoritve())) {
			return false;
		}
		if(!bookRulesEJB.existsPravilaRazmejitveBySaldkont(invoiceSubleaseInfo.getVrstaRacuna())) {
			return false;
		}
		if(Objects.isNull(detail.getDatumOd()) || Objects.isNull(detail.getDatumDo())) {
			return false;
		}
		LocalDate lastDayOfMonth = DateUtils.convertDateToLocalDate(invoiceSubleaseInfo.getDatum()).with(lastDayOfMonth());
		LocalDate firstDayOfMonth = DateUtils.convertDateToLocalDate(invoiceSubleaseInfo.getDatum()).with(firstDayOfMonth());
		LocalDate datumOd = detail.getDatumOd();
		LocalDate datumDo = detail.getDatumDo();
		// Deferral applies when the service period ends after the invoice month. With
		// DEFERRALS_INTO_PAST it also applies when the period starts before that month.
		if (datumDo.isAfter(lastDayOfMonth)
			|| (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INTO_PAST)
			&& datumOd.isBefore(firstDayOfMonth))) {
			return recordSubleaseDeferrals(marinaProxy, invoiceSubleaseInfo, detail, datumOd, datumDo, expenseAccount);
		}
		return false;
	}
	
	
	/**
	 * Splits the rounded net amount by days. Each slice is serviceAmount * days / numberOfDays,
	 * rounded; for example a net of 300 over 60 days gives 100 for a 20-day slice. Always returns
	 * true.
	 */
	private boolean recordSubleaseDeferrals(MarinaProxy marinaProxy, Saldkont invoice, VRacunData detail, 
			LocalDate datumOd,LocalDate datumDo,String expenseAccount) {
		Logger.log(new StringBuilder("recordSubleaseDeferrals ")
				.append(invoice.getNRacuna()).append(";")
				.append(invoice.getIdSaldkont()).toString());
		LocalDate invoiceDate = DateUtils.convertDateToLocalDate(invoice.getDatum());
		BigDecimal recordedAmount = BigDecimal.ZERO;
		BigDecimal recordedAmountForeign = BigDecimal.ZERO;
		BigDecimal serviceAmount = currencyEJB.roundAmountForHomeCurrency(detail.getNeto());
		long numberOfDays = getDays(datumOd, datumDo);
		LocalDate processDate = invoiceDate.with(lastDayOfMonth());
		LocalDate recordDate = invoiceDate;
		List<Knjizbe> expenseRecords = null;
		List<Knjizbe> deferralObligationRecords = null;
		// The share falling in or before the invoice month is booked straight to expense on the
		// invoice date, not deferred. This is skipped when DEFERRALS_INTO_PAST is on.
		if(!datumOd.isAfter(processDate)
				&& !settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.DEFERRALS_INTO_PAST)) {
			long days = getDays(datumOd, getNextRecordDate(processDate, datumDo));
			BigDecimal recordAmount = currencyEJB.roundAmountForHomeCurrency(
										NumberUtils.divide(
											NumberUtils.multiply(serviceAmount, 
																 new BigDecimal(days)), 
											new BigDecimal(numberOfDays)));
			BigDecimal recordAmountForeign = currencyEJB.roundAmountForForeignCurrency(
					NumberUtils.divide(
							NumberUtils.multiply(serviceAmount, 
												 new BigDecimal(days)), 
							new BigDecimal(numberOfDays)));			
			recordedAmount = recordedAmount.add(recordAmount);
			recordedAmountForeign = recordedAmountForeign.add(recordAmountForeign);
			knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(recordDate, invoiceDate), TipKnjType.SUBLEASE, 
					VrstaKnjType.NETO, StranType.DEBIT, false, 
					expenseAccount, recordAmount, recordAmountForeign, detail);
		}
		// Monthly slicing starts on the day after the invoice month ends, or at the service start
		// if that is later.
		processDate = processDate.plusDays(1);
		if(datumOd.isAfter(processDate)) {
			processDate = datumOd;
			recordDate = datumOd;
		}
		// Each pass covers one calendar month; recordDate is that month's last day, and the next
		// pass starts the day after.
		for(;!processDate.isAfter(datumDo); processDate = recordDate.plusDays(1)) {
			recordDate = processDate.with(lastDayOfMonth());
			long days = getDays(processDate, getNextRecordDate(recordDate, datumDo));
			BigDecimal recordAmount = currencyEJB.roundAmountForHomeCurrency(
					NumberUtils.divide(
							NumberUtils.multiply(serviceAmount, 
												 new BigDecimal(days)), 
							new BigDecimal(numberOfDays)));
			BigDecimal recordAmountForeign = currencyEJB.roundAmountForForeignCurrency(
					NumberUtils.divide(
							NumberUtils.multiply(serviceAmount, 
												 new BigDecimal(days)), 
							new BigDecimal(numberOfDays)));
			recordedAmount = recordedAmount.add(recordAmount);
			recordedAmountForeign = recordedAmountForeign.add(recordAmountForeign);
			// A slice whose month is the invoice month is booked as a plain expense on the invoice
			// date.
			if(recordDate.isEqual(invoiceDate.with(lastDayOfMonth()))) {
				knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(invoiceDate, invoiceDate), TipKnjType.SUBLEASE, 
						VrstaKnjType.NETO, StranType.DEBIT, false, 
						expenseAccount, recordAmount, recordAmountForeign, detail);				
			}
			else {
				// Later months get a deferred expense debit and a matching credit on the deferrals
				// account for that month. The totals are also gathered per deferrals account.
				knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(recordDate, invoiceDate), TipKnjType.SUBLEASE, 
						VrstaKnjType.NETO, StranType.DEBIT, true, 
						expenseAccount, recordAmount, recordAmountForeign, detail);
				
				String deferralsAccount = getDeferralsAccount("DSU", invoiceDate, recordDate);
				knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(recordDate, invoiceDate), TipKnjType.SUBLEASE, 
						VrstaKnjType.NETO, StranType.CREDIT, true,
						deferralsAccount, recordAmount, recordAmountForeign, detail);
				
				if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.GL_EXPORT_DEFERRALS_ONLY)) {
					expenseRecords = addToRecords(expenseRecords, expenseAccount, deferralsAccount, true, recordAmountForeign, recordAmount);
				}
				deferralObligationRecords = addToRecords(
						deferralObligationRecords, 
						deferralsAccount, 
						expenseAccount, true, 
						recordAmountForeign,
						recordAmount);
			}
		}
		recordDate = invoiceDate;
		// Each gathered deferrals account gets one debit with its total on the invoice date.
		if(Objects.nonNull(deferralObligationRecords)) {
			for(Knjizbe knjizba : deferralObligationRecords) {
				knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(invoiceDate, invoiceDate), TipKnjType.SUBLEASE, 
						VrstaKnjType.NETO, StranType.DEBIT, true, 
						knjizba.getAccount(), knjizba.getContraAccount(), 
						knjizba.getBzneseksit(), knjizba.getBznesek(), detail);
			}
		}
		// Only with GL_EXPORT_DEFERRALS_ONLY: for each expense total, a deferred credit and a
		// non-deferred debit on the invoice date.
		if(Objects.nonNull(expenseRecords)) {
			for(Knjizbe knjizba : expenseRecords) {
				knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(invoiceDate, invoiceDate), TipKnjType.SUBLEASE, 
						VrstaKnjType.NETO, StranType.CREDIT, true, 
						knjizba.getAccount(), knjizba.getContraAccount(), 
						knjizba.getBzneseksit(), knjizba.getBznesek(), detail);
				knjizbaEJB.createRecord(marinaProxy, invoice, getBookkeepingDate(invoiceDate, invoiceDate), TipKnjType.SUBLEASE, 
						VrstaKnjType.NETO, StranType.DEBIT, false, 
						knjizba.getAccount(), knjizba.getContraAccount(), 
						knjizba.getBzneseksit(), knjizba.getBznesek(), detail);
			}
		}
		return true;
	}
	
	
	/**
	 * Merges an amount into the entry for the same account. A null account is ignored, and the
	 * list is created on first use, so callers must keep the returned list. When several entries
	 * match, the last one is updated.
	 */
	private List<Knjizbe> addToRecords(List<Knjizbe> records, String account, String contraAccount, boolean vBreme, BigDecimal amount, BigDecimal amountLocal) {
		if(Objects.isNull(account)) {
			return records;
		}
		if(Objects.isNull(records)) {
			records = new ArrayList<Knjizbe>();
		}
		Knjizbe knjizba = null;
		for(Knjizbe knj : records) {
			if(knj.getAccount().equals(account)) {
				knjizba = knj;
			}
		}
		if(Objects.isNull(knjizba)) {
			knjizba = new Knjizbe(account, vBreme, amount, amountLocal);
			knjizba.setContraAccount(contraAccount);
			records.add(knjizba);
		}
		else if(vBreme) {
			knjizba.setBznesek(knjizba.getBznesek().add(amountLocal));
			knjizba.setBzneseksit(knjizba.getBzneseksit().add(amountLocal));
		}
		else {
			knjizba.setDznesek(knjizba.getDznesek().add(amountLocal));
			knjizba.setDzneseksit(knjizba.getDzneseksit().add(amountLocal));
		}
		return records;
	}
	
	
	/**
	 * Looks up rules in a fixed order and returns the first match, or null. The order is service
	 * by year/month, service group by year/month, then service 0/0, group 0/0 and other 0/0. The
	 * year is relative to the invoice year: a record in the year after the invoice gives 2.
	 */
	private String getIncomeDeferralsAccount(VRacunData detail, LocalDate invoiceDate, LocalDate recordDate) {
		int invoiceYear = invoiceDate.getYear();
		int recordYear = recordDate.getYear();
		int recordMonth = recordDate.getMonthValue();
		int year = recordYear - invoiceYear + 1;
		int month = recordMonth;
		String storitev = detail.getStoritveStoritev();
		String temgru = bookRulesEJB.getTemgruForService(storitev);
		PravilaRazmejitve razmejitveAccount = bookRulesEJB.getPravilaRazmejitveForService(storitev, year, month);
		if(Objects.nonNull(razmejitveAccount)) {
			return razmejitveAccount.getKonto();
		}
		razmejitveAccount = bookRulesEJB.getPravilaRazmejitveForTemgru(temgru, year, month);
		if(Objects.nonNull(razmejitveAccount)) {
			return razmejitveAccount.getKonto();
		}
		razmejitveAccount = bookRulesEJB.getPravilaRazmejitveForService(storitev, 0, 0);
		if(Objects.nonNull(razmejitveAccount)) {
			return razmejitveAccount.getKonto();
		}
		razmejitveAccount = bookRulesEJB.getPravilaRazmejitveForTemgru(temgru, 0, 0);
		if(Objects.nonNull(razmejitveAccount)) {
			return razmejitveAccount.getKonto();
		}
		razmejitveAccount = bookRulesEJB.getPravilaRazmejitveForOther(0, 0);
		if(Objects.nonNull(razmejitveAccount)) {
			return razmejitveAccount.getKonto();
		}
		return null;
	}
}
