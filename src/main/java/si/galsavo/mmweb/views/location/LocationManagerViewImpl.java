/*
 * Adds location editing controls to the location search window. initView puts the insert and edit
 * buttons, plus three buttons that open the map windows, into the table's paging bar. Each button
 * posts an event on the presenter bus; the presenter answers by calling the show methods here,
 * which hand that same bus to the view shower so the new windows report back to it. initView must
 * run after the search view has built its table and before the enable setters are called.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class LocationManagerViewImpl extends LocationSearchViewImpl implements LocationManagerView {

	private InsertButton insertButton;
	private EditButton editButton;

	public LocationManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * The buttons sit in the table's paging bar, ahead of the navigation.
	 */
	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// The insert and edit buttons are kept in fields so that the presenter can enable them
		// according to the user's rights and the current selection; the three map buttons are
		// never disabled here.
		insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertButton, editButton,
				new TableButton(getPresenterEventBus(), getProxy().getTranslation("MARINA_LOCATIONS"), new LocationEvents.ShowMarinaLocationsViewEvent()),
				new TableButton(getPresenterEventBus(), getProxy().getTranslation("MARINA_LOCATIONS_GENERATION"),
						new LocationEvents.ShowLocationGeneratorViewEvent()),
				new TableButton(getPresenterEventBus(), getProxy().getTranslation("BERTH_GENERATION"), new LocationEvents.ShowBerthGeneratorViewEvent()));
		// getLocationTableView() must already hold the table, so initView runs only after the
		// search presenter's constructor has called init and addLocationTable.
		getLocationTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void setInsertButtonEnabled(boolean enabled) {
		insertButton.setEnabled(enabled);
	}

	@Override
	public void setEditButtonEnabled(boolean enabled) {
		editButton.setEnabled(enabled);
	}

	@Override
	public void showLocationFormView(Nnlocation location) {
		getProxy().getViewShower().showLocationFormView(getPresenterEventBus(), location);
	}

	@Override
	public void showMarinaLocationsView() {
		// The marina locations button opens the location state view.
		getProxy().getViewShower().showLocationStateView(getPresenterEventBus());
	}

	@Override
	public void showLocationGeneratorView() {
		getProxy().getViewShower().showLocationGeneratorView(getPresenterEventBus());
	}

	@Override
	public void showBerthGeneratorView(Long nnlocationId) {
		// nnlocationId is null when no location is selected in the table.
		getProxy().getViewShower().showBerthGeneratorView(getPresenterEventBus(), nnlocationId);
	}
}
