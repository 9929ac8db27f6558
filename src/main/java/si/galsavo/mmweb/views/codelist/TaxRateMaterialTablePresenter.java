/*
 * Feeds the lazy material tax rate table from the backend tax service. LazyPresenter asks it for a
 * total count and for page slices. Each call passes the filter bean it holds by reference, so
 * changes to that shared bean apply at the next request.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class TaxRateMaterialTablePresenter extends LazyPresenter<SArtikliDavek> {

	private SArtikliDavek sArtikliDavekFilterData;

	public TaxRateMaterialTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TaxRateMaterialTableView view,
			SArtikliDavek sArtikliDavekFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, SArtikliDavek.class);
		this.sArtikliDavekFilterData = sArtikliDavekFilterData;
		// Configures the view for SArtikliDavek rows, passing idArtikelDavek and the configured
		// default row count.
		view.initView(SArtikliDavek.class, "idArtikelDavek", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getTax().getSArtikliDavekFilterResultsCount(getMarinaProxy(), sArtikliDavekFilterData);
	}

	@Override
	public List<SArtikliDavek> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex, count and the sort states are passed on unchanged, together with the current
		// filter bean.
		return getEjbProxy().getTax().getSArtikliDavekFilterResultList(getMarinaProxy(), startIndex, count, sArtikliDavekFilterData, userPropSortStates);
	}
}
