/*
 * Builds a window where the parameters of a stored SQL script are entered before a preview. init
 * must run first: it binds the SqlScripts bean to a field group, then adds an empty vertical
 * content area and a button row whose confirm button carries the preview caption. The presenter
 * then fills the content area through the add methods, which place each field in the current row
 * or directly in the content area and record it in componentMap by id. The getters read those
 * fields back by id, and showUserQueryResultView opens the result window.
 */
package si.galsavo.mmweb.views.userqueries;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextField;
import com.vaadin.ui.VerticalLayout;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mm.utils.data.CustomQuerySelect;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicDateField;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FormPropertyParams;

public class UserQueryReportFormViewImpl extends BaseViewWindowImpl implements UserQueryReportFormView {
	
	private BeanFieldGroup<SqlScripts> reportForm;
	private FieldCreator<SqlScripts> reportFieldCreator;
	private VerticalLayout mainContent;
	/**
	 * Keyed by the caller's id; adding a second field under an existing id replaces the map entry,
	 * while the earlier field stays on screen.
	 */
	private Map<String, Component> componentMap = new HashMap<String, Component>();
	/**
	 * Null until addEmptyRow runs; each call starts a new row, and later addToLastRow fields go
	 * only into that newest row.
	 */
	private HorizontalLayout lastRow;
	private CommonButtonsLayout commonButtonsLayout;
	
	public UserQueryReportFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		addContextClickListener();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}
	
	@Override
	public void init(SqlScripts porocila, Map<String, ListDataSource<?>> dataSourceMap) {
		// Must be called before any add method, since those use mainContent and
		// reportFieldCreator, which stay null until this runs.
		initFormsAndFieldCreators(porocila, dataSourceMap);
		initLayout(porocila);
	}
	
	private void initFormsAndFieldCreators(SqlScripts porocila, Map<String, ListDataSource<?>> dataSourceMap) {
		reportForm = getProxy().getWebUtilityManager().createFormForBean(SqlScripts.class, porocila);
		reportFieldCreator = new FieldCreator<>(SqlScripts.class, reportForm, dataSourceMap, getPresenterEventBus(), porocila,
				getProxy().getFieldCreatorProxyData());
	}
	
	private void initLayout(SqlScripts porocila) {
		mainContent = new VerticalLayout();
		mainContent.setSpacing(true);
		mainContent.setSizeFull();
		// mainContent is added before the grid and the buttons, so fields the presenter adds later
		// still appear above the button row.
		getLayout().addComponent(mainContent);
		addReportForm(porocila);
		addButtons();
	}
	
	private void addReportForm(SqlScripts porocila) {
		GridLayout formLayout = new GridLayout(2 , 2);
		formLayout.setSpacing(true);
		getLayout().addComponent(formLayout);
	}

	private void addButtons() {
		commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		commonButtonsLayout.getButtonBasedOnType(CommonButtonType.CONFIRM)
				.setCaption(getProxy().getTranslation("PREVIEW_NS"));
		getLayout().addComponent(commonButtonsLayout);
	}
	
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
	public void addCustomSqlField() {
		// Created by the form's field creator for the sqlQuery property, then sized to 500 by 400
		// points.
		Component customSqlField = reportFieldCreator.createComponentByPropertyID("sqlQuery");
		customSqlField.setWidth(500, Sizeable.Unit.POINTS);
		customSqlField.setHeight(400, Sizeable.Unit.POINTS);
		mainContent.addComponent(customSqlField);
	}
	
	@Override
	public void addEmptyRow() {
		lastRow = new HorizontalLayout();
		lastRow.setSpacing(true);
		mainContent.addComponent(lastRow);
	}
	
	@Override
	public void addVerticalSpacing(int spacingPoints) {
		mainContent.addComponent(getProxy().getWebUtilityManager().createVerticalSpacer(spacingPoints));
	}
	
	@Override
	public void addTextField(String id, FormPropertyParams formPropertyParams, Object value, boolean addToLastRow) {
		// A standalone creator with no bean form or data source, so this text field is reachable
		// afterwards only through componentMap.
		FieldCreator<String> fieldCreator = new FieldCreator<>(String.class, null, null,
				getPresenterEventBus(), null, getProxy().getFieldCreatorProxyData());
		BasicTextField textField = fieldCreator.createTextField(formPropertyParams, true, false);
		// A String is set directly; any other value, including null, goes through
		// setConvertedValue, so the field's converter turns it into text.
		if(value instanceof String) {
			textField.setValue((String) value);
		} else {
			textField.setConvertedValue(value);
		}
		addComponentToLastRowOrMainContent(textField, addToLastRow);
		componentMap.put(id, textField);
	}
	
	private void addComponentToLastRowOrMainContent(Component component, boolean addToLastRow) {
		// When addToLastRow is true, addEmptyRow must have been called first, or lastRow is null
		// and this throws a NullPointerException.
		if(addToLastRow) {
			lastRow.addComponent(component);
		} else {
			mainContent.addComponent(component);
		}
	}
	
	@Override
	public void addDateField(String id, FormPropertyParams formPropertyParams, Object value, boolean addToLastRow) {
		FieldCreator<String> fieldCreator = new FieldCreator<>(String.class, null, null,
				getPresenterEventBus(), null, getProxy().getFieldCreatorProxyData());
		BasicDateField dateField = fieldCreator.createDateField(formPropertyParams, true, false);
		dateField.setConvertedValue(value);
		addComponentToLastRowOrMainContent(dateField, addToLastRow);
		componentMap.put(id, dateField);
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public <T> void addComboBox(String id, FormPropertyParams formPropertyParams, Map<String, ListDataSource<?>> dataSourceMap,
			Class<?> targetClass, T value, boolean nullSelectionAllowed, boolean addToLastRow) {
		// Raw types let a Class<?> target reach the creator; the value is also passed where the
		// creator takes its bean.
		FieldCreator<?> fieldCreator = new FieldCreator((Class) targetClass, (BeanFieldGroup) null, dataSourceMap,
				getPresenterEventBus(), value, getProxy().getFieldCreatorProxyData());
		BasicComboBox comboBox = fieldCreator.createComboBox(formPropertyParams, value, true, false);
		comboBox.setNullSelectionAllowed(nullSelectionAllowed);
		addComponentToLastRowOrMainContent(comboBox, addToLastRow);
		componentMap.put(id, comboBox);
	}

	@Override
	public Object getTextFieldValueById(String id, boolean converted) {
		// An unknown id gives null and then a NullPointerException, and an id stored for another
		// kind of field fails the cast; converted picks the converter's model value over the raw
		// field value.
		TextField textField = (TextField) componentMap.get(id);
		return converted ? textField.getConvertedValue() : textField.getValue();
	}
	
	@Override
	public Object getDateFieldValueById(String id, boolean converted) {
		DateField dateField = (DateField) componentMap.get(id);
		return converted ? dateField.getConvertedValue() : dateField.getValue();
	}

	@Override
	public Object getComboBoxValueById(String id, boolean converted) {
		ComboBox comboBox = (ComboBox) componentMap.get(id);
		return converted ? comboBox.getConvertedValue() : comboBox.getValue();
	}
	
	@Override
	public void showContextClickOptionsView() {
		getProxy().getViewShower().showContextClickOptionsView(getPresenterEventBus());
	}


	@Override
	public void showUserQueryResultView(CustomQuerySelect resultList, SqlScripts sqlScripts) {
		// Passes the result and the script to the shared view shower as they are.
		getProxy().getViewShower().showUserQueryResultView(getPresenterEventBus(), resultList, sqlScripts);
	}
}
