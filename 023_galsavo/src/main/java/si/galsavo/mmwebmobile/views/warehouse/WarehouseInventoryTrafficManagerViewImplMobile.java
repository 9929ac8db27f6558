/*
 * Mobile inventory manager screen built on the inventory search screen, adding one
 * finish-inventory button to the navigation bar's right side. The button is wired to the presenter
 * bus with a FinishInventoryEvent. The remaining methods hand back navigation, notifications, info
 * and question dialogs, and the batch print form to the managers reached through the mobile proxy.
 * Each dialog call passes the presenter bus along.
 */
package si.galsavo.mmwebmobile.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.BatchPrint;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmweb.views.warehouse.WarehouseInventoryTrafficManagerView;
import si.galsavo.webcommon.uiutils.button.ControlButton;

public class WarehouseInventoryTrafficManagerViewImplMobile extends WarehouseInventoryTrafficSearchViewImplMobile implements WarehouseInventoryTrafficManagerView {

	private ControlButton finishInventoryButton;

	public WarehouseInventoryTrafficManagerViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}	

	@Override
	public void initView() {
		// Spacing is on so further buttons can be added to this layout without touching each
		// other.
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// The button exists only after initView runs, so setFinishInventoryButtonVisible must not
		// be called before it.
		finishInventoryButton = new ControlButton(getPresenterEventBus(), "", new WarehouseEvents.FinishInventoryEvent());
		buttonsLayout.addComponents(new Component[]{finishInventoryButton});
		setRightComponent(buttonsLayout);
	}

	@Override
	public void closeView() {
		getProxy().getNavigationViewManager().navigateBack();
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManagerMobile().showNotification(notification);
	}

	@Override
	public void showInfo(String info) {
		getProxy().getWindowManagerMobile().showInfo(getPresenterEventBus(), info);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		// The senderId is passed through unchanged, together with the presenter bus, to the window
		// manager.
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), senderId, question);		
	}

	@Override
	public void setFinishInventoryButtonVisible(boolean visible) {
		finishInventoryButton.setVisible(visible);
	}
	
	@Override
	public void showBatchPrintFormView(BatchPrint batchPrint) {
		getProxy().getViewShowerMobile().showBatchPrintFormView(getPresenterEventBus(), batchPrint);
	}
}
