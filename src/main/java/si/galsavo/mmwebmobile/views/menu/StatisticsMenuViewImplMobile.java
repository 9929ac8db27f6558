/*
 * Builds a one-button statistics menu in its constructor. The setter toggles that button, and the
 * show method asks the mobile view shower to open occupancy statistics with the presenter event
 * bus as its only argument.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.vaadin.addon.touchkit.ui.VerticalComponentGroup;
import com.vaadin.ui.CssLayout;

import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.events.main.StatisticsEvents;
import si.galsavo.mmwebmobile.views.base.BaseViewNavigationImplMobile;
import si.galsavo.webmobilecommon.uiutils.button.NoniconizedNavigationButton;

/**
 * Mobile menu with one navigation button for each statistics option.
 */
public class StatisticsMenuViewImplMobile extends BaseViewNavigationImplMobile implements StatisticsMenuView {

	private static final long serialVersionUID = 1L;

	private NoniconizedNavigationButton occupancyStatisticsButton;

	public StatisticsMenuViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
		// The button carries ShowOccupancyStatisticsViewEvent and no option id, matching the event
		// that StatisticsMenuPresenter subscribes to.
		occupancyStatisticsButton = new NoniconizedNavigationButton(getPresenterEventBus(), getProxy().getTranslation("OCCUPANCY_STATISTICS"),
				null, new StatisticsEvents.ShowOccupancyStatisticsViewEvent());
		VerticalComponentGroup menuButtons = new VerticalComponentGroup();
		menuButtons.addComponent(occupancyStatisticsButton);
		CssLayout content = new CssLayout();
		content.addComponent(menuButtons);
		setContent(content);
	}

	@Override
	public void setOccupancyStatisticsOptionVisible(boolean visible) {
		// Hiding the only button leaves the menu empty, and this view shows no placeholder in that
		// case.
		occupancyStatisticsButton.setVisible(visible);
	}

	@Override
	public void showOccupancyStatisticsView() {
		getProxy().getViewShowerMobile().showOccupancyStatisticsView(getPresenterEventBus());
	}
}
