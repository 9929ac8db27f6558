/*
 * Local EJB view of the warehouse document template service. It covers storing, soft-deleting and
 * validating templates, counting and paging filtered template views, loading templates by work
 * order template, and copying template values into documents. A grid pairs the count method with
 * the list method under the same filter object, so both report the same matches.
 */
package si.galsavo.mm.ejb.warehouse;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.IssueDocumentTemplate;
import si.galsavo.mm.entities.SDokument;
import si.galsavo.mm.entities.SRazniDok;
import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WarehouseDocumentTemplateEJBLocal {

	Long insertWarehouseDocumentTemplate(MarinaProxy marinaProxy, 
			IssueDocumentTemplate warehouseDocumentTemplate);

	void updateWarehouseDocumentTemplate(MarinaProxy marinaProxy, 
			IssueDocumentTemplate warehouseDocumentTemplate);
	
	void markWarehouseDocumentTemplateAsDeleted(MarinaProxy marinaProxy, Long id);

	Long getWarehouseDocumentTemplateFilterResultsCount(MarinaProxy marinaProxy, 
			VIssueDocumentTemplate warehouseDocumentTemplateFilterData);

	/**
	 * Passing -1 as both startIndex and count returns every match without paging.
	 */
	List<VIssueDocumentTemplate> getWarehouseDocumentTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			VIssueDocumentTemplate warehouseDocumentTemplateFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	void checkAndInsertOrUpdateWarehouseDocumentTemplate(MarinaProxy marinaProxy, IssueDocumentTemplate warehouseDocumentTemplate)
			throws CheckException;
	
	List<IssueDocumentTemplate> getAllActiveWarehouseDocumentTemplatesByIdWorkOrderTemplate(Long idWorkOrderTemplate);
	
	void fillWarehouseDocumentValuesFromTemplate(SDokument warehouseDocument, IssueDocumentTemplate warehouseDocumentTemplate);
	
	void fillWarehouseVariousDocumentValuesFromTemplate(SRazniDok warehouseVariousDocument, IssueDocumentTemplate warehouseDocumentTemplate);
}
