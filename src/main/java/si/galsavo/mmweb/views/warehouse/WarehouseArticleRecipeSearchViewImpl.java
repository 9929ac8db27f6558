/*
 * Builds the search window top to bottom: a bordered filter box, then the search and clear
 * buttons, then the lazy table. The filter box holds the detail code and description fields, bound
 * to the filter bean. The buttons post their events on the presenter bus.
 * addWarehouseArticleRecipeTable adds the table later and gives it a fresh bus for its view. The
 * table presenter also receives this window's presenter bus. init must run before
 * clearAllFormFields, and addWarehouseArticleRecipeTable before
 * getWarehouseArticleRecipeTableView.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class WarehouseArticleRecipeSearchViewImpl extends BaseViewWindowImpl implements WarehouseArticleRecipeSearchView {

	private BeanFieldGroup<VSArtikliWarehouse> warehouseArticleRecipeFilterForm;
	private FieldCreator<VSArtikliWarehouse> warehouseArticleRecipeFilterFieldCreator;
	/**
	 * Null until addWarehouseArticleRecipeTable runs. Subclasses reach it through
	 * getWarehouseArticleRecipeTableView.
	 */
	private WarehouseArticleRecipeTableViewImpl warehouseArticleRecipeTableViewImpl;

	public WarehouseArticleRecipeSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VSArtikliWarehouse warehouseArticleRecipeFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		warehouseArticleRecipeFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSArtikliWarehouse.class, warehouseArticleRecipeFilterData);
		warehouseArticleRecipeFilterFieldCreator = new FieldCreator<>(VSArtikliWarehouse.class, warehouseArticleRecipeFilterForm, dataSourceMap, getPresenterEventBus(),
				warehouseArticleRecipeFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		// Adding the filter box first, then the buttons, then the table later fixes their order in
		// the window.
		getLayout().addComponent(filterLayout);
		Component artikelDetailCodeField = warehouseArticleRecipeFilterFieldCreator.createComponentByPropertyID("artikelDetailCode");
		Component artikelDetailDescriptionField = warehouseArticleRecipeFilterFieldCreator.createComponentByPropertyID("artikelDetailDescription");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(artikelDetailCodeField, artikelDetailDescriptionField);
		filterLayout.addComponent(filtersLayout);
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WarehouseArticleRecipeTablePresenter addWarehouseArticleRecipeTable(ProxyData proxyData, VSArtikliWarehouse warehouseArticleRecipeFilterData) {
		// The table view gets a bus of its own. Its presenter is handed both this window's
		// presenter bus and that local bus.
		EventBus localEventBus = new EventBus();
		warehouseArticleRecipeTableViewImpl = new WarehouseArticleRecipeTableViewImpl(localEventBus, getProxy());
		WarehouseArticleRecipeTablePresenter tablePresenter = new WarehouseArticleRecipeTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				warehouseArticleRecipeTableViewImpl, warehouseArticleRecipeFilterData);
		// Only the table component goes into the layout, below the buttons init has already added.
		getLayout().addComponent(warehouseArticleRecipeTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	public WarehouseArticleRecipeTableViewImpl getWarehouseArticleRecipeTableView() {
		return warehouseArticleRecipeTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Only these two fields are cleared, and no search runs until the search button is clicked
		// again.
		warehouseArticleRecipeFilterForm.getField("artikelDetailCode").setValue(null);
		warehouseArticleRecipeFilterForm.getField("artikelDetailDescription").setValue(null);
	}

	/**
	 * Nothing to do here: the search presenter has already reloaded the table.
	 */
	@Override
	public void showResultsOnSearch() {}
}
