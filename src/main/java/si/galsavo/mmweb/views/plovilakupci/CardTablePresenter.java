/*
 * Supplies a lazy VNcard table with its row count and single pages, fetched through
 * getEjbProxy().getCard() with getMarinaProxy() and the shared filter bean. The constructor sets
 * up the view with the entity class, "ncard" and the default number of table rows.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VNcard;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VNcard. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class CardTablePresenter extends LazyPresenter<VNcard> {

	private VNcard cardFilterData;

	public CardTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CardTableView view,
			VNcard cardFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VNcard.class);
		this.cardFilterData = cardFilterData;
		view.initView(VNcard.class, "ncard", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getCard().getNcardFilterResultsCount(getMarinaProxy(), cardFilterData);
	}

	@Override
	public List<VNcard> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getCard().getNcardFilterResultList(getMarinaProxy(), startIndex, count, cardFilterData, userPropSortStates);
	}

	/**
	 * Returns the very bean both queries read, so any change made to it applies to the next count
	 * and page fetch.
	 */
	public VNcard getCardFilterData() {
		return cardFilterData;
	}
}
