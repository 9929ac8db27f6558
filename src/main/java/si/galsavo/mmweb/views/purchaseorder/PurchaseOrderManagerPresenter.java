/*
 * Adds actions to the order search presenter. Insert opens an empty order form, a left click on an
 * order row opens the stored order, and a right click opens quick options for that row. After an
 * order or a warehouse document is saved, the order table returns to its first page and searches
 * again.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;

/**
 * Warehouse > Purchase order: the order search with its table; a click opens the order's form, a
 * right click its options (receipt, log), and insert a new order.
 */
public class PurchaseOrderManagerPresenter extends PurchaseOrderSearchPresenter {

	private PurchaseOrderManagerView view;

	public PurchaseOrderManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PurchaseOrderManagerView view,
			VPurchaseOrder purchaseOrderFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, purchaseOrderFilterData);
		this.view = view;
		// Runs after the search presenter's constructor, so the view's own setup comes last.
		init();
	}

	private void init() {
		view.initView();
		view.setInsertPurchaseOrderButtonVisible(true);
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		// A fresh, unsaved order is handed to the form.
		view.showPurchaseOrderFormView(new PurchaseOrder());
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Clicks with no selected row, and clicks on tables of other row types, are ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPurchaseOrder.class)) {
			VPurchaseOrder selected = (VPurchaseOrder) event.getSelectedBean();
			// The full PurchaseOrder is reloaded by the row's id, because the form takes the
			// entity rather than the view row.
			view.showPurchaseOrderFormView(getEjbProxy().getUtils().findEntity(PurchaseOrder.class, selected.getPurchaseOrderId()));
		}
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VPurchaseOrder.class)) {
			// The quick options get the view row itself, not a reloaded entity.
			view.showPurchaseOrderQuickOptionsView((VPurchaseOrder) event.getSelectedBean());
		}
	}

	@Subscribe
	public void handleEvent(PurchaseOrderEvents.PurchaseOrderWriteToDBSuccessEvent event) {
		// Going back to the first page lets the saved order show up wherever the paging had moved.
		getPurchaseOrderTablePresenter().goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(WarehouseEvents.WarehouseDocumentWriteToDBSuccessEvent event) {
		// A saved warehouse document triggers the same reload as a saved order.
		getPurchaseOrderTablePresenter().goToFirstPageAndSearch();
	}
}
