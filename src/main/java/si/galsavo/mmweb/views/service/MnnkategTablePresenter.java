/*
 * Supplies a lazy table with MNnkateg rows. getNumberOfResults and getResultList pass the same
 * filter bean and marina proxy to the categories service, so the total count and each page of
 * count rows from startIndex are taken under one filter. The requested sort states are passed on
 * unchanged.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of MNnkateg rows, filtered by the bean shared with the search form.
 */
public class MnnkategTablePresenter extends LazyPresenter<MNnkateg> {

	/**
	 * Held by reference, so changes made to this bean after construction apply to the next count
	 * and page query.
	 */
	private MNnkateg categoryFilterData;

	public MnnkategTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MnnkategTableView view,
			MNnkateg categoryFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, MNnkateg.class);
		this.categoryFilterData = categoryFilterData;
		// The page size comes from the config default, not from the caller.
		view.initView(MNnkateg.class, "idKat", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getKategorije().getMNnkategFilterResultsCount(getMarinaProxy(), categoryFilterData);
	}

	@Override
	public List<MNnkateg> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getKategorije().getMNnkategFilterResultList(getMarinaProxy(), startIndex, count, categoryFilterData, userPropSortStates);
	}
}
