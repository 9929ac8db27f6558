/*
 * Lazy table view for purchase orders; its only addition over the base view is purchase order cell
 * styling on the inner custom table.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.PurchaseOrderCellStyleGenerator;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class PurchaseOrderTableViewImpl extends LazyViewImpl<VPurchaseOrder> implements PurchaseOrderTableView {

	public PurchaseOrderTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * The table presenter calls this right after initView, in its constructor.
	 */
	@Override
	public void addCellStyleGenerator() {
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new PurchaseOrderCellStyleGenerator());
	}

}
