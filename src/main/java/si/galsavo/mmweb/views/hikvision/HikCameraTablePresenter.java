/*
 * Supplies the camera table from the HikVision access-control service: getNumberOfResults returns
 * the filtered total and getResultList one sorted page, both reading the filter bean shared with
 * the search form at call time.
 */
package si.galsavo.mmweb.views.hikvision;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class HikCameraTablePresenter extends LazyPresenter<HikCamera> {

	private HikCamera filterData;

	public HikCameraTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, HikCameraTableView view,
			HikCamera filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, HikCamera.class);
		this.filterData = filterData;
		// Rows are keyed by id, and the row count comes from Config.DEFAULT_NUM_OF_TABLE_ROWS
		// rather than from the caller.
		view.initView(HikCamera.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getHikVisionAccessControl().getCamerasFilterResultsCount(getMarinaProxy(), filterData);
	}

	@Override
	public List<HikCamera> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The service takes the filter and sort states before startIndex and count, which is the
		// reverse of this method's own parameter order.
		return getEjbProxy().getHikVisionAccessControl().getCamerasFilterResults(getMarinaProxy(), filterData, userPropSortStates, startIndex, count);
	}
}
