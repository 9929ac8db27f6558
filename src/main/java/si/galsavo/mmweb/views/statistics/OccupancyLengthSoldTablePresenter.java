/*
 * Shows rows that were computed elsewhere. setResultList stores the list and hands it at once to
 * the view. getResultList later returns the whole stored list whatever row range or sort is asked
 * for, or an empty list before the first set. The constructor initialises the view for
 * VOccupancyLengthSold and turns page navigation on.
 */
package si.galsavo.mmweb.views.statistics;

import com.google.common.eventbus.EventBus;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class OccupancyLengthSoldTablePresenter extends LazyPresenter<VOccupancyLengthSold> {
	
	private OccupancyLengthSoldTableView view;
	
	private List<VOccupancyLengthSold> resultList;

	public OccupancyLengthSoldTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			OccupancyLengthSoldTableView view) {
		super(globalEventBus, presenterEventBus, proxy, view, VOccupancyLengthSold.class, true);
		this.view = view;
		view.initView(VOccupancyLengthSold.class, "id", Integer.valueOf(20), "default");
		view.setPageNavigationVisible(true);
	}
	
	@Override
	public Long getNumberOfResults() {
		return 0L;
	}

	@Override
	public List<VOccupancyLengthSold> getResultList(int startRow, int maxResults, LinkedHashMap<String, Boolean> userPropSortStates) {
		return Objects.nonNull(resultList) ? resultList : Collections.emptyList();
	}

	public void setResultList(List<VOccupancyLengthSold> resultList) {
		this.resultList = resultList;
		view.updateResultTable(resultList);
	}

}
