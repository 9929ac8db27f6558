/*
 * Local contract for the template bean: create, update and soft-delete templates, filter and count
 * them, validate before saving, list the active templates of an issue document template, and
 * prefill SPromet and SRdPromet rows from a template.
 */
package si.galsavo.mm.ejb.warehouse;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.IssueDocTrafficTemplate;
import si.galsavo.mm.entities.SPromet;
import si.galsavo.mm.entities.SRdPromet;
import si.galsavo.mm.entities.VIssueDocTrafficTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WarehouseDocumentTrafficTemplateEJBLocal {

	Long insertWarehouseDocumentTrafficTemplate(MarinaProxy marinaProxy, IssueDocTrafficTemplate warehouseDocumentTrafficTemplate);
	
	void updateWarehouseDocumentTrafficTemplate(MarinaProxy marinaProxy, IssueDocTrafficTemplate warehouseDocumentTrafficTemplate);
	
	/**
	 * Does nothing when no template has this id.
	 */
	void markWarehouseDocumentTrafficTemplateAsDeleted(MarinaProxy marinaProxy, Long id);
	
	Long getWarehouseDocumentTrafficTemplateFilterResultsCount(MarinaProxy marinaProxy, VIssueDocTrafficTemplate warehouseDocumentTrafficTemplateFilterData);
	
	/**
	 * Passing -1 for both startIndex and count returns every match; rows come back in the
	 * requested sort, or by id when no sort is given.
	 */
	List<VIssueDocTrafficTemplate> getWarehouseDocumentTrafficTemplateFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VIssueDocTrafficTemplate warehouseDocumentTrafficTemplateFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * Throws CheckException when article, quantity, discount or margin is missing.
	 */
	void checkAndInsertOrUpdateWarehouseDocumentTrafficTemplate(MarinaProxy marinaProxy, IssueDocTrafficTemplate warehouseDocumentTrafficTemplate) throws CheckException;

	List<IssueDocTrafficTemplate> getAllActiveWarehouseDocumentTrafficTemplatesByIdIssueDocumentTemplate(Long idIssueDocumentTemplate);
	
	/**
	 * Fills only empty fields of the traffic row.
	 */
	void fillWarehouseDocumentTrafficValuesFromTemplate(SPromet warehouseDocumentTraffic, IssueDocTrafficTemplate warehouseDocumentTrafficTemplate);

	void fillWarehouseVariousDocumentTrafficValuesFromTemplate(SRdPromet warehouseVariousDocumentTraffic, IssueDocTrafficTemplate warehouseDocumentTrafficTemplate);
	
}
