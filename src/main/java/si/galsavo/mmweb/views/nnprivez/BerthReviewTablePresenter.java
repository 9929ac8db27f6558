/*
 * Supplies the berth review table page by page: the lazy base class asks for a total and for
 * windows of rows, and each request is answered by the berth review back end with the marina
 * proxy. The table is set up once in the constructor, keyed by idPreglediPrivez, with the default
 * row count.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPreglediPrivez;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VPreglediPrivez. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class BerthReviewTablePresenter extends LazyPresenter<VPreglediPrivez> {

	/**
	 * Held by reference, not copied, so edits to this bean apply to the next count and page query.
	 */
	private VPreglediPrivez preglediPrivezFilterData;

	public BerthReviewTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthReviewTableView view,
			VPreglediPrivez preglediPrivezFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPreglediPrivez.class);
		this.preglediPrivezFilterData = preglediPrivezFilterData;
		view.initView(VPreglediPrivez.class, "idPreglediPrivez", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getBerthReview().getPreglediPrivezFilterResultsCount(getMarinaProxy(), preglediPrivezFilterData);
	}

	@Override
	public List<VPreglediPrivez> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The user's column sort order goes to the back end along with the window bounds.
		return getEjbProxy().getBerthReview().getPreglediPrivezFilterResultList(getMarinaProxy(), startIndex, count, preglediPrivezFilterData, userPropSortStates);
	}
}
