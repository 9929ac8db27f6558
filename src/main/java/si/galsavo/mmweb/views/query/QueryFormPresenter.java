/*
 * Drives the query edit window, both for a new query and for an existing one. The constructor runs
 * init once: it builds the caption, fills in defaults, supplies the data source for the data
 * service key combo and sets up required fields, enabled state and section visibility through the
 * view. For an existing query it also loads that query's active columns and parameters. After
 * that, the @Subscribe handlers do the work: table selections and insert events open child forms,
 * child save events reload the tables, and confirm validates, saves and posts a global success
 * event. Cancel closes the window.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.DataSvcKey;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.QueryColumnViewData;
import si.galsavo.mm.utils.data.QueryParameterViewData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class QueryFormPresenter extends BasePresenter{

	private QueryFormView view;
	private QueryDB query;
	/**
	 * Taken once from isNewEntry at construction and never updated, so after a successful insert
	 * it still reads true for this presenter instance.
	 */
	private boolean insertOperation;
	/**
	 * Stays false while init runs, so field value change events fired while the view creates and
	 * binds its fields are ignored by the FormFieldValueChangedEvent handler.
	 */
	private boolean viewInitialized = false;
	
	public QueryFormPresenter(EventBus globalEventBus, EventBus presenterEventBus,
			ProxyData proxy, QueryFormView view, QueryDB query) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.query = query;
		this.insertOperation = query.isNewEntry();
		init();
		// Set only after init returns, so handlers that check it react only to user edits.
		viewInitialized = true;
	}

	/**
	 * Order matters: defaults go into the bean before view.init binds it, so the form shows them.
	 * The required, enabled and visibility calls need the fields and layouts that view.init
	 * creates. Tables load only for a stored query, since they are filtered by its id.
	 */
	private void init(){
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(query, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		if(!insertOperation){
			refreshQueryColumns();
			refreshQueryParameters();
		}
	}
	
	private void setFieldsEnabledOrDisabled() {
		setDataServiceKeyEnabledOrDisabled();
	}
	
	/**
	 * Enables the key combo only when the bean's dataService holds the English yes value; it is
	 * called again whenever the dataService field changes.
	 */
	private void setDataServiceKeyEnabledOrDisabled(){
		view.setDataServiceKeyEnabled(YesNoKey.isEngYes(query.getDataService()));
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap(){
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The map key must equal the property ID the view uses for the combo; entries are active
		// DataSvcKey rows ordered by keyName.
		dataSourceMap.put("dataServiceKeyId", new ListDataSource<>(getProxy().getEjbProxy().getSifranti()
				.getAllActiveEntriesOrdered(DataSvcKey.class, "act", YesNoKey.YES.engVal(), "keyName", true), DataSvcKey.class));
		return dataSourceMap;
	}

	/**
	 * Builds, for example, the QUERY_NS translation, then " - ", then the INSERT_V translation for
	 * a new query, or EDIT_V otherwise.
	 */
	private String getViewCaption() {
		String caption = getProxy().getTranslation("QUERY_NS") + " - ";
		if(insertOperation){
			caption += getProxy().getTranslation("INSERT_V");
		}else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	/**
	 * Only new queries get defaults: a blank act becomes the yes value, so a new query starts
	 * active, while existing queries keep their stored act.
	 */
	private void setDefaultValues(){
		if(!insertOperation){
			return;
		}
		if(StringUtils.isBlank(query.getAct())){
			query.setAct(YesNoKey.YES.engVal());
		}
	}

	private void setRequiredFields() {
		view.setNameFieldInputRequired();
		view.setSqlFieldInputRequired();
	}

	/**
	 * The column and parameter sections are hidden for a new query, because their rows and insert
	 * events need the query's id.
	 */
	private void setFieldsVisibility() {
		view.setQueryColumnLayoutVisible(!insertOperation);
		view.setQueryParameterLayoutVisible(!insertOperation);
	}

	/**
	 * The filter bean carries the query id and act set to yes, so only this query's active columns
	 * are listed.
	 */
	private void refreshQueryColumns() {
		QueryColumn queryColumnFilterData = new QueryColumn();
		queryColumnFilterData.setIdQuery(query.getIdQuery());
		queryColumnFilterData.setAct(YesNoKey.YES.engVal());
		List<QueryColumnViewData> queryColumns = getEjbProxy().getQueryColumn()
				.getQueryColumnFilterResultList(getMarinaProxy(), -1, -1, queryColumnFilterData, null);
		view.updateQueryColumnsTable(queryColumns);
	}
	
	private void refreshQueryParameters() {
		QueryParameter queryParameterFilterData = new QueryParameter();
		queryParameterFilterData.setIdQuery(query.getIdQuery());
		queryParameterFilterData.setAct(YesNoKey.YES.engVal());
		List<QueryParameterViewData> queryParameters = getEjbProxy().getQueryParameter()
				.getQueryParameterFilterResultList(getMarinaProxy(), -1, -1, queryParameterFilterData, null);
		view.updateQueryParametersTable(queryParameters);
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event){
		// A selection event with no bean, as when the selection is cleared, opens nothing.
		if(Objects.isNull(event.getSelectedBean())){
			return;
		}
		// isAssignableFrom holds when the event's target class is the view data class itself or
		// one of its supertypes; it decides which child form opens.
		if(event.getTargetClass().isAssignableFrom(QueryColumnViewData.class)){
			doActionOnQueryColumnSelection(((QueryColumnViewData)event.getSelectedBean()));
		}else if(event.getTargetClass().isAssignableFrom(QueryParameterViewData.class)){
			doActionOnQueryParameterSelection(((QueryParameterViewData)event.getSelectedBean()));
		}
	}
	
	/**
	 * The table row is only view data, so the full entity is loaded by its id before the form
	 * opens.
	 */
	private void doActionOnQueryColumnSelection(QueryColumnViewData queryColumn){
		view.showQueryColumnFormView(getEjbProxy().getUtils()
				.findEntity(QueryColumn.class, queryColumn.getIdQueryColumn()));
	}
	
	private void doActionOnQueryParameterSelection(QueryParameterViewData queryColumn){
		view.showQueryParameterFormView(getEjbProxy().getUtils()
				.findEntity(QueryParameter.class, queryColumn.getIdQueryParameter()));
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.InsertQueryColumnEvent event){
		// A new column is linked to this query's id before its form opens; the same holds for new
		// parameters below.
		QueryColumn queryColumn = new QueryColumn();
		queryColumn.setIdQuery(query.getIdQuery());
		view.showQueryColumnFormView(queryColumn);
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.QueryColumnWriteToDBSuccessEvent event){
		refreshQueryColumns();
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.InsertQueryParameterEvent event){
		QueryParameter queryParameter = new QueryParameter();
		queryParameter.setIdQuery(query.getIdQuery());
		view.showQueryParameterFormView(queryParameter);
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.QueryParameterWriteToDBSuccessEvent event){
		refreshQueryParameters();
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event){
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event){
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick(){
		tryToCheckAndInsertOrUpdateQueryDB();
	}
	
	/**
	 * A failed check becomes a warning, and the window stays open with its data so the user can
	 * correct it.
	 */
	private void tryToCheckAndInsertOrUpdateQueryDB(){
		try{
			checkAndInsertOrUpdateQueryDB();
		}catch(CheckException e){
			view.showWarning(e.getMessage());
		}
	}
	
	/**
	 * For an insert, the id is cleared before the save call. The save may throw CheckException; in
	 * that case the notification, close, global event and reopen never run.
	 */
	private void checkAndInsertOrUpdateQueryDB() throws CheckException{
		if(insertOperation){
			query.setIdQuery(null);
		}
		getProxy().getEjbProxy().getQueryDB().
			checkAndInsertOrUpdateQueryDB(getProxy().getMarinaProxy(), query);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new QueryEvents.QueryWriteToDBSuccessEvent().setEntity(query));
		// A newly inserted query is reopened so its columns and parameters can be edited
		if(insertOperation){
			view.showQueryFormView(query);
		}
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.ShowQueryTesterViewEvent event){
		view.showQueryTesterView(query.getSql());
	}
	
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event){
		// Events raised before init finished are dropped here; only a change to the dataService
		// property, matched after trimming, re-evaluates the key combo.
		if(!viewInitialized){
			return;
		}
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "dataService")){
			setDataServiceKeyEnabledOrDisabled();
		}
	}
	
}
