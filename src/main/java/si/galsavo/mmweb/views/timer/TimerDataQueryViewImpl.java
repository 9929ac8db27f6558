/*
 * Vaadin window with an insert and a delete button above a table of VTimerDataQuery rows. The
 * buttons and the table are built on the presenter bus, and each button carries the event the
 * presenter handles for it. init must run first, because updateTable and setDeleteButtonEnabled
 * use the fields it fills.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;

import java.util.List;

import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.VTimerDataQuery;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class TimerDataQueryViewImpl extends BaseViewWindowImpl implements TimerDataQueryView {

	private CustomTable<VTimerDataQuery> table;
	private DeleteButton deleteButton;

	public TimerDataQueryViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, 600);
	}

	@Override
	public void init() {
		// Rows are keyed by VTimerDataQuery.ID.
		table = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), VTimerDataQuery.class, VTimerDataQuery.ID, "default");
		table.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Shows 10 rows at a time.
		table.setPageLength(10);
		InsertButton insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new TimerDataEvents.InsertTimerDataQueryEvent());
		// Kept in a field, unlike the insert button, because the presenter enables it only while a
		// row is selected.
		deleteButton = new DeleteButton(getPresenterEventBus(), getProxy().getLocale(), new TimerDataEvents.DeleteTimerDataQueryEvent());
		HorizontalLayout buttonsLayout = new HorizontalLayout(insertButton, deleteButton);
		buttonsLayout.setSpacing(true);
		// The button row sits above the table.
		getLayout().addComponents(buttonsLayout, table);
	}

	@Override
	public void updateTable(List<VTimerDataQuery> timerDataQueries) {
		// Replaces the table contents with the given list.
		table.getTcHelper().updateData(timerDataQueries);
	}

	@Override
	public void setDeleteButtonEnabled(boolean enabled) {
		deleteButton.setEnabled(enabled);
	}

	@Override
	public void showQueryManagerView(QueryDB queryFilterData) {
		// The query manager gets this window's presenter bus.
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(), true, queryFilterData);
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
