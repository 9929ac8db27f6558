package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.MarinaRestClientLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.api.sap.SapDataSenderEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceExportEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.xml.RecordsExportXmlLocal;
import si.galsavo.mm.entities.BookeepingExport;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.intrf.data.BookeepingData;
import si.galsavo.mm.intrf.data.ExportData;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Builds bookkeeping and customer exports for each export customer type, or sends them on to
 * external systems.
 */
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
	private InvoiceExportEJBLocal invoiceExportEJB;
	@EJB
	private RecordsExportXmlLocal recordsXmlEJB;
	@EJB
	private SapDataSenderEJBLocal sapDataSenderEJB;
	@EJB
	private MarinaRestClientLocal restClientEJB;

	/**
	 * Validation runs before any type is dispatched. Types other than ZUCCETTI and EOL end in
	 * NO_RESULTS.
	 */
	@Override
	public String generateExportStringForClients(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		checkBeforeExport(marinaProxy, knjizbeParamData);
		switch (knjizbeParamData.getExportCustomerType()) {
		case ZUCCETTI:
			return generateClientsStringForZuccetti(marinaProxy, knjizbeParamData);
		case EOL:
			return recordsXmlEJB.genEolClientsXml(knjizbeParamData.getExportDateFrom());
		default:
			break;
		}
		throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
	}

	private String generateClientsStringForZuccetti(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		StringBuilder strBuilder = generateAdcliforForZuccetti(marinaProxy, knjizbeParamData);
		String result = strBuilder.toString();
		// A blank result, for example when every customer was skipped, is reported as NO_RESULTS
		// rather than returned as an empty file.
		if(StringUtils.isBlank(result)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		return result;
	}

	// builds one fixed-width line per customer found on the exported records
	private StringBuilder generateAdcliforForZuccetti(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) {
		// Ids of customers already written. Each customer gets exactly one line however many
		// exported records reference it.
		Set<Long> clientsList = Collections.synchronizedSet(new HashSet<>());
		Kupci kupec;
		StringBuilder strBuilder = new StringBuilder();
		List<String> recordsList = getZuccettiRecordsList();
		List<Saldkont> records = null;
		// Without an export number the query is filtered by date range and record types only; with
		// one, it is also restricted to that number.
		if (Objects.isNull(knjizbeParamData.getrExportNr())) {
			records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesWithStorno", Saldkont.class).setParameter("datumOd", knjizbeParamData.getExportDateFrom())
					.setParameter("datumDo", knjizbeParamData.getExportDateTo()).setParameter("vrstaRacunaList", recordsList).getResultList();
		} else {
			records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesWithStornoAndExportnr", Saldkont.class).setParameter("datumOd", knjizbeParamData.getExportDateFrom())
					.setParameter("datumDo", knjizbeParamData.getExportDateTo()).setParameter("vrstaRacunaList", recordsList).setParameter("rExportNr", knjizbeParamData.getrExportNr()).getResultList();
		}
		int length;
		for (Saldkont record : records) {
			if (!clientsList.contains(record.getIdKupca())) {
				kupec = utilsEJB.findEntity(Kupci.class, record.getIdKupca());

				// customers without an internal code are skipped
				if (Objects.isNull(kupec) || Objects.isNull(kupec.getIntCode())) {
					continue;
				}

				String extCode = StringUtils.emptyIfNull(kupec.getIntCode());
				// Fixed one-character markers at the start of each customer line.
				strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad("C", 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad("V", 1, ' '));
				// leftPad only adds zeros. A code longer than 7 characters is written in full,
				// which pushes every later field on the line to the right.
				strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(extCode, 7, '0'));
				// Thirteen blank positions after the code.
				strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad("", 13, ' '));
				// name, split over two 40-character fields
				String name = new StringBuilder(StringUtils.emptyIfNull(kupec.getPriimek())).append(" ").append(StringUtils.emptyIfNull(kupec.getIme())).toString();
				name = name.trim();
				length = name.length();
				// The name is cut at 40 and 80 characters. A 95-character name goes out as
				// characters 0-40 and 40-80, and the last 15 are dropped. Each part is trimmed and
				// then padded back to 40.
				if (length > 40) {
					strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(name.substring(0, 40).trim(), 40, ' '));
					strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(name.substring(40, Math.min(length, 80)).trim(), 40, ' '));
				} else {
					strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(name.trim(), 40, ' '));
					strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("", 40, ' '));
				}
				// address, split over two 35-character fields
				String naslov = getSubstring(kupec.getNaslov(), 100);
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(naslov, 35).trim(), 35, ' '));
				length = StringUtils.emptyIfNull(naslov).length();
				// The second address field holds characters 35-70. An 82-character address loses
				// its last 12 characters.
				if (length > 35) {
					if(length > 70) {
						length = 70;
					}
					strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(naslov.substring(35, length).trim(), 35, ' '));
				} else {
					strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("", 35, ' '));
				}
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getPosta(), 5).trim(), 5, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getMesto(), 30).trim(), 30, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getState(), 2).trim(), 2, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(getSubstring(kupec.getTelefon1(), 18).trim(), 18, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(getSubstring(kupec.getGsm(), 18).trim(), 18, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(getSubstring(kupec.getTelefax(), 18).trim(), 18, ' '));
				// Maps "D", in any case, to "S" and everything else, including null, to "N".
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(getPersonaFisca(kupec.getDavcniZavezanec())).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getSpol(), 1).trim(), 1, ' '));
				// The birth date is written as yyyyMMdd in an 8-character field.
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(DateUtils.formatDateToYyyyMmDdString(DateUtils.convertDateToLocalDate(kupec.getDatumRojstva()))), 8, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getMestoRojstva(), 30).trim(), 30, ' '));
				// Two blank positions before the fiscal code.
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null), 2, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getFiscalCode(), 16).trim(), 16, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getDavcnaStevilka(), 12).trim(), 12, ' '));
				// customer account: foreign or domestic
				String kontoKupca = null;
				// The comparison is case-sensitive. Only "T" selects account 0202; null or any
				// other value gives 0201.
				if (!Objects.isNull(kupec.getDomaciTuji()) && kupec.getDomaciTuji().equals("T")) {
					kontoKupca = "0202";
				} else {
					kontoKupca = "0201";
				}
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(kontoKupca).trim(), 20, ' '));
				// fields left empty
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 20, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 20, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 20, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 20, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 20, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 20, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 20, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 2, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 2, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 2, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 5, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 5, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 20, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 15, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 255, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 40, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 6, ' '));
				// The email is limited and padded to 50 characters without trimming.
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getEmail(), 50), 50, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull("").trim(), 1, ' '));
				// The last field is built from the internal code and followed by a single space
				// before the line separator.
				strBuilder.append(new StringBuilder(String.valueOf(StringUtils.getLengthString(kupec.getIntCode(), 5, true, "0"))).append(' ').toString());
				strBuilder.append(Const.LINE_SEPARATOR);

				// The id is recorded only after its line is written. A customer skipped for a
				// missing record or internal code is looked up again for each of its later
				// records.
				clientsList.add(record.getIdKupca());
			}
		}

		return strBuilder;
	}

	private String getPersonaFisca(String davcniZavezanec) {
		if(StringUtils.emptyIfNull(davcniZavezanec).toUpperCase().equals("D")) {
			return "S";
		}
		return "N";
	}

	private String generateExportStringForDiventa(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		StringBuilder strBuilder = generateRecordsStringForDiventa(marinaProxy, knjizbeParamData);
		String result = strBuilder.toString();
		// An empty Diventa export is reported as NO_RESULTS.
		if(StringUtils.isBlank(result)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		return result;
	}

	private StringBuilder generateRecordsStringForDiventa(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		StringBuilder strBuilder = new StringBuilder();
		List<String> recordsList = getDiventaRecordsList();
		
		List<Saldkont> records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesAndAllStorno", Saldkont.class).setParameter("datumOd", knjizbeParamData.getExportDateFrom())
				.setParameter("datumDo", knjizbeParamData.getExportDateTo()).setParameter("vrstaRacunaList", recordsList).getResultList();
		for (Saldkont record : records) {
			// Invoices get an invoice line; every other record type in the list gets a payment
			// line.
			if(isInvoice(record)) {
				strBuilder = genInvoiceLineForDiventa(marinaProxy, strBuilder, record);
			} else {
				strBuilder = genPaymentLineForDiventa(marinaProxy, strBuilder, record);
			}
		}
		
		// prepayment closings made on the export end date
		LocalDate exportDate = DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo());
		// Closings are taken only for the export end date, from that day to the next, not for the
		// whole date range.
		List<SaldkontZap> closings = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByDate", SaldkontZap.class)
				.setParameter("dateFrom", exportDate)
				.setParameter("dateTo", exportDate.plusDays(1)).getResultList();
		for (SaldkontZap closing : closings) {
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, closing.getIdPlSaldkont());
			if(Objects.nonNull(saldkont)) {
				// The closing id and the end date are passed so the prepayment-closing lines are
				// keyed to this closing.
				strBuilder = genSaldkontRecordsForDiventa(marinaProxy, strBuilder, saldkont, closing.getIdSaldkontZap(),
						Knjizbe.TipKnjType.PREPAYMENT_CLOSING, knjizbeParamData.getExportDateTo());
			}
		}
		
		return strBuilder;
	}

	private List<String> getDiventaRecordsList() {
		return Arrays.asList(Nknjizba.NknjizbaType.BY_POST.getCode(), Nknjizba.NknjizbaType.REGISTER.getCode(),
				Nknjizba.NknjizbaType.PAYMENT.getCode(), Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode());
	}

	// debit side marker
	private String getDiventaVBreme() {
		return "D";
	}

	// credit side marker
	private String getDiventaVDobro() {
		return "P";
	}

	// amount in foreign currency, zero when the record is in the home currency
	private BigDecimal getDiventaCurrencyAmount(Saldkont record, BigDecimal amount) {
		// Home-currency records report zero. Any other currency returns the record's amount to
		// pay.
		if(record.getValutaRn().equals(settingsEJB.getHomeCurrency(false))) {
			return BigDecimal.ZERO;
		}
		return record.getZaPlacilo();
	}

	private String generateExportStringForEOL(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		// A null guaranties flag is treated as false.
		if(Objects.nonNull(knjizbeParamData.getExportGaranties()) && knjizbeParamData.getExportGaranties()) {
			return recordsXmlEJB.genEolDpmRecordsXml(knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo(),
					knjizbeParamData.getNnlocationId().toString());
		} else {
			return recordsXmlEJB.genEolRecordsXml(knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo(),
					knjizbeParamData.getNnlocationId().toString());
		}
	}

	private String generateExportStringForSAP(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		try {
			// A null flag means the sent data is not marked as exported.
			boolean markExported = Objects.isNull(knjizbeParamData.getMarkExported())
					? false : knjizbeParamData.getMarkExported().booleanValue();
			sapDataSenderEJB.sendDataToSapInPeriod(marinaProxy, DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()),
					DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo()), markExported, null, false);
			// SAP data is sent directly, so there is no file content to return.
			return null;
		} catch (IrmException e) {
			// The failure is rethrown as CheckException with the same message.
			throw new CheckException(e.getMessage());
		}
	}
	
	private void generateExportForOracleFusion(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		ExportData exportData = new ExportData();
		exportData.setId(ExportCustomerType.ORACLE_FUSION.getCode());
		List<BookeepingData> records = new ArrayList<>();
		
		records = getOracleFusionKnjizbeDataList(knjizbeParamData);
		// With no records, no sequence value is consumed and nothing is sent.
		if(Objects.nonNull(records) && records.size() > 0) {
			// Reads the same param object, which the previous call left with both deferral flags
			// set to true.
			List<Long> saldkontIdList = getOracleFusionSaldkontList(knjizbeParamData);
			
			exportData.setRecords(records);
			// Each export that has records consumes one sequence value, even if the remote call
			// later fails.
			Long exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			// Rows are persisted before sending so each record carries its BookeepingExport id.
			// The returned records are matched back through that id.
			saveOracleFusionSentRecords(records, exportNumber);
			
			ExportData returnedExportData = restClientEJB.sendOracleFusionBookeepingData(exportData);
			// With no response or no returned records, nothing is marked. The persisted export
			// rows stay unconfirmed and the saldkonts are not flagged as exported.
			if(Objects.nonNull(returnedExportData) && Objects.nonNull(returnedExportData.getRecords())) {
				markOracleFusionRecordsTransfered(returnedExportData.getRecords());
				markOracleFusionSaldkontTransfered(marinaProxy, saldkontIdList, exportNumber);
			}
		}
	}

	private void saveOracleFusionSentRecords(List<BookeepingData> records, Long exportNumber) {
		for(BookeepingData record : records) {
			BookeepingExport export = new BookeepingExport(record, exportNumber);
			em.persist(export);
			// The flush makes the generated id available before it is copied onto the record.
			em.flush();
			record.setId(export.getId());
		}
	}
	
	private void markOracleFusionRecordsTransfered(List<BookeepingData> records) {
		for(BookeepingData record : records) {
			if(Objects.nonNull(record.getId())) {
				BookeepingExport export = utilsEJB.findEntity(BookeepingExport.class, record.getId());
				// Only records that come back with transfered true are confirmed; null or false
				// leaves the row as it is.
				if(Objects.nonNull(export) && Objects.nonNull(record.getTransfered()) && record.getTransfered()) {
					export.setTransferConfirmed(YesNoKey.YES.engVal());
					em.merge(export);
				}
			}
		}
	}
	
	private void markOracleFusionSaldkontTransfered(MarinaProxy marinaProxy, List<Long> idList, Long exportNumber) {
		invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, idList);
	}

	private List<BookeepingData> getOracleFusionKnjizbeDataList(Knjizbe knjizbeParamData) {
		List<BookeepingData> resultList = new ArrayList<>();
		// records without deferrals
		knjizbeParamData.setDeferralsOnly(false);
		knjizbeParamData.setIncludeDeferrals(false);
		String queryStr = createQueryStringForOracleFusionByParamData(knjizbeParamData);
		TypedQuery<BookeepingData> query = createQueryStringForOracleFusionByParamData(queryStr, knjizbeParamData);
		resultList.addAll(query.getResultList());
		
		// deferrals only
		knjizbeParamData.setDeferralsOnly(true);
		knjizbeParamData.setIncludeDeferrals(true);
		queryStr = createQueryStringForOracleFusionByParamData(knjizbeParamData);
		query = createQueryStringForOracleFusionByParamData(queryStr, knjizbeParamData);
		List<BookeepingData> tmpResult = query.getResultList();
		// Non-deferral records come first, then deferrals.
		resultList.addAll(tmpResult);
		return resultList;
	}

}
