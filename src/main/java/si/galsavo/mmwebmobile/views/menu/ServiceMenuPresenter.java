/*
 * Sets the service menu caption and shows the services and work orders options according to the
 * user's rights for the two matching marina views. It turns each menu event into a filter object
 * that the view uses to open the manager.
 */
package si.galsavo.mmwebmobile.views.menu;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Set;

import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.events.main.WorkOrderEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Presenter of the mobile service menu; its options follow the user's rights.
 */
public class ServiceMenuPresenter extends BasePresenter {

	private ServiceMenuView view;

	public ServiceMenuPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceMenuView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(proxy.getTranslation("SERVICE_NS"));
		Set<String> rightsSetForUser = getEjbProxy().getRights().getAllRightsForUserInSet(getProxy().getNuser());
		view.setOpenServicesOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(),
				MarinaViewType.SERVICE_MANAGER_VIEW, rightsSetForUser));
		view.setWorkOrdersOptionVisible(getEjbProxy().getUsers().isMarinaViewAvailableForRightsSet(getMarinaProxy(),
				MarinaViewType.WORK_ORDER_MANAGER_VIEW, rightsSetForUser));
	}

	/**
	 * As in the desktop menu, an "open" request lists the services not yet invoiced, any other the
	 * invoiced ones.
	 */
	@Subscribe
	public void handleEvent(ServiceEvents.ShowServiceManagerViewEvent event) {
		VStoritve storitveFilterData = new VStoritve();
		// For example, the services button is built with ShowServiceManagerViewEvent(true), so
		// isOpen() is true and invoiced becomes false. An event built with false would give true.
		storitveFilterData.setmStoritveInvoiced(!event.isOpen());
		view.showServiceManagerView(storitveFilterData);
	}

	@Subscribe
	public void handleEvent(WorkOrderEvents.ShowWorkOrderManagerViewEvent event) {
		VMDeNa mDeNaFilterData = new VMDeNa();
		// The filter's type is set to the code of the WORK_ORDER entry, not to the enum value
		// itself.
		mDeNaFilterData.setType(MDeNa.WorkOrderType.WORK_ORDER.getCode());
		view.showWorkOrderManagerView(mDeNaFilterData);
	}
}
