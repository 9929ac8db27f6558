/*
 * Lazy table view of VPurchaseOrder rows with one extra call, addCellStyleGenerator.
 */
package si.galsavo.mmweb.views.purchaseorder;

import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mmweb.views.search.LazyView;

public interface PurchaseOrderTableView extends LazyView<VPurchaseOrder> {

	void addCellStyleGenerator();

}
