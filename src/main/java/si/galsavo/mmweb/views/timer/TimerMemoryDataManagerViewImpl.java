/*
 * Vaadin window with three buttons above a table of TimerMemoryData rows keyed by INTERNAL_ID. The
 * info button has no field and is never disabled here. The stop and play buttons are kept in
 * fields so the presenter can toggle both together as the selection changes. All buttons and the
 * table use the presenter bus, and each button posts the event the presenter handles for it. init
 * must run before updateTable and setSelectedTimerButtonsEnabled, which use the fields it sets.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Notification;

import java.util.List;

import si.galsavo.mm.utils.data.TimerMemoryData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.uiutils.button.InfoButton;
import si.galsavo.webcommon.uiutils.button.PlayButton;
import si.galsavo.webcommon.uiutils.button.StopButton;

public class TimerMemoryDataManagerViewImpl extends BaseViewWindowImpl implements TimerMemoryDataManagerView {

	private CustomTable<TimerMemoryData> table;
	private StopButton cancelTimerButton;
	private PlayButton simulateTimerButton;

	public TimerMemoryDataManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// Passes 800 where the query window passes 600.
		super(presenterEventBus, proxy, true, 800);
	}

	@Override
	public void init() {
		table = new CustomTable<>(getPresenterEventBus(), getProxy().getTableProxyData(), TimerMemoryData.class,
				TimerMemoryData.INTERNAL_ID, "default");
		table.setWidth(100, Sizeable.Unit.PERCENTAGE);
		// Shows 15 rows at a time.
		table.setPageLength(15);
		InfoButton debugInfoButton = new InfoButton(getPresenterEventBus(), getProxy().getTranslation("INFO_NS"),
				new TimerDataEvents.ShowTimerDebugInfoEvent());
		cancelTimerButton = new StopButton(getPresenterEventBus(), getProxy().getTranslation("CANCEL_V"),
				new TimerDataEvents.CancelTimerEvent());
		simulateTimerButton = new PlayButton(getPresenterEventBus(), getProxy().getTranslation("RUN_V"),
				new TimerDataEvents.SimulateTimerExecutionEvent());
		// Button order left to right: info, cancel, run.
		HorizontalLayout buttonsLayout = new HorizontalLayout(debugInfoButton, cancelTimerButton, simulateTimerButton);
		buttonsLayout.setSpacing(true);
		getLayout().addComponents(buttonsLayout, table);
	}

	@Override
	public void updateTable(List<TimerMemoryData> timers) {
		table.getTcHelper().updateData(timers);
	}

	@Override
	public void setSelectedTimerButtonsEnabled(boolean enabled) {
		// Both buttons need a selected timer, so they are always switched together.
		cancelTimerButton.setEnabled(enabled);
		simulateTimerButton.setEnabled(enabled);
	}

	@Override
	public void showSimpleTextFormView(String viewCaption, String text) {
		// Opens a separate text window on the presenter bus with the given caption and text; the
		// remaining arguments are fixed.
		getProxy().getViewShower().showSimpleTextFormView(getPresenterEventBus(), null, viewCaption, null, text, 300, 500, false, false);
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
