/*
 * Builds the access-log window top to bottom. init adds the filter row and the search buttons,
 * then addTable adds the lazy table, so init must come first. The filter fields are bound to the
 * presenter's VAccessData bean, and clearAllFormFields nulls those same fields.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VAccessData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Window stacking the filter row, the search buttons and the table, in that order.
 */
public class AccessDataManagerViewImpl extends BaseViewWindowImpl implements AccessDataManagerView {

	/**
	 * Sets the left-to-right order of the filters. init creates and clearAllFormFields clears
	 * exactly these ids, so an id added here is covered by both.
	 */
	private static final String[] FILTER_PROPERTY_IDS = new String[] { "nnlocationId", "dateFromFilter", "dateToFilter", "owner", "active" };

	private BeanFieldGroup<VAccessData> filterForm;
	private AccessDataTableViewImpl tableViewImpl;

	public AccessDataManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 900);
	}

	@Override
	public void init(VAccessData accessDataFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		filterForm = getProxy().getWebUtilityManager().createFormForBean(VAccessData.class, accessDataFilterData);
		FieldCreator<VAccessData> filterFieldCreator = new FieldCreator<>(VAccessData.class, filterForm, dataSourceMap, getPresenterEventBus(),
				accessDataFilterData, getProxy().getFieldCreatorProxyData());
		HorizontalLayout filterContent = new HorizontalLayout();
		filterContent.setSpacing(true);
		for (String propertyId : FILTER_PROPERTY_IDS) {
			filterContent.addComponent(filterFieldCreator.createComponentByPropertyID(propertyId));
		}
		// The filter row is wrapped with middle-left alignment.
		getLayout().addComponent(getProxy().getWebUtilityManager().getFullSizedWrapperAndAlignWithin(filterContent, Alignment.MIDDLE_LEFT,
				true, getProxy().getStyleGenerator()));
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public AccessDataTablePresenter addTable(ProxyData proxyData, VAccessData accessDataFilterData) {
		// Each table gets its own bus, which the table view and the table presenter share. The
		// table presenter's global bus is this window's presenter bus, so what it posts there
		// reaches this window's presenter bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new AccessDataTableViewImpl(localEventBus, getProxy());
		AccessDataTablePresenter tablePresenter = new AccessDataTablePresenter(getPresenterEventBus(), localEventBus, proxyData, tableViewImpl,
				accessDataFilterData);
		// Added last, below the search buttons.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public void clearAllFormFields() {
		for (String propertyId : FILTER_PROPERTY_IDS) {
			// Only nulls the fields; the presenter runs the search afterwards.
			filterForm.getField(propertyId).setValue(null);
		}
	}

	@Override
	public void closeView() {
		close();
	}

	public AccessDataTableViewImpl getTableView() {
		return tableViewImpl;
	}
}
