/*
 * Turns booking records (Knjizbe, Saldkont and the VKnjizbe views) from a date range into export
 * text for the ExportCustomerType on the request, or hands the range to a sender bean that
 * delivers the data to the external system itself. The outer entry
 * generateBookkeepingExportStringAndGenerateFileData picks invoice or underlying-document export,
 * wraps the text as plain bytes or a spreadsheet, and stores a zipped copy as a BatchPrint. Each
 * format has its own query helpers and row writers, which append to one StringBuilder or
 * ExportBuilder passed down through the calls; the bean keeps no state between calls beyond its
 * injected beans and EntityManager. When markExported is set, most formats draw a number from the
 * R_EXPORT_NR sequence and stamp it on the exported Saldkont or Knjizbe rows, so later runs of
 * formats whose queries require a null export number skip them. sendDataToExternalSystem and
 * sendSaldkontHandler push single records asynchronously, each in its own transaction.
 */
package si.galsavo.mm.ejb.bookkeeping;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.enterprise.event.Observes;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;
import javax.persistence.TemporalType;
import javax.persistence.TypedQuery;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.MarinaRestClientLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.api.main.XeroApiEJBLocal;
import si.galsavo.mm.ejb.api.saop.main.SaopDataSenderEJBLocal;
import si.galsavo.mm.ejb.api.sap.SapDataSenderEJBLocal;
import si.galsavo.mm.ejb.bookkeeping.export.BookkeepingExportExcelEJBLocal;
import si.galsavo.mm.ejb.events.SaldkontSendEvent;
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.location.LocationEJBLocal;
import si.galsavo.mm.ejb.report.ReportBatchEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceDataEJBLocal;
import si.galsavo.mm.ejb.saldkont.InvoiceExportEJBLocal;
import si.galsavo.mm.ejb.saldkont.MoneyEJBLocal;
import si.galsavo.mm.ejb.saldkont.SaldkontEJBLocal;
import si.galsavo.mm.ejb.sifranti.CompanyEJBLocal;
import si.galsavo.mm.ejb.sifranti.CurrencyEJBLocal;
import si.galsavo.mm.ejb.sifranti.PaymentTypeEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.xml.RecordsExportXmlLocal;
import si.galsavo.mm.entities.Knjizbe;
import si.galsavo.mm.entities.Nnfirma;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.enums.ActSfact;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.enums.SNastavitveSekcija;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalNRException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.SifkontKnjizbeGroupData;
import java.util.Collections;
import java.util.Locale;
import java.util.stream.Collectors;
import si.galsavo.common.enums.Const;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mm.enums.Sequence;
import si.galsavo.mm.util.IIFUtils;
import si.galsavo.mm.utils.data.QuickbooksKnjizbeData;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Optional;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mm.enums.BookeepingType;
import si.galsavo.mm.enums.SdkRnPlType;
import si.galsavo.mm.util.ExportBuilder;
import si.galsavo.mm.util.IIFUtils.AccntData;
import si.galsavo.mm.util.IIFUtils.CustData;
import si.galsavo.mm.util.IIFUtils.EntryConstant;
import si.galsavo.mm.util.IIFUtils.IIFData;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Accnt;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Cust;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Spl;
import si.galsavo.mm.util.IIFUtils.IIFHeaders.Trns;
import si.galsavo.mm.util.IIFUtils.TrnsSplData;
import si.galsavo.mm.util.IIFUtils.TrnsSplEntry;
import si.galsavo.mm.utils.data.KnjizbeGroupData;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.RacunData;
import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.entities.SaldkontKupec;
import java.math.RoundingMode;
import si.galsavo.mm.entities.Nnpc;
import si.galsavo.mm.entities.Temgru;
import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mm.enums.SdkRnTipType;
import si.galsavo.common.data.NumberData;
import si.galsavo.mm.entities.VKnjizbeBreme;
import si.galsavo.common.enums.RoundType;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VMoney;
import si.galsavo.mm.utils.data.IdDescriptionData;
import si.galsavo.mm.entities.NsaldkontSubtype;
import si.galsavo.mm.entities.Saldkont.SaldkontSubtypeType;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.common.enums.BaseLocaleID;
import java.util.HashSet;
import java.util.Set;
import si.galsavo.mm.entities.BookeepingExport;
import si.galsavo.mm.intrf.data.BookeepingData;
import si.galsavo.mm.intrf.data.ExportData;
import si.galsavo.mm.entities.Nnvalute;
import si.galsavo.mm.entities.PravilaKnjizenja;
import java.time.LocalDateTime;
import si.galsavo.common.data.FileByteData;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mm.util.ExportUtils;

@Stateless
@LocalBean
public class KnjizbaExportEJB implements KnjizbaExportEJBLocal {

	/**
	 * Runs every named, JPQL and native query in this bean, and persists or merges the export
	 * stamps and BookeepingExport rows that the export paths write back.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private InvoiceDataEJBLocal invoiceDataEJB;
	@EJB
	private KontoEJBLocal kontoEJB;
	@EJB
	private CompanyEJBLocal companyEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private KnjizbaEJBLocal knjizbaEJB;
	@EJB
	private InvoiceExportEJBLocal invoiceExportEJB;
	@EJB
	private LocationEJBLocal locationEJB;
	@EJB
	private MoneyEJBLocal moneyEJB;
	@EJB
	private CurrencyEJBLocal currencyEJB;
	@EJB
	private PaymentTypeEJBLocal paymentTypeEJB;
	@EJB
	private SaldkontEJBLocal saldkontEJB;
	@EJB
	private RecordsExportXmlLocal recordsXmlEJB;
	@EJB
	private SapDataSenderEJBLocal sapDataSenderEJB;
	@EJB
	private SaopDataSenderEJBLocal saopDataSenderEJB;
	@EJB
	private ActEJBLocal actEJB;
	@EJB
	private ReportBatchEJBLocal reportBatchEJB;
	@EJB
	private MarinaRestClientLocal restClientEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private BookkeepingRulesEJBLocal bookRulesEJB;
	@EJB
	private BookkeepingExportExcelEJBLocal exportExcelEJB;
	@EJB
	private XeroApiEJBLocal xeroApiEJB;
	
	/**
	 * Entry for exporting the underlying documents. It validates the range, writes an audit action
	 * and then dispatches on the requested export type. Types that build text return it; types
	 * that deliver data themselves return null, and the file wrapper turns that null into "no
	 * file".
	 */
	@Override
	public String generateExportStringForUnderlyingDocuments(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		// Validation runs before the audit entry, so a missing or reversed date range throws
		// before anything is logged or queried.
		checkBeforeExport(marinaProxy, knjizbeParamData);
		// The audit action converts both dates with DateUtils, so it relies on checkBeforeExport
		// having already rejected null dates.
		writeActActionForExport(marinaProxy, knjizbeParamData);
		// ORACLE_FUSION, XERO_API and SAOP send data directly and return null instead of a
		// string. Any type not listed here throws NO_RESULTS.
		switch (knjizbeParamData.getExportCustomerType()) {
		// Oracle Fusion sends its rows over the REST client and stamps the records on its own, so
		// no string is built for it.
		case ORACLE_FUSION:
			generateExportForOracleFusion(marinaProxy, knjizbeParamData);
			return null;
		case JADRANKA:
			return generateExportStringForUnderlyingDocumentsForJadranka(marinaProxy, knjizbeParamData);
		case MYOB:
			// MYOB, ALIMOS and SHIREBURN text is built by exportExcelEJB rather than by this bean;
			// the spreadsheet conversion happens later in writeBookkeepingExportStringToFile.
			return exportExcelEJB.generateExportStringForUnderlyingDocumentsForMyob(marinaProxy, knjizbeParamData);
		case GREENTREE:
			return generateExportStringForGreentree(marinaProxy, knjizbeParamData);
		case ZUCCHETTI:
			return generateExportStringForZuccetti(marinaProxy, knjizbeParamData);
		case DIVENTA:
			return generateExportStringForDiventa(marinaProxy, knjizbeParamData);
		case QUICKBOOKS:
			return generateExportStringForUnderlyingDocumentsForQuickbooks(marinaProxy, knjizbeParamData);
		case TECHONE:
			return generateExportStringForUnderlyingDocumentsForTechOne(marinaProxy, knjizbeParamData);
		case RITAM:
			return generateExportStringForUnderlyingDocumentsForRitam(marinaProxy, knjizbeParamData);	
		case XERO:
			return generateExportStringForUnderlyingDocumentsForXero(marinaProxy, knjizbeParamData);
		case XERO_API:
		case XERO_GST_API:
			// Both Xero API variants share one call. The Date range is converted to LocalDate, and
			// markExported is turned into a primitive with Utils.getPrimitiveFromBoolean before
			// being passed on.
			xeroApiEJB.sendDataToXeroInPeriod(marinaProxy, DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()), 
					DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo()), Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported()), null, false);
			return null;
		case XERO_DETAILED:
			return generateExportStringForForXeroDetailed(marinaProxy, knjizbeParamData);
		case XERO_GST:
			return generateExportStringForUnderlyingDocumentsForXeroGst(marinaProxy, knjizbeParamData);
		case GL_JOURNAL:
			return generateExportStringForJournal(marinaProxy, knjizbeParamData);	
		case MYOB_GL:
			return generateExportStringForMyobGl(marinaProxy, knjizbeParamData);	
		case MYOB_GL_GST:
			return generateExportStringForMyobGlGst(marinaProxy, knjizbeParamData);
		case SAP:
			return generateExportStringForSAP(marinaProxy, knjizbeParamData);
		case SAOP:
			try {
				// The fourth argument is always true here, whatever markExported holds.
				// XERO_API, by contrast, passes markExported through.
				saopDataSenderEJB.sendDataToSaopInPeriod(marinaProxy, DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()),
						DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo()), true, null, false);
			} catch (InternalNRException e) {
				// The sender's InternalNRException is rethrown as CheckException with the same
				// message, so callers of this method only need to handle CheckException.
				throw new CheckException(e.getMessage());
			}
			return null;
		case ALIMOS:
			return exportExcelEJB.generateExportStringForUnderlyingDocumentsForAlimos(marinaProxy, knjizbeParamData);
		case EOL:
			return generateExportStringForEOL(marinaProxy, knjizbeParamData);
		case SHIREBURN:
			return exportExcelEJB.generateExportStringForUnderlyingDocumentsForShireBurn(marinaProxy, knjizbeParamData);
		default:
			// Any type without a case here, including one added to ExportCustomerType later, ends
			// in the translated NO_RESULTS message rather than a distinct error.
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
	}
	
	@Override
	@Asynchronous
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	public void sendDataToExternalSystem(MarinaProxy marinaProxy, Saldkont saldkont, Long idSaldkontZap, Long idExchange) {
		// A new MarinaProxy is built from the one passed in, so this asynchronous call works on
		// its own instance; a null proxy stays null.
		marinaProxy = (Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy));
		// The record's own date becomes both ends of the period, so the SAP sender receives a
		// range of exactly that one day.
		LocalDate date = DateUtils.convertDateToLocalDate(saldkont.getDatum());
		// The target system is read from settings on every call; the true argument is passed on to
		// settingsEJB.getExportCustomers.
		ExportCustomerType exportCustomerType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
		try {
			switch (exportCustomerType) {
			case SAP:
				sapDataSenderEJB.sendDataToSapInPeriod(marinaProxy, date, date, false, saldkont, false);
				break;
			case SAOP:
				// With a closing id (idSaldkontZap) SAOP receives the record together with that
				// closing; without one only the record id is sent.
				if(Objects.nonNull(idSaldkontZap)) {
					saopDataSenderEJB.sendSaldkont(marinaProxy, saldkont, idSaldkontZap);
				} else {
					saopDataSenderEJB.sendSaldkont(marinaProxy, saldkont.getIdSaldkont());
				}
				break;
			// Every other export type has no per-record push, so the call does nothing for them.
			default:
				break;
			}
		} catch (InternalNRException e) {
			// Both exception types are printed and swallowed, so an asynchronous failure leaves no
			// trace for the caller apart from the stack trace.
			e.printStackTrace();
		} catch (IrmException e) {
			e.printStackTrace();
		}
	}

	@Asynchronous
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	public void sendSaldkontHandler(@Observes SaldkontSendEvent invoiceEvent) {
		MarinaProxy marinaProxy = Objects.isNull(invoiceEvent.getMarinaProxy()) ? null : new MarinaProxy(invoiceEvent.getMarinaProxy());
		sendDataToExternalSystem(marinaProxy, invoiceEvent.getSaldkont(), null, null);
	}

	/**
	 * Lists the record types the configured sender handles. Only SAP and SAOP have such lists;
	 * every other setting returns a new, empty, modifiable list.
	 */
	@Override
	public List<String> getExportRecordsList() {
		ExportCustomerType exportCustomerType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
		switch (exportCustomerType) {
		case SAP:
			return sapDataSenderEJB.getSapRecordsList();
		case SAOP:
			return saopDataSenderEJB.getExportRecordTypesList();
		default:
			return new ArrayList<>();
		}
	}

	/**
	 * Invoice-level export, as opposed to underlying documents. After validation and the
	 * "Invoices" audit entry, only JADRANKA is handled; any other type ends in NO_RESULTS.
	 */
	@Override
	public String generateExportStringForInvoices(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		checkBeforeExport(marinaProxy, knjizbeParamData);
		writeActActionForInvoicesExport(marinaProxy, knjizbeParamData);
		switch (knjizbeParamData.getExportCustomerType()) {
		case JADRANKA:
			return invoiceExportEJB.generateExportStringForInvoices(marinaProxy, knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo());
		default:
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}		
	}
	
	/**
	 * Requires both dates and rejects a dateTo before dateFrom, comparing without time of day, so
	 * equal dates (a one-day range) pass. Each failure is a translated CheckException that names
	 * the missing or offending field.
	 */
	private void checkBeforeExport(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		if (Objects.isNull(knjizbeParamData.getExportDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_FROM")));
		}
		if (Objects.isNull(knjizbeParamData.getExportDateTo())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DATE_TO")));
		}
		if (Utils.isBeforeWithoutTimeInstance(knjizbeParamData.getExportDateTo(), knjizbeParamData.getExportDateFrom())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_EQUAL_OR_HIGHER_THAN_ANOTHER_VALUE", 
					marinaProxy.getTranslation("DATE_TO"), marinaProxy.getTranslation("DATE_FROM")));
		}
	}

	/**
	 * Writes an EXPORT audit action whose content map holds the export type code, 'Records' as the
	 * data kind, both dates as dd-MM-yyyy, and markExported and location only when they are set.
	 * The action is keyed by the DEFAULT_SUPPLIER setting of the SKLADISCE section, falling back
	 * to 0 when that setting is missing.
	 */
	private void writeActActionForExport(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) {
		Map<String, String> actionCnt = new HashMap<>();
		actionCnt.put("ExportType", knjizbeParamData.getExportCustomerType().getCode());
		actionCnt.put("ExportData", "Records");
		actionCnt.put("DateFrom", DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
		actionCnt.put("DateTo", DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo()).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
		if (Objects.nonNull(knjizbeParamData.getMarkExported())) {
			actionCnt.put("MarkExported", knjizbeParamData.getMarkExported().toString());
		}
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			actionCnt.put("Location", knjizbeParamData.getNnlocationId().toString());
		}
		// The false argument is passed through to settingsEJB.getMarinaLongSetting; a null result
		// is replaced by 0 just below so toString never sees null.
		Long supp = settingsEJB.getMarinaLongSetting(marinaProxy, SNastavitveSekcija.SKLADISCE, SNastavitveNaziv.DEFAULT_SUPPLIER, false);
		if (Objects.isNull(supp)) {
			supp = 0L;
		}
		actEJB.writeAction(ActSfact.EXPORT, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy), supp.toString(), Saldkont.class, actionCnt);	
	}

	/**
	 * Same audit record as writeActActionForExport except that ExportData is 'Invoices'. The two
	 * methods build their maps separately, so a change to the layout of one must be repeated in
	 * the other.
	 */
	private void writeActActionForInvoicesExport(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) {
		Map<String, String> actionCnt = new HashMap<>();
		actionCnt.put("ExportType", knjizbeParamData.getExportCustomerType().getCode());
		actionCnt.put("ExportData", "Invoices");
		actionCnt.put("DateFrom", DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
		actionCnt.put("DateTo", DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo()).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
		if (Objects.nonNull(knjizbeParamData.getMarkExported())) {
			actionCnt.put("MarkExported", knjizbeParamData.getMarkExported().toString());
		}
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			actionCnt.put("Location", knjizbeParamData.getNnlocationId().toString());
		}
		Long supp = settingsEJB.getMarinaLongSetting(marinaProxy, SNastavitveSekcija.SKLADISCE, SNastavitveNaziv.DEFAULT_SUPPLIER, false);
		if (Objects.isNull(supp)) {
			supp = 0L;
		}
		actEJB.writeAction(ActSfact.EXPORT, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy), supp.toString(), Saldkont.class, actionCnt);
	}
	
	/**
	 * Jadranka ledger export. Two queries sum bookings per account code and group, their results
	 * are concatenated, groups with both a debit and a credit sum are split in two, and each
	 * resulting entry becomes one fixed-width line numbered from 1.
	 */
	private String generateExportStringForUnderlyingDocumentsForJadranka(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<SifkontKnjizbeGroupData> sifkontKnjizbeGroupDataWithoutServiceList = getSifkontKnjizbeGroupDataWithoutServiceDateRange(
				knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo());
		List<SifkontKnjizbeGroupData> sifkontKnjizbeGroupDataWithServiceList = getSifkontKnjizbeGroupDataWithServiceDateRange(
				knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo());
		// NO_RESULTS is thrown only when both queries come back empty; one empty list is enough to
		// carry on.
		if (Utils.isNullOrEmpty(sifkontKnjizbeGroupDataWithoutServiceList) && 
			Utils.isNullOrEmpty(sifkontKnjizbeGroupDataWithServiceList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		// Rows of the second query follow those of the first, so sequence numbers cover the first
		// query's groups before the second's.
		List<SifkontKnjizbeGroupData> sifkontKnjizbeGroupDataCombinedList = new LinkedList<>(sifkontKnjizbeGroupDataWithoutServiceList);
		sifkontKnjizbeGroupDataCombinedList.addAll(sifkontKnjizbeGroupDataWithServiceList);
		List<SifkontKnjizbeGroupData> sifkontKnjizbeGroupDataFinalList = splitSifkontKnjizbeGroupDataList(sifkontKnjizbeGroupDataCombinedList);
		// Without a company row the method returns null instead of throwing, and the outer file
		// wrapper then returns null without creating a file.
		Nnfirma company = companyEJB.getFirstCompany();
		if (company == null) {
			return null;
		}
		// Numbering starts at 1 and grows by one per written line, including both halves of a
		// split group.
		int sequenceNumber = 1;
		StringBuilder strBuilder = new StringBuilder();
		for (SifkontKnjizbeGroupData groupData : sifkontKnjizbeGroupDataFinalList) {
			generateStringForSifkontKnjizbeGroupData(strBuilder, groupData, sequenceNumber, company);
			sequenceNumber++;
		}
		String result = strBuilder.toString();
		// The builder can only be blank when the final list is empty, so this check acts as a
		// second NO_RESULTS guard.
		if (StringUtils.isBlank(result)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		return result;
	}
	
	/**
	 * Native SQL groups KNJIZBE rows by the SIFKONT code (OZNAKA) and group (DELOVNA_GRUPA),
	 * summing BZNESEKSIT and DZNESEKSIT and taking the latest DATUMV. The filter keeps rows with
	 * no SIFRA_STOR or no VRSTA_KNJ, rows whose VRSTA_KNJ is not 'OSNOVA', and 'OSNOVA' rows whose
	 * M_NNSTOMAR entry has no DELOVNA_GRUPA; 'OSNOVA' rows whose service row has a group are left
	 * out of this query.
	 */
	private List<SifkontKnjizbeGroupData> getSifkontKnjizbeGroupDataWithoutServiceDateRange(Date dateFrom, Date dateTo) {
		Query query = em.createNativeQuery("SELECT B.OZNAKA, B.DELOVNA_GRUPA, SUM(A.BZNESEKSIT), SUM(A.DZNESEKSIT), MAX(A.DATUMV) "
				+ "FROM KNJIZBE A "
				+ "INNER JOIN SIFKONT B ON A.KONTO = B.CTRL "
				+ "LEFT OUTER JOIN M_NNSTOMAR C ON A.SIFRA_STOR=C.SIFRA "
				+ "WHERE A.DATUMV >= :dateFrom "
				+ "AND DATUMV <= :dateTo "
				+ "AND (\tA.SIFRA_STOR IS NULL OR A.VRSTA_KNJ IS NULL "
				+ "OR (A.SIFRA_STOR IS NOT NULL AND (A.VRSTA_KNJ IS NOT NULL AND A.VRSTA_KNJ <> 'OSNOVA'))"
				+ "OR (A.SIFRA_STOR IS NOT NULL AND (A.VRSTA_KNJ IS NOT NULL AND A.VRSTA_KNJ = 'OSNOVA' AND C.DELOVNA_GRUPA IS NULL)) ) "
				+ "GROUP BY B.OZNAKA, B.DELOVNA_GRUPA "
				+ "ORDER BY B.OZNAKA");
		// TemporalType.DATE binds the parameters as SQL DATE values, dropping any time of day
		// carried by the passed Date objects.
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		List<Object[]> results = query.getResultList();
		List<SifkontKnjizbeGroupData> finalResultList = new LinkedList<>(); 
		for (Object[] result : results) {
			// Column positions follow the SELECT list: code, group, debit sum, credit sum, latest
			// date. The casts assume the driver returns the sums as BigDecimal and the date as
			// java.util.Date.
			SifkontKnjizbeGroupData data = new SifkontKnjizbeGroupData((String)result[0], (String)result[1], 
					(BigDecimal)result[2], (BigDecimal)result[3], (Date)result[4]);
			finalResultList.add(data);
		}	
		return finalResultList;
	}
	
	/**
	 * Runs the named query declared on SifkontKnjizbeGroupData, with the same two date parameters
	 * bound as DATE; its result type is the group class itself, so no manual mapping is needed.
	 */
	private List<SifkontKnjizbeGroupData> getSifkontKnjizbeGroupDataWithServiceDateRange(Date dateFrom, Date dateTo) {
		TypedQuery<SifkontKnjizbeGroupData> query = em.createNamedQuery("SifkontKnjizbeGroupData.groupZnesekBySifkontOznakaAndServiceDelovnaGrupaByDateRange", 
				SifkontKnjizbeGroupData.class);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}
	
	// Splits each entry that has both a debit and a credit sum into two entries, one per side
	private List<SifkontKnjizbeGroupData> splitSifkontKnjizbeGroupDataList(List<SifkontKnjizbeGroupData> sifkontKnjizbeList) {
		// A new list is returned; the input list is not changed, though unsplit entries are the
		// same objects as in the input.
		List<SifkontKnjizbeGroupData> sifkontKnjizbeSplitList = new LinkedList<>();
		for (SifkontKnjizbeGroupData sifkontKnjizba : sifkontKnjizbeList) {
			// Example: a group with debit 100.00 and credit 40.00 becomes one copy with 100.00 and
			// 0 and another with 0 and 40.00. A group where only one side, or neither, is above
			// zero is added unchanged as the same instance.
			if (NumberUtils.isBiggerThanZero(sifkontKnjizba.getKnjizbeSumBzneseksit()) &&
					NumberUtils.isBiggerThanZero(sifkontKnjizba.getKnjizbeSumDzneseksit())) {
				SifkontKnjizbeGroupData dataCopy1 = new SifkontKnjizbeGroupData(sifkontKnjizba);
				dataCopy1.setKnjizbeSumDzneseksit(BigDecimal.ZERO);
				sifkontKnjizbeSplitList.add(dataCopy1);
				SifkontKnjizbeGroupData dataCopy2 = new SifkontKnjizbeGroupData(sifkontKnjizba);
				dataCopy2.setKnjizbeSumBzneseksit(BigDecimal.ZERO);
				sifkontKnjizbeSplitList.add(dataCopy2);
			} else {
				sifkontKnjizbeSplitList.add(sifkontKnjizba);
			}
		}
		return sifkontKnjizbeSplitList;
	}



	/**
	 * Writes one fixed-width record: six zeros, the four-digit sequence, a five-character account
	 * code left-padded with zeros, fifteen blanks, a six-character group, a thirty-character
	 * description, then two seventeen-character right-aligned amounts. leftPad and rightPad never
	 * truncate, so a longer value widens its field and shifts every field after it.
	 */
	private void generateStringForSifkontKnjizbeGroupData(StringBuilder strBuilder, SifkontKnjizbeGroupData groupData, int sequenceNumber, Nnfirma company) {
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad("000000", 6, '0')); //leading zeros
		// Example: sequence 7 becomes '0007'; sequence 10000 takes five characters and pushes the
		// rest of the line one place to the right.
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(String.valueOf(sequenceNumber), 4, '0')); //sequence number of the group
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(groupData.getSifkontOznaka()), 5, '0'));
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad("", 15, ' ')); //ref no., left empty
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(groupData.getSifkontDelovnaGrupa()), 6, '0')); //groups	
		// The description is the company's export name, a space, and the month and year (MM/yyyy)
		// of the group's latest DATUMV, padded on the right to thirty characters.
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad((StringUtils.emptyIfNull(company.getExportName()) + " " + FormatUtils.formatDateByPattern(groupData.getKnjizbeMaxDatumV(), "MM/yyyy")), 30, ' ')); //description
		// String.format with %.2f rounds a BigDecimal HALF_UP to two places, and Locale.US keeps a
		// dot as the decimal separator whatever the server locale is; e.g. 12.345 prints as 12.35.
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(String.format(Locale.US, "%.2f", groupData.getKnjizbeSumBzneseksit()), 17, ' ')); //debit amount
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(String.format(Locale.US, "%.2f", groupData.getKnjizbeSumDzneseksit()), 17, ' ')); //credit amount
		strBuilder.append(Const.LINE_SEPARATOR);
	}

	/**
	 * QuickBooks IIF export: an account list, a single customer entry, and one transaction per
	 * debit-side group, each followed by its split lines. Debit groups come from VKnjizbeBreme;
	 * split lines are queried per transaction from the credit-side payment view, or from Knjizbe
	 * for groups flagged razmejitev 'Y'.
	 */
	private String generateExportStringForUnderlyingDocumentsForQuickbooks(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<QuickbooksKnjizbeData> quickbooksKnjizbeDataList = getQuickbooksKnjizbeDataList(knjizbeParamData);
		// Credit-side rows are fetched here with every narrowing argument null; they serve only to
		// collect account codes for the account list, while the split lines themselves are queried
		// again for each transaction.
		List<QuickbooksKnjizbeData> quickbooksKnjizbeSplDataList = getQuickbooksKnjizbeSplDataList(knjizbeParamData, null, null, null, null, null);

		List<QuickbooksKnjizbeData> quickbooksKnjizbeFullList = new ArrayList<>();
		quickbooksKnjizbeFullList.addAll(quickbooksKnjizbeDataList);
		quickbooksKnjizbeFullList.addAll(quickbooksKnjizbeSplDataList);

		// Only the debit list is tested, so a range with credit rows but no debit rows still ends
		// in NO_RESULTS.
		if(Utils.isNullOrEmpty(quickbooksKnjizbeDataList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}

		// Accounts are gathered from both lists, so an account that appears only on credit-side
		// rows is still listed in the ACCNT block.
		List<Sifkont> sifkontList = getSifkontListForQuickbooksKnjizbeDataList(knjizbeParamData, quickbooksKnjizbeFullList);

		IIFUtils.IIFData iifData = getIIFDataFromSifkontListAndQuickbooksKnjizbeDataList(knjizbeParamData, sifkontList, quickbooksKnjizbeDataList);

		// Marking runs after the IIF data is assembled but before it is rendered. It selects its
		// records with getSaldkontExportList, a separate query over VKnjizbe by DATUMV and
		// location, rather than reusing the rows exported here.
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			markSaldkonsAsExportedForQuickbooksKnjizbeDataList(marinaProxy, knjizbeParamData);
		}

		return IIFUtils.generateIIFStringFromData(iifData);
	}

	/**
	 * Builds the transaction query text and binds it; both steps must agree on which optional
	 * filters are present.
	 */
	private List<QuickbooksKnjizbeData> getQuickbooksKnjizbeDataList(Knjizbe knjizbeParamData) {
		String queryStr = createQueryStringForQuickbooksTrnsByParamData(knjizbeParamData);
		TypedQuery<QuickbooksKnjizbeData> query = createQueryForQuickbooksTrnsFromStringByParamData(queryStr, knjizbeParamData);
		return query.getResultList();
	}

	/**
	 * JPQL constructor query for transaction lines. It joins the debit view to Sifkont, Saldkont
	 * and Nknjizba, keeps records with sdkRnTip 'I', a non-zero zaPlacilo and DATUMK in range, and
	 * returns the lowest idSaldkont per group. D.slo and SUM(A.breme) each appear twice to fill
	 * two constructor arguments apiece.
	 */
	private String createQueryStringForQuickbooksTrnsByParamData(Knjizbe knjizbeParamData) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.QuickbooksKnjizbeData").append("(");
		queryBuilder.append("Min(C.idSaldkont), D.slo, C.sdkRnPl, A.konto, A.tipknj, A.vrstaRacuna, A.idCards, A.datumv, B.naziv, B.delovnaGrupa, B.vendor, ");
		queryBuilder.append("D.slo, A.razmejitev, SIGN(C.zaPlacilo), SUM(A.breme), SUM(A.breme)").append(") ");
		queryBuilder.append("FROM VKnjizbeBreme A, Sifkont B, Saldkont C, Nknjizba D ");
		queryBuilder.append("WHERE A.konto = B.ctrl AND A.idSaldkont = C.idSaldkont AND C.vrstaRacuna = D.saldkont ");
		
		queryBuilder.append("AND C.sdkRnTip = 'I' ");
		queryBuilder.append("AND A.datumk >= :dateFrom AND A.datumk <= :dateTo AND C.zaPlacilo<>0 ");
		// Location and deferral filters are appended only when set;
		// createQueryForQuickbooksTrnsFromStringByParamData binds the matching parameters under
		// the same conditions, and JPA rejects a query whose bound and declared parameters differ.
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			queryBuilder.append("AND A.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(knjizbeParamData.getDeferralsOnly()) && knjizbeParamData.getDeferralsOnly()) {
			queryBuilder.append("AND A.razmejitev = :razmejitev ");
		}
		// Grouping includes SIGN(C.zaPlacilo), so positive and negative documents on the same
		// account, type and day form separate transactions.
		queryBuilder.append("GROUP BY C.sdkRnPl, A.konto, A.tipknj, A.vrstaRacuna, A.idCards, A.datumv, B.naziv, B.delovnaGrupa, B.vendor, D.slo, A.razmejitev, SIGN(C.zaPlacilo) ");
		queryBuilder.append("ORDER BY A.datumv ASC, B.naziv ASC");
		return queryBuilder.toString();
	}

	/**
	 * Dates are bound as DATE; razmejitev is bound to the English YES value, the same value the
	 * other flagged filters in this file write as 'Y'.
	 */
	private TypedQuery<QuickbooksKnjizbeData> createQueryForQuickbooksTrnsFromStringByParamData(String queryStr, Knjizbe knjizbeParamData) {
		TypedQuery<QuickbooksKnjizbeData> query = em.createQuery(queryStr, QuickbooksKnjizbeData.class);
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom(), TemporalType.DATE);
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo(), TemporalType.DATE);
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			query.setParameter("nnlocationId", knjizbeParamData.getNnlocationId());
		}
		if(Objects.nonNull(knjizbeParamData.getDeferralsOnly()) && knjizbeParamData.getDeferralsOnly()) {
			query.setParameter("razmejitev", YesNoKey.YES.engVal());
		}
		return query;
	}

	/**
	 * Credit-side split query. Each non-null argument narrows it to the transaction being split:
	 * same tipknj, DATUMV, record type, card id and sign of zaPlacilo. With every argument null it
	 * returns all credit-side groups in the range.
	 */
	private List<QuickbooksKnjizbeData> getQuickbooksKnjizbeSplDataList(Knjizbe knjizbeParamData, String tipknj, Date datumv, String vrstaRacuna, String idCards, Integer predznak) {
		String queryStr = createQueryStringForQuickbooksSplByParamData(knjizbeParamData, tipknj, datumv, vrstaRacuna, idCards, predznak);
		TypedQuery<QuickbooksKnjizbeData> query = createQueryForQuickbooksSplFromStringByParamData(queryStr, tipknj, datumv, vrstaRacuna, idCards, knjizbeParamData);
		return query.getResultList();
	}

	/**
	 * Same SELECT and grouping shape as the transaction query, but over VKnjizbeDobroPayment and
	 * SUM(A.dobro), and without the non-zero zaPlacilo condition.
	 */
	private String createQueryStringForQuickbooksSplByParamData(Knjizbe knjizbeParamData, String tipknj, Date datumv, String vrstaRacuna, String idCards, Integer predznak) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.QuickbooksKnjizbeData").append("(");
		queryBuilder.append("Min(C.idSaldkont), D.slo, C.sdkRnPl, A.konto, A.tipknj, A.vrstaRacuna, A.idCards, A.datumv, B.naziv, B.delovnaGrupa, B.vendor, ");
		queryBuilder.append("D.slo, A.razmejitev, SIGN(C.zaPlacilo), SUM(A.dobro), SUM(A.dobro)").append(") ");
		queryBuilder.append("FROM VKnjizbeDobroPayment A, Sifkont B, Saldkont C, Nknjizba D ");
		queryBuilder.append("WHERE A.konto = B.ctrl AND A.idSaldkont = C.idSaldkont AND C.vrstaRacuna = D.saldkont ");
		
		queryBuilder.append("AND C.sdkRnTip = 'I' ");
		if(tipknj!=null) {
			queryBuilder.append("AND A.tipknj = :tipknj ");
		}
		if(datumv!=null) {
			queryBuilder.append("AND A.datumv = :datumv ");
		}
		if(vrstaRacuna!=null) {
			queryBuilder.append("AND A.vrstaRacuna = :vrstaracuna ");
		}
		// The card condition is added only when a record type is given; a null card id then means
		// A.idCards IS NULL, not "any card".
		if(vrstaRacuna!=null) {
			if(Objects.isNull(idCards)) {
				queryBuilder.append("AND A.idCards IS NULL ");
			} else {
				queryBuilder.append("AND A.idCards = :idcards ");
			}
		}
		// predznak becomes a sign test on zaPlacilo: below zero gives < 0, zero gives = 0, above
		// zero gives > 0; null adds no test.
		if(Objects.nonNull(predznak)) {
			if (predznak<0) {
				queryBuilder.append("AND C.zaPlacilo < 0 ");
			} else if (predznak==0) {
				queryBuilder.append("AND C.zaPlacilo = 0 ");
			} else {
				queryBuilder.append("AND C.zaPlacilo > 0 ");
			}
		}
		queryBuilder.append("AND A.datumk >= :dateFrom AND A.datumk <= :dateTo ");
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			queryBuilder.append("AND A.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(knjizbeParamData.getDeferralsOnly()) && knjizbeParamData.getDeferralsOnly()) {
			queryBuilder.append("AND A.razmejitev = :razmejitev ");
		}
		queryBuilder.append("GROUP BY C.sdkRnPl, A.konto, A.tipknj, A.vrstaRacuna, A.idCards, A.datumv, B.naziv, B.delovnaGrupa, B.vendor, D.slo, A.razmejitev, SIGN(C.zaPlacilo) ");
		queryBuilder.append("ORDER BY A.datumv ASC, B.naziv ASC");
		return queryBuilder.toString();
	}

	/**
	 * Binds each optional parameter only when its value is non-null, mirroring the conditions
	 * under which the text builder added it.
	 */
	private TypedQuery<QuickbooksKnjizbeData> createQueryForQuickbooksSplFromStringByParamData(String queryStr, String tipknj, Date datumv, String vrstaRacuna, String idCards, Knjizbe knjizbeParamData) {
		TypedQuery<QuickbooksKnjizbeData> query = em.createQuery(queryStr, QuickbooksKnjizbeData.class);
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom(), TemporalType.DATE);
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo(), TemporalType.DATE);
		if(vrstaRacuna!=null) {
			query.setParameter("vrstaracuna", vrstaRacuna);
		}
		if(!Objects.isNull(idCards)) {
			query.setParameter("idcards", idCards);
		}
		if(tipknj!=null) {
			query.setParameter("tipknj", tipknj);
		}
		if(datumv!=null) {
			query.setParameter("datumv", datumv);
		}
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			query.setParameter("nnlocationId", knjizbeParamData.getNnlocationId());
		}
		if(Objects.nonNull(knjizbeParamData.getDeferralsOnly()) && knjizbeParamData.getDeferralsOnly()) {
			query.setParameter("razmejitev", YesNoKey.YES.engVal());
		}
		return query;
	}

	/**
	 * Split lines for a transaction flagged razmejitev 'Y'. Unlike the credit-view query it reads
	 * Knjizbe directly and needs the transaction's account as well.
	 */
	private List<QuickbooksKnjizbeData> getQuickbooksKnjizbeSplRazmejitveDataList(Knjizbe knjizbeParamData, String tipknj, Date datumv, String vrstaRacuna, Long konto, String idCards, Integer predznak) {
		String queryStr = createQueryStringForQuickbooksSplRazmejitveByParamData(knjizbeParamData, tipknj, datumv, vrstaRacuna, konto, idCards, predznak);
		TypedQuery<QuickbooksKnjizbeData> query = createQueryForQuickbooksSplRazmejitveFromStringByParamData(queryStr, tipknj, datumv, vrstaRacuna, konto, idCards, knjizbeParamData);
		return query.getResultList();
	}

	/**
	 * Takes credit-side ('D') Knjizbe rows flagged 'Y' whose DATUMV differs from DATUMK, on issued
	 * records with no export number, that share an idgroup with a debit-side ('B') flagged row on
	 * the transaction's account and DATUMV. C.vrstaRacuna is placed in two constructor slots.
	 */
	private String createQueryStringForQuickbooksSplRazmejitveByParamData(Knjizbe knjizbeParamData, String tipknj, Date datumv, String vrstaRacuna, Long konto, String idCards, Integer predznak) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.QuickbooksKnjizbeData").append("(");
		queryBuilder.append("Min(C.idSaldkont), D.slo, C.sdkRnPl, A.konto, A.tipknj, C.vrstaRacuna, C.vrstaRacuna, A.datumv, B.naziv, B.delovnaGrupa, B.vendor, ");
		queryBuilder.append("D.slo, A.razmejitev, SIGN(C.zaPlacilo), SUM(A.dznesek), SUM(A.dznesek)").append(") ");
		queryBuilder.append("FROM Knjizbe A, Sifkont B, Saldkont C, Nknjizba D ");
		queryBuilder.append("WHERE A.konto = B.ctrl AND A.idSaldkont = C.idSaldkont AND C.vrstaRacuna = D.saldkont ");
		queryBuilder.append("AND C.sdkRnTip = 'I' ");
		queryBuilder.append("AND C.rExportNr IS NULL ");
		if(tipknj!=null) {
			queryBuilder.append("AND A.tipknj = :tipknj ");
		}
		if(datumv!=null) {
			queryBuilder.append("AND A.datumv = :datumv ");
		}	
		if(vrstaRacuna!=null) {
			queryBuilder.append("AND C.vrstaRacuna = :vrstaracuna ");
		}
		queryBuilder.append("AND A.datumk >= :dateFrom AND A.datumk <= :dateTo ");
		queryBuilder.append("AND A.stran='D' AND A.razmejitev='Y' ");
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			// Here the location is tested on the Saldkont (C.nnlocationId), while the other
			// QuickBooks queries test it on the booking row; the parameter name is the same.
			queryBuilder.append("AND C.nnlocationId = :nnlocationId ");
		}
		if(Objects.nonNull(predznak)) {
			if (predznak<0) {
				queryBuilder.append("AND C.zaPlacilo < 0 ");
			} else if (predznak==0) {
				queryBuilder.append("AND C.zaPlacilo = 0 ");
			} else {
				queryBuilder.append("AND C.zaPlacilo > 0 ");
			}
		}
		queryBuilder.append("AND ((A.razmejitev='Y' AND A.datumv<>A.datumk)) ");

		// With a card id, a second subquery also requires a debit-side flagged row whose Saldkont
		// links through Exchange and Money to that card.
		if(idCards!=null) {
			queryBuilder.append(" AND (A.idSaldkont in (SELECT K1.idSaldkont FROM Knjizbe K1, Saldkont S2, Exchange E, Money M WHERE S2.idExchange=E.id AND E.id=M.idMenjave AND K1.idSaldkont=S2.idSaldkont AND M.idCards = :idcards AND K1.konto = :konto AND A.idgroup = K1.idgroup AND K1.razmejitev = 'Y' AND K1.stran = 'B' AND K1.datumv = :datumv AND S2.rExportNr IS NULL )) ");
		}

		// This subquery always refers to :konto and :datumv, so both must be bound; the caller
		// passes the transaction's account and DATUMV, which the binder sets whenever they are
		// non-null.
		queryBuilder.append("AND A.idSaldkont in (SELECT K.idSaldkont FROM Knjizbe K, Saldkont S1 WHERE K.idSaldkont=S1.idSaldkont AND K.konto = :konto AND A.idgroup = K.idgroup AND K.razmejitev = 'Y' AND K.stran = 'B' AND K.datumv = :datumv AND S1.rExportNr IS NULL ) ");
		queryBuilder.append("GROUP BY C.sdkRnPl, A.konto, A.tipknj, C.vrstaRacuna, A.datumv, B.naziv, B.delovnaGrupa, B.vendor, D.slo, A.razmejitev, SIGN(C.zaPlacilo) ");
		queryBuilder.append("ORDER BY A.datumv ASC, B.naziv ASC");
		// The full JPQL text is written to the log on every call, once per flagged transaction.
		Logger.log(queryBuilder.toString());
		return queryBuilder.toString();
	}

	private TypedQuery<QuickbooksKnjizbeData> createQueryForQuickbooksSplRazmejitveFromStringByParamData(String queryStr, String tipknj, Date datumv, String vrstaRacuna, Long konto, String idCards, Knjizbe knjizbeParamData) {
		TypedQuery<QuickbooksKnjizbeData> query = em.createQuery(queryStr, QuickbooksKnjizbeData.class);
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom(), TemporalType.DATE);
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo(), TemporalType.DATE);
		if(vrstaRacuna!=null) {
			query.setParameter("vrstaracuna", vrstaRacuna);
		}
		if(tipknj!=null) {
			query.setParameter("tipknj", tipknj);
		}
		if(datumv!=null) {
			query.setParameter("datumv", datumv);
		}
		if(konto!=null) {
			query.setParameter("konto", konto);
		}
		if(idCards!=null) {
			query.setParameter("idcards", idCards);
		}
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			query.setParameter("nnlocationId", knjizbeParamData.getNnlocationId());
		}
		return query;
	}

	/**
	 * Distinct ids of Saldkonts with at least one VKnjizbe row whose DATUMV falls in the range,
	 * limited to the Saldkont's location when one is given.
	 */
	private List<Long> getSaldkontExportList(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT A.idSaldkont ");
		queryBuilder.append("FROM VKnjizbe A WHERE ");
		queryBuilder.append("A.datumv >= :dateFrom AND A.datumv <= :dateTo ");
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			queryBuilder.append("AND A.saldkontNnlocationId = :nnlocationId ");
		}
		TypedQuery<Long> query = em.createQuery(queryBuilder.toString(), Long.class);
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom(), TemporalType.DATE);
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo(), TemporalType.DATE);
		if(Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			query.setParameter("nnlocationId", knjizbeParamData.getNnlocationId());
		}
		return query.getResultList();
	}

	/**
	 * Draws one export number and uses it for two updates: the Saldkonts returned by
	 * getSaldkontExportList, and the closings from dateFrom to the day after dateTo, both as
	 * LocalDate, for the optional location.
	 */
	private void markSaldkonsAsExportedForQuickbooksKnjizbeDataList(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) {
		Long exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
		invoiceExportEJB.markSaldkontsAsExported(
				marinaProxy, exportNumber, getSaldkontExportList(marinaProxy, knjizbeParamData));
		invoiceExportEJB.markSaldkontClosingAsExported(marinaProxy, exportNumber,
				DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()), 
				DateUtils.convertDateToLocalDate(Utils.addDaysToCurrentDateAndReturnNewDate(knjizbeParamData.getExportDateTo(), 1)), 
				knjizbeParamData.getNnlocationId());
	}

	/**
	 * Loads Sifkont rows for the distinct account ids, skipping the lookup when there are none,
	 * then lets kontoEJB set the location-specific nazivCalculated that later fills the IIF
	 * account name.
	 */
	private List<Sifkont> getSifkontListForQuickbooksKnjizbeDataList(Knjizbe knjizbeParamData, List<QuickbooksKnjizbeData> quickbooksKnjizbeDataList) {
		List<Long> kontoValues = getDistinctKontoValuesFromQuickbooksKnjizbeDataList(quickbooksKnjizbeDataList);
		List<Sifkont> sifkontList = Utils.isNullOrEmpty(kontoValues) ? Collections.emptyList() : kontoEJB.getAllSifkontByCtrlList(kontoValues);
		kontoEJB.setCalculatedDescriptionByLocationForEachSifkontInList(sifkontList, knjizbeParamData.getNnlocationId());
		return sifkontList;
	}

	/**
	 * stream().distinct() keeps order of first appearance, and a null konto survives as one null
	 * entry.
	 */
	private List<Long> getDistinctKontoValuesFromQuickbooksKnjizbeDataList(List<QuickbooksKnjizbeData> quickbooksKnjizbeDataList) {
		return quickbooksKnjizbeDataList.stream()
				.map(QuickbooksKnjizbeData::getKonto)
				.distinct()
				.collect(Collectors.toList());
	}

	/**
	 * AccntData and TrnsSplData are set only for non-empty input, while CustData is always set, so
	 * the IIF always has at least the customer block.
	 */
	private IIFData getIIFDataFromSifkontListAndQuickbooksKnjizbeDataList(Knjizbe knjizbeParamData, List<Sifkont> sifkontList, 
			List<QuickbooksKnjizbeData> quickbooksKnjizbeDataList) {
		IIFData iifData = new IIFData();
		
		if(!Utils.isNullOrEmpty(sifkontList)) {
			AccntData accntData = getAccntDataFromSifkontList(sifkontList);
			iifData.setAccntData(accntData);
		}
		
		CustData custData = getCustDataForQuickbooks();
		iifData.setCustData(custData);
		
		if(!Utils.isNullOrEmpty(quickbooksKnjizbeDataList)) {
			TrnsSplData trnsSplData = getTrnsSplDataFromSifkontListAndQuickbooksKnjizbeDataList(knjizbeParamData, sifkontList, 
					quickbooksKnjizbeDataList);
			iifData.setTrnsSplData(trnsSplData);
		}
		
		return iifData;
	}

	/**
	 * One ACCNT row per Sifkont: the entry constant, the calculated name, the code (oznaka) and
	 * the group as account type. Null fields become empty strings.
	 */
	private AccntData getAccntDataFromSifkontList(List<Sifkont> sifkontList){
		AccntData accntData = new AccntData();
		accntData.setAccntHeaders(Arrays.asList(Accnt.ACCNT, Accnt.NAME, Accnt.ACCNUM, Accnt.ACCNTTYPE));
		List<Map<IIFUtils.IIFHeaders.Accnt, ?>> accntDataList = new ArrayList<>();
		accntData.setAccntData(accntDataList);
		for(Sifkont sifkont : sifkontList) {
			Map<IIFUtils.IIFHeaders.Accnt, Object> accntEntry = new HashMap<>();
			accntEntry.put(Accnt.ACCNT, EntryConstant.ACCNT.getCode());
			accntEntry.put(Accnt.NAME, StringUtils.emptyIfNull(sifkont.getNazivCalculated()));
			accntEntry.put(Accnt.ACCNUM, StringUtils.emptyIfNull(sifkont.getOznaka()));
			accntEntry.put(Accnt.ACCNTTYPE, StringUtils.emptyIfNull(sifkont.getDelovnaGrupa()));
			accntDataList.add(accntEntry);
		}
		return accntData;
	}

	/**
	 * A single fixed customer entry. The NAME columns of transaction and split lines are filled
	 * from getKontoVendor, not from this list.
	 */
	private CustData getCustDataForQuickbooks(){
		CustData custData = new CustData();
		custData.setCustHeaders(Arrays.asList(Cust.CUST, Cust.NAME));
		List<Map<IIFUtils.IIFHeaders.Cust, ?>> custDataList = new ArrayList<>();
		custData.setCustData(custDataList);
		Map<IIFUtils.IIFHeaders.Cust, Object> custEntry = new HashMap<>();
		custEntry.put(Cust.CUST, EntryConstant.CUST.getCode());
		custEntry.put(Cust.NAME, "Marina Master");
		custDataList.add(custEntry);
		return custData;
	}

	/**
	 * True when sdkRnPl is the PAYMENT code, or when a REGISTER record is booked as CASH_PAYMENT.
	 * equals is called on the three getters directly, so they must be non-null.
	 */
	private boolean isRecordPaymentTransaction(QuickbooksKnjizbeData spl) {
		if(spl.getSdkRnPl().equals(SdkRnPlType.PAYMENT.getCode()) || (spl.getVrstaRacuna().equals(Nknjizba.NknjizbaType.REGISTER.getCode())
				&& spl.getTipknj().equals(BookeepingType.CASH_PAYMENT.getCode()))) {
			return true;
		}
		return false;
	}

	/**
	 * For each debit group a new entry receives the transaction map at index 0, then split maps
	 * from the matching credit or flagged rows, with amounts negated so the entry balances against
	 * the transaction. A payment-type split larger than the transaction is capped at the
	 * transaction amount. Example: transaction 100 with a payment split of 150 writes a split of
	 * -100 and adds -100 to splSum.
	 */
	private TrnsSplData getTrnsSplDataFromSifkontListAndQuickbooksKnjizbeDataList(Knjizbe knjizbeParamData, List<Sifkont> sifkontList, 
			List<QuickbooksKnjizbeData> quickbooksKnjizbeDataTrnsList) {
		TrnsSplData trnsSplData = new TrnsSplData();
		trnsSplData.setTrnsSplEntries(new ArrayList<>());
		setTransactionSplitHeadersToTrnsSplData(trnsSplData);
		
		TrnsSplEntry trnsSplEntry = null;
		for(QuickbooksKnjizbeData quickbooksKnjizbeData : quickbooksKnjizbeDataTrnsList) {
			trnsSplEntry = new TrnsSplEntry();
			trnsSplEntry.setTrnsSplData(new ArrayList<>());
			trnsSplData.getTrnsSplEntries().add(trnsSplEntry);
			
			String accountPlanDescription = getAccountPlanDescriptionFromSifkontListByIdSifkont(sifkontList, quickbooksKnjizbeData.getKonto());
			quickbooksKnjizbeData.setAccountPlanDescription(accountPlanDescription);
			trnsSplEntry.getTrnsSplData().add(0, getTrnsDataMapFromQuickbooksKnjizbeData(quickbooksKnjizbeData, knjizbeParamData.getNnlocationId()));
			if(quickbooksKnjizbeData.getAmount().signum() == -1) {
				Logger.log("Negative " + quickbooksKnjizbeData.getAmount());
			}

			BigDecimal splSum = BigDecimal.ZERO;
			List<QuickbooksKnjizbeData> quickbooksKnjizbeDataSplList = null;
			// The razmejitev flag of the transaction chooses the split source; equals is called on
			// it, so the flag must be non-null.
			if(quickbooksKnjizbeData.getRazmejitev().equals(YesNoKey.YES.engVal())){
				quickbooksKnjizbeDataSplList = getQuickbooksKnjizbeSplRazmejitveDataList(knjizbeParamData, quickbooksKnjizbeData.getTipknj(), 
						quickbooksKnjizbeData.getDatumv(), quickbooksKnjizbeData.getVrstaRacuna(), quickbooksKnjizbeData.getKonto(), 
						quickbooksKnjizbeData.getIdCards(), quickbooksKnjizbeData.getPredznak());
			}else{
				quickbooksKnjizbeDataSplList = getQuickbooksKnjizbeSplDataList(knjizbeParamData, quickbooksKnjizbeData.getTipknj(), 
						quickbooksKnjizbeData.getDatumv(), quickbooksKnjizbeData.getVrstaRacuna(), quickbooksKnjizbeData.getIdCards(), 
						quickbooksKnjizbeData.getPredznak());
			}
			for(QuickbooksKnjizbeData quickbooksKnjizbeSplData : quickbooksKnjizbeDataSplList) {
				String accountPlanSplDescription = getAccountPlanDescriptionFromSifkontListByIdSifkont(sifkontList, quickbooksKnjizbeSplData.getKonto());
				quickbooksKnjizbeSplData.setAccountPlanDescription(accountPlanSplDescription);
				// BigDecimal.equals also compares scale, so only an exact ZERO (scale 0) is
				// skipped here; a value such as 0.00 still produces a split line.
				if(!quickbooksKnjizbeSplData.getAmount().equals(BigDecimal.ZERO)) {
					trnsSplEntry.getTrnsSplData().add(getSplDataMapFromQuickbooksKnjizbeData(quickbooksKnjizbeSplData, quickbooksKnjizbeData.getAmount(), 
							knjizbeParamData.getNnlocationId()));
					if(isRecordPaymentTransaction(quickbooksKnjizbeSplData)
							&& NumberUtils.isBiggerThan(quickbooksKnjizbeSplData.getAmount(), quickbooksKnjizbeData.getAmount())) {
						// The cap mirrors getSplDataMapFromQuickbooksKnjizbeData, so the running
						// sum matches what that method writes for this line.
						splSum = splSum.add(quickbooksKnjizbeData.getAmount().negate());
						continue;
					}
					splSum = splSum.add(quickbooksKnjizbeSplData.getAmount().negate());
				}	
			}	
			// splSum keeps its initial ZERO when every row was skipped as zero. In that case the
			// first row is added anyway, with the transaction's debit and credit sums copied onto
			// it, so the entry still gets one split line.
			if(splSum.equals(BigDecimal.ZERO) && quickbooksKnjizbeDataSplList.size()>0) {
				QuickbooksKnjizbeData quickbooksKnjizbeSplData = quickbooksKnjizbeDataSplList.get(0);
				quickbooksKnjizbeSplData.setSumBZnesekSit(quickbooksKnjizbeData.getSumBZnesekSit());
				quickbooksKnjizbeSplData.setSumDZnesekSit(quickbooksKnjizbeData.getSumDZnesekSit());
				trnsSplEntry.getTrnsSplData().add(getSplDataMapFromQuickbooksKnjizbeData(quickbooksKnjizbeSplData, 
						quickbooksKnjizbeData.getAmount(), knjizbeParamData.getNnlocationId()));
			}
			// The split sum is only logged; it is not written to the IIF.
			Logger.log("Spl sum: " + splSum.toString());
		}
		return trnsSplData;
	}

	/**
	 * Transaction and split lines use parallel lists of eight headers in the same order.
	 */
	private void setTransactionSplitHeadersToTrnsSplData(TrnsSplData trnsSplData) {
		trnsSplData.setTrnsHeaders(Arrays.asList(Trns.TRNS, Trns.TRNSTYPE, Trns.ACCNT, Trns.AMOUNT, Trns.CLASS, Trns.DATE, Trns.NAME, Trns.MEMO));
		trnsSplData.setSplHeaders(Arrays.asList(Spl.SPL, Spl.TRNSTYPE, Spl.ACCNT, Spl.AMOUNT, Spl.CLASS, Spl.DATE, Spl.NAME, Spl.MEMO));
	}

	/**
	 * Linear search by ctrl using NumberUtils.isEqualTo; returns null when the account is not in
	 * the list.
	 */
	private String getAccountPlanDescriptionFromSifkontListByIdSifkont(List<Sifkont> sifkontList, Long idSifkont) {
		Optional<Sifkont> sifkontOpt = sifkontList.stream().filter(s -> NumberUtils.isEqualTo(s.getCtrl(), idSifkont)).findFirst();
		return sifkontOpt.isPresent() ? sifkontOpt.get().getNazivCalculated() : null;
	}

	/**
	 * Transaction map for one debit group. The log statement calls toString on konto, tipknj,
	 * DATUMV, vrstaRacuna, the amount and idSaldkont, so all of them must be non-null.
	 */
	private Map<IIFUtils.IIFHeaders.Trns, Object> getTrnsDataMapFromQuickbooksKnjizbeData(QuickbooksKnjizbeData quickbooksKnjizbeData,
			Long nnlocationId) {
		Logger.log("getTrnsDataMapFromQuickbooksKnjizbeData: " + quickbooksKnjizbeData.getKonto().toString() + ", "
				+ quickbooksKnjizbeData.getTipknj().toString() + ", " + quickbooksKnjizbeData.getDatumv().toString() + ", " + 
				quickbooksKnjizbeData.getVrstaRacuna().toString() + ", " + quickbooksKnjizbeData.getAmount().toString() + ", " +
				quickbooksKnjizbeData.getIdSaldkont().toString());
		Map<Trns, Object> trnsDataMap = new HashMap<>();
		trnsDataMap.put(Trns.TRNS, EntryConstant.TRNS.getCode());
		trnsDataMap.put(Trns.TRNSTYPE, EntryConstant.GENERAL_JOURNAL.getCode());
		trnsDataMap.put(Trns.ACCNT, quickbooksKnjizbeData.getAccountPlanDescription());
		trnsDataMap.put(Trns.AMOUNT, quickbooksKnjizbeData.getAmount());
		trnsDataMap.put(Trns.CLASS, null);
		trnsDataMap.put(Trns.DATE, quickbooksKnjizbeData.getDatumv());
		trnsDataMap.put(Trns.NAME, getKontoVendor(quickbooksKnjizbeData.getSifkontVendor(), quickbooksKnjizbeData.getKonto(), nnlocationId));
		trnsDataMap.put(Trns.MEMO, quickbooksKnjizbeData.getMemo());
		
		return trnsDataMap;
	}

	/**
	 * Mirrors the transaction map but writes the negated amount. A payment-type row larger than
	 * trnsAmount is written as -trnsAmount, matching the cap applied to splSum by the caller.
	 */
	private Map<IIFUtils.IIFHeaders.Spl, Object> getSplDataMapFromQuickbooksKnjizbeData(QuickbooksKnjizbeData quickbooksKnjizbeData, 
			BigDecimal trnsAmount, Long nnlocationId) {
		Map<Spl, Object> splDataMap = new HashMap<>();
		splDataMap.put(Spl.SPL, EntryConstant.SPL.getCode());
		splDataMap.put(Spl.TRNSTYPE, EntryConstant.GENERAL_JOURNAL.getCode());
		splDataMap.put(Spl.ACCNT, quickbooksKnjizbeData.getAccountPlanDescription());
		if(isRecordPaymentTransaction(quickbooksKnjizbeData)
				&& NumberUtils.isBiggerThan(quickbooksKnjizbeData.getAmount(), trnsAmount)) {
			splDataMap.put(Spl.AMOUNT, trnsAmount.negate());
		} else {
			splDataMap.put(Spl.AMOUNT, quickbooksKnjizbeData.getAmount().negate());
		}
		splDataMap.put(Spl.CLASS, null);
		splDataMap.put(Spl.DATE, quickbooksKnjizbeData.getDatumv());
		splDataMap.put(Spl.NAME, getKontoVendor(quickbooksKnjizbeData.getSifkontVendor(), quickbooksKnjizbeData.getKonto(), nnlocationId));
		splDataMap.put(Spl.MEMO, quickbooksKnjizbeData.getMemo());
		
		return splDataMap;
	}

	/**
	 * Starts from the vendor grouped into the row and replaces it with the location's
	 * SifkontDetail vendor when a location is given and that detail has one. It runs one or two
	 * lookups per call, once for every transaction and split line.
	 */
	private String getKontoVendor(String vendor, Long konto, Long nnlocationId) {
		String locationVendor = vendor;
		SifkontDetail detail;
		Sifkont sifkont = utilsEJB.findEntity(Sifkont.class, konto);
		if(Objects.nonNull(sifkont) 
				&& Objects.nonNull(nnlocationId)) {
			detail = kontoEJB.getSifkontDetailBySifkontAndLocation(sifkont.getCtrl(), nnlocationId);
			if(Objects.nonNull(detail)
					&& Objects.nonNull(detail.getVendor())) {
				locationVendor = detail.getVendor();
			}
		}
		return locationVendor;
	}

	/**
	 * TechOne export with '||' between fields: a header, then one row per grouped record. When
	 * marking is requested, every distinct idSaldkont in the result is stamped before any row is
	 * written.
	 */
	private String generateExportStringForUnderlyingDocumentsForTechOne(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<KnjizbeGroupData> knjizbeTechOneList = getKnjizbeTechOneDataByDateRange(knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo());
		if(Utils.isNullOrEmpty(knjizbeTechOneList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		
		ExportBuilder exportBuilder = new ExportBuilder();
		appendExportHeaderForTechOne(exportBuilder);
		
		Long exportNumber = 1L;
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, getIdSaldkontListFromKnjizbeList(knjizbeTechOneList));
		}
		int counter = 1;
		for(KnjizbeGroupData knjizbeTechone : knjizbeTechOneList){
			appendExportRowForKnjizbeTechone(exportBuilder, knjizbeTechone, counter);
			counter++;
		}
		
		return exportBuilder.toString();
	}

	/**
	 * Runs the named query declared on VKnjizbe with the two dates bound as DATE.
	 */
	private List<KnjizbeGroupData> getKnjizbeTechOneDataByDateRange(Date dateFrom, Date dateTo) {
		TypedQuery<KnjizbeGroupData> query = em.createNamedQuery("VKnjizbe.getKnjizbeTechOneDataByDateRange", KnjizbeGroupData.class);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}

	/**
	 * Joins debit-view rows (VKnjizbeBreme) and credit-view rows (VKnjizbeDobro) for the export
	 * record types from knjizbaEJB, then sorts by idSaldkont. Stream sorting of an ordered list is
	 * stable, so within one Saldkont the debit rows stay ahead of the credit rows.
	 */
	private List<KnjizbeGroupData> getKnjizbeRitamOneDataByDateRange(Date dateFrom, Date dateTo) {
		List<String> saldkontVrstaRacunaList = knjizbaEJB.getAllExportRecordTypes();
		
		TypedQuery<KnjizbeGroupData> query = em.createNamedQuery("VKnjizbeBreme.getKnjizbeDataByDateRangeAndRecordTypes", KnjizbeGroupData.class);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		query.setParameter("saldkontVrstaRacunaList", saldkontVrstaRacunaList);
		List<KnjizbeGroupData> knjizbeVBremeList = query.getResultList();
		
		TypedQuery<KnjizbeGroupData> queryDobro = em.createNamedQuery("VKnjizbeDobro.getKnjizbeDataByDateRangeAndRecordTypes", KnjizbeGroupData.class);
		queryDobro.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		queryDobro.setParameter("dateTo", dateTo, TemporalType.DATE);
		queryDobro.setParameter("saldkontVrstaRacunaList", saldkontVrstaRacunaList);
		List<KnjizbeGroupData> knjizbeVDobroList = queryDobro.getResultList();
		
		// The debit list is extended in place; it must be a modifiable list, as JPA result lists
		// normally are.
		knjizbeVBremeList.addAll(knjizbeVDobroList);
		
		return knjizbeVBremeList.stream().sorted(Comparator.comparing(KnjizbeGroupData::getIdSaldkont)).collect(Collectors.toList());
	}

	/**
	 * Ritam export with '||' between fields: one title row, then one row per record from the
	 * combined debit and credit lists.
	 */
	private String generateExportStringForUnderlyingDocumentsForRitam(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<KnjizbeGroupData> knjizbeRitamList = getKnjizbeRitamOneDataByDateRange(knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo());
		if(Utils.isNullOrEmpty(knjizbeRitamList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		ExportBuilder exportBuilder = new ExportBuilder();
		
		Long exportNumber = 1L;
		// Marking covers every distinct Saldkont in the result and happens before the rows are
		// written.
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, getIdSaldkontListFromKnjizbeList(knjizbeRitamList));
		}
		int counter = 1;
		appendTitleRowForKnjizbeRitam(exportBuilder, counter);
		counter++;
		for(KnjizbeGroupData knjizbeRitam : knjizbeRitamList){
			appendExportRowForKnjizbeRitam(exportBuilder, knjizbeRitam, counter);
			counter++;
		}
		return exportBuilder.toString();
	}

	/**
	 * Eight column names, joined by '||'; appendExportRowForKnjizbeTechone writes its values in
	 * the same order.
	 */
	private void appendExportHeaderForTechOne(ExportBuilder exportBuilder) {
		exportBuilder.appendString("DREF1").append("||");
		exportBuilder.appendString("DDATE1").append("||");
		exportBuilder.appendString("LACCNBR").append("||");
		exportBuilder.appendString("LAMOUNT1").append("||");
		exportBuilder.appendString("DPERIOD").append("||");
		exportBuilder.appendString("LNARR1").append("||");
		exportBuilder.appendString("LNARR2").append("||");
		exportBuilder.appendString("LNARR3").append(Const.LINE_SEPARATOR);
	}

	private List<Long> getIdSaldkontListFromKnjizbeList(List<KnjizbeGroupData> knjizbeList) {
		return knjizbeList
				.stream()
				.map(k -> k.getIdSaldkont())
				.distinct()
				.collect(Collectors.toList());
	}

	/**
	 * The amount is the debit sum minus the credit sum, e.g. 120 and 20 give 100, and a
	 * credit-only row comes out negative. DPERIOD is the month of DATUMV, or null when DATUMV is
	 * null.
	 */
	private void appendExportRowForKnjizbeTechone(ExportBuilder exportBuilder, 
			KnjizbeGroupData knjizbeTechone, int counter) {
		BigDecimal sumDiff = NumberUtils.subtract(knjizbeTechone.getBzneseksitSum(), knjizbeTechone.getDzneseksitSum());
		exportBuilder.appendString(knjizbeTechone.getTekst()).append("||");
		exportBuilder.appendDate(knjizbeTechone.getDatumv()).append("||");
		exportBuilder.appendString(knjizbeTechone.getSifkontOznaka()).append("||");
		exportBuilder.appendNumber(sumDiff).append("||");
		exportBuilder.appendNumber(knjizbeTechone.getDatumv() == null ? null : Utils.getMonthFromDate(knjizbeTechone.getDatumv())).append("||");
		exportBuilder.appendString(knjizbeTechone.getNnstomarOpis()).append("||");
		exportBuilder.appendString(knjizbeTechone.getSaldkontKomentar()).append("||");
		exportBuilder.appendString(knjizbeTechone.getArtikliNaziv1()).append(Const.LINE_SEPARATOR);
	}	

	/**
	 * One Ritam row. Only invoice-type debit-side ('B') rows whose Knjizbe is a CASH_INVOICE or
	 * INVOICE get the tax breakdown: invoice items are grouped by tax id, and their neto and tax
	 * sums are added to the bucket for that rate.
	 */
	private void appendExportRowForKnjizbeRitam(ExportBuilder exportBuilder, 
			KnjizbeGroupData knjizbeRitam, int counter) {
		Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, knjizbeRitam.getIdSaldkont());
		Kupci kupec = null;
		if(saldkont != null) {
			kupec = utilsEJB.findEntity(Kupci.class, saldkont.getIdKupca());
		}
		// The tax number comes from the customer, and is replaced by the one on the SaldkontKupec
		// row stored for this Saldkont when that row exists.
		SaldkontKupec sk = utilsEJB.findEntity(SaldkontKupec.class, knjizbeRitam.getIdSaldkont());
		String oib = kupec.getDavcnaStevilka();
		if(sk != null) {
			oib = sk.getDavcnaStevilka();
		}
		
		BigDecimal osnovica25 = null;
		BigDecimal porez25 = null;
		BigDecimal osnovica13 = null;
		BigDecimal porez13 = null;
		BigDecimal osnovica23 = null;
		BigDecimal porez23 = null;
		BigDecimal osnovica10 = null;
		BigDecimal porez10 = null;
		BigDecimal osnovica5 = null;
		BigDecimal porez5 = null;
		BigDecimal prolazno = null;
		BigDecimal osnovica0 = null;
		// A null tipknj is passed to fromCode as an empty string, so the TipKnjType lookup decides
		// what an empty type means.
		boolean isInvoiceKupciRecord = Knjizbe.TipKnjType.fromCode(StringUtils.emptyIfNull(knjizbeRitam.getTipknj())).isInvoice();
		if(isInvoiceKupciRecord && knjizbeRitam.getStran().equals("B")) {
			Knjizbe knjizba = utilsEJB.findEntity(Knjizbe.class, knjizbeRitam.getCtrl());
			if (Objects.nonNull(knjizba) && (knjizba.getTipknj().equals(Knjizbe.TipKnjType.CASH_INVOICE.getCode()) || knjizba.getTipknj().equals(Knjizbe.TipKnjType.INVOICE.getCode()))) {
				List<RacunData> invoiceItems = em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
						.setParameter("idSaldkont", saldkont.getIdSaldkont()).getResultList();
				// Tax ids that are null or zero are left out, and each remaining id is handled
				// once.
				List<Long> idDavekList = invoiceItems.stream().map(s -> s.getIdDavek()).filter(idDavek -> NumberUtils.isNotEmptyOrZero(idDavek)).distinct().collect(Collectors.toList());
				for(Long idDavek : idDavekList) {
					SDavek sDavek = utilsEJB.findEntity(SDavek.class, idDavek);
					BigDecimal netoSum = invoiceItems.stream().filter(p -> idDavek.equals(p.getIdDavek())).map(RacunData::getNeto).reduce(BigDecimal.ZERO, BigDecimal::add);
					BigDecimal taxSum = invoiceItems.stream().filter(p -> idDavek.equals(p.getIdDavek())).map(RacunData::getZnDavka).reduce(BigDecimal.ZERO, BigDecimal::add);
					// Rates are matched with BigDecimal.equals, so the scale must match as well: a
					// rate of 25 matches new BigDecimal(25), while 25.0 does not.
					if(sDavek.getStopnja().equals(new BigDecimal(25))){
						osnovica25 =  NumberUtils.sum(osnovica25, netoSum);
						porez25 =   NumberUtils.sum(porez25, taxSum);
					}
					if(sDavek.getStopnja().equals(new BigDecimal(13))){
						osnovica13 =  NumberUtils.sum(osnovica13, netoSum);
						porez13 =   NumberUtils.sum(porez13, taxSum);
					}
					if(sDavek.getStopnja().equals(new BigDecimal(23))) {
						osnovica23 =  NumberUtils.sum(osnovica23, netoSum);
						porez23 =   NumberUtils.sum(porez23, taxSum);
					}
					if(sDavek.getStopnja().equals(new BigDecimal(10))) {
						osnovica10 =  NumberUtils.sum(osnovica10, netoSum);
						porez10 =  NumberUtils.sum(porez10, taxSum);
					}
					if(sDavek.getStopnja().equals(new BigDecimal(5))) {
						osnovica5 =  NumberUtils.sum(osnovica5, netoSum);
						porez5 =  NumberUtils.sum(porez5, taxSum);
					}
					// A zero rate adds neto to OSNOVICA0, but when the tax is of type TAX the neto
					// goes to PROLAZNO instead and OSNOVICA0 is set back to zero.
					if(sDavek.getStopnja().equals(BigDecimal.ZERO)) {
						osnovica0 =  NumberUtils.sum(osnovica0, netoSum);
						if(sDavek.getTaxType() == SDavek.TaxType.TAX) {
							prolazno =  NumberUtils.sum(prolazno, netoSum);
							osnovica0 = BigDecimal.ZERO;
						}
					}
				}
			}
		}
		exportBuilder.appendString(knjizbeRitam.getSifkontOznaka()).append("||");
		exportBuilder.appendString(knjizbeRitam.getTekst()).append("||");
		exportBuilder.appendDate(knjizbeRitam.getDatumv()).append("||");
		exportBuilder.appendNumber(knjizbeRitam.getBzneseksitSum()).append("||");
		exportBuilder.appendNumber(knjizbeRitam.getDzneseksitSum()).append("||");
		// Non-invoice rows leave the tax number and document number columns empty.
		if(!isInvoiceKupciRecord) {
			exportBuilder.appendString(null).append("||");
			exportBuilder.appendString(null).append("||");
		}else {
			exportBuilder.appendString(StringUtils.emptyIfNull(oib)).append("||"); 
			exportBuilder.appendString(StringUtils.emptyIfNull(saldkont.getNRacuna())).append("||");
		}
		// Document date and due date come from the Saldkont; the due date falls back to the
		// document date when it is unset.
		exportBuilder.appendDate(saldkont.getDatum()).append("||");
		exportBuilder.appendDate(saldkont.getDatumValutacije() == null ? saldkont.getDatum() : saldkont.getDatumValutacije()).append("||");
		// F01 and VK20 are written on every row; I002 and the document date fill the next two
		// columns for invoice rows only.
		exportBuilder.appendString("F01").append("||");
		exportBuilder.appendString("VK20").append("||");
		if(!isInvoiceKupciRecord) {
			exportBuilder.appendString(null).append("||");
			exportBuilder.appendDate(null).append("||");
		}else {
			exportBuilder.appendString("I002").append("||");
			exportBuilder.appendDate(saldkont.getDatum()).append("||");
		}
		// Buckets are written in the order 25, 23, 10, 5, 0, two empty columns, then 13 and
		// PROLAZNO, matching appendTitleRowForKnjizbeRitam rather than the order in which the
		// buckets are declared.
		exportBuilder.appendNumber(osnovica25).append("||");
		exportBuilder.appendNumber(porez25).append("||");
		exportBuilder.appendNumber(osnovica23).append("||");
		exportBuilder.appendNumber(porez23).append("||");
		exportBuilder.appendNumber(osnovica10).append("||");
		exportBuilder.appendNumber(porez10).append("||");
		exportBuilder.appendNumber(osnovica5).append("||");
		exportBuilder.appendNumber(porez5).append("||");
		exportBuilder.appendNumber(osnovica0).append("||");
		exportBuilder.appendNumber(null).append("||");
		exportBuilder.appendNumber(null).append("||");
		exportBuilder.appendNumber(osnovica13).append("||");
		exportBuilder.appendNumber(porez13).append("||");
		exportBuilder.appendNumber(prolazno).append(Const.LINE_SEPARATOR);
	}	

	/**
	 * The column names of the Ritam file, which must stay in step with
	 * appendExportRowForKnjizbeRitam; counter is not written.
	 */
	private void appendTitleRowForKnjizbeRitam(ExportBuilder exportBuilder, int counter) {
		exportBuilder.appendString("KONTO").append("||");
		exportBuilder.appendString("OPIS").append("||");
		exportBuilder.appendString("DATUM_PP").append("||");
		exportBuilder.appendString("DUGUJE").append("||");
		exportBuilder.appendString("POTRAZUJE").append("||");
		exportBuilder.appendString("OIB_PAR").append("||");
		exportBuilder.appendString("BROJ_DOK").append("||");
		exportBuilder.appendString("DATUM_DOK").append("||");
		exportBuilder.appendString("DATUM_DOS").append("||");
		exportBuilder.appendString("RADNA_JEDINICA").append("||");
		exportBuilder.appendString("VRSTA_KNJIZENJA").append("||");
		exportBuilder.appendString("SIFRA_KNJIGE").append("||");
		exportBuilder.appendString("DATUM").append("||");
		exportBuilder.appendString("OSNOVICA25").append("||");
		exportBuilder.appendString("POREZ25").append("||");
		exportBuilder.appendString("OSNOVICA23").append("||");
		exportBuilder.appendString("POREZ23").append("||");
		exportBuilder.appendString("OSNOVICA10").append("||");
		exportBuilder.appendString("POREZ10").append("||");
		exportBuilder.appendString("OSNOVICA5").append("||");
		exportBuilder.appendString("POREZ5").append("||");
		exportBuilder.appendString("OSNOVICA0").append("||");
		exportBuilder.appendString("NEOPOREZIVO").append("||");
		exportBuilder.appendString("NEPRIZN_TROSAK").append("||");
		exportBuilder.appendString("OSNOVICA13").append("||");
		exportBuilder.appendString("POREZ13").append("||");
		exportBuilder.appendString("PROLAZNO").append(Const.LINE_SEPARATOR);
	}

	/**
	 * Xero journal CSV built from unexported rows grouped per Saldkont. With
	 * MAX_LINES_IN_FILE_EXPORT set and non-zero, only whole Saldkonts that fit under the limit are
	 * written and marked, and the parameter's user message reports written lines over lines seen.
	 */
	private String generateExportStringForUnderlyingDocumentsForXero(
	MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<KnjizbeGroupData> knjizbeXeroList = getKnjizbeByDateRangeForXeroCombined(
			knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo(), 
			Utils.getPrimitiveFromBoolean(knjizbeParamData.getIncludeDeferrals()), false);
		
		if (Utils.isNullOrEmpty(knjizbeXeroList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}

		Integer maxLines = settingsEJB.getMarinaMarinaIntegerSetting(SNastavitveNaziv.MAX_LINES_IN_FILE_EXPORT);
		Integer i=0;
		Integer all=0;
		Integer nrRecord=0;
		StringBuilder exportBuilder = new StringBuilder();
		appendExportHeaderForXero(exportBuilder);
		
		Long exportNumber = 1L;
		// Without a line limit every Saldkont in the list is marked up front; with a limit,
		// marking happens per Saldkont as its buffered lines are flushed.
		if (Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			if (Objects.isNull(maxLines) || maxLines==0) {
				invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, getIdSaldkontListFromKnjizbeList(knjizbeXeroList));
			}
		}
		// lastIdSaldkont is the Saldkont being buffered, nrRecord its buffered line count, i the
		// lines already flushed, and all the lines seen; full stops any further buffering once a
		// Saldkont has failed to fit.
		Long lastIdSaldkont = null;
		Boolean full = false;
		StringBuilder saldkontBuilder = new StringBuilder();
		for (KnjizbeGroupData knjizbeXero : knjizbeXeroList) {
			if (Objects.isNull(maxLines)||maxLines==0) { 
				appendExportRowForKnjizbeXero(exportBuilder, knjizbeXero, exportNumber);
				i++;
			} 
			else {
				// records of one saldkont are kept together; a saldkont is written only if all its lines fit
				if(Objects.isNull(lastIdSaldkont)) {
					lastIdSaldkont=knjizbeXero.getIdSaldkont();
					nrRecord=0;
				}
				if(!lastIdSaldkont.equals(knjizbeXero.getIdSaldkont())) {
					// Example: maxLines 10, i 8 and a finished Saldkont of 2 lines gives 8+2 <=
					// 10, so it is flushed and i becomes 10. A next Saldkont of 1 line then fails
					// 10+1 <= 10, full is set, and no later line is buffered.
					if((i+nrRecord)<=maxLines) {
						if (Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
							invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, Arrays.asList(lastIdSaldkont));
						}
						exportBuilder.append(saldkontBuilder.toString());
						saldkontBuilder = new StringBuilder();
						lastIdSaldkont=knjizbeXero.getIdSaldkont();
						i+=nrRecord;
						nrRecord=0;
					}
					else { 
						// Once full is set, the buffer and lastIdSaldkont stay as they are, so
						// every later change of Saldkont repeats the same failing test and nothing
						// more is written or marked.
						full = true;
					}
				}
				if(!full) {
					appendExportRowForKnjizbeXero(saldkontBuilder, knjizbeXero, exportNumber);
					nrRecord++;
				}
				// all counts every row seen in limited mode, written or not, and becomes the
				// second number of the user message.
				all++;
			}

		}
		// The last Saldkont is never followed by a change of id, so its buffer is flushed here
		// under the same limit test.
		if(Objects.nonNull(lastIdSaldkont) && !Objects.isNull(maxLines)&&maxLines!=0) {
			if(nrRecord>0) {
				if((i+nrRecord)<=maxLines) {
					if (Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
						invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, Arrays.asList(lastIdSaldkont));
					}
					exportBuilder.append(saldkontBuilder.toString());
					i+=nrRecord;
				}
			}
		}
		// Rows with no Saldkont (idSaldkont null or zero) cannot be reached by the Saldkont
		// marking above, so they are stamped through idmaster and tipknj.
		if (Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			for(KnjizbeGroupData knjizba : knjizbeXeroList) {
				if(NumberUtils.isEmptyOrZero(knjizba.getIdSaldkont()) && Objects.nonNull(knjizba.getIdmaster()) && Objects.nonNull(knjizba.getTipknj())) {
					invoiceExportEJB.markKnjizbaAsExportedByIdMasterAndTipknj(
						marinaProxy, exportNumber, knjizba.getIdmaster(), knjizba.getTipknj());
				}
			}
		}
		if(!Objects.isNull(maxLines) && maxLines!=0) {
			// The message is set only in limited mode, e.g. "Exported 10/14 lines."; the caller
			// reads it back from the parameter object.
			knjizbeParamData.setUserMessage(new StringBuilder("Exported ").append(i.toString()).append("/").append(all.toString()).append(" lines.").toString());
		}
		return exportBuilder.toString();
	}

	/**
	 * Non-deferral rows are selected by DATUMV; when includeDeferrals is set, flagged rows
	 * selected by DATUMK are appended. The merged list is sorted by idSaldkont with nulls last,
	 * which the per-Saldkont buffering in the callers depends on, and the stable sort keeps the
	 * query's account order within each Saldkont.
	 */
	private List<KnjizbeGroupData> getKnjizbeByDateRangeForXeroCombined(
	Date dateFrom, Date dateTo, boolean includeDeferrals, boolean defferalsOnly) {
		List<KnjizbeGroupData> xeroRecords = getKnjizbeByDateRangeForXero(dateFrom, dateTo, defferalsOnly);
		if (!defferalsOnly && includeDeferrals) {
			List<KnjizbeGroupData> xeroRecordsOnlyDeferrals = getKnjizbeByDateRangeForXero(dateFrom, dateTo, true);
			xeroRecords.addAll(xeroRecordsOnlyDeferrals);
		}
		List<KnjizbeGroupData> sortedRecords = xeroRecords.stream()
			.sorted(Comparator.comparing(KnjizbeGroupData::getIdSaldkont, Comparator.nullsLast(Comparator.naturalOrder()))).collect(Collectors.toList());
		return sortedRecords;
	}

	private List<KnjizbeGroupData> getKnjizbeByDateRangeForXero(Date dateFrom, Date dateTo,boolean onlyDeferrals ){
		String queryStr = createQueryStringForXeroRecords(onlyDeferrals);
		TypedQuery<KnjizbeGroupData> query = em.createQuery(queryStr,KnjizbeGroupData.class);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}

	/**
	 * A row tied to a Saldkont counts as unexported when that Saldkont has no export number, and a
	 * row without one when its own rExportNr is null. NVL makes a missing side count as zero in
	 * the sums. GROUP BY also includes V.stran, which is not selected, so debit and credit rows of
	 * the same account remain separate lines.
	 */
	private String createQueryStringForXeroRecords(boolean onlyDeferrals) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.utils.data.KnjizbeGroupData(");
		queryBuilder.append("V.tekst, V.idSaldkont, V.idmaster, V.tipknj, V.datumv, V.konto, V.nnpcSifra, V.sifkontNnpcSifra, V.procentDavka, "
				+ "V.racunDataDavekOpis, V.sifkontOznaka,");
		queryBuilder.append("V.nnstomarOpis, V.artikliNaziv1, V.saldkontKomentar, V.vrstaKnj, V.razmejitev, "
				+ "SUM(NVL(V.bzneseksit,0)), SUM(NVL(V.dzneseksit,0))");
		queryBuilder.append(")");
		queryBuilder.append("FROM VKnjizbe V WHERE ");
		queryBuilder.append("((V.idSaldkont IS NOT NULL AND V.saldkontExportNr IS NULL) OR (V.idSaldkont IS NULL AND V.rExportNr IS NULL)) ");
		
		// Flagged rows are chosen by DATUMK and razmejitev 'Y'; all other rows by DATUMV with
		// razmejitev null or 'N'.
		if(onlyDeferrals) {
			queryBuilder.append("AND V.datumk >= :dateFrom AND V.datumk <= :dateTo AND V.razmejitev = 'Y' ");
		} else {
			queryBuilder.append("AND V.datumv >= :dateFrom AND V.datumv <= :dateTo AND (V.razmejitev IS NULL OR V.razmejitev = 'N') ");
		}
		queryBuilder.append("GROUP BY V.idSaldkont, V.idmaster, V.tipknj, V.tekst, V.datumv, V.stran, V.konto, "
				+ "V.nnpcSifra, V.sifkontNnpcSifra, V.procentDavka, V.racunDataDavekOpis,");
		queryBuilder.append("V.sifkontOznaka, V.nnstomarOpis, V.artikliNaziv1, V.saldkontKomentar, V.vrstaKnj, V.razmejitev ");
		queryBuilder.append("ORDER BY V.idSaldkont ASC, V.sifkontOznaka ASC");
		return queryBuilder.toString();		
	 }

	/**
	 * Ten columns, in the order that appendExportRowForKnjizbeXero and
	 * appendExportRowForKnjizbeXeroGst write them.
	 */
	private void appendExportHeaderForXero(StringBuilder exportBuilder) {
		exportBuilder.append("*Narration").append(",").append("*Date").append(",")
				.append("Description").append(",").append("*AccountCode").append(",")
				.append("*TaxRate").append(",").append("*Amount").append(",")
				.append("TrackingName1").append(",").append("TrackingOption1").append(",")
				.append("TrackingName2").append(",").append("TrackingOption2").append(Const.LINE_SEPARATOR);
	}

	/**
	 * The narration is 'MM' followed by the current database date as ddMMyyyy, read again for
	 * every line. The amount is the debit sum minus the credit sum. Tracking 2 is filled only when
	 * PROFIT_CENTER_EXTERNAL_NAME is set and a profit centre is found, the account's (sifkontPc)
	 * taking precedence over the row's own; an unknown centre code gives an empty option.
	 */
	private void appendExportRowForKnjizbeXero(StringBuilder exportBuilder, KnjizbeGroupData knjizbeXero, Long exportNumber) {
		Date currentDate = utilsEJB.getCurrentDBDate();
		BigDecimal sumDiff = NumberUtils.subtract(knjizbeXero.getBzneseksitSum(), knjizbeXero.getDzneseksitSum());
		exportBuilder.append(new StringBuilder("MM").append(formatNarrationDateForXero(currentDate)).toString()).append(",");//"NARRATION"
		exportBuilder.append(formatDateForXero(knjizbeXero.getDatumv())).append(",");//"DATE"
		// Only the description passes through formatStringForXero and may be quoted; the other
		// text fields are written as they are.
		exportBuilder.append(formatStringForXero(knjizbeXero.getTekst())).append(",");//"DESCRIPTION"
		exportBuilder.append(StringUtils.emptyIfNull(knjizbeXero.getSifkontOznaka())).append(",");//"ACCOUNTCODE"
		exportBuilder.append(StringUtils.emptyIfNull(knjizbeXero.getRacunDataDavekOpis())).append(",");//"TAXTYPE"
		exportBuilder.append(formatNumberForXero(sumDiff)).append(",");//"AMOUNT"
		exportBuilder.append(getXeroTrackingName1()).append(",");//"TRACKINGNAME1"
		exportBuilder.append(getXeroTrackingOption1()).append(",");//"TRACKINGOPTION1"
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
	 * Same limit and marking flow as the plain Xero export, but rows whose VrstaKnj is TAX are
	 * skipped entirely, deferralsOnly is honoured, and each line carries a GST tax code. Skipped
	 * TAX rows count neither toward the line limit nor toward the total in the message.
	 */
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
						full = true;
					}
				}
				// The TAX test comes after the change-of-Saldkont check, so a Saldkont consisting
				// only of TAX rows still takes part in the flush sequence, with zero lines.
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
				if(NumberUtils.isEmptyOrZero(knjizba.getIdSaldkont()) && Objects.nonNull(knjizba.getIdmaster()) && Objects.nonNull(knjizba.getTipknj())) {
					invoiceExportEJB.markKnjizbaAsExportedByIdMasterAndTipknj(marinaProxy, exportNumber, knjizba.getIdmaster(), knjizba.getTipknj());
				}
			}
		}
		if(!Objects.isNull(maxLines) && !(maxLines == 0)) {
			knjizbeParamData.setUserMessage(new StringBuilder("Exported ").append(i.toString()).append("/").append(all.toString()).append(" lines.").toString());
		}
		return exportBuilder.toString();
	}

	/**
	 * The tax type is 'BAS Excluded' for rows flagged razmejitev 'Y', and for rows that are
	 * neither NETO or EXPENCES nor DISCOUNT; otherwise it is the invoice tax description. The
	 * description is written without quoting, and tracking option 1 is 'Marina'.
	 */
	private void appendExportRowForKnjizbeXeroGst(StringBuilder exportBuilder, KnjizbeGroupData knjizbeXero, Long exportNumber) {
		Date currentDate = utilsEJB.getCurrentDBDate();
		BigDecimal sumDiff = NumberUtils.subtract(knjizbeXero.getBzneseksitSum(), knjizbeXero.getDzneseksitSum());
		exportBuilder.append(new StringBuilder("MM").append(formatNarrationDateForXero(currentDate)).toString()).append(",");//"NARRATION"
		exportBuilder.append(formatDateForXero(knjizbeXero.getDatumv())).append(",");//"DATE"
		exportBuilder.append(StringUtils.emptyIfNull(knjizbeXero.getTekst())).append(",");//"DESCRIPTION"
		exportBuilder.append(StringUtils.emptyIfNull(knjizbeXero.getSifkontOznaka())).append(",");//"ACCOUNTCODE"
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
	 * True only for the NETO and EXPENCES codes; null counts as the empty string and gives false.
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
	 * null becomes an empty string; text containing a comma is wrapped in double quotes, e.g. A, B
	 * becomes "A, B"; any other text is returned unchanged.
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

	/**
	 * Date as ddMMyyyy with no separators, used only in the narration prefix.
	 */
	private String formatNarrationDateForXero(Date date) {
		return FormatUtils.formatDateByPattern(date, "ddMMyyyy");
	}

	private String formatLocalDateForXero(LocalDate date) {
		return formatDateForXero(DateUtils.convertLocalDateToDate(date));
	}

	/**
	 * Date as dd/MM/yyyy for the Date, InvoiceDate and DueDate columns.
	 */
	private String formatDateForXero(Date date) {
		return FormatUtils.formatDateByPattern(date, "dd/MM/yyyy");
	}

	/**
	 * null counts as zero; pattern 0.## with US symbols drops trailing zeros and keeps at most two
	 * decimals.
	 */
	private String formatNumberForXero(BigDecimal number) {
		return FormatUtils.formatNumberByPatternAndLocale(NumberUtils.zeroIfNull(number), "0.##", Locale.US);
	}

	/**
	 * The value is first rounded to four places HALF_UP, e.g. 1.23456 becomes 1.2346; the pattern
	 * then drops trailing zeros, so 2.5000 prints as 2.5.
	 */
	private String formatNumberForXero(BigDecimal number, int decimalPlaces) {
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
	 * Sales-invoice CSV for Xero: one line per unexported invoice line of issued invoices in the
	 * range, optionally for one location. All rows are written before marking, so marking only
	 * starts once the whole text has been built.
	 */
	private String generateExportStringForForXeroDetailed(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<VRacunData> racunDataList = getUnexportedRacunDataBySaldkontTypeAndDateRange(knjizbeParamData.getNnlocationId(), SdkRnPlType.INVOICE, SdkRnTipType.ISSUED, 
				DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()), DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo()));
		if(Utils.isNullOrEmpty(racunDataList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		// Maps a service code to its Temgru; lines whose service is not in the map get an empty
		// AccountCode.
		Map<String, Temgru> serviceKontoMap = kontoEJB.getServiceKontoMap();
		StringBuilder exportBuilder = new StringBuilder();
		appendExportHeaderForXeroDetailed(exportBuilder);
		for(VRacunData racunData : racunDataList) {
			appendExportRowForXeroDetailed(exportBuilder, racunData, serviceKontoMap);
		}
		Long exportNumber = 1L;
		if(Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
			exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			invoiceExportEJB.markSaldkontsAsExported(marinaProxy, exportNumber, getIdSaldkontListFromRacunDataList(racunDataList));
		}
		return exportBuilder.toString();
	}	

	private List<VRacunData> getUnexportedRacunDataBySaldkontTypeAndDateRange(Long nnlocationId, SdkRnPlType sdkRnPl, SdkRnTipType sdkRnTip, 
			LocalDate dateFrom, LocalDate dateTo) {
		// nnlocationId is bound even when null, so how a missing location is treated is decided
		// inside the named query.
		TypedQuery<VRacunData> query = em.createNamedQuery("VRacunData.getAllUnexportedBySaldkontTypeAndDateRange", VRacunData.class);
		query.setParameter("nnlocationId", nnlocationId);
		query.setParameter("sdkRnPl", sdkRnPl.getCode());
		query.setParameter("sdkRnTip", sdkRnTip.getCode());
		query.setParameter("dateFrom", dateFrom);
		query.setParameter("dateTo", dateTo);
		return query.getResultList();
	}

	private List<Long> getIdSaldkontListFromRacunDataList(List<VRacunData> racunDataList) {
		return racunDataList.stream()
				.map(racunData -> racunData.getIdSaldkont())
				.distinct()
				.collect(Collectors.toList());
	}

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

	/**
	 * The contact name is first and last name joined with a space and trimmed, so a missing part
	 * leaves no stray space. The unit amount is cenabd divided by quantity, e.g. 90 for 3 units
	 * gives 30, shown with up to four decimals.
	 */
	private void appendExportRowForXeroDetailed(StringBuilder exportBuilder, VRacunData racunData, Map<String, Temgru> serviceKontoMap) {
		String contactName = new StringBuilder(StringUtils.emptyIfNull(racunData.getKupciIme()))
				.append(" ").append(StringUtils.emptyIfNull(racunData.getKupciPriimek())).toString();
		Temgru temgru = serviceKontoMap.get(racunData.getStoritveStoritev());
		BigDecimal unitAmount = NumberUtils.divide(racunData.getCenabd(), racunData.getKolicina());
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

	/**
	 * General-journal export. Its record selection is shared with MYOB_GL and MYOB_GL_GST through
	 * getKnjizbeByDateRangeForJournal. A blank line separates transactions: a new idSaldkont, or
	 * in deferrals-only mode a new DATUMV day. The ExportBuilder flag is the negation of
	 * exportToText, and the row writers check isIncludeDataTypeSeparators to choose between typed
	 * values and preformatted text.
	 */
	@Override
	public String generateExportStringForJournal(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		checkBeforeExport(marinaProxy, knjizbeParamData);
		// When negative amounts are not allowed, getDebitAndCreditValueForJournalRecord moves a
		// negative side into the other column as a positive value.
		boolean negativeAmountsAllowed = settingsEJB.isGlExportNegativeAmountAllowed(true);
		boolean deferralsOnly = Utils.getPrimitiveFromBoolean(knjizbeParamData.getDeferralsOnly());
		List<VKnjizbe> knjizbeList = getKnjizbeByDateRangeForJournal(knjizbeParamData.getExportDateFrom(),
				knjizbeParamData.getExportDateTo(), deferralsOnly);
		if(Utils.isNullOrEmpty(knjizbeList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		ExportBuilder exportBuilder = new ExportBuilder(!Utils.getPrimitiveFromBoolean(knjizbeParamData.getExportToText()));
		appendExportHeaderForJournal(exportBuilder);
		Long lastIdSaldkont = null;
		Date lastDatumv = null;
		for(VKnjizbe knjizba : knjizbeList) {
			if(shouldNewLineBeAppendedForJournal(knjizba, lastIdSaldkont, lastDatumv, deferralsOnly)) {
				exportBuilder.append(Const.LINE_SEPARATOR);
			}
			appendExportRowForJournalRecord(exportBuilder, knjizba, negativeAmountsAllowed);
			lastIdSaldkont = knjizba.getIdSaldkont();
			lastDatumv = knjizba.getDatumv();
		}
		return exportBuilder.toString();
	}

	/**
	 * Ten header columns; the last one has no trailing separator, matching the row writer.
	 */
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

	/**
	 * Deferrals-only mode delegates to knjizbaEJB; otherwise this bean builds its own JPQL.
	 */
	private List<VKnjizbe> getKnjizbeByDateRangeForJournal(Date dateFrom, Date dateTo, boolean deferralsOnly) {
		if (deferralsOnly) {
			return getKnjizbeByDateRangeForDeferrals(dateFrom, dateTo);
		}
		return getKnjizbeByDateRangeForNonDeferrals(dateFrom, dateTo);
	}

	private List<VKnjizbe> getKnjizbeByDateRangeForDeferrals(Date dateFrom, Date dateTo) {
		return knjizbaEJB.getKnjizbeByInvoiceDateRangeAndDeferral(dateFrom, dateTo);
	}

	/**
	 * Unexported non-deferral rows with a ctrl, DATUMV in range, and, when the GL export record
	 * types setting is filled, a Saldkont record type from that list. When the export-customers
	 * setting is MYOB, rows on AKO and AKF records with tipknj 'Z' on account 1-0100 side 'B' or
	 * account 1-0300 side 'D' are left out; NVL turns a null inner ctrl into 0, since a null
	 * inside NOT IN would make the test exclude every row.
	 */
	private List<VKnjizbe> getKnjizbeByDateRangeForNonDeferrals(Date dateFrom, Date dateTo) {
		ExportCustomerType exportCustomerType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
		String[] glExportRecordTypes = settingsEJB.getGlExportRecordTypes(true);
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT V FROM VKnjizbe V WHERE V.ctrl IS NOT NULL ");
		queryBuilder.append("AND (V.razmejitev IS NULL OR V.razmejitev = 'N') ");
		queryBuilder.append("AND V.datumv >= :dateFrom AND V.datumv <= :dateTo ");
		queryBuilder.append("AND V.rExportNr IS NULL ");
		if (!Utils.isNullOrEmpty(glExportRecordTypes)) {
			queryBuilder.append("AND V.saldkontVrstaRacuna IN :saldkontVrstaRacunaList ");
		}

		// The MYOB test reads the export-customers setting, not the type requested on the
		// parameter object.
		if (exportCustomerType == ExportCustomerType.MYOB) {
			queryBuilder.append("AND V.ctrl NOT IN (");
			queryBuilder.append("SELECT NVL(VI.ctrl, 0) FROM VKnjizbe VI WHERE VI.saldkontVrstaRacuna IN ('AKO', 'AKF') AND ");
			queryBuilder.append("( (VI.tipknj = 'Z' AND VI.sifkontOznaka = '1-0100' AND VI.stran = 'B') ");
			queryBuilder.append(" OR ");
			queryBuilder.append("(VI.tipknj = 'Z' AND VI.sifkontOznaka = '1-0300' AND VI.stran = 'D') ) ");
			queryBuilder.append(") ");
		}
		// Ordering by idSaldkont first is what lets the callers insert a blank line whenever the
		// id changes.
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
	 * Example: ids 5, 5, 6 give a break before the third row only; the first row never gets one
	 * because the last id is still null. In deferrals-only mode a same-id row on a different
	 * DATUMV day also breaks.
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
	 * Ten columns matching appendExportHeaderForJournal, with GST and Inclusive left blank. Each
	 * amount fills both the Ex-Tax and Inc-Tax column of its side with the same value, and a zero
	 * or missing amount leaves both empty.
	 */
	private void appendExportRowForJournalRecord(ExportBuilder exportBuilder, VKnjizbe knjizba, boolean negativeAmountsAllowed) {
		exportBuilder.appendString(StringUtils.emptyIfNull(knjizba.getTekst())).append(exportBuilder.getDataSeparatorString());
		if (exportBuilder.isIncludeDataTypeSeparators()) {
			exportBuilder.appendDate(knjizba.getDatumv()).append(exportBuilder.getDataSeparatorString());
		} else {
			exportBuilder.appendString(FormatUtils.formatDateByPattern(knjizba.getDatumv(), "dd/MM/yyyy")).append(exportBuilder.getDataSeparatorString());
		}
		exportBuilder.appendString(getMemoForJournalRecord(knjizba)).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString(StringUtils.emptyIfNull(knjizba.getSifkontOznaka())).append(exportBuilder.getDataSeparatorString());

		NumberData debitCreditValue = getDebitAndCreditValueForJournalRecord(knjizba, negativeAmountsAllowed);
		BigDecimal debitAmount = debitCreditValue.getNumber1();
		BigDecimal creditAmount = debitCreditValue.getNumber2();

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
	 * Memo as 'MM ', first name, a space, last name, then ' External journal from MM'; a missing
	 * name leaves its gap as spaces.
	 */
	private String getMemoForJournalRecord(VKnjizbe knjizba) {
		return new StringBuilder("MM ").append(StringUtils.emptyIfNull(knjizba.getKupciIme())).append(" ")
				.append(StringUtils.emptyIfNull(knjizba.getKupciPriimek())).append(" External journal from MM").toString();
	}

	/**
	 * Example with negatives not allowed: debit -30 becomes credit 30 with debit null. Only the
	 * first negative side found is moved, and it replaces whatever the other side held. With
	 * negatives allowed both values pass through unchanged.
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

	private String formatNumberForJournalKnjizbe(BigDecimal number) {
		return FormatUtils.formatNumberByPatternAndLocale(number, "0.##", Locale.US);
	}

	/**
	 * MYOB general journal: a '{}' line, then the header, then rows that carry one amount and an
	 * Is Credit flag instead of separate debit and credit columns, with blank lines between
	 * transactions as in the journal export.
	 */
	private String generateExportStringForMyobGl(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		boolean negativeAmountsAllowed = settingsEJB.isGlExportNegativeAmountAllowed(true);
		boolean deferralsOnly = Utils.getPrimitiveFromBoolean(knjizbeParamData.getDeferralsOnly());
		List<VKnjizbe> knjizbeList = getKnjizbeByDateRangeForJournal(knjizbeParamData.getExportDateFrom(),
				knjizbeParamData.getExportDateTo(), deferralsOnly);
		if (Utils.isNullOrEmpty(knjizbeList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}

		ExportBuilder exportBuilder = new ExportBuilder(!Utils.getPrimitiveFromBoolean(knjizbeParamData.getExportToText()));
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

	/**
	 * isCredit is true when the credit value is non-zero, and then the credit amount is written,
	 * otherwise the debit amount. Tax amount is always zero and the year-end adjustment column
	 * always 'N'.
	 */
	private void appendExportRowForMyobGlRecord(ExportBuilder exportBuilder, VKnjizbe knjizba, boolean negativeAmountsAllowed) {
		exportBuilder.appendString(StringUtils.emptyIfNull(knjizba.getSifkontOznaka())).append(exportBuilder.getDataSeparatorString());
		NumberData debitCreditValue = getDebitAndCreditValueForJournalRecord(knjizba, negativeAmountsAllowed);
		BigDecimal debitAmount = debitCreditValue.getNumber1();
		BigDecimal creditAmount = debitCreditValue.getNumber2();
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
		BigDecimal taxAmount = BigDecimal.ZERO;
		if (exportBuilder.isIncludeDataTypeSeparators()) {
			exportBuilder.appendNumber(taxAmount).append(exportBuilder.getDataSeparatorString());
		} else {
			exportBuilder.appendString(formatNumberForJournalKnjizbe(taxAmount)).append(exportBuilder.getDataSeparatorString());
		}
		exportBuilder.appendString("").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("N").append(exportBuilder.getDataSeparatorString());
		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	/**
	 * GST-aware MYOB journal. A first pass remembers, per Saldkont, the ctrl of its last
	 * credit-side row that is neither TAX nor LEVELING. The second pass writes every other
	 * non-TAX, non-LEVELING row, keeping a running total per Saldkont; customer rows of invoices
	 * are replaced by their debit-view rows on the same account. On the remembered last row the
	 * running total is checked against the customer amount.
	 */
	private String generateExportStringForMyobGlGst(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		boolean negativeAmountsAllowed = settingsEJB.isGlExportNegativeAmountAllowed(true);
		boolean deferralsOnly = Utils.getPrimitiveFromBoolean(knjizbeParamData.getDeferralsOnly());
		// kupciList holds the customer amount per Saldkont, saldkontList the running sum of
		// written record amounts, and lastSaldkontCtrlList the ctrl of each Saldkont's last
		// qualifying credit-side row.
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
		for (VKnjizbe knjizba : knjizbeList) {
			// Side is compared with equals on getStran, so every row must have a side.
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
			// Every Saldkont starts its running total at zero, so the first row of each adds onto
			// ZERO.
			if (!saldkontList.containsKey(knjizba.getIdSaldkont())) {
				saldkontList.put(knjizba.getIdSaldkont(), BigDecimal.ZERO);
			}

			if (!StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.TAX.getCode()) &&
					!StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.LEVELING.getCode())) {
				// Customer rows of invoices are written from VKnjizbeBreme rows on the same
				// account; kupciList.containsKey keeps a second customer row of the same Saldkont
				// from writing them again.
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
								// A debit-view amount that is zero or negative is written with Is
								// Credit true.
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
					// checkFinalAmount is true only on the Saldkont's remembered last row; the
					// call passes the running total so far and the customer amount, which is null
					// when no customer row was written.
					BigDecimal saldkontTotalAmount = appendExportRowForMyobGlRecordGst(exportBuilder, knjizba, negativeAmountsAllowed,
							null, null, (knjizba.getCtrl().equals(lastSaldkontCtrlList.get(knjizba.getIdSaldkont()))), saldkontList.get(knjizba.getIdSaldkont()),
							kupciList.get(knjizba.getIdSaldkont()), closings);
					saldkontList.put(knjizba.getIdSaldkont(), saldkontTotalAmount);
					lastIdSaldkont = knjizba.getIdSaldkont();
					lastDatumv = knjizba.getDatumv();
				}
			}
		}
		// One new export number is stamped on every row the query returned and on its Saldkont,
		// each merged separately; a Saldkont with several rows is merged once per row.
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

	/**
	 * Lists the document numbers (nRacuna) of the records that close this one, joined by ';'. For
	 * an invoice the closings are found through idSaldkont and the closing side is idPlSaldkont;
	 * otherwise the reverse. A null id or a missing record gives an empty string.
	 */
	private String getClosingsForInvoice(Long idSaldkont) {
		String closings = "";
		if (Objects.nonNull(idSaldkont)) {
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, idSaldkont);
			if (Objects.nonNull(saldkont)) {
				List<SaldkontZap> saldkontZapList = saldkont.isInvoiceBasedOnTypeAndAmount() ?
						em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class).setParameter("idSaldkont", idSaldkont).getResultList() :
							em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class).setParameter("idPlSaldkont", idSaldkont).getResultList();
				for(SaldkontZap zap : saldkontZapList) {
					Long idSaldkontClose = saldkont.isInvoiceBasedOnTypeAndAmount() ? zap.getIdPlSaldkont() : zap.getIdSaldkont();
					if (Objects.nonNull(idSaldkontClose)) {
						Saldkont closing = utilsEJB.findEntity(Saldkont.class, idSaldkontClose);
						if (Objects.nonNull(closings)) {
							closings = StringUtils.isBlank(closings) ? closing.getNRacuna() : new StringBuilder(closings).append(";").append(closing.getNRacuna()).toString();
						}
					}
				}
				return closings;
			}
		}
		return closings;
	}

	/**
	 * Fourteen columns, the same as appendExportHeaderForMyobGl but written straight to a
	 * StringBuilder with commas.
	 */
	private void appendExportHeaderForMyobGlGst(StringBuilder exportBuilder) {        
		exportBuilder.append("Account Number").append(",");
		exportBuilder.append("Amount").append(",");
		exportBuilder.append("GST (BAS) Reporting").append(",");
		exportBuilder.append("Journal Number").append(",");
		exportBuilder.append("Date").append(",");
		exportBuilder.append("Memo").append(",");
		exportBuilder.append("Inclusive").append(",");
		exportBuilder.append("Is Credit").append(",");
		exportBuilder.append("Job").append(",");
		exportBuilder.append("Tax Code").append(",");
		exportBuilder.append("Tax Amount").append(",");
		exportBuilder.append("Allocation Memo").append(",");
		exportBuilder.append("Category").append(",");
		exportBuilder.append("Is Year-End Adjustment");

		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	/**
	 * Returns amountBefore plus this row's signed record amount, which callers store as the
	 * running total of the Saldkont. recordAmount takes the sign of the row's original side
	 * amount, forceAmount (used for customer lines) overrides it, and for income, other and
	 * discount rows with tax and an invoice line the rounded tax is added. On the last row a
	 * difference below one from the customer total is folded into the written amount only.
	 */
	private BigDecimal appendExportRowForMyobGlRecordGst(StringBuilder exportBuilder, VKnjizbe knjizba, boolean negativeAmountsAllowed, 
			BigDecimal forceAmount, Boolean forceIsCredit, boolean checkFinalAmount, BigDecimal amountBefore, 
			BigDecimal totalAmount, String closings) {        
		BigDecimal recordAmount = BigDecimal.ZERO;
		NumberData debitCreditValue = getDebitAndCreditValueForJournalRecord(knjizba, negativeAmountsAllowed);
		BigDecimal debitAmount = debitCreditValue.getNumber1();
		BigDecimal creditAmount = debitCreditValue.getNumber2();
		boolean isCredit = NumberUtils.isNotEmptyOrZero(creditAmount); 
		BigDecimal amount = isCredit ? creditAmount : debitAmount;
		recordAmount = amount;
		// Negation is keyed on the raw dznesek and bznesek, so a side that
		// getDebitAndCreditValueForJournalRecord made positive still counts negative in the
		// running total.
		if (isCredit && !NumberUtils.isBiggerThanZero(knjizba.getDznesek()) 
				|| !isCredit && !NumberUtils.isBiggerThanZero(knjizba.getBznesek()))
			recordAmount = amount.negate();
		if (Objects.nonNull(forceAmount)) {
			amount = forceAmount;
			recordAmount = amount;
			// With a forced amount the written value loses its sign when negatives are not
			// allowed, while recordAmount keeps the signed value.
			if (!negativeAmountsAllowed) {
				amount = amount.abs();
			}
		}
		BigDecimal taxAmount = BigDecimal.ZERO;
		String taxDescription = "";
		// 'P' for received documents, 'S' for everything else.
		String gstBas = SdkRnTipType.fromCode(knjizba.getSaldkontSdkRnTip()).isReceived() ? "P" : "S";
		if (isIncomeKnjizba(knjizba) || isOtherKnjizba(knjizba) || isDiscountKnjizba(knjizba)) {
			if (isTaxOnRecord(knjizba)) {
				if (Objects.nonNull(knjizba.getIdgroup())) {
					RacunData racunData = utilsEJB.findEntity(RacunData.class, knjizba.getIdgroup());
					//gross price above net amount: tax is taken from the gross price
					if (NumberUtils.isBiggerThan(NumberUtils.zeroIfNull(racunData.getCenabd()).abs(), NumberUtils.zeroIfNull(racunData.getNeto()).abs())) {
						// For income rows tax is the invoice line's rate applied to cenabd; for
						// discount rows it is the booking's own tax minus that value; other rows
						// take no tax in this branch.
						if (isIncomeKnjizba(knjizba)) {
							taxAmount = NumberUtils.getValueByPercentage(racunData.getCenabd(), racunData.getDavStopnja());
						} else if (isDiscountKnjizba(knjizba)) {
							taxAmount = NumberUtils.subtract(
									knjizba.getZnDavka(), 
									NumberUtils.getValueByPercentage(racunData.getCenabd(), racunData.getDavStopnja()));
						}
					} else {
						// When cenabd is not above neto, the booking's own tax amount is used
						// unchanged.
						taxAmount = NumberUtils.zeroIfNull(knjizba.getZnDavka());
					}					
					// Tax is rounded to two places before it joins recordAmount and before it is
					// written.
					taxAmount = NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, taxAmount);
					recordAmount = NumberUtils.sum(recordAmount, taxAmount); 
					taxDescription = knjizba.getRacunDataDavekOpis();
				}		
			}
		}

		if (Objects.nonNull(forceIsCredit)) {
			isCredit = forceIsCredit;
		}

		//last record - check if it matches final amount (total)
		if (checkFinalAmount && knjizba.getTipknjType().isInvoice()) {
			// Example: totalAmount 100.00, amountBefore 60.00 and recordAmount 39.99 give a
			// difference of 0.01, which is below one, so it is added to the written amount, or
			// subtracted when dznesek is negative. A difference of one or more is left alone, and
			// the returned running total is not adjusted either way.
			BigDecimal recordTotalAmount = NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, NumberUtils.sum(amountBefore, recordAmount));
			BigDecimal differenceAmount = NumberUtils.roundByRoundType(RoundType.TWO_DECIMAL_PLACES, 
					NumberUtils.subtract(totalAmount, recordTotalAmount));
			if (!NumberUtils.isEqualToZero(differenceAmount)) {
				if (NumberUtils.isSmallerThan(differenceAmount.abs(), BigDecimal.ONE)) {
					if (NumberUtils.isSmallerThan(knjizba.getDznesek(), BigDecimal.ZERO)) {
						amount = amount.subtract(differenceAmount);
					} else {
						amount = amount.add(differenceAmount);
					}
				}
			}			
		}

		// Fourteen columns matching appendExportHeaderForMyobGlGst; the closings list fills the
		// Allocation Memo column.
		exportBuilder.append(StringUtils.emptyIfNull(knjizba.getSifkontOznaka())).append(",");					
		exportBuilder.append(Objects.isNull(amount) ? "" : formatNumberForJournalKnjizbe(amount)).append(",");
		exportBuilder.append(gstBas).append(",");
		exportBuilder.append(StringUtils.emptyIfNull(knjizba.getTekst())).append(",");
		exportBuilder.append(FormatUtils.formatDateByPattern(knjizba.getDatumv(), "dd/MM/yyyy")).append(",");
		exportBuilder.append(getMemoForJournalRecord(knjizba)).append(",");
		exportBuilder.append(getInclusive(knjizba)).append(",");
		exportBuilder.append(StringUtils.getStringFromBoolean(isCredit)).append(",");		
		exportBuilder.append("").append(",");
		exportBuilder.append(taxDescription).append(",");
		exportBuilder.append(formatNumberForJournalKnjizbe(taxAmount)).append(",");
		exportBuilder.append(closings).append(",");
		exportBuilder.append("").append(",");
		exportBuilder.append("N");

		exportBuilder.append(Const.LINE_SEPARATOR);

		return NumberUtils.sum(amountBefore, recordAmount);
	}

	/**
	 * 'X' for income, discount and payment rows, otherwise empty; the payment test loads the
	 * Saldkont, so this costs an entity lookup per row.
	 */
	private String getInclusive(VKnjizbe knjizba) {
		if (isIncomeKnjizba(knjizba) || isDiscountKnjizba(knjizba) || isPaymentKnjizba(knjizba)) {
			return "X";
		}
		return "";
	}

	private boolean isIncomeKnjizba(VKnjizbe knjizba) {
		return StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.NETO.getCode());
	}

	private boolean isOtherKnjizba(VKnjizbe knjizba) {
		return StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.RECORD.getCode()) ||
				StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.RECORD_OTHER.getCode());
	}

	private boolean isTaxOnRecord(VKnjizbe knjizba) {
		return !NumberUtils.isEmptyOrZero(knjizba.getZnDavka());
	}

	private boolean isDiscountKnjizba(VKnjizbe knjizba) {
		return StringUtils.emptyIfNull(knjizba.getVrstaKnj()).equals(Knjizbe.VrstaKnjType.DISCOUNT.getCode());
	}    

	/**
	 * Payment means a payment Saldkont, or a register-invoice Saldkont on a CASH_REGISTER booking;
	 * rows without a Saldkont are never payments.
	 */
	private boolean isPaymentKnjizba(VKnjizbe knjizba) {
		if (Objects.nonNull(knjizba.getIdSaldkont())) {
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, knjizba.getIdSaldkont());
			if (Objects.nonNull(saldkont) && (saldkont.isPayment() ||
					(saldkont.isRegisterInvoiceTransaction() && knjizba.getTipknjType() == Knjizbe.TipKnjType.CASH_REGISTER))) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}   

	/**
	 * Greentree export with one section per location. The chosen locations also become the query's
	 * location filter through setNnlocationIds. Payment descriptions are cached per Saldkont in a
	 * list shared by all locations, so a Saldkont's payments are loaded once per export.
	 */
	private String generateExportStringForGreentree(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<Nnlocation> locations = getLocationListForGreentreeExport(knjizbeParamData);
		// The parameter object is changed here, and getKnjizbeForGreentree reads the ids back from
		// it.
		knjizbeParamData.setNnlocationIds(locations.stream().map(l -> l.getId_2()).collect(Collectors.toList()));
		List<IdDescriptionData> saldkontPaymentDescription = new ArrayList<>();
		List<VKnjizbe> knjizbeList = getKnjizbeForGreentree(knjizbeParamData);
		if (Utils.isNullOrEmpty(knjizbeList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		ExportBuilder exportBuilder = new ExportBuilder(!Utils.getPrimitiveFromBoolean(knjizbeParamData.getExportToText()));
		for (Nnlocation location : locations) {
			// Rows are split by location id in memory, so rows whose location is not among the
			// chosen ones are never written.
			List<VKnjizbe> knjizbeListForLocation = knjizbeList.stream().filter(k -> NumberUtils.isEqualTo(k.getNnlocationId(), location.getId_2())).collect(Collectors.toList());
			createAndAppendGreentreeExportForLocation(marinaProxy, exportBuilder, location, knjizbeListForLocation, saldkontPaymentDescription);
		}
		return exportBuilder.toString();
	}

	/**
	 * One explicit location wins, then the active locations of a group, and finally all active
	 * locations with an assigned number.
	 */
	private List<Nnlocation> getLocationListForGreentreeExport(Knjizbe knjizbeParamData) {
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			return Arrays.asList(utilsEJB.findEntity(Nnlocation.class, knjizbeParamData.getNnlocationId()));
		} else if (Objects.nonNull(knjizbeParamData.getIdLocationGroup())) {
			return locationEJB.getActiveLocationsForIdGroup(knjizbeParamData.getIdLocationGroup());
		} else {
			return locationEJB.getActiveLocationsWithAssignedNumber();
		}
	}

	/**
	 * Dates are bound without a TemporalType, unlike the other date-range queries in this file.
	 */
	private List<VKnjizbe> getKnjizbeForGreentree(Knjizbe knjizbeParamData) {
		TypedQuery<VKnjizbe> query = em.createNamedQuery("VKnjizbe.getKnjizbeGreentreeDataByDateRange", VKnjizbe.class);
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom());
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo());
		query.setParameter("nnlocationIds", knjizbeParamData.getNnlocationIds());
		return query.getResultList();
	}

	/**
	 * appendSheetString opens a section named after the location description; the header and this
	 * location's rows follow it.
	 */
	private void createAndAppendGreentreeExportForLocation(MarinaProxy marinaProxy, ExportBuilder exportBuilder, 
			Nnlocation location, List<VKnjizbe> knjizbeListForLocation, List<IdDescriptionData> saldkontPaymentDescription) {
		Nnpc profitCenter = utilsEJB.findEntity(Nnpc.class, location.getProfitCenter());
		exportBuilder.appendSheetString(location.getOpis()).append(Const.LINE_SEPARATOR);
		appendExportHeaderForGreentree(exportBuilder);
		for (VKnjizbe knjizba : knjizbeListForLocation) {
			appendExportRowForGreentreeRecord(marinaProxy, exportBuilder, location, profitCenter, knjizba, saldkontPaymentDescription);
		}
	}

	private void appendExportHeaderForGreentree(ExportBuilder exportBuilder) {
		exportBuilder.appendString("Company").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Account").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Debit/Credit").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Cash Analysis").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Narration").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("Berth").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("HRI Code").append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString("BPAY CRN");
		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	private void appendExportRowForGreentreeRecord(MarinaProxy marinaProxy, ExportBuilder exportBuilder, Nnlocation location, Nnpc profitCenter, 
			VKnjizbe knjizba, List<IdDescriptionData> saldkontPaymentDescription) {
		// The company column holds '20' on every row.
		exportBuilder.appendString("20").append(exportBuilder.getDataSeparatorString());
		// The account is the location number, the profit-centre code and the account code joined
		// by dots, e.g. location 3, centre 10 and code 4000 give 3.10.4000.
		String account = new StringBuilder().append(location.getStevilka()).append(".")
				.append(getAccountProfitCenterCodeForGreentreeRecord(profitCenter, knjizba)).append(".")
				.append(knjizba.getSifkontOznaka()).toString();
		exportBuilder.appendString(account).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendNumber(getDebitOrCreditAmountForGreentreeRecord(knjizba)).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString(getCashAnalysisForGreentreeRecord(marinaProxy, knjizba, saldkontPaymentDescription)).append(exportBuilder.getDataSeparatorString());
		String narration = getNarrationStringForLocationAndGreentreeRecord(marinaProxy, location, knjizba);
		exportBuilder.appendString(narration).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString(knjizba.getmStoritveNPriveza()).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString(knjizba.getKupciIntCode()).append(exportBuilder.getDataSeparatorString());
		exportBuilder.appendString(knjizba.getKupciNkk());
		exportBuilder.append(Const.LINE_SEPARATOR);
	}

	/**
	 * The row's own profit centre comes first, then the location's, and '10' when neither is set.
	 */
	private String getAccountProfitCenterCodeForGreentreeRecord(Nnpc profitCenter, VKnjizbe knjizba) {
		if (StringUtils.isNotBlank(knjizba.getNnpcProfitniCenter())) {
			return knjizba.getNnpcProfitniCenter();
		} else {
			if (Objects.nonNull(profitCenter)) {
				return profitCenter.getProfitniCenter();
			}
		}
		return "10";
	}

	/**
	 * A non-zero debit is returned as it is; otherwise the credit is negated, e.g. credit 25 gives
	 * -25, and null is returned when both sides are empty or zero.
	 */
	private BigDecimal getDebitOrCreditAmountForGreentreeRecord(VKnjizbe knjizba) {
		if (NumberUtils.isNotEmptyOrZero(knjizba.getBzneseksit())) {
			return knjizba.getBzneseksit();
		} else {
			return NumberUtils.isEmptyOrZero(knjizba.getDzneseksit()) ? null 
					: NumberUtils.negate(knjizba.getDzneseksit());
		}
	}

	/**
	 * Transfer record types take the bank description, other records with an exchange list their
	 * payment types, and everything else gets null.
	 */
	private String getCashAnalysisForGreentreeRecord(MarinaProxy marinaProxy, VKnjizbe knjizba, 
			List<IdDescriptionData> saldkontPaymentDescription) {
		if (Nknjizba.NknjizbaType.fromCode(knjizba.getSaldkontVrstaRacuna()).isTransfer()) {
			return getCashAnalyisForGreentreeRecordForBankTransfer(knjizba);
		} else if (Objects.nonNull(knjizba.getSaldkontIdExchange())) {
			return getCashAnalyisForGreentreeRecordForOtherPaymentTypes(marinaProxy, knjizba, saldkontPaymentDescription);
		}
		return null;
	}

	private String getCashAnalyisForGreentreeRecordForBankTransfer(VKnjizbe knjizba) {
		String bankTransferDescription = knjizba.getSaldkontKnjizbaSlo();
		// '-DD' is added when the generating record type is a direct debit.
		if (Objects.nonNull(knjizba.getVrstaRacunaGen())
				&& Nknjizba.NknjizbaType.fromCode(knjizba.getVrstaRacunaGen()).isDirectDebit()) {
			bankTransferDescription = new StringBuilder(String.valueOf(bankTransferDescription)).append("-DD").toString();
		}
		return bankTransferDescription;
	}

	/**
	 * Linear lookup in the per-export cache; entries are added at the front, so the latest one for
	 * an id is found first.
	 */
	private String getSaldkontPaymentDescription(List<IdDescriptionData> saldkontPaymentDescription, Long idSaldkont) {
		for (IdDescriptionData item : saldkontPaymentDescription) {
			if (item.getId().equals(idSaldkont)) {
				return item.getDescription();
			}
		}
		return null;
	}

	private void addSaldkontPaymentDescription(List<IdDescriptionData> saldkontPaymentDescription, Long idSaldkont, String description) {
		IdDescriptionData data = new IdDescriptionData();
		data.setId(idSaldkont);
		data.setDescription(description);
		saldkontPaymentDescription.add(0, data);
	}

	/**
	 * Joins the card descriptions of the Saldkont's payments with commas, adding '-CCA' to a
	 * credit-card payment that has a token and is not marked temporary. The result is cached even
	 * when empty, so each Saldkont's payments are loaded once.
	 */
	private String getCashAnalyisForGreentreeRecordForOtherPaymentTypes(MarinaProxy marinaProxy, VKnjizbe knjizba, 
			List<IdDescriptionData> saldkontPaymentDescription) {
		StringBuilder paymentTypeDescriptionBuilder = new StringBuilder();
		String paymentDescription = getSaldkontPaymentDescription(saldkontPaymentDescription, knjizba.getIdSaldkont());
		if (Objects.nonNull(paymentDescription)) {
			return paymentDescription;
		} else {
			List<VMoney> payments = moneyEJB.getViewMoneyByIdSaldkont(knjizba.getIdSaldkont());		
			for(int i = 0; i < payments.size(); i++) {
				VMoney payment = payments.get(i);
				paymentTypeDescriptionBuilder.append(payment.getNncardsOpis());
				if (payment.getTransactionType().isCreditCard() && Objects.nonNull(payment.getCreditCardTokenId()) 
						&& !StringUtils.getBoolFromEngStr(payment.getCreditCardTemporary())) {
					paymentTypeDescriptionBuilder.append("-CCA");
				}
				if (i < payments.size() - 1) {
					paymentTypeDescriptionBuilder.append(",");
				}
			}
			addSaldkontPaymentDescription(saldkontPaymentDescription, knjizba.getIdSaldkont(), paymentTypeDescriptionBuilder.toString());
			return paymentTypeDescriptionBuilder.toString();
		}
	}

	/**
	 * Narration is the date in pattern dMMM’yy in the user's locale, the location code, the
	 * nnstomar description and the owner name, joined by ', ' and cut to 100 characters; a null
	 * part is written as the text null by StringBuilder.
	 */
	private String getNarrationStringForLocationAndGreentreeRecord(MarinaProxy marinaProxy, Nnlocation location, VKnjizbe knjizba) {
		DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("dMMM\u2019yy", marinaProxy.getLocale());			
		String dateStr = dateFormatter.format(DateUtils.convertDateToLocalDate(knjizba.getDatumv()));
		String narrationLongString = new StringBuilder(dateStr).append(", ")
				.append(location.getSifra()).append(", ")
				.append(knjizba.getNnstomarOpis()).append(", ")
				.append(knjizba.getOwnerName()).toString();
		return narrationLongString.length() > 100 ? narrationLongString.substring(0, 100) : narrationLongString; 
	}

	/**
	 * Zucchetti ADPRINOT records export; a blank result ends in NO_RESULTS.
	 */
	private String generateExportStringForZuccetti(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		StringBuilder strBuilder = generateAdprinotForZuccetti(marinaProxy, knjizbeParamData);
		String result = strBuilder.toString();        
		if (StringUtils.isBlank(result)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		return result;
	}   

	/**
	 * The seven record types included in both the Zucchetti records and clients exports.
	 */
	private List<String> getZuccettiRecordsList() {
		return Arrays.asList(new String[] {Nknjizba.NknjizbaType.BY_POST.getCode(), 
				Nknjizba.NknjizbaType.REGISTER.getCode(), Nknjizba.NknjizbaType.PAYMENT.getCode() ,
				Nknjizba.NknjizbaType.TRANSFER.getCode() , Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode() ,
				Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode(), Nknjizba.NknjizbaType.RECORD_CREDIT.getCode() });
	}

	/**
	 * Record types treated as prepayments for Zucchetti: ADVANCE_PAYMENT, ADVANCE_TRANSFER,
	 * RECORD_RETURN and PREPAYMENT_RETURN.
	 */
	private boolean isPrepayment(Saldkont record) {
		Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna());
		if (type == Nknjizba.NknjizbaType.ADVANCE_PAYMENT
				|| type == Nknjizba.NknjizbaType.ADVANCE_TRANSFER
				|| type == Nknjizba.NknjizbaType.RECORD_RETURN
				|| type == Nknjizba.NknjizbaType.PREPAYMENT_RETURN) {
			return true;
		}
		return false;
	}

	/**
	 * Walks the records of the Zucchetti types in the range. An invoice gets its invoice lines and
	 * prepayment closing lines under one registration number, and a REGISTER invoice also gets
	 * payment lines under the next number. Any other record gets payment lines, and a prepayment
	 * also gets prepayment lines under the next number. Example: a REGISTER invoice as the first
	 * record uses numbers 1 and 2, so the next record starts at 3.
	 */
	private StringBuilder generateAdprinotForZuccetti(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) {
		StringBuilder strBuilder = new StringBuilder();
		int sequence = 1;
		Long exportNumber = null;
		List<String> recordsList = getZuccettiRecordsList();
		List<Saldkont> records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesWithStorno", Saldkont.class)
			.setParameter("datumOd", knjizbeParamData.getExportDateFrom())
			.setParameter("datumDo", knjizbeParamData.getExportDateTo())
			.setParameter("vrstaRacunaList", recordsList)
			.getResultList();
		for (Saldkont record : records) {
			if (isInvoice(record)) {
				strBuilder = genInvoicePosLineForZuccetti(marinaProxy, strBuilder, record, sequence);
				strBuilder = genPrePaymentClosingLineForZuccetti(marinaProxy, strBuilder, record, sequence);
				if (record.getVrstaRacuna().equals(Nknjizba.NknjizbaType.REGISTER.getCode())) {
					sequence++;
					strBuilder = genPaymentLineForZuccetti(marinaProxy, strBuilder, record, sequence);	
				}
			} else {
				strBuilder = genPaymentLineForZuccetti(marinaProxy, strBuilder, record, sequence);
				if (isPrepayment(record)) {
					sequence++;
					strBuilder = genPrePaymentLineForZuccetti(marinaProxy, strBuilder, record, sequence);
				}
			}
			if (Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported())) {
				if (Objects.isNull(exportNumber)) {
					// The export number is drawn on the first marked record only, so a range with
					// no records draws none.
					exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
					// Storing the number on the parameter object lets generateAdcliforForZuccetti
					// select exactly these records by export number.
					knjizbeParamData.setrExportNr(exportNumber);
				}
				record.setrExportNr(exportNumber);
				// Each record is updated as soon as its lines are built, not after the whole
				// export.
				utilsEJB.updateEntity(marinaProxy, record);
			}
			sequence++;
		}
		return strBuilder;
	}

	/**
	 * Checked only for records of subtype 'NPT'; the test compares the tax's external id with
	 * '517'.
	 */
	private boolean isAEFSP(Saldkont record) {
		boolean isTax517 = false;
		if (Objects.nonNull(record.getSubtype()) && record.getSubtype().equals("NPT")) {
			List<RacunData> rdList =  em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
				.setParameter("idSaldkont", record.getIdSaldkont())
				.getResultList();
			for (RacunData rd : rdList) {
				if (Objects.nonNull(rd.getIdDavek())) {
					SDavek davek = utilsEJB.findEntity(SDavek.class,rd.getIdDavek());
					isTax517 = davek.getExtId().equals("517");
				}
			}
			return isTax517;
		}
		return isTax517;
	}

	/**
	 * Same shape as isAEFSP, comparing the external id with '508'.
	 */
	private boolean isAEFPA(Saldkont record) {
		boolean isTax508 = false;
		if (Objects.nonNull(record.getSubtype()) && record.getSubtype().equals("NPT")) {
			List<RacunData> rdList =  em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class)
				.setParameter("idSaldkont", record.getIdSaldkont())
				.getResultList();
			for (RacunData rd : rdList) {
				if (Objects.nonNull(rd.getIdDavek())) {
					SDavek davek = utilsEJB.findEntity(SDavek.class,rd.getIdDavek());
					isTax508 = davek.getExtId().equals("508");
				}
			}
			return isTax508;
		}
		return isTax508;
	}

	/**
	 * True when any record that closes this one (the paying records of an invoice, or the invoices
	 * of a payment) has the FatturaCorrispettivi subtype.
	 */
	private boolean isClosingCorrispettivi(Saldkont record) {
		List<SaldkontZap> closeList =  null;
		Saldkont closingRecord = null;
		boolean isCorrispettivi = false;
		if (record.isInvoiceBasedOnTypeAndAmount()) {
			closeList =  em.createNamedQuery("SaldkontZap.getByIdSaldkont", SaldkontZap.class)
				.setParameter("idSaldkont", record.getIdSaldkont())
				.getResultList();
			for (SaldkontZap zap : closeList) {
				closingRecord = utilsEJB.findEntity(Saldkont.class, zap.getIdPlSaldkont());
				isCorrispettivi = isCorrispettivi || (Objects.nonNull(closingRecord) && isFatturaCorrispettivi(closingRecord));
			}
			return isCorrispettivi;
		} else {
			closeList = em.createNamedQuery("SaldkontZap.getByIdPlSaldkont", SaldkontZap.class)
				.setParameter("idPlSaldkont", record.getIdSaldkont())
				.getResultList();	
			for (SaldkontZap zap : closeList) {
				closingRecord = utilsEJB.findEntity(Saldkont.class, zap.getIdSaldkont());
				isCorrispettivi = isCorrispettivi || (Objects.nonNull(closingRecord) && isFatturaCorrispettivi(closingRecord));
			}
			return isCorrispettivi;
		}
	}

	private String getCasualeMoviment(Saldkont record) {
		return getCasualeMoviment(record, null);
	}

	/**
	 * An explicit code wins; then AEFSP, AEFPA, '116' for payments that close a
	 * FatturaCorrispettivi record, 'AINCF' for other payments, '115' for FatturaCorrispettivi
	 * invoices, and 'AEF' for everything else. The order matters, e.g. a payment that also passes
	 * the AEFSP test gets AEFSP, not AINCF.
	 */
	private String getCasualeMoviment(Saldkont record, String code) {
		if (Objects.nonNull(code)) {
			return code;
		}
		if (isAEFSP(record)) {
			return "AEFSP";
		}
		if (isAEFPA(record)) {
			return "AEFPA";
		}
		if (record.isPayment() && isClosingCorrispettivi(record)) {
			return "116";
		}
		if (record.isPayment()) {
			return "AINCF";
		}
		if (record.isInvoice() && isFatturaCorrispettivi(record)) {
			return "115";
		}
		return "AEF";
	}

	/**
	 * An explicit code wins; FatturaCorrispettivi records get null; otherwise the last two
	 * characters of the document number, e.g. R-0015 gives 15.
	 */
	private String getTipoDoc(Saldkont record, String code) {
		if (Objects.nonNull(code)) {
			return code;
		}
		if (isFatturaCorrispettivi(record)) {
			return null;
		}
		return StringUtils.emptyIfNull(record.getNRacuna()).substring(record.getNRacuna().length()-2);
	}

	private boolean isFatturaCorrispettivi(Saldkont record) {
		return SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())).isFatturaCorrispettivi();
	}

	/**
	 * True for the two subtypes INVOICE_23_FROM_50 and INVOICE_23_FROM_20; getRittenuta maps them
	 * to '50' and '20'.
	 */
	private boolean isRitenuttaDacconto(Saldkont record) {
		if (SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())) == SaldkontSubtypeType.INVOICE_23_FROM_50 ||
			SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())) == SaldkontSubtypeType.INVOICE_23_FROM_20) {
			return true;
		}
		return false;
	}

	/**
	 * Writes the customer header line of an invoice, then lines for its bookings from the Osnova
	 * query, NETO_REDUCTION lines on side 'B', and its tax bookings, all under the same
	 * registration number. The header depends on the subtype: FatturaCorrispettivi uses the
	 * subtype's account and no customer, the two withholding subtypes add a second header with
	 * code '19' and the reduction amount, and all others use the invoice amount.
	 */
	private StringBuilder genInvoicePosLineForZuccetti(MarinaProxy marinaProxy, StringBuilder strBuilder, Saldkont record, int sequence) {
		BigDecimal invoiceAmount = record.getZaPlacilo();
		if (SaldkontSubtypeType.fromCode(record.getSubtype()) == SaldkontSubtypeType.NOT_PAYABLE_TAX) {
			// NOT_PAYABLE_TAX invoices take their amount from the invoice line sums instead of
			// zaPlacilo.
			invoiceAmount = invoiceDataEJB.getSumZnesekIdSaldkont(record.getIdSaldkont());
		}
		// Prepayment closings are added on top, e.g. zaPlacilo 80 with a closing of 20 gives 100
		// in the debit and value fields of the default header.
		invoiceAmount = NumberUtils.sum(invoiceAmount, getPrePaymentClosingsAmount(record));
		if (isFatturaCorrispettivi(record)) {
			NsaldkontSubtype subtype =  utilsEJB.findEntity(NsaldkontSubtype.class, record.getSubtype());
			// Without a subtype row no header is written for this invoice, though its booking
			// lines below still are.
			if (Objects.nonNull(subtype)) {
				strBuilder.append(genAdprinotLine(
						new Long(sequence).toString(),			//1
						zuccDate(record.getDatum()), 			//2
						getCasualeMoviment(record), 			//3
						null,									//4
						getTipoDoc(record, null),		  		//5
						null, 									//6
						null,  									//7
						zuccDate(record.getDatum()), 			//8
						null, 									//9
						getNote(record, null),					//10
						subtype.getAccount(), 					//11
						null, 					//12
						null,  					//13
						null, 									//14
						null, 									//15
						null, 									//16
						zuccDecimal(record.getZaPlacilo()), 	//17
						null, 									//18
						null,									//19
						null, 									//20
						getImpVal(record), 												//21
						null, 									//22
						null, 									//23
						null, 					  				//24
						null, 									//25
						subtype.getAccount(), 					//26
						null,									//27
						null, 									//28
						getRittenuta(record), 					//29
						null, 									//30
						null, 									//31
						null,				 					//32
						null,									//33
						null,				 					//34
						null,									//35
						null, 									//36
						null, 				 					//37
						null, 				 					//38
						null, 				 					//39
						null,									//40
						null,									//41
						null,									//42
						null									//43
						));
			}
		} else if (isRitenuttaDacconto(record)) {
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(),			//1
					zuccDate(record.getDatum()), 			//2
					getCasualeMoviment(record), 			//3
					null, 									//4
					getTipoDoc(record, null),		  		//5
					record.getNKnjizbe().toString(), 		//6
					"00", 									//7
					zuccDate(record.getDatum()), 			//8
					record.getNKnjizbe().toString(), 		//9
					getNote(record, null),					//10
					null, 									//11
					"C", 									//12
					record.getIdKupca(),  					//13
					null, 									//14
					null, 									//15
					null, 									//16
					zuccDecimal(invoiceDataEJB.getSumZnesekIdSaldkont(record.getIdSaldkont())), //17
					null, 									//18
					null, 									//19
					null, 									//20
					getImpVal(record), 									//21
					null, 									//22
					null, 									//23
					null, 									//24
					null, 									//25
					null, 									//26
					null, 									//27
					null, 									//28
					getRittenuta(record), 									//29
					null, 									//30
					null, 									//31
					null,				 					//32
					null,									//33
					null,				 					//34
					null,									//35
					null, 									//36
					null, 				 					//37
					null, 				 					//38
					null, 				 					//39
					null,									//40
					null,									//41
					null,									//42
					null									//43
					));
			strBuilder.append(Const.LINE_SEPARATOR);
			// The reduction sum from invoiceDataEJB fills ImpAver of the second header, which
			// carries code '19'.
			BigDecimal rittenuteAmount = invoiceDataEJB.getSumNetoReductionByIdSaldkont(record.getIdSaldkont());
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(),			//1
					zuccDate(record.getDatum()), 			//2
					getCasualeMoviment(record, "19"),	 	//3
					null, 									//4
					getTipoDoc(record, null),		  		//5
					record.getNKnjizbe().toString(), 		//6
					"00", 									//7
					zuccDate(record.getDatum()), 			//8
					record.getNKnjizbe().toString(), 		//9
					getNote(record, null),					//10
					null, 									//11
					"C", 									//12
					record.getIdKupca(),  					//13
					null, 									//14
					null, 									//15
					null, 									//16
					null, 									//17
					zuccDecimal(rittenuteAmount), 			//18
					null, 									//19
					null, 									//20
					getImpVal(record), 									//21
					null, 									//22
					null, 									//23
					null, 									//24
					null, 									//25
					null, 									//26
					null, 									//27
					null, 									//28
					getRittenuta(record), 									//29
					null, 									//30
					null, 									//31
					null,				 					//32
					null,									//33
					null,				 					//34
					null,									//35
					null, 									//36
					null, 				 					//37
					null, 				 					//38
					null, 				 					//39
					null,									//40
					null,									//41
					null,									//42
					null									//43
					));
		} else {
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(),			//1
					zuccDate(record.getDatum()), 			//2
					getCasualeMoviment(record), 			//3
					null, 									//4
					getTipoDoc(record, null),		  		//5
					record.getNKnjizbe().toString(), 		//6
					"00", 									//7
					zuccDate(record.getDatum()), 			//8
					record.getNKnjizbe().toString(), 		//9
					getNote(record, null),					//10
					null, 									//11
					"C", 									//12
					record.getIdKupca(),  					//13
					null, 									//14
					null, 									//15
					null, 									//16
					zuccDecimal(invoiceAmount), 			//17
					null, 									//18
					null, 									//19
					null, 									//20
					zuccDecimal(invoiceAmount), 			//21
					null, 									//22
					null, 									//23
					null, 									//24
					null, 									//25
					null, 									//26
					null, 									//27
					null, 									//28
					getRittenuta(record), 									//29
					null, 									//30
					null, 									//31
					null,				 					//32
					null,									//33
					null,				 					//34
					null,									//35
					null, 									//36
					null, 				 					//37
					null, 				 					//38
					null, 				 					//39
					null,									//40
					null,									//41
					null,									//42
					null									//43
					));
		}
		// Ends the header line; each booking line below ends itself the same way.
		strBuilder.append(Const.LINE_SEPARATOR);
		List<Knjizbe> knjizbe = em.createNamedQuery("Knjizbe.getOsnovaKnjizbeForInvoice", Knjizbe.class)
			.setParameter("idsaldkont", record.getIdSaldkont())
			.getResultList();
		for (Knjizbe knjizba : knjizbe) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			RacunData rd = utilsEJB.findEntity(RacunData.class, knjizba.getIdgroup());
			String codIva = "";
			if (!Objects.isNull(rd)) {
				SDavek davek = utilsEJB.findEntity(SDavek.class, rd.getIdDavek());
				// A tax code is set only for zero-rate taxes, so lines with a non-zero rate leave
				// CodIva empty.
				if (Objects.nonNull(davek) && davek.getStopnja().signum() == 0) {
					codIva = davek.getExtId();
				}
			}
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 			//1
					zuccDate(record.getDatum()), 			//2
					getCasualeMoviment(record), 			//3
					null, 									//4
					getTipoDoc(record, null), 						//5
					null, 									//6
					null, 									//7
					null, 									//8
					null, 									//9
					getNote(record, knjizba),				//10
					konto.getOznaka(), 						//11
					null, 									//12
					null, 									//13
					null, 									//14
					codIva, 								//15
					null, 									//16
					null, 									//17
					zuccDecimal(getZnesekKnjizbe(knjizba)), //18
					null, 									//19
					null, 									//20
					getImpVal(record), 					//21
					null, 									//22
					null, 									//23
					null,					  				//24
					null, 									//25
					null, 									//26
					null, 									//27
					null, 									//28
					getRittenuta(record), 					//29
					null, 									//30
					null, 									//31
					null,				 					//32
					null,									//33
					null,				 					//34
					null,									//35
					null, 									//36
					null, 				 					//37
					null, 				 					//38
					null, 				 					//39
					null, 									//40
					konto.getOznaka(),						//41
					zuccDecimal(knjizba.getDznesek()),		//42
					null									//43
					));
			strBuilder.append(Const.LINE_SEPARATOR);
		}
		// NETO_REDUCTION bookings on side 'B' of the record's tipknj and date, written with code
		// '19' and the amount in the debit field.
		knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkontByVrstaAndStran", Knjizbe.class)
			.setParameter("idsaldkont", record.getIdSaldkont())
			.setParameter("date", record.getDatum())
			.setParameter("tipknj", getTipKnjFromRecordType(record))
			.setParameter("stran", "B")
			.setParameter("vrstaknj", Knjizbe.VrstaKnjType.NETO_REDUCTION.getCode())
			.getResultList();
		for (Knjizbe knjizba : knjizbe) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 			//1
					zuccDate(record.getDatum()), 			//2
					getCasualeMoviment(record, "19"), 			//3
					null, 									//4
					getTipoDoc(record, null), 						//5
					null, 									//6
					null, 									//7
					null, 									//8
					null, 									//9
					getNote(record, knjizba),				//10
					konto.getOznaka(), 						//11
					null, 									//12
					null, 									//13
					null, 									//14
					null, 									//15
					null, 								//16
					zuccDecimal(getZnesekKnjizbe(knjizba)), //17
					null, 									//18
					null, 									//19
					null, 									//20
					getImpVal(record), 					//21
					null, 									//22
					null, 									//23
					null,					  				//24
					null, 									//25
					null, 									//26
					null, 									//27
					null, 									//28
					getRittenuta(record), 					//29
					null, 									//30
					null, 									//31
					null,				 					//32
					null,									//33
					null,				 					//34
					null,									//35
					null, 									//36
					null, 				 					//37
					null, 				 					//38
					null, 				 					//39
					null, 									//40
					konto.getOznaka(),						//41
					zuccDecimal(knjizba.getDznesek()),		//42
					null									//43
					));
			strBuilder.append(Const.LINE_SEPARATOR);
		}
		List<Knjizbe> knjizbeTax = em.createNamedQuery("Knjizbe.getDdvKnjizbeForInvoice", Knjizbe.class)
				.setParameter("idsaldkont", record.getIdSaldkont())
				.getResultList();
		for (Knjizbe knjizba : knjizbeTax) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			RacunData rd = utilsEJB.findEntity(RacunData.class, knjizba.getIdgroup());
			// '22' is the tax code used when the invoice line or its tax is not found.
			String codIva = "22";
			if (!Objects.isNull(rd)) {
				SDavek davek = utilsEJB.findEntity(SDavek.class, rd.getIdDavek());
				if (!Objects.isNull(davek)) {
					codIva = davek.getExtId();
				}
			}
			// The base booking for the same invoice line gives the counter-account written in
			// field 39.
			Knjizbe osnova =  QueryUtils.getSingleResultOrNull(em.createNamedQuery("Knjizbe.getOsnovaKnjizbeForRacunData", Knjizbe.class)
				.setParameter("idsaldkont", record.getIdSaldkont())
				.setParameter("idRacunData", knjizba.getIdgroup()));
			String protikonto = null;
			if (!Objects.isNull(osnova)) {
				Sifkont pkonto = utilsEJB.findEntity(Sifkont.class, osnova.getKonto());
				if (!Objects.isNull(pkonto)) {
					protikonto = pkonto.getOznaka();
				}
			}
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 			//1
					zuccDate(record.getDatum()), 			//2
					getCasualeMoviment(record), 			//3
					null, 									//4
					getTipoDoc(record, null), 						//5
					null, 									//6
					null, 									//7
					null, 									//8
					null, 									//9
					getNote(record, knjizba),				//10
					konto.getOznaka(), 						//11
					null, 									//12
					null, 									//13
					null, 									//14
					codIva, 								//15
					zuccDecimal(rd.getNeto()), 									//16
					null, 									//17
					zuccDecimal(getZnesekKnjizbe(knjizba)), //18
					null, 									//19
					null, 									//20
					null, 					//21
					null, 									//22
					null, 									//23
					null,					  				//24
					null, 									//25
					null, 									//26
					null, 									//27
					null, 									//28
					getRittenuta(record), 					//29
					null, 									//30
					null, 									//31
					null,				 					//32
					null,									//33
					null,				 					//34
					null,									//35
					null, 				 					//36
					null, 				 					//37
					"G",									//38
					protikonto, 									//39
					null,									//40
					null,									//41
					null,									//42
					null									//43
					));
			strBuilder.append(Const.LINE_SEPARATOR);
		}
		return strBuilder;
	}

	/**
	 * FatturaCorrispettivi records leave the value empty, withholding invoices use the invoice
	 * line sum, and all others use zaPlacilo.
	 */
	private String getImpVal(Saldkont record) {
		if (isFatturaCorrispettivi(record)) {
			return null;
		}
		if (isRitenuttaDacconto(record)) {
			return zuccDecimal(invoiceDataEJB.getSumZnesekIdSaldkont(record.getIdSaldkont()));
		}
		return zuccDecimal(record.getZaPlacilo());
	}

	/**
	 * The two withholding subtypes give '50' and '20'; any other subtype gives null, leaving the
	 * field blank.
	 */
	private String getRittenuta(Saldkont record) {
		if (SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())) == SaldkontSubtypeType.INVOICE_23_FROM_50) {
			return "50";
		}
		if (SaldkontSubtypeType.fromCode(StringUtils.emptyIfNull(record.getSubtype())) == SaldkontSubtypeType.INVOICE_23_FROM_20) {
			return "20";
		}
		return null;
	}

	/**
	 * Side 'B' uses bznesek and any other side dznesek; a null booking gives zero.
	 */
	private BigDecimal getZnesekKnjizbe(Knjizbe knjizba) {
		if (Objects.isNull(knjizba)) {
			return BigDecimal.ZERO;
		}
		if (knjizba.getStran().equals("B")) {
			return knjizba.getBznesek();
		}
		return knjizba.getDznesek();
	}

	/**
	 * Maps a record type to the tipknj code its bookings use. Types not listed in the switch
	 * return null, which the named queries then receive as a null parameter.
	 */
	private String getTipKnjFromRecordType(Saldkont saldkont) {
		Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(saldkont.getVrstaRacuna());
		switch(type) {
			case REGISTER: return Knjizbe.TipKnjType.INVOICE.getCode();
			case RECORD_CREDIT:
			case CREDIT_NOTE_CARDS: return Knjizbe.TipKnjType.CASH_INVOICE.getCode();
			case PAYMENT:return Knjizbe.TipKnjType.PAYMENT.getCode();
			case ADVANCE_PAYMENT:
			case DEPOSIT: return Knjizbe.TipKnjType.PREPAYMENT.getCode();
			case TRANSFER: 
			case TRANSFER_INCOME: return Knjizbe.TipKnjType.ACCOUNT_TRANSFER.getCode();
			case INTERNAL_TRANSFER: return Knjizbe.TipKnjType.INTERNAL_TRANSFER.getCode();
			case ADVANCE_TRANSFER:
			case PREPAYMENT_RETURN: return Knjizbe.TipKnjType.ACCOUNT_PREPAYMENT.getCode();
		}
		return null;
	}


	private StringBuilder genPaymentLineForZuccetti(MarinaProxy marinaProxy, StringBuilder strBuilder, Saldkont record, int sequence) {
		//ADPRINOT line for payment
		Kupci kupec = utilsEJB.findEntity(Kupci.class, record.getIdKupca());
		// Ordinary payments credit the customer with zaPlacilo; payments linked to
		// FatturaCorrispettivi records credit the subtype's account instead and name no customer.
		if(!isFatturaCorrispettivi(record) && !isClosingCorrispettivi(record)) {
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 	//NRegistr
					zuccDate(record.getDatum()),	//DatReg
					getCasualeMoviment(record),		//CasMov
					null,							//CompIva
					"NO",							//TipoDoc
					null,							//NDoc
					null,							//AlfaDoc
					zuccDate(record.getDatum()),	//DatDoc 
					null,							//NumProt
					getNote(record, null),			//Note
					null,							//CodSott
					"C",							//TestCli
					record.getIdKupca(),			//CodiceCli
					kupec.getDavcnaStevilka(),		//ParIva
					null,							//CodIva
					null,							//Imponib
					null,							//ImpDare
					zuccDecimal(record.getZaPlacilo()),			//ImpAver
					null,							//CodVal
					null,							//Cambio
					null,							//ImpVal
					null,							//DiffIva
					null,							//CodPag
					null,							//FlagDatIntr
					null,							//DataDiv
					null,							//ContrPart
					record.getIdKupca().toString(),	//ContrPartCli
					null,							//CodTrib
					null,							//ProcRit
					null,							//ProcImpon
					null,							//Eserc
					null,							//CausaDiRiga
					null,							//NRigaaBnum
					null,							//ImpARZero
					null,							//FlagSaldIniz
					null,							//FlagSaldFin
					null,							//SaldaCreaPart
					null,							//ContrPartIva
					null,							//Codice
					null,							//CodiceCdc
					null,							//Voce
					null,							//ValoreCdc
					null							//AlfaProt
			));
			strBuilder.append(Const.LINE_SEPARATOR);
		} else {
			// The FatturaCorrispettivi subtype row supplies the account for both CodSott and
			// ContrPart.
			NsaldkontSubtype subtype = utilsEJB.findEntity(NsaldkontSubtype.class, Saldkont.SaldkontSubtypeType.FATTURA_CORRISPETTIVI.getCode());
			if(Objects.nonNull(subtype)) {
				//get amount from saldkont.za_placilo
				strBuilder.append(genAdprinotLine(
						new Long(sequence).toString(), 	//NRegistr
						zuccDate(record.getDatum()),	//DatReg
						getCasualeMoviment(record),		//CasMov
						null,							//CompIva
						"NO",							//TipoDoc
						null,							//NDoc
						null,							//AlfaDoc
						zuccDate(record.getDatum()),	//DatDoc 
						null,							//NumProt
						getNote(record, null),			//Note
						subtype.getAccount(),			//CodSott
						null,							//TestCli
						null,							//CodiceCli
						kupec.getDavcnaStevilka(),		//ParIva
						null,							//CodIva
						null,							//Imponib
						null,							//ImpDare
						zuccDecimal(record.getZaPlacilo()),	//ImpAver
						null,							//CodVal
						null,							//Cambio
						null,							//ImpVal
						null,							//DiffIva
						null,							//CodPag
						null,							//FlagDatIntr
						null,							//DataDiv
						subtype.getAccount(),			//ContrPart
						null,							//ContrPartCli
						null,							//CodTrib
						null,							//ProcRit
						null,							//ProcImpon
						null,							//Eserc
						null,							//CausaDiRiga
						null,							//NRigaaBnum
						null,							//ImpARZero
						null,							//FlagSaldIniz
						null,							//FlagSaldFin
						null,							//SaldaCreaPart
						null,							//ContrPartIva
						null,							//Codice
						null,							//CodiceCdc
						null,							//Voce
						null,							//ValoreCdc
						null							//AlfaProt
				));
				strBuilder.append(Const.LINE_SEPARATOR);
			}
		}
		
		//booking lines
		List<Knjizbe> knjizbe = null;
		// REGISTER records take the counter-bookings of the register payment; other records take
		// their side 'B' PAYMENT bookings of the matching tipknj on the record date, each written
		// as a debit.
		if(record.getVrstaRacuna().equals(Nknjizba.NknjizbaType.REGISTER.getCode())) {
			knjizbe = em.createNamedQuery("Knjizbe.getProtiknjizbeForRacPayment", Knjizbe.class)
				.setParameter("idsaldkont", record.getIdSaldkont())
				.getResultList();
		} else {
			knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkontByVrstaAndStran", Knjizbe.class)
					.setParameter("idsaldkont", record.getIdSaldkont())
					.setParameter("date", record.getDatum())
					.setParameter("tipknj", getTipKnjFromRecordType(record))
					.setParameter("stran", "B")
					.setParameter("vrstaknj", Knjizbe.VrstaKnjType.PAYMENT.getCode())
					.getResultList();
			
		}
		for(Knjizbe knjizba : knjizbe) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 	//NRegistr
					zuccDate(record.getDatum()),	//DatReg
					getCasualeMoviment(record),		//CasMov
					null,							//CompIva
					"NO",							//TipoDoc
					null,							//NDoc
					null,							//AlfaDoc
					zuccDate(record.getDatum()),	//DatDoc 
					null,							//NumProt
					getNote(record, knjizba),		//Note
					konto.getOznaka(),				//CodSott
					null,							//TestCli
					null,							//CodiceCli
					kupec.getDavcnaStevilka(),		//ParIva
					null,							//CodIva
					null,							//Imponib
					zuccDecimal(getZnesekKnjizbe(knjizba)),		//ImpDare
					null,							//ImpAver
					null,							//CodVal
					null,							//Cambio
					null,							//ImpVal
					null,							//DiffIva
					null,							//CodPag
					null,							//FlagDatIntr
					null,							//DataDiv
					konto.getOznaka(),				//ContrPart
					null,							//ContrPartCli
					null,							//CodTrib
					null,							//ProcRit
					null,							//ProcImpon
					null,							//Eserc
					null,							//CausaDiRiga
					null,							//NRigaaBnum
					null,							//ImpARZero
					null,							//FlagSaldIniz
					null,							//FlagSaldFin
					null,							//SaldaCreaPart
					null,							//ContrPartIva
					null,							//Codice
					null,							//CodiceCdc
					null,							//Voce
					null,							//ValoreCdc
					null							//AlfaProt
			));	
			strBuilder.append(Const.LINE_SEPARATOR);
		}
			
		return strBuilder;
	}

	/**
	 * Prepayment lines: a customer debit header with zaPlacilo, then NETO and DISCOUNT bookings on
	 * side 'D', then TAX bookings on side 'D', all with code 'AEF' and amounts in ImpAver.
	 */
	private StringBuilder genPrePaymentLineForZuccetti(MarinaProxy marinaProxy, StringBuilder strBuilder, Saldkont record, int sequence) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, record.getIdKupca());
	
		// ADPRINOT line for prepayment
		strBuilder.append(genAdprinotLine(
				new Long(sequence).toString(), // NRegistr
				zuccDate(record.getDatum()), // DatReg
				getCasualeMoviment(record, "AEF"), // CasMov
				null, // CompIva
				getTipoDoc(record, null), // TipoDoc
				null, // NDoc
				null, // AlfaDoc
				zuccDate(record.getDatum()), // DatDoc
				null, // NumProt
				getNote(record, null), // Note
				null, // CodSott
				"C", // TestCli
				record.getIdKupca(), // CodiceCli
				kupec.getDavcnaStevilka(), // ParIva
				null, // CodIva
				null, // Imponib
				zuccDecimal(record.getZaPlacilo()), // ImpDare
				null, // ImpAver
				null, // CodVal
				null, // Cambio
				null, // ImpVal
				null, // DiffIva
				null, // CodPag
				null, // FlagDatIntr
				null, // DataDiv
				null, // ContrPart
				record.getIdKupca().toString(), // ContrPartCli
				null, // CodTrib
				null, // ProcRit
				null, // ProcImpon
				null, // Eserc
				null, // CausaDiRiga
				null, // NRigaaBnum
				null, // ImpARZero
				null, // FlagSaldIniz
				null, // FlagSaldFin
				null, // SaldaCreaPart
				null, // ContrPartIva
				null, // Codice
				null, // CodiceCdc
				null, // Voce
				null, // ValoreCdc
				null // AlfaProt
		));
		strBuilder.append(Const.LINE_SEPARATOR);

		// prepayment net and discount lines - D

		List<Knjizbe> knjizbe = null;
		knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkontByVrstaAndStran",
				Knjizbe.class).setParameter("idsaldkont", record.getIdSaldkont())
				.setParameter("date", record.getDatum()).setParameter("tipknj", getTipKnjFromRecordType(record))
				.setParameter("stran", "D")
				.setParameter("vrstaknj", Arrays.asList(new String[] { Knjizbe.VrstaKnjType.NETO.getCode(), Knjizbe.VrstaKnjType.DISCOUNT.getCode() }))
		.getResultList();
		for(Knjizbe knjizba : knjizbe) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 	//NRegistr
					zuccDate(record.getDatum()),	//DatReg
					getCasualeMoviment(record, "AEF"),		//CasMov
					null,							//CompIva
					getTipoDoc(record, null),		//TipoDoc
					null,							//NDoc
					null,							//AlfaDoc
					zuccDate(record.getDatum()),	//DatDoc 
					null,							//NumProt
					getNote(record, knjizba),		//Note
					konto.getOznaka(),				//CodSott
					null,							//TestCli
					null,							//CodiceCli
					kupec.getDavcnaStevilka(),		//ParIva
					null,							//CodIva
					null,							//Imponib
					null,							//ImpDare
					zuccDecimal(getZnesekKnjizbe(knjizba)),		//ImpAver
					null,							//CodVal
					null,							//Cambio
					null,							//ImpVal
					null,							//DiffIva
					null,							//CodPag
					null,							//FlagDatIntr
					null,							//DataDiv
					konto.getOznaka(),				//ContrPart
					null,							//ContrPartCli
					null,							//CodTrib
					null,							//ProcRit
					null,							//ProcImpon
					null,							//Eserc
					null,							//CausaDiRiga
					null,							//NRigaaBnum
					null,							//ImpARZero
					null,							//FlagSaldIniz
					null,							//FlagSaldFin
					null,							//SaldaCreaPart
					null,							//ContrPartIva
					null,							//Codice
					null,							//CodiceCdc
					null,							//Voce
					null,							//ValoreCdc
					null							//AlfaProt
			));	
			strBuilder.append(Const.LINE_SEPARATOR);
		}
			
		
			
		// tax lines - D
		knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkontByVrstaAndStran",
				Knjizbe.class).setParameter("idsaldkont", record.getIdSaldkont())
				.setParameter("date", record.getDatum()).setParameter("tipknj", getTipKnjFromRecordType(record))
				.setParameter("stran", "D").setParameter("vrstaknj", Knjizbe.VrstaKnjType.TAX.getCode()).getResultList();
		for(Knjizbe knjizba : knjizbe) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			// Every tax line of a prepayment gets the tax code of its first invoice line.
			String codIva = getTaxCodeForPrepayment(record);
			strBuilder.append(genAdprinotLine(
					new Long(sequence).toString(), 	//NRegistr
					zuccDate(record.getDatum()),	//DatReg
					getCasualeMoviment(record, "AEF"),		//CasMov
					null,							//CompIva
					getTipoDoc(record, null),		//TipoDoc
					null,							//NDoc
					null,							//AlfaDoc
					zuccDate(record.getDatum()),	//DatDoc 
					null,							//NumProt
					getNote(record, knjizba),		//Note
					konto.getOznaka(),				//CodSott
					null,							//TestCli
					null,							//CodiceCli
					kupec.getDavcnaStevilka(),		//ParIva
					codIva,							//CodIva
					null,							//Imponib
					null,							//ImpDare
					zuccDecimal(getZnesekKnjizbe(knjizba)),		//ImpAver
					null,							//CodVal
					null,							//Cambio
					null,							//ImpVal
					null,							//DiffIva
					null,							//CodPag
					null,							//FlagDatIntr
					null,							//DataDiv
					konto.getOznaka(),				//ContrPart
					null,							//ContrPartCli
					null,							//CodTrib
					null,							//ProcRit
					null,							//ProcImpon
					null,							//Eserc
					null,							//CausaDiRiga
					null,							//NRigaaBnum
					null,							//ImpARZero
					null,							//FlagSaldIniz
					null,							//FlagSaldFin
					null,							//SaldaCreaPart
					null,							//ContrPartIva
					null,							//Codice
					null,							//CodiceCdc
					null,							//Voce
					null,							//ValoreCdc
					null							//AlfaProt
			));	
			
			strBuilder.append(Const.LINE_SEPARATOR);
		}

		return strBuilder;
	}

	/**
	 * Tax external id of the first invoice line of the record, or '22' when that line or its tax
	 * is missing.
	 */
	private String getTaxCodeForPrepayment(Saldkont record) {
		RacunData rd = QueryUtils.getFirstResultOrNull(em.createNamedQuery("RacunData.getAllByIdSaldkont", RacunData.class).setParameter("idSaldkont", record.getIdSaldkont()));
		String codIva = "22";
		if(!Objects.isNull(rd)) {
			SDavek davek = utilsEJB.findEntity(SDavek.class, rd.getIdDavek());
			if(!Objects.isNull(davek)) {
				codIva = davek.getExtId();
			}
		}
		return codIva;
	}

	/**
	 * For each prepayment that closes this invoice on its date, writes the closing's side 'B'
	 * PREPAYMENT_CLOSING bookings with the amount negated in ImpAver. Tax bookings carry the
	 * prepayment tax code. CUSTOMER bookings are skipped here because getPrePaymentClosingsAmount
	 * adds them to the invoice header amount instead.
	 */
	private StringBuilder genPrePaymentClosingLineForZuccetti(MarinaProxy marinaProxy, StringBuilder strBuilder, Saldkont record, int sequence) {
		Kupci kupec = utilsEJB.findEntity(Kupci.class, record.getIdKupca());

		// prepayment closing lines - B
		List<Knjizbe> knjizbe = null;
		List<Saldkont> closings = em.createNamedQuery("Saldkont.getSaldkontByClosing",
						Saldkont.class).setParameter("idSaldkont", record.getIdSaldkont())
				.setParameter("date", DateUtils.convertDateToLocalDate(record.getDatum())).getResultList();
		for(Saldkont closing : closings) {
			if(isPrepayment(closing)) {
				knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkontByTipknjAndStran",
								Knjizbe.class).setParameter("idsaldkont", closing.getIdSaldkont())
						.setParameter("date", record.getDatum())
						.setParameter("tipknj", Knjizbe.TipKnjType.PREPAYMENT_CLOSING.getCode())
						.setParameter("stran", "B").getResultList();
				for (Knjizbe knjizba : knjizbe) {
					Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
					if (Knjizbe.VrstaKnjType.fromCode(knjizba.getVrstaKnj()) == Knjizbe.VrstaKnjType.CUSTOMER) {
						// customer lines are not written here
					} else if (Knjizbe.VrstaKnjType.fromCode(knjizba.getVrstaKnj()) == Knjizbe.VrstaKnjType.TAX) {
						strBuilder.append(genAdprinotLine(
										new Long(sequence).toString(), 			//NRegistr
										zuccDate(record.getDatum()),	//DatReg
										getCasualeMoviment(record, "AEF"),		        //CasMov
										null,							//CompIva
										getTipoDoc(record, null),		//TipoDoc
										null,							//NDoc
										null,							//AlfaDoc
										zuccDate(record.getDatum()),	//DatDoc
										null,							//NumProt
										getNote(record, knjizba),		//Note
										konto.getOznaka(),				//CodSott
										null,							//TestCli
										null,							//CodiceCli
										kupec.getDavcnaStevilka(),		//ParIva
										getTaxCodeForPrepayment(record),//CodIva
										null,							//Imponib
										null,							//ImpDare
										zuccDecimal(getZnesekKnjizbe(knjizba).negate()),		//ImpAver
										null,							//CodVal
										null,							//Cambio
										null,							//ImpVal
										null,							//DiffIva
										null,							//CodPag
										null,							//FlagDatIntr
										null,							//DataDiv
										konto.getOznaka(),				//ContrPart
										null,							//ContrPartCli
										null,							//CodTrib
										null,							//ProcRit
										null,							//ProcImpon
										null,							//Eserc
										null,							//CausaDiRiga
										null,							//NRigaaBnum
										null,							//ImpARZero
										null,							//FlagSaldIniz
										null,							//FlagSaldFin
										null,							//SaldaCreaPart
										null,							//ContrPartIva
										null,							//Codice
										null,							//CodiceCdc
										null,							//Voce
										null,							//ValoreCdc
										null							//AlfaProt
						));
						strBuilder.append(Const.LINE_SEPARATOR);
					} else {
						strBuilder.append(genAdprinotLine(
								new Long(sequence).toString(), 	//NRegistr
								zuccDate(record.getDatum()),	//DatReg
								getCasualeMoviment(record, "AEF"),		//CasMov
								null,							//CompIva
								getTipoDoc(record, null),		//TipoDoc
								null,							//NDoc
								null,							//AlfaDoc
								zuccDate(record.getDatum()),	//DatDoc
								null,							//NumProt
								getNote(record, knjizba),		//Note
								konto.getOznaka(),				//CodSott
								null,							//TestCli
								null,							//CodiceCli
								kupec.getDavcnaStevilka(),		//ParIva
								null,							//CodIva
								null,							//Imponib
								null,							//ImpDare
								zuccDecimal(getZnesekKnjizbe(knjizba).negate()),		//ImpAver
								null,							//CodVal
								null,							//Cambio
								null,							//ImpVal
								null,							//DiffIva
								null,							//CodPag
								null,							//FlagDatIntr
								null,							//DataDiv
								konto.getOznaka(),				//ContrPart
								null,							//ContrPartCli
								null,							//CodTrib
								null,							//ProcRit
								null,							//ProcImpon
								null,							//Eserc
								null,							//CausaDiRiga
								null,							//NRigaaBnum
								null,							//ImpARZero
								null,							//FlagSaldIniz
								null,							//FlagSaldFin
								null,							//SaldaCreaPart
								null,							//ContrPartIva
								null,							//Codice
								null,							//CodiceCdc
								null,							//Voce
								null,							//ValoreCdc
								null							//AlfaProt
						));
						strBuilder.append(Const.LINE_SEPARATOR);
					}
				}
			}
		}
		return strBuilder;
	}

	/**
	 * Sums bznesek of the CUSTOMER bookings of prepayment closings of this invoice on its date;
	 * zero when there are none.
	 */
	private BigDecimal getPrePaymentClosingsAmount(Saldkont record) {
		BigDecimal prepaymentClosingAmount = BigDecimal.ZERO;

		List<Knjizbe> knjizbe = null;
		List<Saldkont> closings = em.createNamedQuery("Saldkont.getSaldkontByClosing",
						Saldkont.class).setParameter("idSaldkont", record.getIdSaldkont())
				.setParameter("date", DateUtils.convertDateToLocalDate(record.getDatum())).getResultList();
		for(Saldkont closing : closings) {
			if(isPrepayment(closing)) {
				knjizbe = em.createNamedQuery("Knjizbe.getKnjizbeForSaldkontByTipknjAndStran",
								Knjizbe.class).setParameter("idsaldkont", closing.getIdSaldkont())
						.setParameter("date", record.getDatum())
						.setParameter("tipknj", Knjizbe.TipKnjType.PREPAYMENT_CLOSING.getCode())
						.setParameter("stran", "B").getResultList();
				for (Knjizbe knjizba : knjizbe) {
					if (Knjizbe.VrstaKnjType.fromCode(knjizba.getVrstaKnj()) == Knjizbe.VrstaKnjType.CUSTOMER) {
						prepaymentClosingAmount = NumberUtils.sum(prepaymentClosingAmount, knjizba.getBznesek());
					}
				}
			}
		}
		return prepaymentClosingAmount;
	}

	/**
	 * Every line's note is the record's document number, whichever booking it belongs to.
	 */
	private String getNote(Saldkont record, Knjizbe knjizba) {
		return record.getNRacuna();
	}

	/**
	 * Builds one fixed-width ADPRINOT line. Numeric fields are left-padded and text fields
	 * right-padded; leftPad and rightPad never cut, so only the note (45) and ParIva (12) are
	 * shortened first through getSubstring, and a longer value anywhere else shifts every later
	 * field. codiceCli is a customer id that is looked up so its internal code can be written; the
	 * id itself is not written.
	 */
	private String genAdprinotLine(
			String nRegistracione,
			String dataReg,
			String casMov,
			String compIva,
			String tipoDoc,
			String nDoc,
			String alfaDoc,
			String dataDoc,
			String numProt,
			String note,
			String codSott,
			String testCli,
			Long codiceCli,
			String partIva,
			String codIva,
			String imponible,
			String impDare,
			String impAvere,
			String codVal,
			String cambio,
			String impVal,
			String diffIva,
			String codPag,
			String flagDatIntr,
			String dataDiv,
			String contropart,
			String contropartCli,
			String codTrib,
			String procRit,
			String procImpon,
			String eserc,
			String causaDiRiga,
			String nRigaa,
			String impAZero,
			String flagSaldIniz,
			String flagSaldFin,
			String saldaCreaPart,
			String contrPartIva,
			String codice, 
			String codiceCdc, 
			String voce, 
			String valoreCdc, 
			String alfaProt
	) {
		String extCode = null;
		if(!Objects.isNull(codiceCli)) {
			Kupci kupec = utilsEJB.findEntity(Kupci.class, codiceCli);
			if(!Objects.isNull(kupec)) {
				extCode = kupec.getIntCode();
			}
		}
		StringBuilder strBuilder = new StringBuilder();
		// Five leading blanks come before the registration number.
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("", 5, ' ')); 																												// length 5, types emtpy - AN N
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(nRegistracione, 10, ' ')); 																												// length 10  AN N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(dataReg), 8, ' '));																								// length 8  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(casMov, 20, ' '));  																										// length 20 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(compIva), 8, ' '));                                                                   // length 8  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(tipoDoc), 2, ' '));  																								// length 2  AN
		// An absent document number is written as blanks, a present one is padded with zeros to
		// ten.
		strBuilder.append(zuccOptionalLeftPadString(nDoc, 10,'0'));  																							// length 10  AN N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(alfaDoc), 2, ' '));  																							// length 2  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(dataDoc), 8, ' '));  																							// length 8  AN
		strBuilder.append(zuccOptionalLeftPadString(numProt, 6, '0'));                                                                          // length 6  AN N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(getSubstring(note, 45)), 45, ' '));  											// length 45 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codSott), 20, ' ')); 			// length 20  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(testCli), 1, ' '));  																							// length 1  AN
		// The customer's internal code is padded with spaces to seven, followed by thirteen
		// blanks.
		strBuilder.append(zuccOptionalLeftPadString(StringUtils.emptyIfNull(extCode), 7, ' ')); // length 7  AN N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("", 13, ' '));  																										// length 13 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(getSubstring(partIva, 12)), 12, ' '));  																							// length 12 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codIva), 20, ' '));  																							// length 20 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(imponible), 15, ' ')); 																							// length 15 N
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(impDare), 15, ' ')); 																								// length 15 N
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(impAvere), 15, ' ')); 																							// length 15 N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codVal), 20, ' '));  																							// length 20 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(cambio), 14, ' ')); 																								// length 14 N
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(impVal), 15, ' ')); 																								// length 15 N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(diffIva), 3, ' '));  																							// length 3  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codPag), 20, ' '));  																							// length 20 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(flagDatIntr), 1, ' ')); 																								// length 1 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(dataDiv), 8, ' '));  																							// length 8  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(contropart), 20, ' '));  																						// length 20 AN
		// Example: customer id 42 gives 0000042; an absent value gives seven blanks.
		strBuilder.append(zuccOptionalLeftPadString(contropartCli, 7, '0')); 																											// length 7 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("", 13, ' '));  																										// length 13 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codTrib), 7, ' '));  																							// length 7  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(procRit), 6, ' ')); 																								// length 6  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(procImpon), 6, ' '));  																							// length 6  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(eserc), 4, ' '));  																							// length 4  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(causaDiRiga), 20, ' '));                    																			// length 20 AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(nRigaa), 20, ' '));  																							// length 20  N
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(impAZero), 1, ' ')); 																							// length 1  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(flagSaldIniz), 1, ' ')); 																							// length 1  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(flagSaldFin), 1, ' ')); 							// length 1  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(saldaCreaPart), 1, ' ')); 																						// length 1  AN
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(contrPartIva), 1, ' ')); 							// length 1
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codice), 15, ' ')); 							// length 15
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(codiceCdc), 15, ' ')); 							// length 15
		strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(voce), 15, ' ')); 							// length 15
		strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(StringUtils.emptyIfNull(valoreCdc), 15, ' ')); 							// length 15
		return strBuilder.toString();
	}

	/**
	 * sdkRnPl 'R' marks an invoice; every other value goes down the payment path.
	 */
	private boolean isInvoice(Saldkont record) {
		return record.getSdkRnPl().equals("R");
	}

	/**
	 * Date as a yyyyMMdd-style string via DateUtils; a null result becomes an empty string.
	 */
	private String zuccDate(Date date) {
		return StringUtils.emptyIfNull(DateUtils.formatDateToYyyyMmDdString(DateUtils.convertDateToLocalDate(date)));
	}

	/**
	 * Two decimals with the Italian locale's symbols, so the decimal separator follows that
	 * locale.
	 */
	private String zuccDecimal(BigDecimal number) {
		return FormatUtils.formatNumberByPatternAndLocale(number, "0.00", BaseLocaleID.it_IT.getLocale());
	}

	/**
	 * A null value marks an absent optional field and is filled with spaces, not padChar; e.g.
	 * null at width 10 gives ten spaces, while 7 with '0' gives 0000000007.
	 */
	private String zuccOptionalLeftPadString(String value, int length, char padChar){
		if(Objects.isNull(value)) {
			//optional field that is not defined - empty string of size length
			return org.apache.commons.lang3.StringUtils.leftPad("", length, ' ');
		}
		return org.apache.commons.lang3.StringUtils.leftPad(value, length, padChar);
	}


	/**
	 * Validation runs before any type is dispatched. Types other than ZUCCHETTI and EOL end in
	 * NO_RESULTS.
	 */
	@Override
	public String generateExportStringForClients(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		// Clients export validates the range but writes no audit action, unlike the records
		// export.
		checkBeforeExport(marinaProxy, knjizbeParamData);
		switch (knjizbeParamData.getExportCustomerType()) {
		case ZUCCHETTI:
			return generateClientsStringForZuccetti(marinaProxy, knjizbeParamData);
		case EOL:
			// EOL clients XML takes only the start date.
			return recordsXmlEJB.genEolClientsXml(knjizbeParamData.getExportDateFrom());
		default:
			break;
		}
		throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
	}

	/**
	 * Zucchetti clients export; a blank result ends in NO_RESULTS.
	 */
	private String generateClientsStringForZuccetti(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		StringBuilder strBuilder = generateAdcliforForZuccetti(marinaProxy, knjizbeParamData);
		String result = strBuilder.toString();
		if(StringUtils.isBlank(result)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		return result;
	}

	// builds one fixed-width line per customer found on the exported records
	private StringBuilder generateAdcliforForZuccetti(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) {
		// Holds customer ids already written, so each customer appears once. Skipped customers are
		// never added, so they are looked up again on each of their records.
		Set<Long> clientsList = Collections.synchronizedSet(new HashSet<>());
		Kupci kupec;
		StringBuilder strBuilder = new StringBuilder();
		List<String> recordsList = getZuccettiRecordsList();
		List<Saldkont> records = null;
		// When the records export stored an export number on the parameter object, only records
		// carrying that number are taken, keeping the clients file in step with the records file.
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
					// A customer without an internal code produces no line.
					continue;
				}

				String extCode = StringUtils.emptyIfNull(kupec.getIntCode());
				// Each line opens with 'C', 'V', the internal code padded with zeros to seven, and
				// thirteen blanks.
				strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad("C", 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad("V", 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad(extCode, 7, '0'));
				strBuilder.append(org.apache.commons.lang3.StringUtils.leftPad("", 13, ' '));
				// name, split over two 40-character fields
				String name = new StringBuilder(StringUtils.emptyIfNull(kupec.getPriimek())).append(" ").append(StringUtils.emptyIfNull(kupec.getIme())).toString();
				// The name is surname then first name, trimmed before it is measured.
				name = name.trim();
				length = name.length();
				// Example: a 55-character name gives its first 40 characters and the next 15, each
				// trimmed and padded to 40; characters past 80 are dropped.
				if (length > 40) {
					strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(name.substring(0, 40).trim(), 40, ' '));
					strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(name.substring(40, Math.min(length, 80)).trim(), 40, ' '));
				} else {
					strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(name.trim(), 40, ' '));
					strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad("", 40, ' '));
				}
				// address, split over two 35-character fields
				String naslov = getSubstring(kupec.getNaslov(), 100);
				// The address is first cut to 100 characters with line breaks removed.
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(naslov, 35).trim(), 35, ' '));
				length = StringUtils.emptyIfNull(naslov).length();
				// Example: a 50-character address gives characters 1 to 35 and 36 to 50; anything
				// past 70 is dropped.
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
				// 'S' when davcniZavezanec is 'D' in any case, otherwise 'N'.
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(getPersonaFisca(kupec.getDavcniZavezanec())).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getSpol(), 1).trim(), 1, ' '));
				// Birth date as yyyyMMdd-style text, blank when missing.
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(DateUtils.formatDateToYyyyMmDdString(DateUtils.convertDateToLocalDate(kupec.getDatumRojstva()))), 8, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getMestoRojstva(), 30).trim(), 30, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null), 2, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getFiscalCode(), 16).trim(), 16, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getDavcnaStevilka(), 12).trim(), 12, ' '));
				// customer account: foreign or domestic
				String kontoKupca = null;
				// 'T' in domaciTuji selects 0202; anything else, null included, selects 0201.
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
				// Empty fixed-width fields keep the line length; the widths must stay in the
				// target layout's order.
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 255, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 1, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 40, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull(null).trim(), 6, ' '));
				// E-mail is cut to 50 characters with line breaks removed.
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(getSubstring(kupec.getEmail(), 50), 50, ' '));
				strBuilder.append(org.apache.commons.lang3.StringUtils.rightPad(StringUtils.emptyIfNull("").trim(), 1, ' '));
				// The last field is the internal code from StringUtils.getLengthString with width
				// 5 and '0' as fill, followed by one space.
				strBuilder.append(new StringBuilder(String.valueOf(StringUtils.getLengthString(kupec.getIntCode(), 5, true, "0"))).append(' ').toString());
				strBuilder.append(Const.LINE_SEPARATOR);

				clientsList.add(record.getIdKupca());
			}
		}

		return strBuilder;
	}

	/**
	 * 'S' for 'D' in any case, otherwise 'N'.
	 */
	private String getPersonaFisca(String davcniZavezanec) {
		if(StringUtils.emptyIfNull(davcniZavezanec).toUpperCase().equals("D")) {
			return "S";
		}
		return "N";
	}

	/**
	 * Diventa export with ';' after each field; a blank result ends in NO_RESULTS.
	 */
	private String generateExportStringForDiventa(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		StringBuilder strBuilder = generateRecordsStringForDiventa(marinaProxy, knjizbeParamData);
		String result = strBuilder.toString();
		if(StringUtils.isBlank(result)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		return result;
	}

	/**
	 * Writes lines for records of the Diventa types in the range, invoices and payments
	 * separately, then lines for prepayment closings made on the end date.
	 */
	private StringBuilder generateRecordsStringForDiventa(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		StringBuilder strBuilder = new StringBuilder();
		List<String> recordsList = getDiventaRecordsList();
		
		List<Saldkont> records = em.createNamedQuery("Saldkont.getAllByDateAndRecordTypesAndAllStorno", Saldkont.class).setParameter("datumOd", knjizbeParamData.getExportDateFrom())
				.setParameter("datumDo", knjizbeParamData.getExportDateTo()).setParameter("vrstaRacunaList", recordsList).getResultList();
		for (Saldkont record : records) {
			if(isInvoice(record)) {
				strBuilder = genInvoiceLineForDiventa(marinaProxy, strBuilder, record);
			} else {
				strBuilder = genPaymentLineForDiventa(marinaProxy, strBuilder, record);
			}
		}
		
		// prepayment closings made on the export end date
		LocalDate exportDate = DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo());
		// Closings are searched only from dateTo up to the next day, not over the whole range.
		List<SaldkontZap> closings = em.createNamedQuery("SaldkontZap.getPrepaymentClosingsByDate", SaldkontZap.class)
				.setParameter("dateFrom", exportDate)
				.setParameter("dateTo", exportDate.plusDays(1)).getResultList();
		for (SaldkontZap closing : closings) {
			Saldkont saldkont = utilsEJB.findEntity(Saldkont.class, closing.getIdPlSaldkont());
			if(Objects.nonNull(saldkont)) {
				// Each closing's paying record is written with its closing id, so
				// getPrepaymentsLinesForDiventa uses the closing query.
				strBuilder = genSaldkontRecordsForDiventa(marinaProxy, strBuilder, saldkont, closing.getIdSaldkontZap(),
						Knjizbe.TipKnjType.PREPAYMENT_CLOSING, knjizbeParamData.getExportDateTo());
			}
		}
		
		return strBuilder;
	}

	/**
	 * BY_POST, REGISTER, PAYMENT, ADVANCE_PAYMENT and ADVANCE_TRANSFER.
	 */
	private List<String> getDiventaRecordsList() {
		return Arrays.asList(Nknjizba.NknjizbaType.BY_POST.getCode(), Nknjizba.NknjizbaType.REGISTER.getCode(),
				Nknjizba.NknjizbaType.PAYMENT.getCode(), Nknjizba.NknjizbaType.ADVANCE_PAYMENT.getCode(), Nknjizba.NknjizbaType.ADVANCE_TRANSFER.getCode());
	}

	// debit side marker
	private String getDiventaVBreme() {
		// Written in the side column of Diventa debit lines.
		return "D";
	}

	// credit side marker
	private String getDiventaVDobro() {
		// Written in the side column of Diventa credit lines.
		return "P";
	}

	// amount in foreign currency, zero when the record is in the home currency
	private BigDecimal getDiventaCurrencyAmount(Saldkont record, BigDecimal amount) {
		// Home-currency records report zero. Any other currency returns the given line amount.
		if(record.getValutaRn().equals(settingsEJB.getHomeCurrency(false))) {
			// The home currency setting is read with false on every call; valutaRn must be
			// non-null since equals is called on it.
			return BigDecimal.ZERO;
		}
		return amount;
	}

	/**
	 * Chooses the guarantee (DPM) XML or the records XML. toString is called on the location id,
	 * so a location must be set for this type.
	 */
	private String generateExportStringForEOL(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		if(Objects.nonNull(knjizbeParamData.getExportGaranties()) && knjizbeParamData.getExportGaranties()) {
			return recordsXmlEJB.genEolDpmRecordsXml(knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo(),
					knjizbeParamData.getNnlocationId().toString());
		} else {
			return recordsXmlEJB.genEolRecordsXml(knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo(),
					knjizbeParamData.getNnlocationId().toString());
		}
	}

	/**
	 * A null markExported counts as false. IrmException becomes CheckException, and null is
	 * returned on success because the sender delivers the data itself.
	 */
	private String generateExportStringForSAP(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		try {
			boolean markExported = Objects.isNull(knjizbeParamData.getMarkExported())
					? false : knjizbeParamData.getMarkExported().booleanValue();
			sapDataSenderEJB.sendDataToSapInPeriod(marinaProxy, DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()),
					DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo()), markExported, null, false);
			return null;
		} catch (IrmException e) {
			throw new CheckException(e.getMessage());
		}
	}

	/**
	 * Collects non-deferral and deferral rows, persists one BookeepingExport per row under a new
	 * export number, sends them, then confirms the rows reported as transferred and marks the
	 * non-deferral Saldkonts as exported. Saldkonts are marked only when the response carries a
	 * records list, so a failed send leaves them unmarked while the BookeepingExport rows remain.
	 */
	private void generateExportForOracleFusion(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		ExportData exportData = new ExportData();
		exportData.setId(ExportCustomerType.ORACLE_FUSION.getCode());
		List<BookeepingData> records = new ArrayList<>();
		
		records = getOracleFusionKnjizbeDataList(knjizbeParamData);
		if(Objects.nonNull(records) && records.size() > 0) {
			// Saldkont ids are read before sending and cover only non-deferral records.
			List<Long> saldkontIdList = getOracleFusionSaldkontList(knjizbeParamData);
			
			exportData.setRecords(records);
			Long exportNumber = utilsEJB.getNextSequenceValue(Sequence.R_EXPORT_NR);
			// Persisting first gives each row an id, which is copied onto the record so the
			// response can be matched back to its BookeepingExport.
			saveOracleFusionSentRecords(records, exportNumber);
			
			ExportData returnedExportData = restClientEJB.sendOracleFusionBookeepingData(exportData);
			if(Objects.nonNull(returnedExportData) && Objects.nonNull(returnedExportData.getRecords())) {
				markOracleFusionRecordsTransfered(returnedExportData.getRecords());
				markOracleFusionSaldkontTransfered(marinaProxy, saldkontIdList, exportNumber);
			}
		}
	}

	/**
	 * flush after each persist makes the generated id available before it is copied onto the
	 * record.
	 */
	private void saveOracleFusionSentRecords(List<BookeepingData> records, Long exportNumber) {
		for(BookeepingData record : records) {
			BookeepingExport export = new BookeepingExport(record, exportNumber);
			em.persist(export);
			em.flush();
			record.setId(export.getId());
		}
	}

	/**
	 * Sets transferConfirmed to YES only for rows that carry an id, exist, and come back with
	 * transfered true.
	 */
	private void markOracleFusionRecordsTransfered(List<BookeepingData> records) {
		for(BookeepingData record : records) {
			if(Objects.nonNull(record.getId())) {
				BookeepingExport export = utilsEJB.findEntity(BookeepingExport.class, record.getId());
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

	/**
	 * The parameter's deferral flags are changed twice, ending with both true, because the query
	 * builder reads getDeferralsOnly; callers see the changed flags afterwards.
	 */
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
		resultList.addAll(tmpResult);
		return resultList;
	}

	/**
	 * Deferral mode selects rows flagged 'Y' by DATUMV, grouped per Saldkont, and skips those
	 * already stored in BookeepingExport as a deferral for that Saldkont and due date; it also
	 * adds three constructor arguments. Normal mode selects unexported rows by DATUMK. Both group
	 * by SIGN(zaPlacilo), so positive and negative documents give separate sums.
	 */
	private String createQueryStringForOracleFusionByParamData(Knjizbe knjizbeParamData) {
		// Unboxing is safe here only because getOracleFusionKnjizbeDataList sets the flag just
		// before each call.
		boolean deferrals = knjizbeParamData.getDeferralsOnly();

		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT NEW si.galsavo.mm.intrf.data.BookeepingData").append("(");
		queryBuilder.append("B.oznaka, A.datumv, A.oe, A.stran, SUM(A.bznesek), SUM(A.dznesek)");
		if (deferrals) {
			queryBuilder.append(", C.idSaldkont, true, A.datumv");
		}
		queryBuilder.append(") ");
		
		queryBuilder.append("FROM Knjizbe A, Sifkont B, Saldkont C, Nknjizba D ");
		queryBuilder.append("WHERE A.konto = B.ctrl AND A.idSaldkont = C.idSaldkont AND C.vrstaRacuna = D.saldkont ");
		queryBuilder.append("AND C.sdkRnTip = 'I' ");
		if (deferrals) {
			queryBuilder.append("AND A.razmejitev = 'Y' ");
			queryBuilder.append("AND A.datumv >= :dateFrom AND A.datumv <= :dateTo ");
		} else {
			queryBuilder.append("AND C.rExportNr is NULL AND (A.razmejitev IS NULL OR A.razmejitev = 'N') ");
			queryBuilder.append("AND A.datumk >= :dateFrom AND A.datumk <= :dateTo ");
		}
		queryBuilder.append("AND C.zaPlacilo<>0 ");
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			queryBuilder.append("AND A.nnlocationId = :nnlocationId ");
		}
		if (deferrals) {
			queryBuilder.append("AND NOT EXISTS(SELECT E FROM BookeepingExport E WHERE E.idSaldkont = C.idSaldkont AND E.dueDate = A.datumv AND E.deferral = 'Y') ");
		}
		
		queryBuilder.append("GROUP BY ").append(deferrals ? "C.idSaldkont, " : "").append("B.oznaka, A.datumv, A.oe, A.stran, SIGN(C.zaPlacilo) ");

		queryBuilder.append("ORDER BY A.datumv, B.oznaka, A.stran, A.oe");
		
		return queryBuilder.toString();
	}

	private TypedQuery<BookeepingData> createQueryStringForOracleFusionByParamData(String queryStr, Knjizbe knjizbeParamData) {
		TypedQuery<BookeepingData> query = em.createQuery(queryStr, BookeepingData.class);
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom(), TemporalType.DATE);
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo(), TemporalType.DATE);
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			query.setParameter("nnlocationId", knjizbeParamData.getNnlocationId());
		}
		return query;
	}

	private List<Long> getOracleFusionSaldkontList(Knjizbe knjizbeParamData) {
		String queryStr = createQueryStringForOracleFusionSaldkontListByParamData(knjizbeParamData);
		TypedQuery<Long> query = createQueryStringForOracleFusionSaldkontListByParamData(queryStr, knjizbeParamData);
		return query.getResultList();
	}

	/**
	 * Uses the same filters as the non-deferral row query, so the marked Saldkonts match the rows
	 * sent; records with only flagged rows are not included.
	 */
	private String createQueryStringForOracleFusionSaldkontListByParamData(Knjizbe knjizbeParamData) {
		StringBuilder queryBuilder = new StringBuilder();
		queryBuilder.append("SELECT DISTINCT A.idSaldkont ");
		
		queryBuilder.append("FROM Knjizbe A, Sifkont B, Saldkont C, Nknjizba D ");
		queryBuilder.append("WHERE A.konto = B.ctrl AND A.idSaldkont = C.idSaldkont AND C.vrstaRacuna = D.saldkont ");
		queryBuilder.append("AND C.sdkRnTip = 'I' AND C.rExportNr is NULL AND (A.razmejitev IS NULL OR A.razmejitev = 'N') ");
		queryBuilder.append("AND A.datumk >= :dateFrom AND A.datumk <= :dateTo AND C.zaPlacilo<>0 ");
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			queryBuilder.append("AND A.nnlocationId = :nnlocationId ");
		}
		
		queryBuilder.append("GROUP BY A.idSaldkont ");
		queryBuilder.append("ORDER BY A.idSaldkont ");
		
		return queryBuilder.toString();
	}

	private TypedQuery<Long> createQueryStringForOracleFusionSaldkontListByParamData(String queryStr, Knjizbe knjizbeParamData) {
		TypedQuery<Long> query = em.createQuery(queryStr, Long.class);
		query.setParameter("dateFrom", knjizbeParamData.getExportDateFrom(), TemporalType.DATE);
		query.setParameter("dateTo", knjizbeParamData.getExportDateTo(), TemporalType.DATE);
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			query.setParameter("nnlocationId", knjizbeParamData.getNnlocationId());
		}
		return query;
	}

	/**
	 * Delegates to the booking-rules bean, which decides the customer account and may throw
	 * CheckException.
	 */
	@Override
	public String getKontoKupci(MarinaProxy marinaProxy, Saldkont record) throws CheckException {
		return bookRulesEJB.getCustomersAccount(marinaProxy, record);
	}

	/**
	 * Reads the AKONTACIJA rule for TUJA or DOMACA customers, as kupciEJB.JeTujiKupec decides; a
	 * missing rule throws ACCOUNT_DOES_NOT_EXIST.
	 */
	private String getKontoPrepayment(MarinaProxy marinaProxy, Saldkont record) throws CheckException {
		if (kupciEJB.JeTujiKupec(record)) {
			PravilaKnjizenja pravilo = QueryUtils
					.getSingleResultOrNull(
							em.createNamedQuery("PravilaKnjizenja.findByPogojAndPogoj1", PravilaKnjizenja.class)
									.setParameter("pogoj", PravilaKnjizenja.KontoType.AKONTACIJA.getCode())
									.setParameter("pogoj1", PravilaKnjizenja.KontoType.TUJA.getCode()));
			if (!Objects.isNull(pravilo)) {
				return pravilo.getKonto();
			} else {
				throw new CheckException(marinaProxy.getTranslation("ACCOUNT_DOES_NOT_EXIST"));
			}
		} else {
			PravilaKnjizenja pravilo = QueryUtils
					.getSingleResultOrNull(
							em.createNamedQuery("PravilaKnjizenja.findByPogojAndPogoj1", PravilaKnjizenja.class)
									.setParameter("pogoj", PravilaKnjizenja.KontoType.AKONTACIJA.getCode())
									.setParameter("pogoj1", PravilaKnjizenja.KontoType.DOMACA.getCode()));
			if (!Objects.isNull(pravilo)) {
				return pravilo.getKonto();
			} else {
				throw new CheckException(marinaProxy.getTranslation("ACCOUNT_DOES_NOT_EXIST"));
			}
		}
	}

	/**
	 * NETO and DISCOUNT rows map rate 25 or 28 to N25, 13 or 16 to N13, 5 to N5, an explicit zero
	 * to F, and anything else, a null rate included, to P. TAX rows map 25, 13 and 5 to V25, V13
	 * and V5, else P. Prepayment rows on side 'B' of the listed tipknj give T, 'PNP' gives P, and
	 * every other row gives an empty string.
	 */
	private String getDiventaTaxType(Knjizbe knjizba) {
		Knjizbe.TipKnjType tipKnjizbe = Knjizbe.TipKnjType.fromCode(knjizba.getTipknj());
		if (!Objects.isNull(knjizba) && !Objects.isNull(knjizba.getVrstaKnj())) {
			if (knjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.NETO.getCode()) || knjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.DISCOUNT.getCode())) {
				BigDecimal procentDavka = NumberUtils.zeroIfNull(knjizba.getProcentDavka());
				if (procentDavka.equals(new BigDecimal(25)) || procentDavka.equals(new BigDecimal(28))) {
					return "N25";
				} else if (procentDavka.equals(new BigDecimal(13)) || procentDavka.equals(new BigDecimal(16))) {
					return "N13";
				} else if (procentDavka.equals(new BigDecimal(5))) {
					return "N5";
				} else if (procentDavka.equals(BigDecimal.ZERO) && !Objects.isNull(knjizba.getProcentDavka())) {
					return "F";
				} else {
					return "P";
				}
			} else if (knjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.TAX.getCode())) {
				BigDecimal procentDavka = NumberUtils.zeroIfNull(knjizba.getProcentDavka());
				if (procentDavka.equals(new BigDecimal(25))) {
					return "V25";
				} else if (procentDavka.equals(new BigDecimal(13))) {
					return "V13";
				} else if (procentDavka.equals(new BigDecimal(5))) {
					return "V5";
				} else {
					return "P";
				}
			} else if (knjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.PREPAYMENT.getCode()) && knjizba.getStran().equals("B") && tipKnjizbe == Knjizbe.TipKnjType.PREPAYMENT_CLOSING
					&& NumberUtils.isSmallerThanZero(knjizba.getBznesek())) {
				return "T";
			} else if (knjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.PREPAYMENT.getCode()) && knjizba.getStran().equals("B")
					&& (knjizba.getTipknj().equals(Knjizbe.TipKnjType.ACCOUNT_PREPAYMENT.getCode())
							|| knjizba.getTipknj().equals(Knjizbe.TipKnjType.PREPAYMENT.getCode()))) {
				return "T";
			} else if (knjizba.getVrstaKnj().equals("PNP")) {
				return "P";
			} else {
				return "";
			}
		} else {
			return "";
		}

	}

	/**
	 * The active currency's sifra for the code, or '191' when none is found.
	 */
	private String getDiventaValuta(String valutaRn) {
		Nnvalute val = currencyEJB.getActiveCurrencyByOznaka(valutaRn);
		
		if (!Objects.isNull(val)) {
			return val.getSifra();
		} else {
			return "191";
		}
		
	}

	/**
	 * Sequence restarts at 1 for each invoice. REGISTER invoices write one debit line per 'R'
	 * debit-view row; others write one debit line to the customer account with protivrednost.
	 * Credit lines for base and tax bookings follow. REGISTER invoices then add their
	 * CASH_REGISTER lines, whose numbering starts again at 1.
	 */
	private StringBuilder genInvoiceLineForDiventa(MarinaProxy marinaProxy, StringBuilder strBuilder,
			Saldkont record) throws CheckException {
		int sequence = 1;
		if (Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()).equals(Nknjizba.NknjizbaType.REGISTER)) {
			List<VKnjizbeBreme> knjizbe = em
					.createNamedQuery("VKnjizbeBreme.getBremeByIdSaldkontAndTipknj", VKnjizbeBreme.class)
					.setParameter("idSaldkont", record.getIdSaldkont()).setParameter("tipknj", "R").getResultList();
			for (VKnjizbeBreme knjizba : knjizbe) {
				Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
				strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(),
						record.getDatumValutacije(), "T", record.getNRacuna(), konto.getOznaka(), record.getIdKupca(), null,
						getDiventaVBreme(), knjizba.getBremesit(), getDiventaValuta(record.getValutaRn()),
						getDiventaCurrencyAmount(record, knjizba.getBreme())));
				strBuilder.append(Const.LINE_SEPARATOR);
				sequence += 1;
			}
		} else {
			strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(),
					record.getDatumValutacije(), "T", record.getNRacuna(), getKontoKupci(marinaProxy, record),
					record.getIdKupca(), null, getDiventaVBreme(), record.getProtivrednost(),
					getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, record.getZaPlacilo())));
			strBuilder.append(Const.LINE_SEPARATOR);
			sequence += 1;
		}
		List<Knjizbe> knjizbe = em
				.createNamedQuery("Knjizbe.getOsnovaKnjizbeForInvoice", Knjizbe.class)
				.setParameter("idsaldkont", record.getIdSaldkont()).getResultList();
		for (Knjizbe knjizba : knjizbe) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(),
					record.getDatumValutacije(), getDiventaTaxType(knjizba), record.getNRacuna(), konto.getOznaka(),
					record.getIdKupca(), StringUtils.longToString(knjizba.getOe()).toString(), getDiventaVDobro(), knjizba.getDzneseksit(),
					getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, knjizba.getDznesek())));
			strBuilder.append(Const.LINE_SEPARATOR);
			sequence += 1;
		}
		List<Knjizbe> knjizbeTax = em
				.createNamedQuery("Knjizbe.getDdvKnjizbeForInvoice", Knjizbe.class)
				.setParameter("idsaldkont", record.getIdSaldkont()).getResultList();
		for (Knjizbe knjizba : knjizbeTax) {
			Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
			strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(),
					record.getDatumValutacije(), getDiventaTaxType(knjizba), record.getNRacuna(), konto.getOznaka(),
					record.getIdKupca(), StringUtils.longToString(knjizba.getOe()).toString(), getDiventaVDobro(), knjizba.getDzneseksit(),
					getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, knjizba.getDznesek())));
			strBuilder.append(Const.LINE_SEPARATOR);
			sequence += 1;
		}
		if (Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()).equals(Nknjizba.NknjizbaType.REGISTER)) {
			strBuilder = genSaldkontRecordsForDiventa(marinaProxy, strBuilder, record, null, Knjizbe.TipKnjType.CASH_REGISTER,
					record.getDatum());
		}
		return strBuilder;
	}

	/**
	 * Writes the bookings of tipKnj for a record, side 'B' as debit and any other side as credit,
	 * and for types other than PREPAYMENT_CLOSING also the matching counter-bookings as credit.
	 * Only rows whose tipknj equals tipKnj are written, and each line uses its booking's DATUMV.
	 */
	private StringBuilder genSaldkontRecordsForDiventa(MarinaProxy marinaProxy, StringBuilder strBuilder, Saldkont record,
			Long idSaldkontZap, Knjizbe.TipKnjType tipKnj, Date date) throws CheckException {
		int sequence = 1;
		List<Knjizbe> knjizbe = null;
		if (tipKnj == Knjizbe.TipKnjType.PREPAYMENT_CLOSING) {
			knjizbe = getPrepaymentsLinesForDiventa(record, idSaldkontZap, date, tipKnj.getCode());
		} else {
			knjizbe = getPaymentLinesForDiventaPayment(record, date);
		}
		for (Knjizbe knjizba : knjizbe) {
			if (knjizba.getTipknj().equals(tipKnj.getCode())) {
				Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
				if (knjizba.getStran().equals("B")) {
					strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(),
							knjizba.getDatumv(), knjizba.getDatumv(), getDiventaTaxType(knjizba), record.getNRacuna(),
							konto.getOznaka(), record.getIdKupca(), null, getDiventaVBreme(), knjizba.getBzneseksit(),
							getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, knjizba.getBznesek())));
				} else {
					strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(),
							knjizba.getDatumv(), knjizba.getDatumv(), getDiventaTaxType(knjizba), record.getNRacuna(),
							konto.getOznaka(), record.getIdKupca(), null, getDiventaVDobro(), knjizba.getDzneseksit(),
							getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, knjizba.getDznesek())));
				}
				strBuilder.append(Const.LINE_SEPARATOR);
				sequence += 1;
			}
		}
		if (tipKnj != Knjizbe.TipKnjType.PREPAYMENT_CLOSING) {
			List<Knjizbe> counterKnjizbe = getCounterPaymentLinesForDiventaPayment(record, date);
			for (Knjizbe counterKnjizba : counterKnjizbe) {
				if (counterKnjizba.getTipknj().equals(tipKnj.getCode())) {
					Sifkont konto = utilsEJB.findEntity(Sifkont.class, counterKnjizba.getKonto());
					strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(),
							counterKnjizba.getDatumv(), counterKnjizba.getDatumv(), getDiventaTaxType(counterKnjizba),
							record.getNRacuna(), konto.getOznaka(), record.getIdKupca(), null, getDiventaVDobro(),
							counterKnjizba.getDzneseksit(), getDiventaValuta(record.getValutaRn()),
							getDiventaCurrencyAmount(record, counterKnjizba.getDznesek())));
					strBuilder.append(Const.LINE_SEPARATOR);
					sequence += 1;
				}
			}

			return strBuilder;
		} else {
			return strBuilder;
		}

	}

	/**
	 * Advance payments and advance transfers use the prepayment account; every other payment uses
	 * the customer account.
	 */
	private String getDiventaKontoForPaymentRecord(MarinaProxy marinaProxy, Saldkont record) throws CheckException{
		String konto = null;
		if (Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()) == Nknjizba.NknjizbaType.ADVANCE_PAYMENT) {
			konto = getKontoPrepayment(marinaProxy, record);
		} else if (Nknjizba.NknjizbaType.fromCode(record.getVrstaRacuna()) == Nknjizba.NknjizbaType.ADVANCE_TRANSFER) {
			konto = getKontoPrepayment(marinaProxy, record);
		} else {
			konto = getKontoKupci(marinaProxy, record);
		}
		return konto;
	}

	/**
	 * Only ADVANCE_PAYMENT and ADVANCE_TRANSFER count here, unlike isPrepayment(Saldkont), which
	 * also counts RECORD_RETURN and PREPAYMENT_RETURN.
	 */
	private boolean isPrepayment(String vrstaRacuna) {
		Nknjizba.NknjizbaType type = Nknjizba.NknjizbaType.fromCode(vrstaRacuna);
		if (type.equals(Nknjizba.NknjizbaType.ADVANCE_PAYMENT)
				|| type.equals(Nknjizba.NknjizbaType.ADVANCE_TRANSFER)) {
			return true;
		}
		return false;
	}


	/**
	 * Prepayments write every booking line of their tipknj, 'B' as debit and the rest as credit.
	 * Other payments write one debit line to the account from getDiventaKontoForPaymentRecord and
	 * then credit lines for the counter-bookings that
	 * shouldCounterPaymentLineBeGeneratedBasedOnPaymentAndCounterKnjizba accepts.
	 */
	private StringBuilder genPaymentLineForDiventa(MarinaProxy marinaProxy, StringBuilder strBuilder, Saldkont record) throws CheckException {
		int sequence = 1;
		if(isPrepayment(record.getVrstaRacuna())){
			List<Knjizbe> knjizbe = getPrepaymentsLinesForDiventa(record, null, record.getDatum(), getTipKnjFromRecordType(record));
			for(Knjizbe knjizba : knjizbe){
				Sifkont konto = utilsEJB.findEntity(Sifkont.class, knjizba.getKonto());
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
			strBuilder.append(genDiventaLine(record.getVrstaRacuna(), null, new Long(sequence).toString(), record.getDatum(), record.getDatum(), 
					"T", record.getNRacuna(), getDiventaKontoForPaymentRecord(marinaProxy, record), record.getIdKupca(), null, getDiventaVBreme(), 
					record.getProtivrednost(), getDiventaValuta(record.getValutaRn()), getDiventaCurrencyAmount(record, record.getZaPlacilo())));
			strBuilder.append(Const.LINE_SEPARATOR);
			sequence++;
		}
		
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
	 * Without a closing id all bookings of the given tipknj are taken; with one, only those tied
	 * to that closing through idmaster.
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

	/**
	 * Advance payments and transfers keep counter-bookings that have a VrstaKnj and tipknj 'A' or
	 * 'F'; register invoices keep PAYMENT counter-bookings; every other record keeps all of them.
	 */
	private boolean shouldCounterPaymentLineBeGeneratedBasedOnPaymentAndCounterKnjizba(Saldkont payment, Knjizbe counterKnjizba){
		if(payment.isAdvancePaymentOrTransferTransaction()){
			if(Objects.nonNull(counterKnjizba.getVrstaKnj()) && (counterKnjizba.getTipknj().equals("A") || counterKnjizba.getTipknj().equals("F"))){
				return true;
			} else {
				return false;
			}
		} else if(payment.isRegisterInvoiceTransaction()){
			if(Objects.nonNull(counterKnjizba.getVrstaKnj()) && counterKnjizba.getVrstaKnj().equals(Knjizbe.VrstaKnjType.PAYMENT.getCode())){
				return true;
			} else {
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Seventeen fields, each followed by ';', the last one included: '1', the year of the document
	 * date, '70', the document code, number, sequence, both dates as dd.MM.yyyy, type,
	 * description, account, partner code, cost centre, side marker, amount, currency and currency
	 * amount.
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
		// Cases are the positions of the NknjizbaType constants, counted from 1. Several types share
		// one document code, and any type not listed returns null.
		switch(recordType.ordinal() + 1){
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
	 * Two decimals with the Croatian locale's symbols.
	 */
	private String getDiventaDecimal(BigDecimal value){
		return FormatUtils.formatNumberByPatternAndLocale(value, "0.00", BaseLocaleID.hr_HR.getLocale());
	}

	private String getDiventaDate(Date date){
		return DateUtils.formatDateByPattern(DateUtils.convertDateToLocalDate(date), "dd.MM.yyyy");
	}

	/**
	 * The customer's internal code, or null when the customer or its code is missing, which leaves
	 * the field empty.
	 */
	private String getDiventaPartnerCode(Long idKupca){
		Kupci kupec = utilsEJB.findEntity(Kupci.class, idKupca);
		if(Objects.nonNull(kupec) && Objects.nonNull(kupec.getIntCode())){
			return kupec.getIntCode();
		}
		return null;
	}

	/**
	 * Returns the code unchanged; the callers pass the booking's oe as text or null.
	 */
	private String getDiventaProfitCenterByCode(String code){
		return code;
	}

	/**
	 * Trims, removes CR and LF, then cuts to length; null gives an empty string. Example: '
	 * ab\ncd  ' with length 3 gives 'abc'.
	 */
	private String getSubstring(String string, int length){
		String value = StringUtils.emptyIfNull(string).trim();
		value = value.replaceAll("\\r|\\n", "");
		if(value.length() > length){
			value = value.substring(0, length);
		}
		return value;
	}

	/**
	 * Outer entry: chooses invoice or underlying-document export, and returns null for the types
	 * that deliver data themselves. Otherwise it wraps the text in a file and stores a zipped copy
	 * as a BatchPrint. getExportInvoices is unboxed, so it must be set.
	 */
	@Override
	public FileByteData generateBookkeepingExportStringAndGenerateFileData(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		String exportString;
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
	 * reportPdf holds the zipped export file; the batch row is created as already complete and
	 * auto-created, and is tied to the KNJIZBE table and the chosen location.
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

	/**
	 * Spreadsheet extensions go through ExportUtils, which builds a workbook from the text for the
	 * export type; others are the text's bytes in the platform default charset.
	 */
	private FileByteData writeBookkeepingExportStringToFile(MarinaProxy marinaProxy, String exportString, Knjizbe knjizbeParamData){
		if(StringUtils.doesArrayContainString(knjizbeParamData.getExportCustomerType().getExportFileExtension(), Const.SPREADSHEET_EXTENSIONS)){
			return writeBookkeepingExportStringToExcelAndReturnFileData(marinaProxy, exportString, knjizbeParamData);
		} else {
			return new FileByteData(createBookkeepingExportFileName(marinaProxy, knjizbeParamData), exportString.getBytes());
		}
	}

	private FileByteData writeBookkeepingExportStringToExcelAndReturnFileData(MarinaProxy marinaProxy, String exportString, Knjizbe knjizbeParamData){
		String exportFileName = createBookkeepingExportFileName(marinaProxy, knjizbeParamData);
		return ExportUtils.createExcelFileFromStringExportData(exportFileName, exportString, knjizbeParamData.getExportCustomerType().getCode());
	}

	/**
	 * A fixed name from the export type wins. Otherwise: the location description, dateTo as
	 * yyyyMMdd (today when null), '_', and the current HHmmss, with whitespace, dots and slashes
	 * replaced by '_'; the lowercased extension is appended. JADRANKA instead uses the current
	 * timestamp plus '_Temeljnica', or '_Racuni' for invoices.
	 */
	private String createBookkeepingExportFileName(MarinaProxy marinaProxy, Knjizbe knjizbeParamData){
		if(StringUtils.isNotBlank(knjizbeParamData.getExportCustomerType().getExportFileName())){
			return knjizbeParamData.getExportCustomerType().getExportFileName();
		}
		StringBuilder exportNameBuilder = new StringBuilder();
		Nnlocation nnlocation = utilsEJB.findEntity(Nnlocation.class, knjizbeParamData.getNnlocationId());
		if(Objects.nonNull(nnlocation) && StringUtils.isNotBlank(nnlocation.getOpis())){
			exportNameBuilder.append(nnlocation.getOpis()).append(" ");
		}
		LocalDate exportDate = Objects.isNull(knjizbeParamData.getExportDateTo()) ? LocalDate.now() : DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo());
		exportNameBuilder.append(exportDate.format(DateTimeFormatter.ofPattern("yyyyMMdd")) + "_");
		exportNameBuilder.append(LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmmss")));
		String fileName = exportNameBuilder.toString();
		String fileNameFormatted = fileName.replaceAll("\\s+", "_").replaceAll("\\.", "_").replaceAll("/", "_");
		if(knjizbeParamData.getExportCustomerType() == ExportCustomerType.JADRANKA){
			fileNameFormatted = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "_Temeljnica";
			if(knjizbeParamData.getExportInvoices()){
				fileNameFormatted = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + "_Racuni";
			}
		}
		return fileNameFormatted + "." + knjizbeParamData.getExportCustomerType().getExportFileExtension().toLowerCase();
	}

	/**
	 * Clients counterpart of the bookkeeping file entry; no BatchPrint row is stored for it.
	 */
	@Override
	public FileByteData generateClientsExportStringAndGenerateFileData(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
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
		return ExportUtils.createExcelFileFromStringExportData(exportFileName, exportString, knjizbeParamData.getExportCustomerType().getCode());
	}

	/**
	 * Only the type's fixed clients file name is used; there is no generated name when it is
	 * blank.
	 */
	private String createClientsExportFileName(MarinaProxy marinaProxy, Knjizbe knjizbeParamData){
		if(StringUtils.isNotBlank(knjizbeParamData.getExportCustomerType().getClientsExportFileName())){
			return knjizbeParamData.getExportCustomerType().getClientsExportFileName();
		}
		return null;
	}
}
