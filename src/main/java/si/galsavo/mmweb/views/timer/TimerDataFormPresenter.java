/*
 * Runs the timer insert/edit window. The constructor decides between insert and edit by whether
 * the bean has an id. For a new timer it fills defaults, then builds the form with the timer-id
 * type choices and marks three fields as required. Confirm saves through getTimerData(), shows a
 * notification, closes the window, and posts the saved bean on the global bus. A CheckException
 * only shows a warning and leaves the window open. Cancel closes without saving.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.enums.NntimerType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.TimerDataEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Insert/edit window for one user-defined timer (TimerData). The save goes through TimerDataEJB,
 * which also creates, rebuilds or cancels the running timer; the saved bean goes to the caller
 * with TimerDataWriteToDBSuccessEvent.
 */
public class TimerDataFormPresenter extends BasePresenter {

	private TimerDataFormView view;
	private TimerData timerData;
	private boolean insertOperation;

	public TimerDataFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TimerDataFormView view,
			TimerData timerData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.timerData = timerData;
		// Decided once at construction: a bean with no id makes this an insert for the whole life
		// of the window.
		this.insertOperation = Objects.isNull(timerData.getIdTimerData());
		init();
	}

	private void init() {
		view.setViewCaption(getViewCaption());
		// Defaults go into the bean before init binds it, so the form opens already showing them.
		setDefaultValues();
		view.init(timerData, getDataSourceMap());
		view.setFieldInputRequiredById(TimerData.TIMER_ID);
		view.setFieldInputRequiredById(TimerData.DESCRIPTION);
		view.setFieldInputRequiredById(TimerData.ID_TYPE);
	}

	private String getViewCaption() {
		return new StringBuilder(String.valueOf(getProxy().getTranslation("TIMER_NS"))).append(" - ")
				.append(getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V")).toString();
	}

	/**
	 * Only blank values are filled, so anything the caller already set is kept. For example, a new
	 * bean whose act is already set keeps that value.
	 */
	private void setDefaultValues() {
		if (!insertOperation) {
			return;
		}
		if (StringUtils.isBlank(timerData.getAct())) {
			timerData.setAct(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(timerData.getCreatedByUser())) {
			timerData.setCreatedByUser(YesNoKey.YES.engVal());
		}
		// The form edits the calendar parts of the schedule, so a new timer is a calendar timer.
		if (StringUtils.isBlank(timerData.getType())) {
			timerData.setType(NntimerType.CALENDAR.getCode());
		}
	}

	/**
	 * ID_TYPE is the only field given a list source. Its choices are the timer id types, named in
	 * the user's locale.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(TimerData.ID_TYPE, new ListDataSource<>(TimerData.TimerIdType.getAvailableTypes(getProxy().getLocale()),
				NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			if (insertOperation) {
				// An insert always sends a null id, even if an id was put on the bean after
				// construction.
				timerData.setIdTimerData(null);
				getEjbProxy().getTimerData().insertTimerDataAndTimer(getMarinaProxy(), timerData);
			} else {
				// An update also passes whether the timer is active, worked out from the act flag.
				getEjbProxy().getTimerData().updateTimerDataAndTimer(getMarinaProxy(), timerData,
						StringUtils.getBoolFromEngStr(timerData.getAct()));
			}
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The event is posted after the window closes. It carries the same bean instance and
			// whether the save was an insert.
			getGlobalEventBus().post(new TimerDataEvents.TimerDataWriteToDBSuccessEvent().setEntity(timerData).setInsert(insertOperation));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
