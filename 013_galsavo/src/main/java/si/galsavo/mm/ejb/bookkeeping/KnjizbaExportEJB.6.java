package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;
import si.galsavo.common.data.NumberData;
import si.galsavo.common.enums.Const;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VKnjizbeBreme;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.ExportBuilder;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class KnjizbaExportEJB implements KnjizbaExportEJBLocal {
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;


	private void appendExportHeaderForJournal(ExportBuilder exportBuilder) {
		exportBuilder.appendString("Journal").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Date").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Memo").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("GST [BAS] Reporting").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Inclusive").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Account").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Debit Ex-Tax").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Debit Inc-Tax").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Credit Ex-Tax").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Credit Inc-Tax");
		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	private List<VKnjizbe> getKnjizbeByDateRangeForJournal(Date dateFrom, Date dateTo, boolean deferralsOnly) {
		if (deferralsOnly) {
			return getKnjizbeByDateRangeForDeferrals(dateFrom, dateTo);
		}
		return getKnjizbeByDateRangeForNonDeferrals(dateFrom, dateTo);
	}

	private List<VKnjizbe> getKnjizbeByDateRangeForDeferrals(Date dateFrom, Date dateTo) {
		return knjizbaEJB.getKnjizbeByInvoiceDateRangeAndDeferral(dateFrom, dateTo);
	}

	private List<VKnjizbe> getKnjizbeByDateRangeForNonDeferrals(Date dateFrom, Date dateTo) {
		ExportCustomerType exportCustomerType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
		String[] glExportRecordTypes = settingsEJB.getGlExportRecordTypes(true);
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT V FROM VKnjizbe V WHERE V.ctrl IS NOT NULL ");
		queryBuilder.append("AND (V.razmejitev IS NULL OR V.razmejitev = 'N') ");
		queryBuilder.append("AND V.datumv >= :dateFrom AND V.datumv <= :dateTo ");
		// Only entries without an export number are returned, so entries stamped by a markExported
		// run drop out of later non-deferral exports.
		queryBuilder.append("AND V.rExportNr IS NULL ");
		if (!Utils.isNullOrEmpty(glExportRecordTypes)) {
			queryBuilder.append("AND V.saldkontVrstaRacuna IN :saldkontVrstaRacunaList ");
		}

		if (exportCustomerType == ExportCustomerType.MYOB) {
			queryBuilder.append("AND V.ctrl NOT IN (");
			// NVL maps a null ctrl to 0 because a single NULL in a NOT IN subquery makes the
			// condition unknown for every row, which would drop the whole result. This MYOB-only
			// filter removes entries whose ctrl matches a 'Z' line on account 1-0100 (side B) or
			// 1-0300 (side D) of an AKO or AKF document.
			queryBuilder.append("SELECT NVL(VI.ctrl, 0) FROM VKnjizbe VI WHERE VI.saldkontVrstaRacuna IN ('AKO', 'AKF') AND ");
			queryBuilder.append("( (VI.tipknj = 'Z' AND VI.sifkontOznaka = '1-0100' AND VI.stran = 'B') ");
			queryBuilder.append(" OR ");
			queryBuilder.append("(VI.tipknj = 'Z' AND VI.sifkontOznaka = '1-0300' AND VI.stran = 'D') ) ");
			queryBuilder.append(") ");
		}
		// Sorting by idSaldkont keeps each document's lines together, which the blank-line
		// grouping in shouldNewLineBeAppendedForJournal relies on.
		queryBuilder.append("ORDER BY V.idSaldkont ASC, V.tipknj, V.sifkontOznaka ASC ");

		TypedQuery<VKnjizbe> query = em.createQuery(queryBuilder.toString(), VKnjizbe.class);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		if (!Utils.isNullOrEmpty(glExportRecordTypes)) {
			query.setParameter("saldkontVrstaRacunaList", Arrays.asList(glExportRecordTypes));
		}
		return query.getResultList();
	}

	/**
	 * Returns true at the start of each new document after the first row. When both last values
	 * are null, as on the first row, it never returns true, so no blank line leads the output. In
	 * deferral mode a date change also starts a new group, with the time of day ignored.
	 */
	private boolean shouldNewLineBeAppendedForJournal(VKnjizbe knjizba, Long lastIdSaldkont, Date lastDatumv, boolean deferralsOnly) {
		boolean newTransactionByIdSaldkont = lastIdSaldkont != null && !NumberUtils.isEqualTo(lastIdSaldkont, knjizba.getIdSaldkont());
		boolean newTrasactionForDeferralsByDatumv = deferralsOnly && lastDatumv != null &&
				!Utils.isEqualWithoutTimeInstance(lastDatumv, knjizba.getDatumv());
		if (newTransactionByIdSaldkont || newTrasactionForDeferralsByDatumv) {
			return true;
		}
		return false;
	}

	/**
	 * Writes ten cells in the same order as the journal header.
	 */
	private void appendExportRowForJournalRecord(ExportBuilder exportBuilder, VKnjizbe knjizba, boolean negativeAmountsAllowed) {
		exportBuilder.appendString(StringUtils.emptyIfNull(knjizba.getTekst())).append(exportBuilder.getDataSeparatorString());
		if (exportBuilder.isIncludeDataTypeSeparators()) {
			exportBuilder.appendDate(knjizba.getDatumv()).append(exportBuilder.getDataSeparatorString());
		} else {
			exportBuilder.appendString(FormatUtils.formatDateByPattern(knjizba.getDatumv(), "dd/MM/yyyy")).append(exportBuilder.getDataSeparatorString());
		}
		exportBuilder.appendString(getMemoForJournalRecord(knjizba)).append(exportBuilder.getDataSeparatorString());
		// The GST [BAS] Reporting and Inclusive columns are left blank.
		exportBuilder.appendString("").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString(StringUtils.emptyIfNull(knjizba.getSifkontOznaka())).append(exportBuilder.getDataSeparatorString());

		NumberData debitCreditValue = getDebitAndCreditValueForJournalRecord(knjizba, negativeAmountsAllowed);
		BigDecimal debitAmount = debitCreditValue.getNumber1();
		BigDecimal creditAmount = debitCreditValue.getNumber2();

		// Ex-tax and inc-tax columns receive the same amount, because no tax is split out. A zero
		// or null amount leaves its cell empty.
		if (exportBuilder.isIncludeDataTypeSeparators()) {
			exportBuilder.appendNumber(NumberUtils.nullIfZero(debitAmount)).append(exportBuilder.getDataSeparatorString());
			exportBuilder.appendNumber(NumberUtils.nullIfZero(debitAmount)).append(exportBuilder.getDataSeparatorString());
			exportBuilder.appendNumber(NumberUtils.nullIfZero(creditAmount)).append(exportBuilder.getDataSeparatorString());
			exportBuilder.appendNumber(NumberUtils.nullIfZero(creditAmount)).append(exportBuilder.getDataSeparatorString());
		} else {
			exportBuilder.appendString(NumberUtils.isEmptyOrZero(debitAmount) ? "" : formatNumberForJournalKnjizbe(debitAmount)).append(exportBuilder.getDataSeparatorString());
			exportBuilder.appendString(NumberUtils.isEmptyOrZero(debitAmount) ? "" : formatNumberForJournalKnjizbe(debitAmount)).append(exportBuilder.getDataSeparatorString());
			exportBuilder.appendString(NumberUtils.isEmptyOrZero(creditAmount) ? "" : formatNumberForJournalKnjizbe(creditAmount)).append(exportBuilder.getDataSeparatorString());
			exportBuilder.appendString(NumberUtils.isEmptyOrZero(creditAmount) ? "" : formatNumberForJournalKnjizbe(creditAmount));
		}
		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	/**
	 * Null names become empty strings but keep their spaces. For example, when both are null the
	 * result is "MM" followed by three spaces and then "External journal from MM".
	 */
	private String getMemoForJournalRecord(VKnjizbe knjizba) {
		return new StringBuilder("MM ").append(StringUtils.emptyIfNull(knjizba.getKupciIme())).append(" ")
				.append(StringUtils.emptyIfNull(knjizba.getKupciPriimek())).append(" External journal from MM").toString();
	}

	/**
	 * When negatives are not allowed, a negative amount moves to the other side as its absolute
	 * value. For example, debit -12.50 becomes credit 12.50 and debit null. If the debit is
	 * negative, the credit value is discarded without being checked.
	 */
	private NumberData getDebitAndCreditValueForJournalRecord(VKnjizbe knjizba, boolean negativeAmountsAllowed) {
		BigDecimal debitAmount = knjizba.getBzneseksit();
		BigDecimal creditAmount = knjizba.getDzneseksit();
		if (!negativeAmountsAllowed) {
			if (NumberUtils.isSmallerThanZero(debitAmount)) {
				creditAmount = debitAmount.abs();
				debitAmount = null;
			} else if (NumberUtils.isSmallerThanZero(creditAmount)) {
				debitAmount = creditAmount.abs();
				creditAmount = null;
			}
		}

		NumberData numberData = new NumberData();
		numberData.setNumber1(debitAmount);
		numberData.setNumber2(creditAmount);
		return numberData;
	}

	/**
	 * Uses US symbols with no grouping and at most two decimals. For example, 1234.50 becomes
	 * "1234.5" and 7.00 becomes "7".
	 */
	private String formatNumberForJournalKnjizbe(BigDecimal number) {
		return FormatUtils.formatNumberByPatternAndLocale(number, "0.##", Locale.US);
	}

	/**
	 * This variant only reads rows and never sets export numbers.
	 */
	private String generateExportStringForMyobGl(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		boolean negativeAmountsAllowed = settingsEJB.isGlExportNegativeAmountAllowed(true);
		boolean deferralsOnly = Utils.getPrimitiveFromBoolean(knjizbeParamData.getDeferralsOnly());
		List<VKnjizbe> knjizbeList = getKnjizbeByDateRangeForJournal(knjizbeParamData.getExportDateFrom(),
				knjizbeParamData.getExportDateTo(), deferralsOnly);
		// An empty result raises a translated NO_RESULTS error instead of producing a file with
		// only a header.
		if (Utils.isNullOrEmpty(knjizbeList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}

		// The flag is the inverse of exportToText. The isIncludeDataTypeSeparators branches then
		// pick typed values or preformatted strings.
		ExportBuilder exportBuilder = new ExportBuilder(!Utils.getPrimitiveFromBoolean(knjizbeParamData.getExportToText()));
		// The first output line is "{}" followed by a separator, and it comes before the header.
		exportBuilder.appendString("{}").append(exportBuilder.getDataSeparatorString()).append(Const.LINE_SEPARATOR);
		appendExportHeaderForMyobGl(exportBuilder);

		Long lastIdSaldkont = null;
		Date lastDatumv = null;
		for (VKnjizbe knjizba : knjizbeList) {
			if (shouldNewLineBeAppendedForJournal(knjizba, lastIdSaldkont, lastDatumv, deferralsOnly)) {
				exportBuilder.append(Const.LINE_SEPARATOR);
			}
			appendExportRowForMyobGlRecord(exportBuilder, knjizba, negativeAmountsAllowed);

			lastIdSaldkont = knjizba.getIdSaldkont();
			lastDatumv = knjizba.getDatumv();
		}
		return exportBuilder.toString();
	}

	private void appendExportHeaderForMyobGl(ExportBuilder exportBuilder) {
		exportBuilder.appendString("Account Number").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Amount").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("GST (BAS) Reporting").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Journal Number").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Date").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Memo").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Inclusive").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Is Credit").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Job").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Tax Code").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Tax Amount").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Allocation Memo").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Category").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Is Year-End Adjustment");
		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	private void appendExportRowForMyobGlRecord(ExportBuilder exportBuilder, VKnjizbe knjizba, boolean negativeAmountsAllowed) {
		exportBuilder.appendString(StringUtils.emptyIfNull(knjizba.getSifkontOznaka())).append(exportBuilder.getDataSeparatorString());
		NumberData debitCreditValue = getDebitAndCreditValueForJournalRecord(knjizba, negativeAmountsAllowed);
		BigDecimal debitAmount = debitCreditValue.getNumber1();
		BigDecimal creditAmount = debitCreditValue.getNumber2();
		// A row counts as a credit only when the credit is non-zero. Otherwise the debit is used,
		// and it may be null, which leaves the cell empty.
		boolean isCredit = NumberUtils.isNotEmptyOrZero(creditAmount);
		BigDecimal amount = isCredit ? creditAmount : debitAmount;
		if (exportBuilder.isIncludeDataTypeSeparators()) {
			exportBuilder.appendNumber(amount).append(exportBuilder.getDataSeparatorString());
		} else {
			exportBuilder.appendString(Objects.isNull(amount) ? "" : formatNumberForJournalKnjizbe(amount)).append(exportBuilder.getDataSeparatorString());
		}
		exportBuilder.appendString("").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString(StringUtils.emptyIfNull(knjizba.getTekst())).append(exportBuilder.getDataSeparatorString());

		if (exportBuilder.isIncludeDataTypeSeparators()) {
			exportBuilder.appendDate(knjizba.getDatumv()).append(exportBuilder.getDataSeparatorString());
		} else {
			exportBuilder.appendString(FormatUtils.formatDateByPattern(knjizba.getDatumv(), "dd/MM/yyyy")).append(exportBuilder.getDataSeparatorString());
		}

		exportBuilder.appendString(getMemoForJournalRecord(knjizba)).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString(StringUtils.getStringFromBoolean(isCredit)).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("").append(exportBuilder.getDataSeparatorString());
		// The tax amount is always written as zero.
		BigDecimal taxAmount = BigDecimal.ZERO;
		if (exportBuilder.isIncludeDataTypeSeparators()) {
			exportBuilder.appendNumber(taxAmount).append(exportBuilder.getDataSeparatorString());
		} else {
			exportBuilder.appendString(formatNumberForJournalKnjizbe(taxAmount)).append(exportBuilder.getDataSeparatorString());
		}
		exportBuilder.appendString("").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("").append(exportBuilder.getDataSeparatorString());
		// The Is Year-End Adjustment column is always "N".
		exportBuilder.appendString("N").append(exportBuilder.getDataSeparatorString());
		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	private String generateExportStringForMyobGlGst(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		boolean negativeAmountsAllowed = settingsEJB.isGlExportNegativeAmountAllowed(true);
		boolean deferralsOnly = Utils.getPrimitiveFromBoolean(knjizbeParamData.getDeferralsOnly());
		Map<Long, BigDecimal> kupciList = new HashMap<>();
		Map<Long, BigDecimal> saldkontList = new HashMap<>();
		Map<Long, Long> lastSaldkontCtrlList = new HashMap<>();
		List<VKnjizbe> knjizbeList = getKnjizbeByDateRangeForJournal(knjizbeParamData.getExportDateFrom(),
				knjizbeParamData.getExportDateTo(), deferralsOnly);
		if (Utils.isNullOrEmpty(knjizbeList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		StringBuilder exportBuilder = new StringBuilder();
		exportBuilder.append("{}").append(Const.LINE_SEPARATOR);
		appendExportHeaderForMyobGlGst(exportBuilder);

		Long lastIdSaldkont = null;
		Date lastDatumv = null;
		// The first pass maps each document to the ctrl of its last D-side entry in list order,
		// skipping TAX and LEVELING entries, because later puts overwrite earlier ones. The second
		// pass uses this to flag the last such entry of each document.
		for (VKnjizbe knjizba : knjizbeList) {
			if (knjizba.getStran().equals("D")) {
				if (!StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.TAX.getCode()) &&
					!StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.LEVELING.getCode())) {
					lastSaldkontCtrlList.put(knjizba.getIdSaldkont(), knjizba.getCtrl());
				}
			}
		}
		for (VKnjizbe knjizba : knjizbeList) {
			if (NumberUtils.zeroIfNull(knjizba.getIdSaldkont()).equals(1979L)) {
				BigDecimal amount = saldkontList.get(knjizba.getIdSaldkont());
				if (Objects.nonNull(amount)) {
					amount = amount.add(BigDecimal.ZERO);
				}
			}
			// Seeds each document's running total at zero. The row writer returns the updated
			// total, which is stored back, so totals carry across that document's rows in list
			// order.
			if (!saldkontList.containsKey(knjizba.getIdSaldkont())) {
				saldkontList.put(knjizba.getIdSaldkont(), BigDecimal.ZERO);
			}

			// TAX and LEVELING entries produce no rows here. Even so, they are still stamped when
			// exported rows are marked.
			if (!StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.TAX.getCode()) &&
					!StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.LEVELING.getCode())) {
				// A customer invoice is expanded only once per document, into one row per
				// VKnjizbeBreme line on the same account. kupciList keeps the last matching
				// bremesit, and later rows of that document receive it.
				if (StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.CUSTOMER.getCode()) && knjizba.isInvoice()) {
					if (!kupciList.containsKey(knjizba.getIdSaldkont())) {
						List<VKnjizbeBreme> knjizbaBremeList = em.createNamedQuery("VKnjizbeBreme.getBremeByIdSaldkontAndTipknj", VKnjizbeBreme.class)
								.setParameter("idSaldkont", knjizba.getIdSaldkont())
								.setParameter("tipknj", knjizba.getTipknj())
								.getResultList();
						for (VKnjizbeBreme knjizbaBreme : knjizbaBremeList) {
							if (knjizbaBreme.getKonto().equals(knjizba.getKonto())) {
								if (shouldNewLineBeAppendedForJournal(knjizba, lastIdSaldkont, lastDatumv, deferralsOnly)) {
									exportBuilder.append(Const.LINE_SEPARATOR);
								}
								// A zero bremesit is written as a credit, as is a negative one.
								Boolean isCredit = !NumberUtils.isBiggerThanZero(knjizbaBreme.getBremesit());
								appendExportRowForMyobGlRecordGst(exportBuilder, knjizba, negativeAmountsAllowed, knjizbaBreme.getBremesit(),
										isCredit, false, BigDecimal.ZERO, BigDecimal.ZERO, getClosingsForInvoice(knjizba.getIdSaldkont()));
								lastIdSaldkont = knjizba.getIdSaldkont();
								lastDatumv = knjizba.getDatumv();
								kupciList.put(knjizba.getIdSaldkont(), knjizbaBreme.getBremesit());
							}
						}
					}
				} else {
					if (shouldNewLineBeAppendedForJournal(knjizba, lastIdSaldkont, lastDatumv, deferralsOnly)) {
						exportBuilder.append(Const.LINE_SEPARATOR);
					}
					String closings = getClosingsForInvoice(knjizba.getIdSaldkont());
					// The non-deferral query guarantees that ctrl is not null, so this equals call
					// does not fail for those entries.
					BigDecimal saldkontTotalAmount = appendExportRowForMyobGlRecordGst(exportBuilder, knjizba, negativeAmountsAllowed,
							null, null, (knjizba.getCtrl().equals(lastSaldkontCtrlList.get(knjizba.getIdSaldkont()))), saldkontList.get(knjizba.getIdSaldkont()),
							kupciList.get(knjizba.getIdSaldkont()), closings);
					saldkontList.put(knjizba.getIdSaldkont(), saldkontTotalAmount);
					lastIdSaldkont = knjizba.getIdSaldkont();
					lastDatumv = knjizba.getDatumv();
				}
			}
		}
		// One sequence value stamps every fetched entry and its document, so the whole file shares
		// a single export number. A document with several entries is merged once per entry.
		if (Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			Long exportNr = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			for (VKnjizbe vKnjizba : knjizbeList) {
				Knjizbe knjizba = utilsEJB.findEntity(Knjizbe.class, vKnjizba.getCtrl());
				knjizba.setrExportNr(exportNr);
				em.merge(knjizba);
				if (Objects.nonNull(vKnjizba.getIdSaldkont())) {
					Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, vKnjizba.getIdSaldkont());
					saldkont.setrExportNr(exportNr);
					em.merge(saldkont);
				}
			}
		}
		return exportBuilder.toString();
	}

}
