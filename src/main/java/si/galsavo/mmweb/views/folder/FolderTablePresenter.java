/*
 * Feeds a lazily paged VMape table from the folder service; the row count and each page both come
 * from one filter bean, held by reference.
 */
package si.galsavo.mmweb.views.folder;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.VMape;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class FolderTablePresenter extends LazyPresenter<VMape> {

	private VMape mapeFilterData;

	public FolderTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FolderTableView view,
			VMape mapeFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, VMape.class);
		this.mapeFilterData = mapeFilterData;
		// The view is set up here, so the table is ready once the presenter is built.
		view.initView(VMape.class, "idMape", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getFolder().getMapeFilterResultsCount(getMarinaProxy(), mapeFilterData);
	}

	@Override
	public List<VMape> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// Start index, page size and sort states go to the service unchanged.
		return getEjbProxy().getFolder().getMapeResultList(getMarinaProxy(), startIndex, count, mapeFilterData, userPropSortStates);
	}
}
