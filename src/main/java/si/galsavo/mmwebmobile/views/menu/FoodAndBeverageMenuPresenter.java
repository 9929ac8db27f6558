/*
 * Sets the menu caption and shows each of the two order options only when the user's rights allow
 * the matching marina view. It answers the two menu events by opening either the order manager or
 * the touch order manager, each with a newly created filter object.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Set;

import si.galsavo.mm.entities.VFbOrder;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.FbEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Presenter of the mobile food and beverage menu; its options follow the user's rights.
 */
public class FoodAndBeverageMenuPresenter extends BasePresenter {

	private FoodAndBeverageMenuView view;

	public FoodAndBeverageMenuPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FoodAndBeverageMenuView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(proxy.getTranslation("FOOD_AND_BEVERAGE"));
		// The rights set is fetched once and reused for both checks, so the user's rights are
		// looked up a single time per menu.
		Set<String> rightsSetForUser = getEjbProxy().getRights().getAllRightsForUserInSet(getProxy().getNuser());
		view.setOrdersOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(),
				MarinaViewType.FB_ORDER_MANAGER_VIEW, rightsSetForUser));
		view.setTouchOrdersOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(),
				MarinaViewType.FB_TOUCH_ORDER_MANAGER_VIEW, rightsSetForUser));
	}

	/**
	 * As in the desktop menu, the order manager opens without a preselected F&B location.
	 */
	@Subscribe
	public void handleEvent(FbEvents.ShowFbOrderManagerViewEvent event) {
		VFbOrder fbOrderFilterData = new VFbOrder();
		fbOrderFilterData.setAssignDefaultFbLocation(false);
		view.showFbOrderManagerView(fbOrderFilterData);
	}

	@Subscribe
	public void handleEvent(FbEvents.ShowFbTouchOrderManagerViewEvent event) {
		// The touch order manager gets a VFbOrder that this method does not modify, unlike the
		// filter for the plain order manager.
		view.showFbTouchOrderManagerView(new VFbOrder());
	}
}
