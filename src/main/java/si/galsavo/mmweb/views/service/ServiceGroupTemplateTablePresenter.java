/*
 * Feeds the lazy table from the service template bean. The count call sizes the paging and the
 * list call fetches one slice, and both are filtered by the bean shared with the search form.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VServiceGroupTemplate;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VServiceGroupTemplate rows, filtered by the bean shared with the search form.
 */
public class ServiceGroupTemplateTablePresenter extends LazyPresenter<VServiceGroupTemplate> {

	/**
	 * The same instance the search form edits, read anew on every count and page query.
	 */
	private VServiceGroupTemplate serviceGroupTemplateFilterData;

	public ServiceGroupTemplateTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceGroupTemplateTableView view,
			VServiceGroupTemplate serviceGroupTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VServiceGroupTemplate.class);
		this.serviceGroupTemplateFilterData = serviceGroupTemplateFilterData;
		// The view is set up keyed by id, with the default row count per page.
		view.initView(VServiceGroupTemplate.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getServiceTemplate().getServiceGroupTemplateFilterResultsCount(getMarinaProxy(), serviceGroupTemplateFilterData);
	}

	@Override
	public List<VServiceGroupTemplate> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select the page slice, and the ordered map carries the user's
		// column sort states.
		return getEjbProxy().getServiceTemplate().getServiceGroupTemplateFilterResultList(getMarinaProxy(), startIndex, count, serviceGroupTemplateFilterData, userPropSortStates);
	}
}
