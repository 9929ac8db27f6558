/*
 * Builds a two-button food and beverage menu in its constructor and carries out the presenter's
 * requests. The setters toggle the buttons, and the show methods pass the filter object and the
 * presenter event bus to the mobile view shower.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.CssLayout;

import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webmobilecommon.uiutils.button.NoniconizedNavigationButton;

/**
 * Mobile menu with one navigation button for each food and beverage option.
 */
public class FoodAndBeverageMenuViewImplMobile extends BaseViewNavigationImplMobile implements FoodAndBeverageMenuView {

	private static final long serialVersionUID = 1L;

	private NoniconizedNavigationButton ordersButton;
	private NoniconizedNavigationButton touchOrdersButton;

	public FoodAndBeverageMenuViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// Both buttons carry an event object and no option id. The order of addComponents below
		// sets their order on screen, with orders first.
		ordersButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("ORDER_NP"),
				null, new FbEvents.ShowFbOrderManagerViewEvent());
		touchOrdersButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("POS"),
				null, new FbEvents.ShowFbTouchOrderManagerViewEvent());
		VerticalComponentGroup menuButtons = new VerticalComponentGroup();
		menuButtons.addComponents(ordersButton, touchOrdersButton);
		CssLayout content = new CssLayout();
		content.addComponent(menuButtons);
		setContent(content);
	}

	@Override
	public void setOrdersOptionVisible(boolean visible) {
		ordersButton.setVisible(visible);
	}

	@Override
	public void setTouchOrdersOptionVisible(boolean visible) {
		touchOrdersButton.setVisible(visible);
	}

	/**
	 * Neither show method changes the filter it receives, so defaults such as the F&B location
	 * choice must already be set by the caller.
	 */
	@Override
	public void showFbOrderManagerView(VFbOrder fbOrderFilterData) {
		getProxy().getViewShowerMobile().showFbOrderManagerView(getPresenterEventBus(), fbOrderFilterData);
	}

	@Override
	public void showFbTouchOrderManagerView(VFbOrder fbOrderFilterData) {
		getProxy().getViewShowerMobile().showFbTouchOrderManagerView(getPresenterEventBus(), fbOrderFilterData);
	}
}
