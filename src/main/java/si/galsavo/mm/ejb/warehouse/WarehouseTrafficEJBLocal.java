/*
 * Declares the local EJB view for two kinds of warehouse traffic lines: SPromet lines of warehouse
 * documents and SRdPromet lines of warehouse various documents. Each kind gets insert, update,
 * delete by id, default-value setup, a checked save, filtered counting and paged, sorted listing
 * over its V view, lookups by work order, sums of warehouse prices, and creation from a warehouse
 * document template. Further methods link the two kinds and move or copy traffic between
 * documents, and the check-style methods report failures as CheckException.
 */
package si.galsavo.mm.ejb.warehouse;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mm.entities.VSRdPromet;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.PaymentData;

@Local
public interface WarehouseTrafficEJBLocal {

	
	public Long insertSPromet(MarinaProxy marinaProxy, SPromet sPromet);
	
	public void updateSPromet(MarinaProxy marinaProxy, SPromet sPromet);
	
	public void deleteSPromet(MarinaProxy marinaProxy, Long idPromet);
	
	/**
	 * Exposed so callers can fill defaults on a line before it is checked or saved.
	 */
	public void setDefaultSPrometValues(MarinaProxy marinaProxy, SPromet sPromet);
	
	public List<SPromet> getAllWarehouseDocumentTrafficForDocument(Long idDokument);
	
	public List<SPromet> getAllWarehouseDocumentTrafficForWorkOrder(Long idDelovnegaNaloga);

	/**
	 * SDokument.Tip narrows the work order's uninvoiced traffic to one document type, and the
	 * count methods below take the same filters.
	 */
	public List<SPromet> getUninvoicedWarehouseDocumentTrafficForWorkOrderByType(Long idDelovnegaNaloga, SDokument.Tip tip);
	
	public List<SPromet> getAllWarehouseTrafficForFbOrderDetail(Long fbOrderDetailId);
	
	public Long countWarehouseDocumentTrafficMarkedForInvoiceForWorkOrderAndType(Long idDelovnegaNaloga, SDokument.Tip tip);
	
	public Long countUninvoicedWarehouseDocumentTrafficForWorkOrderByType(Long idDelovnegaNaloga, SDokument.Tip tip);
	
	public Long countWarehouseDocumentTrafficMarkedForInvoiceForWorkOrder(Long idDelovnegaNaloga);
	
	public Long getSPrometFilterResultsCount(MarinaProxy marinaProxy, VSPromet filterData);
	
	/**
	 * startIndex and maxResults pick one page, while getSPrometFilterResultsCount gives the total
	 * for the same filterData.
	 */
	public List<VSPromet> getSPrometFilterResultList(MarinaProxy marinaProxy, int startIndex, int maxResults, VSPromet filterData, LinkedHashMap<String, Boolean> sortingMap);
	
	public void checkAndInsertOrUpdateSPromet(MarinaProxy marinaProxy, SPromet sPromet) throws CheckException;
	
	public SPromet createAndInsertSPrometFromStoreInvoiceDetail(MarinaProxy marinaProxy, PaymentData paymentData);
	
	/**
	 * Takes only the existing line and no MarinaProxy, so the new line it builds is returned
	 * rather than saved through this call.
	 */
	public SPromet createSPrometWithNegativeAmountsFromExistingSPromet(SPromet sPrometExisting);
	
	/**
	 * Works on two document ids and may reject the move with a CheckException.
	 */
	public void transferTrafficFromOneDocumentToAnother(MarinaProxy marinaProxy, Long idDokumentFrom, Long idDokumentTo) throws CheckException;
	
	public BigDecimal getZnesekForSPrometRounded(SPromet sPromet);
	
	public BigDecimal getWarehouseDocumentTrafficWarehousePricesSumForWorkOrder(Long idDelovnegaNaloga);

	/**
	 * The overload without setCalculatedValues leaves that choice to the implementation; both can
	 * fail with IrmException.
	 */
	public List<SPromet> createWarehouseDocumentTrafficFromWarehouseDocumentTemplate(MarinaProxy marinaProxy, SPromet sPrometFilter, Long idDelovnegaNaloga) throws IrmException;
	
	public List<SPromet> createWarehouseDocumentTrafficFromWarehouseDocumentTemplate(MarinaProxy marinaProxy, SPromet sPrometFilter, Long idDelovnegaNaloga, boolean setCalculatedValues) throws IrmException;

	
	public Long insertSRdPromet(MarinaProxy marinaProxy, SRdPromet sRdPromet);
	
	public void updateSRdPromet(MarinaProxy marinaProxy, SRdPromet sRdPromet);
	
	public void deleteSRdPromet(MarinaProxy marinaProxy, Long idRdPromet);
	
	public void setDefaultSRdPrometValues(MarinaProxy marinaProxy, SRdPromet sRdPromet);
	
	public List<SRdPromet> getAllWarehouseVariousDocumentTrafficForWorkOrder(Long idDelovnegaNaloga);
	
	public List<SRdPromet> getAllWarehouseVariousDocumentTrafficForWarehouseVariousDocument(Long idWarehouseVariousDocument);
	
	public Long getSRdPrometFilterResultsCount(MarinaProxy marinaProxy, VSRdPromet filterData);
	
	public List<VSRdPromet> getSRdPrometFilterResultList(MarinaProxy marinaProxy, int startIndex, int maxResults, VSRdPromet filterData, LinkedHashMap<String, Boolean> sortingMap);
	
	public void checkAndInsertOrUpdateSRdPromet(MarinaProxy marinaProxy, SRdPromet sRdPromet) throws CheckException;
	
	public BigDecimal getBrutoAmountForSRdPrometRounded(SRdPromet sRdPromet);
	
	public BigDecimal getWarehouseVariousDocumentTrafficWarehousePricesSumForWorkOrder(Long idDelovnegaNaloga);
	
	public List<SRdPromet> createWarehouseVariousDocumentTrafficFromWarehouseDocumentTemplate(MarinaProxy marinaProxy, SRdPromet sRdPrometFilter, Long idDelovnegaNaloga) throws IrmException;
	
	/**
	 * setParentValues is the only difference from the overload above.
	 */
	public List<SRdPromet> createWarehouseVariousDocumentTrafficFromWarehouseDocumentTemplate(MarinaProxy marinaProxy, SRdPromet sRdPrometFilter, Long idDelovnegaNaloga, boolean setParentValues) throws IrmException;
	
	/**
	 * Builds SPromet lines for a new document from the SRdPromet lines of a warehouse various
	 * document, and may fail with a CheckException.
	 */
	public void createWarehouseDocumentTrafficFromWarehouseVariousDocumentTrafficForNewDocument(MarinaProxy marinaProxy, Long idWarehouseVariousDocument, Long idDokumentNew) throws CheckException;
	
	/**
	 * Works on the given list in place, because it has no return value and no MarinaProxy.
	 */
	public void setCalculatedValuesForDocumentDetailsForCancelation(List<SPromet> itemsToCancel);

}
