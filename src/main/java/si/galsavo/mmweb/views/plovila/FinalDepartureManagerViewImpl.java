/*
 * Builds a 900-wide window for the final-departure search. init binds the filter fields to the
 * filter bean, lays them out in one row and adds the search buttons, which post on the presenter
 * bus. addTable then appends a lazy table whose presenter gets that same bus as its outer bus.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class FinalDepartureManagerViewImpl extends BaseViewWindowImpl implements FinalDepartureManagerView {

	/**
	 * The same ids drive field creation and clearing, so a filter added here is both shown and
	 * cleared.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "departureDateFromFilter", "departureDateToFilter", "plovilaIme" };

	private BeanFieldGroup<VFinalDeparture> filterForm;
	/**
	 * Set by addTable and stays null until it runs.
	 */
	private FinalDepartureTableViewImpl tableViewImpl;

	public FinalDepartureManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VFinalDeparture finalDepartureFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VFinalDeparture.class, finalDepartureFilterData);
		FieldCreator<VFinalDeparture> filterFieldCreator = new FieldCreator<>(VFinalDeparture.class, filterForm, dataSourceMap, getPresenterEventBus(),
				finalDepartureFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		// The row is wrapped to full size and aligned middle-left within the wrapper.
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public FinalDepartureTablePresenter addTable(ProxyData proxyData, VFinalDeparture finalDepartureFilterData) {
		// A fresh bus is used only between the table view and its presenter.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new FinalDepartureTableViewImpl(localEventBus, getProxy());
		// The table presenter's outer bus is this window's presenter bus, the one the search
		// buttons also post on.
		FinalDepartureTablePresenter tablePresenter = new FinalDepartureTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				finalDepartureFilterData);
		// Appended last, so the table sits under the buttons.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Requires init to have run; before that filterForm is null.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	public FinalDepartureTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
