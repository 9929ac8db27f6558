/*
 * Lazy-loading table presenter for VMaterialSupplier rows that match one filter bean. The
 * constructor sets up the view with idMaterialSupplier as row id, the configured default row count
 * and the "default" property set. Row counts and page slices both come from the warehouse article
 * service with the same filter bean, so they agree on which rows match.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VMaterialSupplier;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class InputPriceTablePresenter extends LazyPresenter<VMaterialSupplier> {

	private VMaterialSupplier materialFilterData;
	
	public InputPriceTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			InputPriceTableView view, VMaterialSupplier materialFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VMaterialSupplier.class);
		this.materialFilterData = materialFilterData;
		// Runs in the constructor right after super, so the view is set up before any search.
		view.initView(VMaterialSupplier.class, "idMaterialSupplier", getNumberOrRows(), getTablePropertySetId());
	}
	
	private Integer getNumberOrRows() {
		return Config.DEFAULT_NUM_OF_TABLE_ROWS;
	}

	private String getTablePropertySetId() {
		return "default";
	}
	
	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWarehouseArticle().getMaterialSupplierFilterResultsCount(getMarinaProxy(), materialFilterData);
	}


	@Override
	public List<VMaterialSupplier> getResultList(int startPosition, int maxResult, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getWarehouseArticle().getMaterialSupplierFilterResultList(getMarinaProxy(),
				startPosition, maxResult, materialFilterData);
	}

	/**
	 * Same query as getResultList, but with -1 for both position and size in place of a page
	 * window.
	 */
	public List<VMaterialSupplier> getAllResultList() {
		return getProxy().getEjbProxy().getWarehouseArticle().getMaterialSupplierFilterResultList(getMarinaProxy(),
				-1, -1, materialFilterData);
		
	}

}
