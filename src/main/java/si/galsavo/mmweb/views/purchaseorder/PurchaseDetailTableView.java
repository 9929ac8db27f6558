/*
 * Marker type for the purchase-order line table view, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.purchaseorder;

import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mmweb.views.search.LazyView;

public interface PurchaseDetailTableView extends LazyView<VPurchaseDetail> {
}
