/*
 * Lists the timers held in the server's memory and acts on the selected one. Each reload asks the
 * timer EJB for the current list, clears the selection and disables the selection buttons. The
 * debug event shows the report for all active timers and needs no selection. Cancel removes the
 * selected timer, reloads and announces it on the global bus. Simulate runs the selected timer's
 * timeout and shows its output.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.enums.Const;
import si.galsavo.mm.utils.data.TimerMemoryData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The timers running in the server's memory (system timers included). The report of all timers
 * can be shown; a selected timer can be cancelled or its timeout run at once.
 */
public class TimerMemoryDataManagerPresenter extends BasePresenter {

	private TimerMemoryDataManagerView view;
	/**
	 * Null when no TimerMemoryData row is selected; cancel and simulate then do nothing.
	 */
	private TimerMemoryData selectedTimer;

	public TimerMemoryDataManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			TimerMemoryDataManagerView view) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("SHOW_SYSTEM_TIMERS"));
		view.init();
		refreshTable();
	}

	private void refreshTable() {
		selectedTimer = null;
		view.setSelectedTimerButtonsEnabled(false);
		view.updateTable(getEjbProxy().getTimer().getListOfAllTimersInMemory());
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// Only a non-null bean whose target class is TimerMemoryData or one of its supertypes
		// counts; any other event clears the selection.
		if (Objects.nonNull(event.getSelectedBean()) && event.getTargetClass().isAssignableFrom(TimerMemoryData.class)) {
			selectedTimer = (TimerMemoryData) event.getSelectedBean();
		} else {
			selectedTimer = null;
		}
		view.setSelectedTimerButtonsEnabled(Objects.nonNull(selectedTimer));
	}

	@Subscribe
	public void handleEvent(TimerDataEvents.ShowTimerDebugInfoEvent event) {
		// The report lines are joined with Const.LINE_SEPARATOR.
		view.showSimpleTextFormView(getProxy().getTranslation("SHOW_SYSTEM_TIMERS"),
				getEjbProxy().getTimer().getInfoAboutAllActiveTimers(Const.LINE_SEPARATOR));
	}

	@Subscribe
	public void handleEvent(TimerDataEvents.CancelTimerEvent event) {
		if (Objects.nonNull(selectedTimer)) {
			// The timer is identified by its info string.
			getEjbProxy().getTimer().cancelTimerById(selectedTimer.getInfo());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			refreshTable();
			// Posted after the reload, on the global bus, so views outside this window can learn
			// of the cancellation.
			getGlobalEventBus().post(new TimerDataEvents.CancelTimerSuccessEvent());
		}
	}

	@Subscribe
	public void handleEvent(TimerDataEvents.SimulateTimerExecutionEvent event) {
		if (Objects.nonNull(selectedTimer)) {
			// Collects the output of the timeout run. The output is shown under the timer's info
			// as caption. The table is not reloaded afterwards.
			StringBuilder debugInfo = new StringBuilder();
			getEjbProxy().getTimer().performTimerTimeoutForDebugPurposes(selectedTimer.getTimer(), debugInfo);
			view.showSimpleTextFormView(selectedTimer.getInfo(), debugInfo.toString());
		}
	}
}
