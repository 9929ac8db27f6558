/*
 * Opens the column form in insert or edit mode, decided once from whether the bean has an id, and
 * binds the bean to the view together with the data type and id-type lists. On confirm it runs the
 * check-and-insert or check-and-update call. A CheckException leaves the window open with a
 * warning so the user can correct the fields. Success shows a tray notice and closes the window
 * before the global event is posted.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Nndatatype;
import si.galsavo.mm.entities.Nnid;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * One result column of a stored query (QueryColumn), saved through QueryColumnEJB. The query form is told with QueryColumnWriteToDBSuccessEvent.
 */
public class QueryColumnFormPresenter extends BasePresenter {

	private QueryColumnFormView view;
	private QueryColumn queryColumn;
	/**
	 * Fixed in the constructor: a bean with no id is inserted, one with an id is updated, and it
	 * is not recomputed afterwards.
	 */
	private boolean insertOperation;

	public QueryColumnFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, QueryColumnFormView view,
			QueryColumn queryColumn) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.queryColumn = queryColumn;
		this.insertOperation = Objects.isNull(queryColumn.getIdQueryColumn());
		init();
	}

	private void init() {
		view.setViewCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("COLUMN_NS"))).append(" - ")
				.append(getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V")).toString());
		// New columns default to active only when the caller left act blank; an act already set on
		// the bean is kept.
		if (insertOperation && StringUtils.isBlank(queryColumn.getAct())) {
			queryColumn.setAct(YesNoKey.YES.engVal());
		}
		// Runs after the act default so the bound field shows it, and before the required flags,
		// because those look up fields in the form that init creates.
		view.init(queryColumn, getDataSourceMap());
		view.setFieldInputRequiredById(QueryColumn.NAME);
		view.setFieldInputRequiredById(QueryColumn.TYPE);
		view.setFieldInputRequiredById(QueryColumn.POSITION);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(QueryColumn.TYPE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndatatype.class), Nndatatype.class));
		dataSourceMap.put(QueryColumn.ID_TYPE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nnid.class), Nnid.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			if (insertOperation) {
				// The mode was fixed at construction, so the id is cleared again right before the
				// insert call.
				queryColumn.setIdQueryColumn(null);
				getEjbProxy().getQueryColumn().checkAndInsertQueryColumn(getMarinaProxy(), queryColumn);
			} else {
				getEjbProxy().getQueryColumn().checkAndUpdateQueryColumn(getMarinaProxy(), queryColumn);
			}
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new QueryEvents.QueryColumnWriteToDBSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
