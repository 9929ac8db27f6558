/*
 * Supplies the review table's rows. LazyPresenter calls getNumberOfResults for the total and
 * getResultList for each page. Both go to the vessel review service with the marina and the stored
 * filter bean.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VPregledi. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class VesselReviewTablePresenter extends LazyPresenter<VPregledi> {

	/**
	 * The same instance the filter form is bound to, so every query reads the form's current
	 * values.
	 */
	private VPregledi preglediFilterData;

	public VesselReviewTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VesselReviewTableView view,
			VPregledi preglediFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPregledi.class);
		this.preglediFilterData = preglediFilterData;
		// Rows are keyed by idPregledi, and the page size is Config's default row count.
		view.initView(VPregledi.class, "idPregledi", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getVesselReview().getPreglediFilterResultsCount(getMarinaProxy(), preglediFilterData);
	}

	@Override
	public List<VPregledi> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page, and the user's sort states are passed through as
		// given.
		return getEjbProxy().getVesselReview().getPreglediFilterResultList(getMarinaProxy(), startIndex, count, preglediFilterData, userPropSortStates);
	}
}
