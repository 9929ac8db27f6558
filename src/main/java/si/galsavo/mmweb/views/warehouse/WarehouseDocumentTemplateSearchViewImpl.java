/*
 * Builds the filter window for issue document templates. init binds a form to the caller's filter
 * bean and lays out name, group and recipient fields with the search and clear buttons beneath
 * them. addWarehouseDocumentTemplateTable then appends a lazy table with its own presenter. The
 * same filter bean instance goes to both the form and the table presenter. Calls must run init
 * first and then addWarehouseDocumentTemplateTable, because components are appended to one layout
 * in call order.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.VerticalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.uiutils.search.SearchButtonsLayout;

/**
 * Search window: the filter form is bound to the presenter's filter bean, the table sits below the
 * search buttons.
 */
public class WarehouseDocumentTemplateSearchViewImpl extends BaseViewWindowImpl implements WarehouseDocumentTemplateSearchView {

	/**
	 * Set by init. clearAllFormFields dereferences it, so calling clear before init throws a
	 * NullPointerException.
	 */
	private BeanFieldGroup<VIssueDocumentTemplate> warehouseDocumentTemplateFilterForm;
	private FieldCreator<VIssueDocumentTemplate> warehouseDocumentTemplateFilterFieldCreator;
	/**
	 * Null until addWarehouseDocumentTemplateTable runs. Subclasses reach it through
	 * getWarehouseDocumentTemplateTableView to add controls to the paging bar.
	 */
	private WarehouseDocumentTemplateTableViewImpl warehouseDocumentTemplateTableViewImpl;

	public WarehouseDocumentTemplateSearchViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(VIssueDocumentTemplate warehouseDocumentTemplateFilterData, Map<String, ListDataSource<?>> dataSourceMap) {
		warehouseDocumentTemplateFilterForm = getProxy().getWebUtilityManager().createFormForBean(VIssueDocumentTemplate.class, warehouseDocumentTemplateFilterData);
		// The field creator wraps the form just built, so the form must be created first.
		// initLayout then asks the creator for components, so both must exist before it runs.
		warehouseDocumentTemplateFilterFieldCreator = new FieldCreator<>(VIssueDocumentTemplate.class, warehouseDocumentTemplateFilterForm, dataSourceMap, getPresenterEventBus(),
				warehouseDocumentTemplateFilterData, getProxy().getFieldCreatorProxyData());
		initLayout();
	}

	private void initLayout() {
		VerticalLayout filterLayout = getProxy().getWebUtilityManager().createVerticalLayoutWithBorder(getProxy().getStyleGenerator());
		getLayout().addComponent(filterLayout);
		// The property IDs must name properties of VIssueDocumentTemplate. clearAllFormFields uses
		// the same three IDs, so a field added here also needs clearing there.
		Component nameField = warehouseDocumentTemplateFilterFieldCreator.createComponentByPropertyID("name");
		Component groupField = warehouseDocumentTemplateFilterFieldCreator.createComponentByPropertyID("group");
		Component recipientField = warehouseDocumentTemplateFilterFieldCreator.createComponentByPropertyID("recipient");
		HorizontalLayout filtersLayout = new HorizontalLayout();
		filtersLayout.setSpacing(true);
		filtersLayout.addComponents(nameField, groupField, recipientField);
		filterLayout.addComponent(filtersLayout);
		// Added after the filter block, so the buttons sit between the filters and any table added
		// later.
		getLayout().addComponent(new SearchButtonsLayout(getPresenterEventBus(), getProxy().getLocale()));
	}

	@Override
	public WarehouseDocumentTemplateTablePresenter addWarehouseDocumentTemplateTable(ProxyData proxyData, VIssueDocumentTemplate warehouseDocumentTemplateFilterData) {
		// The window's presenter bus is passed as the table presenter's global bus, and this fresh
		// bus as its presenter bus. Table-internal traffic stays local while the table presenter
		// can still post to the window's subscribers.
		EventBus localEventBus = new EventBus();
		warehouseDocumentTemplateTableViewImpl = new WarehouseDocumentTemplateTableViewImpl(localEventBus, getProxy());
		WarehouseDocumentTemplateTablePresenter tablePresenter = new WarehouseDocumentTemplateTablePresenter(getPresenterEventBus(), localEventBus, proxyData,
				warehouseDocumentTemplateTableViewImpl, warehouseDocumentTemplateFilterData);
		getLayout().addComponent(warehouseDocumentTemplateTableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	public WarehouseDocumentTemplateTableViewImpl getWarehouseDocumentTemplateTableView() {
		return warehouseDocumentTemplateTableViewImpl;
	}

	@Override
	public void clearAllFormFields() {
		// Each of the three filter fields is reset to null. The table is not reloaded here, so the
		// old results stay until the next search.
		warehouseDocumentTemplateFilterForm.getField("name").setValue(null);
		warehouseDocumentTemplateFilterForm.getField("group").setValue(null);
		warehouseDocumentTemplateFilterForm.getField("recipient").setValue(null);
	}

	@Override
	public void showResultsOnSearch() {}
}
