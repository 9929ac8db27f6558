/*
 * Extends the purchase order search window with an insert button placed before the result table's
 * page navigation. It passes requests to open the purchase order form or the quick options view to
 * the view shower, together with the presenter event bus. The constructor calls
 * addContextClickListener once the parent search view is built.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class PurchaseOrderManagerViewImpl extends PurchaseOrderSearchViewImpl implements PurchaseOrderManagerView {

	private InsertButton insertPurchaseOrderButton;

	public PurchaseOrderManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		addContextClickListener();
	}

	@Override
	public void initView() {
		insertPurchaseOrderButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		getPurchaseOrderTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(insertPurchaseOrderButton);
	}

	@Override
	public void setInsertPurchaseOrderButtonVisible(boolean visible) {
		// Throws NullPointerException if initView has not yet created the button, since the field
		// is only assigned there.
		insertPurchaseOrderButton.setVisible(visible);
	}

	@Override
	public void showPurchaseOrderFormView(PurchaseOrder purchaseOrder) {
		getProxy().getViewShower().showPurchaseOrderFormView(getPresenterEventBus(), purchaseOrder);
	}

	@Override
	public void showPurchaseOrderQuickOptionsView(VPurchaseOrder purchaseOrder) {
		getProxy().getViewShower().showPurchaseOrderQuickOptionsView(getPresenterEventBus(), purchaseOrder);
	}
}
