/*
 * Serves the berth location table page by page from the back end. It keeps the filter bean it was
 * given instead of a copy, so changes made to that bean show up in the next count and page query.
 * Both queries pass the same filter, which keeps the row count and the pages in step.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table of berth locations (objects), filtered by the bean shared with the search form.
 */
public class BerthLocationTablePresenter extends LazyPresenter<Nnobjekt> {

	private Nnobjekt nnobjektFilterData;

	public BerthLocationTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthLocationTableView view,
			Nnobjekt nnobjektFilterData, Integer numberOfRows) {
		super(globalEventBus, presenterEventBus, proxy, view, Nnobjekt.class);
		this.nnobjektFilterData = nnobjektFilterData;
		// The table starts sorted by sifra and shows numberOfRows rows.
		view.initView(Nnobjekt.class, "sifra", numberOfRows);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getBerthLocation().getNnobjektFilterResultsCount(getMarinaProxy(), nnobjektFilterData);
	}

	@Override
	public List<Nnobjekt> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select one page, and userPropSortStates gives the sort in its
		// insertion order.
		return getEjbProxy().getBerthLocation().getNnobjektFilterResultList(getMarinaProxy(), startIndex, count, nnobjektFilterData,
				userPropSortStates);
	}
}
