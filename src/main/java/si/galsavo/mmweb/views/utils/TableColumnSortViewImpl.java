/*
 * Lays out the sort-columns window from top to bottom. It holds the table-name field from the
 * bound form, a column combo box beside the insert button, a ten-row table of stored sorts, and a
 * row of delete, ascending, descending and close buttons. Every button posts its event on the
 * presenter bus. The class holds no logic of its own, only field access and button enabling for
 * the presenter.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.TableColumnSort;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.events.base.ButtonDownClickedEvent;
import si.galsavo.webcommon.events.base.ButtonUpClickedEvent;
import si.galsavo.webcommon.uiutils.button.CloseButton;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class TableColumnSortViewImpl extends BaseViewWindowImpl implements TableColumnSortView {

	private BeanFieldGroup<TableColumnSort> tableColumnSortForm;
	private FieldCreator<TableColumnSort> tableColumnSortFieldCreator;
	/**
	 * A plain combo box outside the bean form, so getSelectedColumnName reads its value directly
	 * and its items are replaced on each table change.
	 */
	private ComboBox columnNameField;
	private CustomTable<TableColumnSort> table;
	private InsertButton insertButton;
	private DeleteButton deleteButton;
	private NormalButton ascendingButton;
	private NormalButton descendingButton;

	public TableColumnSortViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void init(TableColumnSort tableColumnSort, Map<String, ListDataSource<?>> dataSourceMap) {
		tableColumnSortForm = getProxy().getWebUtilityManager().createFormForBean(TableColumnSort.class, tableColumnSort);
		tableColumnSortFieldCreator = new FieldCreator<>(TableColumnSort.class, tableColumnSortForm, dataSourceMap,
				getPresenterEventBus(), tableColumnSort, getProxy().getFieldCreatorProxyData());

		columnNameField = new ComboBox(getProxy().getTranslation("COLUMN_NS"));
		insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		HorizontalLayout insertLayout = new HorizontalLayout(columnNameField, insertButton);
		insertLayout.setSpacing(true);
		// Bottom alignment puts the button level with the input below the combo box's caption.
		insertLayout.setComponentAlignment(insertButton, com.vaadin.ui.Alignment.BOTTOM_LEFT);

		table = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), TableColumnSort.class, TableColumnSort.ID, "default");
		table.setWidth(300, Sizeable.Unit.POINTS);
		// Ten rows are visible at a time, and more rows scroll.
		table.setPageLength(10);

		deleteButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale());
		// Ascending posts ButtonUpClickedEvent and descending posts ButtonDownClickedEvent, which
		// the presenter turns into an ascending or descending order.
		ascendingButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("ASCENDING"), new ButtonUpClickedEvent(null));
		descendingButton = new NormalButton(getPresenterEventBus(), getProxy().getTranslation("DESCENDING"), new ButtonDownClickedEvent(null));
		HorizontalLayout buttonsLayout = new HorizontalLayout(deleteButton, ascendingButton, descendingButton,
				new CloseButton(getPresenterEventBus(), getProxy().getLocale()));
		buttonsLayout.setSpacing(true);

		getLayout().addComponents(tableColumnSortFieldCreator.createComponentByPropertyID(TableColumnSort.TABLE_NAME), insertLayout,
				table, buttonsLayout);
	}

	@Override
	public void setColumnNames(List<String> columnNames) {
		// Old items are removed first so choices from the previous table do not linger; an empty
		// list leaves the box with no items.
		columnNameField.removeAllItems();
		columnNames.forEach(columnNameField::addItem);
	}

	@Override
	public String getSelectedColumnName() {
		// Returns the item itself, a column-name String, or null when nothing is picked.
		return (String) columnNameField.getValue();
	}

	@Override
	public void updateTable(List<TableColumnSort> tableColumnSorts) {
		table.getTcHelper().updateData(tableColumnSorts);
	}

	@Override
	public void setInsertButtonEnabled(boolean enabled) {
		insertButton.setEnabled(enabled);
	}

	@Override
	public void setSelectedRowButtonsEnabled(boolean enabled) {
		// All three row buttons share one switch because each acts on the selected row.
		deleteButton.setEnabled(enabled);
		ascendingButton.setEnabled(enabled);
		descendingButton.setEnabled(enabled);
	}

	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showNotification(String notification) {
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}

	@Override
	public void closeView() {
		close();
	}
}
