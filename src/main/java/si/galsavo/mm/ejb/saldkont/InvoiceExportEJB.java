/*
 * Builds a semicolon-separated accounting export for a date range and stamps export numbers on
 * exported rows. The public export method validates the range, then appends four sections to one
 * shared StringBuilder in a fixed order: one line per invoice, one negated line per withdrawal
 * from an advance-payment invoice, one summary line per day for register and transfer-income
 * documents, and one summary line per day for advance payments net of their withdrawals. All four
 * writers share a delimiter pool, a line counter and the yyddMM date pattern. The daily writers
 * group net and tax sums per rate in TreeMaps ordered from the highest rate down. The marking
 * methods write an export number onto Saldkont, SaldkontZap or booking rows, and one method passes
 * Croatian e-invoice creation to another bean.
 */
package si.galsavo.mm.ejb.saldkont;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.IntegerData;
import si.galsavo.common.data.MinMaxData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringPool;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.kupci.OwnerAccountEJBLocal;
import si.galsavo.mm.ejb.saldkont.invoice.CroatiaEInvoiceEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VRacunDataTaxRateSum;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mm.enums.NnvrsracType;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * The bean is stateless, so it keeps nothing between calls: the builder, counter and delimiter
 * pool for an export are created inside the public export method and passed down to each section
 * writer.
 */
@Stateless
@LocalBean
public class InvoiceExportEJB implements InvoiceExportEJBLocal {
	
	/**
	 * Container-managed persistence context, used directly only by the two marking methods that
	 * run named queries.
	 */
	@PersistenceContext
	private EntityManager em;

	/**
	 * Supplies export sequence numbers and entity lookups to the marking methods.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private OwnerAccountEJBLocal ownerAccountEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	@EJB
	private CroatiaEInvoiceEJBLocal croatiaEInvoiceEJB;
	
	/**
	 * Writes the sections in the order invoices, advance withdrawals, daily register summaries,
	 * daily advance summaries; that order is the order of lines in the result, and every section
	 * appends to the same builder.
	 */
	@Override
	public String generateExportStringForInvoices(MarinaProxy marinaProxy, Date dateFrom, Date dateTo) throws CheckException {
		// Validation runs first, so the LocalDate conversions and the day loops below never see a
		// null date or a reversed range.
		checkBeforeExport(marinaProxy, dateFrom, dateTo);
		
		StringBuilder stringBuilder = new StringBuilder();
		// Starts at 1 and each section adds one for every line it appends.
		IntegerData counter = new IntegerData(1);
		// A single pool is reused for every line; each writer re-initializes it before a line and
		// takes one delimiter from it after each field.
		StringPool delimiterPool = new StringPool(";", 27);
		// Two-digit year, then day, then month: 15 March 2024 becomes 241503.
		String dateFormat = "yyddMM";
				
		// The queries take LocalDate, but the two daily sections also receive the original Date
		// values because they step through the range one day at a time.
		LocalDate localDateFrom = DateUtils.convertDateToLocalDate(dateFrom);
		LocalDate localDateTo = DateUtils.convertDateToLocalDate(dateTo);

		List<VSaldkont> invoices = getInvoicesListByDateRange(marinaProxy, localDateFrom, localDateTo);
		generateExportStringForInvoices(marinaProxy, stringBuilder, counter, delimiterPool, dateFormat, invoices);
		
		List<VSaldkontZap> withdrawAdvancePayments = getWithdrawAdvancePaymentListByDateRange(marinaProxy, localDateFrom, localDateTo);
		generateExportStringForWithdrawAdvancePayments(marinaProxy, stringBuilder, counter, delimiterPool, dateFormat, withdrawAdvancePayments);
		
		List<VSaldkont> registerInvoices = getRegisterInvoicesListByDateRange(marinaProxy, localDateFrom, localDateTo);
		generateExportStringForRegisterInvoicesByDate(marinaProxy, stringBuilder, counter, delimiterPool, dateFormat, dateFrom, dateTo, registerInvoices);
		
		List<VSaldkont> advancePayments = getAdvancePaymentListByDateRange(marinaProxy, localDateFrom, localDateTo);
		List<VSaldkontZap> withdrawAdvancePaymentsForAkon = getWithdrawAdvancePaymentListByDateRangeForAkon(marinaProxy, localDateFrom, localDateTo);
		generateExportStringForAdvancePaymentsByDate(marinaProxy, stringBuilder, counter, delimiterPool, dateFormat, dateFrom, dateTo, advancePayments, withdrawAdvancePaymentsForAkon);

		String result = stringBuilder.toString();
		// An empty export raises a CheckException instead of returning, so the caller never gets a
		// blank file.
		if(StringUtils.isBlank(result)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		return result;
	}
	
	/**
	 * The checks run in order, from missing start date to missing end date to reversed range, and
	 * only the first failure is reported. An equal start and end date passes, because only an end
	 * date before the start is rejected.
	 */
	private void checkBeforeExport(MarinaProxy marinaProxy, Date dateFrom, Date dateTo) throws CheckException {
		if(dateFrom == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_FROM")));
		}
		if(dateTo == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DATE_TO")));
		}
		if(Utils.isBeforeWithoutTimeInstance(dateTo, dateFrom)) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE",
					marinaProxy.getTranslation("DATE_TO"),
					marinaProxy.getTranslation("DATE_FROM")));
		}
	}

	/**
	 * Selects invoices of the three listed types whose saldkont date falls in the range, sorted by
	 * saldkontNRacuna.
	 */
	private List<VSaldkont> getInvoicesListByDateRange(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo) {
		VSaldkont saldkontFilterData = new VSaldkont();
		saldkontFilterData.setVrsteRacuna(Arrays.asList(NnvrsracType.PO_POSTI.getCode(), NnvrsracType.DOBROPIS.getCode(), NnvrsracType.AKONTACIJSKI_RACUN.getCode()));
		saldkontFilterData.setSaldkontDatumOd(dateFrom);
		saldkontFilterData.setSaldkontDatumDo(dateTo);
		
		LinkedHashMap<String, Boolean> invoiceSortStates = new LinkedHashMap<>();
		invoiceSortStates.put("saldkontNRacuna", true);
		
		return saldkontEJB.getSaldkontFilterResultList(marinaProxy, -1, -1, saldkontFilterData, invoiceSortStates);
	}
	
	
	/**
	 * Each line has fifteen fixed fields: 0, FR, booking number, date, owner, address, country
	 * code, post code, city, tax number, supplier code, domestic flag, the two amounts, and the
	 * zero-rate net amount. These are followed by one rate, net and tax triple for each positive
	 * rate.
	 */
	private void generateExportStringForInvoices(MarinaProxy marinaProxy, StringBuilder stringBuilder, IntegerData counter,
			StringPool delimiterPool, String dateFormat, List<VSaldkont> invoices) {
		for(VSaldkont invoice : invoices) {
			// Re-initializing per line means each line starts with a full pool, whatever the
			// previous line used up.
			delimiterPool.initializePool();
			stringBuilder.append("0").append(delimiterPool.removeLastString())
				.append("FR").append(delimiterPool.removeLastString());
			// A null booking number still yields an empty field, so the later columns stay in
			// place.
			stringBuilder.append(invoice.getSaldkontNKnjizbe() == null ? "" : invoice.getSaldkontNKnjizbe()).append(delimiterPool.removeLastString());
			
			stringBuilder.append(FormatUtils.formatLocalDateByPattern(invoice.getSaldkontDatum(), dateFormat)).append(delimiterPool.removeLastString());
			
			// Surname comes before first name; with surname null and name "Ana" this gives " Ana",
			// which the trim below turns into "Ana", and two nulls give an empty field.
			String owner = StringUtils.emptyIfNull(invoice.getKupciPriimek())
					+ " "
					+ StringUtils.emptyIfNull(invoice.getKupciIme());
			stringBuilder.append(StringUtils.emptyIfNull(owner).trim()).append(delimiterPool.removeLastString());
			stringBuilder.append(StringUtils.emptyIfNull(invoice.getKupciNaslov())).append(delimiterPool.removeLastString());
			stringBuilder.append(StringUtils.emptyIfNull(invoice.getKupciNdrzavaOznaka())).append(delimiterPool.removeLastString());
			stringBuilder.append(StringUtils.emptyIfNull(invoice.getKupciPosta())).append(delimiterPool.removeLastString());
			stringBuilder.append(StringUtils.emptyIfNull(invoice.getKupciMesto())).append(delimiterPool.removeLastString());
			stringBuilder.append(StringUtils.emptyIfNull(invoice.getKupciDavcnaStevilka())).append(delimiterPool.removeLastString());
			stringBuilder.append(StringUtils.emptyIfNull(invoice.getKupciSifraDob())).append(delimiterPool.removeLastString());
			
			// Any value other than a trimmed YES, including null, is written as 1 (not domestic).
			stringBuilder.append(StringUtils.areTrimmedStrEql(invoice.getSaldkontDomestic(), YesNoKey.YES.engVal())
					? "0" : "1").append(delimiterPool.removeLastString());
			stringBuilder.append(formatNumber(invoice.getSaldkontProtivrednost())).append(delimiterPool.removeLastString());
			stringBuilder.append(formatNumber(invoice.getSaldkontProtivrednostByTecajRate())).append(delimiterPool.removeLastString());
			
			// These per-rate sums feed both the zero-rate column and the positive-rate triples.
			List<VRacunDataTaxRateSum> invoiceSumDataByTaxRates = invoiceDataEJB.getRacunDataTaxRateSumForInvoice(invoice.getSaldkontIdSaldkont());
			VRacunDataTaxRateSum racunDataForZeroTaxRate = getRacunDataFromListForZeroTaxRate(invoiceSumDataByTaxRates);
			// The zero-rate column is written on every line; an invoice with no null or zero rate
			// entry gets "0" here.
			stringBuilder.append(racunDataForZeroTaxRate == null ? "0" : formatNumber(racunDataForZeroTaxRate.getSumNeto())).append(delimiterPool.removeLastString());
			
			// Rates are written in the order invoiceDataEJB returns them; unlike the daily
			// sections, nothing is sorted here. Rates of zero or less are left out because the
			// column above already holds them.
			for(VRacunDataTaxRateSum racunDataTaxRateSum : invoiceSumDataByTaxRates) {
				if(NumberUtils.isSmallerThanOrEqualTo(racunDataTaxRateSum.getDavStopnja(), BigDecimal.ZERO)) {
					continue;
				}
				stringBuilder.append(formatNumber(racunDataTaxRateSum.getDavStopnja())).append(delimiterPool.removeLastString());
				stringBuilder.append(formatNumber(racunDataTaxRateSum.getSumNeto())).append(delimiterPool.removeLastString());
				stringBuilder.append(formatNumber(racunDataTaxRateSum.getSumZnDavka())).append(delimiterPool.removeLastString());
			}
			
			// Appends whatever the pool still holds after the last written field.
			stringBuilder.append(delimiterPool.concatenateAlltrings());
			counter.setIntVal(counter.getIntVal() + 1);
			stringBuilder.append(Const.LINE_SEPARATOR);
		}
	}

	/**
	 * A null amount is printed as 0. The pattern keeps up to four decimals and drops trailing
	 * zeros, and the German locale uses a comma separator, so 12.50 prints as 12,5.
	 */
	private String formatNumber(BigDecimal number) {
		return FormatUtils.formatNumberByPatternAndLocale(NumberUtils.zeroIfNull(number),
				"0.####", Locale.GERMANY);
	}

	/**
	 * Returns the first entry whose rate is null or zero, or null when there is none; a second
	 * zero-rate entry would be ignored.
	 */
	private VRacunDataTaxRateSum getRacunDataFromListForZeroTaxRate(List<VRacunDataTaxRateSum> invoiceSumDataByTaxRates) {
		for(VRacunDataTaxRateSum racunDataTaxRateSum : invoiceSumDataByTaxRates) {
			if(NumberUtils.isEmptyOrZero(racunDataTaxRateSum.getDavStopnja())) {
				return racunDataTaxRateSum;
			}
		}
		return null;
	}

	/**
	 * Selects unreversed payment links whose paid invoice is of the AKONTACIJSKI_RACUN type and
	 * whose change date falls in the range, sorted by the paid invoice number.
	 */
	private List<VSaldkontZap> getWithdrawAdvancePaymentListByDateRange(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo) {
		VSaldkontZap saldkontZapFilterData = new VSaldkontZap();
		saldkontZapFilterData.setSaldkontPayVrsteRacuna(Arrays.asList(NnvrsracType.AKONTACIJSKI_RACUN.getCode()));
		saldkontZapFilterData.setDatumSpremembeOd(dateFrom);
		saldkontZapFilterData.setDatumSpremembeDo(dateTo);
		saldkontZapFilterData.setUnreversed(true);
		
		LinkedHashMap<String, Boolean> saldkontZapSortStates = new LinkedHashMap<>();
		saldkontZapSortStates.put("saldkontPayNRacuna", true);
		
		return saldkontEJB.getSaldkontZapFilterResultList(marinaProxy, -1, -1, saldkontZapFilterData, saldkontZapSortStates);
	}

	/**
	 * Uses the same column layout as the invoice lines, with the customer data of the paid invoice
	 * and all amounts negated, so each withdrawal offsets the advance invoice it draws from.
	 */
	private void generateExportStringForWithdrawAdvancePayments(MarinaProxy marinaProxy, StringBuilder stringBuilder,
			IntegerData counter, StringPool delimiterPool, String dateFormat, List<VSaldkontZap> advancePayments) {
		for(VSaldkontZap advancePayment : advancePayments) {
			delimiterPool.initializePool();
			stringBuilder.append("0").append(delimiterPool.removeLastString())
				.append("FR").append(delimiterPool.removeLastString());
			stringBuilder.append(advancePayment.getSaldkontPayNKnjizbe() == null ? ""
					: advancePayment.getSaldkontPayNKnjizbe()).append(delimiterPool.removeLastString());
			
			// The line is dated by the change date of the payment link, not by the invoice date.
			stringBuilder.append(advancePayment.getDatumSpremembe().format(DateTimeFormatter.ofPattern(dateFormat))).append(delimiterPool.removeLastString());
			
			String payOwner = StringUtils.emptyIfNull(advancePayment.getKupciPayPriimek())
					+ " "
					+ StringUtils.emptyIfNull(advancePayment.getKupciPayIme());
			stringBuilder.append(StringUtils.emptyIfNull(payOwner).trim()).append(delimiterPool.removeLastString());
			stringBuilder.append(StringUtils.emptyIfNull(advancePayment.getKupciPayNaslov())).append(delimiterPool.removeLastString());
			stringBuilder.append(StringUtils.emptyIfNull(advancePayment.getKupciPayNdrzavaOznaka())).append(delimiterPool.removeLastString());
			stringBuilder.append(StringUtils.emptyIfNull(advancePayment.getKupciPayPosta())).append(delimiterPool.removeLastString());
			stringBuilder.append(StringUtils.emptyIfNull(advancePayment.getKupciPayMesto())).append(delimiterPool.removeLastString());
			stringBuilder.append(StringUtils.emptyIfNull(advancePayment.getKupciPayDavcnaStevilka())).append(delimiterPool.removeLastString());
			stringBuilder.append(StringUtils.emptyIfNull(advancePayment.getKupciPaySifraDob())).append(delimiterPool.removeLastString());
			
			stringBuilder.append(StringUtils.areTrimmedStrEql(advancePayment.getSaldkontPayDomestic(), YesNoKey.YES.engVal())
					? "0" : "1").append(delimiterPool.removeLastString());
			// The amount multiplied by the rate goes into the first amount column and the raw
			// amount into the second, each sign-flipped: 100 becomes -100.
			stringBuilder.append(formatNumber(NumberUtils.negate(advancePayment.getZnesekMultipliedByTecaj()))).append(delimiterPool.removeLastString());
			stringBuilder.append(formatNumber(NumberUtils.negate(advancePayment.getZnesek()))).append(delimiterPool.removeLastString());
			
			// Each withdrawal carries one rate. At a rate of 0 with net 50 the untaxed column gets
			// -50; at a positive rate it gets 0, and the triple below carries the amounts.
			BigDecimal untaxedAmount = NumberUtils.isSmallerThanOrEqualTo(advancePayment.getRacunDataPayDavStopnja(), BigDecimal.ZERO)
					? NumberUtils.negate(advancePayment.getRacunDataPayNetoByTaxRate()) : BigDecimal.ZERO;
			stringBuilder.append(formatNumber(untaxedAmount)).append(delimiterPool.removeLastString());
			
			if(NumberUtils.isBiggerThanZero(advancePayment.getRacunDataPayDavStopnja())) {
				stringBuilder.append(formatNumber(advancePayment.getRacunDataPayDavStopnja())).append(delimiterPool.removeLastString());
				stringBuilder.append(formatNumber(NumberUtils.negate(advancePayment.getRacunDataPayNetoByTaxRate()))).append(delimiterPool.removeLastString());
				stringBuilder.append(formatNumber(NumberUtils.negate(advancePayment.getRacunDataPayZnDavkaByTaxRate()))).append(delimiterPool.removeLastString());
			}
			
			stringBuilder.append(delimiterPool.concatenateAlltrings());
			counter.setIntVal(counter.getIntVal() + 1);
			stringBuilder.append(Const.LINE_SEPARATOR);
		}
	}

	/**
	 * Selects documents of the register and transfer-income booking types, passed through the same
	 * invoice-type filter, sorted by date.
	 */
	private List<VSaldkont> getRegisterInvoicesListByDateRange(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo) {
		VSaldkont saldkontFilterData = new VSaldkont();
		saldkontFilterData.setVrsteRacuna(Arrays.asList(Nknjizba.NknjizbaType.REGISTER.getCode(), Nknjizba.NknjizbaType.TRANSFER_INCOME.getCode()));
		saldkontFilterData.setSaldkontDatumOd(dateFrom);
		saldkontFilterData.setSaldkontDatumDo(dateTo);
		
		LinkedHashMap<String, Boolean> invoiceSortStates = new LinkedHashMap<>();
		invoiceSortStates.put("saldkontDatum", true);
		
		return saldkontEJB.getSaldkontFilterResultList(marinaProxy, -1, -1, saldkontFilterData, invoiceSortStates);
	}

	/**
	 * Writes one summary line per calendar day that has at least one matching document; days
	 * without documents produce no line.
	 */
	private void generateExportStringForRegisterInvoicesByDate(MarinaProxy marinaProxy, StringBuilder stringBuilder, IntegerData counter,
			StringPool delimiterPool, String dateFormat, Date dateFrom, Date dateTo, List<VSaldkont> registerInvoices) {
		// Returning early avoids walking every day of the range when there is nothing to
		// summarize.
		if(Utils.isNullOrEmpty(registerInvoices)) {
			return;
		}
		
		// The bounds are inclusive, so the 1st to the 3rd gives three iterations. Each day rescans
		// the whole list, so the cost grows with days times documents.
		for(Date date = dateFrom; Utils.isBeforeOrEqualWithoutTimeInstance(date, dateTo); date = Utils.addDaysToCurrentDateAndReturnNewDate(date, 1)) {
			List<VSaldkont> saldkontListOnDate = getAllInvoicesOnDateFromExistingList(registerInvoices, DateUtils.convertDateToLocalDate(date));
			if(Utils.isNullOrEmpty(saldkontListOnDate)) {
				continue;
			}
			
			// The helper starts at Long.MAX_VALUE and Long.MIN_VALUE; if every document that day
			// lacks a booking number, those sentinels stay and are printed as 0 instead.
			MinMaxData<Long> minMaxNKnjizbe = getMinMaxNKnjizbeFromSaldkontList(saldkontListOnDate);
			if(minMaxNKnjizbe.getMin().longValue() == Long.MAX_VALUE) {
				minMaxNKnjizbe.setMin(0L);
			}
			if(minMaxNKnjizbe.getMax().longValue() == Long.MIN_VALUE) {
				minMaxNKnjizbe.setMax(0L);
			}
			
			BigDecimal protiVrednostSum = getProtiVrednostSumFromSaldkontList(saldkontListOnDate);
			Map<BigDecimal, VRacunDataTaxRateSum> taxRateToSumAmountMap = getTaxRateSumMapForSaldkontList(saldkontListOnDate);
			
			delimiterPool.initializePool();
			// R marks a summary line, where single documents use FR.
			stringBuilder.append("0").append(delimiterPool.removeLastString())
				.append("R").append(delimiterPool.removeLastString());
			// The booking-number column is left empty on summary lines.
			stringBuilder.append(delimiterPool.removeLastString());
			stringBuilder.append(FormatUtils.formatDateByPattern(date, dateFormat)).append(delimiterPool.removeLastString());
			// The translated label holds the booking-number range and takes the owner column, for
			// example the range 12 to 40.
			stringBuilder.append(marinaProxy.getTranslation("INVOICES_FROM_TO",
					minMaxNKnjizbe.getMin().toString(), minMaxNKnjizbe.getMax().toString())).append(delimiterPool.removeLastString());
			// Seven empty fields fill the columns from address through the domestic flag, so the
			// amount fields below line up with the per-invoice lines.
			stringBuilder.append(delimiterPool.removeLastString()).append(delimiterPool.removeLastString())
				.append(delimiterPool.removeLastString()).append(delimiterPool.removeLastString())
				.append(delimiterPool.removeLastString()).append(delimiterPool.removeLastString()).append(delimiterPool.removeLastString());
			// The day's counter-value sum takes the first amount column, and the second amount
			// column stays empty.
			stringBuilder.append(formatNumber(protiVrednostSum)).append(delimiterPool.removeLastString());
			stringBuilder.append(delimiterPool.removeLastString());
			
			// The TreeMap compares keys with compareTo, so a stored key of 0.00 is still found by
			// BigDecimal.ZERO.
			BigDecimal sumUntaxAmount = taxRateToSumAmountMap.get(BigDecimal.ZERO) == null ? BigDecimal.ZERO
					: taxRateToSumAmountMap.get(BigDecimal.ZERO).getSumNeto();
			stringBuilder.append(formatNumber(sumUntaxAmount)).append(delimiterPool.removeLastString());
			
			// Rate triples follow the map order, so a day with 25 and 13 writes the 25 triple
			// first.
			for(BigDecimal taxRate : taxRateToSumAmountMap.keySet()) {
				if(NumberUtils.isSmallerThanOrEqualTo(taxRate, BigDecimal.ZERO)) {
					continue;
				}
				
				// The open-ended rate columns take delimiters through
				// removeLastStringWithEmptyCheck, unlike the fixed columns before them.
				stringBuilder.append(formatNumber(taxRate)).append(delimiterPool.removeLastStringWithEmptyCheck());
				stringBuilder.append(formatNumber(taxRateToSumAmountMap.get(taxRate).getSumNeto())).append(delimiterPool.removeLastStringWithEmptyCheck());
				stringBuilder.append(formatNumber(taxRateToSumAmountMap.get(taxRate).getSumZnDavka())).append(delimiterPool.removeLastStringWithEmptyCheck());
			}
			
			stringBuilder.append(delimiterPool.concatenateAlltrings());
			counter.setIntVal(counter.getIntVal() + 1);
			stringBuilder.append(Const.LINE_SEPARATOR);
		}
	}
	
	/**
	 * Keeps documents whose date equals the given day and skips those with no date; the source
	 * list order is kept.
	 */
	private List<VSaldkont> getAllInvoicesOnDateFromExistingList(List<VSaldkont> saldkontList, LocalDate date) {
		List<VSaldkont> saldkontListOnDate = new LinkedList<>();
		for(VSaldkont saldkont : saldkontList) {
			if(Objects.nonNull(saldkont.getSaldkontDatum()) && saldkont.getSaldkontDatum().isEqual(date)) {
				saldkontListOnDate.add(saldkont);
			}
		}
		return saldkontListOnDate;
	}

	/**
	 * Adds the counter values of all documents, counting a null as zero; an empty list gives 0.
	 */
	private BigDecimal getProtiVrednostSumFromSaldkontList(List<VSaldkont> saldkontList) {
		BigDecimal protiVrednostSum = BigDecimal.ZERO;
		for(VSaldkont saldkont : saldkontList) {
			protiVrednostSum = protiVrednostSum.add(NumberUtils.zeroIfNull(saldkont.getSaldkontProtivrednost()));
		}
		return protiVrednostSum;
	}

	/**
	 * Documents without a booking number are skipped. For numbers 7, 3 and 9 the result is min 3
	 * and max 9, and a list with no numbers returns the two sentinels unchanged.
	 */
	private MinMaxData<Long> getMinMaxNKnjizbeFromSaldkontList(List<VSaldkont> saldkontList) {
		Long minNKnjizbe = Long.MAX_VALUE;
		Long maxNKnjizbe = Long.MIN_VALUE;
		
		for(VSaldkont saldkont : saldkontList) {
			if(saldkont.getSaldkontNKnjizbe() == null) {
				continue;
			}
			Long nKnjizbe = saldkont.getSaldkontNKnjizbe();
			if(nKnjizbe < minNKnjizbe) {
				minNKnjizbe = nKnjizbe;
			}
			if(nKnjizbe > maxNKnjizbe) {
				maxNKnjizbe = nKnjizbe;
			}
		}
		return new MinMaxData<>(minNKnjizbe, maxNKnjizbe);
	}

	/**
	 * A TreeMap keyed through compareTo treats 20 and 20.00 as the same rate, so their amounts are
	 * added together. A hash map would keep them apart.
	 */
	private Map<BigDecimal, VRacunDataTaxRateSum> getTaxRateSumMapForSaldkontList(List<VSaldkont> saldkontList) {
		// tax rates in descending order
		Map<BigDecimal, VRacunDataTaxRateSum> taxRateToSumAmountMap = new TreeMap<>(new Comparator<BigDecimal>() {
			@Override
			public int compare(BigDecimal o1, BigDecimal o2) {
				return o2.compareTo(o1);
			}
		});
		
		for(VSaldkont saldkont : saldkontList) {
			// One call is made per document, and every rate row it returns is merged into the
			// day's map.
			List<VRacunDataTaxRateSum> invoiceSumDataByTaxRates = invoiceDataEJB.getRacunDataTaxRateSumForInvoice(saldkont.getSaldkontIdSaldkont());
			for(VRacunDataTaxRateSum racunDataTaxRateSum : invoiceSumDataByTaxRates) {
				// A null rate is untaxed, as in the single-invoice section, so it is added under zero.
				BigDecimal taxRate = NumberUtils.zeroIfNull(racunDataTaxRateSum.getDavStopnja());
				// A rate already in the map has this row's net and tax added to its running
				// totals.
				if(taxRateToSumAmountMap.containsKey(taxRate)) {
					taxRateToSumAmountMap.get(taxRate).setSumNeto(
							taxRateToSumAmountMap.get(taxRate).getSumNeto()
							.add(NumberUtils.zeroIfNull(racunDataTaxRateSum.getSumNeto())));
					taxRateToSumAmountMap.get(taxRate).setSumZnDavka(
							taxRateToSumAmountMap.get(taxRate).getSumZnDavka()
							.add(NumberUtils.zeroIfNull(racunDataTaxRateSum.getSumZnDavka())));
				} else {
					// The first row for a rate creates a new sum object, so the later setSumNeto
					// and setSumZnDavka calls add into that object and leave the rows from
					// invoiceDataEJB unchanged.
					taxRateToSumAmountMap.put(taxRate, new VRacunDataTaxRateSum(
							NumberUtils.zeroIfNull(racunDataTaxRateSum.getSumNeto()),
							NumberUtils.zeroIfNull(racunDataTaxRateSum.getSumZnDavka()),
							NumberUtils.zeroIfNull(racunDataTaxRateSum.getSumZnesek())));
				}
			}
		}
		return taxRateToSumAmountMap;
	}

	/**
	 * Selects documents of the single AKONTACIJA type whose date falls in the range, sorted by
	 * date.
	 */
	private List<VSaldkont> getAdvancePaymentListByDateRange(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo) {
		VSaldkont saldkontFilterData = new VSaldkont();
		saldkontFilterData.setSaldkontVrstaRacuna(NnvrsracType.AKONTACIJA.getCode());
		saldkontFilterData.setSaldkontDatumOd(dateFrom);
		saldkontFilterData.setSaldkontDatumDo(dateTo);
		
		LinkedHashMap<String, Boolean> invoiceSortStates = new LinkedHashMap<>();
		invoiceSortStates.put("saldkontDatum", true);
		
		return saldkontEJB.getSaldkontFilterResultList(marinaProxy, -1, -1, saldkontFilterData, invoiceSortStates);
	}
	
	/**
	 * Selects unreversed payment links whose paid document is of the AKONTACIJA type and whose
	 * change date falls in the range, so they can be subtracted from that day's advance payments.
	 */
	private List<VSaldkontZap> getWithdrawAdvancePaymentListByDateRangeForAkon(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo) {
		VSaldkontZap saldkontZapFilterData = new VSaldkontZap();
		saldkontZapFilterData.setSaldkontPayVrsteRacuna(Arrays.asList(NnvrsracType.AKONTACIJA.getCode()));
		saldkontZapFilterData.setDatumSpremembeOd(dateFrom);
		saldkontZapFilterData.setDatumSpremembeDo(dateTo);
		saldkontZapFilterData.setUnreversed(true);
		
		LinkedHashMap<String, Boolean> saldkontZapSortStates = new LinkedHashMap<>();
		saldkontZapSortStates.put("datumSpremembe", true);
		
		return saldkontEJB.getSaldkontZapFilterResultList(marinaProxy, -1, -1, saldkontZapFilterData, saldkontZapSortStates);
	}
	
	/**
	 * Writes one summary line per day that has advance payments, withdrawals of them, or both. The
	 * amounts are what came in minus what was drawn that day.
	 */
	private void generateExportStringForAdvancePaymentsByDate(MarinaProxy marinaProxy, StringBuilder stringBuilder, IntegerData counter,
			StringPool delimiterPool, String dateFormat, Date dateFrom, Date dateTo, List<VSaldkont> advancePayments,
			List<VSaldkontZap> withdrawAdvancePayments) {
		// The method returns only when both lists are empty; one non-empty list is enough to walk
		// the days.
		if(Utils.isNullOrEmpty(advancePayments) && Utils.isNullOrEmpty(withdrawAdvancePayments)) {
			return;
		}
		
		for(Date date = dateFrom; Utils.isBeforeOrEqualWithoutTimeInstance(date, dateTo); date = Utils.addDaysToCurrentDateAndReturnNewDate(date, 1)) {
			List<VSaldkont> saldkontListOnDate = getAllInvoicesOnDateFromExistingList(advancePayments, DateUtils.convertDateToLocalDate(date));
			List<VSaldkontZap> saldkontZapListOnDate = getAllSaldkontZapOnDateFromExistingList(withdrawAdvancePayments, date);
			// A day is skipped only when it has neither advance payments nor withdrawals.
			if(Utils.isNullOrEmpty(saldkontListOnDate) && Utils.isNullOrEmpty(saldkontZapListOnDate)) {
				continue;
			}
			
			// The two sides are summarized separately here and merged below, because their amounts
			// and rates come from different getters.
			MinMaxData<Long> minMaxNKnjizbeForAP = getMinMaxNKnjizbeFromSaldkontList(saldkontListOnDate);
			BigDecimal protiVrednostSumForAP = getProtiVrednostSumFromSaldkontList(saldkontListOnDate);
			Map<BigDecimal, VRacunDataTaxRateSum> taxRateToSumAmountMapForAP = getTaxRateSumMapForSaldkontList(saldkontListOnDate);
			
			MinMaxData<Long> minMaxNKnjizbeFromAkon = getMinMaxNKnjizbeFromSaldkontZapList(saldkontZapListOnDate);
			BigDecimal protiVrednostSumForAkon = getProtiVrednostSumFromSaldkontZapList(saldkontZapListOnDate);
			Map<BigDecimal, VRacunDataTaxRateSum> taxRateToSumAmountMapForAkon = getTaxRateSumMapForSaldkontZapList(saldkontZapListOnDate);
			
			// With advance numbers 5 to 9 and withdrawal numbers 3 to 6 the label range is 3 to 9.
			// A side with no numbers keeps its sentinels, which never win these comparisons
			// against a real number.
			Long minNKnjizbe = (minMaxNKnjizbeForAP.getMin() < minMaxNKnjizbeFromAkon.getMin()
					? minMaxNKnjizbeForAP.getMin() : minMaxNKnjizbeFromAkon.getMin());
			Long maxNKnjizbe = (minMaxNKnjizbeForAP.getMax() > minMaxNKnjizbeFromAkon.getMax()
					? minMaxNKnjizbeForAP.getMax() : minMaxNKnjizbeFromAkon.getMax());
			// The range is reset to 0 only when neither side had any booking number that day.
			if(minNKnjizbe == Long.MAX_VALUE) {
				minNKnjizbe = 0L;
			}
			if(maxNKnjizbe == Long.MIN_VALUE) {
				maxNKnjizbe = 0L;
			}
			
			// For example, 1000 in advance payments and 250 withdrawn give a day total of 750.
			BigDecimal amountSum = NumberUtils.subtract(protiVrednostSumForAP, protiVrednostSumForAkon);
			// The subtraction is done per rate, so the rate columns show the net advance at each
			// rate.
			Map<BigDecimal, VRacunDataTaxRateSum> taxRateToSumAmountMap = subtractTwoTaxRateSumMaps(taxRateToSumAmountMapForAP, taxRateToSumAmountMapForAkon);
			
			delimiterPool.initializePool();
			stringBuilder.append("0").append(delimiterPool.removeLastString())
				.append("R").append(delimiterPool.removeLastString());
			stringBuilder.append(delimiterPool.removeLastString());
			stringBuilder.append(FormatUtils.formatDateByPattern(date, dateFormat)).append(delimiterPool.removeLastString());
			// The label uses the combined booking-number range computed above and takes the owner
			// column, as on the register lines.
			stringBuilder.append(marinaProxy.getTranslation("ADVANCE_PAYMENTS_FROM_TO",
					minNKnjizbe.toString(), maxNKnjizbe.toString())).append(delimiterPool.removeLastString());
			stringBuilder.append(delimiterPool.removeLastString()).append(delimiterPool.removeLastString())
				.append(delimiterPool.removeLastString()).append(delimiterPool.removeLastString())
				.append(delimiterPool.removeLastString()).append(delimiterPool.removeLastString()).append(delimiterPool.removeLastString());
			stringBuilder.append(formatNumber(amountSum)).append(delimiterPool.removeLastString());
			stringBuilder.append(delimiterPool.removeLastString());
			
			BigDecimal sumUntaxAmount = taxRateToSumAmountMap.get(BigDecimal.ZERO) == null ? BigDecimal.ZERO
					: taxRateToSumAmountMap.get(BigDecimal.ZERO).getSumNeto();
			stringBuilder.append(formatNumber(sumUntaxAmount)).append(delimiterPool.removeLastString());
			
			for(BigDecimal taxRate : taxRateToSumAmountMap.keySet()) {
				if(NumberUtils.isSmallerThanOrEqualTo(taxRate, BigDecimal.ZERO)) {
					continue;
				}
				
				stringBuilder.append(formatNumber(taxRate)).append(delimiterPool.removeLastStringWithEmptyCheck());
				stringBuilder.append(formatNumber(taxRateToSumAmountMap.get(taxRate).getSumNeto())).append(delimiterPool.removeLastStringWithEmptyCheck());
				stringBuilder.append(formatNumber(taxRateToSumAmountMap.get(taxRate).getSumZnDavka())).append(delimiterPool.removeLastStringWithEmptyCheck());
			}
			
			stringBuilder.append(delimiterPool.concatenateAlltrings());
			counter.setIntVal(counter.getIntVal() + 1);
			stringBuilder.append(Const.LINE_SEPARATOR);
		}
	}
	
	/**
	 * Matches on the change date of the payment link, converting the given Date to a LocalDate for
	 * each comparison.
	 */
	private List<VSaldkontZap> getAllSaldkontZapOnDateFromExistingList(List<VSaldkontZap> saldkontZapList, Date date) {
		List<VSaldkontZap> saldkontZapListOnDate = new LinkedList<>();
		for(VSaldkontZap saldkontZap : saldkontZapList) {
			if(Objects.nonNull(saldkontZap.getDatumSpremembe())
					&& saldkontZap.getDatumSpremembe().isEqual(DateUtils.convertDateToLocalDate(date))) {
				saldkontZapListOnDate.add(saldkontZap);
			}
		}
		return saldkontZapListOnDate;
	}
	
	/**
	 * Works like the document version but reads the booking number of the paid document, with the
	 * same sentinels when none is present.
	 */
	private MinMaxData<Long> getMinMaxNKnjizbeFromSaldkontZapList(List<VSaldkontZap> saldkontZapList) {
		Long minNKnjizbe = Long.MAX_VALUE;
		Long maxNKnjizbe = Long.MIN_VALUE;
		
		for(VSaldkontZap saldkont : saldkontZapList) {
			if(saldkont.getSaldkontPayNKnjizbe() == null) {
				continue;
			}
			Long nKnjizbe = saldkont.getSaldkontPayNKnjizbe();
			if(nKnjizbe < minNKnjizbe) {
				minNKnjizbe = nKnjizbe;
			}
			if(nKnjizbe > maxNKnjizbe) {
				maxNKnjizbe = nKnjizbe;
			}
		}
		return new MinMaxData<>(minNKnjizbe, maxNKnjizbe);
	}
	
	/**
	 * Sums the amount multiplied by the rate, the same value the withdrawal lines write in their
	 * first amount column.
	 */
	private BigDecimal getProtiVrednostSumFromSaldkontZapList(List<VSaldkontZap> saldkontZapList) {
		BigDecimal protiVrednostSum = BigDecimal.ZERO;
		for(VSaldkontZap saldkontZap : saldkontZapList) {
			protiVrednostSum = protiVrednostSum.add(NumberUtils.zeroIfNull(saldkontZap.getZnesekMultipliedByTecaj()));
		}
		return protiVrednostSum;
	}

	/**
	 * Each payment link contributes one rate, that of its paid document, with a null rate counted
	 * under zero.
	 */
	private Map<BigDecimal, VRacunDataTaxRateSum> getTaxRateSumMapForSaldkontZapList(List<VSaldkontZap> saldkontZapList) {
		// tax rates in descending order
		Map<BigDecimal, VRacunDataTaxRateSum> taxRateToSumAmountMap = new TreeMap<>(new Comparator<BigDecimal>() {
			@Override
			public int compare(BigDecimal o1, BigDecimal o2) {
				return o2.compareTo(o1);
			}
		});
		
		for(VSaldkontZap saldkontZap : saldkontZapList) {
			BigDecimal taxRate = NumberUtils.zeroIfNull(saldkontZap.getRacunDataPayDavStopnja());
			if(taxRateToSumAmountMap.containsKey(taxRate)) {
				taxRateToSumAmountMap.get(taxRate).setSumNeto(
						taxRateToSumAmountMap.get(taxRate).getSumNeto()
						.add(NumberUtils.zeroIfNull(saldkontZap.getRacunDataPayNetoByTaxRate())));
				taxRateToSumAmountMap.get(taxRate).setSumZnDavka(
						taxRateToSumAmountMap.get(taxRate).getSumZnDavka()
						.add(NumberUtils.zeroIfNull(saldkontZap.getRacunDataPayZnDavkaByTaxRate())));
			} else {
				// The third total is set to zero because the payment links give no gross amount
				// per rate.
				taxRateToSumAmountMap.put(taxRate, new VRacunDataTaxRateSum(
						NumberUtils.zeroIfNull(saldkontZap.getRacunDataPayNetoByTaxRate()),
						NumberUtils.zeroIfNull(saldkontZap.getRacunDataPayZnDavkaByTaxRate()), BigDecimal.ZERO));
			}
		}
		return taxRateToSumAmountMap;
	}

	/**
	 * The result holds every rate found in either map, with the first map's totals minus the
	 * second's. A rate found only in the second map gives negative totals: withdrawing net 200 and
	 * tax 50 at 13 with no advance at 13 gives -200 and -50.
	 */
	private Map<BigDecimal, VRacunDataTaxRateSum> subtractTwoTaxRateSumMaps(Map<BigDecimal, VRacunDataTaxRateSum> firstMap,
			Map<BigDecimal, VRacunDataTaxRateSum> secondMap) {
		Map<BigDecimal, VRacunDataTaxRateSum> resultMap = new TreeMap<>(new Comparator<BigDecimal>() {
			@Override
			public int compare(BigDecimal o1, BigDecimal o2) {
				return o2.compareTo(o1);
			}
		});
		
		// The HashSet compares by equals, so 25 and 25.00 could both enter it. Each lookup in the
		// TreeMaps still finds the same entry, so both passes compute the same difference and the
		// second put replaces the first under one key.
		Set<BigDecimal> taxRates = new HashSet<>(firstMap.keySet());
		taxRates.addAll(secondMap.keySet());
		for(BigDecimal taxRate : taxRates) {
			// A rate missing from a map, or a null total, counts as zero on that side: advance net
			// 800 minus withdrawn 200 at the same rate gives 600.
			BigDecimal sumNeto = firstMap.get(taxRate) == null ? BigDecimal.ZERO
					: NumberUtils.zeroIfNull(firstMap.get(taxRate).getSumNeto());
			sumNeto = sumNeto.subtract(secondMap.get(taxRate) == null ? BigDecimal.ZERO
					: NumberUtils.zeroIfNull(secondMap.get(taxRate).getSumNeto()));
			
			BigDecimal sumZnDavka = firstMap.get(taxRate) == null ? BigDecimal.ZERO
					: NumberUtils.zeroIfNull(firstMap.get(taxRate).getSumZnDavka());
			sumZnDavka = sumZnDavka.subtract(secondMap.get(taxRate) == null ? BigDecimal.ZERO
					: NumberUtils.zeroIfNull(secondMap.get(taxRate).getSumZnDavka()));
			
			resultMap.put(taxRate, new VRacunDataTaxRateSum(sumNeto, sumZnDavka, BigDecimal.ZERO));
		}
		return resultMap;
	}

	@Override
	public void markSaldkontsAsExported(MarinaProxy marinaProxy, Long exportNumber, List<Long> idSaldkontList) {
		// With no number given, a fresh value is drawn from the export sequence once, so every
		// saldkont in this call gets the same number.
		if(exportNumber == null) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
		}
		
		for(Long idSaldkont : idSaldkontList) {
			// An id with no matching entity is skipped rather than failing the whole batch.
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
			if(saldkont == null) {
				continue;
			}
			saldkont.setrExportNr(exportNumber);
			// The update goes through saldkontEJB instead of a direct merge, so whatever that
			// method does on update runs for each row.
			saldkontEJB.updateSaldkont(marinaProxy, saldkont);
		}
	}
	
	@Override
	public void markSaldkontClosingAsExported(MarinaProxy marinaProxy, Long exportNumber, LocalDate dateFrom, LocalDate dateTo, Long locationId) {
		List<SaldkontZap> saldkontZapList = null;
		// The named query is chosen by whether a location id is given; without one the date range
		// alone selects the rows.
		if(locationId == null) {
			saldkontZapList = em.createNamedQuery("SaldkontZap.getByDateAndExportNr", SaldkontZap.class)
				.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo).getResultList();
		} else {
			saldkontZapList = em.createNamedQuery("SaldkontZap.getByDateAndLocationAndExportNr", SaldkontZap.class)
					.setParameter("dateFrom", dateFrom).setParameter("dateTo", dateTo).setParameter("nnlocationId", locationId)
					.getResultList();
		}
		
		// Each returned row gets the given export number and is merged back into the persistence
		// context.
		for(SaldkontZap saldkontZap : saldkontZapList) {
			saldkontZap.setrExportNr(exportNumber);
			em.merge(saldkontZap);
		}
	}
	
	@Override
	public void markKnjizbaAsExportedByIdMasterAndTipknj(MarinaProxy marinaProxy, Long exportNumber, Long idmaster, String tipknj) {
		// As in markSaldkontsAsExported, a missing number is replaced by the next export sequence
		// value.
		if(exportNumber == null) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
		}
		
		// A bulk executeUpdate writes straight to the database, so booking entities already loaded
		// in this persistence context keep their old export number until refreshed.
		em.createNamedQuery("Knjizbe.updateExportNrByIdmasterAndTipknj")
				.setParameter("rExportNr", exportNumber)
				.setParameter("idmaster", idmaster)
				.setParameter("tipknj", tipknj)
				.executeUpdate();
	}
	
	/**
	 * Passes the saldkont unchanged to the Croatian e-invoice bean and returns its result, letting
	 * any IrmException it throws propagate.
	 */
	@Override
	public String createCroatianEInvoiceFromSaldkont(MarinaProxy marinaProxy, Saldkont saldkont) throws IrmException {
		return croatiaEInvoiceEJB.createCroatianEInvoiceFromSaldkont(marinaProxy, saldkont);
	}
	
}
