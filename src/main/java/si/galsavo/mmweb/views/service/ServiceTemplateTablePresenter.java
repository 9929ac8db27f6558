/*
 * Supplies a lazily loaded table of VServiceTemplate rows by asking the service-template backend
 * for a total count and for single pages, both filtered by the bean received at construction.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

import si.galsavo.mm.entities.VServiceTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

public class ServiceTemplateTablePresenter extends LazyPresenter<VServiceTemplate> {

	private VServiceTemplate serviceTemplateFilterData;
	
	public ServiceTemplateTablePresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, ServiceTemplateTableView view, VServiceTemplate serviceTemplateFilterData, int page_size, String tablePropertySetId) {
		super(globalEventBus, presenterEventBus, proxy, view, VServiceTemplate.class);
		this.serviceTemplateFilterData = serviceTemplateFilterData;
		// A null set id from the caller falls back to "default".
		if (Objects.isNull(tablePropertySetId)) {
			tablePropertySetId = getTablePropertySetId();
		}
		// Configures the table's row type, the "id" property, page size and property set before
		// any data is requested.
		view.initView(VServiceTemplate.class, "id", page_size, tablePropertySetId);
	}

	private String getTablePropertySetId() {
		return "default";
	}
	
	@Override
	public Long getNumberOfResults() {
		// Count and page queries use the same filter reference, so the total matches the pages
		// that are fetched.
		return getEjbProxy().getServiceTemplate().getServiceTemplateFilterResultsCount(getMarinaProxy(), serviceTemplateFilterData);
	}

	@Override
	public List<VServiceTemplate> getResultList(int startIndex, int numberOfRows, LinkedHashMap<String, Boolean> strSortCrit) {
		// The start index, row count and ordered sort map from the table are passed unchanged to
		// the backend call.
		return getEjbProxy().getServiceTemplate().getServiceTemplateFilterResultList(getMarinaProxy(), startIndex, numberOfRows, serviceTemplateFilterData, strSortCrit);
	}
}
