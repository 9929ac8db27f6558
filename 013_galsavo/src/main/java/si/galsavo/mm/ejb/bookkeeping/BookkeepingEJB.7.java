package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Knjizbe.StranType;
import si.galsavo.mm.entities.Knjizbe.TipKnjType;
import si.galsavo.mm.entities.Knjizbe.VrstaKnjType;
import si.galsavo.mm.entities.KnjizbeLog.KnjizbeLogStatusType;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Ntipitrans;
import si.galsavo.mm.entities.PravilaRazmejitve;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontKnjizbe;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Posts bookkeeping records for invoices, cash register exchanges, disputes and sublease
 * commission, using the account rules for the location in nnlocationId.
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
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private ActEJBLocal actEJB;
	
	private Saldkont saldkont;
	private Long nnlocationId;
	
	private String getDeferralsAccount(String saldkont, LocalDate invoiceDate, LocalDate recordDate) {
		int invoiceYear = invoiceDate.getYear();
		int recordYear = recordDate.getYear();
		int recordMonth = recordDate.getMonthValue();
		
		// Year is counted from the invoice year, starting at 1, e.g. a record in the year after
		// the invoice asks for year 2, with the month of the record date.
		int year = recordYear - invoiceYear + 1;
		int month = recordMonth;
		
		PravilaRazmejitve razmejitveAccount = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getBySaldkontandLetoAndMesec", PravilaRazmejitve.class)
							.setParameter("saldkont", saldkont).setParameter("leto", year).setParameter("mesec", month));
		
		if (Objects.nonNull(razmejitveAccount)) {
			return razmejitveAccount.getKonto();
		} else {
			// Falls back to the rule stored with year 0 and month 0 for this saldkont; returns
			// null when neither rule exists.
			razmejitveAccount = QueryUtils.getFirstResultOrNull(em.createNamedQuery("PravilaRazmejitve.getBySaldkontandLetoAndMesec", PravilaRazmejitve.class)
					.setParameter("saldkont", saldkont).setParameter("leto", 0).setParameter("mesec", 0));
			if (Objects.nonNull(razmejitveAccount)) {
				return razmejitveAccount.getKonto();
			} else {
				return null;
			}
		}
	}
	
	private long getDays(LocalDate datumOd, LocalDate datumDo) {
		if (datumOd.isAfter(datumDo)) {
			return 0;
		}
		
		// Both ends are counted, so the same day gives 1 and the first to the tenth of a month
		// gives 10; a start after the end gives 0, never a negative count.
		return ChronoUnit.DAYS.between(datumOd, datumDo) + 1;
	}

	private LocalDate getNextRecordDate(LocalDate processDate, LocalDate datumDo) {
		// Steps to the end of the processed month until past the end date, then returns the end
		// date itself.
		return processDate.isAfter(datumDo) ? datumDo : processDate.with(TemporalAdjusters.lastDayOfMonth());
	}
	
	private Date getBookkeepingDate(LocalDate recordDate, LocalDate invoiceDate) {
		// A concluded period cannot take the record date, so the invoice date is used instead.
		if (knjizbaEJB.isBookeepingPeriodConcludedOnDate(DateUtils.convertLocalDateToDate(recordDate))) {
			return DateUtils.convertLocalDateToDate(invoiceDate);
		} else {			
			return DateUtils.convertLocalDateToDate(recordDate);
		}
	}
	
	private void recordOther(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordOther " + saldkont.getNRacuna() + ";" + saldkont.getIdSaldkont());
		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OTHER, VrstaKnjType.CUSTOMER, getStranKnjizenja(saldkont), 
				bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getZaPlacilo());
		
		BigDecimal recordsAmount = BigDecimal.ZERO;
		//NETO partner			
		List<SaldkontKnjizbe> saldkontKnjizbe = getKnjizbeList(saldkont.getIdSaldkont());
		if (Utils.isNotNullOrEmpty(saldkontKnjizbe)) {
			for (SaldkontKnjizbe knjizba : saldkontKnjizbe) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OTHER, VrstaKnjType.NETO, 
						getContraStranKnjizenja(saldkont), knjizba.getKonto(), knjizba.getZnesek());
				recordsAmount = NumberUtils.sum(recordsAmount, knjizba.getZnesek());
			}
		} 
		
		VRacunData racunData = null;
		
		List<VRacunData> details = getRacunDataList(saldkont.getIdSaldkont());
		//TAX tax
		if (Utils.isNotNullOrEmpty(details)) {
			for (VRacunData detail : details) {
				racunData = detail;
				// Lines without a tax amount, with a zero tax, or without a tax id book no tax
				// record and add nothing to the booked total.
				if (Objects.nonNull(detail.getZnDavka()) && !NumberUtils.isEqualToZero(detail.getZnDavka()) && Objects.nonNull(detail.getIdDavek())) {
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OTHER, VrstaKnjType.TAX,
							getContraStranKnjizenja(saldkont), bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, 
									getTaxId(detail.getIdDavek(), detail.getDavStopnja()), saldkont.getSdkRnTip()), 
							detail.getZnDavka(), detail);
					recordsAmount = NumberUtils.sum(recordsAmount, detail.getZnDavka());
				}
			}
		} 
		
		// The gap between the amount due and the booked net and tax lines is booked as one more
		// net line on the rule's contra account, so both sides balance. Checked again after
		// rounding, so a gap that rounds away books nothing.
		if (!NumberUtils.checkZeroAmountWithRounding(NumberUtils.subtract(saldkont.getZaPlacilo(), recordsAmount))) {
			//NETO difference
			BigDecimal amount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.subtract(saldkont.getZaPlacilo(), recordsAmount));
			if (!NumberUtils.checkZeroAmountWithRounding(amount)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OTHER, VrstaKnjType.NETO, getContraStranKnjizenja(saldkont), 
						bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), 
						amount, racunData);
			}
		}
	}
	
	/**
	 * Issued invoices and received non-invoices go to debit; the other two cases go to credit.
	 */
	private Knjizbe.StranType getStranKnjizenja(Saldkont saldkont) {
		if(!saldkont.isReceived()) {
			if(saldkont.isInvoice()) {
				return Knjizbe.StranType.DEBIT;
			} else {
				return Knjizbe.StranType.CREDIT;
			}
		} else {
			if(saldkont.isInvoice()) {
				return Knjizbe.StranType.CREDIT;
			} else {
				return Knjizbe.StranType.DEBIT;
			}
		}
	}
	
	/**
	 * Always the opposite side of getStranKnjizenja, so the customer record and its net and tax
	 * records land on different sides.
	 */
	private Knjizbe.StranType getContraStranKnjizenja(Saldkont saldkont) {
		if(!saldkont.isReceived()) {
			if(saldkont.isInvoice()) {
				return Knjizbe.StranType.CREDIT;
			} else {
				return Knjizbe.StranType.DEBIT;
			}
		} else {
			if(saldkont.isInvoice()) {
				return Knjizbe.StranType.DEBIT;
			} else {
				return Knjizbe.StranType.CREDIT;
			}
		}
	}
	
	private void recordCashRegister(MarinaProxy marinaProxy, Exchange exchange) throws IrmException {
		if (StringUtils.isNotBlank(exchange.getStorno()) || Objects.isNull(exchange.getIdtransdet())) {
			return;
		}
		
		// Runs outside the try, so its IrmException reaches the caller; failures after it are only
		// written to the log as ERROR.
		checkExchangeCanBeRecorded(marinaProxy, exchange);
		Logger.log("recordCashRegister " + exchange.getId());
		try {
			List<Money> moneyList = getMoneyList(exchange.getId());
			Saldkont saldkont = Objects.isNull(exchange.getIdSaldkont()) ? null : utilsEJB.findEntity(Saldkont.class, exchange.getIdSaldkont());
			Ntipitrans ntipitrans = Objects.nonNull(exchange.getIdtransdet()) ? utilsEJB.findEntity(Ntipitrans.class, exchange.getIdtransdet()) : null;
			
			// Exchanges tied to these document types return before their existing records are
			// deleted.
			if (Objects.nonNull(saldkont) && Arrays.asList(NknjizbaType.REGISTER.getCode(), NknjizbaType.PAYMENT.getCode(),
					NknjizbaType.ADVANCE_PAYMENT.getCode(), NknjizbaType.TRANSFER_INCOME.getCode()).contains(saldkont.getVrstaRacuna())) {
				return;
			}
			
			// Earlier records of this exchange are removed first, so running again replaces them
			// instead of doubling them.
			deleteExchangeRecords(exchange.getId());
			actEJB.writeTableAction(marinaProxy, ActSfact.BOOKKEEPING, exchange.getId(), "EXCHANGE", marinaProxy.getTranslation("RUN_BOOKKEEPING"));
			
			// One instance is reused for every money line; each field set below is overwritten per
			// line, and the partner, once set, stays for later lines.
			Knjizbe knjizba = new Knjizbe();
			for (Money money : moneyList) {
				//zacetno stanje ne gremo vkn
				if (StringUtils.emptyIfNull(money.getIdTipTrans()).equals("ZAC")) {
					continue;
				}
				
				knjizba.setDatumv(exchange.getDatum());
				knjizba.setDatumk(exchange.getDatum());
				knjizba.setDatums(utilsEJB.getCurrentDBDate());
				knjizba.setTecaj(money.getTecaj());
				knjizba.setValuta1(money.getNvaluta());
				knjizba.setIdExchange(exchange.getId());
				knjizba.setIdCards(money.getIdCards());
				if (Objects.nonNull(ntipitrans) && ntipitrans.getJekupec().equals(YesNoKey.YES.engVal())) {
					knjizba.setPartner(exchange.getIdKupca());
				}
				
				if(money.getIdTipTrans().equals("IZD")){
	            	String accountDebit = bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, money.getIdCards(), null);
	            	String accountCredit = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, money.getIdCards(), null);

	            	// For payouts the register account replaces the debit side; for all other
	            	// lines it replaces the credit side.
	            	if(Objects.nonNull(ntipitrans)){
	            		accountDebit = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.REGISTER, ntipitrans.getIdtransdet().toString(), null);
	            	}
	            	
	            	knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.REGISTER_TRANSACTION, VrstaKnjType.CASH_REGISTER, 
	            			Knjizbe.StranType.DEBIT, accountDebit, money.getZnesek(), money.getZnesekSit());
	            	knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.REGISTER_TRANSACTION, VrstaKnjType.CASH_REGISTER, 
	            			Knjizbe.StranType.CREDIT, accountCredit, money.getZnesek(), money.getZnesekSit());
	            	
		        } else {
		            String accountCredit = bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, money.getIdCards(), null);
		            String accountDebit = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.PAYMENT, money.getIdCards(), null);
		        	
		        	if(Objects.nonNull(ntipitrans)){
		        		accountCredit = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.REGISTER, ntipitrans.getIdtransdet().toString(), null);
		        	}
		        	
		        	knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.REGISTER_TRANSACTION, VrstaKnjType.CASH_REGISTER, 
		        			Knjizbe.StranType.DEBIT, accountDebit, money.getZnesek(), money.getZnesekSit());
		        	knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.REGISTER_TRANSACTION, VrstaKnjType.CASH_REGISTER, 
		        			Knjizbe.StranType.CREDIT, accountCredit, money.getZnesek(), money.getZnesekSit());
		        	
		        }
			}
			checkCreatedRecords(marinaProxy, getRecordsExchange(exchange.getId()), null, null, null, exchange.getId());
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "EXCHANGE", exchange.getId(), DateUtils.convertDateToLocalDate(exchange.getDatum()), exchange.getNListica().toString(), "ok", KnjizbeLogStatusType.OK.getCode());
		} catch (Exception e) {
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "EXCHANGE", exchange.getId(), DateUtils.convertDateToLocalDate(exchange.getDatum()), exchange.getNListica().toString(), e.getMessage(), KnjizbeLogStatusType.ERROR.getCode());
		}
	}

	@Override
	public void recordDispute(MarinaProxy marinaProxy, Saldkont saldkont, boolean cancelDisputable) {
		Logger.log("recordDispute " + saldkont.getNRacuna() + ";" + saldkont.getIdSaldkont());
        String customersAccount = getAccountByType(nnlocationId, AccountType.BUYER);
        String disputeAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition());
        
        // Both records are on the debit side with opposite signs; cancelling swaps the signs,
        // moving the amount from the dispute account back to the customer account.
        if(cancelDisputable){
        	knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.DISPUTABLES, VrstaKnjType.RECORD, StranType.DEBIT, disputeAccount, saldkont.getZaPlacilo().negate());
        	knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.DISPUTABLES, VrstaKnjType.RECORD, StranType.DEBIT, customersAccount, saldkont.getZaPlacilo());
        } else {        	
        	knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.DISPUTABLES, VrstaKnjType.RECORD, StranType.DEBIT, disputeAccount, saldkont.getZaPlacilo());
    		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.DISPUTABLES, VrstaKnjType.RECORD, StranType.DEBIT, customersAccount, saldkont.getZaPlacilo().negate());
        }
	}
	
	/**
	 * Books the commission part of sublease services on invoices issued on behalf of the sublease owner:
	 * the income account is debited with the commission amount, the commission account and the tax account
	 * are credited with its net and tax parts.
	 */
	private void recordSubleaseProvision(MarinaProxy marinaProxy, Saldkont saldkont) {
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SALES_INVOICE_ON_BEHALF_OF_SUBLEASE_OWNER))  {
			return;
		}
		if (!saldkont.isInvoiceByPostOrRegisterInvoiceOrCreditNoteTransaction()) {
			return;
		}
		
		Logger.log("recordSubleaseProvision " + saldkont.getNRacuna() + ";" + saldkont.getIdSaldkont());
		String idDavekSet = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.SUBLEASE_COMISSION_TAX_CODE);
		
		List<VRacunData> racunDataList = getRacunDataList(saldkont.getIdSaldkont());
		for(VRacunData detail : racunDataList) {
			if (Objects.nonNull(detail.getIdStoritve()) && isSubleaseService(detail)) {
				MStoritve service = utilsEJB.findEntity(MStoritve.class, detail.getIdStoritve());
				// Services with no owner percent or a percent that rounds to zero book no
				// commission.
				if (Objects.nonNull(service) && Objects.nonNull(service.getLastnikLeaseProcent()) && !NumberUtils.checkZeroAmountWithRounding(service.getLastnikLeaseProcent())) {
					//tax code from settings if set, otherwise the tax of the invoice line
					Long idDavek = detail.getIdDavek();
					if (!StringUtils.isBlank(idDavekSet)) {
						// A setting that is not a plain number throws NumberFormatException here,
						// which this method does not catch.
						idDavek = new Long(idDavekSet);
					}
					
					SDavek sDavek = utilsEJB.findEntity(SDavek.class, idDavek);
					if (Objects.nonNull(sDavek)) {
						String incomeAccount = getIncomeAccount(saldkont, detail);
						
						String comissionAccount = getSubleaseServiceAccount(detail);
						
						String taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, sDavek.getIdDavek().toString(), null);
						
						// Commission is the share not kept by the owner, rounded to home currency,
						// e.g. a line of 100.00 with an owner percent of 80 gives 100 × (1 − 0.8)
						// = 20.00.
						BigDecimal comissionAmount = currencyEJB.roundAmountForHomeCurrency(
								NumberUtils.multiply(detail.getZnesek(), NumberUtils.subtract(BigDecimal.ONE, NumberUtils.divide(service.getLastnikLeaseProcent(), Const.ONE_HUNDRED))));
						
						// Net part is taken back out of a tax-inclusive amount, e.g. a commission
						// of 20.00 at a 22 rate gives 20.00 × 100 / 122 = 16.39. It is not rounded
						// on its own, and tax is whatever remains, so net plus tax always equals
						// the debited commission.
						BigDecimal comissionNeto = NumberUtils.multiply(comissionAmount, NumberUtils.divide(Const.ONE_HUNDRED, NumberUtils.sum(Const.ONE_HUNDRED, sDavek.getStopnja())));
						BigDecimal comissionTax = NumberUtils.subtract(comissionAmount, comissionNeto);
						
						knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE_PROVISIONING, VrstaKnjType.RECORD, StranType.DEBIT, incomeAccount, comissionAmount);
			        	knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE_PROVISIONING, VrstaKnjType.RECORD, StranType.CREDIT, comissionAccount, comissionNeto);
			        	knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE_PROVISIONING, VrstaKnjType.RECORD, StranType.CREDIT, taxAccount, comissionTax);
						
					}
				}
			}
		}
	}
	
}
