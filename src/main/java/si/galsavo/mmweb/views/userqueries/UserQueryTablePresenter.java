/*
 * Feeds a lazy SqlScripts table; the count and each page come from the UserQuery service, using
 * the filter bean shared with the search form.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.List;

import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.enums.Config;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyPresenter;

/**
 * Paged table of SqlScripts rows, filtered by the bean shared with the search form.
 */
public class UserQueryTablePresenter extends LazyPresenter<SqlScripts> {

	/**
	 * Held by reference, so edits made to the same object elsewhere show up in later counts and
	 * pages.
	 */
	private SqlScripts sqlScriptsFilterData;

	public UserQueryTablePresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserQueryTableView view,
			SqlScripts sqlScriptsFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, SqlScripts.class);
		this.sqlScriptsFilterData = sqlScriptsFilterData;
		// Passes the key property sifra and the configured default row count to the table.
		view.initView(SqlScripts.class, "sifra", Config.DEFAULT_NUM_OF_TABLE_ROWS, "default");
	}

	@Override
	public Long getNumberOfResults() {
		return getEjbProxy().getUserQuery().getSqlScriptsFilterResultsCount(getMarinaProxy(), sqlScriptsFilterData);
	}

	@Override
	public List<SqlScripts> getResultList(int startIndex, int count, LinkedHashMap<String, Boolean> userPropSortStates) {
		return getEjbProxy().getUserQuery().getSqlScriptsFilterResultList(getMarinaProxy(), startIndex, count, sqlScriptsFilterData, userPropSortStates);
	}
}
