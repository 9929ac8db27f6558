/*
 * Sets the statistics menu caption and shows the occupancy statistics option only when the user's
 * rights allow that marina view. It opens the occupancy statistics view when the menu event
 * arrives.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Set;

import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.StatisticsEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Presenter of the mobile statistics menu; its options follow the user's rights.
 */
public class StatisticsMenuPresenter extends BasePresenter {

	private StatisticsMenuView view;

	public StatisticsMenuPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, StatisticsMenuView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(proxy.getTranslation("STATISTICS_NP"));
		Set<String> rightsSetForUser = getEjbProxy().getRights().getAllRightsForUserInSet(getProxy().getNuser());
		view.setOccupancyStatisticsOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(),
				MarinaViewType.OCCUPANCY_STATISTICS_VIEW, rightsSetForUser));
	}

	@Subscribe
	public void handleEvent(StatisticsEvents.ShowOccupancyStatisticsViewEvent event) {
		// No filter object is prepared; the view is asked to open with no arguments at all.
		view.showOccupancyStatisticsView();
	}
}
