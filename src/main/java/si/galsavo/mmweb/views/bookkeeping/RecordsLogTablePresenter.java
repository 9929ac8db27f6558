/*
 * Paging data source for the log table. The constructor configures the view with the row id
 * property, page size and property-set name. LazyPresenter then calls the count and page methods,
 * both of which query the knjizba service with the shared filter bean. getAllResultList runs the
 * same query outside the paging.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class RecordsLogTablePresenter extends LazyPresenter<VKnjizbeLog> {

	private VKnjizbeLog knjizbeFilterData;
	
	public RecordsLogTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			RecordsLogTableView view, VKnjizbeLog knjizbeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VKnjizbeLog.class);
		this.knjizbeFilterData = knjizbeFilterData;
		// Rows are identified by the idKnjizbeLog property.
		view.initView(VKnjizbeLog.class, "idKnjizbeLog", getNumberOrRows(), getTablePropertySetId());
	}
	
	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS; 
	}
	
	private String getTablePropertySetId() {
		return "default"; 
	}
	
	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getKnjizba().getKnjizbeLogFilterResultsCount(getMarinaProxy(), knjizbeFilterData);
	}

	@Override
	public List<VKnjizbeLog> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getKnjizba().getKnjizbeLogFilterResultList(getMarinaProxy(), startIndex, count, knjizbeFilterData, userPropSortStates);
	}
	
	public List<VKnjizbeLog> getAllResultList() {
		// Passes -1 for both start index and count and no sort states, unlike getResultList, which
		// gets its bounds from LazyPresenter.
		return getProxy().getEjbProxy().getKnjizba().getKnjizbeLogFilterResultList(getMarinaProxy(), -1, -1, knjizbeFilterData, null);
	}

}
