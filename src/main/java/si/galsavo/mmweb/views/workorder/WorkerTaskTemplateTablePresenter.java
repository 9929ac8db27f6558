/*
 * Loads one page of VNndelavcTemplate rows at a time for a lazy table. The LazyPresenter base asks
 * for the total count and for each page, and both calls pass the stored filter bean to the worker
 * template EJB, so the count and the rows use the same filter. The template search window creates
 * it and refreshes it after searches and saves.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VNndelavcTemplate rows, filtered by the bean shared with the search form.
 */
public class WorkerTaskTemplateTablePresenter extends LazyPresenter<VNndelavcTemplate> {

	private VNndelavcTemplate workerTaskTemplateFilterData;

	public WorkerTaskTemplateTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WorkerTaskTemplateTableView view,
			VNndelavcTemplate workerTaskTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VNndelavcTemplate.class);
		this.workerTaskTemplateFilterData = workerTaskTemplateFilterData;
		// idDelavcTemplate is given as the table's id property; the page size comes from
		// Config.DEFAULT_NUM_OF_TABLE_ROWS.
		view.initView(VNndelavcTemplate.class, "idDelavcTemplate", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWorkerTaskTemplate().getNndelavcTemplateFilterResultsCount(getMarinaProxy(), workerTaskTemplateFilterData);
	}

	@Override
	public List<VNndelavcTemplate> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getWorkerTaskTemplate().getNndelavcTemplateFilterResultList(getMarinaProxy(), startIndex, count, workerTaskTemplateFilterData, userPropSortStates);
	}
}
