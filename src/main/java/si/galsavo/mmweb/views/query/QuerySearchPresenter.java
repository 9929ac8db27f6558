/*
 * The constructor uses an empty QueryDB when no filter is given and passes it to the view's filter
 * form with no list data sources. It then asks the view for a table presenter on the same bean and
 * runs a first search. Search and clear both restart the table at its first page. Clear empties
 * the form fields first, so that search runs with the cleared filter. Subclasses reach the table
 * through getQueryTablePresenter.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Objects;

import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of the stored queries (QueryDB): the filter form and the table share one filter bean.
 */
public class QuerySearchPresenter extends BasePresenter {

	private QuerySearchView view;
	private QueryDB queryFilterData;
	private QueryTablePresenter queryTablePresenter;

	public QuerySearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, QuerySearchView view,
			QueryDB queryFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.queryFilterData = Objects.isNull(queryFilterData) ? new QueryDB() : queryFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("QUERY_NP"));
		view.init(queryFilterData, new HashMap<>());
		// Must follow view.init, and the first search must follow this, so the table exists before
		// it is queried.
		queryTablePresenter = view.addQueryTable(getProxy(), queryFilterData);
		queryTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		queryTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		view.clearAllFormFields();
		queryTablePresenter.goToFirstPageAndSearch();
	}

	public QueryDB getQueryFilterData() {
		return queryFilterData;
	}

	public QueryTablePresenter getQueryTablePresenter() {
		return queryTablePresenter;
	}
}
