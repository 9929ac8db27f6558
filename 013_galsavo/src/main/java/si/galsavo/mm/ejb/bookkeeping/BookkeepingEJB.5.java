package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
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
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.entities.Knjizbe.StranType;
import si.galsavo.mm.entities.Knjizbe.TipKnjType;
import si.galsavo.mm.entities.Knjizbe.VrstaKnjType;
import si.galsavo.mm.entities.KnjizbeLog.KnjizbeLogStatusType;
import si.galsavo.mm.entities.Nknjizba.NknjizbaType;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontKnjizbe;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.AccountType;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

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
	private ActEJBLocal actEJB;

	private Long nnlocationId;

	private void recordAdvancePaymentClosing(MarinaProxy marinaProxy, Saldkont payment, SaldkontZap saldkontZap, Saldkont saldkont) throws CheckException {
		Logger.log("recordAdvancePaymentClosing "+payment.getNRacuna()+";"+payment.getIdSaldkont());
		Saldkont saldkontRecord = new Saldkont(payment);
		// With this setting, closing records carry the invoice number instead of the payment
		// number.
		if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENT_CLOSING_INVOICE_NUMBER)) {
			saldkontRecord.setNRacuna(saldkont.getNRacuna());
		}

		// The closing is dated on the change date of the closing entry at midnight, not on the
		// payment date.
		saldkontRecord.setDatum(DateUtils.convertLocalDateTimeToDate(saldkontZap.getDatumSpremembe().atStartOfDay()));
		// The id is set explicitly so the records refer to the original payment.
		saldkontRecord.setIdSaldkont(payment.getIdSaldkont());
		// Bookkeeping runs only when neither the payment nor the invoice has a storno value and
		// the payment is not itself an invoice. Otherwise nothing is posted or logged.
		if (!StringUtils.isNotBlank(payment.getStorno()) && !StringUtils.isNotBlank(saldkont.getStorno())&&!payment.isInvoice()) {
			try {
				checkDateCanBeRecorded(marinaProxy, DateUtils.convertLocalDateToDate(saldkontZap.getDatumSpremembe()));
				// Earlier PREPAYMENT_CLOSING records for this closing entry are removed first, so
				// running it again replaces them instead of duplicating them.
				deleteRecords(saldkontZap.getIdSaldkontZap(), TipKnjType.PREPAYMENT_CLOSING.getCode());
				actEJB.writeTableAction(marinaProxy, ActSfact.BOOKKEEPING, saldkontZap.getIdSaldkontZap(), "SALDKONT_ZAP", marinaProxy.getTranslation("RUN_BOOKKEEPING"));
				// Sign convention for the customer side. For an amount of 100, the customer's
				// account gets a DEBIT of -100; otherwise it gets a CREDIT of 100.
				if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENTS_ON_CUSTOMERS_ACCOUNT)) {
					knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), null, TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.CUSTOMER, StranType.DEBIT, getAccountByType(nnlocationId, AccountType.BUYER), saldkontZap.getZnesek().negate());
				}
				else {
					knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), null, TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.CUSTOMER, StranType.CREDIT, getAccountByType(nnlocationId, AccountType.BUYER), saldkontZap.getZnesek());
				}

				String prepaymentAccount = payment.getRecordType().isAdvancePayment() ?
						bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, NknjizbaType.ADVANCE_PAYMENT.getCode(), getForeignCondition()) :
						bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, NknjizbaType.ADVANCE_TRANSFER.getCode(), getForeignCondition());
				// Stays zero when no prepayment account is configured. It is also the amount of
				// the DEBIT transfer record below.
				BigDecimal osnova = BigDecimal.ZERO;
				if(StringUtils.isNotBlank(prepaymentAccount)){
					BigDecimal davek = NumberUtils.zeroIfNull(saldkontZap.getZnesekDavka());
					// The tax is divided by the payment's exchange rate only when that rate is set
					// and non-zero. For example, tax 22 at rate 2 gives 11.
					if (!NumberUtils.isEmptyOrZero(payment.getTecajValute())) {
						davek = NumberUtils.divide(davek, payment.getTecajValute());
					}
					// Gross posts the whole closed amount; otherwise tax is taken out. For
					// example, 122 with tax 22 posts 100.
					osnova = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENT_RECORD_BRUTO) ? NumberUtils.zeroIfNull(saldkontZap.getZnesek())
							: NumberUtils.zeroIfNull(saldkontZap.getZnesek()).subtract(davek);
					knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), null, TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.NETO, StranType.DEBIT, prepaymentAccount, osnova);
				}

				if (settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PREPAYMENT_CLOSURE_GEN_ACCOUNT_RECORD)) {
					knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), null, TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.PAYMENT, StranType.CREDIT,
							bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, NknjizbaType.TRANSFER.getCode(), getForeignCondition()),
							saldkontZap.getZnesek());
					knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), null, TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.PAYMENT, StranType.DEBIT,
							bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, NknjizbaType.TRANSFER.getCode(), getForeignCondition()),
							osnova);
				}

				List<VRacunData> details = invoiceDataEJB.getVRacunDataByIdSaldkont(payment.getIdSaldkont());
				for (VRacunData detail : details) {
					String transitTaxAccount = bookRulesEJB.getAccountByType(nnlocationId, AccountType.TAX_TRANSIT, null);
					BigDecimal davek = NumberUtils.zeroIfNull(saldkontZap.getZnesekDavka());
					if(!NumberUtils.isEmptyOrZero(payment.getTecajValute())){
						davek = NumberUtils.divide(davek,payment.getTecajValute());
					}
					String idDavek = getTaxId(detail.getIdDavek(), detail.getDavStopnja());
					// Details whose tax id cannot be resolved post no tax records.
					if(Objects.nonNull(idDavek)) {
						String taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX_ADV, idDavek, getForeignCondition());
						// Falls back from the advance-payment tax account to the regular tax
						// account for the same tax id.
						if(Objects.isNull(taxAccount)) {
							taxAccount = bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, idDavek, getForeignCondition());
						}
						// With a transit account, two CREDIT records are posted for the same tax
						// amount, positive on the transit account and negated on the tax account.
						// Without one, a single DEBIT goes to the tax account.
						if(Objects.nonNull(transitTaxAccount)) {
							knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), detail.getIdRacunData(), TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.TAX, StranType.CREDIT, transitTaxAccount, davek);
							knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), detail.getIdRacunData(), TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.TAX, StranType.CREDIT, taxAccount, davek.negate());
						} else if(Objects.nonNull(taxAccount)){
							knjizbaEJB.createRecord(marinaProxy, saldkontRecord, saldkontZap.getIdSaldkontZap(), detail.getIdRacunData(), TipKnjType.PREPAYMENT_CLOSING, VrstaKnjType.TAX, StranType.DEBIT, taxAccount, davek);
						}
					}
				}

				// This validates every PREPAYMENT_CLOSING record now stored for this closing
				// entry. It is only reached if every posting above succeeded.
				checkCreatedRecords(marinaProxy, getRecords(saldkontZap.getIdSaldkontZap(), TipKnjType.PREPAYMENT_CLOSING.getCode()), null, null,
						saldkontZap.getIdSaldkontZap(), null);
				knjizbaEJB.addToKnjizbeLog(marinaProxy, "SALDKONT_ZAP", saldkontZap.getIdSaldkontZap(),
						DateUtils.convertDateToLocalDate(saldkont.getDatum()), saldkont.getNRacuna(), "ok", KnjizbeLogStatusType.OK.getCode());
			} catch (Exception e) {
				// Every exception in the block, including a date or balance check failure, is
				// caught and written to the bookkeeping log with ERROR status. Callers never see
				// it.
				knjizbaEJB.addToKnjizbeLog(marinaProxy, "SALDKONT_ZAP", saldkontZap.getIdSaldkontZap(),
						DateUtils.convertDateToLocalDate(saldkont.getDatum()), saldkont.getNRacuna(), e.getMessage(),KnjizbeLogStatusType.ERROR.getCode());
			}
		}
	}

	private void recordLeveling(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordLeveling "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		// Only BALANCE_CREDIT and BALANCE_DEBIT post leveling records; both sides use the amount
		// to pay.
		if (saldkont.getRecordType() == NknjizbaType.BALANCE_CREDIT) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.LEVELING, VrstaKnjType.CUSTOMER, StranType.DEBIT, getAccountByType(nnlocationId, AccountType.BUYER),
					saldkont.getZaPlacilo());
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.LEVELING, VrstaKnjType.LEVELING, StranType.CREDIT,
					bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), null), saldkont.getZaPlacilo());
		}
		if (saldkont.getRecordType() == NknjizbaType.BALANCE_DEBIT) {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.LEVELING, VrstaKnjType.CUSTOMER, StranType.CREDIT, getAccountByType(nnlocationId, AccountType.BUYER),
					saldkont.getZaPlacilo());
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.LEVELING, VrstaKnjType.LEVELING, StranType.DEBIT,
					bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), null), saldkont.getZaPlacilo());
		}
	}

	private void recordOpening(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordOpening "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		// A null or zero opening amount posts nothing.
		if(NumberUtils.isEqualToZero(NumberUtils.zeroIfNull(saldkont.getOtvoritev()))) {
			return;
		}
		// Invoices open only on the debit side and payments only on the credit side. Other record
		// types post nothing.
		if (saldkont.getSdkRnPl().equals(SdkRnPlType.INVOICE.getCode())) {
			if (saldkont.getRecordType() == NknjizbaType.OPEN_RECORD_DEBIT) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OPENING, VrstaKnjType.CUSTOMER, StranType.DEBIT, getAccountByType(nnlocationId, AccountType.BUYER),
						saldkont.getOtvoritev());
			}
			if (saldkont.getRecordType() == NknjizbaType.DISPUTABLE_DEBIT) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OPENING, VrstaKnjType.RECORD, StranType.DEBIT,
						bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getOtvoritev());
			}
		}

		if (saldkont.getSdkRnPl().equals(SdkRnPlType.PAYMENT.getCode())) {
			if (saldkont.getRecordType() == NknjizbaType.OPEN_RECORD_CREDIT) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OPENING, VrstaKnjType.CUSTOMER, StranType.CREDIT, getAccountByType(nnlocationId, AccountType.BUYER),
						saldkont.getOtvoritev());
			}
			if (saldkont.getRecordType() == NknjizbaType.DISPUTABLE_CREDIT) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.OPENING, VrstaKnjType.RECORD, StranType.CREDIT,
						bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getOtvoritev());
			}
		}
	}

	/**
	 * Write-off debits the buyer account and credits the account for the invoice type with the
	 * full amount to pay.
	 */
	private void recordWriteoff(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordWriteoff "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.WRITE_OFF, VrstaKnjType.CUSTOMER, StranType.DEBIT, getAccountByType(nnlocationId, AccountType.BUYER),
				saldkont.getZaPlacilo());
		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.WRITE_OFF, VrstaKnjType.WRITE_OFF, StranType.CREDIT,
				bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getZaPlacilo());
	}

	private void recordReceivedInvoice(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordReceivedInvoice "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		// The supplier side is credited with the full amount to pay; the debits below must add up
		// to it.
		knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.RECEIVED_INVOICE, VrstaKnjType.SUPPLIER, StranType.CREDIT,
				bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getZaPlacilo());
		BigDecimal recordsAmount = BigDecimal.ZERO;
		List<SaldkontKnjizbe> knjizbeEntries = getKnjizbeList(saldkont.getIdSaldkont());
		if (Utils.isNotNullOrEmpty(knjizbeEntries)) {
			for (SaldkontKnjizbe knjizba : knjizbeEntries) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.RECEIVED_INVOICE, VrstaKnjType.EXPENCES, StranType.DEBIT, knjizba.getKonto(), knjizba.getZnesek());
				recordsAmount = NumberUtils.sum(recordsAmount, knjizba.getZnesek());
			}
		}
		List<VRacunData> details = getRacunDataList(saldkont.getIdSaldkont());
		if (Utils.isNotNullOrEmpty(details)) {
			for (VRacunData detail : details) {
				// Lines with no or zero tax post no tax record and add nothing to the total.
				if (!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.RECEIVED_INVOICE, VrstaKnjType.TAX, StranType.DEBIT,
							bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null, saldkont.getSdkRnTip()),
							detail.getZnDavka());
					recordsAmount = NumberUtils.sum(recordsAmount, detail.getZnDavka());
				}
			}
		}
		// Posts the remainder so total debits match the amount to pay. For example, 122 minus
		// expenses 80 and tax 22 leaves 20. The difference is rounded to the home currency and
		// checked again, so an amount that rounds to zero posts nothing.
		if (!NumberUtils.checkZeroAmountWithRounding(NumberUtils.subtract(saldkont.getZaPlacilo(), recordsAmount))) {
			BigDecimal amount = currencyEJB.roundAmountForHomeCurrency(NumberUtils.subtract(saldkont.getZaPlacilo(), recordsAmount));
			if (!NumberUtils.checkZeroAmountWithRounding(amount)) {
				knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.RECEIVED_INVOICE, VrstaKnjType.EXPENCES, StranType.DEBIT,
						bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), amount);
			}
		}
	}

	private void recordSublease(MarinaProxy marinaProxy, Saldkont saldkont) {
		Logger.log("recordSublease "+saldkont.getNRacuna()+";"+saldkont.getIdSaldkont());
		// With deferrals disabled nothing is posted, including the management fee.
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.RECORD_DSU_DEFERRALS)) {
			return;
		}
		// In DNS split mode the DNS routine does all posting. Both modes still post the management
		// fee.
		if (StringUtils.emptyIfNull(settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.SUBLEASE_AMOUNT_SPLIT)).equals("DNS")) {
			recordSubleaseDns(marinaProxy, saldkont);
		} else {
			knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE, VrstaKnjType.SUPPLIER, StranType.CREDIT,
					bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), saldkont.getZaPlacilo());
			List<VRacunData> details = getRacunDataList(saldkont.getIdSaldkont());
			if (Utils.isNotNullOrEmpty(details)) {
				for (VRacunData detail : details) {
					if (!NumberUtils.isEmptyOrZero(detail.getZnDavka())) {
						knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE, VrstaKnjType.TAX, StranType.DEBIT,
								bookRulesEJB.getAccountByTypeAndData(nnlocationId, AccountType.TAX, getTaxId(detail.getIdDavek(), detail.getDavStopnja()), null, saldkont.getSdkRnTip()),
								detail.getZnDavka());
					}
					// For each detail the net amount is debited and then credited on the deferral
					// account, and debited on the contra account.
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE, VrstaKnjType.NETO, StranType.DEBIT,
							bookRulesEJB.getAccountFromPravilaRazmejitveBySaldkont(saldkont.getVrstaRacuna()), detail.getNeto());
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE, VrstaKnjType.NETO, StranType.DEBIT,
							bookRulesEJB.getContraAccountByTypeAndData(nnlocationId, AccountType.RECORD, saldkont.getVrstaRacuna(), getForeignCondition()), detail.getNeto());
					knjizbaEJB.createRecord(marinaProxy, saldkont, TipKnjType.SUBLEASE, VrstaKnjType.NETO, StranType.CREDIT,
							bookRulesEJB.getAccountFromPravilaRazmejitveBySaldkont(saldkont.getVrstaRacuna()), detail.getNeto());
				}
			}
		}
		recordSubleaseManagementFee(marinaProxy, saldkont);
	}

}
