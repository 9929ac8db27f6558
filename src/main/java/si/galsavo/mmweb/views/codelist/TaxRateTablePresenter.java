/*
 * Feeds the lazy tax rate table from the backend tax service. Both the count and the page requests
 * pass the SDavek filter bean it holds by reference, so the preset akt value and later changes to
 * that shared bean apply.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.SDavek;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of tax rates, filtered by the bean shared with the search form.
 */
public class TaxRateTablePresenter extends LazyPresenter<SDavek> {

	private SDavek sDavekFilterData;

	public TaxRateTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TaxRateTableView view,
			SDavek sDavekFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, SDavek.class);
		this.sDavekFilterData = sDavekFilterData;
		view.initView(SDavek.class, "idDavek", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		// Called after initView; it adds a cell style generator for the active status.
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getTax().getSDavekFilterResultsCount(getMarinaProxy(), sDavekFilterData);
	}

	@Override
	public List<SDavek> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex, count and the sort states are passed on unchanged.
		return getEjbProxy().getTax().getSDavekFilterResultList(getMarinaProxy(), startIndex, count, sDavekFilterData, userPropSortStates);
	}
}
