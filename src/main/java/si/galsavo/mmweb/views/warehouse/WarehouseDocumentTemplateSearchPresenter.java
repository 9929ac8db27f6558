/*
 * Sets up the issue document template search window and runs its first search during construction.
 * The filter bean gets an active-status default before the form is bound, so both the form and the
 * first search use it. Search restarts the table at page one, and clear only empties the form
 * fields.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.IssueDocumentTemplate;
import si.galsavo.mm.entities.VIssueDocumentTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class WarehouseDocumentTemplateSearchPresenter extends BasePresenter {
	
	private WarehouseDocumentTemplateSearchView view;
	private WarehouseDocumentTemplateTablePresenter warehouseDocumentTemplateTablePresenter;
	
	private VIssueDocumentTemplate warehouseDocumentTemplateFilterData;

	public WarehouseDocumentTemplateSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			WarehouseDocumentTemplateSearchView view, VIssueDocumentTemplate warehouseDocumentTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.warehouseDocumentTemplateFilterData = warehouseDocumentTemplateFilterData;
		view.setViewCaption(proxy.getTranslation("ISSUE_TEMPLATE_NP"));
		// Runs before view.init so the form shows the default. A status already set by the caller
		// is kept, and the caller's filter object itself is changed.
		setDefaultFilterValues(warehouseDocumentTemplateFilterData);
		// No data source map is passed, so this presenter supplies no list values to any field.
		view.init(warehouseDocumentTemplateFilterData, null);
		warehouseDocumentTemplateTablePresenter = view.addWarehouseDocumentTemplateTable(getProxy(), warehouseDocumentTemplateFilterData);
		warehouseDocumentTemplateTablePresenter.goToFirstPageAndSearch();
	}

	private void setDefaultFilterValues(VIssueDocumentTemplate warehouseDocumentTemplateFilterData) {
		if(warehouseDocumentTemplateFilterData.getStatus() == null) {
			warehouseDocumentTemplateFilterData.setStatus(IssueDocumentTemplate.Status.ACTIVE.getCode());
		}
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Restarts at the first page so a changed filter is not applied to a later page.
		warehouseDocumentTemplateTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public WarehouseDocumentTemplateTablePresenter getWarehouseDocumentTemplateTablePresenter() {
		return warehouseDocumentTemplateTablePresenter;
	}

	public VIssueDocumentTemplate getWarehouseDocumentTemplateFilterData() {
		return warehouseDocumentTemplateFilterData;
	}
	
}
