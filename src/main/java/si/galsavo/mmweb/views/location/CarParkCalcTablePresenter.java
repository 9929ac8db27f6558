/*
 * Feeds a lazily paged table of VCarparkCalc rows. The LazyPresenter superclass asks for the total
 * and for one page at a time, and both requests go to the car park back-end service with the
 * marina from getMarinaProxy and one stored filter bean.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VCarparkCalc. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class CarParkCalcTablePresenter extends LazyPresenter<VCarparkCalc> {

	/**
	 * Kept by reference, so edits that the search form makes to this object are seen by the next
	 * count and page request.
	 */
	private VCarparkCalc carParkFilterData;

	public CarParkCalcTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, CarParkCalcTableView view,
			VCarparkCalc carParkFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VCarparkCalc.class);
		this.carParkFilterData = carParkFilterData;
		// The view is set up once per presenter, after the filter is stored; the row count comes
		// from Config, not from the caller.
		view.initView(VCarparkCalc.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		// Uses the same filter as getResultList, so the pager's total and the rows it pages
		// through agree.
		return getEjbProxy().getCarPark().getCarParkFilterResultsCount(getMarinaProxy(), carParkFilterData);
	}

	@Override
	public List<VCarparkCalc> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// The paging arguments and the sort map go through unchanged; for example, startIndex 40
		// with count 20 asks for rows 41 to 60.
		return getEjbProxy().getCarPark().getCarParkFilterResultList(getMarinaProxy(), startIndex, count, carParkFilterData, userPropSortStates);
	}
}
