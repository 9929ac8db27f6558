/*
 * Sets up a search window over SqlScripts whose filter form and paged table share one bean, so
 * edits to the filter reach the table's queries. Search and clear both restart the table from its
 * first page. UserQueryManagerPresenter extends this class and reaches the table through the
 * getter.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Objects;

import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;

/**
 * Search of the user queries (SqlScripts): the filter form and the table share one filter bean.
 */
public class UserQuerySearchPresenter extends BasePresenter {

	private UserQuerySearchView view;
	private SqlScripts sqlScriptsFilterData;
	private UserQueryTablePresenter userQueryTablePresenter;

	public UserQuerySearchPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserQuerySearchView view,
			SqlScripts sqlScriptsFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter is replaced by a new SqlScripts.
		this.sqlScriptsFilterData = Objects.isNull(sqlScriptsFilterData) ? new SqlScripts() : sqlScriptsFilterData;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("QUERY_NP"));
		// The form is built before the table, the table receives the same filter bean, and the
		// first search runs as the window opens.
		view.init(sqlScriptsFilterData, new HashMap<>());
		userQueryTablePresenter = view.addUserQueryTable(getProxy(), sqlScriptsFilterData);
		userQueryTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		userQueryTablePresenter.goToFirstPageAndSearch();
		view.showResultsOnSearch();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// The fields are cleared before the search, so it runs with the emptied filter.
		view.clearAllFormFields();
		userQueryTablePresenter.goToFirstPageAndSearch();
	}

	public SqlScripts getSqlScriptsFilterData() {
		return sqlScriptsFilterData;
	}

	public UserQueryTablePresenter getUserQueryTablePresenter() {
		return userQueryTablePresenter;
	}
}
