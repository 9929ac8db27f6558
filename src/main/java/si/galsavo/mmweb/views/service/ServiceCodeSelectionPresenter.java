/*
 * Lets the user pick service codes from a table and reports the picked codes on the global event
 * bus. One list of MNnstomar is shown in the view. The confirm event keeps the entries whose
 * selected flag is true, posts them in a success event and closes the view. The two constructors
 * differ only in the source of the list: it is either passed in as is, or loaded through the
 * service-code EJB with a filter, with matching codes marked as selected beforehand.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.stream.Collectors;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class ServiceCodeSelectionPresenter extends BasePresenter {

	private ServiceCodeSelectionView view;
	/**
	 * The same objects are handed to the view's table, and the confirm handler reads their
	 * selected flags.
	 */
	private List<MNnstomar> serviceCodes;
	
	public ServiceCodeSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceCodeSelectionView view,
			List<MNnstomar> serviceCodes, String tablePropertySetId) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.serviceCodes = serviceCodes;
		view.setViewCaption(getProxy().getTranslation("SELECT_ADDITIONAL_SERVICES"));
		view.init(tablePropertySetId);
		view.updateServiceCodeTable(serviceCodes);
	}
	
	public ServiceCodeSelectionPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceCodeSelectionView view,
			MNnstomar serviceCodeFilterData, List<String> selectedServiceCodes) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("SELECT_ADDITIONAL_SERVICES"));
		view.init(serviceCodeFilterData.getTablePropertySetId());
		// The list is loaded after view.init, and updateServiceCodeTable below fills the table
		// with it.
		this.serviceCodes = getEjbProxy().getServiceCode().getAllMNnstomarResultList(getMarinaProxy(), serviceCodeFilterData);
		// A null or empty selectedServiceCodes list skips pre-marking. Otherwise, a code is marked
		// when its sifra is in the list; for example, ["A","C"] against codes A, B and C marks A
		// and C.
		if(Utils.isNotNullOrEmpty(selectedServiceCodes)) {
			serviceCodes.stream()
			.filter(sc -> selectedServiceCodes.contains(sc.getSifra()))
			.forEach(sc -> sc.setSelected(true));
		}
		view.updateServiceCodeTable(serviceCodes);
	}
	
	@Subscribe
	public void handleEvent(ServiceEvents.ConfirmServiceCodeSelectionEvent confirmServiceCodeSelectionEvent) {
		// When no entry is selected, the success event is still posted, with an empty list, and
		// the view is still closed.
		List<MNnstomar> selectedServiceCodes = serviceCodes.stream()
														  .filter(sc -> Utils.getPrimitiveFromBoolean(sc.getSelected()))
														  .collect(Collectors.toList());
		getGlobalEventBus().post(new ServiceEvents.ServiceCodeSelectionSuccessEvent(selectedServiceCodes));
		view.closeView();
	}
}
