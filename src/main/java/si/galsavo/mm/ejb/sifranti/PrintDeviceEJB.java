/*
 * A stateless bean that maintains PrintDevice records and sends PDF files to printers known to the
 * Java print system. Records are validated, defaulted and written through UtilsEJBLocal. Filtered
 * counts and lists are built as JPQL with an optional name prefix and an active-only switch.
 * Printing looks up the stored device by id, matches its name against the services from
 * PrintServiceLookup, loads the bytes with PDFBox and hands them to a PrinterJob. A report from
 * CrystalReportsEJBLocal can be generated and printed in one call.
 */
package si.galsavo.mm.ejb.sifranti;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;
import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.printing.PDFPageable;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.report.CrystalReportsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.PrintDevice;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class PrintDeviceEJB implements PrintDeviceEJBLocal {

	@PersistenceContext	private EntityManager em;
	
	@EJB private UtilsEJBLocal utilsEJB; 
	@EJB private CrystalReportsEJBLocal crystalReportsEJB;

	@Override
	public void insertPrintDevice(MarinaProxy marinaProxy, PrintDevice printDevice) {
		// Defaults are applied before the write, so a new device with a blank active flag is
		// stored as active. Updates keep whatever flag they carry.
		setDefaultPrintDeviceValues(marinaProxy, printDevice);
		utilsEJB.insertEntity(marinaProxy, printDevice);
	}
	
	private void setDefaultPrintDeviceValues(MarinaProxy marinaProxy, PrintDevice printDevice) {
		if(StringUtils.isBlank(printDevice.getActive())) {
			printDevice.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updatePrintDevice(MarinaProxy marinaProxy, PrintDevice printDevice) {
		utilsEJB.updateEntity(marinaProxy, printDevice);
	}
	
	@Override
	public void checkAndInsertOrUpdatePrintDevice(MarinaProxy marinaProxy, PrintDevice printDevice) throws CheckException {
		checkPrintDevice(marinaProxy, printDevice);
		// The entity's isNewEntry, not a caller flag, chooses insert or update. Validation runs
		// first, so a blank name writes nothing.
		if(printDevice.isNewEntry()) {
			insertPrintDevice(marinaProxy, printDevice);
		} else {
			updatePrintDevice(marinaProxy, printDevice);
		}
	}
	
	/**
	 * Only the name is required; a blank one throws a CheckException with the translated NAME_NS
	 * message.
	 */
	private void checkPrintDevice(MarinaProxy marinaProxy, PrintDevice printDevice) throws CheckException {
		if(StringUtils.isBlank(printDevice.getName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
	}

	@Override
	public Long getPrintDeviceFilterResultsCount(MarinaProxy marinaProxy, PrintDevice printDeviceFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForPrintDevice(printDeviceFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForPrintDevice(marinaProxy, Long.class, printDeviceFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<PrintDevice> getPrintDeviceFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			PrintDevice printDeviceFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getPrintDeviceSortCriteria(marinaProxy, "M", propSortStates);
		String queryIdStr = new StringBuilder(createQueryStringWithoutSortConditionForPrintDevice(printDeviceFilterData, false))
				.append(sortCriteria)
				.toString();
		// Unlike the NnenotaMoci listing, entities are selected directly in one sorted query. -1
		// for both startIndex and count returns every match; any other pair pages, so 0 and 25
		// give the first 25.
		TypedQuery<PrintDevice> query = setParametersAndReturnQueryForPrintDevice(marinaProxy, PrintDevice.class, printDeviceFilterData, queryIdStr);
		
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		}
		return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
	}
	
	private String createQueryStringWithoutSortConditionForPrintDevice(PrintDevice printDeviceFilterData, boolean count) {
		final StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(M) FROM PrintDevice M ");
		} else {
			queryBuilder.append("SELECT M FROM PrintDevice M ");
		}
		// The always-true id test lets each optional filter start with AND.
		queryBuilder.append("WHERE M.idPrintDevice IS NOT NULL ");
		if(StringUtils.isNotBlank(printDeviceFilterData.getName())) {
			queryBuilder.append("AND UPPER(M.name) LIKE :name ");
		}
		// Only a value that getBoolFromEngStr reads as true adds the active-only condition. Any
		// other value, blank included, leaves both active and inactive devices in the result.
		if(StringUtils.getBoolFromEngStr(printDeviceFilterData.getActive())) {
			queryBuilder.append("AND M.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForPrintDevice(MarinaProxy marinaProxy, Class<T> targetClass, 
			PrintDevice printDeviceFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// Bound under the same blank test as the :name clause, so the parameter is set exactly
		// when the string uses it. " lab " becomes "LAB%", a case-insensitive prefix match.
		if(StringUtils.isNotBlank(printDeviceFilterData.getName())) {
			query.setParameter("name", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), printDeviceFilterData.getName()) + "%");
		}
		return query;
	}
	
	private String getPrintDeviceSortCriteria(MarinaProxy marinaProxy, String entityPrefix, 
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty map falls back to a single name entry set to true. idPrintDevice is
		// passed to QueryUtils.createSortCriteria with either map.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("name", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idPrintDevice", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idPrintDevice", propertiesSortStates);
	}
	
	@Override
	public String getInfoAboutAllConnectedPrintDevices(String lineSeparator) {
		StringBuilder infoBuilder = new StringBuilder();
		// Every service returned for the AUTOSENSE input-stream flavor is listed. Each name, the
		// last included, is followed by lineSeparator; with no services the result is an empty
		// string.
		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE, null);
		for(PrintService printService : printServices) {
			infoBuilder.append(printService.getName()).append(lineSeparator);
		}
		return infoBuilder.toString();
	}
	
	@Asynchronous
	@Override
	public void printFileOnPrintDevice(MarinaProxy marinaProxyOld, Long idPrintDevice, FileByteData fileData) throws IrmException {
		// Works on a new MarinaProxy built from the caller's, or on null when none was given; the
		// translation calls below receive that value.
		final MarinaProxy marinaProxy = Objects.isNull(marinaProxyOld) ? null : new MarinaProxy(marinaProxyOld);
		PrintDevice printDevice = utilsEJB.findEntity(PrintDevice.class, idPrintDevice);
		// A missing record and a record with a blank name give the same COULD_NOT_FIND_PRINTER
		// failure. A name that matches no service passes the stored name as the message argument.
		if(Objects.isNull(printDevice) || StringUtils.isBlank(printDevice.getName())) {
			throw new CheckException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "COULD_NOT_FIND_PRINTER", ""));
		} else {
			PrintService printService = getPrintServiceByName(printDevice.getName());
			if(Objects.isNull(printService)) {
				throw new CheckException(CommonUtils.getTranslationFromProxyOrDefault(marinaProxy, "COULD_NOT_FIND_PRINTER", printDevice.getName()));
			} else {
				printFileOnPrintService(printService, fileData);
			}
		}
	}
	
	/**
	 * Returns the first service whose name StringUtils.areTrimmedStrEql reports equal to the
	 * stored name, or null when none does.
	 */
	private PrintService getPrintServiceByName(String name) {
		PrintService[] printServices = PrintServiceLookup.lookupPrintServices(DocFlavor.INPUT_STREAM.AUTOSENSE, null);
		for(PrintService printService : printServices) {
			if(StringUtils.areTrimmedStrEql(printService.getName(), name)) {
				return printService;
			}
		}
		return null;
	}
	
	private void printFileOnPrintService(PrintService printService, FileByteData fileData) throws IrmException {
		// The document is closed by try-with-resources after print returns or fails, and load or
		// print errors are wrapped in IrmException. The file name becomes the job name, and pages
		// reach the printer through PDFPageable.
		try (PDDocument document = PDDocument.load(fileData.getFileData())) {
			PrinterJob printerJob = PrinterJob.getPrinterJob();
			printerJob.setJobName(fileData.getFilename());
			printerJob.setPrintService(printService);
			printerJob.setPageable(new PDFPageable(document));
			printerJob.print();
		} catch (IOException | PrinterException e) {
			throw new IrmException(e);
		}
	}
	
	@Override
	public void createAndPrintDocumentFromPrintModuleId(MarinaProxy marinaProxy, Long idPrintDevice, 
			String printModuleId, Long id, LocalDate date, String actTableName) throws IrmException {
		FileByteData fileData = crystalReportsEJB.generateReportForPrintModuleById(marinaProxy, printModuleId, id, date, actTableName);
		if(Objects.nonNull(fileData)) {
			// This is a call on this instance, not through the container, so @Asynchronous does
			// not apply here: printing runs in the caller's thread and its exceptions reach the
			// caller. A null report prints nothing.
			printFileOnPrintDevice(marinaProxy, idPrintDevice, fileData);
		}
	}
	
}
