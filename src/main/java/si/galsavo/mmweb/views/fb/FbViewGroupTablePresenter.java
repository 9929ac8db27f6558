/*
 * Feeds a lazily paged group table from FbViewProductEJB queries filtered by one bean. The count
 * and the page list read the same bean, so they stay consistent as the filter changes.
 */
package si.galsavo.mmweb.views.fb;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table, filtered by the bean shared with the search form.
 */
public class FbViewGroupTablePresenter extends LazyPresenter<FbViewGroup> {

	private FbViewGroup fbViewGroupFilterData;

	public FbViewGroupTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, FbViewGroupTableView view,
			FbViewGroup fbViewGroupFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, FbViewGroup.class);
		this.fbViewGroupFilterData = fbViewGroupFilterData;
		// Rows are keyed by idFbViewGroup, and the page size comes from
		// Config.DEFAULT_NUM_OF_TABLE_ROWS.
		view.initView(FbViewGroup.class, "idFbViewGroup", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getFbViewProduct().getFbViewGroupFilterResultsCount(getMarinaProxy(), fbViewGroupFilterData);
	}

	@Override
	public List<FbViewGroup> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count mark the rows of the page; the sort states go to the query as
		// given.
		return getEjbProxy().getFbViewProduct().getFbViewGroupFilterResultList(getMarinaProxy(), startIndex, count, fbViewGroupFilterData, userPropSortStates);
	}
}
