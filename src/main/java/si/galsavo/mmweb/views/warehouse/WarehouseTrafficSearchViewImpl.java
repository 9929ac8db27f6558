/*
 * Builds the warehouse traffic search window. init binds a form to the VSPromet filter bean, puts
 * the naziv and komentar filter fields in a bordered box and adds the search buttons.
 * addWarehouseTrafficTable then appends the lazy table. init must come first, because initLayout
 * and clearAllFormFields read the form and field creator it assigns.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSPromet;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class WarehouseTrafficSearchViewImpl extends BaseViewWindowImpl implements WarehouseTrafficSearchView {

	/**
	 * Form over the filter bean; clearAllFormFields looks its fields up by property id.
	 */
	private BeanFieldGroup<VSPromet> warehouseTrafficFilterForm;
	private FieldCreator<VSPromet> warehouseTrafficFilterFieldCreator;
	/**
	 * Null until addWarehouseTrafficTable runs, as is the getter's result.
	 */
	private WarehouseTrafficTableViewImpl warehouseTrafficTableViewImpl;

	public WarehouseTrafficSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VSPromet warehouseTrafficFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		warehouseTrafficFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSPromet.class, warehouseTrafficFilterData);
		// The creator receives the form, data source map and filter bean, so the fields it makes
		// come from that form.
		warehouseTrafficFilterFieldCreator = new FieldCreator<>(VSPromet.class, warehouseTrafficFilterForm, dataSourceMap, getPresenterEventBus(),
				warehouseTrafficFilterData, getProxy().getFieldCreatorProxyData());
		// The layout uses the field creator, so it comes after it.
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		// These ids must be VSPromet properties; clearAllFormFields clears the same two.
		Component nazivField = warehouseTrafficFilterFieldCreator.createComponentByPropertyID("naziv");
		Component komentarField = warehouseTrafficFilterFieldCreator.createComponentByPropertyID("komentar");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(nazivField, komentarField);
		filterLayout.addComponent(filtersLayout);
		// The buttons are given the presenter bus, where the search presenter handles search and
		// clear clicks.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WarehouseTrafficTablePresenter addWarehouseTrafficTable(ProxyData proxyData, VSPromet warehouseTrafficFilterData) {
		// Each table gets a new bus of its own, while this window's presenter bus becomes the
		// table presenter's global bus.
		EventBus localEventBus = new EventBus();
		warehouseTrafficTableViewImpl = new WarehouseTrafficTableViewImpl(localEventBus, getProxy());
		WarehouseTrafficTablePresenter tablePresenter = new WarehouseTrafficTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				warehouseTrafficTableViewImpl, warehouseTrafficFilterData);
		// Appended after the search buttons that init already placed.
		getLayout().addComponent(warehouseTrafficTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	public WarehouseTrafficTableViewImpl getWarehouseTrafficTableView() {
		return warehouseTrafficTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Nulling both fields empties the filters; no query follows.
		warehouseTrafficFilterForm.getField("naziv").setValue(null);
		warehouseTrafficFilterForm.getField("komentar").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
