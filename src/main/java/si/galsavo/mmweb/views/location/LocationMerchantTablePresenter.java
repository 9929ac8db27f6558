/*
 * Supplies the lazy table with location merchants from the location service. Both the total count
 * and each page are filtered by the shared filter entity. When the user has set no column sort, a
 * default sort on merchantUuid is used.
 */
package si.galsavo.mmweb.views.location;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.NnlocationMerchant;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class LocationMerchantTablePresenter extends LazyPresenter<NnlocationMerchant> {
	
	private NnlocationMerchant filterData;
	private LinkedHashMap<String, Boolean> propSortStates;

	public LocationMerchantTablePresenter(EventBus globalEventBus,	EventBus presenterEventBus, ProxyData proxy, LocationMerchantTableView view, NnlocationMerchant filterData) {
		super(globalEventBus, presenterEventBus, proxy, view, NnlocationMerchant.class);
		this.filterData = filterData;
		
		// LinkedHashMap keeps sort keys in insertion order. Here it holds the single default key
		// merchantUuid, mapped to true.
		this.propSortStates = new LinkedHashMap<>();
		this.propSortStates.put("merchantUuid", true);
		
		// idNnlocationMerchant is passed as the table's id property. The configured row count and
		// the default property set are passed as well.
		view.initView(NnlocationMerchant.class, "idNnlocationMerchant", getNumberOrRows(), getTablePropertySetId());
	}
	
	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}
	
	private String getTablePropertySetId() {
		return "default";
	}
	
	@Override
	public Long getNumberOfResults() {
		return getProxy().getEjbProxy().getLocation().getLocationMwAccountsFilterResultsCount(getMarinaProxy(), filterData);
	}

	@Override
	public List<NnlocationMerchant> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// An empty user sort map falls back to the default sort. The user map must not be null,
		// because isEmpty is called on it.
		return getProxy().getEjbProxy().getLocation().getLocationMwAccountsFilterResultList(getMarinaProxy(), startIndex, count, 
												filterData, userPropSortStates.isEmpty() ? propSortStates : userPropSortStates);
	}

}
