/*
 * Reads a Crystal rpt file's objects through a remote printer server, replaces formula values by
 * name with data from settings, currency transition, invoice, payment and translation lookups, and
 * has the same server render the report bytes. The entry points for print modules, saved reports
 * and batch prints each build a ReportInfoData plus a Porocila parameter carrier, then funnel into
 * runCrystalReport. Files ending in ".rptxml" and explicit direct PDF types go to the direct PDF
 * generator instead. Batch prints may then be zipped onto the BatchPrint row, stored as print or
 * document files, logged as print actions, or sent asynchronously to a print device. LNG_ formulas
 * also seed a three-level translation table of form, original text and per-language text.
 */
package si.galsavo.mm.ejb.report;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.client.PrinterServerReportEJBRemote;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.CurrencyTransitionEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.file.DocumentFileEJBLocal;
import si.galsavo.mm.ejb.file.PrintDokFileEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceBarcodeHelperEJBLocal;
import si.galsavo.mm.ejb.sifranti.PrintDeviceEJBLocal;
import si.galsavo.mm.ejb.sifranti.SifrantiEJBLocal;
import si.galsavo.mm.ejb.tecaj.TecajEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Nnpattern;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Porocila;
import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mm.entities.PrevodData;
import si.galsavo.mm.entities.PrevodForme;
import si.galsavo.mm.entities.PrevodJeziki;
import si.galsavo.mm.entities.PrevodOrg;
import si.galsavo.mm.entities.PrintModuli;
import si.galsavo.mm.entities.PrintPrevod;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Tecaj;
import si.galsavo.mm.entities.VPrintPrevod;
import si.galsavo.mm.entities.VSaldkontAdditionalTax;
import si.galsavo.mm.entities.VSaldkontPrepayment;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.CrystalDataType;
import si.galsavo.mm.enums.CrystalObjectType;
import si.galsavo.mm.enums.NtecajType;
import si.galsavo.mm.enums.PdfDirectReportType;
import si.galsavo.mm.enums.ReportIdType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.CrystalObjectData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.ReportInfoData;

/**
 * Fills Crystal report formulas and parameters and renders reports through the remote printer
 * server. It also creates report translation rows, and routes batch and print-module printing to
 * Crystal or to the direct PDF generator.
 */
@Stateless
@LocalBean
public class CrystalReportsEJB implements CrystalReportsEJBLocal {

	/**
	 * Used for the named queries on firms and translation rows, for flushing newly inserted
	 * translation rows, and for merging completed batch prints.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * Supplies entity lookups by id, entity inserts, and the database's current date and time,
	 * which the transition formulas use instead of the server clock.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private TecajEJBLocal tecajEJB;
	/**
	 * Source of the transition dates, rates and two-currency display values read by the
	 * F_JE_PREHOD, F_DATUMPREHOD, F_VALUTA and F_PRIKAZ_ formula family.
	 */
	@EJB
	private CurrencyTransitionEJBLocal transitionEJB;
	/**
	 * Turns Java values into Crystal formula text through its crystalString, crystalDate,
	 * crystalBigDecimal, crystalBoolean and crystalLong helpers, and owns the report path, DB
	 * connection, SQL script, cropping and filter-building steps.
	 */
	@EJB
	private CrystalToolsEJBLocal crToolsEJB;
	@EJB
	private PrintDokFileEJBLocal printDokFileEJB;
	@EJB
	private PrintEJBLocal printEJB;
	@EJB
	private DocumentFileEJBLocal documentFileEJB;
	@EJB
	private ReportEJBLocal reportEJB;
	@EJB
	private PrintDeviceEJBLocal printDeviceEJB;
	@EJB
	private PdfDirectReportsEJBLocal pdfDirectReportsEJB;
	@EJB
	private InvoiceBarcodeHelperEJBLocal invoiceBarcodeHelperEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private SifrantiEJBLocal sifrantiEJB;

	/**
	 * Report reading and rendering run in a remote bean found by this JNDI name.
	 */
	@EJB(lookup = "java:jboss/exported/PrinterServerReportEJB")
	private PrinterServerReportEJBRemote printerEJB;

	// PRIVATE METHODS:
	private String getReportFormula(MarinaProxy marinaProxy, ReportInfoData data,
			CrystalObjectData formula, Porocila reportParamData, String reportFilterValues) {
		// Both lists start null on every call and are handed to the crToolsEJB getters with the
		// reference id; the list those getters return is the one each branch then reads.
		List<VSaldkontPrepayment> prepayments = null;
		List<VSaldkontAdditionalTax> taxes = null;

		// Each name test upper-cases the formula name, so "podjetje" matches as well. The prefix
		// branches below still cut their key from the original name, which keeps its original
		// case.
		if (formula.getName().toUpperCase().equals("PODJETJE")) {
			return getCompanyForCrystalFormula(marinaProxy);
		}
		// Gives the user filter text chosen by the caller, for example the first user filter of a
		// saved report or the batch print's filter values.
		if (formula.getName().toUpperCase().equals("FILTER")) {
			return StringUtils.emptyIfNull(reportFilterValues);
		}
		// F_STRING through F_LONG return fixed values, one for each Crystal helper. F_LONG is
		// plain digit text "11", with no helper.
		if (formula.getName().toUpperCase().equals("F_STRING")) {
			return crToolsEJB.crystalString("Test string");
		}
		if (formula.getName().toUpperCase().equals("F_DATE")) {
			return crToolsEJB.crystalDate(LocalDate.now());
		}
		if (formula.getName().toUpperCase().equals("F_BIGDECIMAL")) {
			return crToolsEJB.crystalBigDecimal(new BigDecimal("1111.11"));
		}
		if (formula.getName().toUpperCase().equals("F_BOOLEAN")) {
			return crToolsEJB.crystalBoolean(true);
		}
		if (formula.getName().toUpperCase().equals("F_LONG")) {
			return Long.valueOf(11).toString();
		}
		if (formula.getName().toUpperCase().equals("F_REPORT")) {
			// Null without a report id, so the rpt default stays.
			return Objects.nonNull(reportParamData.getIdPorocila()) ? crToolsEJB.crystalString(reportParamData.getIdPorocila().toString()) : null;
		}
		// Looks the user up as an entity and yields null when there is no such row. UPPORABNIK
		// below uses the proxy value directly.
		if (formula.getName().toUpperCase().equals("FUPORABNIK")) {
			Nuser nuser = utilsEJB.findEntity(Nuser.class, marinaProxy.getUser());
			return Objects.nonNull(nuser) ? crToolsEJB.crystalString(nuser.getUser()) : null;
		}
		if (formula.getName().toUpperCase().equals("UPORABNIK")) {
			return crToolsEJB.crystalString(marinaProxy.getUser());
		}
		if (formula.getName().toUpperCase().equals("F_LANGUAGE")) {
			// Uses the same language resolution as the LNG_ lookups, so the language printed on a
			// report matches the language its texts are taken in.
			return crToolsEJB.crystalString(getLanguageFromReportParamData(marinaProxy, reportParamData));
		}
		// Any "F_FIRMA_" name is passed whole; the buyer field it selects is decided from the
		// name.
		if (formula.getName().toUpperCase().startsWith("F_FIRMA_")) {
			// The invoice comes from the STATEMENT_OF_ACCOUNT reference of the parameter data; the
			// full formula name, not a stripped key, goes to the helper.
			return crToolsEJB.crystalString(crToolsEJB.getSaldkontKupecFieldValueFromFormulaName(marinaProxy,
					reportParamData.getReferenceIdByType(ReportIdType.STATEMENT_OF_ACCOUNT), formula.getName()));
		}
		// The setting key is the name after its first six characters, e.g. "F_SET_Abc" reads
		// marina setting "Abc" with that exact case.
		if (formula.getName().toUpperCase().startsWith("F_SET_")) {
			return crToolsEJB.crystalString(settingsEJB
					.getMarinaNastavitev(formula.getName().substring(6)));
		}
		// Must come before the F_CSET_ test, because every "F_CSET_N..." name also starts with
		// "F_CSET_". For example "F_CSET_NAbc" reads custom setting "Abc" for the user, who is
		// passed as both of the first two arguments. Text that is not a number makes new
		// BigDecimal throw, which runCrystalReport rethrows as InternalException.
		if (formula.getName().toUpperCase().startsWith("F_CSET_N")) {
			return crToolsEJB.crystalBigDecimal(new BigDecimal(settingsEJB
					.getCustomNastavitev(marinaProxy.getUser(), marinaProxy.getUser(), formula.getName().substring(8))));
		}
		// Key after seven characters, e.g. "F_CSET_Abc" reads custom setting "Abc" as a string.
		if (formula.getName().toUpperCase().startsWith("F_CSET_")) {
			return crToolsEJB.crystalString(settingsEJB
					.getCustomNastavitev(marinaProxy.getUser(), marinaProxy.getUser(), formula.getName().substring(7)));
		}
		// "F_SETN_" never starts with "F_SET_", because its sixth character is N, not an
		// underscore, so the F_SET_ branch above cannot take these names. The key after seven
		// characters is parsed as a number.
		if (formula.getName().toUpperCase().startsWith("F_SETN_")) {
			return crToolsEJB.crystalBigDecimal(new BigDecimal(settingsEJB
					.getMarinaNastavitev(formula.getName().substring(7))));
		}
		// The second argument is the fallback value used when the TecajnicaBankaImport setting has
		// no value.
		if (formula.getName().toUpperCase().equals("F_BANKA_NAZIV")) {
			return crToolsEJB.crystalString(settingsEJB.getMarinaNastavitevDefault(
					"TecajnicaBankaImport", "BANKA_KOPER"));
		}
		if (formula.getName().toUpperCase().equals("F_REVERSE_NAME")) {
			// The boolean setting defaults to false when it is not set.
			return crToolsEJB.crystalBoolean(settingsEJB.getMarinaNastavitevBoolean("ChangeFirstLastName", false));
		}
		// Returns null on purpose, so these two formulas keep whatever the rpt file defines.
		if (formula.getName().toUpperCase().equals("TECAJPRERACUN")
				|| formula.getName().toUpperCase().equals("TECAJSREDNJI")) {
			return null;
		}
		// Two lookups: first the invoice named by the statement reference, then the invoice its
		// storno number points to, whose invoice number is printed. If the first invoice is
		// missing, the branch ends and the final return null keeps the rpt default.
		if (formula.getName().toUpperCase().equals("STORNODOCUMENT")) {
			Saldkont sald = utilsEJB.findEntity(Saldkont.class, reportParamData
					.getReferenceIdByType(ReportIdType.STATEMENT_OF_ACCOUNT));
			if (Objects.nonNull(sald)) {
				sald = utilsEJB.findEntity(Saldkont.class, sald.getStornonr());
				return Objects.nonNull(sald) ? crToolsEJB.crystalString(sald.getNRacuna()) : null;
			}
		} else if (formula.getName().toUpperCase().equals("CH_ROKAKONTACIJA")) {
			// Defaults of 7 and 30 apply when the charter settings are unset, returned as plain
			// number text.
			return settingsEJB.getMarinaNastavitevLong("CharterRokAkontPon", 7L).toString();
		} else if (formula.getName().toUpperCase().equals("CH_ROKOSTANEK")) {
			return settingsEJB.getMarinaNastavitevLong("CharterRokOstanekPon", 30L).toString();
		} else if (formula.getName().toUpperCase().equals("F_CASHIER")) {
			// Cashier text taken from the proxy, not from the report data.
			return crToolsEJB.crystalString(marinaProxy.getCashRegisterNumberInString());
		} else if (formula.getName().toUpperCase().equals("F_CASHIER_NR")) {
			// F_CASHIER_NR, F_EXCHANGE_NR, F_CARDS_NR and F_CLOSE_DATE read values the caller
			// stored in the report data under the ReportFormulaValueType codes, and all four are
			// printed as strings.
			return crToolsEJB.crystalString(data.getReportValue(ReportInfoData.ReportFormulaValueType.CLOSURE_NR.getCode()));
		} else if (formula.getName().toUpperCase().equals("F_EXCHANGE_NR")) {
			return crToolsEJB.crystalString(data.getReportValue(ReportInfoData.ReportFormulaValueType.EXCHANGE_NR.getCode()));
		} else if (formula.getName().toUpperCase().equals("F_CARDS_NR")) {
			return crToolsEJB.crystalString(data.getReportValue(ReportInfoData.ReportFormulaValueType.CARDS_NR.getCode()));
		} else if (formula.getName().toUpperCase().equals("F_CLOSE_DATE")) {
			return crToolsEJB.crystalString(data.getReportValue(ReportInfoData.ReportFormulaValueType.CLOSE_DATE.getCode()));
		} else if (formula.getName().toUpperCase().equals("F_JE_PREHOD")) {
			// Both transition checks use the database date, not the server clock.
			return crToolsEJB.crystalBoolean(transitionEJB.isAfterTransition(utilsEJB.getCurrentDBLocalDate()));
		} else if (formula.getName().toUpperCase().equals("F_DATUMPREHOD")) {
			// The transition date and the two-currency display window come from the transition
			// bean and do not depend on the report date.
			return crToolsEJB.crystalDate(transitionEJB.getTransitionDate());
		} else if (formula.getName().toUpperCase().equals("F_DATUMPRIKAZOD")) {
			return crToolsEJB.crystalDate(transitionEJB.getTwoCurrencyPeriodFrom());
		} else if (formula.getName().toUpperCase().equals("F_DATUMPRIKAZDO")) {
			return crToolsEJB.crystalDate(transitionEJB.getTwoCurrencyPeriodTo());
		} else if (formula.getName().toUpperCase().equals("F_KOPIJA")) {
			return crToolsEJB.crystalBoolean(data.isReportCopy());
		}  else if (formula.getName().toUpperCase().equals("F_KOPIJA_STEVILKA")) {
			// A missing copy number is rendered as 0.
			return Objects.nonNull(data.getReportCopyNumber()) ? crToolsEJB.crystalLong(data.getReportCopyNumber()) : crToolsEJB.crystalLong(0L);
		} else if (formula.getName().toUpperCase().equals("F_VALUTA")) {
			// Currency names depend on the report date, so a report dated before the transition
			// can show a different home currency than one dated after.
			return crToolsEJB.crystalString(transitionEJB.getCurrencyOnDate(data.getReportDate(), settingsEJB.getHomeCurrency(false)));
		}else if (formula.getName().toUpperCase().equals("F_VALUTA1")) {
			return crToolsEJB.crystalString(transitionEJB.getSecondaryCurrencyOnDate(data.getReportDate(), settingsEJB.getForeignCurrency(false)));
		} else if (formula.getName().toUpperCase().equals("F_DVAVALUTE")) {
			return crToolsEJB.crystalBoolean(settingsEJB.isTwoCurrencySystem(false));
		} else if (formula.getName().toUpperCase().equals("F_EVIDENCNAVALUTA")) {
			// True only when the database date is after the transition and the two-currency period
			// is also over.
			return crToolsEJB.crystalBoolean(transitionEJB.isAfterTransition(utilsEJB.getCurrentDBLocalDate())
					&& transitionEJB.isTwoCurrencyPeriodOver(utilsEJB.getCurrentDBLocalDate()));
		} else if (formula.getName().toUpperCase().equals("F_TECAJPREHOD")) {
			// Transition, calculation and secondary-currency rates are all rendered as Crystal
			// numbers; only the secondary rate depends on the report date.
			return crToolsEJB.crystalBigDecimal(transitionEJB.getTransitionRate());
		} else if (formula.getName().toUpperCase().equals("F_TECAJ_PRERACUN")) {
			return crToolsEJB.crystalBigDecimal(transitionEJB.getCalculationRate());
		} else if (formula.getName().toUpperCase().equals("F_TECAJ_VALUTA1")) {
			return crToolsEJB.crystalBigDecimal(transitionEJB.getSecundaryCurrencyRate(data.getReportDate()));
		} else if (formula.getName().toUpperCase().equals("F_PRIKAZ_DVOVALUTNOST")) {
			// These values are returned as-is, without the Crystal helpers.
			return transitionEJB.getFPrikazDvovalutnost();
		} else if (formula.getName().toUpperCase().equals("F_PRIKAZ_DVOVALUTNOST_DOM")) {
			return transitionEJB.getFPrikazDvovalutnostDom();
		} else if (formula.getName().toUpperCase().equals("F_PRIKAZ_DVOVALUTNOST_TUJINA")) {
			return transitionEJB.getFPrikazDvovalutnostTujina();
		} else if (formula.getName().toUpperCase().equals("F_PRIKAZ_DVOVALUTNOST_PREDRACUN")) {
			return transitionEJB.getFPrikazDvovalutnostPredracun();
		} else if (formula.getName().toUpperCase().equals("F_PRIKAZ_DVOVALUTNOST_PREDRACUN_TUJINA")) {
			return transitionEJB.getFPrikazDvovalutnostPredracunTujina();
		} else if (formula.getName().toUpperCase().equals("F_PRIKAZ_DVOVALUTNOST_PROFORMA")) {
			return transitionEJB.getFPrikazDvovalutnostProforma();
		} else if (formula.getName().toUpperCase().equals("F_ZNESEK_DVOVALUTNOST")) {
			return transitionEJB.getFZnesekDvovalutnost();
		} else if (formula.getName().toUpperCase().equals("F_ZNESEK_DVOVALUTNOST_PREDRACUN")) {
			return transitionEJB.getFZnesekDvovalutnostPredracun();
		} else if (formula.getName().toUpperCase().equals("PAYMENT_DESC")) {
			// The PAYMENT_ formulas read the statement-of-account reference and return the
			// crToolsEJB text unchanged, with no Crystal wrapping here. PAYMENT_AMOUNT also gets
			// the proxy.
			return crToolsEJB.getPaymentsDescription(reportParamData.getReferenceIdByType(ReportIdType.STATEMENT_OF_ACCOUNT));
		} else if (formula.getName().toUpperCase().equals("PAYMENT_CARD_NR")) {
			return crToolsEJB.getPaymentsCardNumber(reportParamData.getReferenceIdByType(ReportIdType.STATEMENT_OF_ACCOUNT));
		} else if (formula.getName().toUpperCase().equals("PAYMENT_AMOUNT")) {
			return crToolsEJB.getPaymentsAmount(marinaProxy, reportParamData.getReferenceIdByType(ReportIdType.STATEMENT_OF_ACCOUNT));
		} else if (formula.getName().toUpperCase().equals("PAYMENT_CUR")) {
			return crToolsEJB.getPaymentsCurrency(reportParamData.getReferenceIdByType(ReportIdType.STATEMENT_OF_ACCOUNT));
		} else if (formula.getName().toUpperCase().equals("AVANS_DESC")) {
			// The AVANS_ formulas use the untyped reference id, not the statement-typed one. The
			// third argument names the prepayment column that is read.
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.getPrepaymentFieldFromList(marinaProxy, prepayments, "N_RACUNA");
		} else if (formula.getName().toUpperCase().equals("AVANS_DESCRIPTION")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.getPrepaymentFieldFromList(marinaProxy, prepayments, "OPIS");
		} else if (formula.getName().toUpperCase().equals("AVANS_INTERNAL_DESCRIPTION")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.getPrepaymentFieldFromList(marinaProxy, prepayments, "INTERNI_OPIS");
		} else if (formula.getName().toUpperCase().equals("AVANS_DESC")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.getPrepaymentFieldFromList(marinaProxy, prepayments, "N_RACUNA");
		} else if (formula.getName().toUpperCase().equals("AVANS_DATE")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.getPrepaymentFieldFromList(marinaProxy, prepayments, "DATUM");
		} else if (formula.getName().toUpperCase().equals("AVANS_DESC_FISC")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.getPrepaymentFieldFromList(marinaProxy, prepayments, "STEVILKA");
		} else if (formula.getName().toUpperCase().equals("AVANS_AMOUNT")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.getPrepaymentFieldFromList(marinaProxy, prepayments, "ZNESEK");
		} else if (formula.getName().toUpperCase().equals("AVANS_NETO")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.getPrepaymentFieldFromList(marinaProxy, prepayments, "NETO");
		} else if (formula.getName().toUpperCase().equals("AVANS_CUR")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.getPrepaymentFieldFromList(marinaProxy, prepayments, "VALUTA_RN");
		} else if (formula.getName().toUpperCase().equals("AVANS_ACCOUNT")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.getPrepaymentFieldFromList(marinaProxy, prepayments, "RACUN_KUPCA");
		} else if (formula.getName().toUpperCase().equals("AVANS_SUM")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			// AVANS_SUM, AVANS_TAX and AVANS_SUM_LOK sum a column over the whole list into one
			// Crystal number. The other AVANS_ branches return field text built from the list.
			return crToolsEJB.crystalBigDecimal(crToolsEJB.getPrepaymentSumFromList(prepayments, "ZNESEK"));
		} else if (formula.getName().toUpperCase().equals("AVANS_TAX")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.crystalBigDecimal(crToolsEJB.getPrepaymentSumFromList(prepayments, "ZNESEK_DAVKA"));
		} else if (formula.getName().toUpperCase().equals("AVANS_PERCENT")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.getPrepaymentFieldFromList(marinaProxy, prepayments, "DAV_STOPNJA");
		} else if (formula.getName().toUpperCase().equals("AVANS_SUM_LOK")) {
			prepayments = crToolsEJB.getPrepayments(reportParamData.getReferenceId(), prepayments);
			return crToolsEJB.crystalBigDecimal(crToolsEJB.getPrepaymentSumFromList(prepayments, "ZNESEK_LOK"));
		} else if (formula.getName().toUpperCase().equals("F_ADDTAX1_RATE")) {
			// The F_ADDTAX1_ formulas follow the same pattern over the invoice's additional-tax
			// rows: three return field text and F_ADDTAX1_SUM sums the tax amounts.
			taxes = crToolsEJB.getAditionalTax(reportParamData.getReferenceId(), taxes);
			return crToolsEJB.getAddTaxFromList(marinaProxy, taxes, "STOPNJA");
		} else if (formula.getName().toUpperCase().equals("F_ADDTAX1_NETO")) {
			taxes = crToolsEJB.getAditionalTax(reportParamData.getReferenceId(), taxes);
			return crToolsEJB.getAddTaxFromList(marinaProxy, taxes, "ZNESEK_OSNOVE");
		} else if (formula.getName().toUpperCase().equals("F_ADDTAX1_AMOUNT")) {
			taxes = crToolsEJB.getAditionalTax(reportParamData.getReferenceId(), taxes);
			return crToolsEJB.getAddTaxFromList(marinaProxy, taxes, "ZNESEK_DAVKA");
		} else if (formula.getName().toUpperCase().equals("F_ADDTAX1_SUM")) {
			taxes = crToolsEJB.getAditionalTax(reportParamData.getReferenceId(), taxes);
			return crToolsEJB.crystalBigDecimal(crToolsEJB.getAddTaxSumFromList(taxes, "ZNESEK_DAVKA"));
		} else if (formula.getName().length() >= 8
				&& formula.getName().substring(0, 8).toUpperCase().equals("F_TECAJ_")) {
			// Only the first eight characters are upper-cased for the test. F_TECAJ_PRERACUN and
			// F_TECAJ_VALUTA1 match exactly earlier and never reach here. For example
			// "F_TECAJ_EUR" asks for the EUR middle rate on the invoice date, and it prints 0 when
			// none is found.
			return crToolsEJB.crystalBigDecimal(getTecajFromInvoice(reportParamData.getReferenceId(), formula.getName().substring(8)));
		} else if (formula.getName().length() >= 9
				&& formula.getName().substring(0, 9).toUpperCase().equals("KLAVZULE_")) {
			// The clause key is everything after "KLAVZULE_" in the original case, e.g.
			// "KLAVZULE_Ab" passes "Ab".
			return crToolsEJB.getKlavzuleForInvoice(reportParamData.getReferenceId(),
					formula.getName().substring(9, formula.getName().length()));
		} else if (formula.getName().length() >= 4
				&& formula.getName().toUpperCase().substring(0, 4).equals("LNG_")) {
			// With report translation switched off, every LNG_ formula returns null, so the text
			// stored in the rpt file is printed.
			if (!settingsEJB.getMarinaMarinaBooleanSetting(marinaProxy, SNastavitveNaziv.PREVAJANJE_REPORTOV, false)) {
				return null;
			}
			String translation = null;
			// The module key, set from a batch print's module, is used only when it has text in
			// exactly the requested language. Otherwise the report file name is looked up, and
			// that lookup falls back to en_GB.
			if (Objects.nonNull(reportParamData.getReportModule()) && existsReportTranslation(marinaProxy, reportParamData.getReportModule(),
					formula.getName(), getLanguageFromReportParamData(marinaProxy, reportParamData))) {
				translation = getReportTranslation(marinaProxy, reportParamData.getReportModule(), formula.getName(),
						getLanguageFromReportParamData(marinaProxy, reportParamData));
			} else {
				translation = getReportTranslation(marinaProxy, data.getReportFileName(), formula.getName(),
						getLanguageFromReportParamData(marinaProxy, reportParamData));
			}
			return Objects.nonNull(translation) ? crToolsEJB.crystalString(translation) : null;
		}
		// Names that match no branch return null, which leaves their rpt value in place.
		return null;
	}

	/**
	 * Uses the firm of the proxy location, else the first firm in the ordered list. Name, address
	 * and city are joined with Crystal's Chr(13) carriage return, one per line. Null when no firm
	 * exists.
	 */
	private String getCompanyForCrystalFormula(MarinaProxy marinaProxy) {
		Nnfirma firma = null;
		// The firm is taken from the proxy's location first.
		Nnlocation location = utilsEJB.findEntity(Nnlocation.class, marinaProxy.getLocationId());
		if (Objects.nonNull(location)) {
			firma = utilsEJB.findEntity(Nnfirma.class, location.getNnfirmaId());
		}

		if (Objects.isNull(firma)) {
			// Fallback when the location or its firm is missing: the first row of the ordered firm
			// query, or null when the table is empty.
			firma = QueryUtils.getFirstResultOrNull(em.createNamedQuery("Nnfirma.getAllOrdered", Nnfirma.class));
		}

		if (Objects.nonNull(firma)) {
			// The result is a Crystal expression, not plain text. For firm A, address B and city C
			// it is crystalString(A)+Chr(13)+crystalString(B)+Chr(13)+crystalString(C).
			return new StringBuilder(String.valueOf(crToolsEJB.crystalString(firma.getFirma())))
					.append("+Chr(13)+")
					.append(crToolsEJB.crystalString(firma.getNaslov()))
					.append("+Chr(13)+")
					.append(crToolsEJB.crystalString(firma.getMesto()))
					.toString();
		}
		return null;
	}

	/**
	 * An explicit report language wins; otherwise the code comes from the proxy locale or the
	 * default.
	 */
	private String getLanguageFromReportParamData(MarinaProxy marinaProxy, Porocila reportParamData) {
		if (StringUtils.isNotBlank(reportParamData.getLanguage())) {
			return reportParamData.getLanguage();
		}
		// The locale comes from the proxy or a default and is mapped to its BaseLocaleID, whose
		// old-style language code matches the codes stored in the translation data.
		return BaseLocaleID.getBaseLocaleIDFromLocale(CommonUtils.getLocaleFromProxyOrDefault(marinaProxy)).getOldLanguageCode();
	}

	/**
	 * Middle rate on the invoice date divided by its unit, e.g. a rate of 243.5 for a unit of 100
	 * gives 2.435. Returns zero when there is no id, no invoice or no rate row.
	 */
	private BigDecimal getTecajFromInvoice(Long idSaldkont, String valuta) {
		BigDecimal tecaj = BigDecimal.ZERO;
		if (Objects.nonNull(idSaldkont)) {
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
			if (Objects.nonNull(saldkont)) {
				// Asks for the middle (SREDNJI) rate of the given currency on the invoice's date,
				// converted from Date to LocalDate.
				Tecaj tecajRecord = tecajEJB.getTecaj(NtecajType.SREDNJI, valuta,
						DateUtils.convertDateToLocalDate(saldkont.getDatum()));
				if (Objects.nonNull(tecajRecord)) {
					tecaj = CommonUtils.divide(tecajRecord.getTecaj(), tecajRecord.getEnota());
				}
			}
		}
		return tecaj;
	}

	/**
	 * Walks form (program "MARINA" plus form name), then original entry by formula name, then text
	 * for the language. It tries en_GB when the language has no row. Null if the form or entry is
	 * missing.
	 */
	private String getReportTranslation(MarinaProxy marinaProxy, String reportName, String name, String language) {
		// reportName is either a rpt file name or a "REPORT_<module>" key, both stored as form
		// names under program "MARINA".
		PrevodForme prevodForme = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodForme.getAllByProgramnameAndFormname",
				PrevodForme.class).setParameter("programname", "MARINA").setParameter("formname", reportName));
		if (Objects.isNull(prevodForme)) {
			return null;
		}

		PrevodOrg prevodOrg = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodOrg.getByIdPrevodaAndName", PrevodOrg.class)
				.setParameter("idPrevoda", prevodForme.getIdPrevoda()).setParameter("name", name));
		if (Objects.isNull(prevodOrg)) {
			return null;
		}

		PrevodData prevodData = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodData.getPrevodByIdOrgAndLanguage", PrevodData.class)
				.setParameter("idPrevodOrg", prevodOrg.getIdPrevodOrg()).setParameter("kodaJezika", language));
		if (Objects.nonNull(prevodData)) {
			return prevodData.getTransltext();
		} else {
			// Fallback to the en_GB text when the requested language has no row. A row whose text
			// is null still returns that null.
			PrevodData prevodDataEng = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodData.getPrevodByIdOrgAndLanguage", PrevodData.class)
					.setParameter("idPrevodOrg", prevodOrg.getIdPrevodOrg()).setParameter("kodaJezika", BaseLocaleID.en_GB.getOldLanguageCode()));
			if (Objects.nonNull(prevodDataEng)) {
				return prevodDataEng.getTransltext();
			}
		}
		return null;
	}

	/**
	 * Stricter than getReportTranslation: true only for a non-null text in exactly the requested
	 * language, with no en_GB fallback. This is what lets the module lookup give way to the
	 * file-name lookup.
	 */
	private boolean existsReportTranslation(MarinaProxy marinaProxy, String reportName, String name, String language) {
		PrevodForme prevodForme = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodForme.getAllByProgramnameAndFormname",
				PrevodForme.class).setParameter("programname", "MARINA").setParameter("formname", reportName));
		if (Objects.isNull(prevodForme)) {
			return false;
		}

		PrevodOrg prevodOrg = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodOrg.getByIdPrevodaAndName", PrevodOrg.class)
				.setParameter("idPrevoda", prevodForme.getIdPrevoda()).setParameter("name", name));
		if (Objects.isNull(prevodOrg)) {
			return false;
		}

		PrevodData prevodData = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodData.getPrevodByIdOrgAndLanguage", PrevodData.class)
				.setParameter("idPrevodOrg", prevodOrg.getIdPrevodOrg()).setParameter("kodaJezika", language));
		if (Objects.nonNull(prevodData)) {
			// A row whose text is null counts as absent, so the caller moves on to the file-name
			// lookup.
			return Objects.nonNull(prevodData.getTransltext());
		}
		return false;
	}


	// OTHER PUBLIC METHODS:
	@Override
	public void createReportTranslationsIfNeeded(MarinaProxy marinaProxy, String reportFileName) {
		// With no file name there is nothing to read, so no rows are created.
		if (StringUtils.isBlank(reportFileName)) {
			return;
		}

		try {
			// The rpt is read without a report name or SQL file, only to list its objects and
			// their stored values.
			ReportInfoData reportData = getReportDataFromRptFile(marinaProxy, null, reportFileName, null);
			// The form row is looked up or inserted first, because its id keys every original-text
			// row below.
			PrevodForme prevodForme = createOrGetPrevodForme(marinaProxy, reportFileName);
			if (Objects.isNull(prevodForme)) {
				return;
			}
			// All configured languages are loaded once and reused for every LNG_ formula.
			List<PrevodJeziki> languages = sifrantiEJB.getAllEntries(PrevodJeziki.class);
			for (CrystalObjectData object : reportData.getReportObjects()) {
				// Only formula objects whose names start with "LNG_" in any case are turned into
				// translation rows.
				if (object.getObjectType().equals(CrystalObjectType.FORMULA)) {
					String formulaName = object.getName();
					if (StringUtils.isNotBlank(formulaName) && formulaName.length() >= 4
								&& formulaName.toUpperCase().substring(0, 4).equals("LNG_")) {
						Logger.log("Handle Formula " + object.getName());
						// The cast expects the rpt to hold formula values as strings.
						String orgText = (String) object.getObjectValue();
						// Every single quote is removed from the rpt value, so the literal
						// 'Invoice' is stored as Invoice.
						orgText = Objects.isNull(orgText) ? null : orgText.replaceAll("'", "");
						// An existing original row is reused as it is, and its stored text is not
						// updated from the rpt's current value.
						PrevodOrg prevodOrg = createOrGetPrevodOrg(marinaProxy, prevodForme.getIdPrevoda(), formulaName, orgText);
						if (Objects.nonNull(prevodOrg)) {
							for (PrevodJeziki language : languages) {
								// One text row per language, seeded with the original text and
								// marked untranslated. Rows that already exist are left alone, so
								// running again only adds rows for new formulas or new languages.
								createOrGetPrevodData(marinaProxy, prevodForme.getIdPrevoda(), prevodOrg.getIdPrevodOrg(),
										formulaName,  language.getKodaJezika(), orgText);
							}
						}
						
					}
				}
			}
		} catch (InternalException e) {
			// A failure to read the rpt is printed and not rethrown, so the caller returns
			// normally and no rows are created.
			e.printStackTrace();
		}
	}

	private PrevodForme createOrGetPrevodForme(MarinaProxy marinaProxy, String reportFileName) {
		// Form rows are keyed by the fixed program name "MARINA" and the report file name. A new
		// row is stamped with the database time, not the server time.
		PrevodForme prevodForme = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodForme.getAllByProgramnameAndFormname",
				PrevodForme.class).setParameter("programname", "MARINA").setParameter("formname", reportFileName));
		if (Objects.isNull(prevodForme)) {
			prevodForme = new PrevodForme();
			prevodForme.setProgramname("MARINA");
			prevodForme.setFormname(reportFileName);
			prevodForme.setDtChange(utilsEJB.getCurrentDBLocalDateTime());
			utilsEJB.insertEntity(marinaProxy, prevodForme);
			// Flushed at once so the new row exists before its id is used for the child rows
			// created next.
			em.flush();
		}
		return prevodForme;
	}

	private PrevodOrg createOrGetPrevodOrg(MarinaProxy marinaProxy, Long idPrevoda, String name, String orgText) {
		// Original-text rows are keyed by form id and formula name; orgText is stored only when
		// the row is created.
		PrevodOrg prevodOrg = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodOrg.getByIdPrevodaAndName", PrevodOrg.class)
				.setParameter("idPrevoda", idPrevoda).setParameter("name", name));
		if (Objects.isNull(prevodOrg)) {
			prevodOrg = new PrevodOrg();
			prevodOrg.setIdPrevoda(idPrevoda);
			prevodOrg.setName(name);
			prevodOrg.setOrgtext(orgText);
			utilsEJB.insertEntity(marinaProxy, prevodOrg);
			// Flushed at once so the new row exists before its id is used for the text rows
			// created next.
			em.flush();
		}
		return prevodOrg;
	}

	private void createOrGetPrevodData(MarinaProxy marinaProxy, Long idPrevoda, Long idPrevodOrg, String name, String language, String defaultText) {
		// Text rows are keyed by original-row id and language code; the form id and formula name
		// are copied onto the row too.
		PrevodData prevodData = QueryUtils.getSingleResultOrNull(em.createNamedQuery("PrevodData.getPrevodByIdOrgAndLanguage", PrevodData.class)
				.setParameter("idPrevodOrg", idPrevodOrg).setParameter("kodaJezika", language));
		if (Objects.isNull(prevodData)) {
			prevodData = new PrevodData();
			prevodData.setIdPrevoda(idPrevoda);
			prevodData.setIdPrevodOrg(idPrevodOrg);
			prevodData.setName(name);
			prevodData.setTransltext(defaultText);
			// A new row is marked as not translated, with the original text standing in as its
			// text.
			prevodData.setTranslated(YesNoKey.NO.engVal());
			prevodData.setKodaJezika(language);
			utilsEJB.insertEntity(marinaProxy, prevodData);
			// Flushed immediately so the next language's lookup in the loop runs against a written
			// row.
			em.flush();
		}
	}

	/**
	 * The rpt file is read by the remote printer server. The date format is the user's own pattern
	 * when set, else the locale's short pattern. Any failure becomes InternalException.
	 */
	@Override
	public ReportInfoData getReportDataFromRptFile(MarinaProxy marinaProxy, String reportName,
			String reportFilename, String reportSqlFilename) throws InternalException {
		ReportInfoData reportInfoData = null;

		try {
			// Resolved for each call from the proxy's user and locale, so two users reading the
			// same rpt can get different date patterns.
			String dateFormat = getDefaultDateFormat(marinaProxy.getUser(), marinaProxy.getLocale());
			// The file name is matched case-insensitively against files in the report path before
			// the remote server reads it, together with the database connection that crToolsEJB
			// supplies.
			reportInfoData = printerEJB.getReportInfoDataFromCrystalReportsFile(
					crToolsEJB.getDbConnection(), reportName,
					crToolsEJB.getExistingCaseInsensitiveFileName(crToolsEJB.getReportPath(), reportFilename),
					dateFormat);
			// The proxy locale is stored on the returned data for later use by the report run.
			reportInfoData.setLocale(marinaProxy.getLocale());
		} catch (Exception e) {
			e.printStackTrace();
			throw new InternalException(e.getMessage());
		}
		return reportInfoData;
	}

	private String getDefaultDateFormat(String username, Locale locale) {
		// The user's own pattern wins; only without one is the locale's short pattern used.
		String dateFormat = getDateFormatFromUser(username);
		if (Objects.isNull(dateFormat)) {
		    dateFormat = getDateFormatFromLocale(locale);
		}
		return dateFormat;
	}

	private String getDateFormatFromUser(String username) {
		// The user row points to an Nnpattern row by key. A missing row or a blank pattern gives
		// null, so the locale pattern is used.
		Nuser user = utilsEJB.findEntity(Nuser.class, username);
		if (Objects.nonNull(user) && Objects.nonNull(user.getDateFormat())) {
			Nnpattern pattern = utilsEJB.findEntity(Nnpattern.class, user.getDateFormat());
			if (Objects.nonNull(pattern) && StringUtils.isNotBlank(pattern.getPattern())) {
				return pattern.getPattern();
			}
		}
		return null;
	}

	private String getDateFormatFromLocale(Locale locale) {
		// Short date pattern, e.g. "M/d/yy" for en_US; the JVM default locale is used when none is
		// given. The cast relies on the JDK returning a SimpleDateFormat here.
		DateFormat formatter = SimpleDateFormat.getDateInstance(DateFormat.SHORT, Objects.nonNull(locale) ? locale : Locale.getDefault());
		return ((SimpleDateFormat) formatter).toPattern();
	}

	/**
	 * Steps run in a fixed order: resolve the file name case-insensitively, add the COMPUTER
	 * parameter, apply the SQL script, fill formulas, render remotely, crop, then optionally save
	 * a copy. Any failure is rethrown as InternalException carrying only the message.
	 */
	@Override
	public byte[] runCrystalReport(MarinaProxy marinaProxy, String reportFilename,
			String reportSqlFilename, Porocila reportParamData,
			String reportFilterValues, ReportInfoData reportData) throws InternalException {
		// The resolved name is reused below for rendering, the log lines and the saved copy, so
		// all of them use the file's actual case.
		reportFilename = crToolsEJB.getExistingCaseInsensitiveFileName(crToolsEJB.getReportPath(), reportFilename);
		// Logs every object with its type code and value as read, before the fixed parameters and
		// formula values change them.
		for (CrystalObjectData object : reportData.getReportObjects()) {
			Logger.log(object.getName() + " (" + object.getObjectType().getCode() + "): " + object.getObjectValue());
		}

		try {
			Logger.log(new StringBuilder("REPORT START ").append(reportFilename).toString());
			// COMPUTER is added before the SQL script and formula steps, so it is part of the data
			// sent for rendering.
			insertFixedReportParameters(marinaProxy, reportData);
			Logger.log("REPORT  insertFixedReportParameters");
			crToolsEJB.prepareReportDataFromSqlScriptFile(reportSqlFilename, reportData);
			Logger.log("REPORT  prepareReportDataFromSqlScriptFile");
			retrieveReportDataForExecution(marinaProxy, reportData, reportParamData, reportFilterValues);
			Logger.log(new StringBuilder("PDF_REPORT from report ").append(reportFilename)
					.append(", Selection formula: ").append(StringUtils.emptyIfNull(reportData.getSelectionFormula()))
					.append(" Filters:").append(StringUtils.emptyIfNull(reportFilterValues)).toString());
			// Rendering happens on the remote server, with the same database connection source
			// used when the rpt was read.
			byte[] reportByteData = printerEJB.generateFileFromCrystalReport(
					crToolsEJB.getDbConnection(), reportFilename, reportData);
			// Cropping needs both page dimensions, and one alone is ignored.
			if (Objects.nonNull(reportParamData.getPageWidth()) && Objects.nonNull(reportParamData.getPageHeight())) {
				reportByteData = crToolsEJB.cropGeneratedReport(reportByteData, reportParamData.getPageWidth(), reportParamData.getPageHeight());
			}
			if (Objects.nonNull(reportParamData)
						&& StringUtils.isNotBlank(reportParamData.getGeneratedDocumentFilePath())) {
				// The saved copy gets the resolved file name and the data's export extension; the
				// bytes returned are the same, including any cropping.
				crToolsEJB.saveGeneratedReportToPath(reportByteData, reportParamData.getGeneratedDocumentFilePath(),
						reportFilename, reportData.getExportFileExtension());
			}
			Logger.log(new StringBuilder("PDF_OK from report ").append(reportFilename)
					.append(", Selection formula: ").append(StringUtils.emptyIfNull(reportData.getSelectionFormula()))
					.append(" Filters:").append(StringUtils.emptyIfNull(reportFilterValues)).toString());
			return reportByteData;
		} catch (Exception e) {
			e.printStackTrace();
			// The stack trace is printed here; the thrown InternalException keeps only the
			// original message.
			throw new InternalException(e.getMessage());
		}
	}

	/**
	 * The COMPUTER SQL parameter is added on every run, from the proxy.
	 */
	private void insertFixedReportParameters(MarinaProxy marinaProxy, ReportInfoData reportData) {
		// The value comes from crToolsEJB.getComputer for this proxy and is typed as a Crystal
		// string.
		reportData.addReportObjects(new CrystalObjectData("COMPUTER", CrystalObjectType.SQL_PARAMETER,
				crToolsEJB.getComputer(marinaProxy), CrystalDataType.STRING.getCode()));
	}

	private void retrieveReportDataForExecution(MarinaProxy marinaProxy,
			ReportInfoData data, Porocila reportParamData, String reportFilterValues) {
		// Only FORMULA objects are visited; parameters and SQL parameters keep what earlier steps
		// set.
		for (CrystalObjectData object : data.getReportObjects()) {
			if (object.getObjectType().equals(CrystalObjectType.FORMULA)) {
				Logger.log("Get Formula " + object.getName());
				if (object.getName().equals("KLAVZULE_CRO")) {
					Logger.log("breakpoint");
				}
				// A null result leaves the value read from the rpt file in place, so unknown
				// formulas and lookups that find nothing keep the report's own default text.
				String value = getReportFormula(marinaProxy, data, object, reportParamData, reportFilterValues);
				if (Objects.nonNull(value)) {
					// The stored value is Crystal formula text, e.g. the quoted string that
					// crystalString produces, not a raw Java value.
					object.setObjectValue(value);
					Logger.log("Set value: " + StringUtils.emptyIfNull(value));
				}
			}
		}
		Logger.log("End retrieveReportDataForExecution.");
	}

	// PRINT MODULES METHODS:
	@Override
	public void generateAndSaveReportForPrintModuleById(MarinaProxy marinaProxy, PrintModuli.PrintModuleId moduleId, PrintPrevod.FilterType filterType,
			Long id, LocalDate reportDate, String actTableName) throws InternalException {
		// Stops without output when the module code has no row or its id has no table name,
		// because the document file must be stored against that table.
		PrintModuli printModule = utilsEJB.findEntity(PrintModuli.class, moduleId.getCode());
		if (printModule == null || StringUtils.isBlank(moduleId.getTableName())) {
			return;
		}
		FileByteData report = null;
		// A filter type selects the default report file configured for that filter. Without one,
		// the location's print translation or the module's own file is used.
		if (Objects.nonNull(filterType)) {
			report = generateReportForPrintModuleByFilterTypeAndId(marinaProxy, moduleId, filterType, id, reportDate, actTableName);
		} else {
			report = generateReportForPrintModuleWithDefaultReportFileName(marinaProxy, printModule, id, reportDate, actTableName);
		}
		if (Objects.nonNull(report)) {
			// Nothing is stored when no report was produced, e.g. when no default file exists for
			// the filter type. Otherwise it becomes a REPORT document file for the table and id.
			documentFileEJB.insertDocumentFileAndSaveItToFileSystem(marinaProxy,
					moduleId.getTableName(), id, moduleId.getCode(), DocumentFile.Type.REPORT, report);
		}
	}

	/**
	 * The first print translation for the module and the current location wins, and rows without a
	 * location also match. Without one, the module's own rpt file is used.
	 */
	private FileByteData generateReportForPrintModuleWithDefaultReportFileName(MarinaProxy marinaProxy,
			PrintModuli printModule, Long id, LocalDate reportDate, String actTableName) throws InternalException {
		VPrintPrevod printPrevodFilterData = new VPrintPrevod();
		printPrevodFilterData.setModuleId(printModule.getModuleId());
		printPrevodFilterData.setNnlocationId(marinaProxy.getLocationId());
		// With this flag, rows without a location are also accepted, so a general print
		// translation serves every location.
		printPrevodFilterData.setLocationCanBeEmpty(true);
		List<VPrintPrevod> printTranslations = printEJB.getAllPrintPrevodFilterResultList(marinaProxy, printPrevodFilterData);
		// Which row comes first depends on the order of the printEJB result list.
		final VPrintPrevod printTranslation = Utils.isNotNullOrEmpty(printTranslations) ? printTranslations.get(0) : null;
		String reportFileName = Objects.nonNull(printTranslation) ? printTranslation.getCrFile() : printModule.getCrFile();
		return generateReportForPrintModule(marinaProxy, printModule, reportFileName, id, reportDate, actTableName);
	}

	/**
	 * The selection formula is the module's final filter with the id appended, e.g. "{T.ID}=" and
	 * 42 give "{T.ID}=42". The reference type comes from the module's final table name. The print
	 * action is written only when a table name is given.
	 */
	private FileByteData generateReportForPrintModule(MarinaProxy marinaProxy, PrintModuli printModule,
			String reportFileName, Long id, LocalDate reportDate, String actTableName) throws InternalException {
		// The rpt is read without a report name or SQL file; the module's description becomes the
		// report name.
		ReportInfoData reportData = getReportDataFromRptFile(marinaProxy, null, reportFileName, null);
		reportData.setReportName(printModule.getOpis());
		reportData.addUserSelectionFormula(new StringBuilder(String.valueOf(printModule.getFinalFilter())).append(id).toString());
		Porocila porocilaParamData = new Porocila();
		// The module's final table name is mapped to the reference type, and the id becomes the
		// reference id that the invoice, payment and prepayment formulas read.
		porocilaParamData.setReferenceIdType(ReportIdType.fromCode(printModule.getFinalTableName()));
		porocilaParamData.setReferenceId(id);
		reportData.setReportDate(reportDate);

		// No SQL script and no filter values are used, so the FILTER formula gets null here.
		byte[] pdfFileData = runCrystalReport(marinaProxy, reportFileName, null, porocilaParamData, null, reportData);
		if (Objects.nonNull(actTableName)) {
			// The print action text is the PRINT_V translation, a colon and the file name, e.g.
			// "<PRINT_V>: invoice.rpt".
			actEJB.writeTableAction(marinaProxy, ActSfact.PRINT, id, actTableName,
					new StringBuilder(String.valueOf(marinaProxy.getTranslation("PRINT_V"))).append(": ").append(reportFileName).toString());
		}
		// The output file name comes from the module, whatever file was rendered.
		return new FileByteData(printModule.getPdfReportFilename(), pdfFileData);
	}

	@Override
	public FileByteData generateReportForPrintModuleById(MarinaProxy marinaProxy, PrintModuli.PrintModuleId moduleId, Long id,
			LocalDate reportDate, String actTableName) throws InternalException {
		// Delegates with the enum's code, so both overloads share the same lookup.
		return generateReportForPrintModuleById(marinaProxy, moduleId.getCode(), id, reportDate, actTableName);
	}

	@Override
	public FileByteData generateReportForPrintModuleById(MarinaProxy marinaProxy, String moduleId, Long id,
			LocalDate reportDate, String actTableName) throws InternalException {
		PrintModuli printModule = utilsEJB.findEntity(PrintModuli.class, moduleId);
		if (Objects.isNull(printModule)) {
			return null;
		}
		return generateReportForPrintModuleWithDefaultReportFileName(marinaProxy, printModule, id, reportDate, actTableName);
	}

	@Override
	public FileByteData generateReportForPrintModuleByIdPrintPrevod(MarinaProxy marinaProxy,
			Long idPrintPrevod, Long id, LocalDate reportDate, String actTableName) throws InternalException {
		// Returns null when the print translation row is missing or has no module.
		PrintPrevod printPrevod = utilsEJB.findEntity(PrintPrevod.class, idPrintPrevod);
		if (printPrevod == null || StringUtils.isBlank(printPrevod.getModuleId())) {
			return null;
		}
		PrintModuli printModule = utilsEJB.findEntity(PrintModuli.class, printPrevod.getModuleId());
		//report generation
		FileByteData fileData = generateReportForPrintModule(marinaProxy, printModule, printPrevod.getCrFile(), id, reportDate, actTableName);
		// The output name comes from the print translation, not from the module.
		fileData.setFilename(printPrevod.getPdfReportFilename());
		return fileData;
	}

	//generate report for printModule and id of the selected document, using the print_prevod report file if it exists
	@Override
	public FileByteData generateReportForPrintModuleByIdPrintPrevodAndId(MarinaProxy marinaProxy,
			PrintModuli.PrintModuleId moduleId, Long idPrintPrevod, Long id, LocalDate reportDate, String actTableName) throws InternalException {
		// Both are looked up by id. The print translation's file wins, and the module's file is
		// used only when the translation is missing.
		PrintPrevod printPrevod = utilsEJB.findEntity(PrintPrevod.class, idPrintPrevod);
		PrintModuli printModule = utilsEJB.findEntity(PrintModuli.class, moduleId.getCode());
		// Null only when both rows are missing.
		if (Objects.isNull(printPrevod) && Objects.isNull(printModule)) {
			return null;
		}

		String reportFileName = Objects.nonNull(printPrevod) ? printPrevod.getCrFile() : printModule.getCrFile();
		return generateReportForPrintModule(marinaProxy, printModule, reportFileName, id, reportDate, actTableName);
	}

	@Override
	public FileByteData generateReportForPrintModuleByFilterTypeAndId(MarinaProxy marinaProxy,
			PrintModuli.PrintModuleId moduleId, PrintPrevod.FilterType filterType, Long id, LocalDate reportDate, String actTableName) throws InternalException {
		// printEJB picks the default file for the module and filter type; a blank result means no
		// report and null is returned.
		String reportName = printEJB.getDefaultReportFileNameByModuleIdAndFilterType(marinaProxy, moduleId, filterType);
		if (StringUtils.isNotBlank(reportName)) {
			return generateReportForPrintModuleByReportFileNameAndId(marinaProxy, moduleId, reportName, id, reportDate, actTableName);
		}
		return null;
	}

	@Override
	public FileByteData generateReportForPrintModuleByReportFileNameAndId(MarinaProxy marinaProxy,
			PrintModuli.PrintModuleId moduleId, String reportFileName, Long id, LocalDate reportDate, String actTableName) throws InternalException {
		return generateReportForPrintModuleByReportFileNameAndCode(marinaProxy, moduleId.getCode(), reportFileName, id, reportDate, actTableName);
	}

	@Override
	public FileByteData generateReportForPrintModuleByReportFileNameAndCode(MarinaProxy marinaProxy,
			String printModuleCode, String reportFileName, Long id, LocalDate reportDate, String actTableName) throws InternalException {
		// An unknown module code gives null and nothing is rendered.
		PrintModuli printModule = utilsEJB.findEntity(PrintModuli.class, printModuleCode);
		if (Objects.isNull(printModule)) {
			return null;
		}
		return generateReportForPrintModule(marinaProxy, printModule, reportFileName, id, reportDate, actTableName);
	}


	// METHODS USED FOR GENERATING REPORT FROM CRYSTAL REPORTS:
	@Override
	public FileByteData generateAndSaveZippedReportForBatchPrint(MarinaProxy marinaProxy, BatchPrint batchPrint)
			throws InternalException {
		// The unzipped report is what the method returns; only the zipped bytes go onto the batch
		// row.
		FileByteData reportFileByteData = generateReportFromBatchPrint(marinaProxy, batchPrint);
		byte[] reportByteDataZipped = FileUtils.zipFileByteData(reportFileByteData);

		// The zipped report is stored and the batch is marked complete, then merged so the change
		// is persisted with the caller's transaction.
		batchPrint.setReportPdf(reportByteDataZipped);
		batchPrint.setComplete(YesNoKey.YES.engVal());
		em.merge(batchPrint);
		return reportFileByteData;
	}

	/**
	 * Files ending in ".rptxml" go to the direct PDF generator, and all others are run through
	 * Crystal. The Crystal path alone reads the rpt file, applies the saved report's selection
	 * formula, the batch filter and filter values, and may regenerate the invoice barcode first.
	 */
	@Override
	public FileByteData generateReportFromBatchPrint(MarinaProxy marinaProxy, BatchPrint batchPrint)
			throws InternalException {
		byte[] pdfFileData;
		// Decided once from the file name; the two paths differ in how filters and the report date
		// reach the output.
		boolean entityPdfReport = isEntityPdfReport(batchPrint.getReportFilename());
		ReportInfoData reportData = null;
		String reportFilterValues = null;
		if (!entityPdfReport) {
			reportData = getReportDataFromRptFile(
					marinaProxy, null,
					batchPrint.getReportFilename(), batchPrint.getSqlFilename());
			// Adds the saved report's title and selection formula when the batch names an existing
			// report.
			fillReportInfoDataFromReportIfExists(marinaProxy, reportData, batchPrint.getIdPorocila());
			// The batch's own filter is added as a user selection formula, next to the saved
			// report's selection formula.
			reportData.addUserSelectionFormula(batchPrint.getReportFilter());
			if (Objects.nonNull(batchPrint.getIdBatchPrint())) {
				// Filter values are built from the batch's stored values only when it has an id,
				// and the same text later fills the FILTER formula.
				reportFilterValues = crToolsEJB.createCrystalUserReportFilterValuesFromBatchPrint(marinaProxy, batchPrint.getIdBatchPrint());
				reportData.addUserFilters(reportFilterValues);
			}
			reportData.setReportDate(batchPrint.getReportDate());
		}
		Porocila porocilaParamData = new Porocila();
		// The same parameter carrier serves both paths. Its reference id is the batch's target
		// record, e.g. an invoice id, used by the formula lookups.
		porocilaParamData.setIdPorocila(batchPrint.getIdPorocila());
		porocilaParamData.setReferenceIdType(batchPrint.getReportIdType());
		porocilaParamData.setReferenceId(batchPrint.getId());
		porocilaParamData.setLanguage(batchPrint.getLanguage());
		porocilaParamData.setPageWidth(batchPrint.getPageWidth());
		porocilaParamData.setPageHeight(batchPrint.getPageHeight());
		// The module key, e.g. module "INVOICE" gives "REPORT_INVOICE", is tried first when
		// resolving "LNG_" translations.
		if (Objects.nonNull(batchPrint.getPrintModuleId())) {
			porocilaParamData.setReportModule(new StringBuilder("REPORT_").append(batchPrint.getPrintModuleId()).toString());
		}
		if (entityPdfReport) {
			List<PorocilaPar> reportParameters = new ArrayList<PorocilaPar>();
			PorocilaPar reportParameter = new PorocilaPar();
			// For entity reports, the field left of "=" in the batch filter names the parameter,
			// and the batch print id is its value.
			reportParameter.setPolje(getParamField(Optional.ofNullable(batchPrint.getReportFilter()).orElse("")));
			reportParameter.setParameterValue(batchPrint.getId());
			reportParameters.add(reportParameter);
			porocilaParamData.setDatotekaPor(batchPrint.getReportFilename());
			// The entity report gets one parameter; the reference type, language and page size
			// come from the carrier.
			pdfFileData = pdfDirectReportsEJB.generateReport(marinaProxy, porocilaParamData, reportParameters, PdfDirectReportType.ENTITY_REPORT);
		} else {
			// The barcode is rebuilt before rendering, so the invoice report reads the new value.
			regenerateInvoiceBarcodeIfNeeded(marinaProxy, batchPrint);
			pdfFileData = runCrystalReport(marinaProxy, batchPrint.getReportFilename(),
					batchPrint.getSqlFilename(), porocilaParamData,
					reportFilterValues, reportData);
		}
		// The output name comes from the batch print on both paths.
		FileByteData fileByteData = new FileByteData(batchPrint.getPdfReportFilename(), pdfFileData);
		saveReportDataFromBatchPrintToDatabaseIfNeeded(marinaProxy, batchPrint, fileByteData);
		// A print action is logged only when the module type is known, since its table name
		// identifies the row being acted on.
		if (batchPrint.getPrintModuleIdType().isKnown()) {
			actEJB.writeTableAction(marinaProxy, ActSfact.PRINT, batchPrint.getId(),
					batchPrint.getPrintModuleIdType().getTableName(),
					new StringBuilder(String.valueOf(marinaProxy.getTranslation("PRINT_V"))).append(": ")
							.append(StringUtils.emptyIfNull(batchPrint.getReportFilename())).toString());
		}
		return fileByteData;
	}

	/**
	 * Only for invoices saved to the database without a prompt, which are the same conditions that
	 * store the report. The barcode is rebuilt in its own transaction before the report reads it.
	 */
	private void regenerateInvoiceBarcodeIfNeeded(MarinaProxy marinaProxy, BatchPrint batchPrint) {
		// These are the same four conditions that save the report to the database, plus the batch
		// type INVOICE.
		if (Utils.getPrimitiveFromBoolean(batchPrint.getSaveReportToDatabase())
				&& Objects.nonNull(batchPrint.getId())
				&& StringUtils.isNotBlank(batchPrint.getPrintModuleId())
				&& !batchPrint.isPromptBeforeReportSave()
				&& BatchPrint.BatchPrintType.INVOICE.equals(batchPrint.getBatchPrintType())) {

			invoiceBarcodeHelperEJB.genAndSavePaymentBarcodeInNewTransaction(marinaProxy, batchPrint.getId());
		}
	}

	/**
	 * Returns the trimmed text before the first "=", e.g. "ID_SALDKONT = 15" gives "ID_SALDKONT".
	 * Without "=" the whole string is returned, and "" stays "".
	 */
	private String getParamField(String filter) {
		// Only the first "=" counts, e.g. "A = B = C" gives "A".
		int idx = filter.indexOf("=");
		if (idx >= 0) {
			return filter.substring(0, idx).trim();
		}
		return filter;
	}

	/**
	 * Case-insensitive suffix check; null and empty names are never entity reports.
	 */
	private boolean isEntityPdfReport(String reportFilename) {
		return reportFilename != null
				&& !"".equals(reportFilename)
				&& reportFilename.toLowerCase().endsWith(".rptxml".toLowerCase());
	}

	@Override
	@Asynchronous
	public void generateReportFromBatchPrintAndPrintItOnPrintDevice(MarinaProxy marinaProxy, BatchPrint batchPrint)
			throws InternalException, IrmException {
		// The proxy is copied, so this asynchronous run works on its own instance rather than one
		// the caller keeps using. Null stays null.
		marinaProxy = Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy);
		// The caller has already returned from this void @Asynchronous call, so exceptions thrown
		// here do not reach it.
		FileByteData fileByteData = generateReportFromBatchPrint(marinaProxy, batchPrint);
		if (Objects.nonNull(fileByteData)) {
			printDeviceEJB.printFileOnPrintDevice(marinaProxy, batchPrint.getIdPrintDevice(), fileByteData);
		}
	}

	/**
	 * A missing report leaves the data unchanged. A selection formula is added only for a
	 * non-blank report filter.
	 */
	private void fillReportInfoDataFromReportIfExists(MarinaProxy marinaProxy,
			ReportInfoData reportInfoData, Long idPorocila) {
		Porocila report = utilsEJB.findEntity(Porocila.class, idPorocila);
		if (Objects.isNull(report)) {
			return;
		}

		// The saved report's title becomes the report name.
		reportInfoData.setReportName(report.getNaslovPor());
		if (StringUtils.isNotBlank(report.getFilterPorocila())) {
			// Tags in the saved filter are replaced with values before it is added as the report's
			// selection formula.
			String reportSelectionFormula = crToolsEJB.replaceCrystalReportFilterTagsWithValues(marinaProxy, report, report.getFilterPorocila());
			reportInfoData.addReportSelectionFormula(reportSelectionFormula);
		}
	}

	/**
	 * Stores the report only when saving is requested, there is an id and module, and no prompt is
	 * pending. Statements of account go to print documents. Others go to document files only when
	 * the target table is blank or "DOCUMENT_FILES", and any other target stores nothing here.
	 */
	private void saveReportDataFromBatchPrintToDatabaseIfNeeded(MarinaProxy marinaProxy, BatchPrint batchPrint,
			FileByteData fileByteData) throws InternalException {
		// Saving needs all four: the save flag, a target id, a module id, and no prompt requested
		// before saving.
		if (Utils.getPrimitiveFromBoolean(batchPrint.getSaveReportToDatabase())
				&& Objects.nonNull(batchPrint.getId())
				&& StringUtils.isNotBlank(batchPrint.getPrintModuleId())
				&& !batchPrint.isPromptBeforeReportSave()) {

			// Statements of account are stored as print documents linked to the print translation
			// used.
			if (batchPrint.getReportIdType().isStatementOfAccount()) {
				printDokFileEJB.insertPrintDokForSaldkontWithFileData(marinaProxy,
						batchPrint.getId(), batchPrint.getIdPrintPrevod(), fileByteData);
			} else if (StringUtils.isBlank(batchPrint.getReportSaveTableId())
					|| StringUtils.areTrimmedStrEql(batchPrint.getReportSaveTableId(), "DOCUMENT_FILES")) {
				// Document files are inserted with an existence check, so rerunning a batch does
				// not add a second copy.
				documentFileEJB.insertDocumentFileForReportAndSaveItToFileSystemWithExistanceCheck(marinaProxy,
						batchPrint.getPrintModuleIdType().getTableName(), batchPrint.getId(),
						batchPrint.getPrintModuleId(), fileByteData);
			}
		}
	}

	@Override
	public FileByteData generateReportFromReportDataWithDefaultParameterValues(MarinaProxy marinaProxy,
			Porocila report, boolean addAutoFilter) throws InternalException {
		// Each parameter gets its default value, then rendering follows the same path as explicit
		// parameters.
		List<PorocilaPar> reportParameters = reportEJB.getAllReportParametersFilledWithDefaultValues(marinaProxy, report);
		return generateReportFromReportData(marinaProxy, report, reportParameters, addAutoFilter);
	}

	/**
	 * Precedence: an explicit direct PDF type, then an ".rptxml" file, then Crystal. The auto
	 * filter appends "field=referenceId", e.g. "FIELD=7", only when both are set. Only the first
	 * user filter feeds the FILTER formula.
	 */
	@Override
	public FileByteData generateReportFromReportData(MarinaProxy marinaProxy, Porocila report,
			List<PorocilaPar> reportParameters, boolean addAutoFilter) throws InternalException {
		byte[] reportFileData;
		// An empty or unknown code gives no type, so the file name decides the path.
		PdfDirectReportType pdfDirectReportType = PdfDirectReportType.fromCode(report.getPdfDirectRptType());
		if (pdfDirectReportType != null) {
			reportFileData = pdfDirectReportsEJB.generateReport(marinaProxy, report, reportParameters, pdfDirectReportType);
		} else if (isEntityPdfReport(report.getDatotekaPor())) {
			reportFileData = pdfDirectReportsEJB.generateReport(marinaProxy, report, reportParameters, PdfDirectReportType.ENTITY_REPORT);
		} else {
			// Builds selection formulas and filters from the parameters before the optional auto
			// filter is added.
			ReportInfoData reportData = createReportInfoDataFromReportAndParameters(marinaProxy, report, reportParameters);
			if (addAutoFilter && Objects.nonNull(report.getReportFilterField()) && Objects.nonNull(report.getReferenceId())) {
				reportData.addUserSelectionFormula(new StringBuilder(report.getReportFilterField()).append("=")
						.append(report.getReferenceId()).toString());
			}
			// The report's description goes in the SQL script argument, and the report itself
			// serves as the formula parameter data, so its id, language and reference feed the
			// formulas.
			reportFileData = runCrystalReport(marinaProxy, report.getDatotekaPor(), report.getOpisPorocila(), report,
					Utils.isNotNullOrEmpty(reportData.getUserFilters()) ? reportData.getUserFilters().get(0) : null, reportData);
		}
		// The output name comes from the report's generated file name on all three paths.
		return new FileByteData(report.getGeneratedReportFilename(), reportFileData);
	}

	/**
	 * Parameters are filled before the selection formula and filters are built from them.
	 */
	private ReportInfoData createReportInfoDataFromReportAndParameters(MarinaProxy marinaProxy,
			Porocila report, List<PorocilaPar> reportParameters) throws InternalException {
		// The report title, file name and description are passed as the name, rpt file and SQL
		// script file.
		ReportInfoData reportData = getReportDataFromRptFile(marinaProxy, report.getNaslovPor(),
				report.getDatotekaPor(), report.getOpisPorocila());
		reportData.setExportType(report.getExportType());
		// Report parameters are copied into the rpt's parameter objects before any filter text is
		// built.
		crToolsEJB.fillReportInfoParametersFromReportParameters(marinaProxy, reportData, reportParameters);
		// The saved filter with its tags replaced becomes the report's own selection formula.
		String reportSelectionFormula = crToolsEJB.replaceCrystalReportFilterTagsWithValues(marinaProxy, report, report.getFilterPorocila());
		reportData.addReportSelectionFormula(reportSelectionFormula);

		// A user selection formula built from the parameter values is added after the report's
		// own.
		String reportFilter = crToolsEJB.createCrystalUserReportFilterFromReportData(marinaProxy, report, reportParameters);
		reportData.addUserSelectionFormula(reportFilter);

		// The readable filter values are added as user filters; the first of them fills the FILTER
		// formula.
		String reportFilterValues = crToolsEJB.createCrystalUserReportFilterValuesFromReportParameters(marinaProxy, report, reportParameters);
		reportData.addUserFilters(reportFilterValues);
		return reportData;
	}

	/**
	 * The names of the report's objects that a parameter of this type can stand for: parameters
	 * for a parameter, SQL parameters for an SQL parameter, and formulas and filter fields for a
	 * column. Empty without a read report.
	 */
	@Override
	public List<NameValueData> getFieldsListByType(String tipPar, ReportInfoData reportInfoData) {
		List<NameValueData> fields = new ArrayList<>();
		if (Objects.isNull(reportInfoData)) {
			return fields;
		}
		// fromCode maps the stored code to the parameter type that picks which objects count
		// below.
		PorocilaPar.TipPar parameterType = PorocilaPar.TipPar.fromCode(tipPar);
		for (CrystalObjectData object : reportInfoData.getReportObjects()) {
			// Regular parameters match parameter objects, SQL parameters match SQL parameter
			// objects, and any other type matches formulas and filter values.
			boolean matches = parameterType.isRegularParameter() ? object.getObjectType().isParameter()
					: parameterType.isSqlParameter() ? object.getObjectType().isSqlParameter()
					: object.getObjectType().isFormula() || object.getObjectType().isFilterValue();
			// Names already listed are skipped when equal after trimming, so two objects named
			// "ID" give one entry.
			if (matches && fields.stream().noneMatch(f -> StringUtils.areTrimmedStrEql(String.valueOf(f.getValue()), object.getName()))) {
				fields.add(new NameValueData(object.getName(), object.getName()));
			}
		}
		return fields;
	}

	/**
	 * The text a report parameter keeps for the chosen field: a column is written as the report
	 * field {name}, a parameter by its name.
	 */
	@Override
	public String getParameterValueByType(String tipPar, String fieldName) {
		// Blank input is returned as it came.
		if (StringUtils.isBlank(fieldName)) {
			return fieldName;
		}
		// For a column type, "NAZIV " becomes "{NAZIV}", and a name already starting with "{" is
		// only trimmed.
		if (PorocilaPar.TipPar.fromCode(tipPar).isColumn() && !fieldName.trim().startsWith("{")) {
			return "{" + fieldName.trim() + "}";
		}
		// Parameter names, and column names already in braces, are stored trimmed.
		return fieldName.trim();
	}
}
