/*
 * Runs the note search. A VFbNote filter bean from the caller is bound to the filter fields and
 * read by the table presenter on every query. init builds the filter row, then the table, and then
 * loads the first page. Subclasses reach the table presenter and the filter bean through the two
 * getters.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class FbNoteSearchPresenter extends BasePresenter {

	private FbNoteSearchView view;
	private VFbNote fbNoteFilterData;
	private FbNoteTablePresenter fbNoteTablePresenter;

	public FbNoteSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbNoteSearchView view,
			VFbNote fbNoteFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.fbNoteFilterData = fbNoteFilterData;
		// init runs inside the constructor, so a subclass constructor body runs only after the
		// table is built and loaded.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("NOTE_NP"));
		view.init(fbNoteFilterData, getDataSourceMap());
		fbNoteTablePresenter = view.addFbNoteTable(getProxy(), fbNoteFilterData);
		fbNoteTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		// The note and active filters take no option lists from here, so the map is empty.
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		// Restarting at the first page keeps a narrower filter from leaving the table past the end
		// of the results.
		fbNoteTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public FbNoteTablePresenter getFbNoteTablePresenter() {
		return fbNoteTablePresenter;
	}

	public VFbNote getVFbNoteFilterData() {
		return fbNoteFilterData;
	}
}
