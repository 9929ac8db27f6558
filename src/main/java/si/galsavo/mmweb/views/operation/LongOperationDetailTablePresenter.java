/*
 * Serves the table of long operation details. Its page size is read from the filter bean when the
 * presenter is built. The total and each sorted page are queried with the marina proxy and that
 * same bean.
 */
package si.galsavo.mmweb.views.operation;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over LongOperationDetail. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class LongOperationDetailTablePresenter extends LazyPresenter<LongOperationDetail> {

	private LongOperationDetail longOperationDetailFilterData;

	public LongOperationDetailTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LongOperationDetailTableView view,
			LongOperationDetail longOperationDetailFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, LongOperationDetail.class);
		this.longOperationDetailFilterData = longOperationDetailFilterData;
		// The filter must be non-null here, since its row count sets the page size.
		view.initView(LongOperationDetail.class, "idLongOperationDetail", longOperationDetailFilterData.getNumberOfRows());
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getLongOperation().getLongOperationDetailFilterResultsCount(getMarinaProxy(), longOperationDetailFilterData);
	}

	@Override
	public List<LongOperationDetail> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getLongOperation().getLongOperationDetailFilterResultList(getMarinaProxy(), startIndex, count, longOperationDetailFilterData, userPropSortStates);
	}

	/**
	 * Gives out the bean itself, so the owner can change the filter before asking for a new
	 * search.
	 */
	public LongOperationDetail getLongOperationDetailFilterData() {
		return longOperationDetailFilterData;
	}
}
