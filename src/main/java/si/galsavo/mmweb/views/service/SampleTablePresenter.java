/*
 * Supplies a lazy table with VMVzorciPs rows. The count and page methods both pass the same filter
 * bean and marina proxy to the sample service, so each page of count rows from startIndex matches
 * the total the table shows. The sort states are passed through unchanged.
 */
package si.galsavo.mmweb.views.service;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VMVzorciPs rows, filtered by the bean shared with the search form.
 */
public class SampleTablePresenter extends LazyPresenter<VMVzorciPs> {

	/**
	 * Kept by reference, so edits to this bean after construction take effect on the next count
	 * and page query.
	 */
	private VMVzorciPs sampleFilterData;

	public SampleTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SampleTableView view,
			VMVzorciPs sampleFilterData, int numberOfRows) {
		super(globalEventBus, presenterEventBus, proxy, view, VMVzorciPs.class);
		this.sampleFilterData = sampleFilterData;
		// The page size is the caller's numberOfRows rather than a config default, so each caller
		// can size this table.
		view.initView(VMVzorciPs.class, "idVps", numberOfRows, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getSample().getMVzorciPsFilterResultsCount(getMarinaProxy(), sampleFilterData);
	}

	@Override
	public List<VMVzorciPs> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getSample().getMVzorciPsResultList(getMarinaProxy(), startIndex, count, sampleFilterData, userPropSortStates);
	}
}
