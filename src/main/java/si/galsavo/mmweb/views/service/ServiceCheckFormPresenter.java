/*
 * Keeps the table on a fixed set of services. Only the ids are kept from the list passed in. After
 * every ServiceWriteToDBSuccessEvent on the presenter bus, the rows are read again by those ids
 * and the same event is reposted on the global bus. A row click loads that service afresh before
 * its form opens.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.stream.Collectors;

import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * Shows the services created in one go. A click opens a service in its form; after a save the
 * list is read again from the database and the save is passed on to the caller.
 */
public class ServiceCheckFormPresenter extends BasePresenter {

	private ServiceCheckFormView view;
	/**
	 * Fixed at construction; every reload queries by these ids only, so the table keeps showing
	 * the same services.
	 */
	private List<Long> serviceIds;

	public ServiceCheckFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			ServiceCheckFormView view, List<MStoritve> services) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// Each passed service must already have an id, since reloads and clicks look services up
		// by it.
		this.serviceIds = services.stream().map(MStoritve::getIdStoritve).collect(Collectors.toList());
		view.setViewCaption(getProxy().getTranslation("SERVICES_NP"));
		view.init();
		view.updateServicesTable(services);
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// The bean is cast only when the clicked table's class is MStoritve or a supertype of it;
		// a click with no bean is ignored.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(MStoritve.class)) {
			MStoritve selected = (MStoritve) event.getSelectedBean();
			// The entity is read again by id, so the form edits the stored state and not the row
			// object the table holds.
			view.showServiceFormView(getEjbProxy().getUtils().findEntity(MStoritve.class, selected.getIdStoritve()));
		}
	}

	@Subscribe
	public void handleEvent(ServiceEvents.ServiceWriteToDBSuccessEvent event) {
		view.updateServicesTable(getEjbProxy().getServices().getAllServicesByIdStoritveList(serviceIds));
		getGlobalEventBus().post(event);
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		view.closeView();
	}
}
