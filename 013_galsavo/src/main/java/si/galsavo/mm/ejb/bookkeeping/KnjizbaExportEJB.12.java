package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.BaseLocaleID;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.ejb.report.ReportBatchEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.ExportUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class KnjizbaExportEJB implements KnjizbaExportEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private ReportBatchEJBLocal reportBatchEJB;
	private static int[] $SWITCH_TABLE$si$irm$mm$entities$Nknjizba$NknjizbaType;
	
	//Diventa
	
	private StringBuilder genPaymentLineForDiventa(MarinaProxy marinaProxy, StringBuilder strBuilder, Saldkont record) throws CheckException {
		// Sequence numbers the lines of one document from 1. It keeps counting from the payment or
		// prepayment lines into the counter lines, so the numbers stay unique within the record.
		int sequence = 1;
		if(isPrepayment(record.getVrstaRacuna())){
			List<Knjizbe> knjizbe = getPrepaymentsLinesForDiventa(record, null, record.getDatum(), getTipKnjFromRecordType(record));
			for(Knjizbe knjizba : knjizbe){
				// The account must exist, because its code is read without a check.
				Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
				// Only side "B" takes the B amounts and getDiventaVBreme; every other value takes
				// the D amounts and getDiventaVDobro. getStran() must not be null here.
				if(knjizba.getStran().equals("B")){
					strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(), record.getDatum(), 
							getDiventaTaxType(knjizba), record.getNRacuna(), konto.getOznaka(), record.getIdKupca(), null, getDiventaVBreme(), 
							knjizba.getBzneseksit(), getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, knjizba.getBznesek())));
				} else {
					strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(), record.getDatum(), 
							getDiventaTaxType(knjizba), record.getNRacuna(), konto.getOznaka(), record.getIdKupca(), null, getDiventaVDobro(), 
							knjizba.getDzneseksit(), getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, knjizba.getDznesek())));
				}
				strBuilder.append(Const.LINE_SEPARATOR);
				sequence++;
			}
		} else {
			// A payment that is not a prepayment gives exactly one line of type "T". It uses the
			// account resolved from marinaProxy, getProtivrednost as the amount and getZaPlacilo
			// for the currency amount.
			strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(), record.getDatum(), 
					"T", record.getNRacuna(), getDiventaKontoForPaymentRecord(marinaProxy, record), record.getIdKupca(), null, getDiventaVBreme(), 
					record.getProtivrednost(), getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, record.getZaPlacilo())));
			strBuilder.append(Const.LINE_SEPARATOR);
			sequence++;
		}
		
		// Counter lines are added only for payments that are not prepayments. Both branches return
		// the builder passed in, which was appended to in place.
		if(!isPrepayment(record.getVrstaRacuna())){
			List<Knjizbe> counterKnjizbe = getCounterPaymentLinesForDiventaPayment(record, record.getDatum());
			for(Knjizbe counterKnjizba : counterKnjizbe){
				if(shouldCounterPaymentLineBeGeneratedBasedOnPaymentAndCounterKnjizba(record, counterKnjizba)){
					Sifkont konto = utilsEJB.findEntity(Sifkont.class, counterKnjizba.getKonto());
					strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(), record.getDatum(), 
							getDiventaTaxType(counterKnjizba), record.getNRacuna(), konto.getOznaka(), record.getIdKupca(), null, getDiventaVDobro(), 
							counterKnjizba.getDzneseksit(), getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, counterKnjizba.getDznesek())));
					strBuilder.append(Const.LINE_SEPARATOR);
					sequence++;
				}
			}
			return strBuilder;
		} else {
			return strBuilder;
		}
	}
	
	private List<Knjizbe> getPaymentLinesForDiventaPayment(Saldkont payment, Date date){
		return em.createNamedQuery("Knjizbe.getKnjizbeForPayment", Knjizbe.class)
				.setParameter("idsaldkont", payment.getIdSaldkont())
				.setParameter("date", date)
				.getResultList();
	}
	
	private List<Knjizbe> getCounterPaymentLinesForDiventaPayment(Saldkont payment, Date date){
		return em.createNamedQuery("Knjizbe.getProtiknjizbeForPayment", Knjizbe.class)
				.setParameter("idsaldkont", payment.getIdSaldkont())
				.setParameter("date", date)
				.getResultList();
	}
	
	/**
	 * A null idSaldkontZap selects the plain prepayment query. Otherwise the closings query,
	 * filtered by that master id, is used.
	 */
	private List<Knjizbe> getPrepaymentsLinesForDiventa(Saldkont payment, Long idSaldkontZap, Date date, String tipknj){
		if(Objects.isNull(idSaldkontZap)){
			return em.createNamedQuery("Knjizbe.getKnjizbeForPrepayments", Knjizbe.class)
					.setParameter("idsaldkont", payment.getIdSaldkont())
					.setParameter("date", date)
					.setParameter("tipknj", tipknj)
					.getResultList();
		} else {
			return em.createNamedQuery("Knjizbe.getKnjizbeForPrepaymentClosings", Knjizbe.class)
					.setParameter("idsaldkont", payment.getIdSaldkont())
					.setParameter("idmaster", idSaldkontZap)
					.setParameter("date", date)
					.setParameter("tipknj", tipknj)
					.getResultList();
		}
	}
	
	private boolean shouldCounterPaymentLineBeGeneratedBasedOnPaymentAndCounterKnjizba(Saldkont payment, Knjizbe counterKnjizba){
		if(payment.isAdvancePaymentOrTransferTransaction()){
			// Advance and transfer payments keep only counter lines with tipknj "A" or "F". The
			// vrstaKnj check does not cover tipknj, so tipknj must be non-null too.
			if(Objects.nonNull(counterKnjizba.getVrstaKnj()) && (counterKnjizba.getTipknj().equals("A") || counterKnjizba.getTipknj().equals("F"))){
				return true;
			} else {
				return false;
			}
		} else if(payment.isRegisterInvoiceTransaction()){
			// Register invoice payments keep only counter lines whose vrstaKnj is "PLACILO". Every
			// other kind of payment keeps all counter lines.
			if(Objects.nonNull(counterKnjizba.getVrstaKnj()) && counterKnjizba.getVrstaKnj().equals("PLACILO")){
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}
	
	/**
	 * This builds one record of 17 fields, each followed by ";", so the line also ends with a
	 * delimiter. The first and third fields are always "1" and "70". The year comes from
	 * documentDate, which must not be null.
	 */
	private String genDiventaLine(String documentType, String number, String sequence, Date documentDate, Date paymentDate, 
			String recordType, String description, String accountCode, Long idOwner, String costCenter, String accountType, 
			BigDecimal amount, String currencyCode, BigDecimal amountCurrency){
		String fieldDelimiter = ";";
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append(StringUtils.emptyIfNull("1") + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(Integer.toString(DateUtils.convertDateToLocalDate(documentDate).getYear())) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull("70") + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(getDiventaDocumentNumberBasedOnType(documentType)) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(number) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(sequence) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(getDiventaDate(documentDate)) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(getDiventaDate(paymentDate)) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(recordType) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(description) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(accountCode) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(getDiventaPartnerCode(idOwner)) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(getDiventaProfitCenterByCode(costCenter)) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(accountType) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(getDiventaDecimal(amount)) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(currencyCode) + fieldDelimiter);
		strBuilder.append(StringUtils.emptyIfNull(getDiventaDecimal(amountCurrency)) + fieldDelimiter);
		return strBuilder.toString();
	}
	
	// Maps the record type to the Diventa document type code
	private String getDiventaDocumentNumberBasedOnType(String vrstaRacuna){
		Nknjizba.NknjizbaType recordType = Nknjizba.NknjizbaType.fromCode(vrstaRacuna);
		// Cases are the values the lookup table holds for each record type's ordinal, not the
		// ordinals themselves. Several types share one document code, and any type not listed
		// returns null.
		switch($SWITCH_TABLE$si$irm$mm$entities$Nknjizba$NknjizbaType()[recordType.ordinal()]){
			case 2:
			case 3:
			case 4:
				return "216";
			case 5:
			case 14:
				return "217";
			case 6:
			case 7:
				return "258";
			default:
				return null;
		}
	}
	
	/**
	 * Two fixed decimals in the hr_HR locale, so the separator is a comma. For example, 1234.5
	 * becomes "1234,50" because the pattern has no grouping.
	 */
	private String getDiventaDecimal(BigDecimal value){
		return FormatUtils.formatNumberByPatternAndLocale(value, "0.00", BaseLocaleID.hr_HR.getLocale());
	}
	
	/**
	 * Day and month are always two digits, separated by dots, before a four-digit year.
	 */
	private String getDiventaDate(Date date){
		return DateUtils.formatDateByPattern(DateUtils.convertDateToLocalDate(date), "dd.MM.yyyy");
	}
	
	/**
	 * This returns null when the customer is not found or has no int code.
	 */
	private String getDiventaPartnerCode(Long idKupca){
		Kupci kupec = utilsEJB.findEntity(Kupci.class, idKupca);
		if(Objects.nonNull(kupec) && Objects.nonNull(kupec.getIntCode())){
			return kupec.getIntCode();
		}
		return null;
	}
	
	private String getDiventaProfitCenterByCode(String code){
		return code;
	}
	
	/**
	 * The string is trimmed first, then CR and LF are removed, then it is cut to length. For
	 * example, "  ab\ncd " with length 3 gives "abc".
	 */
	private String getSubstring(String string, int length){
		String value = StringUtils.emptyIfNull(string).trim();
		value = value.replaceAll("\\r|\\n", "");
		if(value.length() > length){
			value = value.substring(0, length);
		}
		return value;
	}
	
	//generate export file
	
	@Override
	public FileByteData generateBookkeepingExportStringAndGenerateFileData(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		String exportString;
		// The export flag chooses invoices or underlying documents. A null export string returns
		// null, and then no file or batch record is created.
		if(knjizbeParamData.getExportInvoices()){
			exportString = generateExportStringForInvoices(marinaProxy, knjizbeParamData);
		} else {
			exportString = generateExportStringForUnderlyingDocuments(marinaProxy, knjizbeParamData);
		}
		if(Objects.isNull(exportString)){
			return null;
		}
		FileByteData fileData = writeBookkeepingExportStringToFile(marinaProxy, exportString, knjizbeParamData);
		if(Objects.isNull(fileData)){
			throw new CheckException(marinaProxy.getTranslation("CANNOT_CREATE_EXPORT_FILE"));
		}
		if(Objects.nonNull(fileData)){
			BatchPrint batchPrint = getBatchPrintForBookkeepingExportByParamAndExportData(marinaProxy, knjizbeParamData, fileData);
			reportBatchEJB.insertBatchPrint(marinaProxy, batchPrint);
		}
		return fileData;
	}
	
	/**
	 * The zipped export file is stored in the reportPdf field, and the record is marked as
	 * auto-created and complete.
	 */
	private BatchPrint getBatchPrintForBookkeepingExportByParamAndExportData(MarinaProxy marinaProxy, Knjizbe knjizbeParamData, FileByteData exportData){
		BatchPrint batchPrint = new BatchPrint();
		batchPrint.setVrsta("EXPORT");
		batchPrint.setReportFilename(exportData.getFilename());
		batchPrint.setReportPdf(FileUtils.zipFileByteData(exportData));
		batchPrint.setNnlocationId(knjizbeParamData.getNnlocationId());
		batchPrint.setAutoCreate(YesNoKey.YES.engVal());
		batchPrint.setComplete(YesNoKey.YES.engVal());
		batchPrint.setTableName("KNJIZBE");
		return batchPrint;
	}
	
	private FileByteData writeBookkeepingExportStringToFile(MarinaProxy marinaProxy, String exportString, Knjizbe knjizbeParamData){
		if(StringUtils.doesArrayContainString(knjizbeParamData.getExportCustomerType().getExportFileExtension(), Const.SPREADSHEET_EXTENSIONS)){
			return writeBookkeepingExportStringToExcelAndReturnFileData(marinaProxy, exportString, knjizbeParamData);
		} else {
			// String.getBytes() encodes with the platform default charset.
			return new FileByteData(createBookkeepingExportFileName(marinaProxy, knjizbeParamData), exportString.getBytes());
		}
	}
	
	private FileByteData writeBookkeepingExportStringToExcelAndReturnFileData(MarinaProxy marinaProxy, String exportString, Knjizbe knjizbeParamData){
		String exportFileName = createBookkeepingExportFileName(marinaProxy, knjizbeParamData);
		FileByteData excelFileData = ExportUtils.createExcelFileFromStringExportData(exportFileName, exportString, knjizbeParamData.getExportCustomerType().getCode());
		return excelFileData;
	}
	
	private String createBookkeepingExportFileName(MarinaProxy marinaProxy, Knjizbe knjizbeParamData){
		// A fixed name from the export type is returned as it is, without any extension appended.
		if(StringUtils.isNotBlank(knjizbeParamData.getExportCustomerType().getExportFileName())){
			return knjizbeParamData.getExportCustomerType().getExportFileName();
		}
		StringBuilder exportNameBuilder = new StringBuilder();
		Nnlocation nnlocation = utilsEJB.findEntity(Nnlocation.class, knjizbeParamData.getNnlocationId());
		if(Objects.nonNull(nnlocation) && StringUtils.isNotBlank(nnlocation.getOpis())){
			exportNameBuilder.append(nnlocation.getOpis()).append(" ");
		}
		// The name uses exportDateTo when set, otherwise today, plus the current time to the
		// second. Two exports in the same second get the same name.
		LocalDate exportDate = Objects.isNull(knjizbeParamData.getExportDateTo()) ? LocalDate.now() : DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo());
		exportNameBuilder.append(exportDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "_");
		exportNameBuilder.append(LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmmss")));
		String fileName = exportNameBuilder.toString();
		// Whitespace, dots and slashes become "_". For example, location "Dock 1/B" gives
		// "Dock_1_B_" followed by the date, "_" and the time.
		String fileNameFormatted = fileName.replaceAll("\\s+", "_").replaceAll("\\.", "_").replaceAll("/", "_");
		// JADRANKA discards the location-based name and uses a timestamp with "_Racuni" for
		// invoices or "_Temeljnica" otherwise.
		if(knjizbeParamData.getExportCustomerType() == ExportCustomerType.JADRANKA){
			fileNameFormatted = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "_Temeljnica";
			if(knjizbeParamData.getExportInvoices()){
				fileNameFormatted = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "_Racuni";
			}
		}
		// The extension is lowercased and appended after a dot.
		return fileNameFormatted + "." + knjizbeParamData.getExportCustomerType().getExportFileExtension().toLowerCase();
	}
	
	@Override
	public FileByteData generateClientsExportStringAndGenerateFileData(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		// Unlike the bookkeeping export, this path stores no batch print record.
		String exportString = generateExportStringForClients(marinaProxy, knjizbeParamData);
		FileByteData fileData = writeClientsExportStringToFile(marinaProxy, exportString, knjizbeParamData);
		if(Objects.isNull(fileData)){
			throw new CheckException(marinaProxy.getTranslation("CANNOT_CREATE_EXPORT_FILE"));
		}
		return fileData;
	}
	
	private FileByteData writeClientsExportStringToFile(MarinaProxy marinaProxy, String exportString, Knjizbe knjizbeParamData){
		if(StringUtils.doesArrayContainString(knjizbeParamData.getExportCustomerType().getClientsExportFileExtension(), Const.SPREADSHEET_EXTENSIONS)){
			return writeClientsExportStringToExcelAndReturnFileData(marinaProxy, exportString, knjizbeParamData);
		} else {
			return new FileByteData(createClientsExportFileName(marinaProxy, knjizbeParamData), exportString.getBytes());
		}
	}
	
	private FileByteData writeClientsExportStringToExcelAndReturnFileData(MarinaProxy marinaProxy, String exportString, Knjizbe knjizbeParamData){
		String exportFileName = createClientsExportFileName(marinaProxy, knjizbeParamData);
		FileByteData excelFileData = ExportUtils.createExcelFileFromStringExportData(exportFileName, exportString, knjizbeParamData.getExportCustomerType().getCode());
		return excelFileData;
	}
	
	private String createClientsExportFileName(MarinaProxy marinaProxy, Knjizbe knjizbeParamData){
		if(StringUtils.isNotBlank(knjizbeParamData.getExportCustomerType().getClientsExportFileName())){
			return knjizbeParamData.getExportCustomerType().getClientsExportFileName();
		}
		// This returns null when the export type defines no clients file name.
		return null;
	}
}
