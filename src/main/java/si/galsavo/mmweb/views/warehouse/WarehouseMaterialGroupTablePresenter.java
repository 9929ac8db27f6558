/*
 * Feeds the lazy material group table. The parent class asks for the total row count and for one
 * page of VSGrupe rows at a time. Both queries pass the same filter bean, so the count agrees with
 * the pages.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VSGrupe rows, filtered by the bean shared with the search form.
 */
public class WarehouseMaterialGroupTablePresenter extends LazyPresenter<VSGrupe> {

	private VSGrupe materialGroupFilterData;

	public WarehouseMaterialGroupTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WarehouseMaterialGroupTableView view,
			VSGrupe materialGroupFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VSGrupe.class);
		this.materialGroupFilterData = materialGroupFilterData;
		// Sets up the view with the row class, the property idGrupa, the configured default row
		// count and the string default.
		view.initView(VSGrupe.class, "idGrupa", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		// Counts with the same filter as getResultList, so the paging total matches the rows
		// served.
		return getEjbProxy().getWarehouseMaterialGroup().getSGrupeFilterResultsCount(getMarinaProxy(), materialGroupFilterData);
	}

	@Override
	public List<VSGrupe> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Asks for count rows starting at startIndex, passing the sort states through; with
		// startIndex 20 and count 10 this is the window that follows the first 20 matches.
		return getEjbProxy().getWarehouseMaterialGroup().getSGrupeFilterResultList(getMarinaProxy(), startIndex, count, materialGroupFilterData, userPropSortStates);
	}
}
