/*
 * Purchase-order line table view that adds nothing to LazyViewImpl. It only fixes the row type to
 * VPurchaseDetail so it can serve as PurchaseDetailTableView.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class PurchaseDetailTableViewImpl extends LazyViewImpl<VPurchaseDetail> implements PurchaseDetailTableView {

	public PurchaseDetailTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
