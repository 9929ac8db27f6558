/*
 * Feeds a lazily paged invoice script table from the invoice script service. The row count and
 * each page are both queried with the filter bean shared with the search form, so a new search
 * uses the current filter values; the page query also gets the user's sort states.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of invoice scripts, filtered by the bean shared with the search form.
 */
public class InvoiceScriptTablePresenter extends LazyPresenter<VRacunSkripte> {

	private VRacunSkripte racunSkripteFilterData;

	public InvoiceScriptTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, InvoiceScriptTableView view,
			VRacunSkripte racunSkripteFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VRacunSkripte.class);
		this.racunSkripteFilterData = racunSkripteFilterData;
		view.initView(VRacunSkripte.class, "sifra", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getInvoiceScript().getRacunSkripteFilterResultsCount(getMarinaProxy(), racunSkripteFilterData);
	}

	@Override
	public List<VRacunSkripte> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select one page; the linked map keeps the order of the sorted
		// properties for the query.
		return getEjbProxy().getInvoiceScript().getRacunSkripteResultList(getMarinaProxy(), startIndex, count, racunSkripteFilterData,
				userPropSortStates);
	}
}
