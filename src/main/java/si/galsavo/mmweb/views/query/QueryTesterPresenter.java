/*
 * Works on the SQL text held in the view rather than on a stored query. The play button sends that
 * text to prepareUserSqlFromInsertedSql. The refresh button replaces it with the formatted text
 * from the query bean, and close shuts the window. Both play and refresh ignore blank SQL.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.utils.data.CustomQuerySelect;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCloseClickedEvent;
import si.galsavo.webcommon.events.base.ButtonPlayClickedEvent;
import si.galsavo.webcommon.events.base.ButtonRefreshClickedEvent;

/**
 * Tries out a query's SQL: run shows the rows it returns, format lays the SQL out.
 */
public class QueryTesterPresenter extends BasePresenter {

	private QueryTesterView view;

	public QueryTesterPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, QueryTesterView view, String sql) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("SQL"));
		view.init(sql);
	}

	@Subscribe
	public void handleEvent(ButtonPlayClickedEvent event) {
		if (StringUtils.isBlank(view.getSql())) {
			return;
		}
		try {
			CustomQuerySelect result = getEjbProxy().getCrystalTools().prepareUserSqlFromInsertedSql(view.getSql());
			// A null result gets only a completion notice; there is no result set to display.
			if (Objects.isNull(result)) {
				view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			} else {
				// The result view gets a SqlScripts built here with the SQL text and a translated
				// title; it is not saved in this method.
				SqlScripts sqlScripts = new SqlScripts();
				sqlScripts.setNaziv(getProxy().getTranslation("SQL"));
				sqlScripts.setSqlQuery(view.getSql());
				view.showUserQueryResultView(result, sqlScripts);
			}
		} catch (Exception e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonRefreshClickedEvent event) {
		if (StringUtils.isNotBlank(view.getSql())) {
			view.setSql(getEjbProxy().getQueryDB().formatQuery(view.getSql()));
		}
	}

	@Subscribe
	public void handleEvent(ButtonCloseClickedEvent event) {
		view.closeView();
	}
}
