/*
 * Lazy paging presenter for the price list table. The table is keyed by idFbPriceList, uses the
 * configured default page size and colours its cells by active status. The count and page queries
 * go to the F&B price list EJB with the filter bean the search form shares, read at the time of
 * each call.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VFbPriceList;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class FbPriceListTablePresenter extends LazyPresenter<VFbPriceList> {

	/**
	 * Never copied, so changes made through the filter form show at the next search.
	 */
	private VFbPriceList fbPriceListFilterData;

	public FbPriceListTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbPriceListTableView view,
			VFbPriceList fbPriceListFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VFbPriceList.class);
		this.fbPriceListFilterData = fbPriceListFilterData;
		// initView must run in the constructor before any search, because the view needs the row
		// type and its id property.
		view.initView(VFbPriceList.class, "idFbPriceList", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		// The count has to use the same filter bean as getResultList, or the page count and the
		// rows will not agree.
		return getEjbProxy().getFbPriceList().getFbPriceListFilterResultsCount(getMarinaProxy(), fbPriceListFilterData);
	}

	@Override
	public List<VFbPriceList> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex, count and the sort states are passed to the EJB unchanged, along with the
		// current marina.
		return getEjbProxy().getFbPriceList().getFbPriceListFilterResultList(getMarinaProxy(), startIndex, count, fbPriceListFilterData, userPropSortStates);
	}
}
