/*
 * Supplies the paged rows of the finished readings. LazyPresenter asks getNumberOfResults for the
 * total and getResultList for each page. Both pass the same filter bean and the marina proxy to
 * getPulsReadings, so the count and the rows follow one filter.
 */
package si.galsavo.mmweb.views.attachment;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPlsReadingExp;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Lazily paged table of the finished readings, filtered by the bean shared with the filter row.
 */
public class PulsExportReadingsTablePresenter extends LazyPresenter<VPlsReadingExp> {

	private VPlsReadingExp plsReadingExpFilterData;

	public PulsExportReadingsTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LazyView<VPlsReadingExp> view, VPlsReadingExp plsReadingExpFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPlsReadingExp.class);
		this.plsReadingExpFilterData = plsReadingExpFilterData;
		view.initView(VPlsReadingExp.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getPulsReadings().getReadingsExpFilterResultsCount(getMarinaProxy(), plsReadingExpFilterData);
	}

	@Override
	public List<VPlsReadingExp> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The service takes the sort states before startIndex and count, unlike the order in this
		// method's signature.
		return getEjbProxy().getPulsReadings().getReadingsExpFilterResults(getMarinaProxy(), plsReadingExpFilterData, userPropSortStates, startIndex, count);
	}
}
