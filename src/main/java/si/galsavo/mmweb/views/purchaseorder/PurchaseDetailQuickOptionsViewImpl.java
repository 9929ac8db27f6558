/*
 * Implements the quick-options window as a BaseViewWindowImpl holding one TableButton, built with
 * the presenter event bus and a ShowActManagerViewEvent for table PURCHASE_DETAIL. The other
 * methods forward presenter calls to Vaadin or to managers obtained from the proxy.
 */
package si.galsavo.mmweb.views.purchaseorder;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Notification;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class PurchaseDetailQuickOptionsViewImpl extends BaseViewWindowImpl implements PurchaseDetailQuickOptionsView {

	private TableButton showPurchaseOrderLogButton;
	
	public PurchaseDetailQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	private void initLayout() {
		// The event names only the table, and the presenter adds the purchase detail id before
		// opening the act manager.
		showPurchaseOrderLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"),
				new ActEvents.ShowActManagerViewEvent("PURCHASE_DETAIL"));
		showPurchaseOrderLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showPurchaseOrderLogButton, getProxy().getStyleGenerator());
		
		getLayout().addComponents(showPurchaseOrderLogButton);
	}
	
	@Override
	public void closeView() {
		this.close();
	}
	
	@Override
	public void showNotification(String message) {
		// Tray notifications go through Vaadin's static Notification API, while warnings and
		// errors go through the window manager with the presenter event bus.
		Notification.show(message, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}
	
	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void setShowPurchaseDetailLogButtonVisible(boolean visible) {
		showPurchaseOrderLogButton.setVisible(visible);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
	
}
