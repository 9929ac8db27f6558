/*
 * Supplies a lazily loaded table of berth types. Counts and pages are fetched from the Nnprivez
 * service on demand, filtered by the shared NnprivezType filter. The constructor sets up the view
 * with the property "sifra", the default row count and the "default" property set, then adds
 * active-status cell styling.
 */
package si.galsavo.mmweb.views.nnprivez;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class BerthTypeTablePresenter extends LazyPresenter<NnprivezType> {
	
	private NnprivezType nnprivezTypeFilterData;
	
	public BerthTypeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			BerthTypeTableView view, NnprivezType nnprivezTypeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, NnprivezType.class);
		this.nnprivezTypeFilterData = nnprivezTypeFilterData;
		view.initView(NnprivezType.class, "sifra", getNumberOrRows(), getTablePropertySetId());
		view.addActiveStatusCellStyleGenerator();
	}
	
	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}
	
	private String getTablePropertySetId() {
		return "default";
	}
	
	@Override
	public Long getNumberOfResults() {
		// Count and list both read the filter at query time, so changes to the shared filter apply
		// to the next search.
		return getEjbProxy().getNnprivez().getBerthTypeFilterResultsCount(getMarinaProxy(), nnprivezTypeFilterData);
	}

	@Override
	public List<NnprivezType> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getNnprivez().getBerthTypeFilterResultList(getMarinaProxy(), 
				startIndex, count, nnprivezTypeFilterData, userPropSortStates);
	}
	
}
