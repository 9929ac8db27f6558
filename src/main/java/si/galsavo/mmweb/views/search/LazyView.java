/*
 * Declares what LazyPresenter and its callers need from a paged result table. This covers the page
 * state the presenter reads and writes during a search, the result rows, column layout and footer
 * control, and dialogs. It also covers providers that supply visible columns and widths for each
 * property set.
 */
package si.galsavo.mmweb.views.search;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

/**
 * A result table that shows one page at a time; LazyPresenter fills it page by page.
 */
public interface LazyView<T> extends BaseView {

	/**
	 * Builds the table for one bean class. idProperty keys the rows, and propertySetId names the
	 * column set that the visible-column provider is asked about.
	 */
	void initView(Class<T> targetClass, String idProperty, Integer numOfRecordToShow, String propertySetId,
			Map<String, TablePropertyParams> tablePropertyParamMap);

	void initView(Class<T> targetClass, String idProperty, Integer numOfRecordToShow, String propertySetId);

	void initView(Class<T> targetClass, String idProperty, Integer numOfRecordToShow);

	void setVisibleColumnsIfPossible();

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	void showQuestion(String senderId, String question);

	Set<String> getAllTranslatableStringsOnCurrentView();

	void showPrevodDataManagerView(VPrevodData prevodDataFilterData);

	Date getDateValueOnCurrentFocusedDateField();

	void setDateValueOnCurrentFocusedDateField(Date date);

	/**
	 * Rows per page; LazyPresenter.search divides the result count by this value to get the page
	 * count.
	 */
	int getNumOfRecordToShow();

	int getCurrentPageNumber();

	int getNumberOfTotalPages();

	/**
	 * LazyPresenter.search may overwrite the number set here, clamping it between one and the page
	 * count.
	 */
	void setCurrentPageNumber(int currentPageNumber);

	void setNumberOfTotalPages(int numberOfPages);

	void setPageNavigationEnabled(boolean enabled);

	void setExportTableDataButtonEnabled(boolean enabled);

	void setNumberOfResults(int numberOfResults);

	void updateResultTable(List<T> listData);

	void setNoResultsLabelVisible(boolean visible);

	void setPageNavigationVisible(boolean visible);

	void setSaveAllTableDataButtonVisible(boolean visible);

	void setExportTableDataButtonVisible(boolean visible);

	void makeTableEditable(Map<String, ListDataSource<?>> dataSourceMap);

	void addActiveStatusCellStyleGenerator();

	void setColumnHeader(String columnId, String header);

	void setColumnVisible(String columnId, boolean visible);

	void moveColumnToNewPosition(String columnId, int position);

	void removeColumn(String columnId);

	void setFooterVisible(boolean visible);

	void setTableFooterValues(Map<String, String> footerValues);

	void showFileDownloadView(FileByteData fileByteData);

	String getTablePropertySetId();

	/**
	 * Turns a table item id back into the bean shown in that row.
	 */
	T getBeanFromItemId(Object itemId);

	Object[] getTableColumns();

	String[] getVisibleColumns();

	Long getColumnWidth(String columnName);

	boolean getColumnCollapsed(String columnName);

	void resetTableColumns();

	/**
	 * Must be set before initView to take effect there; setVisibleColumnsIfPossible can apply it
	 * later.
	 */
	void setVisibleColumnsProvider(Function<String, String[]> visibleColumnsProvider);

	void setColumnWidthProvider(Function<String, Long> columnWidthProvider);

	void setTablePropertySetIdConsumer(Consumer<String> tablePropertySetIdConsumer);

	void setElementScrollTopPosition(String className, double position);
}
