/*
 * Builds a questionnaire answer form inside a stored HTML page template, fills it with stored,
 * mapped or default answers, and saves the answers when a confirm button is clicked. One
 * constructor works on a real answer master and loads its stored answers; the other runs in test
 * mode with no master and no prefilled values. Both call init, which loads the section questions
 * and answer choices and may show a validation or contract-approved page instead of the form.
 * Otherwise init renders the template, creates one view component per question and fills price
 * fields. Guava EventBus handlers then react to field changes, signatures, uploads, file previews
 * and button clicks, sharing componentDataMap, fileDataMap and clickedQuestionIds so that
 * getAnswers can rebuild QuestionnaireAnswer objects from the view and those maps.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.io.ByteArrayInputStream;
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
import si.galsavo.common.enums.ActionType;
import si.galsavo.common.enums.ConversionType;
import si.galsavo.common.enums.DateShowType;
import si.galsavo.common.enums.FieldType;
import si.galsavo.common.enums.FileType;
import si.galsavo.common.enums.ImageExtension;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.interfaces.ValueNameRetrievable;
import si.galsavo.common.utils.Base64;
import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.ImageUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mm.entities.NnwebPageTemplateType;
import si.galsavo.mm.entities.PaymentLink;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.QueryParameter;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswer;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.QuestionnaireAnswerMultiple;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.VQuestionnaireAnswer;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mm.entities.WebPageTemplate;
import si.galsavo.mm.entities.WorkOrderTemplate;
import si.galsavo.mm.enums.PaymentSystemOperation;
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
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.WindowFocusedEvent;
import si.galsavo.webcommon.utils.base.FormFieldProperty;

public class QuestionnaireAnswerCustomFormLayoutPresenter extends BasePresenter {

	/**
	 * Source table names that make a question count as a template question in
	 * isTemplateWithCalculatedFieldsPresent; adding a name here turns on document creation and
	 * price recalculation for questionnaires that use that table.
	 */
	private static final List<String> SUPPORTED_TEMPLATE_TABLES = Arrays.asList(new String[]{"WORK_ORDER_TEMPLATE"});

	/**
	 * Kept with its concrete type so the form-specific view methods can be called; the same object
	 * is also handed to the base presenter.
	 */
	private QuestionnaireAnswerCustomFormLayoutView view;

	/**
	 * The master being answered; the test-mode constructor never assigns it, so it stays null
	 * there and code that reads it is reached only outside test mode or checks for null.
	 */
	private QuestionnaireAnswerMaster questionnaireAnswerMaster;
	/**
	 * Answers already stored for the master; empty for a new master, and replaced by an empty list
	 * in init when test mode leaves it null.
	 */
	private List<QuestionnaireAnswer> questionnaireAnswerList;
	/**
	 * Multiple-selection rows belonging to the stored answers, loaded once in the first
	 * constructor and only read while building option groups outside test mode.
	 */
	private List<QuestionnaireAnswerMultiple> questionnaireAnswerMultipleList;
	private Questionnaire questionnaire;
	private WebPageTemplate webPageTemplate;
	private List<VSectionQuestion> sectionQuestionList;
	private List<QuestionAnswerChoice> questionAnswerChoiceList;

	/**
	 * True when the master had no id at construction; it decides whether the form may be hidden,
	 * whether mapped data is read, whether disable-after-insert fields stay enabled and whether
	 * the id is cleared before saving. The test-mode constructor leaves it false.
	 */
	private boolean insertOperation;
	/**
	 * Set only by the constructors; in test mode no answers are prefilled, buttons are disabled
	 * and no master defaults are assigned.
	 */
	private boolean testMode;
	//componentID, componentValue
	private Map<Long, Object> componentDataMap;
	/**
	 * Question id to file bytes for signature and upload questions; seeded from stored answers,
	 * replaced by signature and upload events, and read by getAnswers. A null value means the
	 * upload was cleared.
	 */
	private Map<Long, FileByteData> fileDataMap;
	/**
	 * Ids of file-show questions whose file was previewed successfully; getAnswers turns
	 * membership into a yes or no answer.
	 */
	private Set<Long> clickedQuestionIds;
	/**
	 * Id of the captcha question; if a questionnaire had several captcha questions, the last one
	 * created would be the one refreshed.
	 */
	private Long mathCaptchaId;

	/**
	 * Entity data behind a data-proxy questionnaire, loaded in init only when the questionnaire
	 * acts as a data proxy and a master exists; mapped-table answers are read from it.
	 */
	private CommonParam commonParam;
	/**
	 * True when any question asks for uppercase conversion; together with the calculated-field
	 * flag it decides whether value-change events are handled at all.
	 */
	private boolean changeToUpperCalse;
	/**
	 * Cached result of isTemplateWithCalculatedFieldsPresent; when true, every handled value
	 * change rebuilds the document and recomputes the price field.
	 */
	private boolean templateWithCalculatedFieldsPresent;
	/**
	 * Only the first constructor sets this, so in test mode value-change events are never handled.
	 */
	private boolean viewInitialized;//due to events being fired on form set value

	/**
	 * The order of steps matters: the stored answers, their multiple rows and insertOperation must
	 * be set before init, because the component builders called from init read them, and
	 * viewInitialized is set last so events raised while init fills the fields are ignored.
	 */
	public QuestionnaireAnswerCustomFormLayoutPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionnaireAnswerCustomFormLayoutView view, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.testMode = false;
		this.questionnaireAnswerMaster = questionnaireAnswerMaster;
		// A master without an id is new, so there is nothing to load and no server call is made.
		this.questionnaireAnswerList = Objects.isNull(questionnaireAnswerMaster.getId())
				? Collections.emptyList() : getEjbProxy().getQuestionnaire()
						.getQuestionnaireAnswersByIdQuestionnaireAnswerMaster(questionnaireAnswerMaster.getId());
		this.questionnaireAnswerMultipleList = getQuestionnaireAnswerMultipleList();
		this.insertOperation = Objects.isNull(questionnaireAnswerMaster.getId());
		init(questionnaireAnswerMaster.getIdQuestionnaire());
		viewInitialized = true;
	}

	/**
	 * Test-mode constructor used to preview a questionnaire by id: no master, insertOperation
	 * false and viewInitialized never set.
	 */
	public QuestionnaireAnswerCustomFormLayoutPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionnaireAnswerCustomFormLayoutView view, Long idQuestionnaire) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.testMode = true;
		init(idQuestionnaire);
	}

	/**
	 * Loads the questionnaire and its questions, prepares the shared maps, and then either renders
	 * the form or stops early. The maps are created before any early return, so event handlers can
	 * still use them when the form is not shown.
	 */
	private void init(Long idQuestionnaire) {
		this.questionnaire = getEjbProxy().getUtils().findEntity(Questionnaire.class, idQuestionnaire);
		this.sectionQuestionList = getSectionQuestionList();
		this.questionAnswerChoiceList = getQuestionAnswerChoiceList();
		// One question with the uppercase flag is enough to switch on uppercase handling for the
		// whole form; each question's own flag is checked again when its value changes.
		this.changeToUpperCalse = sectionQuestionList.stream().anyMatch(sc -> StringUtils.getBoolFromEngStr(sc.getChangeToUppercase()));
		this.componentDataMap = new HashMap<>();
		this.fileDataMap = new HashMap<>();
		this.clickedQuestionIds = new HashSet<>();
		this.templateWithCalculatedFieldsPresent = isTemplateWithCalculatedFieldsPresent();

		// Test mode never assigns the answer list, so it is set to an empty list here and answer
		// lookups loop over nothing instead of failing.
		if(Utils.isNullOrEmpty(questionnaireAnswerList)) {
			questionnaireAnswerList = Collections.emptyList();
		}
		// In test mode the master is null, so commonParam stays null even for a data-proxy
		// questionnaire.
		if (questionnaire.isActingAsDataProxy() && Objects.nonNull(questionnaireAnswerMaster)) {
			this.commonParam = getEjbProxy().getQuestionnaire().getCommonParamFromQuestionnaireAnswerMaster(questionnaireAnswerMaster);
		}
		this.webPageTemplate = getEjbProxy().getUtils().findEntity(WebPageTemplate.class, questionnaire.getIdWebPageTemplate());
		// Without a template, or when a validation or contract page replaced the view, no CSS,
		// layout or components are added.
		if(Objects.isNull(webPageTemplate) || !shouldQuestionnaireBeShown()) {
			return;
		}

		// Defaults are assigned before the layout is built because, for a members draw,
		// getMainWebPageTemplateQueryParameter reads the member id chosen here.
		assignDefaultQuestionnaireAnswerMasterValues();

		// The layout goes first, then the question components, then the calculated fields, which
		// read the current component values through getAnswers and so need the components to
		// exist.
		createQuestionnaireCustomLayout();
		createQuestionnaire();
		setCalculatedFields();
	}

	/**
	 * Linear search that returns the first stored answer for the question, or null when the
	 * question has no stored answer.
	 */
	private QuestionnaireAnswer getQuestionnaireAnswerByIdQuestion(Long idQuestion) {
		for (QuestionnaireAnswer questionnaireAnswer : questionnaireAnswerList) {
			if(NumberUtils.isEqualTo(questionnaireAnswer.getIdQuestion(), idQuestion)) {
				return questionnaireAnswer;
			}
		}
		return null;
	}

	/**
	 * Collects the ids of the stored answers and fetches all their multiple-selection rows in one
	 * server call; with no stored answers no call is made.
	 */
	private List<QuestionnaireAnswerMultiple> getQuestionnaireAnswerMultipleList() {
		if(Utils.isNullOrEmpty(questionnaireAnswerList)) {
			return Collections.emptyList();
		}
		List<Long> questionnaireAnswerIds = questionnaireAnswerList.stream()
		        .map(q -> q.getId())
		        .collect(Collectors.toList());
		return getEjbProxy().getQuestionnaire().getQuestionnaireAnswerMultipleListFromQuestionnaireAnswers(questionnaireAnswerIds);
	}

	/**
	 * Uses a filter object with only the questionnaire id set, so every section question of the
	 * questionnaire across all sections is returned.
	 */
	private List<VSectionQuestion> getSectionQuestionList() {
		VSectionQuestion sectionQuestionFilterData = new VSectionQuestion();
		sectionQuestionFilterData.setIdQuestionnaire(questionnaire.getId());
		return getEjbProxy().getSection().getSectionQuestionFilterResultList(getMarinaProxy(), -1, -1, sectionQuestionFilterData, null);
	}

	/**
	 * An empty question list returns a new empty list without querying.
	 */
	private List<QuestionAnswerChoice> getQuestionAnswerChoiceList() {
		List<Long> idQuestionList = getIdQuestionListFromSectionQuestionList();
		if(Utils.isNullOrEmpty(idQuestionList)) {
			return new ArrayList<>();
		}
		QuestionAnswerChoice questionAnswerChoiceFilterData = new QuestionAnswerChoice();
		questionAnswerChoiceFilterData.setIdQuestionList(idQuestionList);
		return getEjbProxy().getQuestion().getQuestionAnswerChoiceFilterResultList(getMarinaProxy(), -1, -1, questionAnswerChoiceFilterData, null);
	}

	/**
	 * Keeps the order of sectionQuestionList, and one id per section question, so a question
	 * placed in two sections appears twice.
	 */
	private List<Long> getIdQuestionListFromSectionQuestionList() {
		List<Long> idQuestionList = new ArrayList<>();
		for(VSectionQuestion sectionQuestion : sectionQuestionList) {
			idQuestionList.add(sectionQuestion.getIdQuestion());
		}
		return idQuestionList;
	}

	/**
	 * The two conditions are checked independently: one question with a supported source table and
	 * any question with a calculated field type are enough, even if they are different questions.
	 */
	private boolean isTemplateWithCalculatedFieldsPresent() {
		/* A question with a supported template source table together with a calculated field lets us create a document
		 * from the template and recalculate the questionnaire price based on the document.
		 */
		Predicate<VSectionQuestion> templateQuestionPred = sq -> SUPPORTED_TEMPLATE_TABLES.contains(sq.getQuestionSourceTableName());
		Predicate<VSectionQuestion> calculatedFieldPred = sq -> StringUtils.isNotBlank(sq.getQuestionCalcFieldType());
		return sectionQuestionList.stream().anyMatch(templateQuestionPred)
				&& sectionQuestionList.stream().anyMatch(calculatedFieldPred);
	}

	/**
	 * Decides whether the form is rendered; when it returns false one of the helpers has already
	 * replaced the page or shown a warning.
	 */
	private boolean shouldQuestionnaireBeShown() {
		//questionnaire is always shown in test mode and when updating existing answers
		if(testMode || !insertOperation) {
			return true;
		}
		// A validation check runs only when both a validation query and a validation page template
		// are set; any row returned by the query hides the form.
		if(Objects.nonNull(questionnaire.getIdQueryValidation()) && Objects.nonNull(questionnaire.getIdWebTemplateValidation())) {
			Long paramValue = getParameterValue();
			if(isAnyResultPresentInValidationQuery(questionnaire.getIdQueryValidation(), paramValue)) {
				showValidationWebPageTemplate(questionnaire.getIdWebTemplateValidation(), paramValue);
				return false;
			}
		}
		// For contract-approval questionnaires, an already approved contract hides the form and
		// shows an information page instead.
		if(questionnaire.getQuestionnaireType().isContractApproval() && Objects.nonNull(questionnaireAnswerMaster.getIdPogodbe())
				&& getEjbProxy().getContract().isContractApproved(getMarinaProxy(), questionnaireAnswerMaster.getIdPogodbe())) {
			showContractAlreadyApprovedInformation(questionnaireAnswerMaster.getIdPogodbe());
			return false;
		}
		return true;
	}

	/**
	 * Data-proxy questionnaires pass the id of their main data, others the master id; for a new,
	 * non-proxy master this is null because shouldQuestionnaireBeShown runs only on insert.
	 */
	private Long getParameterValue() {
		return questionnaire.isActingAsDataProxy() ? questionnaireAnswerMaster.getMainDataId() : questionnaireAnswerMaster.getId();
	}

	/**
	 * Without active query parameters the SQL runs as it is; otherwise only the first active
	 * parameter is bound to paramValue. Any returned row counts as a hit.
	 */
	private boolean isAnyResultPresentInValidationQuery(Long idQueryValidation, Object paramValue) {
		QueryDB query = getEjbProxy().getUtils().findEntity(QueryDB.class, idQueryValidation);
		List<QueryParameter> queryParameters = getEjbProxy().getQueryParameter().getActiveQueryParametersByIdQuery(idQueryValidation);
		if(Utils.isNullOrEmpty(queryParameters)) {
			return Utils.isNotNullOrEmpty(getEjbProxy().getQueryDB().getResultListFromNativeQuery(query.getSql()));
		} else {
			return Utils.isNotNullOrEmpty(getEjbProxy().getQueryDB()
					.getResultListFromNativeQueryWithSingleParameter(query.getSql(), queryParameters.get(0), paramValue));
		}
	}

	/**
	 * A blank page content leaves the current page untouched, but the caller still returns false,
	 * so the form is not built.
	 */
	private void showValidationWebPageTemplate(Long idWebPageTemplateValidation, Object paramValue) {
		String pageContent = getEjbProxy().getWebPageTemplate()
				.getWebPageContentFromTemplateByIdAndQueryParameter(getMarinaProxy(), idWebPageTemplateValidation, paramValue);
		if (StringUtils.isNotBlank(pageContent)) {
			view.replaceCurrentPageWithNewHtmlContent(pageContent);
		}
	}

	/**
	 * Falls back to a translated warning when no page template content is produced for the
	 * contract-approved case.
	 */
	private void showContractAlreadyApprovedInformation(Long idPogodbe) {
		String pageContent = getEjbProxy().getWebPageTemplate()
				.getWebPageContentFromTemplateByTypeAndQueryParameter(getMarinaProxy(),
						NnwebPageTemplateType.WebPageTemplateType.CONTRACT_ALREADY_APPROVED_INFO, idPogodbe);
		if (StringUtils.isNotBlank(pageContent)) {
			view.replaceCurrentPageWithNewHtmlContent(pageContent);
		} else {
			view.showWarning(getProxy().getTranslation("CONTRACT_WAS_ALREADY_APPROVED"));
		}
	}

	/**
	 * Only a members-draw questionnaire gets a default, a random member id set on the master; test
	 * mode skips this because there is no master.
	 */
	private void assignDefaultQuestionnaireAnswerMasterValues() {
		if(testMode) {
			return;
		}
		if(questionnaire.getQuestionnaireType().isMembersDraw()) {
			questionnaireAnswerMaster.setIdLastnika(getEjbProxy().getYachtClub().getRandomYachtClubMemberIdForDraw());
		}
	}

	/**
	 * Removing the application CSS and setting a white background are alternatives; template CSS
	 * is added in either case when present.
	 */
	private void createQuestionnaireCustomLayout() {
		if(StringUtils.getBoolFromEngStr(webPageTemplate.getRemoveAppCss())) {
			view.removeApplicationCss();
		} else {
			view.setBackgroundToWhite();
		}
		if(StringUtils.isNotBlank(webPageTemplate.getCss())) {
			view.addCss(webPageTemplate.getCss());
		}

		// A null template content becomes an empty stream; an IOException is shown as an error and
		// init continues building the components.
		String webPageTemplateContent = StringUtils.emptyIfNull(getWebPageTemplateContent());
		try {
			view.addQuestionnaireCustomLayout(new ByteArrayInputStream(webPageTemplateContent.getBytes()));
		} catch (IOException e) {
			view.showError(e.getMessage());
		}
	}

	/**
	 * When the template has a main value, the page is generated on the server with one query
	 * parameter; otherwise the stored static content is used as it is.
	 */
	private String getWebPageTemplateContent() {
		if(StringUtils.isNotBlank(webPageTemplate.getMainValue())) {
			Object paramValue = questionnaire.isActingAsDataProxy() ? questionnaireAnswerMaster.getMainDataId()
					: getMainWebPageTemplateQueryParameter();
			return getEjbProxy().getWebPageTemplate().getWebPageContentFromTemplateWithQueryParameter(getMarinaProxy(), webPageTemplate, paramValue);
		}
		return webPageTemplate.getContent();
	}

	/**
	 * Members-draw pages get the member id and contract-approval pages the contract id; in test
	 * mode the fixed numbers shown are passed because there is no master, and other questionnaire
	 * types pass null.
	 */
	private Object getMainWebPageTemplateQueryParameter() {
		if(questionnaire.getQuestionnaireType().isMembersDraw()) {
			return testMode ? 1L : questionnaireAnswerMaster.getIdLastnika().longValue();
		}
		if(questionnaire.getQuestionnaireType().isContractApproval()) {
			return testMode ? 0L : questionnaireAnswerMaster.getIdPogodbe().longValue();
		}
		return null;
	}

	/**
	 * Components are created section by section in the order the server returns the sections, and
	 * within a section in the order of sectionQuestionList.
	 */
	private void createQuestionnaire() {
		List<Section> sectionList = getEjbProxy().getQuestionnaire().getSectionsForQuestionnaire(questionnaire.getId());
		for(Section section : sectionList) {
			createSection(section);
		}
	}

	/**
	 * The local list shadows the field of the same name and holds only this section's questions.
	 */
	private void createSection(Section section) {
		List<VSectionQuestion> sectionQuestionList = getSectionQuestionListByIdSection(section.getId());
		for(VSectionQuestion sectionQuestion : sectionQuestionList) {
			createQuestion(sectionQuestion);
		}
	}

	/**
	 * Filters the already loaded questions instead of querying again.
	 */
	private List<VSectionQuestion> getSectionQuestionListByIdSection(Long idSection) {
		List<VSectionQuestion> sectionQuestionBySectionList = new ArrayList<>();
		for(VSectionQuestion sectionQuestion : sectionQuestionList) {
			if(NumberUtils.isEqualTo(sectionQuestion.getIdSection(), idSection)) {
				sectionQuestionBySectionList.add(sectionQuestion);
			}
		}
		return sectionQuestionBySectionList;
	}

	/**
	 * Maps each question type to one builder; whole and decimal numbers reuse the text field with
	 * Integer or BigDecimal as return type, date and date-time share addDateField, and any type
	 * not listed gets no component.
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
		case SIGNATURE:
			addSignatureComponent(sectionQuestion);
			break;
		case FILE_SHOW:
			addFileShowComponent(sectionQuestion);
			break;
		case FILE_UPLOAD:
			addUploadComponent(sectionQuestion);
			break;
		case BUTTON:
			addButton(sectionQuestion);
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
	 * A label with a query shows the query result computed for the master; otherwise it shows the
	 * question text.
	 */
	private void addLabel(VSectionQuestion sectionQuestion) {
		if(Objects.nonNull(sectionQuestion.getQuestionIdQueryQuestion())) {
			String labelValue = getEjbProxy().getQuestionnaire()
					.getQueryStringResultForQuestionnaireAnswerMaster(questionnaireAnswerMaster, sectionQuestion.getQuestionIdQueryQuestion(),
							sectionQuestion.getQuestionMapTableName());
			view.addText(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), labelValue);
		} else {
			view.addText(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), sectionQuestion.getQuestionQuestion());
		}
	}

	/**
	 * Builds a text field whose return type drives both how the view converts input and which
	 * stored answer column is read; in test mode the field starts empty.
	 */
	private void addTextField(VSectionQuestion sectionQuestion, Class<?> returnType) {
		FormFieldProperty textFieldProperty = new FormFieldProperty();
		textFieldProperty.setPropertyID("id");
		textFieldProperty.setItemID(sectionQuestion.getIdQuestion());
		textFieldProperty.setFieldType(FieldType.TEXT_FIELD);
		textFieldProperty.setReturnType(returnType);
		textFieldProperty.setVisible(isQuestionVisible(sectionQuestion));
		textFieldProperty.setFormatString(sectionQuestion.getQuestionFormatString());
		setFormFieldPropertyDimensionsFromSectionQuestion(textFieldProperty, sectionQuestion);

		Object answer = null;
		if(!testMode) {
			answer = getAnswerForTextField(sectionQuestion, returnType);
		}
		view.addTextField(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), textFieldProperty, answer,
				ConversionType.fromCode(sectionQuestion.getQuestionConversionType()),
				isQuestionEnabled(sectionQuestion));
	}

	/**
	 * Width and height are set only when configured, leaving the property defaults otherwise,
	 * unlike button properties which receive -1.
	 */
	private void setFormFieldPropertyDimensionsFromSectionQuestion(FormFieldProperty fieldProperty, VSectionQuestion sectionQuestion) {
		if(Objects.nonNull(sectionQuestion.getWidth())) {
			fieldProperty.setWidthPoints(sectionQuestion.getWidth());
		}
		if(Objects.nonNull(sectionQuestion.getHeight())) {
			fieldProperty.setHeightPoints(sectionQuestion.getHeight());
		}
	}

	/**
	 * A question marked not visible is hidden for everyone; otherwise the marina master sees it
	 * and other users see it only when its portal flag is set.
	 */
	private boolean isQuestionVisible(VSectionQuestion sectionQuestion) {
		if(!StringUtils.getBoolFromEngStr(sectionQuestion.getVisible())) {
			return false;
		}
		return getProxy().isMarinaMaster() ? true : StringUtils.getBoolFromEngStr(sectionQuestion.getPortal());
	}

	/**
	 * An explicit negative enabled flag disables the field and a null flag counts as enabled;
	 * disable-after-insert fields are editable only while inserting, so they are read-only when an
	 * existing master is edited.
	 */
	private boolean isQuestionEnabled(VSectionQuestion sectionQuestion) {
		if(Objects.nonNull(sectionQuestion.getEnabled())
				&& !StringUtils.getBoolFromEngStr(sectionQuestion.getEnabled())) {
			return false;
		}
		if(StringUtils.getBoolFromEngStr(sectionQuestion.getDisableAfterInsert())) {
			return insertOperation;
		}
		return true;
	}

	/**
	 * Precedence is mapped table data, then the stored answer, then the server default. For
	 * example, with Integer as return type a stored number 12.7 gives 12 through intValue; a
	 * stored answer with a return type outside the three branches gives null.
	 */
	private Object getAnswerForTextField(VSectionQuestion sectionQuestion, Class<?> returnType) {
		if(shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
			return getAnswerFromSectionQuestionMappedTable(sectionQuestion, returnType);
		} else {
			QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
			if(Objects.nonNull(questionnaireAnswer)) {
				if(returnType.isAssignableFrom(String.class)) {
					return questionnaireAnswer.getStringAnswer();
				} else if(returnType.isAssignableFrom(Integer.class)) {
					return Objects.isNull(questionnaireAnswer.getNumberAnswer()) ? null : questionnaireAnswer.getNumberAnswer().intValue();
				} else if(returnType.isAssignableFrom(BigDecimal.class)) {
					return questionnaireAnswer.getNumberAnswer();
				}
			} else {
				return getEjbProxy().getQuestionnaire().getQuestionAnswerValueBasedOnReturnType(sectionQuestion, returnType, getParameterValue());
			}
			return null;
		}
	}

	/**
	 * Mapped data is read only on insert or when the questionnaire asks for it, and only for
	 * data-proxy questionnaires whose question is mapped to a supported table and column and whose
	 * commonParam holds an object of that table's entity class.
	 */
	private boolean shouldAnswerBeReadFromMappedTable(VSectionQuestion sectionQuestion) {
		if(insertOperation || questionnaire.shouldReadAnswersFromMappedData()) {
			if(questionnaire.isActingAsDataProxy() && sectionQuestion.isQuestionMappedToTableAndColumn()
					&& Questionnaire.DATA_PROXY_SUPPORTED_TABLES.contains(sectionQuestion.getQuestionMapTableName())) {

				Class<?> entityClass = TableEntityMap.getEntityClassFromTableName(sectionQuestion.getQuestionMapTableName());
				return Objects.nonNull(commonParam.getObjectFromClass(entityClass));
			}
		}
		return false;
	}

	/**
	 * The mapped column name is turned into a property name, and the getter is looked up only to
	 * confirm the property exists before its value is read from the entity object in commonParam.
	 * Long values become Integer and LocalDate or LocalDateTime become Date when those return
	 * types are requested.
	 */
	private Object getAnswerFromSectionQuestionMappedTable(VSectionQuestion sectionQuestion, Class<?> returnType) {
		Class<?> entityClass = TableEntityMap.getEntityClassFromTableName(sectionQuestion.getQuestionMapTableName());
		String propertyName = StringUtils.convertUnderscoreSeparatedStringToCamelCase(sectionQuestion.getQuestionMapColumnName());
		Method getter = Utils.getMethodFromClassByPropertyName(entityClass, propertyName, true);
		if(Objects.isNull(getter)) {
			return null;
		}
		Object entityObj = commonParam.getObjectFromClass(entityClass);
		Object value = Utils.getPropertyValueFromObject(entityObj, propertyName);
		if(returnType != null) {
			if(returnType.equals(Integer.class)) {
				value = convertAnswerIntegerValue(value);
			} else if(returnType.equals(Date.class)) {
				value = convertAnswerDateValue(value);
			}
		}
		// With the overwrite flag on, the server default replaces the mapped value either always
		// or only when the mapped value is null; the default is computed before the overwrite type
		// is checked, so that call is made whenever the flag is set.
		if(StringUtils.getBoolFromEngStr(sectionQuestion.getQstOverwriteExistValue())) {
			Object defaultAnswer = getEjbProxy().getQuestionnaire().getQuestionAnswerValueBasedOnReturnType(sectionQuestion, returnType, getParameterValue());
			if(sectionQuestion.getQuestionOverwriteExistingValueType().isAlways()
					|| (sectionQuestion.getQuestionOverwriteExistingValueType().isOnlyIfEmpty() && value == null)) {
				return defaultAnswer;
			}
		}
		return value;
	}

	/**
	 * intValue narrows the long, so a value outside the int range wraps around; for example 5L
	 * becomes 5, and non-Long values pass through unchanged.
	 */
	private Object convertAnswerIntegerValue(Object value) {
		if(value instanceof Long) {
			return ((Long) value).intValue();
		}
		return value;
	}

	/**
	 * Both java.time types are turned into java.util.Date because the date field works with Date
	 * values; anything else passes through unchanged.
	 */
	private Object convertAnswerDateValue(Object value) {
		if(value instanceof LocalDate) {
			return DateUtils.convertLocalDateToDate((LocalDate) value);
		}
		if(value instanceof LocalDateTime) {
			return DateUtils.convertLocalDateTimeToDate((LocalDateTime) value);
		}
		return value;
	}

	/**
	 * Same precedence as text fields, but only string answers are read; the server default is
	 * fetched even when a stored answer exists and then goes unused.
	 */
	private void addTextArea(VSectionQuestion sectionQuestion) {
		FormFieldProperty textAreaProperty = new FormFieldProperty();
		textAreaProperty.setPropertyID("id");
		textAreaProperty.setItemID(sectionQuestion.getIdQuestion());
		textAreaProperty.setFieldType(FieldType.TEXT_AREA);
		textAreaProperty.setVisible(isQuestionVisible(sectionQuestion));
		setFormFieldPropertyDimensionsFromSectionQuestion(textAreaProperty, sectionQuestion);

		String answer = null;
		if(!testMode) {
			if(shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
				answer = (String) getAnswerFromSectionQuestionMappedTable(sectionQuestion, String.class);
			} else {
				QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
				String defaultAnswer = (String) getEjbProxy().getQuestionnaire()
						.getQuestionAnswerValueBasedOnReturnType(sectionQuestion, String.class, getParameterValue());
				answer = Objects.nonNull(questionnaireAnswer) ? questionnaireAnswer.getStringAnswer() : defaultAnswer;
			}
		}
		view.addTextArea(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), textAreaProperty, answer,
				isQuestionEnabled(sectionQuestion));
	}

	/**
	 * Date and date-time questions share this builder; the class passed only switches the shown
	 * format, while answers are always read and passed as java.util.Date.
	 */
	private void addDateField(VSectionQuestion sectionQuestion, Class<?> returnType) {
		FormFieldProperty dateFieldProperty = new FormFieldProperty();
		dateFieldProperty.setPropertyID("id");
		dateFieldProperty.setItemID(sectionQuestion.getIdQuestion());
		dateFieldProperty.setFieldType(FieldType.DATE_FIELD);
		dateFieldProperty.setDateShowType(returnType.isAssignableFrom(LocalDateTime.class) ? DateShowType.DATE_AND_TIME : DateShowType.DATE);
		dateFieldProperty.setVisible(isQuestionVisible(sectionQuestion));
		setFormFieldPropertyDimensionsFromSectionQuestion(dateFieldProperty, sectionQuestion);

		Date answer = null;
		if(!testMode) {
			if(shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
				answer = (Date) getAnswerFromSectionQuestionMappedTable(sectionQuestion, Date.class);
			} else {
				QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
				Date defaultAnswer = (Date) getEjbProxy().getQuestionnaire()
						.getQuestionAnswerValueBasedOnReturnType(sectionQuestion, Date.class, getParameterValue());
				answer = Objects.nonNull(questionnaireAnswer) ? questionnaireAnswer.getDateAnswer() : defaultAnswer;
			}
		}
		view.addDateField(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), dateFieldProperty, answer,
				isQuestionEnabled(sectionQuestion));
	}

	/**
	 * Time questions are shown as a combo box of server-provided times; a stored string s is
	 * wrapped as a NameValueData with s as both name and value, and a missing answer gives no
	 * selection.
	 */
	private void addTimeField(VSectionQuestion sectionQuestion) {
		FormFieldProperty timeFieldProperty = getTimeFieldProperty(sectionQuestion);
		String answer = null;
		if(!testMode) {
			if(shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
				answer = (String) getAnswerFromSectionQuestionMappedTable(sectionQuestion, String.class);
			} else {
				QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
				String defaultAnswer = (String) getEjbProxy().getQuestionnaire().getQuestionAnswerValueBasedOnReturnType(sectionQuestion, String.class, getParameterValue());
				answer = Objects.nonNull(questionnaireAnswer) ? questionnaireAnswer.getStringAnswer() : defaultAnswer;
			}
		}
		NameValueData nameValAnswer = Objects.nonNull(answer) ? new NameValueData(answer, answer) : null;
		Map<String, ListDataSource<?>> dataSourceMap = getDataSourceMapForTimeQuestion(sectionQuestion);
		view.addComboBox(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), timeFieldProperty, dataSourceMap,
				timeFieldProperty.getBeanClass(), nameValAnswer, isQuestionEnabled(sectionQuestion), shouldUseNativeComponents());
	}

	/**
	 * The property id "value" matches the key used in getDataSourceMapForTimeQuestion, and an
	 * empty selection is allowed unless the question disables it.
	 */
	private FormFieldProperty getTimeFieldProperty(VSectionQuestion sectionQuestion) {
		FormFieldProperty timeFieldProperty = new FormFieldProperty();
		timeFieldProperty.setFieldType(FieldType.COMBO_BOX);
		timeFieldProperty.setVisible(isQuestionVisible(sectionQuestion));
		timeFieldProperty.setNullSelectionAllowed(!StringUtils.getBoolFromEngStr(sectionQuestion.getDisableEmptySelection()));
		setFormFieldPropertyDimensionsFromSectionQuestion(timeFieldProperty, sectionQuestion);
		timeFieldProperty.setPropertyID("value");
		timeFieldProperty.setItemID(sectionQuestion.getIdQuestion());
		timeFieldProperty.setBeanClass(NameValueData.class);
		timeFieldProperty.setBeanIdClass(Object.class);
		timeFieldProperty.setBeanPropertyId("value");
		return timeFieldProperty;
	}


	/**
	 * The single data source is registered under "value", the same property id set in
	 * getTimeFieldProperty.
	 */
	private <T> Map<String, ListDataSource<?>> getDataSourceMapForTimeQuestion(VSectionQuestion sectionQuestion) {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		List<NameValueData> times = getEjbProxy().getQuestionnaire().getQuestionnaireSelectionTimes(getMarinaProxy(), sectionQuestion);
		dataSourceMap.put("value", new ListDataSource<>(times, NameValueData.class));
		return dataSourceMap;
	}

	/**
	 * Checkbox values are stored as the strings Y and N; a stored or default string becomes a
	 * boolean, and a missing answer passes null so the view decides the initial state.
	 */
	private void addCheckbox(VSectionQuestion sectionQuestion) {
		FormFieldProperty checkboxFieldProperty = new FormFieldProperty();
		checkboxFieldProperty.setPropertyID("id");
		checkboxFieldProperty.setItemID(sectionQuestion.getIdQuestion());
		checkboxFieldProperty.setFieldType(FieldType.CHECK_BOX);
		checkboxFieldProperty.setCheckBoxMapClass(String.class);
		checkboxFieldProperty.setCheckBoxTrueAndFalseValue(new String[]{"Y", "N"});
		checkboxFieldProperty.setVisible(isQuestionVisible(sectionQuestion));
		setFormFieldPropertyDimensionsFromSectionQuestion(checkboxFieldProperty, sectionQuestion);

		String answer = null;
		if(!testMode) {
			if(shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
				answer = (String) getAnswerFromSectionQuestionMappedTable(sectionQuestion, String.class);
			} else {
				QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
				String defaultAnswer = (String) getEjbProxy().getQuestionnaire().getQuestionAnswerValueBasedOnReturnType(sectionQuestion, String.class, getParameterValue());
				answer = Objects.nonNull(questionnaireAnswer) ? questionnaireAnswer.getStringAnswer() : defaultAnswer;
			}
		}
		Boolean boolAnswer = Objects.nonNull(answer) ? StringUtils.getBoolFromEngStr(answer) : null;
		view.addCheckbox(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), checkboxFieldProperty, boolAnswer, isQuestionEnabled(sectionQuestion));
	}

	/**
	 * The field property is built first because its bean class and property id select the data
	 * source and the answer type.
	 */
	private void addComboBox(VSectionQuestion sectionQuestion) {
		FormFieldProperty comboBoxProperty = getComboBoxFieldProperty(sectionQuestion);
		Map<String, ListDataSource<?>> dataSourceMap = getDataSourceMapForComboBoxQuestion(comboBoxProperty.getBeanClass(), comboBoxProperty.getPropertyID(), sectionQuestion);
		view.addComboBox(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), comboBoxProperty, dataSourceMap,
				comboBoxProperty.getBeanClass(), getAnswerForComboBox(comboBoxProperty.getBeanClass(), comboBoxProperty, sectionQuestion),
				isQuestionEnabled(sectionQuestion), shouldUseNativeComponents());
	}

	/**
	 * Read from the page template on each call, so every component of the form uses the same
	 * native or non-native variant.
	 */
	private boolean shouldUseNativeComponents() {
		return StringUtils.getBoolFromEngStr(webPageTemplate.getNativeComponent());
	}

	/**
	 * Without a source table the combo lists the question's own answer choices keyed by their Long
	 * id; with a source table the entity class comes from the table map, and its id property name
	 * both names the property and, through its getter's return type, sets the bean id class.
	 */
	private FormFieldProperty getComboBoxFieldProperty(VSectionQuestion sectionQuestion) {
		FormFieldProperty comboBoxProperty = new FormFieldProperty();
		comboBoxProperty.setItemID(sectionQuestion.getIdQuestion());
		comboBoxProperty.setFieldType(FieldType.COMBO_BOX);
		comboBoxProperty.setVisible(isQuestionVisible(sectionQuestion));
		comboBoxProperty.setNullSelectionAllowed(!StringUtils.getBoolFromEngStr(sectionQuestion.getDisableEmptySelection()));
		setFormFieldPropertyDimensionsFromSectionQuestion(comboBoxProperty, sectionQuestion);
		if(StringUtils.isBlank(sectionQuestion.getQuestionSourceTableName())) {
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
	 * Mapped data yields an id or value that is resolved either to an answer choice of the
	 * question or to the source-table entity with that id; otherwise the stored answer, then the
	 * server default, is used.
	 */
	private <T> T getAnswerForComboBox(Class<T> entityClass, FormFieldProperty comboBoxProperty, VSectionQuestion sectionQuestion) {
		if(testMode) {
			return null;
		}
		if(shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
			Object answer = getAnswerFromSectionQuestionMappedTable(sectionQuestion, comboBoxProperty.getBeanIdClass());
			if(entityClass.isAssignableFrom(QuestionAnswerChoice.class)) {
				return (T) getEjbProxy().getQuestion().getAnswerChoiceForQuestionByAnswerValue(sectionQuestion.getIdQuestion(), answer);
			} else {
				return getEjbProxy().getUtils().findEntity(entityClass, answer);
			}
		} else {
			QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
			if(Objects.nonNull(questionnaireAnswer)) {
				return getAnswerForComboBoxFromQuestionnaireAnswer(entityClass, comboBoxProperty, sectionQuestion, questionnaireAnswer);
			} else {
				return getAnswerForComboBoxFromQuestionDefaultAnswer(entityClass, comboBoxProperty, sectionQuestion);
			}
		}
	}

	/**
	 * For plain answer choices only the id is filled into a new QuestionAnswerChoice, without a
	 * database lookup; for a source table the stored answer is read in the bean id type and the
	 * entity is loaded by that id.
	 */
	private <T> T getAnswerForComboBoxFromQuestionnaireAnswer(Class<T> entityClass, FormFieldProperty comboBoxProperty,
			VSectionQuestion sectionQuestion, QuestionnaireAnswer questionnaireAnswer) {
		if(StringUtils.isBlank(sectionQuestion.getQuestionSourceTableName())) {
			if(Objects.nonNull(questionnaireAnswer.getNumberAnswer())) {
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
	 * The default value is requested in the bean id type and used directly as the entity id for
	 * the lookup.
	 */
	private <T> T getAnswerForComboBoxFromQuestionDefaultAnswer(Class<T> entityClass, FormFieldProperty comboBoxProperty, VSectionQuestion sectionQuestion) {
		Object id = getEjbProxy().getQuestionnaire().getQuestionAnswerValueBasedOnReturnType(sectionQuestion, comboBoxProperty.getBeanIdClass(), getParameterValue());
		return getEjbProxy().getUtils().findEntity(entityClass, id);
	}

	/**
	 * The branches test whether the requested type can hold the given class, so a type such as
	 * Object matches the first branch and yields the string answer; numbers are narrowed with
	 * longValue or intValue.
	 */
	private Object getQuestionnaireAnswerByType(QuestionnaireAnswer questionnaireAnswer, Class<?> type) {
		if(questionnaireAnswer == null) {
			return null;
		}
		if(type.isAssignableFrom(String.class)) {
			return questionnaireAnswer.getStringAnswer();
		} else if(type.isAssignableFrom(BigDecimal.class)) {
			return questionnaireAnswer.getNumberAnswer() == null ? null : questionnaireAnswer.getNumberAnswer();
		} else if(type.isAssignableFrom(Long.class)) {
			return questionnaireAnswer.getNumberAnswer() == null ? null : questionnaireAnswer.getNumberAnswer().longValue();
		} else if(type.isAssignableFrom(Integer.class)) {
			return questionnaireAnswer.getNumberAnswer() == null ? null : questionnaireAnswer.getNumberAnswer().intValue();
		} else if(type.isAssignableFrom(Date.class)) {
			return questionnaireAnswer.getDateAnswer();
		} else if(type.isAssignableFrom(byte[].class)) {
			return questionnaireAnswer.getBlobAnswer();
		}
		return null;
	}

	/**
	 * The data source key must equal the field's property id: "id" for answer choices, the entity
	 * id property name for a source table.
	 */
	private <T>Map<String, ListDataSource<?>> getDataSourceMapForComboBoxQuestion(Class<T> targetClass, String propertyId, VSectionQuestion sectionQuestion) {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		if(StringUtils.isBlank(sectionQuestion.getQuestionSourceTableName())) {
			dataSourceMap.put("id", new ListDataSource<>(getAnswerChoicesByQuestion(sectionQuestion.getIdQuestion()), QuestionAnswerChoice.class));
		} else {
			List<T> sourceTableEntries = getSourceTableEntries(targetClass, sectionQuestion);
			dataSourceMap.put(propertyId, new ListDataSource<>(sourceTableEntries, targetClass));
		}
		return dataSourceMap;
	}

	/**
	 * Keeps the order of the loaded answer choice list.
	 */
	private List<QuestionAnswerChoice> getAnswerChoicesByQuestion(Long idQuestion) {
		List<QuestionAnswerChoice> answerChoices = new ArrayList<>();
		for(QuestionAnswerChoice questionAnswerChoice : questionAnswerChoiceList) {
			if(NumberUtils.isEqualTo(questionAnswerChoice.getIdQuestion(), idQuestion)) {
				answerChoices.add(questionAnswerChoice);
			}
		}
		return answerChoices;
	}

	/**
	 * Loads only active entries in the configured order. When the entity supports
	 * ValueNameRetrievable and a name column is set, each entry's shown name is the value of that
	 * column captured now, so later changes to the entity are not reflected.
	 */
	private <T> List<T> getSourceTableEntries(Class<T> targetClass, VSectionQuestion sectionQuestion) {
		List<T> sourceTableEntries = getEjbProxy().getSifranti().getAllActiveEntriesOrdered(
				targetClass,
				sectionQuestion.getSourceTableActiveColumnPropertyName(),
				sectionQuestion.getSourceTableOrderColumnPropertyName());

		if(ValueNameRetrievable.class.isAssignableFrom(targetClass)
				&& StringUtils.isNotBlank(sectionQuestion.getQuestionSrcTblNameColumn())) {
			String namePropertyName = sectionQuestion.getSourceTableNameColumnPropertyName();
			for(T sourceTableEntry : sourceTableEntries) {
				Method getter = Utils.getMethodFromClassByPropertyName(targetClass, namePropertyName, true);
				Object returnVal = Utils.invokeMethod(getter, sourceTableEntry, null);
				((ValueNameRetrievable) sourceTableEntry).setNameSupplier(() -> Objects.nonNull(returnVal) ? returnVal.toString() : null);
			}
		}
		return sourceTableEntries;
	}

	/**
	 * Option groups allow several selections; the stored answer is passed with its multipleAnswers
	 * set.
	 */
	private void addOptionGroup(VSectionQuestion sectionQuestion) {
		FormFieldProperty optionGroupProperty = getOptionGroupFieldProperty(sectionQuestion);
		Map<String, ListDataSource<?>> dataSourceMap = getDataSourceMapForOptionGroupQuestion(optionGroupProperty.getBeanClass(), optionGroupProperty.getPropertyID(), sectionQuestion);
		QuestionnaireAnswer answerValue = getAnswerForOptionGroup(optionGroupProperty, sectionQuestion);
		view.addOptionGroup(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), optionGroupProperty, dataSourceMap,
				optionGroupProperty.getBeanClass(), answerValue, isQuestionEnabled(sectionQuestion));
	}

	/**
	 * For a question without a source table the group binds to the "multipleAnswers" property of
	 * the answer and lists answer choices by their Long id.
	 */
	private FormFieldProperty getOptionGroupFieldProperty(VSectionQuestion sectionQuestion) {
		FormFieldProperty optionGroupProperty = new FormFieldProperty();
		optionGroupProperty.setItemID(sectionQuestion.getIdQuestion());
		optionGroupProperty.setFieldType(FieldType.OPTION_GROUP);
		optionGroupProperty.setVisible(isQuestionVisible(sectionQuestion));
		optionGroupProperty.setMultiselectable(true);
		optionGroupProperty.setOrientationType(sectionQuestion.getQuestionOrientationType());
		setFormFieldPropertyDimensionsFromSectionQuestion(optionGroupProperty, sectionQuestion);
		if(StringUtils.isBlank(sectionQuestion.getQuestionSourceTableName())) {
			optionGroupProperty.setPropertyID("multipleAnswers");
			optionGroupProperty.setBeanClass(QuestionAnswerChoice.class);
			optionGroupProperty.setBeanIdClass(Long.class);
			optionGroupProperty.setBeanPropertyId("id");
		}
		return optionGroupProperty;
	}

	/**
	 * Answer choices are registered under "multipleAnswers", matching the property id set in
	 * getOptionGroupFieldProperty.
	 */
	private <T>Map<String, ListDataSource<?>> getDataSourceMapForOptionGroupQuestion(Class<T> targetClass,
			String propertyId, VSectionQuestion sectionQuestion) {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		if(StringUtils.isBlank(sectionQuestion.getQuestionSourceTableName())) {
			dataSourceMap.put("multipleAnswers", new ListDataSource<>(getAnswerChoicesByQuestion(sectionQuestion.getIdQuestion()),
					QuestionAnswerChoice.class));
		}
		return dataSourceMap;
	}

	/**
	 * Returns the stored answer object itself after filling its multiple answers, or null in test
	 * mode or when nothing is stored.
	 */
	private QuestionnaireAnswer getAnswerForOptionGroup(FormFieldProperty comboBoxProperty, VSectionQuestion sectionQuestion) {
		if(testMode) {
			return null;
		}
		QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
		if(Objects.nonNull(questionnaireAnswer)) {
			LinkedHashSet<?> multipleAnswers = getAnswerForOptionGroupFromQuestionnaireAnswer(comboBoxProperty, sectionQuestion, questionnaireAnswer);
			questionnaireAnswer.setMultipleAnswers(multipleAnswers);
			return questionnaireAnswer;
		}
		return null;
	}

	/**
	 * Without a source table the selected values are the number answers of the answer's multiple
	 * rows, kept in row order with duplicates collapsed.
	 */
	private <T> LinkedHashSet<?> getAnswerForOptionGroupFromQuestionnaireAnswer(FormFieldProperty property,
			VSectionQuestion sectionQuestion, QuestionnaireAnswer questionnaireAnswer) {
		List<QuestionnaireAnswerMultiple> questionnaireAnswerMultipleList = getQuestionnaireAnswerMultipleListForAnswer(questionnaireAnswer.getId());
		if(StringUtils.isBlank(sectionQuestion.getQuestionSourceTableName())) {
			return questionnaireAnswerMultipleList.stream()
			.map(qam -> qam.getNumberAnswer())
			.collect(Collectors.toCollection(LinkedHashSet::new));
		} else {
			//TODO do for multiple answer source table
			return null;
		}
	}

	/**
	 * Filters the rows loaded in the constructor, so no server call is made per question.
	 */
	private List<QuestionnaireAnswerMultiple> getQuestionnaireAnswerMultipleListForAnswer(Long idQuestionnaireAnswer) {
		return questionnaireAnswerMultipleList.stream()
				.filter(qam -> NumberUtils.isEqualTo(qam.getIdQuestionnaireAnswer(), idQuestionnaireAnswer))
				.collect(Collectors.toList());
	}

	/**
	 * Only price fields get a component, starting at "0" until the price is recomputed from the
	 * document.
	 */
	private void addCalculatedField(VSectionQuestion sectionQuestion) {
		if(sectionQuestion.getQuestionCalculatedFieldType().isPrice()) {
			view.addText(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), "0");
		}
	}

	/**
	 * The stored signature is put into fileDataMap so that saving without signing again keeps it;
	 * the caption offers to show the signature only when a stored answer has file bytes, and
	 * otherwise uses the question text.
	 */
	private void addSignatureComponent(VSectionQuestion sectionQuestion) {
		QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
		if(questionnaireAnswer != null) {
			fileDataMap.put(sectionQuestion.getIdQuestion(), questionnaireAnswer.getFileData());
		}
		String signatureCaption = null;
		if(questionnaireAnswer != null
				&& (questionnaireAnswer == null || !Utils.isNullOrEmpty(questionnaireAnswer.getFileData().getFileData()))) {
			signatureCaption = getProxy().getTranslation("SHOW_SIGNATURE");
		} else {
			signatureCaption = sectionQuestion.getQuestionQuestion();
		}
		FormFieldProperty buttonProperty = getButtonFormFieldPropertyFromSectionQuestion(sectionQuestion, signatureCaption);
		view.addSignatureButton(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), buttonProperty,
				isQuestionEnabled(sectionQuestion), shouldUseNativeComponents());
	}

	/**
	 * Uses the question text as caption.
	 */
	private FormFieldProperty getButtonFormFieldPropertyFromSectionQuestion(VSectionQuestion sectionQuestion) {
		return getButtonFormFieldPropertyFromSectionQuestion(sectionQuestion, null);
	}

	/**
	 * A blank caption falls back to the question text, and a missing width or height is passed to
	 * the view as -1.
	 */
	private FormFieldProperty getButtonFormFieldPropertyFromSectionQuestion(VSectionQuestion sectionQuestion,
			String caption) {
		FormFieldProperty buttonProperty = new FormFieldProperty();
		buttonProperty.setCaption(StringUtils.isNotBlank(caption) ? caption : sectionQuestion.getQuestionQuestion());
		buttonProperty.setVisible(isQuestionVisible(sectionQuestion));
		buttonProperty.setWidthPoints(Objects.nonNull(sectionQuestion.getWidth()) ? sectionQuestion.getWidth().intValue() : -1);
		buttonProperty.setHeightPoints(Objects.nonNull(sectionQuestion.getHeight()) ? sectionQuestion.getHeight().intValue() : -1);
		return buttonProperty;
	}

	/**
	 * The file shown comes from the question's document files when clicked, handled in the
	 * ShowFileEvent handler.
	 */
	private void addFileShowComponent(VSectionQuestion sectionQuestion) {
		FormFieldProperty buttonProperty = getButtonFormFieldPropertyFromSectionQuestion(sectionQuestion);
		view.addShowFileButton(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), buttonProperty,
				isQuestionEnabled(sectionQuestion), shouldUseNativeComponents());
	}

	/**
	 * A stored upload with file bytes is shown as a preview button captioned with the file name,
	 * and then no upload component is added for that question; without stored bytes an upload
	 * component is added.
	 */
	private void addUploadComponent(VSectionQuestion sectionQuestion) {
		QuestionnaireAnswer questionnaireAnswer = getQuestionnaireAnswerByIdQuestion(sectionQuestion.getIdQuestion());
		if(questionnaireAnswer != null) {
			fileDataMap.put(sectionQuestion.getIdQuestion(), questionnaireAnswer.getFileData());
		}
		FormFieldProperty uploadProperty = getButtonFormFieldPropertyFromSectionQuestion(sectionQuestion);
		if(questionnaireAnswer != null
				&& (questionnaireAnswer == null || !Utils.isNullOrEmpty(questionnaireAnswer.getFileData().getFileData()))) {
			uploadProperty.setCaption(getProxy().getTranslation("SHOW_FILE") + " "
					+ StringUtils.emptyIfNull(questionnaireAnswer.getFilename()));
			view.addShowFileButton(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), uploadProperty,
					isQuestionEnabled(sectionQuestion), shouldUseNativeComponents());
		} else {
			view.addUploadComponent(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), uploadProperty,
					isQuestionEnabled(sectionQuestion));
		}
	}

	/**
	 * Buttons are always disabled in test mode so a preview cannot save answers.
	 */
	private void addButton(VSectionQuestion sectionQuestion) {
		FormFieldProperty buttonProperty = getButtonFormFieldPropertyFromSectionQuestion(sectionQuestion);
		view.addButton(sectionQuestion.getQuestionTagId(), sectionQuestion.getIdQuestion(), buttonProperty, getClickEventForButton(sectionQuestion),
				!testMode && isQuestionEnabled(sectionQuestion), shouldUseNativeComponents());
	}

	/**
	 * Only confirm buttons get a click event, carrying the question id as a string and the
	 * question's redirect URL; other action types get null.
	 */
	private Object getClickEventForButton(VSectionQuestion sectionQuestion) {
		ActionType buttonActionType = ActionType.fromCode(sectionQuestion.getQuestionButtonActionType());
		if(buttonActionType.isConfirm()) {
			ButtonConfirmClickedEvent event = new ButtonConfirmClickedEvent(sectionQuestion.getIdQuestion().toString());
			event.setRedirectUrl(sectionQuestion.getRedirectUrl());
			return event;
		}
		return null;
	}

	/**
	 * The captcha is an Integer text field whose id is remembered so refreshMathCaptcha and
	 * getAnswers can find it.
	 */
	private void addMathCaptchaComponent(VSectionQuestion sectionQuestion) {
		mathCaptchaId = sectionQuestion.getIdQuestion();
		addTextField(sectionQuestion, Integer.class);
		refreshMathCaptcha();
	}

	/**
	 * Each operand is 1 to 9, so the sum is 2 to 18; for operands 3 and 5 the field is cleared,
	 * its prompt reads "3 + 5" and 8 is stored as the expected result.
	 */
	private void refreshMathCaptcha() {
		Random random = new Random();
		int firstRandomNumber = random.nextInt(9) + 1;
		int secondRandomNumber = random.nextInt(9) + 1;
		int sum = firstRandomNumber + secondRandomNumber;
		view.setComponentValueById(mathCaptchaId, Question.QuestionType.MATH_CAPTCHA.getCode(), shouldUseNativeComponents(), null);
		view.setTextFieldInputPromptById(mathCaptchaId, firstRandomNumber + " + " + secondRandomNumber);
		componentDataMap.put(mathCaptchaId, sum);
	}

	/**
	 * Runs once during init; passing null makes updateWorkOrderTemplateSelectionField refresh the
	 * template list unconditionally.
	 */
	private void setCalculatedFields() {
		if(templateWithCalculatedFieldsPresent) {
			updateWorkOrderTemplateSelectionField(null);
			createDocumentFromTemplateAndAnswersAndRecalculatePrices();
		}
	}

	@Subscribe
	public void handleEvent(WindowFocusedEvent event) {
		// Template JavaScript is added when the window gains focus, external resources before the
		// inline script; nothing is added when no template was loaded.
		if(Objects.nonNull(webPageTemplate)) {
			if(StringUtils.isNotBlank(webPageTemplate.getJsExternal())) {
				view.addJsFromExternalResources(webPageTemplate.getJsExternal());
			}
			if(StringUtils.isNotBlank(webPageTemplate.getJs())) {
				view.addJs(webPageTemplate.getJs());
			}
		}
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Events are ignored during construction and when neither uppercase conversion nor price
		// recalculation is configured.
		if(!viewInitialized || !shouldHandleFormFieldValueChangedEvent()) {
			return;
		}
		// Only events whose item id is a Long question id are handled.
		if(Objects.isNull(event.getItemID()) || !(event.getItemID() instanceof Long)) {
			return;
		}
		VSectionQuestion sectionQuestion = getSectionQuestionByIdQuestion((Long) event.getItemID());
		if(Objects.nonNull(sectionQuestion)) {
			doActionOnQuestionValueChanged(sectionQuestion);
		}
	}

	/**
	 * Both flags are fixed in init, so this answer does not change after construction.
	 */
	private boolean shouldHandleFormFieldValueChangedEvent() {
		if(changeToUpperCalse || templateWithCalculatedFieldsPresent) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the first section question with the id, or null for a null id or an unknown
	 * question.
	 */
	private VSectionQuestion getSectionQuestionByIdQuestion(Long idQuestion) {
		if(Objects.isNull(idQuestion)) {
			return null;
		}
		return sectionQuestionList.stream()
				.filter(sq -> NumberUtils.isEqualTo(sq.getIdQuestion(), idQuestion))
				.findFirst()
				.orElse(null);
	}

	/**
	 * Uppercase conversion applies only when the changed question has the flag and is a text type;
	 * recalculation runs for any handled change.
	 */
	private void doActionOnQuestionValueChanged(VSectionQuestion sectionQuestion) {
		if(changeToUpperCalse && StringUtils.getBoolFromEngStr(sectionQuestion.getChangeToUppercase())
				&& sectionQuestion.getQuestionActualType().isText()) {
			changeQuestionValueToUppercase(sectionQuestion);
		}
		if(templateWithCalculatedFieldsPresent) {
			updateWorkOrderTemplateSelectionField(sectionQuestion);
			createDocumentFromTemplateAndAnswersAndRecalculatePrices();
		}
	}

	/**
	 * Reads the current text, treating null as empty, and writes it back in uppercase.
	 */
	private void changeQuestionValueToUppercase(VSectionQuestion sectionQuestion) {
		String currentValue = (String) view.getComponentValueById(sectionQuestion.getIdQuestion(), sectionQuestion.getQuestionType(),	shouldUseNativeComponents());
		view.setComponentValueById(sectionQuestion.getIdQuestion(), sectionQuestion.getQuestionType(), shouldUseNativeComponents(),
				StringUtils.emptyIfNull(currentValue).toUpperCase());
	}

	/**
	 * Refreshes the list of work order templates allowed by the current answers. The refresh is
	 * skipped when the changed question is the template question itself, so picking a template
	 * does not reset its own list; a null question always refreshes.
	 */
	private void updateWorkOrderTemplateSelectionField(VSectionQuestion sectionQuestion) {
		VSectionQuestion workOrderTemplateQuestion = QuestionnaireUtils.getWorkOrderTemplateQuestionFromQuestions(sectionQuestionList);
		if(Objects.isNull(workOrderTemplateQuestion)) {
			return;
		}
		if(!Objects.nonNull(sectionQuestion)
				|| !NumberUtils.isEqualTo(workOrderTemplateQuestion.getIdQuestion(), sectionQuestion.getIdQuestion())) {
			List<WorkOrderTemplate> workOrderTemplates = getEjbProxy().getQuestionnaire().getWorkOrderTemplatesFromQuestionnaireAnswers(
					getMarinaProxy(), questionnaireAnswerMaster, getViewAnswers());
			//clear the current selection if it is not among the available templates
			VQuestionnaireAnswer workOrderTemplateAnswer = QuestionnaireUtils.getWorkOrderTemplateAnswerFromAnswers(getViewAnswers());
			// A selected template that is no longer in the allowed list is cleared before the new
			// list is set.
			if(Objects.nonNull(workOrderTemplateAnswer) && Objects.nonNull(workOrderTemplateAnswer.getNumberAnswer())) {
				if(workOrderTemplates.stream()
						.map(wt -> wt.getId())
						.noneMatch(id -> NumberUtils.isEqualTo(id, workOrderTemplateAnswer.getLongNumberAnswer()))) {
					view.setComponentValueById(workOrderTemplateQuestion.getIdQuestion(), workOrderTemplateQuestion.getQuestionActualType().getCode(),
							shouldUseNativeComponents(), null);
				}
			}
			view.setComponentListSourceById(workOrderTemplateQuestion.getIdQuestion(), workOrderTemplateQuestion.getQuestionActualType().getCode(),
					shouldUseNativeComponents(), workOrderTemplates, WorkOrderTemplate.class, Long.class);
		}
	}

	/**
	 * The document is built from the current view answers and passed on even when building failed
	 * and returned null.
	 */
	private void createDocumentFromTemplateAndAnswersAndRecalculatePrices() {
		Object document = createDocumentFromTemplateAndAnswers();
		recalculatePricesFromDocumentOnCalculatedFields(document);
	}

	private Object createDocumentFromTemplateAndAnswers() {
		try {
			// Builds the document from the master and the answers currently in the view; on
			// IrmException the error is shown and null is returned.
			return getEjbProxy().getQuestionnaire().createDocumentFromTemplateFromQuestionnaireAnswers(getMarinaProxy(), questionnaireAnswerMaster, getViewAnswers(), false);
		} catch (IrmException e) {
			view.showError(e.getMessage());
			return null;
		}
	}

	private void recalculatePricesFromDocumentOnCalculatedFields(Object document) {
		// Only the first calculated price field is updated, and its price is formatted from the
		// document.
		VSectionQuestion priceCalcField =
				sectionQuestionList.stream()
				.filter(sq -> Question.QuestionType.fromCode(sq.getQuestionType()).isCalculatedField())
				.filter(sq -> sq.getQuestionCalculatedFieldType().isPrice())
				.findFirst()
				.orElse(null);
		if(Objects.nonNull(priceCalcField)) {
			String price = QuestionnaireUtils.getFormattedPriceForPriceFieldFromDocument(priceCalcField, document);
			view.setComponentValueById(priceCalcField.getIdQuestion(), priceCalcField.getQuestionType(), shouldUseNativeComponents(), price);
		}
	}

	//SIGNATURE
	@Subscribe
	public void handleEvent(SignatureEvents.ShowSignatureFormViewEvent event) {
		// The event id is the question id as a string; an existing signature with bytes is shown,
		// otherwise the signature form is opened with that id and saving switched off.
		FileByteData fileByteData = fileDataMap.get(StringUtils.getLongFromStr(event.getId()));
		if(fileByteData != null && !Utils.isNullOrEmpty(fileByteData.getFileData())) {
			view.showFileShowView(fileByteData);
		} else {
			CommonParam commonParam = new CommonParam.Builder().setId(event.getId()).setSave(false).build();
			view.showSignatureFormView(commonParam);
		}
	}

	@Subscribe
	public void handleEvent(SignatureEvents.SignatureAsBase64ReadyEvent event) {
		// The signature arrives as a data URL, so everything up to the last comma is dropped
		// before decoding; for "data:image/png;base64,AAAA" only "AAAA" is decoded. Transparency
		// is then removed and the image is stored as signature.png.
		byte[] byteData = Base64.decode(event.getSignatureBase64().substring(event.getSignatureBase64().lastIndexOf(",") + 1));
		byte[]	finalByteData = ImageUtils.removeImageByteDataTransparency(byteData, ImageExtension.PNG.getExt());
		fileDataMap.put(Long.valueOf(event.getId()), new FileByteData("signature.png", finalByteData));
		// Changing the caption makes the button offer to show the new signature.
		view.setComponentCaptionById(Long.valueOf(event.getId()), getProxy().getTranslation("SHOW_SIGNATURE"));
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	//File SHOW
	@Subscribe
	public void handleEvent(DocumentFileEvents.ShowFileEvent event) {
		// The question is loaded again from the database to choose the file source; a missing
		// question passes null to fromCode.
		Long questionId = StringUtils.getLongFromStr(event.getId());
		Question question = getEjbProxy().getUtils().findEntity(Question.class, questionId);
		Question.QuestionType questionType = Question.QuestionType.fromCode(question == null ? null : question.getType());
		switch (questionType) {
		case FILE_SHOW:
			//show from document files
			showFileFromDocumentFiles(questionId);
			break;
		case FILE_UPLOAD:
			//show from answers (set from upload)
			showFileFromAnswers(questionId);
			break;
		default:
			view.showWarning(getProxy().getTranslation("PREVIEW_NOT_AVAILABLE"));
			break;
		}
	}

	/**
	 * Uses the bytes kept from the stored answer or the latest upload.
	 */
	private void showFileFromAnswers(Long id) {
		showFileShowView(id, fileDataMap.get(id));
	}

	/**
	 * Files are looked up as document files attached to the question, and their data is unzipped
	 * before preview.
	 */
	private void showFileFromDocumentFiles(Long id) {
		List<DocumentFile> documentFiles = getEjbProxy().getDocumentFile().getAllActiveDocumentFilesByTablenameAndIdMaster("QUESTION", id);
		//only the first file is previewed
		DocumentFile documentFile = Utils.isNullOrEmpty(documentFiles) ? null : documentFiles.get(0);
		showFileShowView(id, documentFile == null ? null : documentFile.getFileDataUnzipped());
	}

	/**
	 * Only PDF and image files with bytes are previewed; a successful preview marks the question
	 * as clicked, which later saves a yes answer for file-show questions.
	 */
	private void showFileShowView(Long id, FileByteData fileByteData) {
		if(fileByteData != null && !Utils.isNullOrEmpty(fileByteData.getFileData()) && isFileExtensionOkForPreview(fileByteData.getFilename())) {
			view.showFileShowView(fileByteData);
			clickedQuestionIds.add(id);
		} else {
			view.showWarning(getProxy().getTranslation("PREVIEW_NOT_AVAILABLE"));
		}
	}

	private boolean isFileExtensionOkForPreview(String fileName) {
		// A null file name never qualifies for preview.
		if(fileName != null
				&& (FileUtils.isFileNameExtensionOK(fileName, FileType.PDF) || FileUtils.isFileNameExtensionOK(fileName, FileType.IMAGE))) {
			return true;
		}
		return false;
	}

	//UPLOAD
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		// A cleared upload stores null for the question, so getAnswers saves no filename and no
		// blob.
		if(event.getFile() == null) {
			fileDataMap.put(Long.valueOf(event.getId()), null);
			return;
		}
		try {
			File file = event.getFile();
			// Images are resized first and stored as they are, other files are zipped; both checks
			// look at the original file, and the caption shows the name of the file actually
			// stored.
			if(FileUtils.isFileExtensionOK(event.getFile(), FileType.IMAGE)) {
				file = getEjbProxy().getImage().resizeImage(event.getFile());
			}
			FileByteData fileByteData = new FileByteData(file.getName(), FileUtils.convertFileToByteArrayWithoutException(file));
			if(FileUtils.isFileExtensionOK(event.getFile(), FileType.IMAGE)) {
				fileDataMap.put(Long.valueOf(event.getId()), fileByteData);
			} else {
				byte[] byteDataZipped = FileUtils.zipFileByteData(fileByteData);
				fileDataMap.put(Long.valueOf(event.getId()), new FileByteData(file.getName(), byteDataZipped));
			}
			view.setComponentCaptionById(Long.valueOf(event.getId()), file.getName());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		}catch(IOException e) {
			view.showError(getProxy().getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
	}

	//BUTTON
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event){
		// Every confirm button on the form goes through the same save path.
		doActionOnButtonConfirmClick(event);
	}

	private void doActionOnButtonConfirmClick(ButtonConfirmClickedEvent event) {
		// A failed check or save leaves the button enabled so the user can correct the answers and
		// try again.
		if(!tryToCheckAndInsertOrUpdateQuestionnaireAnswers()) {
			return;
		}
		//disable button after successful click
		view.setComponentEnabledById(StringUtils.getLongFromStr(event.getId()), false);
		// A success page takes precedence over the button's redirect URL, which takes precedence
		// over the payment link.
		boolean templateShown = showWebPageTemplateForSuccessIfNeeded();
		if (!templateShown) {
			if(StringUtils.isNotBlank(event.getRedirectUrl())) {
				view.redirectToUrl(event.getRedirectUrl());
			} else if(StringUtils.getBoolFromEngStr(questionnaire.getPaymentLink())) {
				// The success stored procedure ties the answer to its invoice in the database, so it is read from there.
				view.redirectToUrl(createPaymentLinkForInvoice(getEjbProxy().getUtils()
						.findEntity(QuestionnaireAnswerMaster.class, questionnaireAnswerMaster.getId()).getIdSaldkont()));
			}
		}
	}

	/**
	 * Check failures show a warning and other errors an error; a failed captcha check generates
	 * new numbers so the next attempt must solve a fresh sum.
	 */
	private boolean tryToCheckAndInsertOrUpdateQuestionnaireAnswers() {
		try {
			checkAndInsertOrUpdateQuestionnaireAnswers();
			return true;
		} catch (CheckException e) {
			if(e.getCheckType().isCaptcha()) {
				refreshMathCaptcha();
			}
			view.showWarning(e.getMessage());
			return false;
		} catch (IrmException e) {
			view.showError(e.getMessage());
			return false;
		}
	}

	private void checkAndInsertOrUpdateQuestionnaireAnswers() throws IrmException {
		// While insertOperation holds, each attempt starts with a null id before the answers are
		// sent to be checked and saved.
		resetIdIfNeeded();
		getEjbProxy().getQuestionnaire().checkAndInsertOrUpdateQuestionnaireAnswers(
				getProxy().getMarinaProxy(), questionnaireAnswerMaster, getAnswers());
		// The success procedure and notifications run only when a procedure name is set, and they
		// use the master id read after the save call.
		if(!StringUtils.isBlank(questionnaire.getStoredProcNameSuccess())) {
			getEjbProxy().getQuestionnaire().callStoredProcedure(questionnaire.getStoredProcNameSuccess(), questionnaireAnswerMaster.getId());
			getEjbProxy().getQuestionnaire().sendNotificationsAfterQuestionnaireAnswerMasterInsert(getProxy().getMarinaProxy(), questionnaire, questionnaireAnswerMaster);
		}
		if(!StringUtils.getBoolFromEngStr(webPageTemplate.getRemoveAppCss())) {//show notification only if application CSS not removed
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		}
		// Posted on the global bus so other listeners learn of the saved master.
		getGlobalEventBus().post(new QuestionnaireEvents.QuestionnaireAnswerWriteToDBSuccessEvent().setEntity(questionnaireAnswerMaster));
	}

	private void resetIdIfNeeded() {
		if(insertOperation) {
			questionnaireAnswerMaster.setId(null);
		}
	}

	/**
	 * Converts the current view answers into view records for the server helpers that build
	 * documents and template lists.
	 */
	private List<VQuestionnaireAnswer> getViewAnswers() {
		return getEjbProxy().getQuestionnaire().getViewQuestionnaireAnswersFromAnswers(getAnswers());
	}

	/**
	 * Labels and calculated fields produce no answer; every other question yields one answer even
	 * when empty, and its master id is null while a new master is unsaved.
	 */
	private List<QuestionnaireAnswer> getAnswers() {
		List<QuestionnaireAnswer> questionnaireAnswers = new ArrayList<>();
		for(VSectionQuestion sectionQuestion : sectionQuestionList){
			Question.QuestionType questionType = Question.QuestionType.fromCode(sectionQuestion.getQuestionType());
			if(!questionType.isLabel() && !questionType.isCalculatedField()) {
				QuestionnaireAnswer questionnaireAnswer = new QuestionnaireAnswer();
				questionnaireAnswer.setIdQuestionnaireAnswerMaster(Objects.isNull(questionnaireAnswerMaster) ? null : questionnaireAnswerMaster.getId());
				questionnaireAnswer.setIdQuestion(sectionQuestion.getIdQuestion());
				setQuestionnaireAnswerValue(sectionQuestion, questionnaireAnswer);
				questionnaireAnswers.add(questionnaireAnswer);
			}
		}
		return questionnaireAnswers;
	}

	/**
	 * Chooses the answer source by type: buttons store nothing, file-show questions store yes or
	 * no from clickedQuestionIds, file-like questions store bytes from fileDataMap, and all others
	 * read the view value.
	 */
	private void setQuestionnaireAnswerValue(VSectionQuestion sectionQuestion, QuestionnaireAnswer questionnaireAnswer) {
		Question.QuestionType questionType = Question.QuestionType.fromCode(sectionQuestion.getQuestionType());
		if(questionType == Question.QuestionType.BUTTON){
			//no value
			return;
		}
		else if(questionType.isFileShow()) {
			String answer = clickedQuestionIds.contains(questionnaireAnswer.getIdQuestion()) ? YesNoKey.YES.engVal() : YesNoKey.NO.engVal();
			questionnaireAnswer.setStringAnswer(answer);
		} else if(questionType.isPhoto() || questionType.isSignature() || questionType.isFileUpload()) {
			FileByteData fileByteData = fileDataMap.get(questionnaireAnswer.getIdQuestion());
			byte[] byteData = fileByteData == null ? null : fileByteData.getFileData();
			// An empty or missing byte array stores neither filename nor blob.
			questionnaireAnswer.setFilename(Utils.isNullOrEmpty(byteData) ? null : fileByteData.getFilename());
			questionnaireAnswer.setBlobAnswer(Utils.isNullOrEmpty(byteData) ? null : fileByteData.getFileData());
		} else {
			if(questionType.isMathCaptcha()) {
				// The expected captcha sum is sent along with the typed value read below, so the
				// check can compare them.
				questionnaireAnswer.setMathCaptchaResult((Integer) componentDataMap.get(questionnaireAnswer.getIdQuestion()));
			}

			// The Java type of the view value picks the answer column: strings, dates, numbers
			// converted to BigDecimal, or sets copied into a LinkedHashSet for multiple
			// selections.
			Object value = view.getComponentValueById(questionnaireAnswer.getIdQuestion(), sectionQuestion.getQuestionType(), shouldUseNativeComponents());
			if(value instanceof String) {
				String stringAnswer = (String) value;
				//don't save 'no' answers for checkbox questions whose answers are not read from a mapped table
				if(questionType.isCheckbox() && (StringUtils.areTrimmedStrEql(stringAnswer, YesNoKey.NO.engVal()))
						&& !shouldAnswerBeReadFromMappedTable(sectionQuestion)) {
					questionnaireAnswer.setStringAnswer(null);
				} else {
					questionnaireAnswer.setStringAnswer((String) value);
				}
			} else if(value instanceof Date) {
				questionnaireAnswer.setDateAnswer((Date) value);
			} else if(value instanceof BigDecimal) {
				questionnaireAnswer.setNumberAnswer((BigDecimal) value);
			} else if(value instanceof Integer) {
				questionnaireAnswer.setNumberAnswer(value == null ? null : new BigDecimal((Integer) value));
			} else if(value instanceof Long) {
				questionnaireAnswer.setNumberAnswer(value == null ? null : new BigDecimal((Long) value));
			} else if(value instanceof Set) {
				questionnaireAnswer.setMultipleAnswers(new LinkedHashSet((Set) value));
			}
		}
	}

	/**
	 * After successful insert show the success web page template specified on questionnaire, if defined and requested by the answer master
	 * 	@return if web page template was shown
	 */
	private boolean showWebPageTemplateForSuccessIfNeeded() {
		// Applies only to inserts whose master asks for it and whose questionnaire has a success
		// template; blank page content falls through to false so the caller can redirect instead.
		if(insertOperation && questionnaireAnswerMaster.isShowWebPageTemplateAfterInsert()
				&& Objects.nonNull(questionnaire)
				&& Objects.nonNull(questionnaire.getIdWebPageTemplateSuccess())) {
			String pageContent = getEjbProxy().getWebPageTemplate()
					.getWebPageContentFromTemplateByIdAndQueryParameter(getMarinaProxy(), questionnaire.getIdWebPageTemplateSuccess(), getParameterValue());
			if (StringUtils.isNotBlank(pageContent)) {
				view.replaceCurrentPageWithNewHtmlContent(pageContent);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when the invoice is not found; a questionnaire with a payment link query gets
	 * the link from that query's first result for the invoice id, and otherwise a global card
	 * payment link is built from the invoice hash.
	 */
	private String createPaymentLinkForInvoice(Long idSaldkont) {
		Saldkont saldkont = getEjbProxy().getUtils().findEntity(Saldkont.class, idSaldkont);
		if(Objects.isNull(saldkont)) {
			return null;
		}
		QueryDB paymentLinkQuery = getEjbProxy().getUtils().findEntity(QueryDB.class, questionnaire.getIdQueryPaymentLink());
		if(Objects.nonNull(paymentLinkQuery)) {
			return (String) getEjbProxy().getQueryDB().getQueryFirstResult(paymentLinkQuery, idSaldkont);
		} else {
			return getEjbProxy().getPaymentLink().createGlobalPaymentLinkFromActionAndHash(getMarinaProxy(),
					PaymentSystemOperation.AUTHORIZE_AND_CAPTURE_CREDIT_CARD_TRANSACTION.getAction(),
					PaymentLink.RequestType.INVOICE.getCode(),
					saldkont.getIdHash());
		}
	}
}
