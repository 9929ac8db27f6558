/*
 * Runs the search window over one TimerData filter bean. The bean goes both to the view's form and
 * to the table presenter, which reads it on every search, so values typed into the form reach the
 * next query without copying. The search and clear events both restart the table at its first
 * page. Search also calls showResultsOnSearch.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of the user-defined timers (TimerData): the filter form and the table share one filter
 * bean.
 */
public class TimerDataSearchPresenter extends BasePresenter {

	private TimerDataSearchView view;
	private TimerData timerDataFilterData;
	private TimerDataTablePresenter timerDataTablePresenter;

	public TimerDataSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TimerDataSearchView view,
			TimerData timerDataFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty TimerData, so the form and the table always have a bean.
		this.timerDataFilterData = Objects.isNull(timerDataFilterData) ? new TimerData() : timerDataFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("TIMER_NP"));
		view.init(timerDataFilterData, getDataSourceMap());
		// Called after view.init; the view builds the table and returns its presenter, kept for
		// the search and clear handlers.
		timerDataTablePresenter = view.addTimerDataTable(getProxy(), timerDataFilterData);
		// Initial load, before any user action.
		timerDataTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The ID_TYPE field picks from the available timer id types, named in the user's locale.
		dataSourceMap.put(TimerData.ID_TYPE, new ListDataSource<>(TimerData.TimerIdType.getAvailableTypes(getProxy().getLocale()),
				NameValueData.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		timerDataTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Fields are emptied before the search, so the search runs with the cleared filter.
		view.clearAllFormFields();
		timerDataTablePresenter.goToFirstPageAndSearch();
	}

	public TimerData getTimerDataFilterData() {
		return timerDataFilterData;
	}

	public TimerDataTablePresenter getTimerDataTablePresenter() {
		return timerDataTablePresenter;
	}
}
