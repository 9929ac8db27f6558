/*
 * Serves the lazy note table. Both the count and each page come from the note service, filtered by
 * the shared bean. getMarinaProxy is passed to both queries, so the count and the rows are scoped
 * the same way.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class FbNoteTablePresenter extends LazyPresenter<VFbNote> {

	private VFbNote fbNoteFilterData;

	public FbNoteTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbNoteTableView view,
			VFbNote fbNoteFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VFbNote.class);
		this.fbNoteFilterData = fbNoteFilterData;
		// Rows are keyed by idFbNote and start with the configured default row count.
		view.initView(VFbNote.class, "idFbNote", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
		// Adds a cell style based on each row's active status.
		view.addActiveStatusCellStyleGenerator();
	}

	@Override
	public Long getNumberOfResults() {
		// Count and list use the same filter and proxy, so the number of pages agrees with the
		// rows returned.
		return getEjbProxy().getFbNote().getFbNoteFilterResultsCount(getMarinaProxy(), fbNoteFilterData);
	}

	@Override
	public List<VFbNote> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getFbNote().getFbNoteFilterResultList(getMarinaProxy(), startIndex, count, fbNoteFilterData, userPropSortStates);
	}
}
