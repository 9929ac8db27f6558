/*
 * Mobile warehouse menu holding one navigation button. A click posts
 * ShowWarehouseInventoryTrafficManagerViewEvent on the presenter bus for the presenter to handle.
 * The message and manager-view methods hand off to the mobile view shower along with the presenter
 * bus.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.NavigationButton;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.CssLayout;

import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.WarehouseEvents;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;

public class WarehouseMenuViewImplMobile extends BaseViewNavigationImplMobile implements WarehouseMenuView {

	private NavigationButton warehouseInventoryTrafficButton;

	public WarehouseMenuViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// The layout is built in the constructor so the button exists before a presenter calls
		// setWarehouseInventoryTrafficButtonVisible.
		initLayout();
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		VerticalComponentGroup menuButtons = new VerticalComponentGroup();
		CssLayout content = new CssLayout();
		content.addComponent(menuButtons);
		setContent(content);

		warehouseInventoryTrafficButton = new NavigationButton(getProxy().getTranslation("INVENTORY_NS"));
		// The listener field below is already set here, because instance field initializers run
		// after super() and before the rest of the constructor body.
		warehouseInventoryTrafficButton.addClickListener(warehouseInventoryTrafficButtonClickListener);
		menuButtons.addComponent(warehouseInventoryTrafficButton);
	}

	/**
	 * The listener does no lookup itself. It only posts the event, so the presenter decides
	 * whether an open inventory exists.
	 */
	NavigationButton.NavigationButtonClickListener warehouseInventoryTrafficButtonClickListener = new NavigationButton.NavigationButtonClickListener() {
		@Override
		public void buttonClick(NavigationButton.NavigationButtonClickEvent event) {
			getPresenterEventBus().post(new WarehouseEvents.ShowWarehouseInventoryTrafficManagerViewEvent());
		}
	};

	@Override
	public void setWarehouseInventoryTrafficButtonVisible(boolean visible) {
		warehouseInventoryTrafficButton.setVisible(visible);
	}

	@Override
	public void showUserMessageView(String caption, String userMessage) {
		getProxy().getViewShowerMobile().showUserMessageView(getPresenterEventBus(), caption, userMessage);
	}

	@Override
	public void showWarehouseInventoryTrafficManagerView(VSInvPromet invPrometFilterData) {
		getProxy().getViewShowerMobile().showWarehouseInventoryTrafficManagerView(getPresenterEventBus(), invPrometFilterData);
	}
}
