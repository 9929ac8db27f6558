/*
 * Supplies a lazily paged access-token table by asking the back-end access-token service for a
 * total count and for pages of rows. Each query reuses the filter bean given at construction. The
 * constructor also sets up the view with id as the key property, the configured default row count
 * and the default property set.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class UserAccessTokenTablePresenter extends LazyPresenter<NuserAccessToken> {

	/**
	 * Kept by reference and passed unchanged to every count and page query.
	 */
	private NuserAccessToken filterData;
	
	public UserAccessTokenTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserAccessTokenTableView view,
			NuserAccessToken filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, NuserAccessToken.class);
		this.filterData = filterData;
		view.initView(NuserAccessToken.class, "id", getNumberOrRows(), getTablePropertySetId());
	}
	
	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}

	private String getTablePropertySetId() {
		return "default";
	}
	
	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getUserAccessTokens().getUserAccessTokenFilterResultsCount(getMarinaProxy(), filterData);
	}

	@Override
	public List<NuserAccessToken> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getUserAccessTokens().getUserAccessTokenFilterResultList(getMarinaProxy(), startIndex, count, filterData, userPropSortStates);
	}
	
	public List<NuserAccessToken> getAllResultList() {
		 // Passes -1 as start and count with no sort states to the same list query used for
		 // paging.
		 return getResultList(-1, -1, null);
	}
}
