/*
 * Feeds the lazy service tax rate table from the backend tax service. LazyPresenter asks it for a
 * total count and for page slices. Each call passes the MNnstomarDavek filter bean it holds by
 * reference, so changes to that shared bean apply at the next request.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class TaxRateServiceTablePresenter extends LazyPresenter<MNnstomarDavek> {

	private MNnstomarDavek mNnstomarDavekFilterData;

	public TaxRateServiceTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, TaxRateServiceTableView view,
			MNnstomarDavek mNnstomarDavekFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, MNnstomarDavek.class);
		this.mNnstomarDavekFilterData = mNnstomarDavekFilterData;
		// Configures the view for MNnstomarDavek rows, passing idNnstomarDavek and the configured
		// default row count.
		view.initView(MNnstomarDavek.class, "idNnstomarDavek", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getTax().getMNnstomarDavekFilterResultsCount(getMarinaProxy(), mNnstomarDavekFilterData);
	}

	@Override
	public List<MNnstomarDavek> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex, count and the sort states are passed on unchanged, together with the current
		// filter bean.
		return getEjbProxy().getTax().getMNnstomarDavekFilterResultList(getMarinaProxy(), startIndex, count, mNnstomarDavekFilterData, userPropSortStates);
	}
}
