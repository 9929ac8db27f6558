package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.util.Date;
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
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BookkeepingTemplates;
import si.galsavo.mm.entities.BookkeepingTemplates.BookkeepingType;
import si.galsavo.mm.entities.Exchange;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Knjizbe.StranType;
import si.galsavo.mm.entities.Knjizbe.TipKnjType;
import si.galsavo.mm.entities.Knjizbe.VrstaKnjType;
import si.galsavo.mm.entities.KnjizbeLog.KnjizbeLogStatusType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontKnjizbe;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.entities.Voucher;
import si.galsavo.mm.entities.VoucherPaymentRule;
import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class BookkeepingEJB implements BookkeepingEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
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

	private void recordVoucher(MarinaProxy marinaProxy, Voucher voucher) throws CheckException {
		Logger.log("recordVoucher");
		if (Objects.isNull(voucher)) {
			return;
		}
		VoucherType vType = utilsEJB.findEntity(VoucherType.class, voucher.getIdType());
		// Vouchers whose type is 2 are not booked when issued.
		if (Objects.nonNull(vType.getType()) && vType.getType().equals(2L)) {
			return;
		}
		// The check runs outside the try, so its CheckException reaches the caller. Failures
		// inside the try are only written to KnjizbeLog with ERROR status and are not rethrown.
		checkVoucherCanBeRecorded(marinaProxy, voucher, null, TipKnjType.VOUCHER);
		try {
			// Deleting earlier records of this voucher and booking type first makes a rerun
			// replace the booking instead of adding a second one.
			deleteRecords(voucher.getIdVoucher(), TipKnjType.VOUCHER.getCode());
			actEJB.writeTableAction(marinaProxy, ActSfact.BOOKKEEPING, voucher.getIdVoucher(), "VOUCHER", marinaProxy.getTranslation("RUN_BOOKKEEPING"));
			Date date = DateUtils.convertLocalDateToDate(voucher.getMainDate());
			BigDecimal amount = currencyEJB.roundAmountForHomeCurrency(voucher.getAmount());
			// One record template serves both sides, and both sides book the same rounded amount,
			// so the entry balances.
			Knjizbe knjizba = new Knjizbe(date, date, date, voucher.getIdLastnika(), voucher.getIdVoucher(), null, null, BigDecimal.ONE, voucher.getUniqueNumber().toString(), voucher.getNnlocationId());
			knjizba.setIdVoucher(voucher.getIdVoucher());
			// The account lookup uses the nnlocationId field, not the voucher's own location.
			knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.VOUCHER, VrstaKnjType.RECORD, StranType.CREDIT, bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.VOUCHER, voucher.getIdType().toString(), null), amount, amount);
			knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.VOUCHER, VrstaKnjType.RECORD, StranType.DEBIT, bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.VOUCHER, voucher.getIdType().toString(), null), amount, amount);
			checkCreatedRecords(marinaProxy, getRecords(voucher.getIdVoucher(), TipKnjType.VOUCHER.getCode()), null, voucher.getIdVoucher(), null, null);
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "VOUCHER", voucher.getIdVoucher(), voucher.getMainDate(), voucher.getReferenceNumber(), "ok", KnjizbeLogStatusType.OK.getCode());
		} catch (Exception e) {
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "VOUCHER", voucher.getIdVoucher(), voucher.getMainDate(), voucher.getReferenceNumber(), e.getMessage(), KnjizbeLogStatusType.ERROR.getCode());
		}
	}

	private void recordVoucherWriteOff(MarinaProxy marinaProxy, Voucher voucher) throws CheckException {
		Logger.log("recordVoucherWriteOff");
		if (Objects.isNull(voucher)) {
			return;
		}
		if (Objects.isNull(voucher.getWriteOffDate())) {
			return;
		}
		checkVoucherCanBeRecorded(marinaProxy, voucher, voucher.getWriteOffDate(), TipKnjType.VOUCHER_WRITEOFF);
		try {
			deleteRecords(voucher.getIdVoucher(), TipKnjType.VOUCHER_WRITEOFF.getCode());
			actEJB.writeTableAction(marinaProxy, ActSfact.BOOKKEEPING, voucher.getIdVoucher(), "VOUCHER", marinaProxy.getTranslation("RUN_BOOKKEEPING") + " WriteOff");
			Date date = DateUtils.convertLocalDateToDate(voucher.getWriteOffDate());
			BigDecimal amount = currencyEJB.roundAmountForHomeCurrency(voucher.getAmount());
			BigDecimal spentAmount = QueryUtils.getSingleResultOrNull(
					em.createNamedQuery("Money.sumAmountByIdVoucher", BigDecimal.class)
					.setParameter("idVoucher", voucher.getIdVoucher()));
			// A write-off books only what was not spent. For a voucher of 100 with 30 spent
			// through payments, 70 is booked.
			amount = NumberUtils.subtract(amount, spentAmount);
			Knjizbe knjizba = new Knjizbe(date, date, date, voucher.getIdLastnika(), voucher.getIdVoucher(), null, null, BigDecimal.ONE, voucher.getUniqueNumber().toString(), voucher.getNnlocationId());
			knjizba.setIdVoucher(voucher.getIdVoucher());
			knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.VOUCHER_WRITEOFF, VrstaKnjType.RECORD, StranType.CREDIT, bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.VOUCHER_WRITEOFF, voucher.getIdType().toString(), null), amount, amount);
			knjizbaEJB.createRecord(marinaProxy, knjizba, TipKnjType.VOUCHER_WRITEOFF, VrstaKnjType.RECORD, StranType.DEBIT, bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.VOUCHER_WRITEOFF, voucher.getIdType().toString(), null), amount, amount);
			checkCreatedRecords(marinaProxy, getRecords(voucher.getIdVoucher(), TipKnjType.VOUCHER_WRITEOFF.getCode()), null, voucher.getIdVoucher(), null, null);
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "VOUCHER", voucher.getIdVoucher(), voucher.getWriteOffDate(), voucher.getReferenceNumber(), "ok", KnjizbeLogStatusType.OK.getCode());
		} catch (Exception e) {
			knjizbaEJB.addToKnjizbeLog(marinaProxy, "VOUCHER", voucher.getIdVoucher(), voucher.getWriteOffDate(), voucher.getReferenceNumber(), e.getMessage(), KnjizbeLogStatusType.ERROR.getCode());
		}
	}

	private void recordVoucherClosing(MarinaProxy marinaProxy, Saldkont saldkont, Voucher voucher, TipKnjType tipKnj, String account, BigDecimal amountClose, VMoney money) {
		Logger.log("recordVoucherClosing");
		VoucherType vType = utilsEJB.findEntity(VoucherType.class, voucher.getIdType());
		// faktor is the share of the voucher being closed. For a voucher of 100 with tax 20 and
		// amountClose 50, faktor is 0.5 and the tax line is -10, so the cash-register debit below
		// is 50 - (-10) = 60.
		BigDecimal faktor = NumberUtils.divide(amountClose, voucher.getAmount());
		String taxAccount = Objects.nonNull(voucher.getIdDavek()) ? bookRulesEJB.getAccountByTypeAndData(voucher.getNnlocationId(), AccountType.TAX, voucher.getIdDavek().toString(), null) : null;
		BigDecimal amount = currencyEJB.roundAmountForHomeCurrency(voucher.getTaxAmount());
		amount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.multiply(amount, faktor)).negate();
		Knjizbe knjizba = new Knjizbe(saldkont.getDatum(), saldkont.getDatum(), saldkont.getDatum(), voucher.getIdLastnika(), saldkont.getIdSaldkont(), saldkont.getIdSaldkont(), null, BigDecimal.ONE, voucher.getUniqueNumber().toString(), voucher.getNnlocationId());
		// This second record carries the card and exchange ids. It is used only for the income
		// debit lines, while the credit lines use knjizba.
		Knjizbe knjizbaMoney = new Knjizbe(saldkont.getDatum(), saldkont.getDatum(), saldkont.getDatum(), voucher.getIdLastnika(), saldkont.getIdSaldkont(), saldkont.getIdSaldkont(), null, BigDecimal.ONE, voucher.getUniqueNumber().toString(), voucher.getNnlocationId());
		if (Objects.nonNull(money)) {
			knjizbaMoney.setIdCards(money.getIdCards());
			knjizbaMoney.setIdExchange(money.getIdMenjave());
		}
		knjizbaEJB.createRecord(marinaProxy, saldkont, tipKnj, VrstaKnjType.RECORD, StranType.CREDIT, taxAccount, amount);
		knjizbaEJB.createRecord(marinaProxy, saldkont, tipKnj, VrstaKnjType.CASH_REGISTER, StranType.DEBIT, account, NumberUtils.subtract(amountClose, amount));
		// The per-service breakdown runs only for voucher type id 1. Other vouchers get just the
		// tax and cash-register lines above.
		if (Objects.nonNull(vType) && vType.getIdVoucherType().equals(1L)) {
			List<SaldkontZap> saldkontZapList;
			if(tipKnj == TipKnjType.PAYMENT) {
				if (NumberUtils.isBiggerThanZero(amountClose)) {
					saldkontZapList = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
							.setParameter("idSaldkont", saldkont.getIdSaldkont())
							.getResultList();
				} else {
					saldkontZapList = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
							.setParameter("idPlSaldkont", saldkont.getIdSaldkont())
							.getResultList();
				}
			} else {
				saldkontZapList = em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
						.setParameter("idSaldkont", saldkont.getIdSaldkont())
						.getResultList();
			}
			for (SaldkontZap zap : saldkontZapList) {
				// For PAYMENT, the sign of amountClose decides which side of the link is the
				// invoice. This must match the query chosen above, or the details come from the
				// wrong document.
				Long idSaldkontInvoice = saldkont.getIdSaldkont();
				if(tipKnj.equals(TipKnjType.PAYMENT)) {
					if (NumberUtils.isBiggerThanZero(amountClose)) {
						idSaldkontInvoice = zap.getIdSaldkont();
					} else {
						idSaldkontInvoice = zap.getIdPlSaldkont();
					}
				}
				// Spreads the closed amount over the settlement links in proportion to each link's
				// share of the amount due. For amountClose 40, a link of 50 and zaPlacilo 200,
				// this is 10.
				BigDecimal amountVoucher = NumberUtils.multiply(amountClose, NumberUtils.divide(zap.getZnesek(), saldkont.getZaPlacilo()));
				BigDecimal recordedAmount = BigDecimal.ZERO;
				List<VRacunData> details = getRacunDataList(idSaldkontInvoice);
				for (VRacunData detail : details) {
					if(!isInVoucherPaymentRule(marinaProxy, detail)) {
						continue;
					}
					BigDecimal recordAmount = BigDecimal.ZERO;
					BigDecimal taxAmount = BigDecimal.ZERO;
					String accountDetail = getIncomeAccount(saldkont, detail);
					// Once the running total plus this line would pass amountVoucher, only the
					// remainder is booked and its tax is prorated. With amountVoucher 100, 80
					// already recorded and a line of 50 with tax 10, this books 20 with tax 4.
					if (NumberUtils.isBiggerThan(NumberUtils.sum(recordedAmount.abs(), detail.getZnesek().abs()), amountVoucher)) {
						//zadnje evidentiranje
						recordAmount = NumberUtils.subtract(amountVoucher, recordedAmount);
						if (!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
							taxAmount = NumberUtils.multiply(detail.getZnDavka(), NumberUtils.divide(recordAmount, detail.getZnesek()));
						}
					} else {
						recordAmount = detail.getZnesek();
						if (!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
							taxAmount = detail.getZnDavka();
						}
					}
					// After the cap is reached, every later line gets a remainder of zero and is
					// skipped here, so the lines never book more than amountVoucher in total.
					if (NumberUtils.isEqualToZero(recordAmount)) {
						continue;
					}
					//po storitvah
					knjizbaEJB.createRecord(marinaProxy, knjizbaMoney, tipKnj, VrstaKnjType.RECORD, StranType.DEBIT, accountDetail, NumberUtils.subtract(recordAmount, taxAmount), NumberUtils.subtract(recordAmount, taxAmount));
					knjizbaEJB.createRecord(marinaProxy, knjizba, tipKnj, VrstaKnjType.RECORD, StranType.CREDIT, bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.VOUCHER, voucher.getIdType().toString(), null), recordAmount, recordAmount);
					if (!NumberUtils.isEmptyOrZero(taxAmount)) {
						knjizbaEJB.createRecord(marinaProxy, knjizba, tipKnj, VrstaKnjType.RECORD, StranType.CREDIT, bookRulesEJB.getContraAccountByTypeAndData(voucher.getNnlocationId(), AccountType.TAX, getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null), taxAmount.negate(), taxAmount.negate());
					}
					recordedAmount = NumberUtils.sum(recordedAmount, recordAmount);
				}
			}
			return;
		}
	}
	
	/**
	 * A service code takes precedence. When a line has one, its article id is never checked, even
	 * if no rule matches the service.
	 */
	private boolean isInVoucherPaymentRule(MarinaProxy marinaProxy, VRacunData detail) {
		if (Objects.nonNull(detail.getStoritveStoritev())) {
			if (Utils.isNotNullOrEmpty(em.createNamedQuery("VoucherPaymentRule.getAllByServiceSode", VoucherPaymentRule.class)
					.setParameter("serviceCode", detail.getStoritveStoritev())		
					.getResultList())) {
				return true;
			}
		} else if (Objects.nonNull(detail.getObracunIdArtikel())) {
			if (Utils.isNotNullOrEmpty(em.createNamedQuery("VoucherPaymentRule.getAllByIdArtikel", VoucherPaymentRule.class)
					.setParameter("idArtikel", detail.getObracunIdArtikel())		
					.getResultList())) {
				return true;
			}
		}
		return false;
	}

	private void recordByTemplates(MarinaProxy marinaProxy, Saldkont saldkont, List<BookkeepingTemplates> templates) throws CheckException {
		Logger.log("recordByTemlates " + saldkont.getVrstaRacuna() + ";" + saldkont.getNRacuna() + ":" + saldkont.getIdSaldkont().toString());
		List<VRacunData> details = getRacunDataList(saldkont.getIdSaldkont());
		Exchange exchange = getExchange(saldkont.getIdExchange());
		List<VMoney> moneyList = getVMoneyList(saldkont.getIdExchange());
		List<SaldkontKnjizbe> knjizbeList = getKnjizbeList(saldkont.getIdSaldkont());
		List<SaldkontZap> akontacije = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByIdSaldkont", SaldkontZap.class)
				.setParameter("idSaldkont", saldkont.getIdSaldkont())
				.getResultList();
		// Templates are applied in list order. Each type walks its own data set, and an empty set
		// books nothing for that template.
		for (BookkeepingTemplates template : templates) {
			BookkeepingType type = BookkeepingType.fromCode(template.getBookkeepingType());
			switch (type) {
			case TEMPLATE:
				recordByTemplate(marinaProxy, template, saldkont);
				break;
			case DETAIL:
				if (Utils.isNotNullOrEmpty(details)) {
					for (VRacunData detail : details) {
						if (YesNoKey.isEngYes(detail.getNnstomarNoGlPosting())) {
							continue; // postavk z oznako NoGlPosting ne knjizimo
						}
						// The profit-center check runs for each line before that line is booked,
						// so a failing line stops the run before its records exist.
						bookRulesEJB.checkSaldkontProfitCenter(saldkont, nnlocationId, AccountType.TAX, getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null);
						recordDetailByTemplate(marinaProxy, template, saldkont, detail);
					}
				}
				break;
			case PAYMENT:
				if (Utils.isNotNullOrEmpty(moneyList)) {
					for (VMoney money : moneyList) {
						recordPaymentByTemplate(marinaProxy, template, saldkont, exchange, money);
					}
				}
				break;
			case PREPAYMENT:
				if (Utils.isNotNullOrEmpty(akontacije)) {
					for (SaldkontZap akontacija : akontacije) {
						// Prepayment closings with no payment-side id, or whose payment document
						// is not found, are skipped.
						if (Objects.nonNull(akontacija.getIdPlSaldkont())) {
							Saldkont saldkontAkontacija = utilsEJB.findEntity(Saldkont.class, akontacija.getIdPlSaldkont());
							if (Objects.nonNull(saldkontAkontacija)) {
								recordPrePaymentByTemplate(marinaProxy, template, saldkont, saldkontAkontacija, akontacija);
							}
						}
					}
				}
				break;
			case KNJIZBA:
				if (Utils.isNotNullOrEmpty(knjizbeList)) {
					for (SaldkontKnjizbe knjizba : knjizbeList) {
						recordKnjizbaByTemplate(marinaProxy, template, saldkont, knjizba);
					}
				}
				break;
			default:
				recordByTemplate(marinaProxy, template, saldkont);
				break;
			}
		}
		// Additional invoice records are added only for income documents and only after all
		// templates have run.
		if (saldkont.getRecordType().isIncomeRecord()) {
			recordAditionalInvoiceRecords(marinaProxy, saldkont);
		}
	}

	private void recordByTemplate(MarinaProxy marinaProxy, BookkeepingTemplates template, Saldkont saldkont) {
		TipKnjType knjType = TipKnjType.fromCode(template.getTipKnjType());
		VrstaKnjType vrstaKnj = VrstaKnjType.fromCode(template.getVrstaKnjType());
		// A blank condition always books. Any other condition books only when it equals the
		// foreign-condition template.
		if (!StringUtils.isBlank(template.getRecordCondition())) {
			if (!template.getRecordCondition().equals(getForeignConditionTemplate())) {
				return;
			}
		}
		knjizbaEJB.createRecord(marinaProxy, saldkont, knjType, vrstaKnj, StranType.fromCode(template.getRecordSide()), template.getAccount(), getRecordAmount(saldkont, template.getAmountType()));
	}

	private void recordDetailByTemplate(MarinaProxy marinaProxy, BookkeepingTemplates template, Saldkont saldkont, VRacunData detail) {
		TipKnjType knjType = TipKnjType.fromCode(template.getTipKnjType());
		VrstaKnjType vrstaKnj = VrstaKnjType.fromCode(template.getVrstaKnjType());
		// For auto accounts, the base and tax lines go through their own routines instead of the
		// template's account and amount.
		if (template.isDetailOsnova() && template.isAutoAccount()) {
			recordInvoiceDetailIncome(marinaProxy, saldkont, detail);
		} else if (template.isDetailTax() && template.isAutoAccount()) {
			recordInvoiceDetailTaxes(marinaProxy, saldkont, detail);
		} else {
			 knjizbaEJB.createRecord(marinaProxy, saldkont, knjType, vrstaKnj, StranType.fromCode(template.getRecordSide()), getDetailAccount(template, template.getAccount(), detail), getDetailAmount(saldkont, detail, template.getAmountType()), detail);
		}
	}

	private String getTaxAccount(Long idDavek) {
		return bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, StringUtils.getStringFromLong(idDavek), null);
	}

	private String getDetailAccount(BookkeepingTemplates template, String account, VRacunData detail) {
		// emptyIfNull lets a null account fall through to being returned as null instead of
		// throwing here.
		if (StringUtils.emptyIfNull(account).equals("AUTO")) {
			return getDetailAutoAccount(saldkont, detail, template.getAmountType());
		}
		return account;
	}
	
}
