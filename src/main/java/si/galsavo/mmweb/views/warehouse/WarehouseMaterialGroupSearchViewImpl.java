/*
 * Builds the material group search window. init binds a form to the filter bean, lays out the
 * idGrupa and naziv filter fields in a bordered box and adds the search buttons.
 * addWarehouseMaterialGroupTable then appends the lazy table. init must run first, since
 * initLayout and clearAllFormFields use the form and field creator it sets.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class WarehouseMaterialGroupSearchViewImpl extends BaseViewWindowImpl implements WarehouseMaterialGroupSearchView {

	/**
	 * Form over the filter bean; clearAllFormFields reaches its fields by property id.
	 */
	private BeanFieldGroup<VSGrupe> warehouseMaterialGroupFilterForm;
	private FieldCreator<VSGrupe> warehouseMaterialGroupFilterFieldCreator;
	/**
	 * Null until addWarehouseMaterialGroupTable runs, and so is the getter's result.
	 */
	private WarehouseMaterialGroupTableViewImpl warehouseMaterialGroupTableViewImpl;

	public WarehouseMaterialGroupSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VSGrupe warehouseMaterialGroupFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		warehouseMaterialGroupFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSGrupe.class, warehouseMaterialGroupFilterData);
		// The creator gets the form, the data source map and the filter bean, so the fields it
		// builds are taken from that form.
		warehouseMaterialGroupFilterFieldCreator = new FieldCreator<>(VSGrupe.class, warehouseMaterialGroupFilterForm, dataSourceMap, getPresenterEventBus(),
				warehouseMaterialGroupFilterData, getProxy().getFieldCreatorProxyData());
		// Layout needs the field creator, so it is built last.
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		// The ids must name VSGrupe properties; clearAllFormFields clears fields by the same two
		// ids.
		Component idGrupaField = warehouseMaterialGroupFilterFieldCreator.createComponentByPropertyID("idGrupa");
		Component nazivField = warehouseMaterialGroupFilterFieldCreator.createComponentByPropertyID("naziv");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(idGrupaField, nazivField);
		filterLayout.addComponent(filtersLayout);
		// The search and clear buttons get the presenter bus, where the search presenter handles
		// their clicks.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WarehouseMaterialGroupTablePresenter addWarehouseMaterialGroupTable(ProxyData proxyData, VSGrupe warehouseMaterialGroupFilterData) {
		// A fresh bus per table lets the table view and table presenter talk on their own, while
		// this window's presenter bus is passed as the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		warehouseMaterialGroupTableViewImpl = new WarehouseMaterialGroupTableViewImpl(localEventBus, getProxy());
		WarehouseMaterialGroupTablePresenter tablePresenter = new WarehouseMaterialGroupTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				warehouseMaterialGroupTableViewImpl, warehouseMaterialGroupFilterData);
		// Lands after the search buttons because init has already laid those out.
		getLayout().addComponent(warehouseMaterialGroupTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	public WarehouseMaterialGroupTableViewImpl getWarehouseMaterialGroupTableView() {
		return warehouseMaterialGroupTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Setting each field to null empties both filters; no search is run here.
		warehouseMaterialGroupFilterForm.getField("idGrupa").setValue(null);
		warehouseMaterialGroupFilterForm.getField("naziv").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
