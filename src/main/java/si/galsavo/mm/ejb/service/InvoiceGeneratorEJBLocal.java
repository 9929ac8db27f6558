/*
 * Local contract for the invoice generator. It turns contract samples and work-order recurring
 * services into MStoritve service records for a date range. It also builds precheck report data
 * and a preview spreadsheet from PaymentData groups, checks for a running generator per location,
 * creates invoice batches, and runs the combined service-and-invoice step.
 */
package si.galsavo.mm.ejb.service;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Batch;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.MPogodbe;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.MVzorciPs;
import si.galsavo.mm.entities.Nnprivez;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.InvoiceGeneratorData;
import si.galsavo.mm.utils.data.InvoiceGeneratorResultData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface InvoiceGeneratorEJBLocal {
	
	/**
	 * persist saves the services (and makes a batch when idBatch is null); without it they are
	 * only worked out. isRecalculation marks a run over a period already generated; the services
	 * are made the same way.
	 */
	InvoiceGeneratorResultData generateServicesFromSamplesInPeriod(MarinaProxy marinaProxy, List<Long> idSamples, LocalDate dateFrom, LocalDate dateTo, 
			boolean persist, boolean isRecalculation, Long idBatch) throws IrmException;
	/**
	 * Keyed by sample id. The overload below takes the MVzorciPs, MPogodbe, Kupci, Plovila,
	 * Nnprivez and MNnstomar entities already loaded, plus a current timestamp supplied by the
	 * caller.
	 */
	List<MStoritve> generateServicesFromSampleForPeriod(MarinaProxy marinaProxy, Long idSample, LocalDate dateFrom, LocalDate dateTo, Long idRacun, boolean isRecalculation) 
			throws IrmException;
	List<MStoritve> generateServicesFromSampleForPeriod(MarinaProxy marinaProxy, MVzorciPs sample, MPogodbe pogodba,
			Kupci kupec, Plovila plovilo, Nnprivez privez, MNnstomar storitev, LocalDate dateFrom, LocalDate dateTo,
			LocalDateTime currentLocalDateTime, Long idRacun, boolean isRecalculation) throws IrmException;
	/**
	 * Returns nothing; results are tied to the given work order id and batch id.
	 */
	void generateCalculatingWorkOrderServices(MarinaProxy marinaProxy, LocalDate dateFrom, LocalDate dateTo, Long idRnDelovnogaNaloga, Long idBatch) 
			throws IrmException;
	/**
	 * Takes the recurring MStoritve list as input and returns a new list for the range; isForDdv
	 * is a flag passed through.
	 */
	List<MStoritve> generateServicesFromWorkOrderRecurringServicesInPeriod(MarinaProxy marinaProxy, List<MStoritve> workOrderRecurringServices,
			LocalDate dateFrom, LocalDate dateTo, boolean isForDdv) throws IrmException;
	/**
	 * Same PaymentData input as the spreadsheet preview below; this one returns nothing, the other
	 * returns the file as FileByteData.
	 */
	void createPrecheckReportDataFromInvoiceDataGroups(MarinaProxy marinaProxy, List<PaymentData> invoiceData, boolean isInvoicePreview, String mainReportName);
	FileByteData createPreviewSpreadsheetFileFromInvoiceDataGroups(MarinaProxy marinaProxy, List<PaymentData> invoiceData) throws IrmException;
	/**
	 * Returns nothing, so its only way to report a problem for the location is an IrmException.
	 */
	void checkRunningInvoiceGeneratorByLocation(MarinaProxy marinaProxy, Long idLocation) throws IrmException;
	Long createInvoicesBatch(MarinaProxy marinaProxy);
	/**
	 * saldkontList is an output parameter: InvoiceGeneratorCallerEJB passes an empty list and
	 * afterwards builds saldkont reports from the ids in it.
	 */
	void createServicesAndInvoices(MarinaProxy marinaProxy, InvoiceGeneratorData invoiceGeneratorData, Batch batch, List<Long> saldkontList) throws IrmException, CheckException;
}
