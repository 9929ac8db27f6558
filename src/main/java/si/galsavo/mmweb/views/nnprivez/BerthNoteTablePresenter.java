/*
 * Table side of the berth notes search. The row count and each requested page are both read from
 * the berth note back end with the marina proxy and the same filter bean, so any change to the
 * filter affects both at the next search.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VPrivezibelezke;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VPrivezibelezke. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class BerthNoteTablePresenter extends LazyPresenter<VPrivezibelezke> {

	/**
	 * Held by reference and assigned only in the constructor, so values written into it through
	 * the search form are used at the next count and page request.
	 */
	private VPrivezibelezke priveziBelezkeFilterData;

	public BerthNoteTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthNoteTableView view,
			VPrivezibelezke priveziBelezkeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VPrivezibelezke.class);
		this.priveziBelezkeFilterData = priveziBelezkeFilterData;
		// idPrbelezke is given as the row id property, and the default row count comes from
		// Config.
		view.initView(VPrivezibelezke.class, "idPrbelezke", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getBerthNote().getPriveziBelezkeFilterResultsCount(getMarinaProxy(), priveziBelezkeFilterData);
	}

	@Override
	public List<VPrivezibelezke> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page and userPropSortStates gives the sort; all three
		// are passed to the back end unchanged.
		return getEjbProxy().getBerthNote().getPriveziBelezkeFilterResultList(getMarinaProxy(), startIndex, count, priveziBelezkeFilterData, userPropSortStates);
	}

	public VPrivezibelezke getPriveziBelezkeFilterData() {
		return priveziBelezkeFilterData;
	}
}
