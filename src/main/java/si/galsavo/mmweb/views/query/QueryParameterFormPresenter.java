/*
 * Opens the parameter form in insert mode when the bean has no id and in edit mode otherwise, with
 * a caption built from the translated parameter label and the mode. New parameters default to
 * active, only the data type list is offered, and name and type are marked required. Confirm runs
 * the check-and-insert or check-and-update call. A CheckException keeps the window open with a
 * warning, while success shows a tray notice and closes the window.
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
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * One parameter of a stored query (QueryParameter), saved through QueryParameterEJB. The query form is told with QueryParameterWriteToDBSuccessEvent.
 */
public class QueryParameterFormPresenter extends BasePresenter {

	private QueryParameterFormView view;
	private QueryParameter queryParameter;
	/**
	 * Decided once in the constructor from the missing id; a bean that has an id is always
	 * updated.
	 */
	private boolean insertOperation;

	public QueryParameterFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, QueryParameterFormView view,
			QueryParameter queryParameter) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.queryParameter = queryParameter;
		this.insertOperation = Objects.isNull(queryParameter.getIdQueryParameter());
		init();
	}

	private void init() {
		view.setViewCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("PARAMETER_NAME"))).append(" - ")
				.append(getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V")).toString());
		// Only a blank act is defaulted, so a value the caller supplied reaches the form
		// unchanged.
		if (insertOperation && StringUtils.isBlank(queryParameter.getAct())) {
			queryParameter.setAct(YesNoKey.YES.engVal());
		}
		// Runs after the act default so the bound field shows it, and before the required flags,
		// whose lookups need the fields that init creates.
		view.init(queryParameter, getDataSourceMap());
		view.setFieldInputRequiredById(QueryParameter.NAME);
		view.setFieldInputRequiredById(QueryParameter.TYPE);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// No other property gets a list source here.
		dataSourceMap.put(QueryParameter.TYPE, new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(Nndatatype.class), Nndatatype.class));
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
				// The mode was fixed at construction, so the id is cleared again just before the
				// insert call.
				queryParameter.setIdQueryParameter(null);
				getEjbProxy().getQueryParameter().checkAndInsertQueryParameter(getMarinaProxy(), queryParameter);
			} else {
				getEjbProxy().getQueryParameter().checkAndUpdateQueryParameter(getMarinaProxy(), queryParameter);
			}
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			getGlobalEventBus().post(new QueryEvents.QueryParameterWriteToDBSuccessEvent());
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
}
