/*
 * Runs the options window for one warehouse traffic entry (VSPromet). On construction it sets the
 * caption and shows the log button only to users with the USERLOG right. Its Guava @Subscribe
 * handler reacts to a ShowActManagerViewEvent: it closes the window and opens the act manager,
 * filtered to this entry.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class WarehouseTrafficQuickOptionsPresenter extends BasePresenter {

	private WarehouseTrafficQuickOptionsView view;
	
	private VSPromet sPromet;
		
	public WarehouseTrafficQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseTrafficQuickOptionsView view, VSPromet sPromet) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sPromet = sPromet;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP"));
		setFieldsVisibility();
	}
	
	private void setFieldsVisibility() {
		// The button's visibility follows the user's USERLOG right, checked once at construction.
		view.setShowLogButtonVisible(getProxy().doesUserHaveRight(RightsPravica.USERLOG));				
	}

	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		// The options window closes before the act manager opens.
		view.closeView();
		// The filter names "S_PROMET" and the entry's id converted to a string, so getIdPromet
		// must not be null.
		view.showActManagerView(new VAct("S_PROMET", sPromet.getIdPromet().toString()));
	}
}
