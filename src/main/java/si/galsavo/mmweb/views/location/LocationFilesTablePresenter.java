/*
 * Supplies a lazily paged table of NnlocationFiles rows. The LazyPresenter superclass asks for the
 * total and for each page, and both calls go to the location back-end service with the marina from
 * getMarinaProxy and one stored filter bean, so a count and its pages always use the same filter.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.NnlocationFiles;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over NnlocationFiles. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class LocationFilesTablePresenter extends LazyPresenter<NnlocationFiles> {

	/**
	 * Kept by reference; the manager's form edits this same object, so each new search sees the
	 * current filter.
	 */
	private NnlocationFiles locationFilesFilterData;

	public LocationFilesTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LocationFilesTableView view,
			NnlocationFiles locationFilesFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, NnlocationFiles.class);
		this.locationFilesFilterData = locationFilesFilterData;
		view.initView(NnlocationFiles.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		// Must use the same filter as getResultList, or the pager's total would not match the
		// rows.
		return getEjbProxy().getLocation().getLocationFilesFilterResultsCount(getMarinaProxy(), locationFilesFilterData);
	}

	@Override
	public List<NnlocationFiles> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Paging and sorting arguments go through unchanged; for example, startIndex 0 with count
		// 20 asks for the first 20 rows.
		return getEjbProxy().getLocation().getLocationFilesFilterResultList(getMarinaProxy(), startIndex, count, locationFilesFilterData, userPropSortStates);
	}
}
