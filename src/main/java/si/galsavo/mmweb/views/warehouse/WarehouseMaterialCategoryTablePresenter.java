/*
 * Supplies rows for a lazily loaded table of material categories, filtered by the SCategory given
 * at construction. The constructor sets up the table with "idCategory" as its id property, the
 * default row count and the "default" property set. LazyPresenter then asks for a total count and
 * for pages of results. Both queries go to the warehouse material category service with the same
 * filter object.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.SCategory;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class WarehouseMaterialCategoryTablePresenter extends LazyPresenter<SCategory> {

	/**
	 * The filter criteria; the count and the page queries both use this one object.
	 */
	private SCategory sCategoryFilterData;
	
	public WarehouseMaterialCategoryTablePresenter(EventBus globalEventBus, EventBus presenterEventBus,	ProxyData proxy, 
			WarehouseMaterialCategoryTableView view, SCategory sCategoryFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, SCategory.class);
		this.sCategoryFilterData = sCategoryFilterData;
		
		// "idCategory" is passed as the table's id property, along with
		// Config.DEFAULT_NUM_OF_TABLE_ROWS and the "default" property set.
		view.initView(SCategory.class, "idCategory", getNumberOrRows(), getTablePropertySetId());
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
		// The total count should match the filter used by getResultList so the table's paging
		// stays consistent.
		return getEjbProxy().getWarehouseMaterialCategory().getSCategoryFilterResultsCount(getMarinaProxy(), sCategoryFilterData);
	}

	@Override
	public List<SCategory> getResultList(int startIndex, int numberOfRows, LinkedHashMap<String, Boolean> propertySortStateMap) {
		return getEjbProxy().getWarehouseMaterialCategory().getSCategoryFilterResultList(getMarinaProxy(), 
				startIndex, numberOfRows, sCategoryFilterData, propertySortStateMap);
	}	
}
