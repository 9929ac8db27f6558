/*
 * Loads one page of VDelavci rows at a time for a lazy table. The LazyPresenter base asks for the
 * total count and for each page, and both calls pass the stored filter bean to the worker-task
 * EJB, so the count and the rows use the same filter. The simple search window and the timeline
 * window each create one of these.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VDelavci;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VDelavci rows, filtered by the bean shared with the search form.
 */
public class WorkerTaskTablePresenter extends LazyPresenter<VDelavci> {

	private VDelavci workerTaskFilterData;

	public WorkerTaskTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WorkerTaskTableView view,
			VDelavci workerTaskFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VDelavci.class);
		this.workerTaskFilterData = workerTaskFilterData;
		// idDelavci is given as the table's id property; the page size comes from
		// Config.DEFAULT_NUM_OF_TABLE_ROWS.
		view.initView(VDelavci.class, "idDelavci", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWorkerTask().getDelavciFilterResultsCount(getMarinaProxy(), workerTaskFilterData);
	}

	@Override
	public List<VDelavci> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getWorkerTask().getDelavciFilterResultList(getMarinaProxy(), startIndex, count, workerTaskFilterData, userPropSortStates);
	}
}
