/*
 * Supplies the records table. The count and page methods let the table load one page at a time,
 * while getAllResultList fetches the whole filtered set in one call. All three pass the same
 * filter bean to the knjizba EJB.
 */
package si.galsavo.mmweb.views.records;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of bookkeeping records (VKnjizbe) that match the filter bean.
 */
public class RecordsTablePresenter extends LazyPresenter<VKnjizbe> {

	/**
	 * Shared by reference with whoever built this presenter, so edits to it change what the next
	 * query returns.
	 */
	private VKnjizbe knjizbeFilterData;

	public RecordsTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RecordsTableView view,
			VKnjizbe knjizbeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VKnjizbe.class);
		this.knjizbeFilterData = knjizbeFilterData;
		view.initView(VKnjizbe.class, "ctrl", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getKnjizba().getKnjizbeFilterResultsCount(getMarinaProxy(), knjizbeFilterData);
	}

	@Override
	public List<VKnjizbe> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count choose the slice of rows, for instance 50 and 25 for the 25 rows
		// after the first 50. The sort map is a LinkedHashMap, so the user's order of sort columns
		// is kept when it is passed on.
		return getEjbProxy().getKnjizba().getKnjizbeFilterResultList(getMarinaProxy(), startIndex, count, knjizbeFilterData, userPropSortStates);
	}

	/**
	 * Every record of the filter, not only the page shown.
	 */
	public List<VKnjizbe> getAllResultList() {
		// Takes no paging arguments, so the size of the result is bounded only by the filter.
		return getEjbProxy().getKnjizba().getAllKnjizbeFilterResultList(getMarinaProxy(), knjizbeFilterData);
	}
}
