/*
 * Extends the search presenter with insert and edit actions for conditional services. The
 * inherited constructor builds and loads the table first, then init adds the buttons and sets
 * their state. Selecting a row loads the full ServiceCond by id, enables the edit button and opens
 * the form at once. The edit button reopens the form for the same selection, and insert opens it
 * on a new entity. A save success event refreshes the table from page one and is reposted on the
 * global bus.
 */
package si.galsavo.mmweb.views.service.cond;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.ServiceCond;
import si.galsavo.mm.entities.VServiceCond;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ServiceCondEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class ServiceCondManagerPresenter extends ServiceCondSearchPresenter {
	
	private ServiceCondManagerView view;
    
	/**
	 * Null until a row is picked and reset to null when the selection clears. The edit button is
	 * enabled only while it is set, and the edit path dereferences it without a check.
	 */
	private ServiceCond selectedServiceCond;
	
	public ServiceCondManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceCondManagerView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		init();
	}
	
	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setInsertServiceCondButtonEnabled(true);
		view.setEditServiceCondButtonEnabled(Objects.nonNull(selectedServiceCond));
	}	
	
	@Subscribe
	public void handleEvent(ServiceCondEvents.InsertServiceCondEvent event) {
		ServiceCond serviceCond = new ServiceCond();
		// The new instance's id is passed to the backend to get the service code list before the
		// form opens.
		serviceCond.setServiceCodes(getEjbProxy().getServiceCond().getSelectedServiceCodeMNnstomar(getMarinaProxy(), serviceCond.getIdServiceCond()));
		view.showServiceCondFormView(serviceCond);
	}
	
	@Subscribe
	public void handleEvent(ServiceCondEvents.EditServiceCondEvent event) {
		showServiceCondFormViewFromSelectedObject();
	}
	
	private void showServiceCondFormViewFromSelectedObject() {
		// Looks the entity up again by id and sets its service codes from the backend before
		// opening the form.
		ServiceCond serviceCond = getEjbProxy().getUtils().findEntity(ServiceCond.class, selectedServiceCond.getIdServiceCond());
		serviceCond.setServiceCodes(getEjbProxy().getServiceCond().getSelectedServiceCodeMNnstomar(getMarinaProxy(), serviceCond.getIdServiceCond()));
		view.showServiceCondFormView(serviceCond);
	}
	
	@Subscribe
	public void handleEvent(ServiceCondEvents.ServiceCondWriteToDBSuccessEvent event) {
		getServiceCondTablePresenter().goToFirstPageAndSearch();
		// Reposted after the table refresh, so global listeners learn of the save too.
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only a non-null VServiceCond selection is kept. The row holds a VServiceCond, so the
		// ServiceCond is fetched by its id.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VServiceCond.class)) {
			VServiceCond vServiceCond = (VServiceCond) event.getSelectedBean();
			selectedServiceCond = getEjbProxy().getUtils().findEntity(ServiceCond.class, vServiceCond.getIdServiceCond());
		} else {
			selectedServiceCond = null;
		}
		doActionOnServiceCondSelection();
	}
	
	private void doActionOnServiceCondSelection() {
		setFieldsEnabledOrDisabled();
		if(Objects.nonNull(selectedServiceCond)) {
			showServiceCondFormViewFromSelectedObject();
		}
	}
}
