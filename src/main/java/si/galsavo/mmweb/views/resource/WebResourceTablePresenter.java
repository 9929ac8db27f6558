/*
 * The count and each page come from the web resource service with the same filter bean and
 * getMarinaProxy(), so both follow the criteria the search form holds when the table asks.
 */
package si.galsavo.mmweb.views.resource;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VWebResource;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of web resources, filtered by the bean shared with the search form.
 */
public class WebResourceTablePresenter extends LazyPresenter<VWebResource> {

	private VWebResource webResourceFilterData;

	public WebResourceTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WebResourceTableView view,
			VWebResource webResourceFilterData, int numberOfRows) {
		super(globalEventBus, presenterEventBus, proxy, view, VWebResource.class);
		this.webResourceFilterData = webResourceFilterData;
		// The row count comes from the caller rather than a fixed default; idWebResource is passed
		// as the id property.
		view.initView(VWebResource.class, "idWebResource", numberOfRows, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWebResource().getWebResourceFilterResultsCount(getMarinaProxy(), webResourceFilterData);
	}

	@Override
	public List<VWebResource> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Sort states keep their insertion order in the LinkedHashMap on the way to the service.
		return getEjbProxy().getWebResource().getWebResourceFilterResultList(getMarinaProxy(), startIndex, count, webResourceFilterData,
				userPropSortStates);
	}
}
