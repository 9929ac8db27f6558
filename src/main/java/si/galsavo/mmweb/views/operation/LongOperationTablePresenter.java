/*
 * Serves the table of long operations with the default row count, rows keyed by idLongOperation.
 * The total and each sorted page are queried with the marina proxy and one filter bean, which the
 * caller passes in and can read back.
 */
package si.galsavo.mmweb.views.operation;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazy table over VLongOperation. The count and each page come from the back end with the filter bean shared
 * with the search form.
 */
public class LongOperationTablePresenter extends LazyPresenter<VLongOperation> {

	/**
	 * Held by reference, so changes made to it through the getter apply to the next query.
	 */
	private VLongOperation longOperationFilterData;

	public LongOperationTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, LongOperationTableView view,
			VLongOperation longOperationFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VLongOperation.class);
		this.longOperationFilterData = longOperationFilterData;
		view.initView(VLongOperation.class, "idLongOperation", Config.DEFAULT_NUM_OF_TABLE_ROWS);
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getLongOperation().getLongOperationFilterResultsCount(getMarinaProxy(), longOperationFilterData);
	}

	@Override
	public List<VLongOperation> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getLongOperation().getLongOperationFilterResultList(getMarinaProxy(), startIndex, count, longOperationFilterData, userPropSortStates);
	}

	/**
	 * Returns the bean itself, not a copy.
	 */
	public VLongOperation getLongOperationFilterData() {
		return longOperationFilterData;
	}
}
