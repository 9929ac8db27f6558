/*
 * Feeds the lazy event table its result count and its pages. Both come from the event service,
 * queried with the filter bean shared with the filter row. Because the bean is held by reference,
 * every count and page request uses the filter values current at that moment.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Lazily paged table of the events, filtered by the bean shared with the filter row.
 */
public class STCEventsTablePresenter extends LazyPresenter<ScEvent> {

	private ScEvent scEventFilterData;

	public STCEventsTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LazyView<ScEvent> view, ScEvent scEventFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, ScEvent.class);
		this.scEventFilterData = scEventFilterData;
		// Rows are keyed by the "id" property and start with the configured default row count.
		view.initView(ScEvent.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		// Count and list take the same filter and the same trailing null, so the page count agrees
		// with the rows the list returns.
		return getEjbProxy().getSTCEvent().getEventsResultCount(scEventFilterData, null);
	}

	@Override
	public List<ScEvent> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getSTCEvent().getEventsResultList(scEventFilterData, startIndex, count, userPropSortStates, null);
	}
}
