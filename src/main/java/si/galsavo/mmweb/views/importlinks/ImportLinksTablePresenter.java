/*
 * Lazily paged table of the data-exchange links. The base presenter asks for the total count and
 * for each page, and both calls go to the back end with the filter bean the search form edits, so
 * form changes apply on the next search.
 */
package si.galsavo.mmweb.views.importlinks;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class ImportLinksTablePresenter extends LazyPresenter<VImportLinks> {

	private VImportLinks importFilterData;

	public ImportLinksTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ImportLinksTableView view,
			VImportLinks importFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VImportLinks.class);
		this.importFilterData = importFilterData;
		// Rows are keyed by idImportLinks and use DEFAULT_NUM_OF_TABLE_ROWS as the row count; the
		// "default" argument is passed as it stands.
		view.initView(VImportLinks.class, "idImportLinks", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getImportLinks().getImportLinksFilterResultsCount(getMarinaProxy(), importFilterData);
	}

	@Override
	public List<VImportLinks> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getImportLinks().getImportLinksFilterResultList(getMarinaProxy(), startIndex, count, importFilterData, userPropSortStates);
	}
}
