/*
 * Drives the timer log search window. It titles the view, defaults the created-by-user filter, and
 * hands the filter bean and a drop-down source to the view. It then adds the results table and
 * runs a first search. The same VTimerLog instance backs both the form and the table presenter, so
 * each search reads the filter values currently held on that bean.
 */
package si.galsavo.mmweb.views.timer;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

public class TimerLogSearchPresenter extends BasePresenter {
	
	private TimerLogSearchView view;
	
	private VTimerLog timerLogFilterData;
	private TimerLogTablePresenter timerLogTablePresenter;

	public TimerLogSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			TimerLogSearchView view, VTimerLog timerLogFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.timerLogFilterData = timerLogFilterData;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("TIMER_NP") + " - " + getProxy().getTranslation("LOG_NS"));
		// Runs before view.init so the form is bound to a bean that already holds the default.
		setDefaultFilterValues(timerLogFilterData);
		view.init(timerLogFilterData, getDataSourceMap());
		// Comes after view.init, so the table is added to the layout below the filter grid and
		// buttons.
		addTimerLogTableAndPerformSearch();
	}
	
	private void setDefaultFilterValues(VTimerLog timerLogFilterData) {
		// Only a blank value is replaced; a value already set on the bean by the caller is kept.
		if(StringUtils.isBlank(timerLogFilterData.getTimerCreatedByUser())) {
			timerLogFilterData.setTimerCreatedByUser(YesNoKey.YES.engVal());
		}
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// Keyed by the timerIdType property name; the listed choices depend on the locale from
		// getMarinaProxy().
		dataSourceMap.put("timerIdType", new ListDataSource(TimerData.TimerIdType.getAvailableTypes(getMarinaProxy().getLocale()), NameValueData.class));
		return dataSourceMap;
	}
	
	private void addTimerLogTableAndPerformSearch() {
		timerLogTablePresenter = view.addTimerLogTable(getProxy(), timerLogFilterData);
		timerLogTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event){
		// Restarts on page one, since changed filter values can make the old page position
		// meaningless.
		timerLogTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}
	
	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event){
		view.clearAllFormFields();
	}
	
	public TimerLogTablePresenter getTimerLogTablePresenter() {
		return timerLogTablePresenter;
	}
	
	public VTimerLog getTimerLogFilterData() {
		return timerLogFilterData;
	}
}
