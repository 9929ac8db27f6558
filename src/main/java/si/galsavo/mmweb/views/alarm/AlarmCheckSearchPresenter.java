/*
 * Sets up the alarm check search. It sets the caption, fills in a default for the active filter,
 * builds the filter form with a timer list, then has the view add the table and runs the first
 * search. The one AlarmCheck instance is handed to both the form and the table presenter, so
 * values edited in the form act as the table's filter without copying. A search click re-runs the
 * table query from page one. A clear click only empties the form fields.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of alarm checks: the filter form and the table share one filter bean.
 */
public class AlarmCheckSearchPresenter extends BasePresenter {

	private AlarmCheckSearchView view;
	private AlarmCheck alarmCheckFilterData;
	private AlarmCheckTablePresenter alarmCheckTablePresenter;

	public AlarmCheckSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AlarmCheckSearchView view, AlarmCheck alarmCheckFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.alarmCheckFilterData = alarmCheckFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("ALARM_CHECK"));
		// Must run before view.init so the form shows the default: a blank active value becomes
		// YesNoKey.YES's engVal.
		setDefaultFilterValues();
		view.init(alarmCheckFilterData, getDataSourceMap());
		// The view creates the table presenter and it is stored here; the first search and both
		// event handlers use this field, so they depend on this step.
		alarmCheckTablePresenter = view.addAlarmCheckTable(getProxy(), alarmCheckFilterData);
		alarmCheckTablePresenter.goToFirstPageAndSearch();
	}

	private void setDefaultFilterValues() {
		// Only a blank value is replaced, so an active value passed in by the caller is kept.
		if (StringUtils.isBlank(alarmCheckFilterData.getActive())) {
			alarmCheckFilterData.setActive(YesNoKey.YES.engVal());
		}
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The list under "idTimerData" holds the active, user-created timers of type ALARM_CHECK;
		// it is fetched once, during init only, so timers added later are missing until the view
		// is rebuilt.
		dataSourceMap.put("idTimerData", new ListDataSource<>(getEjbProxy().getTimerData()
				.getActiveUserCreatedTimerDataByIdType(TimerData.TimerIdType.ALARM_CHECK), TimerData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Returns to the first page because a changed filter can shrink the result count, then the
		// view shows the results.
		alarmCheckTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Clears the form only; the table keeps its rows until the next search.
		view.clearAllFormFields();
	}

	public AlarmCheckTablePresenter getAlarmCheckTablePresenter() {
		return alarmCheckTablePresenter;
	}

	public AlarmCheck getAlarmCheckFilterData() {
		return alarmCheckFilterData;
	}
}
