/*
 * Feeds the lazy dock table from the dock EJB. The result count and each requested page are
 * queried with the same filter bean that the search form edits, so both follow the current filter.
 */
package si.galsavo.mmweb.views.dock;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table of the docks that the filter bean, shared with the search form, gives.
 */
public class DockTablePresenter extends LazyPresenter<Nnpomol> {

	private Nnpomol nnpomolFilterData;

	public DockTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, DockTableView view,
			Nnpomol nnpomolFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, Nnpomol.class);
		this.nnpomolFilterData = nnpomolFilterData;
		// Page size is the configured default number of table rows.
		view.initView(Nnpomol.class, Nnpomol.SIFRA, Config.DEFAULT_NUM_OF_TABLE_ROWS, null);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getDock().getNnpomolFilterResultsCount(getMarinaProxy(), nnpomolFilterData);
	}

	@Override
	public List<Nnpomol> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count are the window the lazy table asks for. The LinkedHashMap keeps the
		// sort columns in the order they were given.
		return getEjbProxy().getDock().getNnpomolFilterResultList(getMarinaProxy(), startIndex, count, nnpomolFilterData, userPropSortStates);
	}
}
