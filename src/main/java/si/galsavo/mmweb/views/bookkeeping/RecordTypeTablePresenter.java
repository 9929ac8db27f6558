/*
 * Pages record types from the bookkeeping EJB through the filter bean handed in. The search form
 * shares that bean, so what the user types is used at the next search without any copying. The
 * count query and the page query both take the same filter, which keeps the total and the rows in
 * step.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of record types, filtered by the bean shared with the search form.
 */
public class RecordTypeTablePresenter extends LazyPresenter<Nknjizba> {

	private Nknjizba nknjizbaFilterData;

	public RecordTypeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RecordTypeTableView view,
			Nknjizba nknjizbaFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, Nknjizba.class);
		this.nknjizbaFilterData = nknjizbaFilterData;
		// The view is set up inside the constructor, so a search can run as soon as the
		// constructor returns.
		view.initView(Nknjizba.class, "nknjizba", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getKnjizba().getNknjizbaFilterResultsCount(getMarinaProxy(), nknjizbaFilterData);
	}

	@Override
	public List<Nknjizba> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getKnjizba().getNknjizbaFilterResultList(getMarinaProxy(), startIndex, count, nknjizbaFilterData,
				userPropSortStates);
	}
}
