package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceExportEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.Temgru;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.ExportBuilder;
import si.galsavo.mm.utils.data.KnjizbeGroupData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class KnjizbaExportEJB implements KnjizbaExportEJBLocal {

	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KontoEJBLocal kontoEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private InvoiceExportEJBLocal invoiceExportEJB;

	private void appendExportRowForKnjizbeXero(StringBuilder exportBuilder, KnjizbeGroupData knjizbeXero, Long exportNumber) {
		Date currentDate = utilsEJB.getCurrentDBDate();
		// AMOUNT is the B sum minus the D sum, e.g. 100 and 30 give 70. Either sum may be null and
		// is passed as is.
		BigDecimal sumDiff = NumberUtils.subtract(knjizbeXero.getBzneseksitSum(), knjizbeXero.getDzneseksitSum());
		// The narration is "MM" plus the database's current date as ddMMyyyy. That date is read
		// again for each row.
		exportBuilder.append(new StringBuilder("MM").append(formatNarrationDateForXero(currentDate)).toString()).append(",");//"NARRATION"
		exportBuilder.append(formatDateForXero(knjizbeXero.getDatumv())).append(",");//"DATE"
		exportBuilder.append(StringUtils.emptyIfNull(knjizbeXero.getTekst())).append(",");//"DESCRIPTION"
		exportBuilder.append(StringUtils.emptyIfNull(knjizbeXero.getSifkontOznaka())).append(",");//"ACCOUNTCODE"
		exportBuilder.append(StringUtils.emptyIfNull(knjizbeXero.getRacunDataDavekOpis())).append(",");//"TAXTYPE"
		exportBuilder.append(formatNumberForXero(sumDiff)).append(",");//"AMOUNT"
		exportBuilder.append(getXeroTrackingName1()).append(",");//"TRACKINGNAME1"
		exportBuilder.append(getXeroTrackingOption1()).append(",");//"TRACKINGOPTION1"
		String trackingName2 = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.PROFIT_CENTER_EXTERNAL_NAME);
		// The account's profit center takes precedence over the row's own.
		String pc = knjizbeXero.getSifkontPc() != null ? knjizbeXero.getSifkontPc() : knjizbeXero.getPc();
		// Both tracking-2 columns stay empty unless the external name setting and a profit center
		// are both present.
		if(StringUtils.isBlank(trackingName2) || StringUtils.isBlank(pc)) {
			exportBuilder.append("").append(",");//"TRACKINGNAME2"
			exportBuilder.append("").append(Const.LINE_SEPARATOR);//"TRACKINGOPTION2"
		} else {
			Nnpc nnpc = utilsEJB.findEntity(Nnpc.class, pc);
			// An unknown profit center still writes the tracking name, with an empty option.
			String profitCenter = Objects.isNull(nnpc) ? "" : nnpc.getOpis();
			exportBuilder.append(trackingName2).append(",");//"TRACKINGNAME2"
			exportBuilder.append(profitCenter).append(Const.LINE_SEPARATOR);//"TRACKINGOPTION2"
		}
	}
	
	private String generateExportStringForUnderlyingDocumentsForXeroGst(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<KnjizbeGroupData> knjizbeXeroList = getKnjizbeByDateRangeForXeroCombined(knjizbeParamData.getExportDateFrom(),
				knjizbeParamData.getExportDateTo(), Utils.getPrimitiveFromBoolean(knjizbeParamData.getIncludeDeferrals()), Utils.getPrimitiveFromBoolean(knjizbeParamData.getDeferralsOnly()));
		if(Utils.isNullOrEmpty(knjizbeXeroList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		Integer maxLines = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.MAX_LINES_IN_FILE_EXPORT);
		Integer i = 0;
		Integer all = 0;
		Integer nrRecord = 0; 
		StringBuilder exportBuilder = new StringBuilder();
		appendExportHeaderForXero(exportBuilder);
		Long exportNumber = 1L;
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			// Without a line limit every row is written, so all saldkonts are marked before the
			// loop. With a limit, each saldkont is marked only when its rows reach the output.
			if(Objects.isNull(maxLines) || maxLines == 0) {
				invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, getIdSaldkontListFromKnjizbeList(knjizbeXeroList));
			}
		}
		Long lastIdSaldkont = null;
		Boolean full = false;
		StringBuilder saldkontBuilder = new StringBuilder();
		for(KnjizbeGroupData knjizbeXero : knjizbeXeroList) {
			if(!Objects.isNull(maxLines) && !(maxLines == 0)) {
				if(Objects.isNull(lastIdSaldkont)) {
					lastIdSaldkont = knjizbeXero.getIdSaldkont();
					nrRecord=0;
				}
				// rows of one saldkont are written together, only while they still fit into the line limit
				if(!lastIdSaldkont.equals(knjizbeXero.getIdSaldkont())) {
					// A saldkont's rows are written all together or not at all. The count checked
					// is the rows buffered for the saldkont that just ended. With maxLines 10 and
					// saldkonts of 4, 5 and 3 rows, the first two are written (i = 9) and the
					// third would reach 12, so it is dropped.
					if(i + nrRecord <= maxLines) {
						if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
							invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, Arrays.asList(lastIdSaldkont));
						}
						exportBuilder.append(saldkontBuilder.toString());
						saldkontBuilder = new StringBuilder();
						lastIdSaldkont = knjizbeXero.getIdSaldkont();
						i += nrRecord;
						nrRecord=0;
					} else {
						// Once set, full is never cleared, so every later saldkont is skipped even
						// if it would still fit. Its non-tax rows are still counted in all.
						full = true;
					}
				}
				// TAX rows are never written and are not counted in all.
				if(!StringUtils.emptyIfNull(knjizbeXero.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.TAX.getCode())) {
					if(!full) {
						appendExportRowForKnjizbeXeroGst(saldkontBuilder, knjizbeXero, exportNumber);
						nrRecord++;
					}
					all++;
				}
			} else {
				if(!StringUtils.emptyIfNull(knjizbeXero.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.TAX.getCode())) {
					appendExportRowForKnjizbeXeroGst(exportBuilder, knjizbeXero, exportNumber);
					i++;
				}
			}
		}
		// The last saldkont has no following id to trigger the flush above, so it gets the same
		// fit check here. If full was set, this group is the one that did not fit and stays out.
		if (!Objects.isNull(lastIdSaldkont) && !Objects.isNull(maxLines) && !(maxLines == 0)) {
			if(nrRecord > 0) {
				if (i + nrRecord <= maxLines) {
					if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
						invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, Arrays.asList(lastIdSaldkont));
					}
					exportBuilder.append(saldkontBuilder.toString());
					i += nrRecord;
				}
			}
		}
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			for(KnjizbeGroupData knjizba : knjizbeXeroList) {
				// Rows without a saldkont id (null or zero) are marked through their idmaster and
				// tipknj instead. This loop covers every row in the list, not only the rows that
				// were written.
				if(NumberUtils.isEmptyOrZero(knjizba.getIdSaldkont()) && Objects.nonNull(knjizba.getIdmaster()) && Objects.nonNull(knjizba.getTipknj())) {
					invoiceExportEJB.markKnjizbaAsExportedByIdMasterAndTipknj(marinaProxy, exportNumber, knjizba.getIdmaster(), knjizba.getTipknj());
				}
			}
		}
		if(!Objects.isNull(maxLines) && !(maxLines == 0)) {
			// Gives written against total non-tax lines, e.g. "Exported 9/12 lines." It is set
			// only when a line limit applies.
			knjizbeParamData.setUserMessage(new StringBuilder("Exported ").append(i.toString()).append("/").append(all.toString()).append(" lines.").toString());
		}
		return exportBuilder.toString();
	}

	private void appendExportRowForKnjizbeXeroGst(StringBuilder exportBuilder, KnjizbeGroupData knjizbeXero, Long exportNumber) {
		Date currentDate = utilsEJB.getCurrentDBDate();
		BigDecimal sumDiff = NumberUtils.subtract(knjizbeXero.getBzneseksitSum(), knjizbeXero.getDzneseksitSum());
		exportBuilder.append(new StringBuilder("MM").append(formatNarrationDateForXero(currentDate)).toString()).append(",");//"NARRATION"
		exportBuilder.append(formatDateForXero(knjizbeXero.getDatumv())).append(",");//"DATE"
		exportBuilder.append(StringUtils.emptyIfNull(knjizbeXero.getTekst())).append(",");//"DESCRIPTION"
		exportBuilder.append(StringUtils.emptyIfNull(knjizbeXero.getSifkontOznaka())).append(",");//"ACCOUNTCODE"
		// The tax type is forced to "BAS Excluded" for deferral rows (razmejitev YES). It is also
		// forced for any type other than NETO, EXPENCES or DISCOUNT. Otherwise the row's tax
		// description is used.
		String gstCode = (!isTaxableRecordType(knjizbeXero.getVrstaKnj()) && !StringUtils.emptyIfNull(knjizbeXero.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.DISCOUNT.getCode())) || StringUtils.emptyIfNull(knjizbeXero.getRazmejitev()).equals(YesNoKey.YES.engVal())  ? "BAS Excluded" : StringUtils.emptyIfNull(knjizbeXero.getRacunDataDavekOpis());
		exportBuilder.append(StringUtils.emptyIfNull(gstCode)).append(",");//"TAXTYPE"
		exportBuilder.append(formatNumberForXero(sumDiff)).append(",");//"AMOUNT"
		exportBuilder.append(getXeroTrackingName1()).append(",");//"TRACKINGNAME1"
		exportBuilder.append(getXeroGstTrackingOption1()).append(",");//"TRACKINGOPTION1"
		String trackingName2 = settingsEJB.getMarinaMarinaStringSetting(SNastavitveNaziv.PROFIT_CENTER_EXTERNAL_NAME);
		String pc = knjizbeXero.getSifkontPc() != null ? knjizbeXero.getSifkontPc() : knjizbeXero.getPc();
		if(StringUtils.isBlank(trackingName2) || StringUtils.isBlank(pc)) {
			exportBuilder.append("").append(",");//"TRACKINGNAME2"
			exportBuilder.append("").append(Const.LINE_SEPARATOR);//"TRACKINGOPTION2"
		} else {
			Nnpc nnpc = utilsEJB.findEntity(Nnpc.class, pc);
			String profitCenter = Objects.isNull(nnpc) ? "" : nnpc.getOpis();
			exportBuilder.append(trackingName2).append(",");//"TRACKINGNAME2"
			exportBuilder.append(profitCenter).append(Const.LINE_SEPARATOR);//"TRACKINGOPTION2"
		}
	}

	/**
	 * Only NETO and EXPENCES count as taxable; a null type counts as not taxable.
	 */
	private boolean isTaxableRecordType(String vrstaknj) {
		if(StringUtils.emptyIfNull(vrstaknj).equals(Knjizbe.VrstaKnjType.NETO.getCode()) 
				|| StringUtils.emptyIfNull(vrstaknj).equals(Knjizbe.VrstaKnjType.EXPENCES.getCode())) {
			return true;
		}
		return false;
	}

	private String getXeroGstTrackingOption1() {
		return "Marina";
	}

	/**
	 * Null becomes empty. Only values containing a comma are wrapped in double quotes, so they
	 * stay one CSV field.
	 */
	private String formatStringForXero(String str) {
		if(Objects.isNull(str)) {
			return "";
		}
		if(str.contains(",")) {
			return new StringBuilder("\"").append(str).append("\"").toString();
		}
		return str;
	}

	private String formatNarrationDateForXero(Date date) {
		return FormatUtils.formatDateByPattern(date, "ddMMyyyy");
	}
	
	private String formatLocalDateForXero(LocalDate date) {
		return formatDateForXero(DateUtils.convertLocalDateToDate(date));
	}
	
	private String formatDateForXero(Date date) {
		return FormatUtils.formatDateByPattern(date, "dd/MM/yyyy");
	}

	private String formatNumberForXero(BigDecimal number) {
		// Null is written as 0. The US locale keeps the dot as the decimal separator whatever the
		// server locale is, and the pattern allows at most two decimals.
		return FormatUtils.formatNumberByPatternAndLocale(NumberUtils.zeroIfNull(number), "0.##", Locale.US);
	}
	
	private String formatNumberForXero(BigDecimal number, int decimalPlaces) {
		// Rounds half up to four places before formatting, e.g. 10/3 gives 3.3333. The
		// decimalPlaces argument is not used in this step.
		BigDecimal rounded = NumberUtils.zeroIfNull(number).setScale(4, RoundingMode.HALF_UP);
		return FormatUtils.formatNumberByPatternAndLocale(rounded, "0.#####", Locale.US);
	}
	
	private String getXeroTrackingName1() {
		return "department";
	}
	
	private String getXeroTrackingOption1() {
		return "marina";
	}
	
	/**
	 * Rows are built before anything is marked, so an exception while building leaves every
	 * saldkont unmarked.
	 */
	private String generateExportStringForForXeroDetailed(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<VRacunData> racunDataList = getUnexportedRacunDataBySaldkontTypeAndDateRange(knjizbeParamData.getNnlocationId(), SdkRnPlType.INVOICE, SdkRnTipType.ISSUED, 
				DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()), DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo()));
		// Only unexported issued invoices of the given location and date range are returned. An
		// empty result aborts the export.
		if(Utils.isNullOrEmpty(racunDataList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		Map<String, Temgru> serviceKontoMap = kontoEJB.getServiceKontoMap();
		StringBuilder exportBuilder = new StringBuilder();
		appendExportHeaderForXeroDetailed(exportBuilder);
		for(VRacunData racunData : racunDataList) {
			appendExportRowForXeroDetailed(exportBuilder, racunData, serviceKontoMap);
		}
		Long exportNumber = 1L;
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			// One export number is drawn per run, and each saldkont is marked once even when it
			// has several lines.
			invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, getIdSaldkontListFromRacunDataList(racunDataList));
		}
		return exportBuilder.toString();
	}	
	
	private List<VRacunData> getUnexportedRacunDataBySaldkontTypeAndDateRange(Long nnlocationId, SdkRnPlType sdkRnPl, SdkRnTipType sdkRnTip, 
			LocalDate dateFrom, LocalDate dateTo) {
		TypedQuery<VRacunData> query = em.createNamedQuery("VRacunData.getAllUnexportedBySaldkontTypeAndDateRange", VRacunData.class);
		query.setParameter("nnlocationId", nnlocationId);
		query.setParameter("sdkRnPl", sdkRnPl.getCode());
		query.setParameter("sdkRnTip", sdkRnTip.getCode());
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}
	
	private List<Long> getIdSaldkontListFromRacunDataList(List<VRacunData> racunDataList) {
		// distinct() is needed because each invoice line carries its saldkont id.
		return racunDataList.stream()
				.map(racunData -> racunData.getIdSaldkont())
				.distinct()
				.collect(Collectors.toList());
	}
	
	/**
	 * Column order here must match the value order in appendExportRowForXeroDetailed. The header
	 * has 28 columns.
	 */
	private void appendExportHeaderForXeroDetailed(StringBuilder exportBuilder) {
		exportBuilder.append("ContactName").append(",");
		exportBuilder.append("EmailAddress").append(",");
		exportBuilder.append("POAddressLine1").append(",");
		exportBuilder.append("POAddressLine2").append(",");
		exportBuilder.append("POAddressLine3").append(",");
		exportBuilder.append("POAddressLine4").append(",");
		exportBuilder.append("POCity").append(",");
		exportBuilder.append("PORegion").append(",");
		exportBuilder.append("POPostalCode").append(",");
		exportBuilder.append("POCountry").append(",");
		exportBuilder.append("InvoiceNumber").append(",");
		exportBuilder.append("Reference").append(",");
		exportBuilder.append("InvoiceDate").append(",");
		exportBuilder.append("DueDate").append(",");
		exportBuilder.append("InventoryItemCode").append(",");
		exportBuilder.append("Description").append(",");
		exportBuilder.append("Quantity").append(",");
		exportBuilder.append("UnitAmount").append(",");
		exportBuilder.append("Discount").append(",");
		exportBuilder.append("AccountCode").append(",");
		exportBuilder.append("TaxType").append(",");
		exportBuilder.append("TaxAmount").append(",");
		exportBuilder.append("TrackingName1").append(",");
		exportBuilder.append("TrackingOption1").append(",");
		exportBuilder.append("TrackingName2").append(",");
		exportBuilder.append("TrackingOption2").append(",");
		exportBuilder.append("Currency").append(",");
		exportBuilder.append("BrandingTheme").append(Const.LINE_SEPARATOR);
	}
	
	private void appendExportRowForXeroDetailed(StringBuilder exportBuilder, VRacunData racunData, Map<String, Temgru> serviceKontoMap) {
		String contactName = new StringBuilder(StringUtils.emptyIfNull(racunData.getKupciIme()))
				.append(" ").append(StringUtils.emptyIfNull(racunData.getKupciPriimek())).toString();
		// Services without an entry in the konto map get an empty AccountCode.
		Temgru temgru = serviceKontoMap.get(racunData.getStoritveStoritev());
		// Unit price is derived from the line total and the quantity, e.g. 100 for 4 units gives
		// 25.
		BigDecimal unitAmount = NumberUtils.divide(racunData.getCenabd(), racunData.getKolicina());
		// First and last names are joined with a space and trimmed, so a missing part leaves no
		// stray space.
		exportBuilder.append(formatStringForXero(contactName.trim())).append(",");//"ContactName"
		exportBuilder.append(formatStringForXero(racunData.getKupciEmail())).append(",");//"EmailAddress"
		exportBuilder.append(formatStringForXero(racunData.getKupciNaslov())).append(",");//POAddressLine1
		exportBuilder.append("").append(",");//"POAddressLine2"
		exportBuilder.append("").append(",");//"POAddressLine3"
		exportBuilder.append("").append(",");//"POAddressLine4"
		exportBuilder.append(formatStringForXero(racunData.getKupciMesto())).append(",");//"POCity"
		exportBuilder.append("").append(",");//"PORegion"
		exportBuilder.append(formatStringForXero(racunData.getKupciPosta())).append(",");//"POPostalCode"
		exportBuilder.append(formatStringForXero(racunData.getKupciDrzavaOpis())).append(",");//"POCountry"
		exportBuilder.append(formatStringForXero(racunData.getSaldkontNRacuna())).append(",");//"InvoiceNumber"
		exportBuilder.append("").append(",");//"Reference"
		exportBuilder.append(formatLocalDateForXero(racunData.getSaldkontDatum())).append(",");//"InvoiceDate"
		exportBuilder.append(formatLocalDateForXero(racunData.getSaldkontDatumValutacije())).append(",");//"DueDate"
		exportBuilder.append(formatStringForXero(racunData.getStoritveStoritev())).append(",");//"InventoryItemCode"
		exportBuilder.append(formatStringForXero(racunData.getTitle())).append(",");//"Description"
		exportBuilder.append(formatNumberForXero(racunData.getKolicina())).append(",");//"Quantity"
		exportBuilder.append(formatNumberForXero(unitAmount, 4)).append(",");//"UnitAmount"
		exportBuilder.append(formatNumberForXero(racunData.getPopust())).append(",");//"Discount"
		exportBuilder.append(Objects.nonNull(temgru) ? formatStringForXero(temgru.getKontoSit()) : "").append(",");//"AccountCode"
		exportBuilder.append(formatStringForXero(racunData.getDavekOpis())).append(",");//"TaxType"
		exportBuilder.append(formatNumberForXero(racunData.getZnDavka())).append(",");//"TaxAmount"
		exportBuilder.append(getXeroTrackingName1()).append(",");//"TrackingName1"
		exportBuilder.append(getXeroTrackingOption1()).append(",");//"TrackingOption1"
		exportBuilder.append("").append(",");//"TrackingName2"
		exportBuilder.append("").append(",");//"TrackingOption2"
		exportBuilder.append(formatStringForXero(racunData.getSaldkontValutaRn())).append(",");//"Currency"
		exportBuilder.append("").append(Const.LINE_SEPARATOR);//"BrandingTheme"
	}	
	
	@Override
	public String generateExportStringForJournal(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		// Validation runs before any query, so invalid parameters fail without touching the data.
		checkBeforeExport(marinaProxy, knjizbeParamData);
		boolean negativeAmountsAllowed = settingsEJB.isGlExportNegativeAmountAllowed(true);
		boolean deferralsOnly = Utils.getPrimitiveFromBoolean(knjizbeParamData.getDeferralsOnly());
		List<VKnjizbe> knjizbeList = getKnjizbeByDateRangeForJournal(knjizbeParamData.getExportDateFrom(),
				knjizbeParamData.getExportDateTo(), deferralsOnly);
		if(Utils.isNullOrEmpty(knjizbeList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		// The flag passed is the negation of exportToText.
		ExportBuilder exportBuilder = new ExportBuilder(!Utils.getPrimitiveFromBoolean(knjizbeParamData.getExportToText()));
		appendExportHeaderForJournal(exportBuilder);
		Long lastIdSaldkont = null;
		Date lastDatumv = null;
		for(VKnjizbe knjizba : knjizbeList) {
			// Decides from the previous row's saldkont and value date whether a blank line
			// separates groups. The first row is compared against nulls.
			if(shouldNewLineBeAppendedForJournal(knjizba, lastIdSaldkont, lastDatumv, deferralsOnly)) {
				exportBuilder.append(Const.LINE_SEPARATOR);
			}
			appendExportRowForJournalRecord(exportBuilder, knjizba, negativeAmountsAllowed);
			// These are updated after the row is appended, so the next row is compared with this
			// one.
			lastIdSaldkont = knjizba.getIdSaldkont();
			lastDatumv = knjizba.getDatumv();
		}
		return exportBuilder.toString();
	}

}
