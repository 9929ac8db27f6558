/*
 * Manages the stored sort columns of one table at a time. The chosen table name lives in a
 * TableColumnSort bean bound to the view's form. A FormFieldValueChangedEvent for that property
 * runs refreshTableAndColumns, which reloads the column choices and stored rows and clears the
 * selection. Selecting a row enables delete and the two order buttons. Insert, delete and order
 * changes each call the TableColumnSort EJB and then refresh, so the view is reloaded after every
 * change.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.TableColumnSort;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.ColumnData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCloseClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDownClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.ButtonUpClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Tools > Table-column sort: the stored sort columns of a table (TableColumnSortEJB), by which
 * its lists are ordered. A column is added once per table; a selected one can be removed or set
 * ascending or descending.
 */
public class TableColumnSortPresenter extends BasePresenter {

	/**
	 * Entity classes are looked up by Class.forName in this one package only.
	 */
	private static final String ENTITY_PACKAGE = "si.galsavo.mm.entities.";

	private TableColumnSortView view;
	private TableColumnSort tableColumnSort;
	/**
	 * The row picked in the table, or null; every refresh resets it because the table data is
	 * replaced.
	 */
	private TableColumnSort selectedTableColumnSort;
	/** Table name to the simple name of the entity read from it. */
	private Map<String, String> tableEntityNames = new HashMap<>();

	public TableColumnSortPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TableColumnSortView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.tableColumnSort = new TableColumnSort();
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("TABLE_NS"));
		view.init(tableColumnSort, getDataSourceMap());
		refreshTableAndColumns();
	}

	/**
	 * Runs once from init, so tableEntityNames is filled here and nowhere else, and getColumnNames
	 * depends on it.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// The form keeps the option's value, so each option carries the table name as its value;
		// the entity name it came with picks the columns offered.
		List<NameValueData> tableNames = new ArrayList<>();
		for (NameValueData<?> tableName : getEjbProxy().getTableColumnSort().getAllTableNamesAvailable()) {
			// Keyed by the display name, the same string the form stores as the value; if two
			// entries share a name, the later entity wins.
			tableEntityNames.put(tableName.getName(), String.valueOf(tableName.getValue()));
			tableNames.add(new NameValueData<>(tableName.getName(), tableName.getName()));
		}
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(TableColumnSort.TABLE_NAME, new ListDataSource<>(tableNames, NameValueData.class));
		return dataSourceMap;
	}

	/**
	 * The selection and its buttons are cleared first. Insert is enabled only when a table is
	 * chosen, and with no table both the column list and the table are emptied.
	 */
	private void refreshTableAndColumns() {
		selectedTableColumnSort = null;
		view.setSelectedRowButtonsEnabled(false);
		view.setInsertButtonEnabled(StringUtils.isNotBlank(tableColumnSort.getTableName()));
		if (StringUtils.isBlank(tableColumnSort.getTableName())) {
			view.setColumnNames(new ArrayList<>());
			view.updateTable(new ArrayList<>());
			return;
		}
		view.setColumnNames(getColumnNames(tableColumnSort.getTableName()));
		view.updateTable(getEjbProxy().getTableColumnSort().getAllTableColumnSortsByTableName(tableColumnSort.getTableName()));
	}

	/**
	 * Loads the entity class and returns its column names sorted. A table missing from the map
	 * gives a class name ending in "null", which fails to load and, like any other unknown class,
	 * yields an empty list.
	 */
	private List<String> getColumnNames(String tableName) {
		try {
			Class<?> entityClass = Class.forName(ENTITY_PACKAGE + tableEntityNames.get(tableName));
			return CommonUtils.getColumnDataForClass(entityClass).stream().map(ColumnData::getColumnName).sorted()
					.collect(Collectors.toList());
		} catch (ClassNotFoundException e) {
			return new ArrayList<>();
		}
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Other form fields post the same event type; only the table-name field triggers a reload.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), TableColumnSort.TABLE_NAME)) {
			refreshTableAndColumns();
		}
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A row counts as selected only when a bean is present and the target class is
		// TableColumnSort or a supertype of it; anything else clears the selection.
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(TableColumnSort.class)) {
			selectedTableColumnSort = (TableColumnSort) event.getSelectedBean();
		} else {
			selectedTableColumnSort = null;
		}
		view.setSelectedRowButtonsEnabled(Objects.nonNull(selectedTableColumnSort));
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		String columnName = view.getSelectedColumnName();
		if (StringUtils.isBlank(tableColumnSort.getTableName()) || StringUtils.isBlank(columnName)) {
			view.showWarning(getProxy().getTranslation("INPUT_REQUIRED_ON_ALL_FIELDS"));
			return;
		}
		// A column already stored for this table gets a warning naming it and nothing is inserted;
		// a null count is taken as no match.
		Long count = getEjbProxy().getTableColumnSort().countTableColumnSortByTableNameAndColumnName(tableColumnSort.getTableName(), columnName);
		if (Objects.nonNull(count) && count > 0) {
			view.showWarning(getProxy().getTranslation("OBJECT_WITH_ID_ALREADY_EXISTS_IN_DB", getProxy().getTranslation("COLUMN_NS"), columnName));
			return;
		}
		TableColumnSort newTableColumnSort = new TableColumnSort();
		newTableColumnSort.setTableName(tableColumnSort.getTableName());
		newTableColumnSort.setColumnName(columnName);
		// New columns start ascending, stored as YesNoKey.NO.engVal(), and the order buttons
		// change this later.
		newTableColumnSort.setDescending(YesNoKey.NO.engVal());
		getEjbProxy().getTableColumnSort().insertTableColumnSort(getMarinaProxy(), newTableColumnSort);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		refreshTableAndColumns();
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		if (Objects.nonNull(selectedTableColumnSort)) {
			// Without a selected row the click does nothing.
			getEjbProxy().getTableColumnSort().deleteTableColumnSort(getMarinaProxy(), selectedTableColumnSort.getId());
			refreshTableAndColumns();
		}
	}

	@Subscribe
	public void handleEvent(ButtonUpClickedEvent event) {
		setSortOrderOfSelected(true);
	}

	@Subscribe
	public void handleEvent(ButtonDownClickedEvent event) {
		setSortOrderOfSelected(false);
	}

	private void setSortOrderOfSelected(boolean asc) {
		if (Objects.nonNull(selectedTableColumnSort)) {
			getEjbProxy().getTableColumnSort().setTableColumnSortOrder(getMarinaProxy(), selectedTableColumnSort.getId(), asc);
			refreshTableAndColumns();
		}
	}

	@Subscribe
	public void handleEvent(ButtonCloseClickedEvent event) {
		view.closeView();
	}
}
