/*
 * Builds a small window of three stacked, 200-point-wide buttons for quick actions on a purchase
 * order: supplier information, a receipt form and the purchase order log. Each button is built
 * with the presenter event bus and a fixed event object, so the window holds no purchase order
 * data of its own. The other methods answer calls from the presenter side: they toggle button
 * visibility, show messages, and open further windows through the proxy's view shower, passing
 * this window's presenter event bus along each time. The layout is built in the constructor, so
 * the visibility setters can be called at any point after construction.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Notification;

import si.galsavo.mm.entities.PurchaseOrder;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.PurchaseOrderEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class PurchaseOrderQuickOptionsViewImpl extends BaseViewWindowImpl implements PurchaseOrderQuickOptionsView {

	private InfoButton showVesselOwnerInfoButton;
	private ControlButton createReceiptButton;
	private TableButton showPurchaseOrderLogButton;


	public PurchaseOrderQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	/**
	 * The three buttons differ only in button type, caption key and event. Each is left-aligned in
	 * the same way and added to the base layout in one call, which fixes the display order.
	 */
	private void initLayout() {
		showVesselOwnerInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_SUPPLIER_INFORMATION"),
				new PurchaseOrderEvents.ShowPurchaseOrderOwnerInfoViewEvent());
		showVesselOwnerInfoButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showVesselOwnerInfoButton, getProxy().getStyleGenerator());

		createReceiptButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("RECEIPT_NS"),
				new PurchaseOrderEvents.ShowPurchaseOrderReceiptFormViewEvent());
		createReceiptButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createReceiptButton, getProxy().getStyleGenerator());

		showPurchaseOrderLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"),
				new ActEvents.ShowActManagerViewEvent("PURCHASE_ORDER"));
		showPurchaseOrderLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showPurchaseOrderLogButton, getProxy().getStyleGenerator());

		getLayout().addComponents(showVesselOwnerInfoButton, createReceiptButton, showPurchaseOrderLogButton);
	}

	@Override
	public void closeView() {
		close();
	}

	/**
	 * Tray notifications go straight to Vaadin, while warnings and errors go through the window
	 * manager together with the presenter event bus.
	 */
	@Override
	public void showNotification(String notification) {
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	/**
	 * Only the receipt and log buttons can be hidden; the supplier information button has no
	 * visibility setter and stays shown.
	 */
	@Override
	public void setCreateReceiptButtonVisible(boolean visible) {
		createReceiptButton.setVisible(visible);
	}

	@Override
	public void setShowPurchaseOrderLogButtonVisible(boolean visible) {
		showPurchaseOrderLogButton.setVisible(visible);
	}

	/**
	 * These four methods forward the given id or object, with this window's presenter event bus,
	 * to the matching view shower method; no null check is made here.
	 */
	@Override
	public void showVesselOwnerInfoView(Long idPlovila) {
		getProxy().getViewShower().showVesselOwnerInfoView(getPresenterEventBus(), idPlovila);
	}

	@Override
	public void showOwnerInfoView(Long idLastnika) {
		getProxy().getViewShower().showOwnerInfoView(getPresenterEventBus(), idLastnika);
	}

	@Override
	public void showCreateReceiptFromPurchaseOrderView(PurchaseOrder purchaseOrder) {
		getProxy().getViewShower().showCreateReceiptFromPurchaseOrderView(getPresenterEventBus(), purchaseOrder);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
}
