/*
 * Window that holds the filter form bound to the presenter's VSRazniDok bean, the search buttons,
 * and the lazy document table. init builds the form and layout, then
 * addWarehouseVariousDocumentTable builds the table view and its presenter and appends the table.
 * Because of that order the table sits under the buttons, and getWarehouseVariousDocumentTableView
 * returns null until the table has been added. The three filter fields are looked up by property
 * id both when they are created and when they are cleared.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VSRazniDok;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class WarehouseVariousDocumentSearchViewImpl extends BaseViewWindowImpl implements WarehouseVariousDocumentSearchView {

	/**
	 * Stays null until init; clearAllFormFields relies on it.
	 */
	private BeanFieldGroup<VSRazniDok> warehouseVariousDocumentFilterForm;
	private FieldCreator<VSRazniDok> warehouseVariousDocumentFilterFieldCreator;
	/**
	 * Set only by addWarehouseVariousDocumentTable; subclasses reach the table's paging bar
	 * through this field.
	 */
	private WarehouseVariousDocumentTableViewImpl warehouseVariousDocumentTableViewImpl;

	public WarehouseVariousDocumentSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VSRazniDok warehouseVariousDocumentFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		// The form is created over the same bean the presenter later gives to the table presenter.
		warehouseVariousDocumentFilterForm = getProxy().getWebUtilityManager().createFormForBean(VSRazniDok.class, warehouseVariousDocumentFilterData);
		warehouseVariousDocumentFilterFieldCreator = new FieldCreator<>(VSRazniDok.class, warehouseVariousDocumentFilterForm, dataSourceMap, getPresenterEventBus(),
				warehouseVariousDocumentFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		// Property ids must name VSRazniDok properties, and clearAllFormFields expects these same
		// three ids.
		Component stevilkaField = warehouseVariousDocumentFilterFieldCreator.createComponentByPropertyID("stevilka");
		Component opombaField = warehouseVariousDocumentFilterFieldCreator.createComponentByPropertyID("opomba");
		Component partnerField = warehouseVariousDocumentFilterFieldCreator.createComponentByPropertyID("partner");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(stevilkaField, opombaField, partnerField);
		filterLayout.addComponent(filtersLayout);
		// Posts search and clear click events on the presenter bus, which the search presenter
		// handles.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WarehouseVariousDocumentTablePresenter addWarehouseVariousDocumentTable(ProxyData proxyData, VSRazniDok warehouseVariousDocumentFilterData) {
		// The table view gets its own private bus, while this window's presenter bus is passed as
		// the table presenter's global bus, so events the table presenter posts there reach this
		// window's presenters.
		EventBus localEventBus = new EventBus();
		warehouseVariousDocumentTableViewImpl = new WarehouseVariousDocumentTableViewImpl(localEventBus, getProxy());
		WarehouseVariousDocumentTablePresenter tablePresenter = new WarehouseVariousDocumentTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				warehouseVariousDocumentTableViewImpl, warehouseVariousDocumentFilterData);
		// Added after the search buttons, so the table appears at the bottom of the window.
		getLayout().addComponent(warehouseVariousDocumentTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	public WarehouseVariousDocumentTableViewImpl getWarehouseVariousDocumentTableView() {
		return warehouseVariousDocumentTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Only these three fields are created in initLayout, so they are the only ones reset.
		warehouseVariousDocumentFilterForm.getField("stevilka").setValue(null);
		warehouseVariousDocumentFilterForm.getField("opomba").setValue(null);
		warehouseVariousDocumentFilterForm.getField("partner").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
