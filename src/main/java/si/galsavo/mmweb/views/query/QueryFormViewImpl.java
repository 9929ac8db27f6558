/*
 * Vaadin window for editing one query. init binds the query bean to a BeanFieldGroup, creates
 * fields for it through a FieldCreator fed with the presenter's data sources, and lays them out in
 * a bordered grid. The column and parameter sections each hold a table and an insert button.
 * Buttons and tables receive the presenter event bus, so user actions go to the presenter as
 * events rather than direct calls. Later setter calls find fields by the same property IDs used
 * when they were created.
 */
package si.galsavo.mmweb.views.query;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.Label;
import com.vaadin.ui.Notification;
import com.vaadin.ui.VerticalLayout;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryColumn;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.utils.data.QueryColumnViewData;
import si.galsavo.mm.utils.data.QueryParameterViewData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.components.base.CustomTable;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class QueryFormViewImpl extends BaseViewWindowImpl implements QueryFormView{

	private BeanFieldGroup<QueryDB> queryForm;
	private FieldCreator<QueryDB> queryFieldCreator;
	private CustomTable<QueryColumnViewData> queryColumnTable;
	private CustomTable<QueryParameterViewData> queryParameterTable;
	private VerticalLayout queryColumnLayout;
	private VerticalLayout queryParameterLayout;
	private CommonButtonsLayout commonButtonsLayout;

	public QueryFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}
	
	@Override
	public void init(QueryDB query, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(query, dataSourceMap);
		initLayout();
	}

	/**
	 * The form must exist before the FieldCreator, which takes it and the bean so created fields
	 * are bound to the bean's properties.
	 */
	private void initFormsAndFieldCreators(QueryDB query, Map<String, ListDataSource<?>> dataSourceMap) {
		queryForm = getProxy().getWebUtilityManager().createFormForBean(QueryDB.class, query);
		queryFieldCreator = new FieldCreator<>(QueryDB.class, queryForm, dataSourceMap, getPresenterEventBus(), query, getProxy().getFieldCreatorProxyData());
	}

	@SuppressWarnings("unchecked")
	private void initLayout() {
		// The grid has 3 columns and 8 rows: name, sql, test button, columns section, parameters
		// section, return parameter, data service row and act fill rows 0 to 7.
		GridLayout basicDataGL = getProxy().getWebUtilityManager().createGridLayoutWithBorder(3, 8, getProxy().getStyleGenerator());
		Component nameField = queryFieldCreator.createComponentByPropertyID("name");
		nameField.setSizeFull();
		Component sqlField = queryFieldCreator.createComponentByPropertyID("sql");
		sqlField.setWidth(395f, Sizeable.Unit.POINTS);
		sqlField.setHeight(100f, Sizeable.Unit.POINTS);
		Component returnParameterField = queryFieldCreator.createComponentByPropertyID("returnParameter");
		Component dataServiceField = queryFieldCreator.createComponentByPropertyID("dataService");
		Component dataServiceKeyIdField = queryFieldCreator.createComponentByPropertyID("dataServiceKeyId");
		dataServiceKeyIdField.setWidth("100%");
		Component actField = queryFieldCreator.createComponentByPropertyID("act");
		// The button posts ShowQueryTesterViewEvent on the presenter bus; the presenter answers by
		// opening the tester with the bean's SQL.
		ControlButton testQueryButton = new ControlButton(getPresenterEventBus(), 
				getProxy().getTranslation("TEST_NS"), new QueryEvents.ShowQueryTesterViewEvent());
		
		// Both sections are kept in fields so the presenter can hide them later through the
		// visibility setters.
		this.queryColumnLayout = createQueryColumnLayout();
		this.queryParameterLayout = createQueryParameterLayout();
		
		int row = 0;
		// The four-argument form places the component from column 0 to column 2, spanning the full
		// grid width.
		basicDataGL.addComponent(nameField, 0, row, 2, row);row++;
		basicDataGL.addComponent(sqlField, 0, row, 2, row);row++;
		basicDataGL.addComponent(testQueryButton, 0, row);row++;
		basicDataGL.addComponent(queryColumnLayout, 0, row, 2, row);row++;
		basicDataGL.addComponent(queryParameterLayout, 0, row, 2, row);row++;
		basicDataGL.addComponent(returnParameterField, 0, row);row++;
		
		// The data service checkbox and the key combo share one row; the expand ratio gives the
		// combo the width the checkbox leaves free.
		HorizontalLayout hl = new HorizontalLayout();
		hl.setWidth("100%");
		hl.addComponents(dataServiceField, dataServiceKeyIdField);
		hl.setComponentAlignment(dataServiceField, Alignment.BOTTOM_LEFT);
		hl.setComponentAlignment(dataServiceKeyIdField, Alignment.MIDDLE_LEFT);
		hl.setExpandRatio(dataServiceKeyIdField, 2f);
		
		basicDataGL.addComponent(hl, 0, row, 2, row);row++;
		basicDataGL.addComponent(actField, 0, row);
		
		basicDataGL.setComponentAlignment(returnParameterField, Alignment.BOTTOM_LEFT);
		basicDataGL.setComponentAlignment(actField, Alignment.BOTTOM_LEFT);
		
		// It is given the presenter bus, where the presenter's confirm and cancel handlers listen.
		this.commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		this.getLayout().addComponents(basicDataGL, commonButtonsLayout);
	}
	
	/**
	 * Builds a bold caption, a column table keyed by idQueryColumn and an insert button that posts
	 * InsertQueryColumnEvent; the presenter answers by opening a form for a new column of this
	 * query.
	 */
	private VerticalLayout createQueryColumnLayout(){
		VerticalLayout queryColumnLayout = new VerticalLayout();
		queryColumnLayout.setSpacing(true);
		Label columnsLabel = new Label(getProxy().getTranslation("COLUMN_NP"));
		getProxy().getStyleGenerator().addStyle(columnsLabel, CommonStyleType.FONT_WEIGHT_BOLD);
		queryColumnLayout.addComponent(columnsLabel);
		
		this.queryColumnTable = new CustomTable<QueryColumnViewData>(getPresenterEventBus(), getProxy().getTableProxyData(),
				QueryColumnViewData.class, "idQueryColumn");
		queryColumnTable.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		queryColumnTable.setHeight(80f, Sizeable.Unit.POINTS);
		
		InsertButton insertQueryColumnButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), 
				new QueryEvents.InsertQueryColumnEvent());
		queryColumnLayout.addComponents(queryColumnTable, insertQueryColumnButton);
		return queryColumnLayout;
	}
	
	/**
	 * Same structure as the column section, keyed by idQueryParameter and posting
	 * InsertQueryParameterEvent.
	 */
	private VerticalLayout createQueryParameterLayout(){
		VerticalLayout queryParameterLayout = new VerticalLayout();
		queryParameterLayout.setSpacing(true);
		Label parametersLabel = new Label(getProxy().getTranslation("PARAMETER_NP"));
		getProxy().getStyleGenerator().addStyle(parametersLabel, CommonStyleType.FONT_WEIGHT_BOLD);
		queryParameterLayout.addComponent(parametersLabel);
		
		this.queryParameterTable = new CustomTable<QueryParameterViewData>(getPresenterEventBus(), getProxy().getTableProxyData(),
				QueryParameterViewData.class, "idQueryParameter");
		queryParameterTable.setWidth(100f, Sizeable.Unit.PERCENTAGE);
		queryParameterTable.setHeight(80f, Sizeable.Unit.POINTS);
		
		InsertButton insertQueryParameterButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), 
				new QueryEvents.InsertQueryParameterEvent());
		queryParameterLayout.addComponents(queryParameterTable, insertQueryParameterButton);
		return queryParameterLayout;
	}
	
	@Override
	public void showWarning(String warning){
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showNotification(String notification){
		// Shown as a Vaadin tray notification, which does not block the window the presenter is
		// closing.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void closeView() {
		this.close();
	}
	
	@Override
	public void setNameFieldInputRequired() {
		queryFieldCreator.setInputRequiredForField(queryForm.getField("name"));
	}

	@Override
	public void setSqlFieldInputRequired() {
		queryFieldCreator.setInputRequiredForField(queryForm.getField("sql"));
	}

	@Override
	public void setQueryColumnLayoutVisible(boolean visible) {
		queryColumnLayout.setVisible(visible);
	}
	
	@Override
	public void setQueryParameterLayoutVisible(boolean visible) {
		queryParameterLayout.setVisible(visible);
	}
	
	@Override
	public void setDataServiceKeyEnabled(boolean enabled) {
		// Enables or disables the combo found by its property ID, the same key the presenter used
		// for its data source.
		queryForm.getField("dataServiceKeyId").setEnabled(enabled);
	}
	
	@Override
	public void updateQueryColumnsTable(List<QueryColumnViewData> queryColumns) {
		// Replaces the table's rows with the given list; the presenter calls this on open and
		// after each child save.
		queryColumnTable.getTcHelper().updateData(queryColumns);
	}
	
	@Override
	public void updateQueryParametersTable(List<QueryParameterViewData> queryParameters) {
		queryParameterTable.getTcHelper().updateData(queryParameters);
	}
	
	@Override
	public void showQueryFormView(QueryDB query) {
		getProxy().getViewShower().showQueryFormView(getPresenterEventBus(), query);
	}
	
	@Override
	public void showQueryTesterView(String sql) {
		getProxy().getViewShower().showQueryTesterView(getPresenterEventBus(), sql);
	}

	@Override
	public void showQueryColumnFormView(QueryColumn queryColumn) {
		getProxy().getViewShower().showQueryColumnFormView(getPresenterEventBus(), queryColumn);
	}

	@Override
	public void showQueryParameterFormView(QueryParameter queryParameter) {
		getProxy().getViewShower().showQueryParameterFormView(getPresenterEventBus(), queryParameter);
	}

}
