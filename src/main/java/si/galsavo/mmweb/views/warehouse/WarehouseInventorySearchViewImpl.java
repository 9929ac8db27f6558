/*
 * Builds the stock-taking filter window. init binds a form to the caller's VSInventura filter bean
 * and lays out idLokacija, status and comment fields with the search and clear buttons.
 * addWarehouseInventoryTable then appends the lazy table and returns its presenter. The same
 * filter bean instance is passed to the form and to the table presenter. Components are appended
 * to one layout in call order, so init must come before addWarehouseInventoryTable.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSInventura;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class WarehouseInventorySearchViewImpl extends BaseViewWindowImpl implements WarehouseInventorySearchView {

	/**
	 * Set by init. clearAllFormFields dereferences it, so clearing before init throws a
	 * NullPointerException.
	 */
	private BeanFieldGroup<VSInventura> warehouseInventoryFilterForm;
	private FieldCreator<VSInventura> warehouseInventoryFilterFieldCreator;
	/**
	 * Null until addWarehouseInventoryTable runs. WarehouseInventoryManagerViewImpl reads it
	 * through the getter to add buttons to the paging bar.
	 */
	private WarehouseInventoryTableViewImpl warehouseInventoryTableViewImpl;

	public WarehouseInventorySearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VSInventura warehouseInventoryFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		warehouseInventoryFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSInventura.class, warehouseInventoryFilterData);
		// The field creator wraps the form just built. initLayout depends on it, so both
		// assignments must come before initLayout.
		warehouseInventoryFilterFieldCreator = new FieldCreator<>(VSInventura.class, warehouseInventoryFilterForm, dataSourceMap, getPresenterEventBus(),
				warehouseInventoryFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		// The IDs must name VSInventura properties and match the three cleared in
		// clearAllFormFields.
		Component idLokacijaField = warehouseInventoryFilterFieldCreator.createComponentByPropertyID("idLokacija");
		Component statusField = warehouseInventoryFilterFieldCreator.createComponentByPropertyID("status");
		Component commentField = warehouseInventoryFilterFieldCreator.createComponentByPropertyID("comment");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(idLokacijaField, statusField, commentField);
		filterLayout.addComponent(filtersLayout);
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WarehouseInventoryTablePresenter addWarehouseInventoryTable(ProxyData proxyData, VSInventura warehouseInventoryFilterData) {
		// The window's presenter bus becomes the table presenter's global bus and this new bus its
		// presenter bus. Table events therefore stay local, while the table presenter can still
		// reach the window's subscribers.
		EventBus localEventBus = new EventBus();
		warehouseInventoryTableViewImpl = new WarehouseInventoryTableViewImpl(localEventBus, getProxy());
		WarehouseInventoryTablePresenter tablePresenter = new WarehouseInventoryTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				warehouseInventoryTableViewImpl, warehouseInventoryFilterData);
		// Appended after the search buttons, so the table sits below them.
		getLayout().addComponent(warehouseInventoryTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	public WarehouseInventoryTableViewImpl getWarehouseInventoryTableView() {
		return warehouseInventoryTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Sets each filter field to null and starts no reload.
		warehouseInventoryFilterForm.getField("idLokacija").setValue(null);
		warehouseInventoryFilterForm.getField("status").setValue(null);
		warehouseInventoryFilterForm.getField("comment").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
