/*
 * Feeds the worker lazy table: it counts and pages Nndelavc rows through the worker EJB, using the
 * filter bean from the search presenter.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.Nndelavc;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of Nndelavc rows, filtered by the bean shared with the search form.
 */
public class WorkerTablePresenter extends LazyPresenter<Nndelavc> {

	private Nndelavc workerFilterData;

	public WorkerTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WorkerTableView view,
			Nndelavc workerFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, Nndelavc.class);
		this.workerFilterData = workerFilterData;
		// Configured in the constructor, which runs inside addWorkerTable, before the search
		// presenter's first goToFirstPageAndSearch.
		view.initView(Nndelavc.class, "sifra", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWorker().getNndelavcFilterResultsCount(getMarinaProxy(), workerFilterData);
	}

	@Override
	public List<Nndelavc> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// WorkerTaskFormPresenter calls this same EJB method with 0, Integer.MAX_VALUE, a blank
		// filter and null sort states to list every match.
		return getEjbProxy().getWorker().getNndelavcFilterResultList(getMarinaProxy(), startIndex, count, workerFilterData, userPropSortStates);
	}
}
