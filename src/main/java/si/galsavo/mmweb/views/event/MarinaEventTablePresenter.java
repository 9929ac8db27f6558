/*
 * Serves a lazily paged MarinaEvent table. getNumberOfResults returns the total count and
 * getResultList returns one page from startIndex with count rows. Both pass the filter bean that
 * the search form edits, so each query uses the field values current at that moment. The
 * constructor configures the view with the id property, the default row count and the "default"
 * setting, then adds cell styling for the active status.
 */
package si.galsavo.mmweb.views.event;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class MarinaEventTablePresenter extends LazyPresenter<MarinaEvent> {

	/**
	 * Not copied: edits in the search form show up here without any call.
	 */
	private MarinaEvent marinaEventFilterData;

	public MarinaEventTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MarinaEventTableView view,
			MarinaEvent marinaEventFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, MarinaEvent.class);
		this.marinaEventFilterData = marinaEventFilterData;
		view.initView(MarinaEvent.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getMarinaEvent().getMarinaEventFilterResultsCount(getMarinaProxy(), marinaEventFilterData);
	}

	@Override
	public List<MarinaEvent> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The sort map is passed through as it stands, in its insertion order.
		return getEjbProxy().getMarinaEvent().getMarinaEventFilterResultList(getMarinaProxy(), startIndex, count, marinaEventFilterData, userPropSortStates);
	}
}
