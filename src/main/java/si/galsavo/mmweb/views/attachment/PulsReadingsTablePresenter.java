/*
 * Supplies the paged rows of the current readings. LazyPresenter calls getNumberOfResults for the
 * total and getResultList for each page. Both hand the same filter bean and the marina proxy to
 * getPulsReadings, so the count and the rows match.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPlsReading;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Lazily paged table of the current readings, filtered by the bean shared with the filter row.
 */
public class PulsReadingsTablePresenter extends LazyPresenter<VPlsReading> {

	private VPlsReading plsReadingFilterData;

	public PulsReadingsTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LazyView<VPlsReading> view, VPlsReading plsReadingFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPlsReading.class);
		this.plsReadingFilterData = plsReadingFilterData;
		view.initView(VPlsReading.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getPulsReadings().getReadingsFilterResultsCount(getMarinaProxy(), plsReadingFilterData);
	}

	@Override
	public List<VPlsReading> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The service takes the sort states before startIndex and count.
		return getEjbProxy().getPulsReadings().getReadingsFilterResults(getMarinaProxy(), plsReadingFilterData, userPropSortStates, startIndex, count);
	}
}
