/*
 * Adapts a mobile lazy-loading table to the LazyView contract, so a presenter can drive paging,
 * result rows, column layout and editing without touching the widget. initView builds the table
 * from the proxy's table data, and it must run before any method that reaches the table, because
 * the table field stays null until then. Column layout comes from two caller-supplied functions
 * keyed by the property set id, and initView reads them, so they should be set first. Warnings,
 * errors and questions go through the proxy's mobile window manager together with the presenter
 * event bus, while plain notifications use a Vaadin tray notification.
 */
package si.galsavo.mmwebmobile.views.search;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Notification;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPrevodData;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.ActiveStatusCellStyleGenerator;
import si.galsavo.mmweb.views.search.LazyView;
import si.galsavo.webcommon.utils.base.TablePropertyParams;
import si.galsavo.webmobilecommon.components.base.LazyCustomTableMobile;
import si.galsavo.webmobilecommon.uiutils.common.CustomTableFieldFactoryMobile;

public class LazyViewImplMobile<T> implements LazyView<T> {
	
	/**
	 * Passed to the window manager, the table constructor and the field factory, so their events
	 * reach the presenter.
	 */
	private EventBus presenterEventBus;
	private ProxyMobileViewData proxy;
	/**
	 * Created only in initView and null before that.
	 */
	private LazyCustomTableMobile<T> lazyCustomTableMobile;
	private Class<T> targetClass;
	/**
	 * Key handed to visibleColumnsProvider; initView stores "default" here when it is given null.
	 */
	private String propertySetId;
	/**
	 * Optional hooks supplied by the presenter: the first two are consulted in
	 * setVisibleColumnsIfPossible, and the consumer receives the propertySetId argument at the end
	 * of initView.
	 */
	private Function<String, String[]> visibleColumnsProvider;
	private Function<String, Long> columnWidthProvider;
	private Consumer<String> tablePropertySetIdConsumer;

	/**
	 * Leaves targetClass unset; initView supplies it before the table is built.
	 */
	public LazyViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		this.presenterEventBus = presenterEventBus;
		this.proxy = proxy;
	}
	
	public LazyViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy, Class<T> targetClass,
			String idProperty) {
		this(presenterEventBus, proxy, targetClass, idProperty, null);
	}

	public LazyViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy, Class<T> targetClass,
			String idProperty, String propertySetId) {
		this.presenterEventBus = presenterEventBus;
		this.proxy = proxy;
		this.targetClass = targetClass;
	}
	
	@Override
	public void setViewCaption(String caption) {
	}
	
	@Override
	public void initView(Class<T> targetClass, String idProperty, Integer numOfRecordToShow, String propertySetId,
			Map<String, TablePropertyParams> tablePropertyParamMap) {
		this.targetClass = targetClass;
		// Only this stored id falls back to "default"; the table constructor and the consumer
		// below still receive the argument exactly as given, possibly null.
		this.propertySetId = Objects.isNull(propertySetId) ? "default" : propertySetId;
		this.lazyCustomTableMobile = new LazyCustomTableMobile<T>(presenterEventBus, proxy.getTableProxyData(), targetClass,
				idProperty, numOfRecordToShow, propertySetId, tablePropertyParamMap);
		// Page length is the number of records per page: null gives
		// Config.DEFAULT_NUM_OF_TABLE_ROWS, and 25 gives 25.
		lazyCustomTableMobile.getCustomTable().setPageLength(numOfRecordToShow == null ? Config.DEFAULT_NUM_OF_TABLE_ROWS : numOfRecordToShow);
		// Header sorting is switched off for every table this view builds.
		lazyCustomTableMobile.getCustomTable().setSortEnabled(false);
		// Runs only after the table exists, so providers set before initView can shape its
		// columns.
		setVisibleColumnsIfPossible();
		if(tablePropertySetIdConsumer != null) {
			tablePropertySetIdConsumer.accept(propertySetId);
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

	@Override
	public void setVisibleColumnsIfPossible() {
		// With no provider, or with a null or empty column array, the table keeps the columns it
		// was built with.
		if(Objects.nonNull(visibleColumnsProvider)) {
			String[] columns = visibleColumnsProvider.apply(propertySetId);
			if(Objects.nonNull(columns) && columns.length > 0) {
				lazyCustomTableMobile.setVisibleColumns(columns);
				for(String columnName : columns) {
					// Each listed column is expanded, even if it was collapsed before.
					lazyCustomTableMobile.getCustomTable().setColumnCollapsed(columnName, false);
					Long columnWidth = columnWidthProvider.apply(columnName);
					// A width of null or 0 leaves the current width in place, while 150 sets the
					// column to 150 pixels through intValue.
					if(Objects.nonNull(columnWidth) && !columnWidth.equals(0L)) {
						lazyCustomTableMobile.getCustomTable().setColumnWidth(columnName, columnWidth.intValue());
					}
				}
			}
		}
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManagerMobile().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showError(String error) {
		getProxy().getWindowManagerMobile().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showNotification(String notification) {
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManagerMobile().showQuestion(getPresenterEventBus(), senderId, question);
	}
	
	@Override
	public String getViewCaption() {
		return null;
	}
	
	@Override
	public Set<String> getAllTranslatableStringsOnCurrentView() {
		return null;
	}
	
	@Override
	public void showPrevodDataManagerView(VPrevodData prevodDataFilterData) {
	}
	
	@Override
	public Date getDateValueOnCurrentFocusedDateField() {
		return null;
	}
	
	@Override
	public void setDateValueOnCurrentFocusedDateField(Date date) {
	}
	
	@Override
	public int getNumOfRecordToShow() {
		// Reports the table's current page length, which initView set from numOfRecordToShow or
		// the default.
		return lazyCustomTableMobile.getCustomTable().getPageLength();
	}
	
	@Override
	public int getCurrentPageNumber() {
		return lazyCustomTableMobile.getPageNavigationComponent().getCurrentPageNumber();
	}
	
	@Override
	public int getNumberOfTotalPages() {
		return lazyCustomTableMobile.getPageNavigationComponent().getNumberOfTotalPages();
	}

	@Override
	public void setCurrentPageNumber(int currentPageNumber) {
		lazyCustomTableMobile.getPageNavigationComponent().setNumberOfCurrentPage(currentPageNumber);		
	}

	@Override
	public void setNumberOfTotalPages(int numberOfPages) {
		lazyCustomTableMobile.getPageNavigationComponent().setNumberOfTotalPages(numberOfPages);
	}

	@Override
	public void setPageNavigationEnabled(boolean enabled) {
		lazyCustomTableMobile.getPageNavigationComponent().setEnabled(enabled);
	}
	
	@Override
	public void setExportTableDataButtonEnabled(boolean enabled) {
	}

	@Override
	public void setNumberOfResults(int numberOfResults) {
		lazyCustomTableMobile.getPageNavigationComponent().setNumberOfResults(numberOfResults);		
	}

	@Override
	public void updateResultTable(List<T> listData) {
		// Hands this page's rows to the table's container helper; totals and page numbers are
		// updated separately through the navigation setters.
		lazyCustomTableMobile.getCustomTable().getTcHelper().updateData(listData);
	}

	@Override
	public void setNoResultsLabelVisible(boolean visible) {
		// True swaps the pages label for the no-results label, and false restores the pages label.
		if(visible) {
			lazyCustomTableMobile.getPageNavigationComponent().showNoResultsLabel();
		} else {
			lazyCustomTableMobile.getPageNavigationComponent().showPagesLabel();
		}
	}
	
	@Override
	public void setPageNavigationVisible(boolean visible) {
		lazyCustomTableMobile.getPageNavigationComponent().setVisible(visible);
	}
	
	@Override
	public void setSaveAllTableDataButtonVisible(boolean visible) {
	}
	
	@Override
	public void setExportTableDataButtonVisible(boolean visible) {
	}

	@Override
	public void makeTableEditable(Map<String, ListDataSource<?>> dataSourceMap) {
		// Installs a field factory built from the target class, the given data source map and the
		// table's own container helper, then turns on editing; targetClass is set by initView.
		lazyCustomTableMobile.getCustomTable().setTableFieldFactory(new CustomTableFieldFactoryMobile(
				targetClass, dataSourceMap, getPresenterEventBus(), getProxy().getFieldCreatorProxyData(),
				lazyCustomTableMobile.getCustomTable().getTcHelper()));
		lazyCustomTableMobile.getCustomTable().setEditable(true);
	}
	
	@Override
	public void addActiveStatusCellStyleGenerator() {
		lazyCustomTableMobile.getCustomTable().setCellStyleGenerator(new ActiveStatusCellStyleGenerator());
	}
	
	@Override
	public void setColumnHeader(String columnId, String header) {
		lazyCustomTableMobile.getCustomTable().setColumnHeader(columnId, header);
	}
	
	@Override
	public void setColumnVisible(String columnId, boolean visible) {
		// Visibility maps to collapse state, so false hides the column but keeps it in the table,
		// unlike removeColumn.
		lazyCustomTableMobile.getCustomTable().setColumnCollapsed(columnId, !visible);
	}
	
	@Override
	public void moveColumnToNewPosition(String columnId, int position) {
		lazyCustomTableMobile.getCustomTable().moveColumnToNewPosition(columnId, position);		
	}
	
	@Override
	public void removeColumn(String columnId) {
		// Removes the property from the table's container rather than only collapsing it.
		lazyCustomTableMobile.getCustomTable().removeContainerProperty(columnId);
	}
	
	@Override
	public void setFooterVisible(boolean visible) {
		lazyCustomTableMobile.getCustomTable().setFooterVisible(visible);
	}
	
	@Override
	public void setTableFooterValues(Map<String, String> footerValues) {
		// Sets one footer for each map entry, and columns absent from the map keep their current
		// footer.
		for(Map.Entry<String, String> footerValue : footerValues.entrySet()) {
			lazyCustomTableMobile.getCustomTable().setColumnFooter(footerValue.getKey(), footerValue.getValue());
		}
	}
	
	@Override
	public void showFileDownloadView(FileByteData fileByteData) {
	}

	public LazyCustomTableMobile<T> getLazyCustomTable() {
		return lazyCustomTableMobile;
	}

	public EventBus getPresenterEventBus() {
		return presenterEventBus;
	}

	public ProxyMobileViewData getProxy() {
		return proxy;
	}

	@Override
	public String getTablePropertySetId() {
		return propertySetId;
	}
	
	@Override
	public T getBeanFromItemId(Object itemId) {
		// Resolves the item id through the container helper to the bean that the item wraps.
		return lazyCustomTableMobile.getCustomTable().getTcHelper().getContainer().getItem(itemId).getBean();
	}

	@Override
	public Object[] getTableColumns() {
		// Returns the table's visible column ids, whereas getVisibleColumns returns the ids from
		// the visible property set.
		return lazyCustomTableMobile.getCustomTable().getVisibleColumns();
	}
	
	@Override
	public String[] getVisibleColumns() {
		return lazyCustomTableMobile.getCustomTable().getVisiblePropertySetIds();
	}

	@Override
	public Long getColumnWidth(String columnName) {
		int columnSize = lazyCustomTableMobile.getCustomTable().getColumnWidth(columnName);
		// The int width is boxed into a Long to match the type that the column width provider
		// uses.
		return new Long(columnSize);
	}
	
	@Override
	public boolean getColumnCollapsed(String columnName) {
		return lazyCustomTableMobile.getCustomTable().isColumnCollapsed(columnName);
	}
	
	@Override
	public void resetTableColumns() {
		// Restores every property name of the container as a visible column, which undoes any
		// layout applied from the providers.
		lazyCustomTableMobile.setVisibleColumns(lazyCustomTableMobile.getCustomTable().getTcHelper().getPropertyNames());
	}
	
	@Override
	public void setVisibleColumnsProvider(Function<String, String[]> visibleColumnsProvider) {
		// Takes effect during table setup only when it is set before initView; after that it
		// applies only when setVisibleColumnsIfPossible runs again.
		this.visibleColumnsProvider = visibleColumnsProvider;
	}
	
	@Override
	public void setColumnWidthProvider(Function<String, Long> columnWidthProvider) {
		this.columnWidthProvider = columnWidthProvider;
	}
	
	@Override
	public void setTablePropertySetIdConsumer(Consumer<String> tablePropertySetIdConsumer) {
		this.tablePropertySetIdConsumer = tablePropertySetIdConsumer;
	}
	
	@Override
	public void setElementScrollTopPosition(String className, double position) {
		getProxy().getWebUtilityManager().setElementScrollTopPosition(className, position);
	}
}
