/*
 * Supplies a lazily paged table of alarm checks. The two overrides give the total count and one
 * page of rows, and both forward to the alarm back end with the filter bean shared with the search
 * form. Each query therefore sees the filter's current values. init sets up the table with
 * "sifra", the default row count and the "default" style, then adds the active status cell style
 * generator.
 */
package si.galsavo.mmweb.views.alarm;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of alarm checks, filtered by the bean shared with the search form.
 */
public class AlarmCheckTablePresenter extends LazyPresenter<AlarmCheck> {

	private AlarmCheckTableView view;
	private AlarmCheck alarmCheckFilterData;

	public AlarmCheckTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			AlarmCheckTableView view, AlarmCheck alarmCheckFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, AlarmCheck.class);
		this.view = view;
		this.alarmCheckFilterData = alarmCheckFilterData;
		init();
	}

	private void init() {
		view.initView(AlarmCheck.class, "sifra", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		// Added after initView so the table already exists to receive the generator.
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		// Reads the filter bean at call time, not a copy, so form edits apply to the next count.
		return getEjbProxy().getAlarm().getAlarmCheckFilterResultsCount(getMarinaProxy(), alarmCheckFilterData);
	}

	@Override
	public List<AlarmCheck> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page and userPropSortStates carries the table's sort
		// order; all three are passed on unchanged, together with the filter.
		return getEjbProxy().getAlarm().getAlarmCheckFilterResultList(getMarinaProxy(), startIndex, count, alarmCheckFilterData,
				userPropSortStates);
	}
}
