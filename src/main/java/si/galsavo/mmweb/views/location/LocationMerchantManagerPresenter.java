/*
 * Adds insert and edit actions to the location-merchant search screen. These actions are driven by
 * events on the presenter event bus. A table selection change stores the selected row, refreshes
 * the button states and opens the form for that row. Insert opens a form for a fresh entity that
 * carries the filter's location id. A successful database write reruns the search from the first
 * page.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class LocationMerchantManagerPresenter extends LocationMerchantSearchPresenter {
	
	private LocationMerchantManagerView view;
	
	private NnlocationMerchant selectedLocationMerchant;

	public LocationMerchantManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,	LocationMerchantManagerView view, NnlocationMerchant filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, filterData);
		this.view = view;
		
		// The superclass constructor has already built the search form and the result table.
		// initView can therefore attach the buttons to that table's navigation bar.
		init();
	}

	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setInsertLocationMerchantButtonEnabled(true);
		// Insert is always available, but edit is enabled only while a row is selected.
		view.setEditLocationMerchantButtonEnabled(Objects.nonNull(selectedLocationMerchant));
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.InsertLocationMerchantEvent event) {
		NnlocationMerchant newLocationMerchant = new NnlocationMerchant();
		// The new entity takes its location id from the filter the screen was opened with. It
		// therefore starts linked to the same location as the listed rows.
		newLocationMerchant.setNnlocationId(getFilterData().getNnlocationId());
		
		view.showLocationMerchantFormView(newLocationMerchant);
	}
	
	@Subscribe
	public void handleEvent(LocationEvents.EditLocationMerchantEvent event) {
		showLocationMerchantFormViewFromSelectedObject();
	}
	
	private void showLocationMerchantFormViewFromSelectedObject() {
		// The entity is fetched again by its id instead of reusing the table row, so the form gets
		// the stored version. selectedLocationMerchant must not be null here, because its id is
		// read directly.
		NnlocationMerchant locationMerchant = getEjbProxy().getUtils().findEntity(NnlocationMerchant.class, selectedLocationMerchant.getIdNnlocationMerchant());
		view.showLocationMerchantFormView(locationMerchant);
	}

	@Subscribe
	public void handleEvent(LocationEvents.LocationMerchantWriteToDBSuccessEvent event) {
		getLocationMerchantTablePresenter().goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A selection counts only when a bean is present and the event's target class is
		// assignable from NnlocationMerchant. Any other event, including a deselection, clears the
		// field.
		if(Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(NnlocationMerchant.class)) {
			selectedLocationMerchant = (NnlocationMerchant) event.getSelectedBean();
		} else {
			selectedLocationMerchant = null;
		}

		setFieldsEnabledOrDisabled();
		
		// Selecting a row opens its form at once, the same as pressing edit.
		if(selectedLocationMerchant != null) {
			showLocationMerchantFormViewFromSelectedObject();
		} 
	}

}
