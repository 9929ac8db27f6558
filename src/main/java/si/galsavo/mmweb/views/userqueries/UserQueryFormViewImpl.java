/*
 * Vaadin window that edits one SqlScripts bean. init binds the bean to a BeanFieldGroup and
 * FieldCreator, then fills a bordered grid with four columns and three rows. Row 0 holds sifra,
 * naziv, a query picker and filename. Row 1 holds the SQL text area across all columns, and row 2
 * holds the active flag, with confirm and cancel buttons below. The picker pairs a disabled
 * queryName field with search and delete links that post ShowQueryManagerViewEvent and
 * ClearQueryEvent on the presenter bus. The other methods let the presenter change fields by
 * property id and show messages; they rely on the form built in init.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.AbstractTextField;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.Component;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.common.BasicTextArea;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;

public class UserQueryFormViewImpl extends BaseViewWindowImpl implements UserQueryFormView {

	private BeanFieldGroup<SqlScripts> sqlScriptsForm;
	private FieldCreator<SqlScripts> sqlScriptsFieldCreator;

	public UserQueryFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);		
	}

	@Override
	public void init(SqlScripts sqlScripts, Map<String, ListDataSource<?>> dataSourceMap) {
		initFormsAndFieldCreators(sqlScripts, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(SqlScripts sqlScripts, Map<String, ListDataSource<?>> dataSourceMap) {
		sqlScriptsForm = getProxy().getWebUtilityManager().createFormForBean(SqlScripts.class, sqlScripts);
		sqlScriptsFieldCreator = new FieldCreator<>(SqlScripts.class, sqlScriptsForm, dataSourceMap, getPresenterEventBus(),
																sqlScripts, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// Four columns and three rows, matching the cells filled below.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(4, 3, getProxy().getStyleGenerator());

		Component sifraField = sqlScriptsFieldCreator.createComponentByPropertyID("sifra");
		Component opisField = sqlScriptsFieldCreator.createComponentByPropertyID("naziv");
		Component fileNameField = sqlScriptsFieldCreator.createComponentByPropertyID("filename");
		Component sqlField = sqlScriptsFieldCreator.createComponentByPropertyID("sqlQuery");
		// The SQL area is 400 pixels tall and full width, so it fills the four cells it spans.
		sqlField.setHeight(400, Sizeable.Unit.PIXELS);
		sqlField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component activeField = sqlScriptsFieldCreator.createComponentByPropertyID("active");

		int row = 0;
		contentGrid.addComponent(sifraField, 0, row);
		contentGrid.addComponent(opisField, 1, row);
		contentGrid.addComponent(getQueryLayout(), 2, row);
		contentGrid.addComponent(fileNameField, 3, row);
		
		row++;
		// This overload takes a start and end column and row, so the area covers columns 0 to 3 of
		// row 1.
		contentGrid.addComponent(sqlField, 0, row, 3, row);
		
		row++;
		contentGrid.addComponent(activeField, 0, row);	
		contentGrid.setComponentAlignment(activeField, Alignment.BOTTOM_LEFT);

		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}
	
	private HorizontalLayout getQueryLayout() {
		HorizontalLayout queryLayout = new HorizontalLayout();
		queryLayout.setSpacing(true);
		// The name field is disabled, so it changes only through the presenter after a pick or
		// clear, not by typing.
		Component queryNameField = sqlScriptsFieldCreator.createDisabledComponentByPropertyID("queryName");
		queryNameField.setWidth(90, Sizeable.Unit.POINTS);
		queryLayout.addComponent(queryNameField);

		// The search link posts the manager-view event, which the presenter answers by opening the
		// query picker filtered by the current name.
		SearchButton querySearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(),
																														new QueryEvents.ShowQueryManagerViewEvent().setId("QUERY_ID") );
		queryLayout.addComponent(querySearchButton);
		queryLayout.setComponentAlignment(querySearchButton, Alignment.BOTTOM_LEFT);
		
		
		// The delete link posts the clear event, which makes the presenter null idQuery and empty
		// both query fields.
		DeleteButton queryDeleteButton = getProxy().getWebUtilityManager().createDeleteButtonLink(getPresenterEventBus(),
				new QueryEvents.ClearQueryEvent().setId("QUERY_ID") );
		queryLayout.addComponent(queryDeleteButton);
		queryLayout.setComponentAlignment(queryDeleteButton, Alignment.BOTTOM_LEFT);
		return queryLayout;
	}

	/**
	 * Warnings and errors are shown through the window manager with the presenter bus; plain
	 * notifications are shown without it.
	 */
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public void closeView() {
		close();		
	}
	
	@Override
	public void setSifraFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sqlScriptsForm.getField("sifra"));
	}

	@Override
	public void setNazivFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(sqlScriptsForm.getField("naziv"));
	}

	@Override
	public void setSifraFieldEnabled(boolean enabled) {
		sqlScriptsForm.getField("sifra").setEnabled(enabled);
	}

	/**
	 * A disabled field is greyed out and takes no input.
	 */
	@Override
	public void setSqlFieldEnabled(boolean enabled) {
		sqlScriptsForm.getField("sqlQuery").setEnabled(enabled);
	}

	/**
	 * A read-only field still shows its value, but Vaadin rejects setValue on it, so
	 * setSqlQueryFieldValue would fail while it is read-only.
	 */
	@Override
	public void setSqlFieldReadOnly(boolean readOnly) {
		sqlScriptsForm.getField("sqlQuery").setReadOnly(readOnly);
	}

	/**
	 * The cast needs the queryName field to be an AbstractTextField; any other field type throws
	 * ClassCastException.
	 */
	@Override
	public void setQueryNameFieldValue(String value) {
		((AbstractTextField) sqlScriptsForm.getField("queryName")).setValue(value);
	}

	/**
	 * The cast needs the sqlQuery field to be a BasicTextArea.
	 */
	@Override
	public void setSqlQueryFieldValue(String value) {
		((BasicTextArea) sqlScriptsForm.getField("sqlQuery")).setValue(value);
	}

	@Override
	public void showQueryManagerView(QueryDB queryFilterData) {
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(), true, queryFilterData);		
	}
}
