/*
 * Runs the codebook list screen for type T, made of a filter layout, a lazily searched table,
 * insert and edit buttons, and form windows for single records. The constructor builds the view in
 * a fixed order, then reads the view's active field and starts the first search from page one.
 * After that, events drive it. Table selection and right click set selectedRecord and open the
 * form or the quick options. Searches and successful writes re-run the search, and changes to the
 * active field re-filter the table.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.CodebookEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class CodebookManagerPresenter<T> extends BasePresenter {

	private Class<T> targetClass;
	private Supplier<T> newInstanceSupplier;
	
	private CodebookManagerView<T> view;
	private T codebookFilterData;
	private T selectedRecord;
	private T newRecord;
	private CodebookManagerViewImpl.CodebookTablePresenter<T> tablePresenter;
	
	private Map<String, ListDataSource<?>> dataSourceMap;
	private String sortField;
	
	private String activeField;
	private String activeValue;
	private String caption;
	
	/**
	 * Stays false until the constructor has finished, so field-change events raised while the view
	 * is being built are ignored.
	 */
	private boolean viewInitialized = false;
	
	public CodebookManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, Class<T> targetClass, Supplier<T> newInstanceSupplier,
			CodebookManagerView<T> view, String caption, T codebookFilterData,List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap,
			String sortField) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.targetClass = targetClass;
		this.newInstanceSupplier = newInstanceSupplier;
		this.view = view;
		this.codebookFilterData = codebookFilterData;
		this.caption = caption;
		this.dataSourceMap = dataSourceMap;
		this.sortField = sortField;
		init(codebookFields);
		viewInitialized = true;
	}
	
	private void init(List<CodebookField> codebookFields) {
		view.setViewCaption(caption);
		view.init(targetClass, codebookFilterData, dataSourceMap, codebookFields);
		view.addFilterLayout();
		addCodebookTable();
		view.addButtons();
		doActionsAfterViewInit();
	}
	
	private void addCodebookTable() {
		// activeValue has not been read yet at this point; doActionsAfterViewInit passes the
		// actual value to the table afterwards.
		tablePresenter = (CodebookManagerViewImpl.CodebookTablePresenter<T>) view.addCodebookTable(getProxy(), codebookFilterData, sortField, activeValue);
	}
	
	private void doActionsAfterViewInit() {
		activeField = view.getActiveField();
		// Without an active field, activeValue stays null, and that null is what the table
		// receives; with one, the filter starts at the view's yes value.
		if (Objects.nonNull(activeField)) {
			activeValue = view.getActiveFieldYesValue();
			view.setActiveFieldValueById(true);
		}
		tablePresenter.setActiveFieldValue(activeValue);
		tablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		// Only a change to the active field re-runs the search, which restarts at the first page
		// with the new value.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), activeField)) {
			activeValue = view.getActiveFieldValueById(activeField);
			tablePresenter.setActiveFieldValue(activeValue);
			tablePresenter.goToFirstPageAndSearch();
		}
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The event's class must be targetClass or a supertype of it; any other selection, or
		// none, clears selectedRecord and so disables Edit.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(targetClass)) {
			selectedRecord = (T) event.getSelectedBean();
		} else {
			selectedRecord = null;
		}	
		doActionOnRecordSelection();
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.InsertCodebookEvent event) {
		// Each insert gets a fresh instance from the supplier, opened in insert mode.
		newRecord = newInstanceSupplier.get();
		view.showCodebookFormView(caption, newRecord, true, dataSourceMap);
	}
	
	@Subscribe
	public void handleEvent(CodebookEvents.EditCodebookEvent event) {
		showCodebookFormViewFromSelectedObject();
	}
	
	private void showCodebookFormViewFromSelectedObject() {
		view.showCodebookFormView(caption, selectedRecord, false, dataSourceMap);
	}
	
	private void doActionOnRecordSelection() {
		setFieldsEnabledOrDisabled();
		// A non-null selection opens the edit form at once, without pressing Edit.
		if (Objects.nonNull(selectedRecord)) {
			showCodebookFormViewFromSelectedObject();
		}
	}

	private void setFieldsEnabledOrDisabled() {
		view.setInsertCodebookButtonEnabled(true);
		view.setEditCodebookButtonEnabled(Objects.nonNull(selectedRecord));
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		tablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
	}

	@Subscribe
	public void handleEvent(CodebookEvents.CodebookWriteToDBSuccessEvent event) {
		// Runs after a form save or delete reports success, so the table reloads from the first
		// page.
		tablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	public LazyPresenter<T> getCodebookTablePresenter() {
		return this.tablePresenter;
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(targetClass)) {
			selectedRecord = (T) event.getSelectedBean();
			view.showCodebookQuickOptionsView(caption, selectedRecord);
		}
	}
	

}
