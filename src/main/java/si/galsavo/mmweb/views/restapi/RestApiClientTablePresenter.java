/*
 * Feeds the REST API client table page by page. The lazy base class asks for a total count and for
 * slices of rows. Both queries go to the EJB layer with the same filter bean held since
 * construction.
 */
package si.galsavo.mmweb.views.restapi;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class RestApiClientTablePresenter extends LazyPresenter<RestApiClient> {
	
	private RestApiClient filterData;

	public RestApiClientTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, RestApiClientTableView view, 
			RestApiClient filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, RestApiClient.class);
		this.filterData = filterData;
		// Configures the view at construction, with "id" as its id property, the default row count
		// from Config and the "default" property set.
		view.initView(RestApiClient.class, "id", getNumberOrRows(), getTablePropertySetId());
	}

	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}

	private String getTablePropertySetId() {
		return "default";
	}
	
	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getRestApiClient().getRestApiClientFilterResultsCount(getMarinaProxy(), filterData);
	}
	
	@Override
	public List<RestApiClient> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getRestApiClient().getRestApiClientFilterResultList(getMarinaProxy(), startIndex, count, filterData, userPropSortStates);
	}
	
	/**
	 * Passes -1 for both start and count and no sort states, leaving how these are read to the EJB
	 * query.
	 */
	public List<RestApiClient> getAllResultList(){
		return getResultList(-1, -1, null);
	}
}
