/*
 * Feeds a lazily paged table of purchase-order lines. The base presenter asks for a total count
 * and for pages of rows. Both queries go to the purchase-order service with the same filter bean,
 * held from construction.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPurchaseDetail;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * The lines of one purchase order (the filter holds the order's id).
 */
public class PurchaseDetailTablePresenter extends LazyPresenter<VPurchaseDetail> {

	/**
	 * The same filter serves both the count and each page, so they always describe one result set.
	 */
	private VPurchaseDetail purchaseDetailFilterData;

	public PurchaseDetailTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PurchaseDetailTableView view,
			VPurchaseDetail purchaseDetailFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPurchaseDetail.class);
		this.purchaseDetailFilterData = purchaseDetailFilterData;
		// Configures the view once, at construction, with the row id property and Config's default
		// number of table rows.
		view.initView(VPurchaseDetail.class, "purchaseDetailId", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getPurchaseOrder().getPurchaseDetailFilterResultsCount(getMarinaProxy(), purchaseDetailFilterData);
	}

	@Override
	public List<VPurchaseDetail> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select one page, and the user's sort states are passed on in their
		// insertion order.
		return getEjbProxy().getPurchaseOrder().getPurchaseDetailFilterResultList(getMarinaProxy(), startIndex, count, purchaseDetailFilterData,
				userPropSortStates);
	}
}
