/*
 * Feeds the product table of a group form from FbViewProductEJB queries filtered by one
 * VFbViewProduct bean, whose group id the form sets. The count and the page list read the same
 * bean.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VFbViewProduct;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class FbViewProductTablePresenter extends LazyPresenter<VFbViewProduct> {

	private VFbViewProduct viewProductFilterData;

	public FbViewProductTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbViewProductTableView view,
			VFbViewProduct viewProductFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VFbViewProduct.class);
		this.viewProductFilterData = viewProductFilterData;
		// Rows are keyed by idFbViewProduct, and the page size is the default from Config.
		view.initView(VFbViewProduct.class, "idFbViewProduct", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getFbViewProduct().getFbViewProductFilterResultsCount(getMarinaProxy(), viewProductFilterData);
	}

	@Override
	public List<VFbViewProduct> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count mark the requested page; the sort states are passed on unchanged.
		return getEjbProxy().getFbViewProduct().getFbViewProductFilterResultList(getMarinaProxy(), startIndex, count, viewProductFilterData, userPropSortStates);
	}
}
