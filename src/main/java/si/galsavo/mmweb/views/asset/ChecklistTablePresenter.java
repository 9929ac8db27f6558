/*
 * Supplies row counts and pages of checklists to the lazy table by querying the checklist EJB with
 * the filter bean shared with the search form.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class ChecklistTablePresenter extends LazyPresenter<VChecklist> {

	private VChecklist checklistFilterData;

	public ChecklistTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ChecklistTableView view,
			VChecklist checklistFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VChecklist.class);
		this.checklistFilterData = checklistFilterData;
		// Rows are keyed by idChecklist, and the page size comes from
		// Config.DEFAULT_NUM_OF_TABLE_ROWS.
		view.initView(VChecklist.class, "idChecklist", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		// The bean is read on every call, so filter edits take effect from the next search on.
		return getEjbProxy().getChecklist().getChecklistFilterResultsCount(getMarinaProxy(), checklistFilterData);
	}

	@Override
	public List<VChecklist> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count are passed through as the page window, with the sort states as
		// given.
		return getEjbProxy().getChecklist().getChecklistFilterResultList(getMarinaProxy(), startIndex, count, checklistFilterData, userPropSortStates);
	}
}
