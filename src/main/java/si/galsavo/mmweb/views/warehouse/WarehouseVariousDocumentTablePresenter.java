/*
 * Feeds the lazy VSRazniDok table. The count and each page come from the warehouse document EJB,
 * and both read the filter bean held by reference, so they stay in step with each other and with
 * the search form's edits.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSRazniDok;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VSRazniDok rows, filtered by the bean shared with the search form.
 */
public class WarehouseVariousDocumentTablePresenter extends LazyPresenter<VSRazniDok> {

	private VSRazniDok documentFilterData;

	public WarehouseVariousDocumentTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WarehouseVariousDocumentTableView view,
			VSRazniDok documentFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSRazniDok.class);
		this.documentFilterData = documentFilterData;
		// Uses idRazniDok as the row id, the configured default page size and the "default"
		// property set.
		view.initView(VSRazniDok.class, "idRazniDok", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWarehouseDocument().getSRazniDokFilterResultsCount(getMarinaProxy(), documentFilterData);
	}

	@Override
	public List<VSRazniDok> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count give the page window; the user's sort states pass through
		// unchanged.
		return getEjbProxy().getWarehouseDocument().getSRazniDokFilterResultList(getMarinaProxy(), startIndex, count, documentFilterData, userPropSortStates);
	}
}
