/*
 * Implements the paged table view over a LazyCustomTable. initView builds the table, and the rest
 * of the methods largely forward to its inner table, its page navigation bar, or the window
 * manager and view shower taken from the proxy. Page state lives in the navigation bar's page
 * shower, so LazyPresenter reads and writes page numbers and totals through it. Column layout can
 * come from optional providers, keyed by the property set id, which are consulted when initView
 * runs; the resolved property set id is also handed to an optional consumer.
 */
package si.galsavo.mmweb.views.search;

import com.google.common.eventbus.EventBus;

import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.ActiveStatusCellStyleGenerator;
import si.galsavo.webcommon.components.base.LazyCustomTable;
import si.galsavo.webcommon.uiutils.common.CustomTableFieldFactory;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

/**
 * LazyView backed by a LazyCustomTable: the table and its page navigation bar. The table exists
 * only after initView, so the methods that reach it need initView to have run first. The caller
 * places getLazyCustomTable() in its own layout.
 */
public class LazyViewImpl<T> implements LazyView<T> {

	/**
	 * Bus of the presenter that owns this view; it is handed to the table, to the dialogs and to
	 * views opened from here.
	 */
	private EventBus presenterEventBus;
	private ProxyViewData proxy;
	/**
	 * Null until initView runs; getViewCaption is the only method that checks for that.
	 */
	private LazyCustomTable<T> lazyCustomTable;
	private Class<T> targetClass;
	/**
	 * Set by initView, with null turned into "default". It keys the visible-column provider and is
	 * what getTablePropertySetId returns.
	 */
	private String propertySetId;
	/**
	 * Keeps the export button from being added a second time when it is shown again.
	 */
	private boolean exportTableDataButtonAdded;
	/**
	 * Given a property set id, returns the columns to show; a null or empty result leaves the
	 * table's own columns in place.
	 */
	private Function<String, String[]> visibleColumnsProvider;
	/**
	 * Given a column name, returns its width; null or 0 leaves that width unchanged.
	 */
	private Function<String, Long> columnWidthProvider;
	/**
	 * Told the property set id each time initView runs, after the table exists.
	 */
	private Consumer<String> tablePropertySetIdConsumer;

	public LazyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		this.presenterEventBus = presenterEventBus;
		this.proxy = proxy;
	}

	@Override
	public void setViewCaption(String caption) {
		lazyCustomTable.setCaption(caption);
	}

	@Override
	public String getViewCaption() {
		return lazyCustomTable == null ? null : lazyCustomTable.getCaption();
	}

	/**
	 * A null property set id means "default". A null row count falls back to
	 * Config.DEFAULT_NUM_OF_TABLE_ROWS. Sorting is done by the presenter over all results, so the
	 * table itself does not sort its page.
	 */
	@Override
	public void initView(Class<T> targetClass, String idProperty, Integer numOfRecordToShow, String propertySetId,
			Map<String, TablePropertyParams> tablePropertyParamMap) {
		this.targetClass = targetClass;
		// The three-argument initView passes null here, so its tables use the "default" set.
		this.propertySetId = Objects.isNull(propertySetId) ? "default" : propertySetId;
		this.lazyCustomTable = new LazyCustomTable<T>(presenterEventBus, proxy.getTableProxyData(), targetClass, idProperty,
				numOfRecordToShow == null ? Config.DEFAULT_NUM_OF_TABLE_ROWS : numOfRecordToShow, this.propertySetId,
				tablePropertyParamMap);
		lazyCustomTable.getCustomTable().setSortEnabled(false);
		// Providers set before initView are applied now; the table must exist first, which is why
		// this call follows its creation.
		setVisibleColumnsIfPossible();
		// The consumer gets the resolved id, so it sees "default" rather than null.
		if (tablePropertySetIdConsumer != null) {
			tablePropertySetIdConsumer.accept(this.propertySetId);
		}
	}

	@Override
	public void initView(Class<T> targetClass, String idProperty, Integer numOfRecordToShow, String propertySetId) {
		initView(targetClass, idProperty, numOfRecordToShow, propertySetId, null);
	}

	@Override
	public void initView(Class<T> targetClass, String idProperty, Integer numOfRecordToShow) {
		initView(targetClass, idProperty, numOfRecordToShow, null, null);
	}

	/**
	 * Shows the columns the provider gives for the property set, with their widths; without a
	 * provider or with no columns the table keeps its own.
	 */
	@Override
	public void setVisibleColumnsIfPossible() {
		if (Objects.nonNull(visibleColumnsProvider)) {
			String[] columns = visibleColumnsProvider.apply(propertySetId);
			if (Objects.nonNull(columns) && columns.length > 0) {
				// For example, a provider returning {"code", "active"} for the set shows just
				// those two columns, in that order.
				lazyCustomTable.getCustomTable().setVisibleColumns((Object[]) columns);
				for (String columnName : columns) {
					// A collapsed column would stay hidden even when it is listed, so each listed
					// column is expanded.
					lazyCustomTable.getCustomTable().setColumnCollapsed(columnName, false);
					Long columnWidth = Objects.nonNull(columnWidthProvider) ? columnWidthProvider.apply(columnName) : null;
					// A width of 0 is treated like no stored width, so the table keeps its own
					// width for that column.
					if (Objects.nonNull(columnWidth) && !columnWidth.equals(0L)) {
						lazyCustomTable.getCustomTable().setColumnWidth(columnName, columnWidth.intValue());
					}
				}
			}
		}
	}

	@Override
	public void showWarning(String warning) {
		proxy.getWindowManager().showWarning(presenterEventBus, warning);
	}

	@Override
	public void showError(String error) {
		proxy.getWindowManager().showError(presenterEventBus, error);
	}

	@Override
	public void showNotification(String notification) {
		proxy.getWindowManager().showNotification(notification);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		proxy.getWindowManager().showQuestion(presenterEventBus, senderId, question);
	}

	/**
	 * The texts a user sees on the table: its caption and the headers of its visible columns.
	 */
	@Override
	public Set<String> getAllTranslatableStringsOnCurrentView() {
		// The LinkedHashSet drops duplicate texts while keeping the caption first and the headers
		// in column order.
		Set<String> strings = new LinkedHashSet<>();
		if (StringUtils.isNotBlank(getViewCaption())) {
			strings.add(getViewCaption());
		}
		// Blank headers are skipped, so a column without a header adds nothing.
		for (Object columnId : lazyCustomTable.getCustomTable().getVisibleColumns()) {
			String header = lazyCustomTable.getCustomTable().getColumnHeader(columnId);
			if (StringUtils.isNotBlank(header)) {
				strings.add(header);
			}
		}
		return strings;
	}

	@Override
	public void showPrevodDataManagerView(VPrevodData prevodDataFilterData) {
		proxy.getViewShower().showPrevodDataManagerView(presenterEventBus, prevodDataFilterData);
	}

	/**
	 * A result table has no date field, so there is no focused date to read or write.
	 */
	@Override
	public Date getDateValueOnCurrentFocusedDateField() {
		return null;
	}

	@Override
	public void setDateValueOnCurrentFocusedDateField(Date date) {
	}

	@Override
	public int getNumOfRecordToShow() {
		// The inner table's page length serves as the rows per page, which LazyPresenter.search
		// uses to size pages and offsets.
		return lazyCustomTable.getCustomTable().getPageLength();
	}

	@Override
	public int getCurrentPageNumber() {
		// Page number and page total live in the navigation bar's page shower, which is where
		// LazyPresenter reads them back after paging events.
		return lazyCustomTable.getPageNavigationComponent().getPageShower().getCurrentPageNumber();
	}

	@Override
	public int getNumberOfTotalPages() {
		return lazyCustomTable.getPageNavigationComponent().getPageShower().getNumberOfTotalPages();
	}

	@Override
	public void setCurrentPageNumber(int currentPageNumber) {
		// No clamping is done here; LazyPresenter.search brings out-of-range numbers back between
		// one and the page count.
		lazyCustomTable.getPageNavigationComponent().getPageShower().setNumberOfCurrentPage(currentPageNumber);
	}

	@Override
	public void setNumberOfTotalPages(int numberOfPages) {
		lazyCustomTable.getPageNavigationComponent().getPageShower().setNumberOfTotalPages(numberOfPages);
	}

	@Override
	public void setPageNavigationEnabled(boolean enabled) {
		// LazyPresenter disables navigation when there is only one page.
		lazyCustomTable.getPageNavigationComponent().setEnabled(enabled);
	}

	@Override
	public void setNumberOfResults(int numberOfResults) {
		lazyCustomTable.getPageNavigationComponent().getPageShower().setNumberOfResults(numberOfResults);
	}

	@Override
	public void updateResultTable(List<T> listData) {
		// Receives the page LazyPresenter just fetched, or an empty list when the count was zero.
		lazyCustomTable.getCustomTable().getTcHelper().updateData(listData);
	}

	@Override
	public void setNoResultsLabelVisible(boolean visible) {
		lazyCustomTable.getPageNavigationComponent().setNoResultsLabelVisible(visible);
	}

	@Override
	public void setPageNavigationVisible(boolean visible) {
		lazyCustomTable.getPageNavigationComponent().setVisible(visible);
	}

	/**
	 * Saving the whole table is not offered by the desktop table.
	 */
	@Override
	public void setSaveAllTableDataButtonVisible(boolean visible) {
	}

	/**
	 * The export button is added the first time it is shown; its click reaches the presenter as
	 * ExportTableDataEvent.
	 */
	@Override
	public void setExportTableDataButtonVisible(boolean visible) {
		// Passing false does nothing, so a button that has been added is not removed.
		if (visible && !exportTableDataButtonAdded) {
			lazyCustomTable.addExportTableDataButton();
			exportTableDataButtonAdded = true;
		}
	}

	@Override
	public void setExportTableDataButtonEnabled(boolean enabled) {
		// Enabling means showing here; disabling has no effect, just as
		// setExportTableDataButtonVisible(false) has none.
		setExportTableDataButtonVisible(enabled);
	}

	@Override
	public void makeTableEditable(Map<String, ListDataSource<?>> dataSourceMap) {
		// The field factory is built for the target class set by initView, with the choice lists
		// for its editable columns.
		lazyCustomTable.getCustomTable().setTableFieldFactory(new CustomTableFieldFactory<>(targetClass, dataSourceMap,
				presenterEventBus, proxy.getFieldCreatorProxyData(), lazyCustomTable.getCustomTable().getTcHelper()));
		lazyCustomTable.getCustomTable().setEditable(true);
	}

	@Override
	public void addActiveStatusCellStyleGenerator() {
		lazyCustomTable.getCustomTable().setCellStyleGenerator(new ActiveStatusCellStyleGenerator());
	}

	@Override
	public void setColumnHeader(String columnId, String header) {
		lazyCustomTable.getCustomTable().setColumnHeader(columnId, header);
	}

	/**
	 * A hidden column is collapsed, so it stays in the table; removeColumn drops it.
	 */
	@Override
	public void setColumnVisible(String columnId, boolean visible) {
		lazyCustomTable.getCustomTable().setColumnCollapsed(columnId, !visible);
	}

	@Override
	public void moveColumnToNewPosition(String columnId, int position) {
		lazyCustomTable.getCustomTable().moveColumnToNewPosition(columnId, position);
	}

	@Override
	public void removeColumn(String columnId) {
		lazyCustomTable.getCustomTable().removeContainerProperty(columnId);
	}

	@Override
	public void setFooterVisible(boolean visible) {
		lazyCustomTable.getCustomTable().setFooterVisible(visible);
	}

	@Override
	public void setTableFooterValues(Map<String, String> footerValues) {
		// Footer texts show only once setFooterVisible(true) has been called.
		for (Map.Entry<String, String> footerValue : footerValues.entrySet()) {
			lazyCustomTable.getCustomTable().setColumnFooter(footerValue.getKey(), footerValue.getValue());
		}
	}

	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
		proxy.getViewShower().showFileDownloadView(presenterEventBus, fileByteData);
	}

	@Override
	public String getTablePropertySetId() {
		return propertySetId;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getBeanFromItemId(Object itemId) {
		// The item id must be in the current container. The cast in getBean is unchecked, hence
		// the annotation.
		return lazyCustomTable.getCustomTable().getTcHelper().getContainer().getItem(itemId).getBean();
	}

	@Override
	public Object[] getTableColumns() {
		return lazyCustomTable.getCustomTable().getVisibleColumns();
	}

	@Override
	public String[] getVisibleColumns() {
		return lazyCustomTable.getCustomTable().getVisiblePropertySetIds();
	}

	@Override
	public Long getColumnWidth(String columnName) {
		// Widened to Long to match the width provider's type, so a value read here can be fed back
		// through setColumnWidthProvider.
		return Long.valueOf(lazyCustomTable.getCustomTable().getColumnWidth(columnName));
	}

	@Override
	public boolean getColumnCollapsed(String columnName) {
		return lazyCustomTable.getCustomTable().isColumnCollapsed(columnName);
	}

	@Override
	public void resetTableColumns() {
		// Shows every property the table helper knows, in its order, replacing any column list
		// chosen by the provider.
		lazyCustomTable.getCustomTable().setVisibleColumns(
				(Object[]) lazyCustomTable.getCustomTable().getTcHelper().getPropertyNames());
	}

	@Override
	public void setVisibleColumnsProvider(Function<String, String[]> visibleColumnsProvider) {
		// Read only by setVisibleColumnsIfPossible, so setting it after initView needs a further
		// call to that method.
		this.visibleColumnsProvider = visibleColumnsProvider;
	}

	@Override
	public void setColumnWidthProvider(Function<String, Long> columnWidthProvider) {
		// Consulted for each listed column, and only when the visible columns come from the
		// provider.
		this.columnWidthProvider = columnWidthProvider;
	}

	@Override
	public void setTablePropertySetIdConsumer(Consumer<String> tablePropertySetIdConsumer) {
		// Called at the end of initView; set it before initView, or the id is not reported.
		this.tablePropertySetIdConsumer = tablePropertySetIdConsumer;
	}

	@Override
	public void setElementScrollTopPosition(String className, double position) {
		proxy.getWebUtilityManager().setElementScrollTopPosition(className, position);
	}

	/**
	 * Null before initView; VoucherTypeManagerViewImpl adds its buttons to this table's navigation
	 * bar.
	 */
	public LazyCustomTable<T> getLazyCustomTable() {
		return lazyCustomTable;
	}

	public EventBus getPresenterEventBus() {
		return presenterEventBus;
	}

	public ProxyViewData getProxy() {
		return proxy;
	}
}
