/*
 * Window for searching documents. init creates the filter field group on the presenter's filter
 * bean, then lays out a bordered box holding the stevilka, opomba and prejemnik fields, with the
 * search buttons below it. addWarehouseDocumentTable appends the table under the buttons and keeps
 * its view, so a subclass can reach the table's paging bar. clearAllFormFields resets the same
 * three fields.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class WarehouseDocumentSearchViewImpl extends BaseViewWindowImpl implements WarehouseDocumentSearchView {

	private BeanFieldGroup<VSDokument> warehouseDocumentFilterForm;
	private FieldCreator<VSDokument> warehouseDocumentFilterFieldCreator;
	private WarehouseDocumentTableViewImpl warehouseDocumentTableViewImpl;

	public WarehouseDocumentSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VSDokument warehouseDocumentFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The filter form is built on the same VSDokument instance that the table presenter passes
		// to its count and list queries.
		warehouseDocumentFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSDokument.class, warehouseDocumentFilterData);
		warehouseDocumentFilterFieldCreator = new FieldCreator<>(VSDokument.class, warehouseDocumentFilterForm, dataSourceMap, getPresenterEventBus(),
				warehouseDocumentFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		// The order of adding sets the vertical order: filter box first, then the search buttons,
		// then the table once it is added.
		getLayout().addComponent(filterLayout);
		Component stevilkaField = warehouseDocumentFilterFieldCreator.createComponentByPropertyID("stevilka");
		Component opombaField = warehouseDocumentFilterFieldCreator.createComponentByPropertyID("opomba");
		Component prejemnikField = warehouseDocumentFilterFieldCreator.createComponentByPropertyID("prejemnik");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(stevilkaField, opombaField, prejemnikField);
		filterLayout.addComponent(filtersLayout);
		// Gets the presenter bus, on which the search presenter subscribes to search and clear
		// clicks.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WarehouseDocumentTablePresenter addWarehouseDocumentTable(ProxyData proxyData, VSDokument warehouseDocumentFilterData) {
		// The table view and its presenter share this new local bus; the presenter bus goes to the
		// table presenter as its first bus.
		EventBus localEventBus = new EventBus();
		warehouseDocumentTableViewImpl = new WarehouseDocumentTableViewImpl(localEventBus, getProxy());
		WarehouseDocumentTablePresenter tablePresenter = new WarehouseDocumentTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				warehouseDocumentTableViewImpl, warehouseDocumentFilterData);
		// Appended last, so the table sits below the search buttons.
		getLayout().addComponent(warehouseDocumentTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	/**
	 * Returns the table view stored by addWarehouseDocumentTable; it is null until that method
	 * runs.
	 */
	public WarehouseDocumentTableViewImpl getWarehouseDocumentTableView() {
		return warehouseDocumentTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Only these three fields are cleared; bean properties without a field here, such as tip
		// and transfer, keep their values.
		warehouseDocumentFilterForm.getField("stevilka").setValue(null);
		warehouseDocumentFilterForm.getField("opomba").setValue(null);
		warehouseDocumentFilterForm.getField("prejemnik").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
