/*
 * Shows a window for editing one Question: a two-column, sixteen-row grid of fields bound to the
 * question, plus extra answer fields that are not bound to it. init must run first. It binds the
 * question into a BeanFieldGroup, builds every bound component through a FieldCreator tied to that
 * group, and stores the components the presenter later shows, hides or reads. After that, the
 * presenter drives the view through the setters, the update methods that refill combo box items,
 * and the add/remove/get methods for the answer and expected-answer slots. Buttons and links are
 * built with the presenter event bus and an event object, and the show methods open the related
 * manager and form views through the proxy's view shower.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.fieldgroup.BeanFieldGroup;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Alignment;
import com.vaadin.ui.ComboBox;
import com.vaadin.ui.Component;
import com.vaadin.ui.DateField;
import com.vaadin.ui.GridLayout;
import com.vaadin.ui.HorizontalLayout;
import com.vaadin.ui.TextArea;
import com.vaadin.ui.TextField;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.FieldType;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.utils.data.ColumnData;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.QuestionEvents;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.enums.CommonButtonType;
import si.galsavo.webcommon.uiutils.button.DeleteButton;
import si.galsavo.webcommon.uiutils.button.FileButton;
import si.galsavo.webcommon.uiutils.button.SearchButton;
import si.galsavo.webcommon.uiutils.button.TableButton;
import si.galsavo.webcommon.uiutils.common.BasicCheckBox;
import si.galsavo.webcommon.uiutils.common.BasicComboBox;
import si.galsavo.webcommon.uiutils.common.BasicDateField;
import si.galsavo.webcommon.uiutils.common.BasicTextArea;
import si.galsavo.webcommon.uiutils.common.BasicTextField;
import si.galsavo.webcommon.uiutils.common.CommonButtonsLayout;
import si.galsavo.webcommon.uiutils.common.CustomCheckBox;
import si.galsavo.webcommon.uiutils.common.FieldCreator;
import si.galsavo.webcommon.utils.base.FormFieldProperty;
import si.galsavo.webcommon.utils.base.FormPropertyParams;

/**
 * Every field of this class stays null until init has run, so calling any setter, getter or add
 * method before init fails with a NullPointerException.
 */
public class QuestionFormViewImpl extends BaseViewWindowImpl implements QuestionFormView {

	/**
	 * Binds the edited question. Every lookup by property ID in the setters and update methods
	 * goes through this group, so only IDs built in initLayout can be found. The answer fields are
	 * never part of it.
	 */
	private BeanFieldGroup<Question> questionForm;
	/**
	 * Builds each bound component by property ID. The components made through it are the ones that
	 * questionForm.getField can return later.
	 */
	private FieldCreator<Question> questionFieldCreator;

	/**
	 * Unlike the other bound fields, these two checkboxes are toggled through direct references
	 * rather than through questionForm lookups.
	 */
	private CustomCheckBox overwriteExistingValueField;
	private CustomCheckBox fileOnAllLocationsField;
	private HorizontalLayout queryQuestionLayout;
	/**
	 * Holds the answer slot. When filled, component 0 is a HorizontalLayout whose own component 0
	 * is the input field, followed by one or two query buttons.
	 */
	private HorizontalLayout answerLayout;
	/**
	 * Holds the expected-answer slot. When filled, component 0 is the bare input field, with no
	 * wrapper.
	 */
	private HorizontalLayout answerExpectedLayout;
	private TableButton answersButton;
	private FileButton filesButton;

	/**
	 * Only passes the bus and proxy on, together with the flag and number shown, which go to the
	 * base window unchanged. No content is built until init.
	 */
	public QuestionFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public void init(Question question, Map<String, ListDataSource<?>> dataSourceMap) {
		// Order matters here, because initLayout builds every component through
		// questionFieldCreator and questionForm.
		initFormsAndFieldCreators(question, dataSourceMap);
		initLayout();
	}

	private void initFormsAndFieldCreators(Question question, Map<String, ListDataSource<?>> dataSourceMap) {
		// The group is created for the question passed to init. Later getField lookups return the
		// fields that edit this question's properties.
		questionForm = getProxy().getWebUtilityManager().createFormForBean(Question.class, question);
		// The data source map and the question are handed to the creator, so every component built
		// by createComponentByPropertyID in initLayout shares this form and these sources.
		questionFieldCreator = new FieldCreator<>(Question.class, questionForm, dataSourceMap, getPresenterEventBus(),
				question, getProxy().getFieldCreatorProxyData());
	}

	private void initLayout() {
		// The grid is 2 columns by 16 rows, and the rows placed below run from 0 to 15, so every
		// row is used. Adding a row means raising the row count here as well.
		GridLayout contentGrid = getProxy().getWebUtilityManager().createGridLayoutWithBorder(2 , 16,
				getProxy().getStyleGenerator());

		// The type field spans both columns of row 0, so its full width is the whole grid width.
		Component typeField = questionFieldCreator.createComponentByPropertyID("type");
		typeField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component sourceTableNameColumnField = questionFieldCreator.createComponentByPropertyID("sourceTableNameColumn");
		Component sourceTableActiveColumnField = questionFieldCreator.createComponentByPropertyID("sourceTableActiveColumn");
		Component sourceTableOrderColumnField = questionFieldCreator.createComponentByPropertyID("sourceTableOrderColumn");
		Component timeUnitField = questionFieldCreator.createComponentByPropertyID("timeUnit");
		Component conversionTypeField = questionFieldCreator.createComponentByPropertyID("conversionType");
		Component nameField = questionFieldCreator.createComponentByPropertyID("name");
		// Name and tag ID share row 6.
		Component tagIdField = questionFieldCreator.createComponentByPropertyID("tagId");
		// This is kept in a field so setQueryQuestionLayoutVisible can hide the query name
		// together with its buttons.
		queryQuestionLayout = getQueryQuestionLayout();

		// Both answer layouts start empty. The presenter fills them later through the add methods,
		// one field per layout, after calling the matching remove method.
		answerLayout = new HorizontalLayout();
		answerLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		answerExpectedLayout = new HorizontalLayout();
		answerExpectedLayout.setWidth(100, Sizeable.Unit.PERCENTAGE);

		// These checkboxes are kept in fields so their visibility can be toggled directly.
		overwriteExistingValueField = (CustomCheckBox)questionFieldCreator.createComponentByPropertyID("overwriteExistingValue");
		// This combo sits in column 1 of row 10, beside overwriteExistingValueField in column 0.
		Component overwriteExistingValueTypeField = questionFieldCreator.createComponentByPropertyID("overwriteExistingValueType");
		// The caption is removed because this field sits in the same row as the
		// overwriteExistingValue checkbox and is described by it.
		overwriteExistingValueTypeField.setCaption(null);
		Component mapTableNameField = questionFieldCreator.createComponentByPropertyID("mapTableName");
		Component mapColumnNameField = questionFieldCreator.createComponentByPropertyID("mapColumnName");
		Component fileTypeField = questionFieldCreator.createComponentByPropertyID("fileType");
		Component fileIdField = questionFieldCreator.createComponentByPropertyID("fileId");
		// Like overwriteExistingValueField, this checkbox alone gets a direct reference, used by
		// setFileOnAllLocationsFieldVisible.
		fileOnAllLocationsField = (CustomCheckBox)questionFieldCreator.createComponentByPropertyID("fileOnAllLocations");
		Component formatStringField = questionFieldCreator.createComponentByPropertyID("formatString");
		Component formatLocaleField = questionFieldCreator.createComponentByPropertyID("formatLocale");
		Component orientationField = questionFieldCreator.createComponentByPropertyID("orientation");
		Component actField = questionFieldCreator.createComponentByPropertyID("act");

		// Each row++ moves to the next grid row, so row ends at 15 after the last placement.
		int row = 0;
		// Components given two column indexes span both columns of their row.
		contentGrid.addComponent(typeField, 0, row, 1, row);
		row++;
		contentGrid.addComponent(getSourceParamTableLayout(), 0, row, 1, row);
		row++;
		// Row 2 has a component only in column 0. Column 1 stays empty.
		contentGrid.addComponent(sourceTableNameColumnField, 0, row);
		row++;
		contentGrid.addComponent(sourceTableActiveColumnField, 0, row);
		contentGrid.addComponent(sourceTableOrderColumnField, 1, row);
		row++;
		contentGrid.addComponent(timeUnitField, 0, row);
		contentGrid.addComponent(getTimesLayout(), 1, row);
		row++;
		contentGrid.addComponent(conversionTypeField, 0, row);
		contentGrid.addComponent(getButtonActionCalcFieldTypeLayout(), 1, row);
		row++;
		contentGrid.addComponent(nameField, 0, row);
		contentGrid.addComponent(tagIdField, 1, row);
		row++;
		// Row 7 holds the question text area and its translation link, spanning both columns.
		contentGrid.addComponent(getQuestionFieldLayout(), 0, row, 1, row);
		row++;
		contentGrid.addComponent(queryQuestionLayout, 0, row, 1, row);
		row++;
		// Row 9 starts with two empty layouts, so it shows nothing until the presenter adds answer
		// fields.
		contentGrid.addComponent(answerLayout, 0, row);
		contentGrid.addComponent(answerExpectedLayout, 1, row);
		row++;
		contentGrid.addComponent(overwriteExistingValueField, 0, row);
		contentGrid.addComponent(overwriteExistingValueTypeField, 1, row);
		row++;
		contentGrid.addComponent(mapTableNameField, 0, row);
		contentGrid.addComponent(mapColumnNameField, 1, row);
		row++;
		contentGrid.addComponent(fileTypeField, 0, row);
		contentGrid.addComponent(fileIdField, 1, row);
		row++;
		// Row 13 has only the checkbox in column 0.
		contentGrid.addComponent(fileOnAllLocationsField, 0, row);
		row++;
		contentGrid.addComponent(formatStringField, 0, row);
		contentGrid.addComponent(formatLocaleField, 1, row);
		row++;
		contentGrid.addComponent(actField, 0, row);
		contentGrid.addComponent(orientationField, 1, row);
		// This aligns the act field with the bottom of the orientation field in the same row.
		contentGrid.setComponentAlignment(actField, Alignment.BOTTOM_LEFT);

		CommonButtonsLayout commonButtonsLayout = new CommonButtonsLayout(getPresenterEventBus(), getProxy().getLocale());
		// The answers and files buttons are kept in fields so the presenter can show or hide them
		// per question.
		answersButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("ANSWER_NP"), new QuestionEvents.ShowQuestionAnswerChoiceManagerViewEvent());
		// Both buttons are placed relative to the CANCEL button. Their final order depends on how
		// addButtonAfterCommonButton handles a second button at the same anchor.
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, answersButton);
		filesButton = new FileButton(getPresenterEventBus(), getProxy().getTranslation("FILE_NP"), new DocumentFileEvents.ShowDocumentFileManagerViewEvent());
		commonButtonsLayout.addButtonAfterCommonButton(CommonButtonType.CANCEL, filesButton);

		// The button bar is added after the grid, so it sits below the form inside the window
		// layout.
		getLayout().addComponents(contentGrid, commonButtonsLayout);
	}

	/**
	 * Builds the row 1 content, with the source table name and parameter table name side by side
	 * across both grid columns.
	 */
	private HorizontalLayout getSourceParamTableLayout() {
		Component sourceTableNameField = questionFieldCreator.createComponentByPropertyID("sourceTableName");
		sourceTableNameField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component parameterTableNameField = questionFieldCreator.createComponentByPropertyID("parameterTableName");
		parameterTableNameField.setWidth(100, Sizeable.Unit.PERCENTAGE);

		HorizontalLayout layout = new HorizontalLayout();
		layout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		layout.setSpacing(true);
		layout.addComponent(sourceTableNameField);
		layout.addComponent(parameterTableNameField);
		// Equal expand ratios split the full width evenly between the two table-name fields.
		layout.setExpandRatio(sourceTableNameField, 1f);
		layout.setExpandRatio(parameterTableNameField, 1f);
		return layout;
	}

	/**
	 * Builds the row 7 content. The translation link only carries a
	 * ShowItemTranslationFormViewEvent to the presenter bus. The form itself opens through
	 * showItemTranslationFormView.
	 */
	private HorizontalLayout getQuestionFieldLayout() {
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		Component questionField = questionFieldCreator.createComponentByPropertyID("question");
		// The question text area has a fixed size of 245 by 80 points, so the translation button
		// fits beside it, aligned to the bottom.
		questionField.setWidth(245, Sizeable.Unit.POINTS);
		questionField.setHeight(80, Sizeable.Unit.POINTS);
		layout.addComponent(questionField);
		TableButton translationsButton = getProxy().getWebUtilityManager().createTableButtonLink(getPresenterEventBus(),
				new TranslationEvents.ShowItemTranslationFormViewEvent());
		layout.addComponent(translationsButton);
		layout.setComponentAlignment(translationsButton, Alignment.BOTTOM_RIGHT);
		return layout;
	}

	/**
	 * Builds the row 8 content, with a read-only query name and a search link and a clear link
	 * that act on it.
	 */
	private HorizontalLayout getQueryQuestionLayout() {
		HorizontalLayout queryLayout = new HorizontalLayout();
		queryLayout.setSpacing(true);
		// The query name field is created disabled, so the user cannot type a value. It changes
		// only through the query search and clear events.
		Component queryNameQuestionField = questionFieldCreator.createDisabledComponentByPropertyID("queryNameQuestion");
		queryNameQuestionField.setWidth(220, Sizeable.Unit.POINTS);
		queryLayout.addComponent(queryNameQuestionField);
		SearchButton queryQuestionSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(),
				new QueryEvents.ShowQueryManagerViewEvent().setId("QUERY_QUESTION_ID"));
		queryLayout.addComponent(queryQuestionSearchButton);
		queryLayout.setComponentAlignment(queryQuestionSearchButton, Alignment.BOTTOM_LEFT);
		DeleteButton queryQuestionDeleteButton = getProxy().getWebUtilityManager().createDeleteButtonLink(getPresenterEventBus(),
				new QueryEvents.ClearQueryEvent().setId("QUERY_QUESTION_ID"));
		queryLayout.addComponent(queryQuestionDeleteButton);
		queryLayout.setComponentAlignment(queryQuestionDeleteButton, Alignment.BOTTOM_LEFT);
		return queryLayout;
	}

	/**
	 * Builds the column 1 content of row 4. The time-from and time-to combos are 60 points wide
	 * each, next to timeUnit in column 0.
	 */
	private HorizontalLayout getTimesLayout() {
		Component timeFromField = questionFieldCreator.createComponentByPropertyID("timeFrom");
		timeFromField.setWidth(60, Sizeable.Unit.POINTS);
		Component timeToField = questionFieldCreator.createComponentByPropertyID("timeTo");
		timeToField.setWidth(60, Sizeable.Unit.POINTS);

		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		layout.addComponents(timeFromField, timeToField);
		return layout;
	}
	
	/**
	 * Builds the column 1 content of row 5, next to conversionType in column 0.
	 */
	private HorizontalLayout getButtonActionCalcFieldTypeLayout() {
		Component buttonActionTypeField = questionFieldCreator.createComponentByPropertyID("buttonActionType");
		buttonActionTypeField.setWidth(100, Sizeable.Unit.PERCENTAGE);
		Component calcFieldTypeField = questionFieldCreator.createComponentByPropertyID("calcFieldType");
		calcFieldTypeField.setWidth(100, Sizeable.Unit.PERCENTAGE);

		HorizontalLayout layout = new HorizontalLayout();
		layout.setWidth(100, Sizeable.Unit.PERCENTAGE);
		layout.setSpacing(true);
		layout.addComponent(buttonActionTypeField);
		layout.addComponent(calcFieldTypeField);
		// Equal expand ratios split the full width evenly between the button action type and calc
		// field type.
		layout.setExpandRatio(buttonActionTypeField, 1f);
		layout.setExpandRatio(calcFieldTypeField, 1f);
		return layout;
	}

	@Override
	public void showWarning(String warning) {
		// Warnings and errors go through the window manager with the presenter bus. Notifications
		// are shown without it.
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
		// Closes this window. The fields are not cleared, so the view is not meant to be reused
		// after closing.
		close();
	}

	@Override
	public void setTypeFieldInputRequired() {
		// The type, name and question required markers each look up a bound field and pass it to
		// markInputRequiredForComponent.
		getProxy().getWebUtilityManager().markInputRequiredForComponent(questionForm.getField("type"));
	}

	@Override
	public void setNameFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(questionForm.getField("name"));
	}

	@Override
	public void setQuestionFieldInputRequired() {
		getProxy().getWebUtilityManager().markInputRequiredForComponent(questionForm.getField("question"));
	}

	@Override
	public void setFieldEnabledById(String id, boolean enabled) {
		// id must be a property ID built in initLayout. For any other ID, getField returns null
		// and this call throws NullPointerException.
		questionForm.getField(id).setEnabled(enabled);
	}

	@Override
	public void setFieldVisibleById(String id, boolean visible) {
		// The same ID rule as setFieldEnabledById applies. Hiding a field leaves its grid cell in
		// place.
		questionForm.getField(id).setVisible(visible);
	}

	@Override
	public void setOverwriteExistingValueFieldVisible(boolean visible) {
		overwriteExistingValueField.setVisible(visible);
	}

	@Override
	public void setFileOnAllLocationsFieldVisible(boolean visible) {
		fileOnAllLocationsField.setVisible(visible);
	}

	@Override
	public void setQueryQuestionLayoutVisible(boolean visible) {
		// Hides the whole row 8 layout, so the query name and both of its links disappear
		// together.
		queryQuestionLayout.setVisible(visible);
	}

	@Override
	public void setAnswersButtonVisible(boolean visible) {
		// The answers and files buttons are hidden or shown on the button bar. Their events stay
		// the same.
		answersButton.setVisible(visible);
	}

	@Override
	public void setFilesButtonVisible(boolean visible) {
		filesButton.setVisible(visible);
	}

	@Override
	public void setTextFieldValueById(String id, String value) {
		((TextField)questionForm.getField(id)).setValue(value);
	}

	@Override
	public void setComboboxValueById(String id, Object value) {
		((BasicComboBox)questionForm.getField(id)).selectValueById(value);
	}

	@Override
	public void setCheckboxConvertedValueById(String id, Boolean value) {
		((BasicCheckBox)questionForm.getField(id)).setConvertedValue(value);
	}

	@Override
	public void updateSourceTableNameColumns(List<ColumnData> columnDataList) {
		((BasicComboBox)questionForm.getField("sourceTableNameColumn"))
			.updateBeanContainer(columnDataList, ColumnData.class, String.class);
	}

	@Override
	public void updateSourceTableActiveColumns(List<ColumnData> columnDataList) {
		((BasicComboBox)questionForm.getField("sourceTableActiveColumn"))
			.updateBeanContainer(columnDataList, ColumnData.class, String.class);
	}

	@Override
	public void updateSourceTableOrderColumns(List<ColumnData> columnDataList) {
		((BasicComboBox)questionForm.getField("sourceTableOrderColumn"))
			.updateBeanContainer(columnDataList, ColumnData.class, String.class);
	}

	@Override
	public void updateColumnNamesData(List<ColumnData> columnDataList) {
		((BasicComboBox)questionForm.getField("mapColumnName"))
			.updateBeanContainer(columnDataList, ColumnData.class, String.class);
	}

	@Override
	public void updateTimesFrom(List<NameValueData> timesFrom) {
		((BasicComboBox)questionForm.getField("timeFrom"))
			.updateBeanContainer(timesFrom, NameValueData.class, Object.class);
	}

	@Override
	public void updateTimesTo(List<NameValueData> timesTo) {
		((BasicComboBox)questionForm.getField("timeTo"))
			.updateBeanContainer(timesTo, NameValueData.class, Object.class);
	}

	@Override
	public void updateFileTypes(List<NameValueData> fileTypes) {
		((BasicComboBox)questionForm.getField("fileType"))
			.updateBeanContainer(fileTypes, NameValueData.class, Object.class);
	}

	@Override
	public void removeAnswerField() {
		// Clears the answer slot, including any wrapper. This must come before each add method,
		// because the wrapping and reading code only looks at component 0.
		answerLayout.removeAllComponents();
	}

	@Override
	public void addAnswerQueryField(String queryName) {
		// This is already a HorizontalLayout with the text field first, so it is not wrapped.
		// getAnswerFieldValue still finds the field at index 0 of index 0.
		HorizontalLayout queryLayout = new HorizontalLayout();
		queryLayout.setSpacing(true);
		FormFieldProperty textFieldProperty = new FormFieldProperty();
		// The property ID id only names the unbound field for the creator. The field is never tied
		// to the question.
		textFieldProperty.setPropertyID("id");
		// Example caption: the ANSWER_NS translation followed by the lower-cased DEFAULT_NS
		// translation in parentheses.
		textFieldProperty.setCaption(getProxy().getTranslation("ANSWER_NS") + " (" +
				getProxy().getTranslation("DEFAULT_NS").toLowerCase() + ")");
		textFieldProperty.setFieldType(FieldType.TEXT_FIELD);
		textFieldProperty.setReturnType(String.class);
		// The field is created disabled (enabled false) and only shows the query name. It can be
		// changed only through the search and delete buttons next to it.
		Component queryNameValueField = createTextField(textFieldProperty, queryName, false);
		queryNameValueField.setWidth(90, Sizeable.Unit.POINTS);
		queryLayout.addComponent(queryNameValueField);
		SearchButton queryValueSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(),
				new QueryEvents.ShowQueryManagerViewEvent().setId("QUERY_VALUE_ID"));
		queryLayout.addComponent(queryValueSearchButton);
		queryLayout.setComponentAlignment(queryValueSearchButton, Alignment.BOTTOM_LEFT);
		DeleteButton queryValueDeleteButton = getProxy().getWebUtilityManager().createDeleteButtonLink(getPresenterEventBus(),
				new QueryEvents.ClearQueryEvent().setId("QUERY_VALUE_ID"));
		queryLayout.addComponent(queryValueDeleteButton);
		queryLayout.setComponentAlignment(queryValueDeleteButton, Alignment.BOTTOM_LEFT);
		// No wrapping call follows, because this layout already has the field at index 0 and its
		// own buttons.
		answerLayout.addComponent(queryLayout);
	}

	@Override
	public void addAnswerTextField(FormPropertyParams formPropertyParams, Object value) {
		answerLayout.addComponent(createTextField(formPropertyParams, value));
		wrapAnswerComponentWithQuerySearchButton();
	}

	private BasicTextField createTextField(FormPropertyParams formPropertyParams, Object value) {
		// Answer fields default to enabled. Only the query answer name passes false.
		return createTextField(formPropertyParams, value, true);
	}

	private BasicTextField createTextField(FormPropertyParams formPropertyParams, Object value, boolean enabled) {
		// There is no BeanFieldGroup and no bean here, so answer fields are not bound to the
		// Question. Their values are only read back through the getAnswer... methods.
		FieldCreator<String> fieldCreator = new FieldCreator<>(String.class, null, null,
				getPresenterEventBus(), null, getProxy().getFieldCreatorProxyData());
		BasicTextField textField = fieldCreator.createTextField(formPropertyParams, enabled, false);
		// Strings go straight into the field. Any other type goes through the field's converter,
		// so a number or similar value is shown in its formatted text form.
		if(value instanceof String){
			textField.setValue((String)value);
		}else{
			textField.setConvertedValue(value);
		}
		return textField;
	}

	// Puts the first answer component into a layout together with a query search button
	private void wrapAnswerComponentWithQuerySearchButton() {
		// After this runs, answerLayout holds a wrapper at index 0 whose component 0 is the
		// 110-point-wide field. This two-level shape is what getAnswerFieldValue reads.
		HorizontalLayout layout = new HorizontalLayout();
		layout.setSpacing(true);
		Component component = answerLayout.getComponent(0);
		component.setWidth(110, Sizeable.Unit.POINTS);
		layout.addComponent(component);
		SearchButton queryQuestionSearchButton = getProxy().getWebUtilityManager().createSearchButtonLink(getPresenterEventBus(),
				new QueryEvents.ShowQueryManagerViewEvent().setId("QUERY_VALUE_ID"));
		layout.addComponent(queryQuestionSearchButton);
		layout.setComponentAlignment(queryQuestionSearchButton, Alignment.BOTTOM_LEFT);
		answerLayout.replaceComponent(component, layout);
	}

	@Override
	public void addAnswerTextArea(FormPropertyParams formPropertyParams, String value) {
		answerLayout.addComponent(createTextArea(formPropertyParams, value));
		wrapAnswerComponentWithQuerySearchButton();
	}

	private BasicTextArea createTextArea(FormPropertyParams formPropertyParams, String value) {
		FieldCreator<String> fieldCreator = new FieldCreator<>(String.class, null, null,
				getPresenterEventBus(), null, getProxy().getFieldCreatorProxyData());
		BasicTextArea textArea = fieldCreator.createTextArea(formPropertyParams, true, false);
		// The value is already a String, so it is set directly with no converter. The text area
		// version of the answer takes a String only.
		textArea.setValue(value);
		return textArea;
	}

	@Override
	public void addAnswerDateField(FormPropertyParams formPropertyParams, LocalDateTime value) {
		answerLayout.addComponent(createDateField(formPropertyParams, value));
		wrapAnswerComponentWithQuerySearchButton();
	}

	private BasicDateField createDateField(FormPropertyParams formPropertyParams, LocalDateTime value) {
		// The creator here is typed to String even though it builds a date field. It is not bound
		// to any bean, so the type parameter has no effect on a field's value.
		FieldCreator<String> fieldCreator = new FieldCreator<>(String.class, null, null,
				getPresenterEventBus(), null, getProxy().getFieldCreatorProxyData());
		BasicDateField dateField = fieldCreator.createDateField(formPropertyParams, true, false);
		// setConvertedValue is used because the value is a LocalDateTime and not the DateField's
		// own value type, so the field's converter must translate it.
		dateField.setConvertedValue(value);
		return dateField;
	}

	@Override
	public <T> void addAnswerComboBox(FormPropertyParams formPropertyParams,
			Map<String, ListDataSource<?>> dataSourceMap, Class<?> targetClass, T value) {
		BasicComboBox comboBox = createComboBox(formPropertyParams, dataSourceMap, targetClass, value);
		answerLayout.addComponent(comboBox);
		wrapAnswerComponentWithQuerySearchButton();
	}

	@SuppressWarnings("unchecked")
	private <T> BasicComboBox createComboBox(FormPropertyParams formPropertyParams,
			Map<String, ListDataSource<?>> dataSourceMap, Class<?> targetClass, T value) {
		// The unchecked casts are needed because targetClass arrives as Class<?>. The value is
		// passed both as the bean and as the initial selection.
		FieldCreator<?> fieldCreator = new FieldCreator<>((Class<Object>)targetClass, (BeanFieldGroup<Object>)null,
				dataSourceMap, getPresenterEventBus(), value, getProxy().getFieldCreatorProxyData());
		return fieldCreator.createComboBox(formPropertyParams, value, true, false);
	}

	@Override
	public boolean isAnswerFieldPresent() {
		// Checking the count first avoids an index exception on an empty layout.
		if(answerLayout.getComponentCount() > 0 && Objects.nonNull(answerLayout.getComponent(0))){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public Object getAnswerFieldValue(Question.QuestionType questionType) {
		// Call this only when isAnswerFieldPresent is true, because an empty slot throws here. The
		// slot was filled by one add method. Every add path leaves a HorizontalLayout at index 0,
		// with the input field first inside it.
		HorizontalLayout layout = (HorizontalLayout) answerLayout.getComponent(0);
		return getAnswerFromComponentByQuestionType(layout.getComponent(0), questionType);
	}

	/**
	 * The component must match the question type, for example a TextArea for LONG_TEXT, or the
	 * cast throws ClassCastException. Types not listed here yield null. Number and date types
	 * return the converted model value, while text types return the raw string.
	 */
	private Object getAnswerFromComponentByQuestionType(Component component, Question.QuestionType questionType) {
		switch (questionType) {
		case SHORT_TEXT:
			return ((TextField) component).getValue();
		case LONG_TEXT:
			return ((TextArea) component).getValue();
		case DATE:
		case DATE_TIME:
			return ((DateField) component).getConvertedValue();
		case WHOLE_NUMBER:
			return ((TextField) component).getConvertedValue();
		case DECIMAL_NUMBER:
			return ((TextField)component).getConvertedValue();
		case MULTIPLE_CHOICES_SINGLE_SELECTION:
			// For the single-selection type, getValue returns the selected item ID, which is the
			// value that setComboboxValueById-style selection works with.
			return ((ComboBox)component).getValue();
		case CHECKBOX:
			return ((TextField)component).getValue();
		default:
			return null;
		}
	}

	@Override
	public void removeAnswerExpectedField() {
		// Clears the expected-answer slot. Like the answer slot, it must be empty before each add,
		// because reads only look at index 0.
		answerExpectedLayout.removeAllComponents();
	}

	@Override
	public void addAnswerExpectedTextField(FormPropertyParams formPropertyParams, Object value) {
		// The expected-answer adders reuse the answer field builders but skip wrapping, so the
		// slot holds the bare field.
		answerExpectedLayout.addComponent(createTextField(formPropertyParams, value));
	}

	@Override
	public void addAnswerExpectedTextArea(FormPropertyParams formPropertyParams, String value) {
		answerExpectedLayout.addComponent(createTextArea(formPropertyParams, value));
	}

	@Override
	public void addAnswerExpectedDateField(FormPropertyParams formPropertyParams, LocalDateTime value) {
		answerExpectedLayout.addComponent(createDateField(formPropertyParams, value));
	}

	@Override
	public <T> void addAnswerExpectedComboBox(FormPropertyParams formPropertyParams,
			Map<String, ListDataSource<?>> dataSourceMap, Class<?> targetClass, T value) {
		// The value serves as both the creator's bean and the initial selection, as in the
		// answer-slot combo box.
		BasicComboBox comboBox = createComboBox(formPropertyParams, dataSourceMap, targetClass, value);
		answerExpectedLayout.addComponent(comboBox);
	}

	@Override
	public boolean isAnswerExpectedFieldPresent() {
		// Checking the count first avoids an index exception on an empty layout.
		if(answerExpectedLayout.getComponentCount() > 0 && Objects.nonNull(answerExpectedLayout.getComponent(0))){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public Object getAnswerExpectedFieldValue(Question.QuestionType questionType) {
		// Expected-answer fields are added without a wrapper, so component 0 is the field itself,
		// unlike in getAnswerFieldValue.
		Component component = answerExpectedLayout.getComponent(0);
		return getAnswerFromComponentByQuestionType(component, questionType);
	}

	@Override
	public void showQuestionAnswerChoiceManagerView(QuestionAnswerChoice questionAnswerChoiceFilterData) {
		// These show methods only pass the presenter bus and the filter data to the view shower.
		// The opened views talk back over that same bus.
		getProxy().getViewShower().showQuestionAnswerChoiceManagerView(getPresenterEventBus(), questionAnswerChoiceFilterData);
	}

	@Override
	public void showDocumentFileManagerView(DocumentFile documentFileFilterData) {
		getProxy().getViewShower().showDocumentFileManagerView(getPresenterEventBus(), documentFileFilterData);
	}

	@Override
	public void showQueryManagerView(QueryDB queryFilterData) {
		// The true flag is passed unchanged to the view shower together with the filter data.
		getProxy().getViewShower().showQueryManagerView(getPresenterEventBus(), true, queryFilterData);
	}

	@Override
	public void showItemTranslationFormView(ItemTranslationData itemTranslationData) {
		// Opens the translation form for the given data. This is the view that the translation
		// link in row 7 asks the presenter for.
		getProxy().getViewShower().showItemTranslationFormView(getPresenterEventBus(), itemTranslationData);
	}
}
