/*
 * Feeds a lazy table of VNotes from the general-notes service. LazyPresenter asks for a total
 * count and for pages of rows. Both calls pass the filter bean shared with the search form.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VNotes;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class GeneralNotesTablePresenter extends LazyPresenter<VNotes> {

	private VNotes notesFilterData;

	public GeneralNotesTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, GeneralNotesTableView view,
			VNotes notesFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VNotes.class);
		this.notesFilterData = notesFilterData;
		// Rows are keyed by idNotes, the id the manager also uses to load the Notes entity; the
		// page size is Config.DEFAULT_NUM_OF_TABLE_ROWS.
		view.initView(VNotes.class, "idNotes", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getGeneralNotes().getNotesFilterResultsCount(getMarinaProxy(), notesFilterData);
	}

	@Override
	public List<VNotes> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count select a row window, for example 0 and the page size for the first
		// page. Sort states are passed on unchanged.
		return getEjbProxy().getGeneralNotes().getNotesFilterResultList(getMarinaProxy(), startIndex, count, notesFilterData, userPropSortStates);
	}
}
