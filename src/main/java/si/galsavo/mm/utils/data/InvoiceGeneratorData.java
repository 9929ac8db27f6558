/*
 * Mutable holder that gathers the inputs for one invoice run: a PaymentData with the main invoice
 * data, three lists of Long ids, two from–to date pairs and a batch given both as an id and as a
 * BatchPrint entity. It does no checking or copying. Every field starts null until its setter is
 * called.
 */
package si.galsavo.mm.utils.data;

import java.time.LocalDate;
import java.util.List;

import si.galsavo.mm.entities.BatchPrint;

public class InvoiceGeneratorData {

	private PaymentData invoiceMainData;
	/**
	 * The getters and setters hand over the caller's own list object. A list changed after it is
	 * set is changed here too.
	 */
	private List<Long> idVpsList;
	private List<Long> idStoritveWorkOrderList;
	private List<Long> idStoritveList;
	/**
	 * The sample-services dates and the work-order-services dates are two separate pairs. The code
	 * does not check that a from date comes before its to date, or that either date is set.
	 */
	private LocalDate sampleServicesDateFrom;
	private LocalDate sampleServicesDateTo;
	private LocalDate workOrderServicesDateFrom;
	private LocalDate workOrderServicesDateTo;
	/**
	 * idBatch and batchPrint are set on their own. Nothing keeps the id equal to the entity's id,
	 * so callers must set both to match.
	 */
	private Long idBatch;
	private BatchPrint batchPrint;

	public PaymentData getInvoiceMainData() {
		return invoiceMainData;
	}

	public void setInvoiceMainData(PaymentData invoiceMainData) {
		this.invoiceMainData = invoiceMainData;
	}

	public List<Long> getIdVpsList() {
		return idVpsList;
	}

	public void setIdVpsList(List<Long> idVpsList) {
		this.idVpsList = idVpsList;
	}

	public List<Long> getIdStoritveWorkOrderList() {
		return idStoritveWorkOrderList;
	}

	public void setIdStoritveWorkOrderList(List<Long> idStoritveWorkOrderList) {
		this.idStoritveWorkOrderList = idStoritveWorkOrderList;
	}

	public List<Long> getIdStoritveList() {
		return idStoritveList;
	}

	public void setIdStoritveList(List<Long> idStoritveList) {
		this.idStoritveList = idStoritveList;
	}

	public LocalDate getSampleServicesDateFrom() {
		return sampleServicesDateFrom;
	}

	public void setSampleServicesDateFrom(LocalDate sampleServicesDateFrom) {
		this.sampleServicesDateFrom = sampleServicesDateFrom;
	}

	public LocalDate getSampleServicesDateTo() {
		return sampleServicesDateTo;
	}

	public void setSampleServicesDateTo(LocalDate sampleServicesDateTo) {
		this.sampleServicesDateTo = sampleServicesDateTo;
	}

	public LocalDate getWorkOrderServicesDateFrom() {
		return workOrderServicesDateFrom;
	}

	public void setWorkOrderServicesDateFrom(LocalDate workOrderServicesDateFrom) {
		this.workOrderServicesDateFrom = workOrderServicesDateFrom;
	}

	public LocalDate getWorkOrderServicesDateTo() {
		return workOrderServicesDateTo;
	}

	public void setWorkOrderServicesDateTo(LocalDate workOrderServicesDateTo) {
		this.workOrderServicesDateTo = workOrderServicesDateTo;
	}

	public Long getIdBatch() {
		return idBatch;
	}

	public void setIdBatch(Long idBatch) {
		this.idBatch = idBatch;
	}

	public BatchPrint getBatchPrint() {
		return batchPrint;
	}

	public void setBatchPrint(BatchPrint batchPrint) {
		this.batchPrint = batchPrint;
	}

}
