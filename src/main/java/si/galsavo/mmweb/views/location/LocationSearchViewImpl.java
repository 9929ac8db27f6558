/*
 * Builds a window that stacks a row of filter fields over a Nnlocation filter bean, a bar of
 * search buttons and, once addLocationTable has run, a lazy location table, in that order. init
 * creates the form over the bean given to it, and the same bean is meant to go to addLocationTable
 * so that the table presenter queries with it. The table gets its own EventBus for its view, while
 * the presenter bus from the constructor goes to the search buttons, the field creator and the
 * table presenter. clearAllFormFields and both shortcut methods use fields that init sets, so they
 * work only after init.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.LocationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window with the location filters (description, active), the search buttons and the table of the
 * locations below them. Closing the window is reported on the presenter's bus.
 */
public class LocationSearchViewImpl extends BaseViewWindowImpl implements LocationSearchView {

	/**
	 * The order here is the order of the fields in the filter row. With two ids the last index is
	 * 1, the AKT field, which is the one init aligns to the bottom.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { Nnlocation.OPIS, Nnlocation.AKT };

	/**
	 * Null until init runs, so clearAllFormFields must not be called before it.
	 */
	private BeanFieldGroup<Nnlocation> filterForm;
	/**
	 * Kept so that the Enter shortcut on its search button can be added and removed later.
	 */
	private SearchButtonsLayout searchButtonsLayout;
	private LocationTableViewImpl locationTableViewImpl;

	public LocationSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		// Window.close fires the close event, so closing through closeView posts this event too.
		addCloseListener(event -> getPresenterEventBus().post(new LocationEvents.LocationSearchViewClosedEvent()));
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Nnlocation locationFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created over locationFilterData, the same bean the presenter later passes to
		// addLocationTable.
		filterForm = getProxy().getWebUtilityManager().createFormForBean(Nnlocation.class, locationFilterData);
		FieldCreator<Nnlocation> fieldCreator = new FieldCreator<>(Nnlocation.class, filterForm, dataSourceMap, getPresenterEventBus(),
				locationFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filtersLayout.addComponent(fieldCreator.createComponentByPropertyID(propertyId));
		}
		// Only the component at index length - 1 is aligned to BOTTOM_LEFT. The other filter
		// fields keep the layout's default alignment.
		filtersLayout.setComponentAlignment(filtersLayout.getComponent(FILTER_PROPERTY_IDS.length - 1), Alignment.BOTTOM_LEFT);
		searchButtonsLayout = new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// Added before the buttons, so the filter row sits above them.
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filtersLayout, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(searchButtonsLayout);
	}

	@Override
	public LocationTablePresenter addLocationTable(ProxyData proxy, Nnlocation locationFilterData) {
		// A new bus for each table. The table presenter gets both this bus and the window's
		// presenter bus.
		EventBus localEventBus = new EventBus();
		locationTableViewImpl = new LocationTableViewImpl(localEventBus, getProxy());
		LocationTablePresenter locationTablePresenter = new LocationTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				locationTableViewImpl, locationFilterData);
		// Added after init's components, so the table appears below the search buttons.
		getLayout().addComponent(locationTableViewImpl.getLazyCustomTable());
		return locationTablePresenter;
	}

	/**
	 * Clears the description; the active filter keeps its value.
	 */
	@Override
	public void clearAllFormFields() {
		filterForm.getField(Nnlocation.OPIS).setValue(null);
	}

	@Override
	public void showResultsOnSearch() {
	}

	@Override
	public void setSearchButtonEnterKeyClickShortcut() {
		// Pairs with removeSearchButtonClickShortcut, which takes the same Enter listener off the
		// same button.
		searchButtonsLayout.getSearchButton().addEnterShortcutListener();
	}

	@Override
	public void removeSearchButtonClickShortcut() {
		searchButtonsLayout.getSearchButton().removeEnterShortcutListener();
	}

	@Override
	public void closeView() {
		close();
	}

	/**
	 * Null until addLocationTable has run.
	 */
	public LocationTableViewImpl getLocationTableView() {
		return locationTableViewImpl;
	}
}
