/*
 * Drives a screen that lists long-running operations in one table and the error details of the
 * selected operation in a second table. Construction sets the caption and fills in default filters
 * (the current user and the in-progress status). It then builds the view with the filter lookup
 * lists, creates both table presenters and runs the first search, which selects the first result.
 * A search event repeats that load, a clear event blanks the view's filter fields, and a selection
 * event reloads the details. A right-click event opens a related view chosen by the operation
 * type. The detail filter is updated in place before every detail search.
 */
package si.galsavo.mmweb.views.operation;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.LongOperation;
import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mm.entities.LongOperationType;
import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.saldkont.InvoiceGeneratorMainPresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class LongOperationManagerPresenter extends BasePresenter {
	
	private LongOperationManagerView view;
	
	private LongOperationTablePresenter longOperationTablePresenter;
	private LongOperationDetailTablePresenter longOperationDetailTablePresenter;
	
	/**
	 * Filter for the main table, supplied by the caller; blank user and null status values are
	 * filled with defaults during init.
	 */
	private VLongOperation longOperationFilterData;
	/**
	 * Filter for the detail table; its operation id and status are overwritten before each detail
	 * search.
	 */
	private LongOperationDetail longOperationDetailFilterData;

	public LongOperationManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			LongOperationManagerView view, VLongOperation longOperationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.longOperationFilterData = longOperationFilterData;
		this.longOperationDetailFilterData = new LongOperationDetail();
		// Runs after the fields are set, because init uses the view and both filter objects.
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPERATION_NP"));
		// Defaults are applied before the view receives the filter object, so the view is built
		// from the completed values.
		setDefaultFilterValues();
		view.init(longOperationFilterData, getDataSourceMap());
		addOrReplaceComponents();
		// Must follow addOrReplaceComponents, because it calls both table presenters created
		// there; called earlier, they would still be null.
		updateLongOperationAndDetailTable();
	}
	
	private void setDefaultFilterValues() {
		// Values the caller already set are kept; only a blank user or a missing status is
		// replaced.
		if(StringUtils.isBlank(longOperationFilterData.getUserCreated())) {
			longOperationFilterData.setUserCreated(getProxy().getUser());
		}
		if(Objects.isNull(longOperationFilterData.getStatus())) {
			longOperationFilterData.setStatus(LongOperation.Status.IN_PROGRESS.getCode());
		}
	}
	
	/**
	 * The keys "type" and "status" name the filter fields whose lookup lists the view receives in
	 * view.init.
	 */
	public Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<String, ListDataSource<?>>();
		dataSourceMap.put("type", new ListDataSource<LongOperationType>(
				getEjbProxy().getSifranti().getAllEntries(LongOperationType.class, "description"), LongOperationType.class));
		dataSourceMap.put("status", 
				new ListDataSource<NameValueData>(LongOperation.Status.getAvailableTypes(getMarinaProxy()), NameValueData.class));
		return dataSourceMap;
	}
	
	private void addOrReplaceComponents() {
		addLongOperationTable();
		addLongOperationDetailTable();
	}
	
	private void addLongOperationTable() {
		longOperationTablePresenter = view.addLongOperationTable(getProxy(), longOperationFilterData);
	}
	
	private void addLongOperationDetailTable() {
		// Sets a row count of 5 on the detail filter before the detail table is created from that
		// filter.
		longOperationDetailFilterData.setNumberOfRows(5);
		longOperationDetailTablePresenter = view.addLongOperationDetailTable(getProxy(), longOperationDetailFilterData);
	}
	
	/**
	 * Runs the main search, then loads details for the first row of its results and selects that
	 * row in the view. With no results, the detail search still runs for no operation, so the
	 * previous operation's details are replaced.
	 */
	private void updateLongOperationAndDetailTable() {
		updateLongOperationTable();
		// Reads the results of the search just run by updateLongOperationTable.
		if(!longOperationTablePresenter.getLastResultList().isEmpty()) {
			VLongOperation selectedLongOperation = longOperationTablePresenter.getLastResultList().get(0);
			view.selectLongOperationById(selectedLongOperation.getIdLongOperation());
			updateLongOperationDetailTableForLongOperation(selectedLongOperation);
		} else {
			updateLongOperationDetailTableForLongOperation(null);
		}
	}
	
	private void updateLongOperationTable() {
		longOperationTablePresenter.goToFirstPageAndSearch();
	}
	
	private void updateLongOperationDetailTableForLongOperation(VLongOperation longOperation) {
		// With a null operation, the id becomes -10L, so the stale id of the previously shown
		// operation is never reused.
		longOperationDetailFilterData.setIdLongOperation(Objects.nonNull(longOperation) ? longOperation.getIdLongOperation() : -10L);
		// The status is set on every call, so the detail table shows only error-status details
		// whatever the filter held before.
		longOperationDetailFilterData.setStatus(LongOperationDetail.Status.ERROR.getCode());
		longOperationDetailTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		updateLongOperationAndDetailTable();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		clearAllFilters();
	}
	
	/**
	 * Only the view's filter fields are cleared; no search runs until the next search event.
	 */
	private void clearAllFilters() {
		view.setUserCreatedFilterFieldValue(null);
		view.setTypeFilterFieldValue(null);
		view.setStatusFilterFieldValue(null);
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The check passes only when the bean's runtime class is VLongOperation or a supertype of
		// it; events for other bean types are ignored.
		if(Objects.nonNull(event.getSelectedBean()) && event.getSelectedBean().getClass().isAssignableFrom(VLongOperation.class)) {
			doActionOnLongOperationTableSelectionChanged((VLongOperation) event.getSelectedBean());
		}
	}
	
	private void doActionOnLongOperationTableSelectionChanged(VLongOperation longOperation) {
		updateLongOperationDetailTableForLongOperation(longOperation);
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if(Objects.nonNull(event.getSelectedBean()) && event.getSelectedBean().getClass().isAssignableFrom(VLongOperation.class)) {
			doActionOnLongOperationTableRightClick((VLongOperation) event.getSelectedBean());
		}
	}
	
	private void doActionOnLongOperationTableRightClick(VLongOperation longOperation) {
		// An INVOICE_PDF_GENERATION operation opens the invoice generator for its batch, and a
		// MATERIAL_CODEBOOK_IMPORT operation opens the warehouse article manager; all other types
		// do nothing.
		switch (longOperation.getOperationType()) {
			case INVOICE_PDF_GENERATION:
				showInvoiceGeneratorForIdBatch(longOperation.getIdBatch());
				break;
			case MATERIAL_CODEBOOK_IMPORT:
				showWarehouseArticleManagerView();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Builds a VSaldkont filter holding only the batch id, opens the invoice generator with it,
	 * and switches that view to the results tab by its id.
	 */
	private void showInvoiceGeneratorForIdBatch(Long idBatch) {
		VSaldkont invoiceResultsFilterData = new VSaldkont();
		invoiceResultsFilterData.setSaldkontIdBatch(idBatch);
		InvoiceGeneratorMainPresenter invoiceGenerator = view.showInvoiceGeneratorView(invoiceResultsFilterData);
		invoiceGenerator.getView().selectTabById("invoiceGeneratorResultsViewId");
	}
	
	private void showWarehouseArticleManagerView() {
		// Opens the warehouse article manager with an empty VSArtikli filter.
		view.showWarehouseArticleManagerView(new VSArtikli());
	}

}
