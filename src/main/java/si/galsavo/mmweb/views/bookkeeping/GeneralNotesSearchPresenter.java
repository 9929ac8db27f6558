/*
 * Wires a notes search window. init binds the shared VNotes filter bean to the form, has the view
 * build the table and its presenter around the same bean, and runs a first search. Search returns
 * to page one and reloads with whatever the form has put into the bean. Clear only resets form
 * fields. Subclasses reach the table presenter and the filter bean through the getters.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNotes;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search: the filter form and the table share one filter bean.
 */
public class GeneralNotesSearchPresenter extends BasePresenter {

	private GeneralNotesSearchView view;
	private VNotes notesFilterData;
	private GeneralNotesTablePresenter generalNotesTablePresenter;

	public GeneralNotesSearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, GeneralNotesSearchView view,
			VNotes notesFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.notesFilterData = notesFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("NOTE_NP"));
		view.init(notesFilterData, getDataSourceMap());
		generalNotesTablePresenter = view.addGeneralNotesTable(getProxy(), notesFilterData);
		// Initial load on open. Subclass constructors continue after this point, so the table
		// already exists for them.
		generalNotesTablePresenter.goToFirstPageAndSearch();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		return new HashMap<>();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		generalNotesTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
	}

	public GeneralNotesTablePresenter getGeneralNotesTablePresenter() {
		return generalNotesTablePresenter;
	}

	/**
	 * The manager reads tablename and idMaster from this bean to seed new notes.
	 */
	public VNotes getVNotesFilterData() {
		return notesFilterData;
	}
}
