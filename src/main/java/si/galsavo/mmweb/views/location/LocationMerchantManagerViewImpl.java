/*
 * Places insert and edit buttons in the page-navigation bar of the location-merchant result table.
 * Each button is built with the presenter event bus and an event instance,
 * InsertLocationMerchantEvent or EditLocationMerchantEvent. The manager presenter subscribes to
 * both of these events. The form is opened through the proxy's view shower.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class LocationMerchantManagerViewImpl extends LocationMerchantSearchViewImpl implements LocationMerchantManagerView {

	private InsertButton insertLocationMerchantButton;
	private EditButton editLocationMerchantButton;
	
	public LocationMerchantManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
	
	@Override
	public void initView() {
		// Must run after addLocationMerchantTable, because the buttons go into that table's
		// navigation component. getLocationMerchantTableView returns null until the table exists.
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		insertLocationMerchantButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new LocationEvents.InsertLocationMerchantEvent());
		editLocationMerchantButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new LocationEvents.EditLocationMerchantEvent());
		
		buttonsLayout.addComponents(new Component[]{insertLocationMerchantButton, editLocationMerchantButton});
		
		getLocationMerchantTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);		
	}

	@Override
	public void setInsertLocationMerchantButtonEnabled(boolean enabled) {
		// The button fields exist only after initView, so the setters must not be called before
		// it.
		insertLocationMerchantButton.setEnabled(enabled);
		
	}

	@Override
	public void setEditLocationMerchantButtonEnabled(boolean enabled) {
		editLocationMerchantButton.setEnabled(enabled);
	}

	@Override
	public void showLocationMerchantFormView(NnlocationMerchant locationMerchant) {
		// The presenter event bus is passed along with the entity, so the form is wired to the
		// same bus this screen's presenter listens on.
		getProxy().getViewShower().showLocationMerchantFormView(getPresenterEventBus(), locationMerchant);
		
	}	

}
