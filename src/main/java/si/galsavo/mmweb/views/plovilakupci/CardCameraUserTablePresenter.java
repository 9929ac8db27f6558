/*
 * Supplies a lazy NcardCameraUser table with its row count and one page at a time. Both are
 * fetched through getEjbProxy() with getMarinaProxy() and the filter bean given at construction.
 * The constructor sets up the base presenter first. It then sets up the view with the entity
 * class, "idNcardCameraUser" and the default number of table rows.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.NcardCameraUser;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over NcardCameraUser. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class CardCameraUserTablePresenter extends LazyPresenter<NcardCameraUser> {

	/**
	 * The bean is held by reference, not copied, so whatever is in it at call time is what the
	 * next count and page queries filter on.
	 */
	private NcardCameraUser ncardCameraUserFilterData;

	public CardCameraUserTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CardCameraUserTableView view,
			NcardCameraUser ncardCameraUserFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, NcardCameraUser.class);
		this.ncardCameraUserFilterData = ncardCameraUserFilterData;
		view.initView(NcardCameraUser.class, "idNcardCameraUser", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getCardCameraUser().getCardCameraUserFilterResultsCount(getMarinaProxy(), ncardCameraUserFilterData);
	}

	@Override
	public List<NcardCameraUser> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getCardCameraUser().getCardCameraUserFilterResultList(getMarinaProxy(), ncardCameraUserFilterData, userPropSortStates, startIndex, count);
	}
}
