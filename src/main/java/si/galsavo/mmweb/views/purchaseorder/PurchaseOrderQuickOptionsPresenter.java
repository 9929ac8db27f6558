/*
 * Drives the small options window opened for one purchase-order row, given as a VPurchaseOrder. On
 * construction it sets the window caption and decides which buttons appear. Each subscribed event
 * handler first closes the window, then opens the matching follow-up view using ids from the
 * selected row.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VPurchaseOrder;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class PurchaseOrderQuickOptionsPresenter extends BasePresenter {
	
	private PurchaseOrderQuickOptionsView view;
	private VPurchaseOrder purchaseOrderSelected;

	public PurchaseOrderQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			PurchaseOrderQuickOptionsView view, VPurchaseOrder purchaseOrderSelected) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.purchaseOrderSelected = purchaseOrderSelected;
		init();
	}

	private void init() {
		// The caption is the two translations joined by " - ". String.valueOf turns a null first
		// translation into the text "null" instead of letting the StringBuilder constructor throw.
		view.setViewCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("OPTION_NP")))
				.append(" - ").append(getProxy().getTranslation("PURCHASE_ORDER_NS")).toString());
		
		setFieldsVisibility();
	}

	private void setFieldsVisibility() {
		// Receipt creation is offered only while the order's status is open, and the log button
		// only to users with the USERLOG right.
		view.setCreateReceiptButtonVisible(purchaseOrderSelected.getStatusType().isOpen());
		view.setShowPurchaseOrderLogButtonVisible(getProxy().doesUserHaveRight(RightsPravica.USERLOG));
	}

	@Subscribe
	public void handleEvent(PurchaseOrderEvents.ShowPurchaseOrderOwnerInfoViewEvent event) throws IrmException {
		view.closeView();
		
		// The vessel id is left null here, so only the supplier's owner info view can open, and
		// nothing opens when the supplier id is null.
		Long idPlovila = null;
		Long idKupca = purchaseOrderSelected.getSupplierId();
		showVesselOwnerOrOwnerInfoView(idKupca, idPlovila);
	}
	
	private void showVesselOwnerOrOwnerInfoView(Long idKupca, Long idPlovila) {
		// A vessel id takes precedence over an owner id when both are present.
		if (Objects.nonNull(idPlovila)) {
			view.showVesselOwnerInfoView(idPlovila);
		} else if (Objects.nonNull(idKupca)) {
			view.showOwnerInfoView(idKupca);
		}
	}

	@Subscribe
	public void handleEvent(PurchaseOrderEvents.ShowPurchaseOrderReceiptFormViewEvent event)  {
		view.closeView();
		
		// Loads the full PurchaseOrder entity by its id, because the selection is only a
		// VPurchaseOrder row.
		PurchaseOrder purchaseOrder = getEjbProxy().getUtils()
				.findEntity(PurchaseOrder.class, purchaseOrderSelected.getPurchaseOrderId());
		view.showCreateReceiptFromPurchaseOrderView(purchaseOrder);
	}

	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The act filter pairs the event's table name with the order id as text.
		view.showActManagerView(new VAct(event.getTableName(), purchaseOrderSelected.getPurchaseOrderId().toString()));
	}

}
