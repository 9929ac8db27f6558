/*
 * Declares the local EJB business view for SDokument and SRazniDok records and the operations that
 * cancel, reopen, close, move and generate them, many keyed by a work-order id. Both record kinds
 * share one shape: insert, update, a filter count with a matching paged list, a default-setting
 * method and a checkAndInsertOrUpdate form declaring CheckException. Generation from a work-order
 * template comes in overload pairs whose shorter form drops a trailing boolean; both forms return
 * a list and declare IrmException. A few methods take no MarinaProxy and are plain lookups by
 * work-order id.
 */
package si.galsavo.mm.ejb.warehouse;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SObracun;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.entities.VSRazniDok;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface WarehouseDocumentEJBLocal {

	Long insertSDokument(MarinaProxy marinaProxy, SDokument sDokument);

	void updateSDokument(MarinaProxy marinaProxy, SDokument sDokument);
	
	Long getSDokumentFilterResultsCount(MarinaProxy marinaProxy, VSDokument vSDokument);

	/**
	 * Takes the same VSDokument filter as the count above, plus startIndex, limit and a
	 * LinkedHashMap of sort fields that keeps its insertion order.
	 */
	List<VSDokument> getSDokumentFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, VSDokument vSDokument, LinkedHashMap<String, Boolean> sortFields);

	void checkAndInsertOrUpdateSDokument(MarinaProxy marinaProxy, SDokument sDokument) throws CheckException;

	/**
	 * Takes the document together with the SPromet list to be cancelled, and declares
	 * CheckException.
	 */
	void createCancelWarehouseDocument(MarinaProxy marinaProxy, SDokument sDokument, List<SPromet> sPrometList) throws CheckException;

	boolean isWarehouseDocumentReopenPossible(MarinaProxy marinaProxy, SDokument sDokument);

	/**
	 * Takes only the document id and declares no exception, so the boolean check above is a
	 * separate call that the interface does not tie to this one.
	 */
	void reopenWarehouseDocument(MarinaProxy marinaProxy, Long idDokument);
	
	void setDefaultWarehouseDocumentValues(MarinaProxy marinaProxy, SDokument sDokument);
	
	Long countWarehouseDocumentsForWorkOrder(Long idDelovnegaNaloga);
	
	/**
	 * Returns the number as a String; the isNew flag is supplied by the caller rather than worked
	 * out from the SDokument.
	 */
	String getWarehouseDocumentNumber(MarinaProxy marinaProxy, SDokument sDokument, boolean isNew);

	List<SDokument> getOpenIssueDocumentsForWorkOrder(Long idDelovnegaNaloga);
	
	/**
	 * Returns void and takes a MarinaProxy, unlike the lookup just above, which only reads by
	 * work-order id.
	 */
	void closeOpenIssueDocumentsForWorkOrder(MarinaProxy marinaProxy, Long idDelovnegaNaloga);
	
	/**
	 * Returns the resulting SDokument and declares CheckException; the receipt is given by id and
	 * the new document date by the caller.
	 */
	SDokument moveReceiptToWorkOrderIssue(MarinaProxy marinaProxy, Long idDelovnegaNaloga, Long idDokument, LocalDate date) throws CheckException;

	/**
	 * Takes a location id string and returns the resulting SDokument, declaring CheckException.
	 */
	SDokument transferIssueToReceipt(MarinaProxy marinaProxy, Long idDokument, String idLokacije) throws CheckException;
	
	/**
	 * This shorter overload omits the boolean taken by the next declaration; returning a list
	 * means one call can yield several documents.
	 */
	List<SDokument> createWarehouseDocumentsWithMaterialsFromWorkOrderTemplate(MarinaProxy marinaProxy, Long idWorkOrder, SDokument sDokument) throws IrmException;
	
	/**
	 * Generate issues for given work order
	 * @param createTrafficsWithWorkOrderTemplatePrices - create traffics with the work order template prices
	 */
	List<SDokument> createWarehouseDocumentsWithMaterialsFromWorkOrderTemplate(MarinaProxy marinaProxy, Long idWorkOrder, SDokument sDokument,
			boolean createTrafficsWithWorkOrderTemplatePrices) throws IrmException;
	
	Long insertSRazniDok(MarinaProxy marinaProxy, SRazniDok sRazniDok);
	
	void updateSRazniDok(MarinaProxy marinaProxy, SRazniDok sRazniDok);
	
	Long getSRazniDokFilterResultsCount(MarinaProxy marinaProxy, VSRazniDok vSRazniDok);
	
	List<VSRazniDok> getSRazniDokFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit, 
			VSRazniDok vSRazniDok, LinkedHashMap<String, Boolean> sortFields);

	void checkAndInsertOrUpdateSRazniDok(MarinaProxy marinaProxy, SRazniDok sRazniDok) throws CheckException;
	
	void setDefaultWarehouseVariousDocumentValues(MarinaProxy marinaProxy, SRazniDok sRazniDok);
	
	Long countWarehouseVariousDocumentsForWorkOrder(Long idWorkOrder);
	
	List<SRazniDok> getAllWarehouseVariousDocumentsForWorkOrder(Long idWorkOrder);

	/**
	 * Shorter overload of the SRazniDok generator, without the boolean the next declaration takes.
	 */
	List<SRazniDok> createWarehouseVariousDocumentsWithMaterialsFromWorkOrderTemplate(MarinaProxy marinaProxy, Long idWorkOrder, SRazniDok sRazniDok) 
			throws IrmException;
	
	/**
	 * Generate various documents for given work order
	 * @param setTemplateMaterialPriceOnTraffic - set the template material price on traffic
	 */
	List<SRazniDok> createWarehouseVariousDocumentsWithMaterialsFromWorkOrderTemplate(MarinaProxy marinaProxy, 
			Long idWorkOrder, SRazniDok sRazniDok, boolean setTemplateMaterialPriceOnTraffic) throws IrmException;
	
	/**
	 * Takes the MDeNa entity rather than an id, unlike the other work-order count methods here.
	 */
	Long countActiveWarehouseDocumentsForWorkOrder(MDeNa mDeNa);
	
	/**
	 * Takes both the old and the new work-order id, returns void and declares CheckException.
	 */
	void createWarehouseDocumentsWithTrafficFromWarehouseVariousDocumentsForNewWorkOrder(MarinaProxy marinaProxy, Long oldIdWorkOrder, 
			Long newIdWorkOrder) throws CheckException;
	
	void closeWarehouseVariousDocumentsForWorkOrder(MarinaProxy marinaProxy, Long idWorkOrder);
	
	/**
	 * Takes PaymentData and declares IrmException.
	 */
	void insertWarehouseDocumentsAndTrafficForStoreArticles(MarinaProxy marinaProxy, PaymentData paymentData) throws IrmException;
	
	/**
	 * Takes a warehouse id, a date and an SDokument.IssueType, and declares no exception.
	 */
	SDokument addOrReturnClosedIssue(MarinaProxy marinaProxy, String warehouseId, LocalDate issueDate, SDokument.IssueType issueType);
	
	SDokument addOrReturnWorkOrderWarehouseDocument(MarinaProxy marinaProxy, Long idWorkOrder, SDokument.Tip issueReceipt);
	
	/**
	 * Mirrors addOrReturnWorkOrderWarehouseDocument for SRazniDok, with the kind given as
	 * SRazniDok.DocumentType.
	 */
	SRazniDok addOrReturnWorkOrderWarehouseVariousDocument(MarinaProxy marinaProxy, Long idWorkOrder, SRazniDok.DocumentType issueReceipt);
	
	/**
	 * Returns an SObracun and takes the id of the record to cancel plus a new date.
	 */
	SObracun cancelPosSale(MarinaProxy marinaProxy, Long idObracun, LocalDate newDate);
	
	/**
	 * Returns void and declares IrmException.
	 */
	void createWarehouseYearlyClosure(MarinaProxy marinaProxy, String idLokacije, LocalDate yearlyClosureDate) throws IrmException;
}
