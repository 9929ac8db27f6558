/*
 * Type marker binding the generic lazy table view to VIssueDocumentTemplate rows.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mmweb.views.search.LazyView;

public interface WarehouseDocumentTemplateTableView extends LazyView<VIssueDocumentTemplate> {

}
