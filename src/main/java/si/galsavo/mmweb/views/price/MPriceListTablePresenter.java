/*
 * Lazy presenter for the price list table. The table asks for a count and then for pages, and both
 * are answered by the price list EJB for the current marina with the same filter bean. Rows are
 * identified by idPricelist.
 */
package si.galsavo.mmweb.views.price;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.MPriceList;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table of the price lists. The count and each page come from the price list EJB.
 */
public class MPriceListTablePresenter extends LazyPresenter<MPriceList> {

	/**
	 * Passed unchanged with every count and page request.
	 */
	private MPriceList mPriceListFilterData;

	public MPriceListTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, MPriceListTableView view,
			MPriceList mPriceListFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, MPriceList.class);
		this.mPriceListFilterData = mPriceListFilterData;
		// Default row count per page, with idPricelist as the row key.
		view.initView(MPriceList.class, "idPricelist", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getCenik().getMPriceListFilterResultsCount(getMarinaProxy(), mPriceListFilterData);
	}

	@Override
	public List<MPriceList> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The page starts at startIndex, holds at most count rows, and is sorted by the user's
		// column sort states.
		return getEjbProxy().getCenik().getMPriceListFilterResultList(getMarinaProxy(), startIndex, count, mPriceListFilterData, userPropSortStates);
	}

	public MPriceList getMPriceListFilterData() {
		return mPriceListFilterData;
	}
}
