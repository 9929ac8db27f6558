/*
 * Supplies a lazy table with VWorkOrderTemplate rows by asking the getWorkOrderTemplate EJB for a
 * total count and for one page at a time, both filtered by the bean passed to the constructor.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VWorkOrderTemplate;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of VWorkOrderTemplate rows, filtered by the bean shared with the search form.
 */
public class WorkOrderTemplateTablePresenter extends LazyPresenter<VWorkOrderTemplate> {

	private VWorkOrderTemplate workOrderTemplateFilterData;

	public WorkOrderTemplateTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, WorkOrderTemplateTableView view,
			VWorkOrderTemplate workOrderTemplateFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VWorkOrderTemplate.class);
		this.workOrderTemplateFilterData = workOrderTemplateFilterData;
		// The table view is configured in the constructor, before any search can ask it for rows.
		view.initView(VWorkOrderTemplate.class, "id", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getWorkOrderTemplate().getWorkOrderTemplateFilterResultsCount(getMarinaProxy(), workOrderTemplateFilterData);
	}

	@Override
	public List<VWorkOrderTemplate> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex, count and the column sort states are passed through unchanged, so paging and
		// sorting happen in the EJB query.
		return getEjbProxy().getWorkOrderTemplate().getWorkOrderTemplateFilterResultList(getMarinaProxy(), startIndex, count, workOrderTemplateFilterData, userPropSortStates);
	}
}
