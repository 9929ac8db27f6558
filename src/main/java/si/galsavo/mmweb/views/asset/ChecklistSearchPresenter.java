/*
 * Drives a checklist search window around one shared VChecklist filter bean. On construction it
 * captions the view, builds the filter form and the table over that bean, and runs the first
 * search. Search clicks restart the table from its first page, and clear clicks empty the filter
 * form.
 */
package si.galsavo.mmweb.views.asset;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class ChecklistSearchPresenter extends BasePresenter {

	private ChecklistSearchView view;
	private VChecklist checklistFilterData;
	private ChecklistTablePresenter checklistTablePresenter;

	public ChecklistSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ChecklistSearchView view,
			VChecklist checklistFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.checklistFilterData = checklistFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("CHECKLIST_NP"));
		// The filter fields get no list data sources, so the map stays empty.
		view.init(checklistFilterData, getDataSourceMap());
		// The table presenter reads its filters from this same bean, so what the form holds is
		// what the next search uses.
		checklistTablePresenter = view.addChecklistTable(getProxy(), checklistFilterData);
		checklistTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Going back to page one keeps the page index valid when the new filter returns fewer
		// rows.
		checklistTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public ChecklistTablePresenter getChecklistTablePresenter() {
		return checklistTablePresenter;
	}

	public VChecklist getVChecklistFilterData() {
		return checklistFilterData;
	}
}
