/*
 * Fills a lazy table of VSDokument rows from the warehouse document EJB. The two overrides answer
 * LazyPresenter's count and page requests, and both pass the same filter bean that the search form
 * is built on, so the count and the rows match one filter.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSDokument;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VSDokument rows, filtered by the bean shared with the search form.
 */
public class WarehouseDocumentTablePresenter extends LazyPresenter<VSDokument> {

	private VSDokument documentFilterData;

	public WarehouseDocumentTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WarehouseDocumentTableView view,
			VSDokument documentFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSDokument.class);
		this.documentFilterData = documentFilterData;
		view.initView(VSDokument.class, "idDokument", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWarehouseDocument().getSDokumentFilterResultsCount(getMarinaProxy(), documentFilterData);
	}

	@Override
	public List<VSDokument> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count pick one page, for example 20 and 10 for the third page of ten
		// rows; the sort states are passed on unchanged.
		return getEjbProxy().getWarehouseDocument().getSDokumentFilterResultList(getMarinaProxy(), startIndex, count, documentFilterData, userPropSortStates);
	}
}
