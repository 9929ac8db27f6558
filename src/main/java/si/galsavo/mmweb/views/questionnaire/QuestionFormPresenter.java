/*
 * Drives a form for creating or editing one Question entity by setting up the view and reacting to
 * subscribed events. The constructor runs init, which sets defaults and data sources and the
 * required, enabled and visible state of fields, then builds the answer fields that fit the
 * question type. Field-change events recompute visibility, clear values that no longer apply and
 * rebuild the answer fields. Query-manager events use querySenderId to route a selected query to
 * one of two slots. On confirm, values from the answer fields are copied into the question, which
 * is then checked and saved through the EJB proxy before a success event is posted globally.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.ActionType;
import si.galsavo.common.enums.ConversionType;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.OrientationType;
import si.galsavo.common.enums.TimeUnit;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.NndatotekeKupcevVrsta;
import si.galsavo.mm.entities.Nntippriloge;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.enums.TableEntityMap;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.utils.data.ColumnData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.QuestionEvents;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.utils.base.FormFieldProperty;

public class QuestionFormPresenter extends BasePresenter {

	/**
	 * Source table names for which the parameterTableName field is shown; it holds a single entry,
	 * matched exactly (no trimming or case folding).
	 */
	private static final List<String> TABLE_NAMES_FOR_PARAMETERS = Arrays.asList("WORK_ORDER_TEMPLATE");
	
	/**
	 * Sender ids telling which query slot the query manager was opened for: the question query or
	 * the value query. They are compared to event ids with trimmed equality.
	 */
	public static final String QUERY_QUESTION_ID = "QUERY_QUESTION_ID";
	public static final String QUERY_VALUE_ID = "QUERY_VALUE_ID";
	
	/**
	 * The question is edited in place: handlers read its current values to decide visibility and
	 * which fields to build, and the save sends this same instance.
	 */
	private QuestionFormView view;
	private Question question;
	/**
	 * Computed once in the constructor and never changed afterwards. It drives the caption, the
	 * defaults, whether type is editable, and the id reset before each save.
	 */
	private boolean insertOperation;
	/**
	 * Set when the query manager is opened and read when a selection arrives. While it is null, or
	 * matches neither sender id, a selection changes nothing.
	 */
	private String querySenderId;
	
	public QuestionFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionFormView view, Question question) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.question = question;
		// A question without an id is treated as new; any id, even one that does not exist in the
		// database, means edit.
		this.insertOperation = question.getId() == null;
		// init runs last so that view, question and insertOperation are already assigned when it
		// reads them.
		init();
	}

	/**
	 * Order matters. Defaults are set before view.init so a new form shows type CHECKBOX and the
	 * active flag. The query name is written after view.init because it targets a view field.
	 * Visibility and the answer fields need the type to be non-null, which setDefaultValues
	 * ensures for new questions.
	 */
	private void init() {
		view.setViewCaption(getViewCaption());
		setDefaultValues();
		view.init(question, getDataSourceMap());
		setCalculatedValues();
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();
		addOrRemoveComponents();
	}

	private String getViewCaption() {
		// The caption is the translated question label, " - ", and then the translated insert or
		// edit word.
		String caption = getProxy().getTranslation("QUESTION_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}
		return caption;
	}

	/**
	 * Only new questions get defaults, and only empty values are filled: a null type becomes
	 * CHECKBOX and a blank act flag becomes the English yes value. Existing values are never
	 * overwritten.
	 */
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		
		if(Objects.isNull(question.getType())) {
			question.setType(Question.QuestionType.CHECKBOX.getCode());
		}
		if(StringUtils.isBlank(question.getAct())) {
			question.setAct(YesNoKey.YES.engVal());
		}
	}

	/**
	 * Each combo data source is keyed by the property id of its field. The three source-table
	 * column combos share one column list, and both column lists are computed from the table names
	 * the question has when it is opened; later changes refresh them in
	 * doActionOnSourceTableNameChange and doActionOnMapTableNameChange.
	 */
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		List<ColumnData> sourceTableColumns = CommonUtils.getColumnDataListForTable(getProxy().getLocale(), question.getSourceTableName());
		dataSourceMap.put("type", new ListDataSource<>(Question.QuestionType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("sourceTableName", new ListDataSource<>(TableEntityMap.getTableNames(), NameValueData.class));
		dataSourceMap.put("sourceTableNameColumn", new ListDataSource<>(sourceTableColumns, ColumnData.class));
		dataSourceMap.put("sourceTableActiveColumn", new ListDataSource<>(sourceTableColumns, ColumnData.class));
		dataSourceMap.put("sourceTableOrderColumn", new ListDataSource<>(sourceTableColumns, ColumnData.class));
		dataSourceMap.put("parameterTableName", new ListDataSource<>(TableEntityMap.getTableNames(), NameValueData.class));
		// One time list serves both timeFrom and timeTo, so the two combos always offer the same
		// choices.
		List<NameValueData> times = getSelectionTimes();
		dataSourceMap.put("timeUnit", new ListDataSource<>(TimeUnit.getAvailableTimeUnits(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("timeFrom", new ListDataSource<>(times, NameValueData.class));
		dataSourceMap.put("timeTo", new ListDataSource<>(times, NameValueData.class));
		dataSourceMap.put("conversionType", new ListDataSource<>(ConversionType.getAvailableTypes(), NameValueData.class));
		dataSourceMap.put("buttonActionType", new ListDataSource<>(ActionType.getAvailableTypes(), NameValueData.class));
		dataSourceMap.put("calcFieldType", new ListDataSource<>(Question.CalculatedFieldType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("mapTableName", new ListDataSource<>(getEjbProxy().getQuestion().getAllMapTableNamesAvailable(), NameValueData.class));
		dataSourceMap.put("mapColumnName", new ListDataSource<>(CommonUtils.getColumnDataListForTable(getProxy().getLocale(), question.getMapTableName()), ColumnData.class));
		dataSourceMap.put("overwriteExistingValueType", new ListDataSource<>(Question.OverwriteExistingValueType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		dataSourceMap.put("fileType", new ListDataSource<>(getFileTypesBasedOnMapTableName(), NameValueData.class));
		dataSourceMap.put("formatLocale", new ListDataSource<>(Utils.getAvailableLocalesAsNameValues(), NameValueData.class));
		dataSourceMap.put("orientation", new ListDataSource<>(OrientationType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		return dataSourceMap;
	}

	/**
	 * The minute step comes from the question's time unit, so changing the unit changes how finely
	 * the from/to times are spaced.
	 */
	private List<NameValueData> getSelectionTimes() {
		return DateUtils.getTimesAsNameValueDataObjectsByMinuteStep(question.getTimeUnitType().getMinutes());
	}
	
	/**
	 * The map table name is matched after trimming and upper-casing. One of the two recognised
	 * tables yields all file-type entries, loaded with "opis"; the other yields active entries,
	 * loaded with "akt" and "opis". Any other table, including none, gives an empty list.
	 */
	private List<NameValueData> getFileTypesBasedOnMapTableName() {
		if(StringUtils.areTrimmedUpperStrEql(question.getMapTableName(), "DATOTEKE_PLOVIL")) {
			return getEjbProxy().getSifranti().getAllEntries(Nntippriloge.class, "opis").stream()
					.map(s -> s.getNameValueData()).collect(Collectors.toList());
		} else if(StringUtils.areTrimmedUpperStrEql(question.getMapTableName(), "DATOTEKE_KUPCEV")) {
			return getEjbProxy().getSifranti().getAllActiveEntriesOrdered(NndatotekeKupcevVrsta.class, "akt", "opis").stream()
					.map(s -> s.getNameValueData()).collect(Collectors.toList());
		}
		return Collections.emptyList();
	}

	private void setCalculatedValues() {
		setQueryNameForQuestion();
	}

	/**
	 * The query name is looked up by id each time rather than cached. When no entity is found, the
	 * field is cleared.
	 */
	private void setQueryNameForQuestion() {
		QueryDB query = getEjbProxy().getUtils().findEntity(QueryDB.class, question.getIdQueryQuestion());
		view.setTextFieldValueById("queryNameQuestion", Objects.nonNull(query) ? query.getName() : null);
	}

	private void setRequiredFields() {
		view.setTypeFieldInputRequired();
		view.setNameFieldInputRequired();
		view.setQuestionFieldInputRequired();
	}

	/**
	 * On insert, type is always editable. On edit, it is editable only while the questionnaire
	 * answer count for this question is null or zero. The mapColumnName rule is re-evaluated
	 * whenever the map table changes.
	 */
	private void setFieldsEnabledOrDisabled() {
		if(insertOperation) {
			view.setFieldEnabledById("type", true);
		} else {
			Long numQuestionsUsed = getEjbProxy().getQuestionnaire().countQuestionnaireAnswerByIdQuestion(question.getId());
			view.setFieldEnabledById("type", NumberUtils.isEmptyOrZero(numQuestionsUsed));
		}
		view.setFieldEnabledById("mapColumnName", !question.isTableMapNameApplicableForFile());
	}

	/**
	 * Visibility is derived entirely from the question's current state, so this is re-run after
	 * type, source table and overwrite-flag changes. parameterTableName needs a multiple-choice
	 * type and a listed source table. The answers button shows only for multiple choice without a
	 * source table, when choices come from the question's own answer choices.
	 * overwriteExistingValueType needs both an answer-capable type and a true overwrite flag.
	 */
	private void setFieldsVisibility() {
		boolean multipleChoicesQuestion = question.getQuestionType().isMultipleChoicesSelection();
		view.setFieldVisibleById("sourceTableName", multipleChoicesQuestion);
		view.setFieldVisibleById("sourceTableNameColumn", multipleChoicesQuestion);
		view.setFieldVisibleById("sourceTableActiveColumn", multipleChoicesQuestion);
		view.setFieldVisibleById("sourceTableOrderColumn", multipleChoicesQuestion);
		view.setFieldVisibleById("parameterTableName", multipleChoicesQuestion && StringUtils.isNotBlank(question.getSourceTableName()) && TABLE_NAMES_FOR_PARAMETERS.contains(question.getSourceTableName()));
		view.setFieldVisibleById("orientation", question.getQuestionType().isMultipleChoicesMultipleSelections());
		view.setFieldVisibleById("timeUnit", question.getQuestionType().isTime());
		view.setFieldVisibleById("timeFrom", question.getQuestionType().isTime());
		view.setFieldVisibleById("timeTo", question.getQuestionType().isTime());
		view.setFieldVisibleById("conversionType", question.getQuestionType().isDecimalNumber());
		view.setFieldVisibleById("buttonActionType", question.getQuestionType().isButton());
		view.setFieldVisibleById("calcFieldType", question.getQuestionType().isCalculatedField());
		boolean answerSetup = isQuestionTypeApplicableForAnswerSetup();
		view.setOverwriteExistingValueFieldVisible(answerSetup);
		view.setFieldVisibleById("overwriteExistingValueType", answerSetup && StringUtils.getBoolFromEngStr(question.getOverwriteExistingValue()));
		view.setFieldVisibleById("fileType", question.getQuestionType().isFileUploadOrSignature());
		view.setFieldVisibleById("fileId", question.getQuestionType().isFileUploadOrSignature());
		view.setFileOnAllLocationsFieldVisible(question.getQuestionType().isFileUploadOrSignature());
		view.setQueryQuestionLayoutVisible(question.getQuestionType().isLabel());
		view.setAnswersButtonVisible(StringUtils.isBlank(question.getSourceTableName()) && multipleChoicesQuestion);
		view.setFilesButtonVisible(question.getQuestionType().isFileShow());
	}

	/**
	 * Both the default answer field and the expected answer field are rebuilt, each removed before
	 * its replacement is added.
	 */
	private void addOrRemoveComponents() {
		replaceAnswerFieldWithAppropriateQuestionType();
		replaceAnswerExpectedFieldWithAppropriateQuestionType();
	}

	/**
	 * Dispatches on the changed property id using trimmed comparison. Changes to any other field
	 * are ignored here.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "type")) {
			doActionOnTypeChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "sourceTableName")) {
			doActionOnSourceTableNameChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "mapTableName")) {
			doActionOnMapTableNameChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "timeUnit")) {
			doActionOnTimeUnitChange();
		} else if(StringUtils.areTrimmedStrEql(event.getPropertyID(), "overwriteExistingValue")) {
			doActionOnOverwriteExistingValueChange();
		}
	}

	/**
	 * Visibility is updated first, then values of fields that the new type hides are cleared so
	 * stale settings are not saved. Both answer value sets are cleared before their fields are
	 * rebuilt, because an old value may not fit the new field type.
	 */
	private void doActionOnTypeChange() {
		setFieldsVisibility();
		if(!question.getQuestionType().isMultipleChoicesSelection()) {
			view.setComboboxValueById("sourceTableName", null);
			view.setComboboxValueById("sourceTableNameColumn", null);
			view.setComboboxValueById("sourceTableActiveColumn", null);
			view.setComboboxValueById("sourceTableOrderColumn", null);
			view.setComboboxValueById("parameterTableName", null);
		}
		if(!question.getQuestionType().isDecimalNumber()) {
			view.setComboboxValueById("conversionType", null);
		}
		if(!question.getQuestionType().isButton()) {
			view.setComboboxValueById("buttonActionType", null);
		}
		if(!question.getQuestionType().isCalculatedField()) {
			view.setComboboxValueById("calcFieldType", null);
		}
		if(!question.getQuestionType().isFileUploadOrSignature()) {
			view.setComboboxValueById("fileType", null);
			view.setTextFieldValueById("fileId", null);
			view.setCheckboxConvertedValueById("fileOnAllLocations", null);
		}
		clearAllAnswerValues();
		replaceAnswerFieldWithAppropriateQuestionType();
		clearAllAnswerExpectedValues();
		replaceAnswerExpectedFieldWithAppropriateQuestionType();
	}
	
	/**
	 * All three typed value slots are cleared, because a question type uses only one of them
	 * (string, date or number).
	 */
	private void clearAllAnswerValues() {
		question.setStringValue(null);
		question.setDateValue(null);
		question.setNumberValue(null);
	}

	/**
	 * The old field is removed first so at most one answer field exists. When a value query is
	 * set, the answer comes from that query: its name is stored on the question, where
	 * getQueryFilterData reads it, and shown instead of a typed field.
	 */
	private void replaceAnswerFieldWithAppropriateQuestionType() {
		view.removeAnswerField();
		if(Objects.nonNull(question.getIdQueryValue())) {
			QueryDB query = getEjbProxy().getUtils().findEntity(QueryDB.class, question.getIdQueryValue());
			question.setQueryNameValue(Objects.nonNull(query) ? query.getName() : null);
			view.addAnswerQueryField(Objects.nonNull(query) ? query.getName() : null);
		} else {
			addAnswerFieldByQuestionType(true);
		}
	}
	
	/**
	 * Lists the same types that addAnswerFieldByQuestionType builds a field for; only these types
	 * show the overwrite-existing-value settings.
	 */
	private boolean isQuestionTypeApplicableForAnswerSetup() {
		switch (question.getQuestionType()) {
		case SHORT_TEXT:
		case LONG_TEXT:
		case DATE:
		case WHOLE_NUMBER: 
		case DECIMAL_NUMBER:
		case MULTIPLE_CHOICES_SINGLE_SELECTION: 
		case CHECKBOX:
		case DATE_TIME:
			return true;
		default:
			return false;
		}
	}
	
	/**
	 * A defaultAnswer of true builds the default answer field and false builds the expected
	 * (mandatory) answer field. Types not listed get no field at all. CHECKBOX uses a plain String
	 * text field.
	 */
	private void addAnswerFieldByQuestionType(boolean defaultAnswer) {
		switch (question.getQuestionType()) {
		case SHORT_TEXT:
			addAnswerTextField(String.class, defaultAnswer);
			break;
		case LONG_TEXT:
			addAnswerTextArea(defaultAnswer);
			break;
		case DATE:
			addAnswerDateField(LocalDate.class, defaultAnswer);
			break;
		case WHOLE_NUMBER: 
			addAnswerTextField(Integer.class, defaultAnswer);
			break;
		case DECIMAL_NUMBER:
			addAnswerTextField(BigDecimal.class, defaultAnswer);
			break;
		case MULTIPLE_CHOICES_SINGLE_SELECTION: 
			addAnswerComboBox(defaultAnswer);
			break;
		case CHECKBOX:
			addAnswerTextField(String.class, defaultAnswer);
			break;
		case DATE_TIME:
			addAnswerDateField(LocalDateTime.class, defaultAnswer);
			break;
		default:
			break;
		}
	}	
	
	/**
	 * The text field's return type picks both the conversion applied to the stored value and which
	 * typed slot it is read from.
	 */
	private void addAnswerTextField(Class<?> returnType, boolean defaultAnswer) {
		FormFieldProperty textFieldProperty = new FormFieldProperty();
		textFieldProperty.setPropertyID("id");
		textFieldProperty.setCaption(getAnswerCaption(defaultAnswer));
		textFieldProperty.setFieldType(FieldType.TEXT_FIELD);
		textFieldProperty.setReturnType(returnType);
		Object answerValue = getAnswerValueBasedOnReturnType(returnType, defaultAnswer);
		if(defaultAnswer) {
			view.addAnswerTextField(textFieldProperty, answerValue);
		} else {
			view.addAnswerExpectedTextField(textFieldProperty, answerValue);
		}
	}
	
	private String getAnswerCaption(boolean defaultAnswer) {
		return defaultAnswer ? getDefaultAnswerCaption() : getExpectedAnswerCaption();
	}
	
	private String getDefaultAnswerCaption() {
		return getProxy().getTranslation("ANSWER_NS") + " (" + getProxy().getTranslation("DEFAULT_NS").toLowerCase() + ")";
	}
	
	private String getExpectedAnswerCaption() {
		return getProxy().getTranslation("ANSWER_NS") + " (" + getProxy().getTranslation("MANDATORY_A_1SM").toLowerCase() + ")";
	}
	
	/**
	 * isAssignableFrom is true when returnType is the given class or a supertype of it, so the
	 * branch order matters. Integer and Long truncate the stored BigDecimal, for example 12.7
	 * gives 12. Long is reached through combo box bean id classes. Any other type, including
	 * LocalDateTime, gives null.
	 */
	private Object getAnswerValueBasedOnReturnType(Class<?> returnType, boolean defaultAnswer) {
		if(returnType.isAssignableFrom(String.class)) {
			return defaultAnswer ? question.getStringValue() : question.getStringValueExpected();
		} else if(returnType.isAssignableFrom(Integer.class)) {
			BigDecimal numberValue = defaultAnswer ? question.getNumberValue() : question.getNumberValueExpected();
			return Objects.nonNull(numberValue) ? numberValue.intValue() : null;
		} else if(returnType.isAssignableFrom(Long.class)) {
			BigDecimal numberValue = defaultAnswer ? question.getNumberValue() : question.getNumberValueExpected();
			return Objects.nonNull(numberValue) ? numberValue.longValue() : null;
		} else if(returnType.isAssignableFrom(BigDecimal.class)) {
			return defaultAnswer ? question.getNumberValue() : question.getNumberValueExpected();
		} else if(returnType.isAssignableFrom(LocalDate.class)) {
			return defaultAnswer ? question.getDateValue() : question.getDateValueExpected();
		}
		return null;
	}
	
	/**
	 * The text area always reads and writes the string slot, either stringValue or
	 * stringValueExpected.
	 */
	private void addAnswerTextArea(boolean defaultAnswer) {
		FormFieldProperty textAreaProperty = new FormFieldProperty();
		textAreaProperty.setPropertyID("id");
		textAreaProperty.setCaption(getAnswerCaption(defaultAnswer));
		textAreaProperty.setFieldType(FieldType.TEXT_AREA);
		textAreaProperty.setWidthPoints(0);
		textAreaProperty.setHeightPoints(50);
		if(defaultAnswer) {
			view.addAnswerTextArea(textAreaProperty, question.getStringValue());
		} else {
			view.addAnswerExpectedTextArea(textAreaProperty, question.getStringValueExpected());
		}
	}
	
	/**
	 * The field's return type is always LocalDateTime. The returnType argument only selects the
	 * display: LocalDateTime shows date and time, and anything else shows the date only.
	 */
	private void addAnswerDateField(Class<?> returnType, boolean defaultAnswer) {
		FormFieldProperty dateFieldProperty = new FormFieldProperty();
		dateFieldProperty.setPropertyID("id");
		dateFieldProperty.setCaption(getAnswerCaption(defaultAnswer));
		dateFieldProperty.setFieldType(FieldType.DATE_FIELD);
		dateFieldProperty.setReturnType(LocalDateTime.class);
		dateFieldProperty.setDateShowType(returnType.isAssignableFrom(LocalDateTime.class) ? DateShowType.DATE_AND_TIME : DateShowType.DATE);
		if(defaultAnswer) {
			view.addAnswerDateField(dateFieldProperty, question.getDateValue());
		} else {
			view.addAnswerExpectedDateField(dateFieldProperty, question.getDateValueExpected());
		}
	}
	
	/**
	 * A blank source table means the choices are the question's own answer choices. Otherwise the
	 * choices are all entries of the entity mapped to the source table.
	 */
	private void addAnswerComboBox(boolean defaultAnswer) {
		if(StringUtils.isBlank(question.getSourceTableName())) {
			addAnswerComboBoxFromAnswerChoices(defaultAnswer);
		} else {
			addAnswerComboBoxFromSourceTable(defaultAnswer);
		}
	}
	
	/**
	 * The preselected value is the QuestionAnswerChoice whose id equals the stored number value,
	 * converted as Long.
	 */
	private void addAnswerComboBoxFromAnswerChoices(boolean defaultAnswer) {
		FormFieldProperty comboBoxProperty = getComboBoxFieldPropertyForAnswerChoice(defaultAnswer);
		Map<String, ListDataSource<?>> dataSourceMap = getDataSourceMapForAnswerFromAnswerChoices(comboBoxProperty);
		Object answerValue = getAnswerObjectForComboBox(comboBoxProperty.getBeanClass(), comboBoxProperty, defaultAnswer);
		if(defaultAnswer) {
			view.addAnswerComboBox(comboBoxProperty, dataSourceMap, comboBoxProperty.getBeanClass(), answerValue);
		} else {
			view.addAnswerExpectedComboBox(comboBoxProperty, dataSourceMap, comboBoxProperty.getBeanClass(), answerValue);
		}
	}
	
	/**
	 * The combo is keyed by "id" and holds QuestionAnswerChoice beans identified by a Long id.
	 */
	private FormFieldProperty getComboBoxFieldPropertyForAnswerChoice(boolean defaultAnswer) {
		FormFieldProperty comboBoxProperty = new FormFieldProperty();
		comboBoxProperty.setCaption(getAnswerCaption(defaultAnswer));
		comboBoxProperty.setFieldType(FieldType.COMBO_BOX);
		comboBoxProperty.setPropertyID("id");
		comboBoxProperty.setBeanClass(QuestionAnswerChoice.class);
		comboBoxProperty.setBeanIdClass(Long.class);
		comboBoxProperty.setBeanPropertyId("id");
		return comboBoxProperty;
	}
	
	/**
	 * Choices are loaded by the question's id, which is still null while a new question is
	 * unsaved.
	 */
	private <T> Map<String, ListDataSource<?>> getDataSourceMapForAnswerFromAnswerChoices(FormFieldProperty comboBoxProperty) {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("id", new ListDataSource<>(getEjbProxy().getQuestion().getAnswerChoicesForQuestion(question.getId()), QuestionAnswerChoice.class));
		return dataSourceMap;
	}
	
	/**
	 * The data source and the preselected value both use the entity class resolved from the source
	 * table name.
	 */
	private void addAnswerComboBoxFromSourceTable(boolean defaultAnswer) {
		FormFieldProperty comboBoxProperty = getComboBoxFieldPropertyForSourceTable(defaultAnswer);
		Map<String, ListDataSource<?>> dataSourceMap = getDataSourceMapForAnswerFromSourceTable(comboBoxProperty.getBeanClass(), comboBoxProperty);
		Object answerValue = getAnswerObjectForComboBox(comboBoxProperty.getBeanClass(), comboBoxProperty, defaultAnswer);
		if(defaultAnswer) {
			view.addAnswerComboBox(comboBoxProperty, dataSourceMap, comboBoxProperty.getBeanClass(), answerValue);
		} else {
			view.addAnswerExpectedComboBox(comboBoxProperty, dataSourceMap, comboBoxProperty.getBeanClass(), answerValue);
		}
	}
	
	/**
	 * The bean class comes from the source table name, and the id property is the entity's id
	 * field. The id class is the return type of that field's getter; for example, a Long getter
	 * makes the stored number be converted with longValue before the entity lookup.
	 */
	private FormFieldProperty getComboBoxFieldPropertyForSourceTable(boolean defaultAnswer) {
		FormFieldProperty comboBoxProperty = new FormFieldProperty();
		comboBoxProperty.setCaption(getAnswerCaption(defaultAnswer));
		comboBoxProperty.setFieldType(FieldType.COMBO_BOX);
		Class<?> beanClass = TableEntityMap.fromTableName(question.getSourceTableName()).getEntityClass();
		String beanPropertyId = CommonUtils.getIdFieldNameFromEntity(beanClass);
		Method idGetMethod = Utils.getMethodFromClassByPropertyName(beanClass, beanPropertyId, true);
		comboBoxProperty.setPropertyID(beanPropertyId);
		comboBoxProperty.setBeanClass(beanClass);
		comboBoxProperty.setBeanIdClass(idGetMethod.getReturnType());
		comboBoxProperty.setBeanPropertyId(beanPropertyId);
		return comboBoxProperty;
	}
	
	/**
	 * The map key must equal the combo's property id, the entity's id field name, so the view can
	 * find the data source for the field.
	 */
	private <T> Map<String, ListDataSource<?>> getDataSourceMapForAnswerFromSourceTable(Class<T> targetClass, FormFieldProperty comboBoxProperty) {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put(comboBoxProperty.getPropertyID(), new ListDataSource<>(getEjbProxy().getSifranti().getAllEntries(targetClass), targetClass));
		return dataSourceMap;
	}
	
	/**
	 * The stored answer is read through the bean id class, so an id class not handled by
	 * getAnswerValueBasedOnReturnType yields a null id. The entity is then looked up by that id.
	 */
	@SuppressWarnings("unchecked")
	private <T> T getAnswerObjectForComboBox(Class<T> entityClass, FormFieldProperty comboBoxProperty, boolean defaultAnswer) {
		Object id = getAnswerValueBasedOnReturnType(comboBoxProperty.getBeanIdClass(), defaultAnswer);
		return getEjbProxy().getUtils().findEntity(entityClass, id);
	}
	
	/**
	 * Expected values are cleared as a set for the same reason as clearAllAnswerValues.
	 */
	private void clearAllAnswerExpectedValues() {
		question.setStringValueExpected(null);
		question.setDateValueExpected(null);
		question.setNumberValueExpected(null);
	}
	
	/**
	 * The expected answer has no query variant, so it is always rebuilt from the question type.
	 */
	private void replaceAnswerExpectedFieldWithAppropriateQuestionType() {
		view.removeAnswerExpectedField();
		addAnswerFieldByQuestionType(false);
	}

	/**
	 * A new source table changes the available columns and the entity type of the answer combo.
	 * The column selections are cleared and repopulated, both answer value sets are cleared, and
	 * both answer fields are rebuilt.
	 */
	private void doActionOnSourceTableNameChange() {
		setFieldsVisibility();
		view.setComboboxValueById("sourceTableNameColumn", null);
		view.setComboboxValueById("sourceTableActiveColumn", null);
		view.setComboboxValueById("sourceTableOrderColumn", null);
		view.setComboboxValueById("parameterTableName", null);
		List<ColumnData> sourceTableColumns = CommonUtils.getColumnDataListForTable(getProxy().getLocale(), question.getSourceTableName());
		view.updateSourceTableNameColumns(sourceTableColumns);
		view.updateSourceTableActiveColumns(sourceTableColumns);
		view.updateSourceTableOrderColumns(sourceTableColumns);
		clearAllAnswerValues();
		clearAllAnswerExpectedValues();
		addOrRemoveComponents();
	}

	/**
	 * Enablement is re-evaluated because whether mapColumnName can be edited depends on the map
	 * table.
	 */
	private void doActionOnMapTableNameChange() {
		view.setComboboxValueById("mapColumnName", null);
		view.updateColumnNamesData(CommonUtils.getColumnDataListForTable(getProxy().getLocale(), question.getMapTableName()));
		view.setComboboxValueById("fileType", null);
		view.updateFileTypes(getFileTypesBasedOnMapTableName());
		setFieldsEnabledOrDisabled();
	}

	/**
	 * Previous selections are cleared because an old time may not lie on the new minute step.
	 */
	private void doActionOnTimeUnitChange() {
		view.setComboboxValueById("timeFrom", null);
		view.setComboboxValueById("timeTo", null);
		List<NameValueData> times = getSelectionTimes();
		view.updateTimesFrom(times);
		view.updateTimesTo(times);
	}

	private void doActionOnOverwriteExistingValueChange() {
		setFieldsVisibility();
	}

	@Subscribe
	public void handleEvent(TranslationEvents.ShowItemTranslationFormViewEvent event) {
		view.showItemTranslationFormView(question.getItemTranslationData());
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.ItemTranslationConfirmationEvent event) {
		question.setTranslationsFromData(event.getItemTranslationData());
	}
	
	/**
	 * The sender id is remembered so that the later selection event can be routed to the right
	 * query slot.
	 */
	@Subscribe
	public void handleEvent(QueryEvents.ShowQueryManagerViewEvent event) {
		querySenderId = event.getId();
		view.showQueryManagerView(getQueryFilterData());
	}
	
	/**
	 * The filter is pre-filled with the query name currently held in the slot being edited. An
	 * unknown sender gives an empty filter.
	 */
	private QueryDB getQueryFilterData() {
		QueryDB queryFilterData = new QueryDB();
		if(StringUtils.areTrimmedStrEql(querySenderId, QUERY_QUESTION_ID)) {
			queryFilterData.setName(question.getQueryNameQuestion());
		} else if(StringUtils.areTrimmedStrEql(querySenderId, QUERY_VALUE_ID)) {
			queryFilterData.setName(question.getQueryNameValue());
		}
		return queryFilterData;
	}
	
	@Subscribe
	public void handleEvent(QueryEvents.QuerySelectionSuccessEvent event) {
		doActionOnQuerySelection(event.getEntity().getIdQuery());
	}
	
	/**
	 * Choosing a value query clears the literal default answer values, since the answer then comes
	 * from the query, and swaps the answer field for the query field.
	 */
	private void doActionOnQuerySelection(Long idQuery) {
		if(StringUtils.areTrimmedStrEql(querySenderId, QUERY_QUESTION_ID)) {
			question.setIdQueryQuestion(idQuery);
			setQueryNameForQuestion();
		} else if(StringUtils.areTrimmedStrEql(querySenderId, QUERY_VALUE_ID)) {
			question.setIdQueryValue(idQuery);
			question.setStringValue(null);
			question.setNumberValue(null);
			question.setDateValue(null);
			replaceAnswerFieldWithAppropriateQuestionType();
		}
	}
	
	/**
	 * Clearing uses the id carried by the event, not querySenderId. Clearing the value query
	 * rebuilds a typed answer field from whatever values the question still holds.
	 */
	@Subscribe
	public void handleEvent(QueryEvents.ClearQueryEvent event) {
		if(StringUtils.areTrimmedStrEql(event.getId(), QUERY_QUESTION_ID)) {
			question.setIdQueryQuestion(null);
			setQueryNameForQuestion();
		} else if(StringUtils.areTrimmedStrEql(event.getId(), QUERY_VALUE_ID)) {
			question.setIdQueryValue(null);
			replaceAnswerFieldWithAppropriateQuestionType();
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();		
	}

	/**
	 * Returns whether the save succeeded, which the manager-opening handlers use to decide whether
	 * to continue.
	 */
	private boolean doActionOnButtonConfirmClick() {
		return tryToCheckAndInsertOrUpdateQuestion();
	}

	/**
	 * Only CheckException is caught: its message is shown as a warning and the form stays open.
	 * Any other exception propagates to the caller.
	 */
	private boolean tryToCheckAndInsertOrUpdateQuestion() {
		try {
			checkAndInsertOrUpdateQuestion();
			return true;
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
			return false;
		}
	}

	/**
	 * Steps run in order: id reset, copying answer values from the view, then check and save. The
	 * notification, closing the view and the global success event happen only if the save returns
	 * without a CheckException.
	 */
	private void checkAndInsertOrUpdateQuestion() throws CheckException {
		resetIdIfNeeded();
		setAnswerValueBasedOnQuestionType();
		setAnswerExpectedValueBasedOnQuestionType();
		getEjbProxy().getQuestion().checkAndInsertOrUpdateQuestion(getProxy().getMarinaProxy(), question);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		view.closeView();
		getGlobalEventBus().post(new QuestionEvents.QuestionWriteToDBSuccessEvent().setEntity(question));
	}
	
	private void resetIdIfNeeded() {
		if(insertOperation) {
			question.setId(null);
		}
	}
	
	/**
	 * Skipped when a value query supplies the answer or no answer field exists. A null value
	 * clears every slot. A LocalDate becomes midnight of that day. Integer and Long are wrapped as
	 * BigDecimal. A value of any other type leaves the question unchanged.
	 */
	private void setAnswerValueBasedOnQuestionType() {
		if(!Objects.nonNull(question.getIdQueryValue()) && view.isAnswerFieldPresent()) {
			Object value = view.getAnswerFieldValue(question.getQuestionType());
			if(Objects.isNull(value)) {
				clearAllAnswerValues();
				return;
			} else if(value instanceof String) {
				question.setStringValue((String) value);
			} else if(value instanceof LocalDate) {
				question.setDateValue(((LocalDate) value).atStartOfDay());
			} else if(value instanceof LocalDateTime) {
				question.setDateValue((LocalDateTime) value);
			} else if(value instanceof Date) {
				question.setDateValue(DateUtils.convertDateToLocalDateTime((Date) value));	
			} else if(value instanceof BigDecimal) {
				question.setNumberValue((BigDecimal) value);	
			} else if(value instanceof Integer) {
				question.setNumberValue(new BigDecimal((Integer) value));	
			} else if(value instanceof Long) {
				question.setNumberValue(new BigDecimal((Long) value));
			}
		}
	}
	
	/**
	 * The expected value is copied the same way. A null value clears all expected slots, and
	 * unmatched types leave them as they were.
	 */
	private void setAnswerExpectedValueBasedOnQuestionType() {
		if(!view.isAnswerExpectedFieldPresent()) {
			return;
		}
		Object value = view.getAnswerExpectedFieldValue(question.getQuestionType());
		if(Objects.isNull(value)) {
			clearAllAnswerExpectedValues();
			return;
		} else if(value instanceof String) {
			question.setStringValueExpected((String) value);
		} else if(value instanceof LocalDateTime) {
			question.setDateValueExpected((LocalDateTime) value);	
		} else if(value instanceof Date) {
			question.setDateValueExpected(DateUtils.convertDateToLocalDateTime((Date) value));	
		} else if(value instanceof BigDecimal) {
			question.setNumberValueExpected((BigDecimal) value);	
		} else if(value instanceof Integer) {
			question.setNumberValueExpected(new BigDecimal((Integer) value));	
		} else if(value instanceof Long) {
			question.setNumberValueExpected(new BigDecimal((Long) value));
		}
	}
	
	/**
	 * A new question is saved first so that it has an id to filter its answer choices. If the save
	 * fails, the manager is not opened. Edited questions open the manager without saving.
	 */
	@Subscribe
	public void handleEvent(QuestionEvents.ShowQuestionAnswerChoiceManagerViewEvent event) {
		if(insertOperation && !doActionOnButtonConfirmClick()) {
			return;
		}
		QuestionAnswerChoice questionAnswerChoiceFilterData = new QuestionAnswerChoice();
		questionAnswerChoiceFilterData.setIdQuestion(question.getId());
		view.showQuestionAnswerChoiceManagerView(questionAnswerChoiceFilterData);
	}
	
	/**
	 * The same save-first rule applies before opening the file manager, since files are attached
	 * by the question's id.
	 */
	@Subscribe
	public void handleEvent(DocumentFileEvents.ShowDocumentFileManagerViewEvent event) {
		if(insertOperation && !doActionOnButtonConfirmClick()) {
			return;
		}
		view.showDocumentFileManagerView(getDocumentFileForQuestion());
	}
	
	/**
	 * Files belonging to this question are identified by the table name "QUESTION" together with
	 * the question id as master id.
	 */
	private DocumentFile getDocumentFileForQuestion() {
		DocumentFile documentFile = new DocumentFile();
		documentFile.setTablename("QUESTION");
		documentFile.setIdMaster(question.getId());
		return documentFile;
	}
}
