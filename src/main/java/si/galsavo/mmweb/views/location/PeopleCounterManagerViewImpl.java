/*
 * Builds the people counter window. init binds a form to the VPeopleCounter filter bean and lays
 * out its four fields in one row above the search buttons. addTable then appends a lazy table,
 * with its own event bus, below them. clearAllFormFields empties every filter field through the
 * form, so it depends on init having run first.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class PeopleCounterManagerViewImpl extends BaseViewWindowImpl implements PeopleCounterManagerView {

	/**
	 * Property ids in row order. clearAllFormFields walks the same array, so any id added here is
	 * also cleared, and each id needs a field the form can create.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "dateFromFilter", "dateToFilter", "plovilaIme", "active" };

	/**
	 * Null until init runs.
	 */
	private BeanFieldGroup<VPeopleCounter> filterForm;
	/**
	 * Set by addTable. getTableView returns null before that.
	 */
	private PeopleCounterTableViewImpl tableViewImpl;

	public PeopleCounterManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VPeopleCounter peopleCounterFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VPeopleCounter.class, peopleCounterFilterData);
		FieldCreator<VPeopleCounter> filterFieldCreator = new FieldCreator<>(VPeopleCounter.class, filterForm, dataSourceMap, getPresenterEventBus(),
				peopleCounterFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		// Wrapped to full size, aligned middle-left, and added before the buttons so it sits above
		// them.
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		// The buttons layout is not kept in a field, so no shortcut can be changed on it later.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public PeopleCounterTablePresenter addTable(ProxyData proxyData, VPeopleCounter peopleCounterFilterData) {
		// The table view gets this new bus. The window's presenter bus becomes the table
		// presenter's global bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new PeopleCounterTableViewImpl(localEventBus, getProxy());
		PeopleCounterTablePresenter tablePresenter = new PeopleCounterTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				peopleCounterFilterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Sets all four fields to null, including active. FieldGroup.getField returns null for
			// an id with no bound field, so every id must have one here.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	public PeopleCounterTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
