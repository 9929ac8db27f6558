/*
 * Shows a CustomTable of T in a window. init creates the table and adds it to the layout.
 * setColumnHeader and updateTable delegate to that table, so both need init to have run first;
 * before that the table field is null.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import java.util.List;

import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;

public class SimpleTableSelectionViewImpl<T> extends BaseViewWindowImpl implements SimpleTableSelectionView<T> {
	
	private CustomTable<T> table;
    
	public SimpleTableSelectionViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(Class<T> targetClass, String tableId, String idColumnName, String propertySetId) {
		initLayout(targetClass, tableId, idColumnName, propertySetId);
	}

	private void initLayout(Class<T> targetClass, String tableId, String idColumnName, String propertySetId) {
		// Built with the presenter event bus and with the id column and property set passed
		// through from the presenter.
		table = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), targetClass, idColumnName, propertySetId);
		table.setTableId(tableId);
		// Fixed at 300 points wide, with 10 rows per page.
		table.setWidth(300, Sizeable.Unit.POINTS);
		table.setPageLength(10);
		getLayout().addComponents(table);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setColumnHeader(String propertyId, String header) {
		table.setColumnHeader(propertyId, header);
	}

	@Override
	public void updateTable(List<T> tableEntries) {
		// The entries are handed to the table's helper rather than set on the table directly.
		table.getTcHelper().updateData(tableEntries);
	}

}
