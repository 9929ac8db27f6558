/*
 * Gives the berth owner table its rows. The row count and each page are both requested from the
 * berth owner back end with the marina proxy and the one filter bean, so a filter change applies
 * to both.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VBerthOwner;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VBerthOwner. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class BerthOwnerTablePresenter extends LazyPresenter<VBerthOwner> {

	/**
	 * Held by reference and assigned only in the constructor, so filter values set through the
	 * search form apply at the next count and page request.
	 */
	private VBerthOwner berthOwnerFilterData;

	public BerthOwnerTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, BerthOwnerTableView view,
			VBerthOwner berthOwnerFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VBerthOwner.class);
		this.berthOwnerFilterData = berthOwnerFilterData;
		// id is given as the row id property, and the default row count comes from Config.
		view.initView(VBerthOwner.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getBerthOwner().getBerthOwnerFilterResultsCount(getMarinaProxy(), berthOwnerFilterData);
	}

	@Override
	public List<VBerthOwner> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Page position, page size and the user's sort states are passed to the back end
		// unchanged.
		return getEjbProxy().getBerthOwner().getBerthOwnerFilterResultList(getMarinaProxy(), startIndex, count, berthOwnerFilterData, userPropSortStates);
	}

	public VBerthOwner getBerthOwnerFilterData() {
		return berthOwnerFilterData;
	}
}
