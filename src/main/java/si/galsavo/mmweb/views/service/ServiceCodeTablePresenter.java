/*
 * Feeds a lazily paged table of VMNnstomar rows. The constructor sets up the view once. After
 * that, the table asks for a row count and for pages. Both queries go to the service-code EJB with
 * the same filter bean, so any change to that bean shows on the next count and on the next page.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VMNnstomar rows, filtered by the bean shared with the search form.
 */
public class ServiceCodeTablePresenter extends LazyPresenter<VMNnstomar> {

	/**
	 * The same bean instance is kept, not a copy. Count and page queries read whatever the filter
	 * holds at the moment they run.
	 */
	private VMNnstomar vMNnstomarFilterData;

	public ServiceCodeTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ServiceCodeTableView view,
			VMNnstomar vMNnstomarFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VMNnstomar.class);
		this.vMNnstomarFilterData = vMNnstomarFilterData;
		view.initView(VMNnstomar.class, "sifra", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getServiceCode().getServiceCodeFilterResultsCount(getMarinaProxy(), vMNnstomarFilterData);
	}

	@Override
	public List<VMNnstomar> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getServiceCode().getServiceCodeFilterResultList(getMarinaProxy(), startIndex, count, vMNnstomarFilterData, userPropSortStates);
	}
}
