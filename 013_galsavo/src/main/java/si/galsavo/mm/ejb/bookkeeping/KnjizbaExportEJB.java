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

@Stateless
@LocalBean
public class KnjizbaExportEJB implements KnjizbaExportEJBLocal {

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
	
	@Override
	public String generateExportStringForUnderlyingDocuments(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		// Validation runs before the action is written, so a missing or reversed date range leaves
		// no export record behind.
		checkBeforeExport(marinaProxy, knjizbeParamData);
		// The action is written before dispatch, so it is logged for every export type. That
		// includes the types that push data and return null.
		writeActActionForExport(marinaProxy, knjizbeParamData);
		// ORACLE_FUSION, XERO_DIRECT and SAOP send data directly and return null instead of a
		// string. Any type not listed here throws NO_RESULTS.
		switch (knjizbeParamData.getExportCustomerType()) {
		case ORACLE_FUSION:
			generateExportForOracleFusion(marinaProxy, knjizbeParamData);
			return null;
		case JADRANKA:
			return generateExportStringForUnderlyingDocumentsForJadranka(marinaProxy, knjizbeParamData);
		case MYOB:
			return exportExcelEJB.generateExportStringForUnderlyingDocumentsForMyob(marinaProxy, knjizbeParamData);
		case GREENTREE:
			return generateExportStringForGreentree(marinaProxy, knjizbeParamData);
		case ZUCCETTI:
			return generateExportStringForZuccetti(marinaProxy, knjizbeParamData);
		case DIVENTA:
			return generateExportStringForDiventa(marinaProxy, knjizbeParamData);
		case QUICKBOOKS:
			return generateExportStringForUnderlyingDocumentsForQuickbooks(marinaProxy, knjizbeParamData);
		case TECH_ONE:
			return generateExportStringForUnderlyingDocumentsForTechOne(marinaProxy, knjizbeParamData);
		case RITAM:
			return generateExportStringForUnderlyingDocumentsForRitam(marinaProxy, knjizbeParamData);	
		case XERO:
			return generateExportStringForUnderlyingDocumentsForXero(marinaProxy, knjizbeParamData);
		case XERO_DIRECT:
			xeroApiEJB.sendDataToXeroInPeriod(marinaProxy, DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()), 
					DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo()), Utils.getPrimitiveFromBoolean(knjizbeParamData.getMarkExported()), null, false);
			return null;
		case XERO_DETAILS:
			return generateExportStringForForXeroDetailed(marinaProxy, knjizbeParamData);
		case XERO_GST:
			return generateExportStringForUnderlyingDocumentsForXeroGst(marinaProxy, knjizbeParamData);
		case JOURNAL:
			return generateExportStringForJournal(marinaProxy, knjizbeParamData);	
		case MYOBGL:
			return generateExportStringForMyobGl(marinaProxy, knjizbeParamData);	
		case MYOBGLGST:
			return generateExportStringForMyobGlGst(marinaProxy, knjizbeParamData);
		case SAP:
			return generateExportStringForSAP(marinaProxy, knjizbeParamData);
		case SAOP:
			try {
				// The fourth argument is always true here, whatever markExported holds.
				// XERO_DIRECT, by contrast, passes markExported through.
				saopDataSenderEJB.sendDataToSaopInPeriod(marinaProxy, DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()),
						DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo()), true, null, false);
			} catch (InternalNRException e) {
				// Wraps InternalNRException so callers of this method only have to handle
				// CheckException.
				throw new CheckException(e.getMessage());
			}
			return null;
		case ALIMOS:
			return exportExcelEJB.generateExportStringForUnderlyingDocumentsForAlimos(marinaProxy, knjizbeParamData);
		case EOL:
			return generateExportStringForEOL(marinaProxy, knjizbeParamData);
		case SHIRE_TO_BURN:
			return exportExcelEJB.generateExportStringForUnderlyingDocumentsForShireBurn(marinaProxy, knjizbeParamData);
		default:
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
	}
	
	@Override
	@Asynchronous
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	public void sendDataToExternalSystem(MarinaProxy marinaProxy, Saldkont saldkont, Long idSaldkontZap) {
		// This runs asynchronously in its own transaction after the caller has returned, so it
		// works on a new MarinaProxy built from the given one rather than on the caller's
		// instance. A null proxy stays null.
		marinaProxy = (Objects.isNull(marinaProxy) ? null : new MarinaProxy(marinaProxy));
		LocalDate date = DateUtils.convertDateToLocalDate(saldkont.getDatum());
		// The target system comes from the settings, not from a parameter. Every type other than
		// SAP and SAOP falls to the default branch and sends nothing.
		ExportCustomerType exportCustomerType = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true));
		try {
			switch (exportCustomerType) {
			case SAP:
				sapDataSenderEJB.sendDataToSapInPeriod(marinaProxy, date, date, false, saldkont, false);
			case SAOP:
				if(Objects.nonNull(idSaldkontZap)) {
					saopDataSenderEJB.sendSaldkont(marinaProxy, saldkont, idSaldkontZap);
				} else {
					saopDataSenderEJB.sendSaldkont(marinaProxy, saldkont.getIdSaldkont());
				}
				break;
			default:
				break;
			}
		} catch (InternalNRException e) {
			e.printStackTrace();
		} catch (IrmException e) {
			e.printStackTrace();
		}
	}

	@Asynchronous
	@TransactionAttribute(value=TransactionAttributeType.REQUIRES_NEW)
	public void sendSaldkontHandler(@Observes SaldkontSendEvent invoiceEvent) {
		MarinaProxy marinaProxy = Objects.isNull(invoiceEvent.getMarinaProxy()) ? null : new MarinaProxy(invoiceEvent.getMarinaProxy());
		sendDataToExternalSystem(marinaProxy, invoiceEvent.getSaldkont(), null);
	}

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
	 * Both dates are required. The order check ignores the time of day, so a from and to on the
	 * same day always pass, whatever their times.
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
	 * Records a "Records" export in the action log. MarkExported and Location are added only when
	 * set.
	 */
	private void writeActActionForExport(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) {
		Map<String, String> actionCnt = new HashMap<>();
		actionCnt.put("ExportType", knjizbeParamData.getExportCustomerType().getCode());
		actionCnt.put("ExportData", "Records");
		// Dates are logged as day-month-year separated by dashes, with the time dropped.
		actionCnt.put("DateFrom", DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateFrom()).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
		actionCnt.put("DateTo", DateUtils.convertDateToLocalDate(knjizbeParamData.getExportDateTo()).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
		if (Objects.nonNull(knjizbeParamData.getMarkExported())) {
			actionCnt.put("MarkExported", knjizbeParamData.getMarkExported().toString());
		}
		if (Objects.nonNull(knjizbeParamData.getNnlocationId())) {
			actionCnt.put("Location", knjizbeParamData.getNnlocationId().toString());
		}
		Long supp = settingsEJB.getMarinaLongSetting(marinaProxy, SNastavitveSekcija.SKLADISCE, SNastavitveNaziv.DEFAULT_SUPPLIER, false);
		// When no default supplier is configured, "0" is logged in its place.
		if (Objects.isNull(supp)) {
			supp = 0L;
		}
		actEJB.writeAction(ActSfact.EXPORT, CommonUtils.getApplicationCodeFromProxyOrDefault(marinaProxy),
				CommonUtils.getUserFromProxyOrDefault(marinaProxy), supp.toString(), Saldkont.class, actionCnt);	
	}

	/**
	 * Same as the records action, except that ExportData is "Invoices".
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
	
	private String generateExportStringForUnderlyingDocumentsForJadranka(MarinaProxy marinaProxy, Knjizbe knjizbeParamData) throws CheckException {
		List<SifkontKnjizbeGroupData> sifkontKnjizbeGroupDataWithoutServiceList = getSifkontKnjizbeGroupDataWithoutServiceDateRange(
				knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo());
		List<SifkontKnjizbeGroupData> sifkontKnjizbeGroupDataWithServiceList = getSifkontKnjizbeGroupDataWithServiceDateRange(
				knjizbeParamData.getExportDateFrom(), knjizbeParamData.getExportDateTo());
		// NO_RESULTS is thrown only when both queries come back empty. Results from either one
		// alone are enough to continue.
		if (Utils.isNullOrEmpty(sifkontKnjizbeGroupDataWithoutServiceList) && 
			Utils.isNullOrEmpty(sifkontKnjizbeGroupDataWithServiceList)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		// Entries without a service come first, followed by entries with a service. The split
		// keeps this order.
		List<SifkontKnjizbeGroupData> sifkontKnjizbeGroupDataCombinedList = new LinkedList<>(sifkontKnjizbeGroupDataWithoutServiceList);
		sifkontKnjizbeGroupDataCombinedList.addAll(sifkontKnjizbeGroupDataWithServiceList);
		List<SifkontKnjizbeGroupData> sifkontKnjizbeGroupDataFinalList = splitSifkontKnjizbeGroupDataList(sifkontKnjizbeGroupDataCombinedList);
		Nnfirma company = companyEJB.getFirstCompany();
		// With no company on file, this returns null rather than throwing.
		if (company == null) {
			return null;
		}
		// Numbering starts at 1 and counts entries after the split, so both halves of a split
		// entry get consecutive numbers.
		int sequenceNumber = 1;
		StringBuilder strBuilder = new StringBuilder();
		for (SifkontKnjizbeGroupData groupData : sifkontKnjizbeGroupDataFinalList) {
			generateStringForSifkontKnjizbeGroupData(strBuilder, groupData, sequenceNumber, company);
			sequenceNumber++;
		}
		String result = strBuilder.toString();
		// Thrown when the generated text is blank, even if the lists had entries.
		if (StringUtils.isBlank(result)) {
			throw new CheckException(marinaProxy.getTranslation("NO_RESULTS"));
		}
		return result;
	}
	
	/**
	 * Sums both amount columns and takes the latest DATUMV for each OZNAKA and DELOVNA_GRUPA pair.
	 * A row is counted when it has no SIFRA_STOR or no VRSTA_KNJ, when its VRSTA_KNJ is not
	 * 'OSNOVA', or when it is 'OSNOVA' and its M_NNSTOMAR row has no DELOVNA_GRUPA. 'OSNOVA' rows
	 * whose service has a DELOVNA_GRUPA are left out of this query.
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
		// Bound as DATE, so only the day part of the given Dates is used as the range bound.
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		List<Object[]> results = query.getResultList();
		List<SifkontKnjizbeGroupData> finalResultList = new LinkedList<>(); 
		for (Object[] result : results) {
			// Columns are read by position, so the casts must follow the SELECT list order:
			// OZNAKA, DELOVNA_GRUPA, the two sums, then the date.
			SifkontKnjizbeGroupData data = new SifkontKnjizbeGroupData((String)result[0], (String)result[1], 
					(BigDecimal)result[2], (BigDecimal)result[3], (Date)result[4]);
			finalResultList.add(data);
		}	
		return finalResultList;
	}
	
	private List<SifkontKnjizbeGroupData> getSifkontKnjizbeGroupDataWithServiceDateRange(Date dateFrom, Date dateTo) {
		// The second source. Its results are appended after the native-query results in the
		// caller.
		TypedQuery<SifkontKnjizbeGroupData> query = em.createNamedQuery("SifkontKnjizbeGroupData.groupZnesekBySifkontOznakaAndServiceDelovnaGrupaByDateRange", 
				SifkontKnjizbeGroupData.class);
		query.setParameter("dateFrom", dateFrom, TemporalType.DATE);
		query.setParameter("dateTo", dateTo, TemporalType.DATE);
		return query.getResultList();
	}
	
	// Splits each entry that has both a debit and a credit sum into two entries, one per side
	private List<SifkontKnjizbeGroupData> splitSifkontKnjizbeGroupDataList(List<SifkontKnjizbeGroupData> sifkontKnjizbeList) {
		List<SifkontKnjizbeGroupData> sifkontKnjizbeSplitList = new LinkedList<>();
		for (SifkontKnjizbeGroupData sifkontKnjizba : sifkontKnjizbeList) {
			// An entry is split only when both sums are above zero. For example, sums 100 and 40
			// become one entry with 100 and 0 and a second with 0 and 40. Entries where either sum
			// is zero, negative or null are kept unchanged.
			if (NumberUtils.isBiggerThanZero(sifkontKnjizba.getKnjizbeSumBzneseksit()) &&
					NumberUtils.isBiggerThanZero(sifkontKnjizba.getKnjizbeSumDzneseksit())) {
				// Each half is a fresh SifkontKnjizbeGroupData built from the original, so zeroing
				// one side leaves the other half and the original untouched.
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

}
