/*
 * Count and page requests both go to the query bean with the same filter bean, so changes to that
 * bean apply on the next search without being passed in again.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Lazily paged table of queries, filtered by the bean shared with the search form.
 */
public class QueryTablePresenter extends LazyPresenter<QueryDB> {

	private QueryDB queryFilterData;

	public QueryTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, QueryTableView view,
			QueryDB queryFilterData, int numberOfRows) {
		super(globalEventBus, presenterEventBus, proxy, view, QueryDB.class);
		this.queryFilterData = queryFilterData;
		// Sets up the view for QueryDB rows with idQuery as the id property and the given number
		// of rows.
		view.initView(QueryDB.class, "idQuery", numberOfRows, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getQueryDB().getQueryFilterResultsCount(getMarinaProxy(), queryFilterData);
	}

	@Override
	public List<QueryDB> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		// startIndex and count come from the table's paging; the sort states are passed through
		// unchanged.
		return getEjbProxy().getQueryDB().getQueryFilterResultList(getMarinaProxy(), startIndex, count, queryFilterData, userPropSortStates);
	}
}
