/*
 * Feeds the lazy card-camera table. LazyPresenter asks for a result count and for pages; both
 * calls pass the marina proxy and one filter bean reference, so they agree on the filter.
 */
package si.galsavo.mmweb.views.plovilakupci;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VNcardCamera;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VNcardCamera. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class CardCameraTablePresenter extends LazyPresenter<VNcardCamera> {

	private VNcardCamera ncardCameraFilterData;

	public CardCameraTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CardCameraTableView view,
			VNcardCamera ncardCameraFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VNcardCamera.class);
		this.ncardCameraFilterData = ncardCameraFilterData;
		// Rows are identified by idNcardCamera; the page size is Config.DEFAULT_NUM_OF_TABLE_ROWS.
		view.initView(VNcardCamera.class, "idNcardCamera", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getHikVisionAccessControl().getNcardCamerasFilterResultsCount(getMarinaProxy(), ncardCameraFilterData);
	}

	@Override
	public List<VNcardCamera> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Here the filter bean and the sort map come before startIndex and count, unlike in the
		// access-log table's page call.
		return getEjbProxy().getHikVisionAccessControl().getNcardCamerasFilterResults(getMarinaProxy(), ncardCameraFilterData, userPropSortStates, startIndex, count);
	}
}
