/*
 * Drives a questionnaire answer form. It loads a questionnaire, its section questions and answer
 * choices, and the saved answers of one answer master, then builds one view component per
 * question. Each component is filled from a saved answer, a mapped entity or a service default.
 * While the form is open it reacts to bus events: value changes uppercase text and, when a
 * work-order template question and a calculated field both exist, refresh the template list and
 * the price; it also handles file, photo and signature uploads, previews, and confirm or cancel.
 * Confirm collects answers from the view and the in-memory file map and hands them to the
 * questionnaire service.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.ConversionType;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.FileSourceType;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.ImageExtension;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.Base64;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.ImageUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireAnswerMultiple;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.UserShortcutParam;
import si.galsavo.mm.entities.VQuestionnaireAnswer;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.TableEntityMap;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QuestionnaireUtils;
import si.galsavo.mm.utils.data.CommonParam;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.DocumentFileEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.SignatureEvents;
import si.galsavo.mmweb.events.main.TakePhotoEvent;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.enums.CommonStyleType;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.login.CorrectUserPasswordEvent;
import si.galsavo.webcommon.utils.base.FormFieldProperty;

public class QuestionnaireAnswerFormPresenter extends BasePresenter {
	
	/**
	 * Source table names that make a question count as a template question in
	 * isTemplateWithCalculatedFieldsPresent.
	 */
	private static final List<String> SUPPORTED_TEMPLATE_TABLES = Arrays.asList("WORK_ORDER_TEMPLATE");
	
	private QuestionnaireAnswerFormView view;
	private QuestionnaireAnswerMaster questionnaireAnswerMaster;
	/**
	 * Saved answers of the master, empty for a new master; after init it is never null, so lookups
	 * can iterate it directly.
	 */
	private List<QuestionnaireAnswer> questionnaireAnswerList;
	/**
	 * Multiple-choice selections of the saved answers; only read through getAnswerForOptionGroup,
	 * which returns before reading it in test mode.
	 */
	private List<QuestionnaireAnswerMultiple> questionnaireAnswerMultipleList;
	private Questionnaire questionnaire;
	private List<VSectionQuestion> sectionQuestionList;
	private List<QuestionAnswerChoice> questionAnswerChoiceList;
	/**
	 * True when the master had no id at construction; it decides whether disable-after-insert
	 * questions are editable, whether mapped data is read, and whether the master id is cleared
	 * before saving.
	 */
	private boolean insertOperation;
	/**
	 * True only for the constructor taking a questionnaire id: fields start empty, no buttons are
	 * added and no user/time labels are shown.
	 */
	private boolean testMode;
	/**
	 * When true, back navigation is hidden and a close attempt asks for the user password instead
	 * of closing.
	 */
	private boolean sequenceInsertProcedure;
	/**
	 * Per-question data kept outside the components; the only entry written here is the expected
	 * captcha sum, keyed by the captcha question id.
	 */
	private Map<Long, Object> componentDataMap;
	/**
	 * File bytes per question id for photo, signature and upload questions. Seeded from saved
	 * answers, replaced by upload and signature events, and read back when answers are collected;
	 * a null value means no file.
	 */
	private Map<Long, FileByteData> fileDataMap;
	/**
	 * Question ids whose file preview opened successfully; a FILE_SHOW question answers YES when
	 * its id is here and NO otherwise.
	 */
	private Set<Long> clickedQuestionIds;

	/**
	 * Id of the captcha question; if several captcha questions are built, only the last one is
	 * kept here.
	 */
	private Long mathCaptchaId;
	/**
	 * Entities behind a data-proxy questionnaire, used to read mapped answers; null unless the
	 * questionnaire acts as data proxy and a master exists.
	 */
	private CommonParam commonParam;
	
	/**
	 * True when any section question asks for uppercase; together with
	 * templateWithCalculatedFieldsPresent it gates all value-change handling.
	 */
	private boolean changeToUpperCalse;
	//contains calculated fields and templates
	private boolean templateWithCalculatedFieldsPresent;
	
	/**
	 * Set at the very end of init, so value-change events fired while components are built and
	 * filled are ignored.
	 */
	private boolean viewInitialized;

	/**
	 * The answer list must be assigned before getQuestionnaireAnswerMultipleList, which reads it.
	 * A master without an id is a new insert with no saved answers, so both lists stay empty. init
	 * then builds the whole form, so every component exists once the constructor returns.
	 */
	public QuestionnaireAnswerFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			QuestionnaireAnswerFormView view, QuestionnaireAnswerMaster questionnaireAnswerMaster, boolean sequenceInsertProcedure) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.testMode = false;
		this.questionnaireAnswerMaster = questionnaireAnswerMaster;
		this.questionnaireAnswerList = questionnaireAnswerMaster.getId() == null 
				? Collections.emptyList() 
				: getEjbProxy().getQuestionnaire().getQuestionnaireAnswersByIdQuestionnaireAnswerMaster(questionnaireAnswerMaster.getId());
		this.questionnaireAnswerMultipleList = getQuestionnaireAnswerMultipleList();
		this.insertOperation = questionnaireAnswerMaster.getId() == null;
		
		init(questionnaireAnswerMaster.getIdQuestionnaire(), sequenceInsertProcedure);
	}
	
	/**
	 * Test-mode form for a questionnaire id alone: no master is set, so the caption comes from the
	 * questionnaire name and every field starts empty.
	 */
	public QuestionnaireAnswerFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			QuestionnaireAnswerFormView view, Long idQuestionnaire) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.testMode = true;
		
		init(idQuestionnaire, false);
	}
	
	/**
	 * Steps run in dependency order. The questionnaire must be loaded before its section questions
	 * are queried, and those before their answer choices and the flags derived from them.
	 * commonParam must exist before createQuestionnaire, because mapped answers are read from it
	 * while components are built. setCalculatedFields reads component values, so it comes after
	 * them, and viewInitialized is set last.
	 */
	private void init(Long idQuestionnaire, boolean sequenceInsertProcedure) {
		this.questionnaire = getEjbProxy().getUtils().findEntity(Questionnaire.class, idQuestionnaire);
		this.sectionQuestionList = getSectionQuestionList();
		this.questionAnswerChoiceList = getQuestionAnswerChoiceList();
		this.sequenceInsertProcedure = sequenceInsertProcedure;
		this.changeToUpperCalse = sectionQuestionList.stream().anyMatch(sc -> StringUtils.getBoolFromEngStr(sc.getChangeToUppercase()));
		this.componentDataMap = new HashMap<>();
		this.fileDataMap = new HashMap<>();
		this.clickedQuestionIds = new HashSet<>();
		this.templateWithCalculatedFieldsPresent = isTemplateWithCalculatedFieldsPresent();
		// Test mode never assigns the answer list, so this gives later lookups an empty list
		// instead of null.
		if (Utils.isNullOrEmpty(questionnaireAnswerList)) {
			questionnaireAnswerList = Collections.emptyList();
		}
		
		if (questionnaire.isActingAsDataProxy() && Objects.nonNull(questionnaireAnswerMaster)) {
			this.commonParam = getEjbProxy().getQuestionnaire().getCommonParamFromQuestionnaireAnswerMaster(questionnaireAnswerMaster);
		}
		
		view.setViewCaption(getViewCaption());
		createQuestionnaire();
		if (!testMode) {
			view.addButtons();
			// Back navigation is hidden either for the sequence insert procedure or when the
			// questionnaire disables it; one flag drives both cancel visibility and back
			// enablement.
			boolean hideBackNavigation = sequenceInsertProcedure || StringUtils.getBoolFromEngStr(questionnaire.getDisableBackNavigation());
			view.setCancelButtonVisible(!hideBackNavigation);
			view.setBackButtonEnabled(!hideBackNavigation);
		}
		if (StringUtils.getBoolFromEngStr(questionnaire.getConfirmAtEnd())) {
			view.putConfirmButtonAtTheEnd();
		}
		setCalculatedFields();
		
		this.viewInitialized = true;
	}
	
	/**
	 * Linear search that returns the first saved answer for the question, or null; callers treat
	 * null as "use the default answer".
	 */
	private QuestionnaireAnswer getQuestionnaireAnswerByIdQuestion(Long idQuestion) {
		for (QuestionnaireAnswer questionnaireAnswer : questionnaireAnswerList) {
			if (NumberUtils.isEqualTo(questionnaireAnswer.getIdQuestion(), idQuestion)) {
				return questionnaireAnswer;
			}
		}
		return null;
	}
	
	/**
	 * Loads the selections of all saved answers in one service call by their ids; with no saved
	 * answers the service is not called.
	 */
	private List<QuestionnaireAnswerMultiple> getQuestionnaireAnswerMultipleList() {
		if (Utils.isNullOrEmpty(questionnaireAnswerList)) {
			return Collections.emptyList();
		}
		List<Long> questionnaireAnswerIds = questionnaireAnswerList.stream().map(q -> q.getId()).collect(Collectors.toList());
		return getEjbProxy().getQuestionnaire().getQuestionnaireAnswerMultipleListFromQuestionnaireAnswers(questionnaireAnswerIds);
	}

	/**
	 * The filter entity carries only the questionnaire id, so the result is every section question
	 * of this questionnaire.
	 */
	private List<VSectionQuestion> getSectionQuestionList() {
		VSectionQuestion sectionQuestionFilterData = new VSectionQuestion();
		sectionQuestionFilterData.setIdQuestionnaire(questionnaire.getId());
		return getEjbProxy().getSection().getSectionQuestionFilterResultList(getMarinaProxy(), -1, -1, sectionQuestionFilterData, null);
	}
	
	/**
	 * Fetches choices for all questions at once; getAnswerChoicesByQuestion later filters this
	 * list per question. With no questions the service is not called and an empty list is
	 * returned.
	 */
	private List<QuestionAnswerChoice> getQuestionAnswerChoiceList() {
		List<Long> idQuestionList = getIdQuestionListFromSectionQuestionList();
		if (Utils.isNullOrEmpty(idQuestionList)) {
			return new ArrayList<>();
		}
		QuestionAnswerChoice questionAnswerChoiceFilterData = new QuestionAnswerChoice();
		questionAnswerChoiceFilterData.setIdQuestionList(idQuestionList);
		return getEjbProxy().getQuestion().getQuestionAnswerChoiceFilterResultList(getMarinaProxy(), -1, -1, questionAnswerChoiceFilterData, null);
	}
	
	private List<Long> getIdQuestionListFromSectionQuestionList() {
		List<Long> idQuestionList = new ArrayList<>();
		for (VSectionQuestion sectionQuestion : sectionQuestionList) {
			idQuestionList.add(sectionQuestion.getIdQuestion());
		}
		return idQuestionList;
	}
	
	/**
	 * True only when at least one question is sourced from a supported template table and at least
	 * one has a calculated field type; these may be different questions. The flag turns on
	 * template and price recalculation at startup and on every value change.
	 */
	private boolean isTemplateWithCalculatedFieldsPresent() {
		Predicate<VSectionQuestion> templateQuestionPred = sq -> SUPPORTED_TEMPLATE_TABLES.contains(sq.getQuestionSourceTableName());
		Predicate<VSectionQuestion> calculatedFieldPred = sq -> StringUtils.isNotBlank(sq.getQuestionCalcFieldType());
		if (sectionQuestionList.stream().anyMatch(templateQuestionPred) && sectionQuestionList.stream().anyMatch(calculatedFieldPred)) {
			return true;
		}
		return false;
	}
	
	/**
	 * A non-blank caption on the master wins. Otherwise the questionnaire name in the user's
	 * locale is used, or empty text if there is none.
	 */
	private String getViewCaption() {
		if (Objects.nonNull(questionnaireAnswerMaster) && StringUtils.isNotBlank(questionnaireAnswerMaster.getQuestionnaireCaption())) {
			return questionnaireAnswerMaster.getQuestionnaireCaption();
		} else {
			return StringUtils.emptyIfNull(questionnaire.getTranslatedName(getProxy().getLocale()));
		}
	}

	/**
	 * Builds the form top to bottom: optional size, header text, each section in the order the
	 * service returns, then footer text.
	 */
	private void createQuestionnaire() {
		if (Objects.nonNull(questionnaire.getViewWidth())) {
			view.setViewWidth(questionnaire.getViewWidth());
		}
		if (Objects.nonNull(questionnaire.getViewHeight())) {
			view.setViewHeight(questionnaire.getViewHeight());
		}

		String header = questionnaire.getTranslatedHeader(getProxy().getLocale());
		if (StringUtils.isNotBlank(header)) {
			view.addText(header, CommonStyleType.FONT_SIZE_LARGE);
		}

		List<Section> sectionList = getEjbProxy().getQuestionnaire().getSectionsForQuestionnaire(questionnaire.getId());
		for (Section section : sectionList) {
			createSection(section);
		}

		String footer = questionnaire.getTranslatedFooter(getProxy().getLocale());
		if (StringUtils.isNotBlank(footer)) {
			view.addText(footer, CommonStyleType.FONT_SIZE_LARGE);
		}
	}

	private void createSection(Section section) {
		// On the PC version sections are separated by a spacer of 15 and the section title by one
		// of 5; the mobile layout gets neither.
		if (getProxy().isPcVersion()) {
			view.addVerticalSpacer(15);
		}

		String sectionStr = section.getTranslatedSection(getProxy().getLocale());
		if (StringUtils.isNotBlank(sectionStr)) {
			view.addText(sectionStr, CommonStyleType.FONT_SIZE_MEDIUM);
			if (getProxy().isPcVersion()) {
				view.addVerticalSpacer(5);
			}
		}
		// Local list shadowing the field, holding only this section's questions.
		List<VSectionQuestion> sectionQuestionList = getSectionQuestionListByIdSection(section.getId());
		for (VSectionQuestion sectionQuestion : sectionQuestionList) {
			createQuestion(sectionQuestion);
			// Each question is followed by its optional user/time label.
			createUserAndTimeOfChangeOrCreationLabel(sectionQuestion);
		}
	}
	
	/**
	 * Filters the loaded list and keeps its order.
	 */
	private List<VSectionQuestion> getSectionQuestionListByIdSection(Long idSection) {
		List<VSectionQuestion> sectionQuestionBySectionList = new ArrayList<>();
		for (VSectionQuestion sectionQuestion : sectionQuestionList) {
			if (NumberUtils.isEqualTo(sectionQuestion.getIdSection(), idSection)) {
				sectionQuestionBySectionList.add(sectionQuestion);
			}
		}
		return sectionQuestionBySectionList;
	}

	/**
	 * Dispatches on the question type code to one builder per type. WHOLE_NUMBER and
	 * DECIMAL_NUMBER reuse the text field with an Integer or BigDecimal return type, DATE and
	 * DATE_TIME share the date field, and any other type adds nothing.
	 */
	private void createQuestion(VSectionQuestion sectionQuestion) {
		Question.QuestionType questionType = Question.QuestionType.fromCode(sectionQuestion.getQuestionType());
		switch (questionType) {
		case SHORT_TEXT:
			addTextField(sectionQuestion, String.class);
			break;
		case LONG_TEXT:
			addTextArea(sectionQuestion);
			break;
		case DATE:
			addDateField(sectionQuestion, LocalDate.class);
			break;
		case WHOLE_NUMBER:
			addTextField(sectionQuestion, Integer.class);
			break;
		case DECIMAL_NUMBER:
			addTextField(sectionQuestion, BigDecimal.class);
			break;
		case MULTIPLE_CHOICES_SINGLE_SELECTION:
			addComboBox(sectionQuestion);
			break;
		case MULTIPLE_CHOICES_MULTIPLE_SELECTIONS:
			addOptionGroup(sectionQuestion);
			break;
		case PHOTO:
			addUploadComponentForPhoto(sectionQuestion);
			break;
		case SIGNATURE:
			addSignatureComponent(sectionQuestion);
			break;
		case FILE_SHOW:
			addFileShowComponent(sectionQuestion);
			break;
		case FILE_UPLOAD:
			addUploadComponent(sectionQuestion);
			break;
		case CHECKBOX:
			addCheckbox(sectionQuestion);
			break;
		case LABEL:
			addLabel(sectionQuestion);
			break;
		case MATH_CAPTCHA:
			addMathCaptchaComponent(sectionQuestion);
			break;
		case TIME:
			addTimeField(sectionQuestion);
			break;
		case CALCULATED_FIELD:
			addCalculatedField(sectionQuestion);
			break;
		case DATE_TIME:
			addDateField(sectionQuestion, LocalDateTime.class);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Example: a question "Name" whose input-required flag parses as true gets the caption "Name
	 * *".
	 */
	private String getCaptionFromSectionQuestion(VSectionQuestion sectionQuestion) {
		String caption = sectionQuestion.getTranslatedQuestion(getProxy().getLocale());
		if (StringUtils.getBoolFromStr(sectionQuestion.getInputRequired(), true)) {
			caption = caption + " *";
		}
		return caption;
	}
	
	/**
	 * A label bound to a query question shows the query result for the master and mapped table;
	 * otherwise it shows the question caption, including the required mark.
	 */
	private void addLabel(VSectionQuestion sectionQuestion) {
		if (Objects.nonNull(sectionQuestion.getQuestionIdQueryQuestion())) {
			String labelValue = getEjbProxy().getQuestionnaire().getQueryStringResultForQuestionnaireAnswerMaster(
					questionnaireAnswerMaster, sectionQuestion.getQuestionIdQueryQuestion(), sectionQuestion.getQuestionMapTableName());
			view.addText(sectionQuestion.getIdQuestion(), labelValue, null);
		} else {
			view.addText(sectionQuestion.getIdQuestion(), getCaptionFromSectionQuestion(sectionQuestion), null);
		}
	}
	
	/**
	 * The field builders share this shape. On mobile, a split-caption question gets its caption as
	 * a separate text above the field. The value is looked up only outside test mode, and the
	 * enabled state comes from isQuestionEnabled.
	 */
	private void addTextField(VSectionQuestion sectionQuestion, Class<?> returnType) {
		boolean splitCaption = getProxy().isMobileVersion() && StringUtils.getBoolFromEngStr(sectionQuestion.getSplitCaption());
		
		FormFieldProperty textFieldProperty = new FormFieldProperty();
		textFieldProperty.setPropertyID("id");
		textFieldProperty.setItemID(sectionQuestion.getIdQuestion());
		textFieldProperty.setCaption(splitCaption ? null : getCaptionFromSectionQuestion(sectionQuestion));
		textFieldProperty.setFieldType(FieldType.TEXT_FIELD);
		textFieldProperty.setReturnType(returnType);
		textFieldProperty.setVisible(isQuestionVisible(sectionQuestion));
		textFieldProperty.setFormatString(sectionQuestion.getQuestionFormatString());

		// load data or get default values
		Object answer = null;
		if (!testMode) {
			answer = getAnswerForTextField(sectionQuestion, returnType);
		}
		// Added before the field so the caption text appears above it.
		if (splitCaption) {
			view.addText(getCaptionFromSectionQuestion(sectionQuestion), null);
		}
		view.addTextField(sectionQuestion.getIdQuestion(), textFieldProperty, answer, ConversionType.fromCode(sectionQuestion.getQuestionConversionType()), 
				isQuestionEnabled(sectionQuestion));
	}
	
	/**
	 * A question flagged invisible is hidden for everyone. A visible one is shown to a marina
	 * master always, and to other users only when its portal flag is set.
	 */
	private boolean isQuestionVisible(VSectionQuestion sectionQuestion) {
		if (!StringUtils.getBoolFromEngStr(sectionQuestion.getVisible())) {
			return false;
		}
		return getProxy().isMarinaMaster() ? true : StringUtils.getBoolFromEngStr(sectionQuestion.getPortal()); 
	}

	/**
	 * A null enabled flag does not disable; an explicit false does. Disable-after-insert questions
	 * are editable only while inserting: enabled on a new master, read-only when an existing
	 * master is reopened.
	 */
	private boolean isQuestionEnabled(VSectionQuestion sectionQuestion) {
		if (Objects.nonNull(sectionQuestion.getEnabled()) && !StringUtils.getBoolFromEngStr(sectionQuestion.getEnabled())) {
			return false;
		}
		if (StringUtils.getBoolFromEngStr(sectionQuestion.getDisableAfterInsert())) {
			return insertOperation;
		}
		return true;
	}
	
	/**
	 * Source priority: mapped entity value, then the saved answer converted to the return type,
	 * then the service default. A saved answer with a return type other than String, Integer or
	 * BigDecimal yields null, not the default.
	 */
	private Object getAnswerForTextField(VSectionQuestion sectionQuestion, Class<?> returnType) {
		if (shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
			return getAnswerFromSectionQuestionMappedTable(sectionQuestion, returnType);
		}
		QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
		if (Objects.nonNull(questionnaireAnswer)) {
			if (returnType.isAssignableFrom(String.class)) {
				return questionnaireAnswer.getStringAnswer();
			} else if (returnType.isAssignableFrom(Integer.class)) {
				// BigDecimal.intValue drops the fraction, e.g. a stored 12.7 shows as 12.
				return questionnaireAnswer.getNumberAnswer() == null ? null : questionnaireAnswer.getNumberAnswer().intValue();
			} else if (returnType.isAssignableFrom(BigDecimal.class)) {
				return questionnaireAnswer.getNumberAnswer();
			}
		} else {
			return getEjbProxy().getQuestionnaire().getQuestionAnswerValueBasedOnReturnType(sectionQuestion, returnType, getParameterValue());
		}
		return null;
	}
	
	/**
	 * When editing, mapped data is read only if the questionnaire asks for it. In both cases the
	 * questionnaire must act as data proxy, the question must be mapped to a supported table and
	 * column, and commonParam must hold an entity of that table's class.
	 */
	private boolean shouldAnswerBeReadFromMappedTable(VSectionQuestion sectionQuestion) {
		if (!insertOperation && !questionnaire.shouldReadAnswersFromMappedData()) {
			return false;
		}
		if (questionnaire.isActingAsDataProxy() && sectionQuestion.isQuestionMappedToTableAndColumn() 
				&& Questionnaire.DATA_PROXY_SUPPORTED_TABLES.contains(sectionQuestion.getQuestionMapTableName())) {
			Class<?> entityClass = TableEntityMap.getEntityClassFromTableName(sectionQuestion.getQuestionMapTableName());
			return Objects.nonNull(commonParam.getObjectFromClass(entityClass));
		}
		return false;
	}
	
	/**
	 * Reads the mapped column through the entity's getter, after turning the column name into a
	 * camel-case property name; without a getter the answer is null. The raw value is then adapted
	 * to the field: Long to Integer for integer fields, LocalDate or LocalDateTime to Date for
	 * date fields.
	 */
	private Object getAnswerFromSectionQuestionMappedTable(VSectionQuestion sectionQuestion, Class<?> returnType) {
		Class<?> entityClass = TableEntityMap.getEntityClassFromTableName(sectionQuestion.getQuestionMapTableName());
		String propertyName = StringUtils.convertUnderscoreSeparatedStringToCamelCase(sectionQuestion.getQuestionMapColumnName());
		Method getter = Utils.getMethodFromClassByPropertyName(entityClass, propertyName, true);
		if (Objects.isNull(getter)) {
			return null;
		}
		
		Object entityObj = commonParam.getObjectFromClass(entityClass);
		Object value = Utils.getPropertyValueFromObject(entityObj, propertyName);
		if (returnType != null) {
			if (returnType.equals(Integer.class)) {
				value = convertAnswerIntegerValue(value);
			} else if (returnType.equals(Date.class)) {
				value = convertAnswerDateValue(value);
			}
		}

		// With overwriting enabled, the service default replaces the mapped value either always or
		// only when the mapped value is null. Example: with only-if-empty, a null column shows the
		// default while a stored value is kept.
		if (StringUtils.getBoolFromEngStr(sectionQuestion.getQstOverwriteExistValue())) {
			Object defaultAnswer = getEjbProxy().getQuestionnaire().getQuestionAnswerValueBasedOnReturnType(sectionQuestion, returnType,
					getParameterValue());
			if (sectionQuestion.getQuestionOverwriteExistingValueType().isAlways()
					|| (sectionQuestion.getQuestionOverwriteExistingValueType().isOnlyIfEmpty() && value == null)) {
				return defaultAnswer;
			}
		}

		return value;
	}
	
	private Object convertAnswerIntegerValue(Object value) {
		if (value instanceof Long) {
			// Long.intValue keeps only the low 32 bits, so values outside the int range do not
			// survive unchanged.
			return ((Long) value).intValue();
		}
		return value;
	}
	
	private Object convertAnswerDateValue(Object value) {
		if (value instanceof LocalDate) {
			return DateUtils.convertLocalDateToDate((LocalDate) value);
		} else if (value instanceof LocalDateTime) {
			return DateUtils.convertLocalDateTimeToDate((LocalDateTime) value);
		}
		return value;
	}
	
	
	/**
	 * Text area with width 0 and height 50 passed to the view. The answer priority matches the
	 * text field, except that the service default is fetched even when a saved answer exists.
	 */
	private void addTextArea(VSectionQuestion sectionQuestion) {
		boolean splitCaption = getProxy().isMobileVersion() && StringUtils.getBoolFromEngStr(sectionQuestion.getSplitCaption());
		
		FormFieldProperty textAreaProperty = new FormFieldProperty();
		textAreaProperty.setPropertyID("id");
		textAreaProperty.setItemID(sectionQuestion.getIdQuestion());
		textAreaProperty.setCaption(splitCaption ? null : getCaptionFromSectionQuestion(sectionQuestion));
		textAreaProperty.setFieldType(FieldType.TEXT_AREA);
		textAreaProperty.setVisible(isQuestionVisible(sectionQuestion));
		textAreaProperty.setWidthPoints(0);
		textAreaProperty.setHeightPoints(50);
		

		// load data or get default values
		String answer = null;
		if (!testMode) {
			if (shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
				answer = (String) getAnswerFromSectionQuestionMappedTable(sectionQuestion, String.class);
			} else {
				QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
				String defaultAnswer = (String) getEjbProxy().getQuestionnaire().getQuestionAnswerValueBasedOnReturnType(sectionQuestion,
						String.class, getParameterValue());
				answer = Objects.nonNull(questionnaireAnswer) ? questionnaireAnswer.getStringAnswer() : defaultAnswer;
			}
		}
		if (splitCaption) {
			view.addText(getCaptionFromSectionQuestion(sectionQuestion), null);
		}
		view.addTextArea(sectionQuestion.getIdQuestion(), textAreaProperty, answer, isQuestionEnabled(sectionQuestion));
	}
	
	private void addDateField(VSectionQuestion sectionQuestion, Class<?> returnType) {
		boolean splitCaption = getProxy().isMobileVersion() && StringUtils.getBoolFromEngStr(sectionQuestion.getSplitCaption());
		
		FormFieldProperty dateFieldProperty = new FormFieldProperty();
		dateFieldProperty.setPropertyID("id");
		dateFieldProperty.setItemID(sectionQuestion.getIdQuestion());
		dateFieldProperty.setCaption(splitCaption ? null : getCaptionFromSectionQuestion(sectionQuestion));
		dateFieldProperty.setFieldType(FieldType.DATE_FIELD);
		// A LocalDateTime return type shows date and time, but the value itself is always handled
		// as a java.util.Date.
		dateFieldProperty.setDateShowType(returnType.isAssignableFrom(LocalDateTime.class) ? DateShowType.DATE_AND_TIME : DateShowType.DATE);
		dateFieldProperty.setVisible(isQuestionVisible(sectionQuestion));
		
		// load data or get default values
		Date answer = null;
		if (!testMode) {
			if (shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
				// Passing Date.class makes mapped LocalDate or LocalDateTime values arrive as
				// Date.
				answer = (Date) getAnswerFromSectionQuestionMappedTable(sectionQuestion, Date.class);
			} else {
				QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
				Date defaultAnswer = (Date) getEjbProxy().getQuestionnaire().getQuestionAnswerValueBasedOnReturnType(sectionQuestion, Date.class, getParameterValue());
				answer = Objects.nonNull(questionnaireAnswer) ? questionnaireAnswer.getDateAnswer() : defaultAnswer;
			}
		}
		if (splitCaption) {
			view.addText(getCaptionFromSectionQuestion(sectionQuestion), null);
		}
		view.addDateField(sectionQuestion.getIdQuestion(), dateFieldProperty, answer, isQuestionEnabled(sectionQuestion));
	}
	
	/**
	 * Time questions are combo boxes of name/value pairs listed by the service. The answer string
	 * is wrapped as a pair whose name and value both equal it, e.g. "08:30" becomes ("08:30",
	 * "08:30"); with no answer nothing is preselected.
	 */
	private void addTimeField(VSectionQuestion sectionQuestion) {
		boolean splitCaption = getProxy().isMobileVersion() && StringUtils.getBoolFromEngStr(sectionQuestion.getSplitCaption());
		
		if (splitCaption) {
			view.addText(getCaptionFromSectionQuestion(sectionQuestion), null);
		}
		FormFieldProperty timeFieldProperty = getTimeFieldProperty(sectionQuestion, splitCaption);
		
		// load data or get default values
		String answer = null;
		if (!testMode) {
			if (shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
				answer = (String) getAnswerFromSectionQuestionMappedTable(sectionQuestion, String.class);
			} else {
				QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
				String defaultAnswer = (String) getEjbProxy().getQuestionnaire().getQuestionAnswerValueBasedOnReturnType(sectionQuestion, String.class, getParameterValue());
				answer = Objects.nonNull(questionnaireAnswer) ? questionnaireAnswer.getStringAnswer() : defaultAnswer;
			}
		}
		NameValueData nameValAnswer = Objects.nonNull(answer) ? new NameValueData(answer, answer) : null;
		
		Map<String, ListDataSource<?>> dataSourceMap = getDataSourceMapForTimeQuestion(sectionQuestion);
		view.addComboBox(sectionQuestion.getIdQuestion(), timeFieldProperty, dataSourceMap, 
				timeFieldProperty.getBeanClass(), nameValAnswer, isQuestionEnabled(sectionQuestion));
	}
	
	
	private FormFieldProperty getTimeFieldProperty(VSectionQuestion sectionQuestion, boolean splitCaption) {
		FormFieldProperty timeFieldProperty = new FormFieldProperty();
		timeFieldProperty.setCaption(splitCaption ? null : getCaptionFromSectionQuestion(sectionQuestion));
		timeFieldProperty.setFieldType(FieldType.COMBO_BOX);
		timeFieldProperty.setVisible(isQuestionVisible(sectionQuestion));
		// Empty selection is allowed unless the question disables it.
		timeFieldProperty.setNullSelectionAllowed(!StringUtils.getBoolFromEngStr(sectionQuestion.getDisableEmptySelection()));
		timeFieldProperty.setPropertyID("value");
		timeFieldProperty.setItemID(sectionQuestion.getIdQuestion());
		timeFieldProperty.setBeanClass(NameValueData.class);
		timeFieldProperty.setBeanIdClass(Object.class);
		timeFieldProperty.setBeanPropertyId("value");
		return timeFieldProperty;
	}
	
	/**
	 * The list is registered under "value", the same name used as property id in
	 * getTimeFieldProperty.
	 */
	private <T> Map<String, ListDataSource<?>> getDataSourceMapForTimeQuestion(VSectionQuestion sectionQuestion) {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		List<NameValueData> times = getEjbProxy().getQuestionnaire().getQuestionnaireSelectionTimes(getMarinaProxy(), sectionQuestion);
		dataSourceMap.put("value", new ListDataSource<>(times, NameValueData.class));
		return dataSourceMap;
	}
	
	/**
	 * The stored string answer is parsed into a Boolean for the component; with no answer null is
	 * passed, leaving the box in the component's own default state.
	 */
	private void addCheckbox(VSectionQuestion sectionQuestion) {
		boolean splitCaption = getProxy().isMobileVersion() && StringUtils.getBoolFromEngStr(sectionQuestion.getSplitCaption());
		
		FormFieldProperty checkboxFieldProperty = new FormFieldProperty();
		checkboxFieldProperty.setPropertyID("id");
		checkboxFieldProperty.setItemID(sectionQuestion.getIdQuestion());
		checkboxFieldProperty.setCaption(splitCaption ? null : getCaptionFromSectionQuestion(sectionQuestion));
		checkboxFieldProperty.setFieldType(FieldType.CHECK_BOX);
		checkboxFieldProperty.setCheckBoxMapClass(String.class);
		// Maps checked and unchecked to the strings "Y" and "N", so the component value comes back
		// as a string that setQuestionnaireAnswerValue stores as the string answer.
		checkboxFieldProperty.setCheckBoxTrueAndFalseValue(new String[] {"Y", "N"});
		checkboxFieldProperty.setVisible(isQuestionVisible(sectionQuestion));
		
		// load data or get default values
		String answer = null;
		if (!testMode) {
			if (shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
				answer = (String) getAnswerFromSectionQuestionMappedTable(sectionQuestion, String.class);
			} else {
				QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
				String defaultAnswer = (String) getEjbProxy().getQuestionnaire().getQuestionAnswerValueBasedOnReturnType(sectionQuestion, String.class, getParameterValue());
				answer = Objects.nonNull(questionnaireAnswer) ? questionnaireAnswer.getStringAnswer() : defaultAnswer;
			}
		}
		if (splitCaption) {
			view.addText(getCaptionFromSectionQuestion(sectionQuestion), null);
		}
		
		Boolean boolAnswer = Objects.nonNull(answer) ? StringUtils.getBoolFromEngStr(answer) : null;
		view.addCheckbox(sectionQuestion.getIdQuestion(), checkboxFieldProperty, boolAnswer, isQuestionEnabled(sectionQuestion));
	}
	
	private void addComboBox(VSectionQuestion sectionQuestion) {
		boolean splitCaption = getProxy().isMobileVersion() && StringUtils.getBoolFromEngStr(sectionQuestion.getSplitCaption());
		
		if (splitCaption) {
			view.addText(getCaptionFromSectionQuestion(sectionQuestion), null);
		}
		// The property is built first because its bean class and property id select the item list
		// and the preselected value.
		FormFieldProperty comboBoxProperty = getComboBoxFieldProperty(sectionQuestion, splitCaption);
		Map<String, ListDataSource<?>> dataSourceMap = getDataSourceMapForComboboxQuestion(comboBoxProperty.getBeanClass(), comboBoxProperty.getPropertyID(),
				sectionQuestion);
		view.addComboBox(sectionQuestion.getIdQuestion(), comboBoxProperty, dataSourceMap, comboBoxProperty.getBeanClass(), 
				getAnswerForComboBox(comboBoxProperty.getBeanClass(), comboBoxProperty, sectionQuestion), isQuestionEnabled(sectionQuestion));
	}
	
	/**
	 * Questions without a source table choose among their own answer choices, keyed by Long "id".
	 * Questions with a source table choose entities of the mapped class, keyed by that entity's id
	 * field, whose type is the return type of the id getter.
	 */
	private FormFieldProperty getComboBoxFieldProperty(VSectionQuestion sectionQuestion, boolean splitCaption) {
		FormFieldProperty comboBoxProperty = new FormFieldProperty();
		comboBoxProperty.setItemID(sectionQuestion.getIdQuestion());
		comboBoxProperty.setCaption(splitCaption ? null : getCaptionFromSectionQuestion(sectionQuestion));
		comboBoxProperty.setFieldType(FieldType.COMBO_BOX);
		comboBoxProperty.setVisible(isQuestionVisible(sectionQuestion));
		comboBoxProperty.setNullSelectionAllowed(!StringUtils.getBoolFromEngStr(sectionQuestion.getDisableEmptySelection()));
		if (StringUtils.isBlank(sectionQuestion.getQuestionSourceTableName())) {
			comboBoxProperty.setPropertyID("id");
			comboBoxProperty.setBeanClass(QuestionAnswerChoice.class);
			comboBoxProperty.setBeanIdClass(Long.class);
			comboBoxProperty.setBeanPropertyId("id");
		} else {
			Class<?> beanClass = TableEntityMap.fromTableName(sectionQuestion.getQuestionSourceTableName()).getEntityClass();
			String beanPropertyId = CommonUtils.getIdFieldNameFromEntity(beanClass);
			Method idGetMethod = Utils.getMethodFromClassByPropertyName(beanClass, beanPropertyId, true);
			comboBoxProperty.setPropertyID(beanPropertyId);
			comboBoxProperty.setBeanClass(beanClass);
			comboBoxProperty.setBeanIdClass(idGetMethod.getReturnType());
			comboBoxProperty.setBeanPropertyId(beanPropertyId);
		}
		return comboBoxProperty;
	}
	
	/**
	 * Returns the item to preselect, or null in test mode. A mapped value is resolved to an answer
	 * choice by its value, or to an entity by id. Otherwise the saved answer is used, and failing
	 * that the service default.
	 */
	private <T> T getAnswerForComboBox(Class<T> entityClass, FormFieldProperty comboBoxProperty, VSectionQuestion sectionQuestion) {
		if (testMode) {
			return null;
		}
		
		if (shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
			Object answer = getAnswerFromSectionQuestionMappedTable(sectionQuestion, comboBoxProperty.getBeanIdClass()); 
			if (entityClass.isAssignableFrom(QuestionAnswerChoice.class)) {
				return (T) getEjbProxy().getQuestion().getAnswerChoiceForQuestionByAnswerValue(sectionQuestion.getIdQuestion(), answer);
			} else {
				return getEjbProxy().getUtils().findEntity(entityClass, answer);
			}
		} else {
			QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
			if (Objects.nonNull(questionnaireAnswer)) {
				return getAnswerForComboBoxFromQuestionnaireAnswer(entityClass, comboBoxProperty, sectionQuestion, questionnaireAnswer);
			} else {
				return getAnswerForComboBoxFromQuestionDefaultAnswer(entityClass, comboBoxProperty, sectionQuestion);
			}
		}
	}
	
	/**
	 * For answer-choice questions the stored number is the choice id, so a bare
	 * QuestionAnswerChoice carrying only that id is returned, e.g. 17 gives a choice with id 17L.
	 * Entity questions convert the stored answer to the bean id type and load the entity.
	 */
	private <T> T getAnswerForComboBoxFromQuestionnaireAnswer(Class<T> entityClass, FormFieldProperty comboBoxProperty, 
			VSectionQuestion sectionQuestion, QuestionnaireAnswer questionnaireAnswer) {
		if (StringUtils.isBlank(sectionQuestion.getQuestionSourceTableName())) {
			if (Objects.nonNull(questionnaireAnswer.getNumberAnswer())) {
				QuestionAnswerChoice questionAnswerChoice = new QuestionAnswerChoice();
				questionAnswerChoice.setId(questionnaireAnswer.getNumberAnswer().longValue());
				return (T) questionAnswerChoice;
			} else {
				return null;
			}
		} else {
			Object id = getQuestionnaireAnswerByType(questionnaireAnswer, comboBoxProperty.getBeanIdClass());
			return getEjbProxy().getUtils().findEntity(entityClass, id);
		}
	}
	
	/**
	 * The default is requested in the bean id type and loaded as an entity of the bean class,
	 * which is QuestionAnswerChoice for choice questions.
	 */
	private <T> T getAnswerForComboBoxFromQuestionDefaultAnswer(Class<T> entityClass, FormFieldProperty comboBoxProperty, 
			VSectionQuestion sectionQuestion) {
		Object id = getEjbProxy().getQuestionnaire().getQuestionAnswerValueBasedOnReturnType(sectionQuestion, comboBoxProperty.getBeanIdClass(), getParameterValue());
		return getEjbProxy().getUtils().findEntity(entityClass, id);
	}
	
	/**
	 * Branch order matters because isAssignableFrom accepts supertypes: a type of Object or
	 * Serializable matches the String branch first and returns the string answer. Long and Integer
	 * come from the number answer, e.g. 42 becomes 42L.
	 */
	private Object getQuestionnaireAnswerByType(QuestionnaireAnswer questionnaireAnswer, Class<?> type) {
		if (questionnaireAnswer == null) {
			return null;
		} else if (type.isAssignableFrom(String.class)) {
			return questionnaireAnswer.getStringAnswer();
		} else if (type.isAssignableFrom(BigDecimal.class)) {
			return questionnaireAnswer.getNumberAnswer() == null ? null : questionnaireAnswer.getNumberAnswer();
		} else if (type.isAssignableFrom(Long.class)) {
			return questionnaireAnswer.getNumberAnswer() == null ? null : questionnaireAnswer.getNumberAnswer().longValue();
		} else if (type.isAssignableFrom(Integer.class)) {
			return questionnaireAnswer.getNumberAnswer() == null ? null : questionnaireAnswer.getNumberAnswer().intValue();
		} else if (type.isAssignableFrom(Date.class)) {
			return questionnaireAnswer.getDateAnswer();
		} else if (type.isAssignableFrom(byte[].class)) {
			return questionnaireAnswer.getBlobAnswer();
		}
		return null;
	}
	
	/**
	 * The map key must equal the property id set in getComboBoxFieldProperty: "id" for answer
	 * choices, the entity id field name otherwise. Source entries come from the service, filtered
	 * by the question's active column and ordered by its order column.
	 */
	private <T> Map<String, ListDataSource<?>> getDataSourceMapForComboboxQuestion(Class<T> targetClass, String propertyId, VSectionQuestion sectionQuestion) {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		if(StringUtils.isBlank(sectionQuestion.getQuestionSourceTableName())) {
			dataSourceMap.put("id", new ListDataSource<>(getAnswerChoicesByQuestion(sectionQuestion.getIdQuestion()), QuestionAnswerChoice.class));
		} else {
			List<T> sourceTableEntries = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(targetClass, sectionQuestion.getSourceTableActiveColumnPropertyName(), 
					sectionQuestion.getSourceTableOrderColumnPropertyName());
			dataSourceMap.put(propertyId, new ListDataSource<>(sourceTableEntries, targetClass));
		}
		return dataSourceMap;
	}
	
	/**
	 * Filters the loaded choice list and keeps its order.
	 */
	private List<QuestionAnswerChoice> getAnswerChoicesByQuestion(Long idQuestion) {
		List<QuestionAnswerChoice> answerChoices = new ArrayList<>();
		for (QuestionAnswerChoice questionAnswerChoice : questionAnswerChoiceList) {
			if (NumberUtils.isEqualTo(questionAnswerChoice.getIdQuestion(), idQuestion)) {
				answerChoices.add(questionAnswerChoice);
			}
		}
		return answerChoices;
	}
	
	private void addOptionGroup(VSectionQuestion sectionQuestion) {
		boolean splitCaption = getProxy().isMobileVersion() && StringUtils.getBoolFromEngStr(sectionQuestion.getSplitCaption());
		
		if (splitCaption) {
			view.addText(getCaptionFromSectionQuestion(sectionQuestion), null);
		}
		FormFieldProperty optionGroupProperty = getOptionGroupFieldProperty(sectionQuestion, splitCaption);
		Map<String, ListDataSource<?>> dataSourceMap = getDataSourceMapForOptionGroupQuestion(optionGroupProperty.getBeanClass(), optionGroupProperty.getPropertyID(),
				sectionQuestion);
		QuestionnaireAnswer answerValue = getAnswerForOptionGroup(optionGroupProperty, sectionQuestion);
		// Unlike other components, the option group also receives the question tag id.
		view.addOptionGroup(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), optionGroupProperty, dataSourceMap, 
				optionGroupProperty.getBeanClass(), answerValue, isQuestionEnabled(sectionQuestion));
	}
	
	/**
	 * Only questions without a source table get bean settings. For others the property id and bean
	 * class stay unset, so the data source map below stays empty.
	 */
	private FormFieldProperty getOptionGroupFieldProperty(VSectionQuestion sectionQuestion, boolean splitCaption) {
		FormFieldProperty optionGroupProperty = new FormFieldProperty();
		optionGroupProperty.setItemID(sectionQuestion.getIdQuestion());
		optionGroupProperty.setCaption(splitCaption ? null : getCaptionFromSectionQuestion(sectionQuestion));
		optionGroupProperty.setFieldType(FieldType.OPTION_GROUP);
		optionGroupProperty.setVisible(isQuestionVisible(sectionQuestion));
		optionGroupProperty.setMultiselectable(true);
		optionGroupProperty.setOrientationType(sectionQuestion.getQuestionOrientationType());
		if (StringUtils.isBlank(sectionQuestion.getQuestionSourceTableName())) {
			optionGroupProperty.setPropertyID("multipleAnswers");
			optionGroupProperty.setBeanClass(QuestionAnswerChoice.class);
			optionGroupProperty.setBeanIdClass(Long.class);
			optionGroupProperty.setBeanPropertyId("id");
		}
		return optionGroupProperty;
	}
	
	private <T> Map<String, ListDataSource<?>> getDataSourceMapForOptionGroupQuestion(Class<T> targetClass, String propertyId, VSectionQuestion sectionQuestion) {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		if(StringUtils.isBlank(sectionQuestion.getQuestionSourceTableName())) {
			dataSourceMap.put("multipleAnswers", new ListDataSource<>(getAnswerChoicesByQuestion(sectionQuestion.getIdQuestion()), QuestionAnswerChoice.class));
		}
		return dataSourceMap;
	}
	
	/**
	 * Returns the saved answer itself with its multipleAnswers filled in, so the view can
	 * preselect the stored choices; in test mode or with no saved answer it returns null. The
	 * cached QuestionnaireAnswer object is changed in place.
	 */
	private QuestionnaireAnswer getAnswerForOptionGroup(FormFieldProperty comboBoxProperty, VSectionQuestion sectionQuestion) {
		if (testMode) {
			return null;
		}
		
		QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
		if (Objects.nonNull(questionnaireAnswer)) {
			LinkedHashSet<?> multipleAnswers = getAnswerForOptionGroupFromQuestionnaireAnswer(comboBoxProperty, sectionQuestion, questionnaireAnswer);
			questionnaireAnswer.setMultipleAnswers(multipleAnswers);
			return questionnaireAnswer;
		} else {
			return null;
		}
	}
	
	/**
	 * For answer-choice questions the selection is the number answers of this answer's multiple
	 * rows, in list order and without duplicates. For source-table questions it is null.
	 */
	private <T> LinkedHashSet<?> getAnswerForOptionGroupFromQuestionnaireAnswer(FormFieldProperty property,
			VSectionQuestion sectionQuestion, QuestionnaireAnswer questionnaireAnswer) {
		List<QuestionnaireAnswerMultiple> questionnaireAnswerMultipleList = getQuestionnaireAnswerMultipleListForAnswer(questionnaireAnswer.getId());
		if (StringUtils.isBlank(sectionQuestion.getQuestionSourceTableName())) {
			return questionnaireAnswerMultipleList.stream().map(qam -> qam.getNumberAnswer()).collect(Collectors.toCollection(LinkedHashSet::new));
		} else {
			return null;
		}
	}
	
	private List<QuestionnaireAnswerMultiple> getQuestionnaireAnswerMultipleListForAnswer(Long idQuestionnaireAnswer) {
		return questionnaireAnswerMultipleList.stream()
				.filter(qam -> NumberUtils.isEqualTo(qam.getIdQuestionnaireAnswer(), idQuestionnaireAnswer))
				.collect(Collectors.toList());
	}
	
	/**
	 * Only price fields get a component: a text starting at "0" that
	 * recalculatePricesFromDocumentOnCalculatedFields later overwrites. Other calculated field
	 * types add nothing.
	 */
	private void addCalculatedField(VSectionQuestion sectionQuestion) {
		if (sectionQuestion.getQuestionCalculatedFieldType().isPrice()) {
			view.addText(sectionQuestion.getIdQuestion(), "0", null);
		}
	}
	
	private void addUploadComponentForPhoto(VSectionQuestion sectionQuestion) {
		// Saved bytes go into fileDataMap, so an existing photo is sent again on confirm unless
		// replaced. The PC version gets an upload component; the other versions get a take-photo
		// button, which raises TakePhotoEvent.
		QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
		if (questionnaireAnswer != null) {
			fileDataMap.put(sectionQuestion.getIdQuestion(), questionnaireAnswer.getFileData());
		}
		String question = sectionQuestion.getTranslatedQuestion(getProxy().getLocale());
		if (getProxy().isPcVersion()) {
			view.addUploadComponentForPhoto(sectionQuestion.getIdQuestion(), question, isQuestionEnabled(sectionQuestion));
		} else {
			view.addTakePhotoButton(sectionQuestion.getIdQuestion(), question, isQuestionEnabled(sectionQuestion));
		}
	}

	private void addSignatureComponent(VSectionQuestion sectionQuestion) {
		QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
		if (questionnaireAnswer != null) {
			fileDataMap.put(sectionQuestion.getIdQuestion(), questionnaireAnswer.getFileData());
		}

		String signatureCaption = null;

		// The button shows the SHOW_SIGNATURE text when a saved signature has bytes, otherwise the
		// question text. The click handler later decides between viewing and drawing.
		if (questionnaireAnswer != null && !Utils.isNullOrEmpty(questionnaireAnswer.getFileData().getFileData())) {
			signatureCaption = getProxy().getTranslation("SHOW_SIGNATURE");
		} else {
			signatureCaption = sectionQuestion.getTranslatedQuestion(getProxy().getLocale());
		}
		view.addSignatureButton(sectionQuestion.getIdQuestion(), signatureCaption, isQuestionEnabled(sectionQuestion));
	}

	private void addFileShowComponent(VSectionQuestion sectionQuestion) {
		view.addShowFileButton(sectionQuestion.getIdQuestion(), sectionQuestion.getTranslatedQuestion(getProxy().getLocale()),
				isQuestionEnabled(sectionQuestion));
	}

	/**
	 * Saved bytes are kept in fileDataMap. A saved file with content gets a show-file button
	 * labelled with the SHOW_FILE text plus its file name instead of an upload component.
	 */
	private void addUploadComponent(VSectionQuestion sectionQuestion) {
		QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
		if (questionnaireAnswer != null) {
			fileDataMap.put(sectionQuestion.getIdQuestion(), questionnaireAnswer.getFileData());
		}
		// Holds only when a saved answer exists and its file data is non-empty.
		if (questionnaireAnswer != null && (questionnaireAnswer == null || (questionnaireAnswer != null && !Utils.isNullOrEmpty(questionnaireAnswer.getFileData().getFileData())))) {
			view.addShowFileButton(sectionQuestion.getIdQuestion(), getProxy().getTranslation("SHOW_FILE") + " "
					+ StringUtils.emptyIfNull(questionnaireAnswer.getFilename()), isQuestionEnabled(sectionQuestion));
		} else {
			view.addUploadComponent(sectionQuestion.getIdQuestion(), sectionQuestion.getTranslatedQuestion(getProxy().getLocale()),
					isQuestionEnabled(sectionQuestion));
		}
	}

	/**
	 * Only outside test mode and for questions with user logging enabled, and only when the saved
	 * answer provides text. The who-and-when text is wrapped in bold small HTML.
	 */
	private void createUserAndTimeOfChangeOrCreationLabel(VSectionQuestion sectionQuestion) {
		if (!testMode && StringUtils.getBoolFromEngStr(sectionQuestion.getQuestionnaireUserLog())) {
			QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
			String userTime = Objects.nonNull(questionnaireAnswer) ? questionnaireAnswer.getUserAndTimeOfChangeOrCreation(getProxy().getLocale()) : null;
			if (StringUtils.isNotBlank(userTime)) {
				view.addText("<b><small>" + userTime + "</small></b>", null);
			}
		}
	}
	
	private void addMathCaptchaComponent(VSectionQuestion sectionQuestion) {
		// Recorded before the field is added, because refreshMathCaptcha targets the component by
		// this id.
		mathCaptchaId = sectionQuestion.getIdQuestion();
		addTextField(sectionQuestion, Integer.class);
		refreshMathCaptcha();
	}
	
	/**
	 * Each operand is nextInt(9) + 1, i.e. 1 to 9, so sums run from 2 to 18. Example: 3 and 7 give
	 * the prompt "3 + 7" and an expected 10. The field is cleared first, and the sum stays in
	 * componentDataMap until setQuestionnaireAnswerValue sends it with the typed answer.
	 */
	private void refreshMathCaptcha() {
		Random random = new Random();
		int firstRandomNumber = random.nextInt(9) + 1;
		int secondRandomNumber = random.nextInt(9) + 1;
		int sum = firstRandomNumber + secondRandomNumber;
		
		view.setComponentValueById(mathCaptchaId, Question.QuestionType.MATH_CAPTCHA.getCode(), null);
		view.setTextFieldInputPromptById(mathCaptchaId, firstRandomNumber + " + " + secondRandomNumber);
		componentDataMap.put(mathCaptchaId, sum);
	}
	
	/**
	 * Runs once at startup with no changed question, so the template list is filtered for the
	 * initial answers and the price is computed before the user edits anything.
	 */
	private void setCalculatedFields() {
		if (templateWithCalculatedFieldsPresent) {
			updateWorkOrderTemplateSelectionField(null);
			createDocumentFromTemplateAndAnswersAndRecalculatePrices();
		}
	}
	
	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}
	
	/**
	 * Creates a shortcut to this view type with the questionnaire id as a data parameter, so
	 * opening it shows the same questionnaire.
	 */
	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(getMarinaProxy(),
				MarinaViewType.QUESTIONNAIRE_ANSWER_FORM_VIEW, getViewCaption());
		userShortcut.getUserShortcutParameters().add(new UserShortcutParam(UserShortcutParam.Type.DATA, "idQuestionnaire", getIdQuestionnaire()));
		view.showUserShortcutFormView(userShortcut);
	}
	
	/**
	 * The master's questionnaire id wins over the loaded questionnaire; null only if neither is
	 * set.
	 */
	private Long getIdQuestionnaire() {
		if (Objects.nonNull(questionnaireAnswerMaster)) {
			return questionnaireAnswerMaster.getIdQuestionnaire();
		} else if (Objects.nonNull(questionnaire)) {
			return questionnaire.getId();
		}
		return null;
	}
	
	/**
	 * Three guards: initialization must be complete, at least one feature must need change
	 * handling, and the item id must be a Long, the form the builders set with setItemID. Events
	 * for ids that match no section question are dropped.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		if (!viewInitialized) {
			return;
		}
		
		if (!shouldHandleFormFieldValueChangedEvent()) {
			return;
		}
		if (Objects.isNull(event.getItemID()) || !(event.getItemID() instanceof Long)) {
			return;
		}
		VSectionQuestion sectionQuestion = getSectionQuestionByIdQuestion((Long) event.getItemID());
		if (Objects.nonNull(sectionQuestion)) {
			doActionOnQuestionValueChanged(sectionQuestion);
		}
	}
	
	private boolean shouldHandleFormFieldValueChangedEvent() {
		if (!changeToUpperCalse && !templateWithCalculatedFieldsPresent) {
			return false;
		}
		return true;
	}
	
	private VSectionQuestion getSectionQuestionByIdQuestion(Long idQuestion) {
		return sectionQuestionList.stream().filter(sq -> NumberUtils.isEqualTo(sq.getIdQuestion(), idQuestion)).findFirst().orElse(null);
	}
	
	/**
	 * Uppercasing applies only to text questions flagged for it, and runs before the template
	 * refresh, so the template and price see the uppercased value.
	 */
	private void doActionOnQuestionValueChanged(VSectionQuestion sectionQuestion) {
		if (changeToUpperCalse && StringUtils.getBoolFromEngStr(sectionQuestion.getChangeToUppercase())
				&& sectionQuestion.getQuestionActualType().isText()) {
			changeQuestionValueToUppercase(sectionQuestion);
		}
		if (templateWithCalculatedFieldsPresent) {
			updateWorkOrderTemplateSelectionField(sectionQuestion);
			createDocumentFromTemplateAndAnswersAndRecalculatePrices();
		}
	}
	
	private void changeQuestionValueToUppercase(VSectionQuestion sectionQuestion) {
		String currentValue = (String) view.getComponentValueById(sectionQuestion.getIdQuestion(), sectionQuestion.getQuestionType());
		// A null value is treated as empty, so the field becomes an empty string.
		view.setComponentValueById(sectionQuestion.getIdQuestion(), sectionQuestion.getQuestionType(), StringUtils.emptyIfNull(currentValue).toUpperCase());
	}
	
	/**
	 * Skipped when the form has no work-order template question, or when the changed question is
	 * that question, so picking a template does not rebuild its own list. Otherwise templates
	 * matching the current answers are loaded. If the selected template is not among them, the
	 * selection is cleared before the new list is set; e.g. a selected id 5 with allowed ids 2 and
	 * 3 is cleared.
	 */
	private void updateWorkOrderTemplateSelectionField(VSectionQuestion sectionQuestion) {
		VSectionQuestion workOrderTemplateQuestion = QuestionnaireUtils.getWorkOrderTemplateQuestionFromQuestions(sectionQuestionList);
		if (Objects.isNull(workOrderTemplateQuestion) || 
				(Objects.nonNull(sectionQuestion) && NumberUtils.isEqualTo(workOrderTemplateQuestion.getIdQuestion(), sectionQuestion.getIdQuestion()))) {
			return;
		}
		// Answers are read from the view here and read again on the next line.
		List<WorkOrderTemplate> workOrderTemplates = getEjbProxy().getQuestionnaire().getWorkOrderTemplatesFromQuestionnaireAnswers(
				getMarinaProxy(), questionnaireAnswerMaster, getViewAnswers());
		VQuestionnaireAnswer workOrderTemplateAnswer = QuestionnaireUtils.getWorkOrderTemplateAnswerFromAnswers(getViewAnswers());
		if (Objects.nonNull(workOrderTemplateAnswer) && Objects.nonNull(workOrderTemplateAnswer.getNumberAnswer())) {
			if (workOrderTemplates.stream().map(wt -> wt.getId()).noneMatch(id -> NumberUtils.isEqualTo(id, workOrderTemplateAnswer.getLongNumberAnswer()))) {
				view.setComponentValueById(workOrderTemplateQuestion.getIdQuestion(), workOrderTemplateQuestion.getQuestionActualType().getCode(), null);
			}
		}
		view.setComponentListSourceById(workOrderTemplateQuestion.getIdQuestion(), workOrderTemplateQuestion.getQuestionActualType().getCode(), 
				workOrderTemplates, WorkOrderTemplate.class, Long.class);
	}
	
	/**
	 * A null document, returned after a template error, leaves the price unchanged.
	 */
	private void createDocumentFromTemplateAndAnswersAndRecalculatePrices() {
		Object document = createDocumentFromTemplateAndAnswers();
		
		recalculatePricesFromDocumentOnCalculatedFields(document);
	}
	
	private Object createDocumentFromTemplateAndAnswers() {
		// Current view values are turned into answers and then into the view-answer form the
		// template service takes; false is passed as its last argument.
		List<VQuestionnaireAnswer> answers = getEjbProxy().getQuestionnaire().getViewQuestionnaireAnswersFromAnswers(getAnswers());
		try {
			return getEjbProxy().getQuestionnaire().createDocumentFromTemplateFromQuestionnaireAnswers(
					getMarinaProxy(), questionnaireAnswerMaster, answers, false);
		} catch (IrmException e) {
			view.showError(e.getMessage());
			return null;
		}
	}
	
	/**
	 * Only the first price calculated field is updated, with the price formatted from the
	 * document.
	 */
	private void recalculatePricesFromDocumentOnCalculatedFields(Object document) {
		if (Objects.isNull(document)) {
			return;
		}
		
		VSectionQuestion priceCalcField = sectionQuestionList.stream()
			.filter(sq -> Question.QuestionType.fromCode(sq.getQuestionType()).isCalculatedField() && sq.getQuestionCalculatedFieldType().isPrice())
			.findFirst().orElse(null);
		if (Objects.nonNull(priceCalcField)) {
			String price = QuestionnaireUtils.getFormattedPriceForPriceFieldFromDocument(priceCalcField, document);
			view.setComponentValueById(priceCalcField.getIdQuestion(), priceCalcField.getQuestionType(), price);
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
	 * In insert mode the id is cleared before every save attempt, so the service always receives
	 * an unsaved master when inserting. The success procedure and notifications run only when a
	 * success procedure name is set, using the master id after the save. Check failures show a
	 * warning and, for captcha checks, a new captcha; other IrmException errors show an error. In
	 * both failure cases the view stays open.
	 */
	private void doActionOnButtonConfirmClick() {
		try {
			if (insertOperation) {
				questionnaireAnswerMaster.setId(null);
			}
			
			getEjbProxy().getQuestionnaire().checkAndInsertOrUpdateQuestionnaireAnswers(getProxy().getMarinaProxy(),
					questionnaireAnswerMaster, getAnswers());
			if (!StringUtils.isBlank(questionnaire.getStoredProcNameSuccess())) {
				getEjbProxy().getQuestionnaire().callStoredProcedure(questionnaire.getStoredProcNameSuccess(), questionnaireAnswerMaster.getId());
				getEjbProxy().getQuestionnaire().sendNotificationsAfterQuestionnaireAnswerMasterInsert(getProxy().getMarinaProxy(),
						questionnaire, questionnaireAnswerMaster);
			}
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// Posted on the global bus with the master, so subscribers outside this presenter
			// receive the saved entity.
			getGlobalEventBus().post(new QuestionnaireEvents.QuestionnaireAnswerWriteToDBSuccessEvent().setEntity(questionnaireAnswerMaster));
			
			// Runs after closeView and may replace the whole page with the success template.
			showWebPageTemplateForSuccessIfNeeded();
		} catch (CheckException e) {
			if (e.getCheckType().isCaptcha()) {
				refreshMathCaptcha();
			}
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	private List<VQuestionnaireAnswer> getViewAnswers() {
		return getEjbProxy().getQuestionnaire().getViewQuestionnaireAnswersFromAnswers(getAnswers());
	}
	
	/**
	 * Builds one answer per question except labels and calculated fields, in section question
	 * order. Each answer carries the master id, which is null in test mode.
	 */
	private List<QuestionnaireAnswer> getAnswers() {
		List<QuestionnaireAnswer> questionnaireAnswers = new ArrayList<>();
		for (VSectionQuestion sectionQuestion : sectionQuestionList) {
			Question.QuestionType questionType = Question.QuestionType.fromCode(sectionQuestion.getQuestionType());
			if (!questionType.isLabel() && !questionType.isCalculatedField()) {
				QuestionnaireAnswer questionnaireAnswer = new QuestionnaireAnswer();
				questionnaireAnswer.setIdQuestionnaireAnswerMaster(Objects.nonNull(questionnaireAnswerMaster) ? questionnaireAnswerMaster.getId() : null);
				questionnaireAnswer.setIdQuestion(sectionQuestion.getIdQuestion());
				setQuestionnaireAnswerValue(questionType, sectionQuestion, questionnaireAnswer);
				questionnaireAnswers.add(questionnaireAnswer);
			}
		}
		return questionnaireAnswers;
	}

	/**
	 * FILE_SHOW answers are YES or NO from clickedQuestionIds. File-type answers take name and
	 * bytes from fileDataMap, both null when the bytes are missing or empty. All others read the
	 * component value and store it by its Java type.
	 */
	private void setQuestionnaireAnswerValue(Question.QuestionType questionType,
			VSectionQuestion sectionQuestion, QuestionnaireAnswer questionnaireAnswer) {
		if (questionType.isFileShow()) {
			String answer = clickedQuestionIds.contains(questionnaireAnswer.getIdQuestion()) ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal();
			questionnaireAnswer.setStringAnswer(answer);
		} else if (questionType.isPhoto() || questionType.isSignature() || questionType.isFileUpload()) {
			FileByteData fileByteData = fileDataMap.get(questionnaireAnswer.getIdQuestion());
			byte[] byteData = fileByteData == null ? null : fileByteData.getFileData();
			questionnaireAnswer.setFilename(Utils.isNullOrEmpty(byteData) ? null : fileByteData.getFilename());
			questionnaireAnswer.setBlobAnswer(Utils.isNullOrEmpty(byteData) ? null : fileByteData.getFileData());
		} else {
			if(questionType.isMathCaptcha()) {
				// Attaches the expected captcha sum so the service check can compare it with the
				// typed number.
				questionnaireAnswer.setMathCaptchaResult((Integer) componentDataMap.get(questionnaireAnswer.getIdQuestion()));
			}
			Object value = view.getComponentValueById(questionnaireAnswer.getIdQuestion(), questionType.getCode());
			if (value instanceof String) {
				String stringAnswer = (String) value;
				// An unchecked checkbox ("N") is stored as no answer, except for questions read
				// from a mapped table, where "N" is kept.
				if (questionType.isCheckbox() && StringUtils.areTrimmedStrEql(stringAnswer, YesNoKey.NO.engVal()) 
						&& !shouldAnswerBeReadFromMappedTable(sectionQuestion)) { 
					questionnaireAnswer.setStringAnswer(null);
				} else {
					questionnaireAnswer.setStringAnswer((String) value);
				}
			} else if (value instanceof Date) {
				questionnaireAnswer.setDateAnswer((Date) value);
			} else if (value instanceof BigDecimal) {
				questionnaireAnswer.setNumberAnswer((BigDecimal) value);
			} else if (value instanceof Integer) {
				// Integer and Long values become BigDecimal exactly, e.g. 42 becomes 42.
				questionnaireAnswer.setNumberAnswer(value == null ? null : new BigDecimal((Integer) value));
			} else if (value instanceof Long) {
				questionnaireAnswer.setNumberAnswer(value == null ? null : new BigDecimal((Long) value));
			} else if (value instanceof Set) {
				// Copies the selection into a LinkedHashSet, keeping its iteration order.
				questionnaireAnswer.setMultipleAnswers(new LinkedHashSet<>((Set<?>) value));
			}
		}
	}
	
	/**
	 * Only after an insert, when the master asks for it and the questionnaire names a success
	 * template. The page is built with getParameterValue and replaces the current page only when
	 * non-blank.
	 */
	private void showWebPageTemplateForSuccessIfNeeded() {
		if (insertOperation && questionnaireAnswerMaster.isShowWebPageTemplateAfterInsert() 
				&& Objects.nonNull(questionnaire) && Objects.nonNull(questionnaire.getIdWebPageTemplateSuccess())) {
			
			String pageContent = getEjbProxy().getWebPageTemplate().
					getWebPageContentFromTemplateByIdAndQueryParameter(getMarinaProxy(), questionnaire.getIdWebPageTemplateSuccess(), getParameterValue());
			if (StringUtils.isNotBlank(pageContent)) {
				view.replaceCurrentPageWithNewHtmlContent(pageContent);
			}
		}
	}
	
	/**
	 * Data-proxy questionnaires key queries and defaults on the master's main data id; others use
	 * the master's own id, which is null for a new master.
	 */
	private Long getParameterValue() {
		return questionnaire.isActingAsDataProxy() ? questionnaireAnswerMaster.getMainDataId() : questionnaireAnswerMaster.getId();
	}
	
	/**
	 * In the sequence insert procedure, closing requires the user password;
	 * CorrectUserPasswordEvent then closes the view.
	 */
	@Subscribe
	public void handleEvent(QuestionnaireEvents.QuestionnaireAnswerFormViewCloseAttemptEvent event) {
		if (sequenceInsertProcedure) {
			view.showUserPasswordFormView();
		} else {
			view.closeView();
		}
	}
	
	@Subscribe
	public void handleEvent(CorrectUserPasswordEvent event) {
		view.closeView();
	}
	
	@Subscribe
	public void handleEvent(TakePhotoEvent event) {
		// Opens the camera upload for JPG, passing the event id so the upload comes back for the
		// same question.
		view.showFileUploadView(FileSourceType.CAMERA, ImageExtension.JPG.getExt(), event.getId());
	}

	/**
	 * The event id is the question id as text. A null file stores null, which
	 * setQuestionnaireAnswerValue saves as no file. Images are resized and stored as they are;
	 * other files are zipped under the same name. The component caption becomes the stored file's
	 * name.
	 */
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		if (event.getFile() == null) {
			fileDataMap.put(Long.valueOf(event.getId()), null);
			return;
		}
		try {
			File file = event.getFile();
			// The extension is checked on the uploaded file, both here and below, not on the
			// resized one.
			if (FileUtils.isFileExtensionOK(event.getFile(), FileType.IMAGE)) {
				file = getEjbProxy().getImage().resizeImage(event.getFile());
			}
			FileByteData fileByteData = new FileByteData(file.getName(), FileUtils.convertFileToByteArrayWithoutException(file));
			
			if (FileUtils.isFileExtensionOK(event.getFile(), FileType.IMAGE)) {
				fileDataMap.put(Long.valueOf(event.getId()), fileByteData);	
			} else {
				byte[] byteDataZipped = FileUtils.zipFileByteData(fileByteData);
				fileDataMap.put(Long.valueOf(event.getId()), new FileByteData(file.getName(), byteDataZipped));	
			}
			view.setComponentCaptionById(Long.valueOf(event.getId()), file.getName());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (IOException e) {
			view.showError(getProxy().getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
	}
	
	/**
	 * A signature with bytes is shown as a file. Otherwise the drawing form opens with the
	 * question id and save set to false.
	 */
	@Subscribe
	public void handleEvent(SignatureEvents.ShowSignatureFormViewEvent event) {
		FileByteData fileByteData = fileDataMap.get(StringUtils.getLongFromStr(event.getId()));
		
		if (fileByteData != null && !Utils.isNullOrEmpty(fileByteData.getFileData())) {
			view.showFileShowView(fileByteData);
		} else {
			CommonParam commonParam = new CommonParam.Builder().setId(event.getId()).setSave(false).build();
			view.showSignatureFormView(commonParam);
		}
	}
	
	@Subscribe
	public void handleEvent(SignatureEvents.SignatureAsBase64ReadyEvent event) {
		// Keeps the text after the last comma, so a data URL like "data:image/png;base64,AAAA"
		// yields "AAAA". A string without a comma is decoded whole, since lastIndexOf gives -1 and
		// the substring starts at 0.
		byte[] byteData = Base64.decode(event.getSignatureBase64().substring(event.getSignatureBase64().lastIndexOf(",") + 1));
		// Transparency is removed from the PNG bytes before they are stored as "signature.png".
		byte[] finalByteData = ImageUtils.removeImageByteDataTransparency(byteData, ImageExtension.PNG.getExt());
		
		fileDataMap.put(Long.valueOf(event.getId()), new FileByteData("signature.png", finalByteData));
		view.setComponentCaptionById(Long.valueOf(event.getId()), getProxy().getTranslation("SHOW_SIGNATURE"));
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}
	
	/**
	 * The question type is loaded from the Question entity. FILE_SHOW previews the document file
	 * attached to the question, FILE_UPLOAD previews the bytes in fileDataMap, and any other type
	 * gets a warning.
	 */
	@Subscribe
	public void handleEvent(DocumentFileEvents.ShowFileEvent event) {
		Long questionId = StringUtils.getLongFromStr(event.getId());
		Question question = getEjbProxy().getUtils().findEntity(Question.class, questionId);
		Question.QuestionType questionType = Question.QuestionType.fromCode(question == null ? null : question.getType());
		
		switch (questionType) {
		case FILE_SHOW:
			showFileFromDocumentFiles(questionId);
			break;
		case FILE_UPLOAD:
			showFileFromAnswers(questionId);
			break;
		default:
			view.showWarning(getProxy().getTranslation("PREVIEW_NOT_AVAILABLE"));
			break;
		}
	}

	private void showFileFromAnswers(Long id) {
		showFileShowView(id, fileDataMap.get(id));
	}

	/**
	 * Takes the first active document file attached under table name "QUESTION" and unzips it
	 * before the preview.
	 */
	private void showFileFromDocumentFiles(Long id) {
		List<DocumentFile> documentFiles = getEjbProxy().getDocumentFile()
				.getAllActiveDocumentFilesByTablenameAndIdMaster("QUESTION", id);
		DocumentFile documentFile = Utils.isNullOrEmpty(documentFiles) ? null : documentFiles.get(0);

		showFileShowView(id, documentFile == null ? null : documentFile.getFileDataUnzipped());
	}

	/**
	 * Previews only non-empty PDF or image files, judged by file name. A successful preview marks
	 * the question as clicked, which turns a FILE_SHOW answer into YES on confirm.
	 */
	private void showFileShowView(Long id, FileByteData fileByteData) {
		if (fileByteData != null && !Utils.isNullOrEmpty(fileByteData.getFileData()) && isFileExtensionOkForPreview(fileByteData.getFilename())) {
			view.showFileShowView(fileByteData);
			clickedQuestionIds.add(id);
		} else {
			view.showWarning(getProxy().getTranslation("PREVIEW_NOT_AVAILABLE"));
		}
	}

	/**
	 * A null name gives false; otherwise the name must have a PDF or image extension.
	 */
	private boolean isFileExtensionOkForPreview(String fileName) {
		if (fileName != null) {
			if (FileUtils.isFileNameExtensionOK(fileName, FileType.PDF) 
					|| FileUtils.isFileNameExtensionOK(fileName, FileType.IMAGE)) {
				return true;
			}
		}
		return false;
	}
	
}
