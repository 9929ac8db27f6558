/*
 * Presenter of the form that places a question into a questionnaire section. Setup fills defaults
 * for a new link and resolves the stored query ids to names. It then gives the view combo data
 * sources, the required mark, delete visibility and field visibility. Field changes re-run the
 * visibility rules. Query manager events pick or clear one of the two comparison queries, and
 * querySenderId remembers which one was opened. Confirm first asks the service for a duplicate
 * check; a duplicate opens an ignore dialog, and choosing Ignore continues to the same save step.
 * Save and delete both close the window and post SectionQuestionWriteToDBSuccessEvent on the
 * global bus.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.CompareType;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QueryEvents;
import si.galsavo.mmweb.events.main.SectionEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;

/**
 * Inserts, updates or deletes the placement of one question in a questionnaire's section. A
 * question already placed in the same questionnaire is saved only after the user ignores the
 * warning. The second comparison value applies only to BETWEEN.
 */
public class SectionQuestionFormPresenter extends BasePresenter {

	/**
	 * Sender id of the first comparison query field. It is public so the view can tag its events
	 * with it.
	 */
	public static final String QUERY_COMPARE_ID = "QUERY_COMPARE_ID";
	/**
	 * Sender id of the second comparison query field, the one used only for BETWEEN.
	 */
	public static final String QUERY_COMPARE_2_ID = "QUERY_COMPARE_2_ID";
	/**
	 * Sender id given to the duplicate dialog. It lets the dialog handler skip dialogs opened by
	 * anything else.
	 */
	private static final String DUPLICATE_QUESTION_ID = "DUPLICATE_QUESTION_ID";

	private SectionQuestionFormView view;
	private SectionQuestion sectionQuestion;
	/**
	 * Fixed in the constructor from the id, so it stays true even if a save attempt puts an id on
	 * the bean.
	 */
	private boolean insertOperation;
	/**
	 * Set when a query manager is opened. The selection event that follows carries no sender id,
	 * so this field decides which query it fills.
	 */
	private String querySenderId;

	public SectionQuestionFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			SectionQuestionFormView view, SectionQuestion sectionQuestion) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sectionQuestion = sectionQuestion;
		this.insertOperation = sectionQuestion.getId() == null;
		view.setViewCaption(getProxy().getTranslation("QUESTION_NS") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		// Needs view and sectionQuestion assigned above, because init reads both.
		init();
	}

	private void init() {
		if (insertOperation) {
			// Only a new link gets the service defaults, so an existing record's values are never
			// overwritten.
			getEjbProxy().getSection().setDefaultSectionQuestionValues(getMarinaProxy(), sectionQuestion);
		}
		// The names are display-only values derived from the ids. A null id or a query that cannot
		// be found gives a null name.
		sectionQuestion.setQueryNameCompare(getQueryName(sectionQuestion.getIdQueryCompare()));
		sectionQuestion.setQueryNameCompare2(getQueryName(sectionQuestion.getIdQueryCompare2()));
		// The data source map must be complete here, because the view builds its combo boxes
		// during init.
		view.init(sectionQuestion, getDataSourceMap());
		view.setQuestionFieldInputRequired();
		// A new link has nothing to delete, so the button is hidden and the delete handler only
		// sees saved records.
		view.setDeleteButtonVisible(!insertOperation);
		// Runs last, after the view has created the fields it shows or hides.
		setFieldsVisibility();
	}

	private String getQueryName(Long idQuery) {
		// Skips the lookup for a null id, and findEntity's result is checked again below.
		QueryDB query = idQuery == null ? null : getEjbProxy().getUtils().findEntity(QueryDB.class, idQuery);
		return query == null ? null : query.getName();
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The question combo is filled by the question service using an empty filter bean.
		dataSourceMap.put("idQuestion", new ListDataSource<>(
				getEjbProxy().getQuestion().getQuestionFilterResultList(getMarinaProxy(), -1, -1, new Question(), null), Question.class));
		// Both comparison combos share one list of the questions already placed in this
		// questionnaire.
		List<Question> questionnaireQuestions = getQuestionsOfQuestionnaire();
		dataSourceMap.put("idQuestionCompare", new ListDataSource<>(questionnaireQuestions, Question.class));
		dataSourceMap.put("idQuestionCompare2", new ListDataSource<>(questionnaireQuestions, Question.class));
		List<NameValueData> compareTypes = new ArrayList<>();
		// Each CompareType becomes a name-value pair of its enum name and its id, in the enum's
		// declaration order.
		for (CompareType compareType : CompareType.values()) {
			compareTypes.add(new NameValueData(compareType.name(), compareType.getId()));
		}
		dataSourceMap.put("questionCompareType", new ListDataSource<>(compareTypes, NameValueData.class));
		return dataSourceMap;
	}

	private List<Question> getQuestionsOfQuestionnaire() {
		// Collects the question id of every link in the questionnaire. A question placed in two
		// sections appears twice in this list.
		List<Long> idQuestionList = getEjbProxy().getSection().getAllSectionQuestionsByIdQuestionnaire(sectionQuestion.getIdQuestionnaire())
				.stream().map(SectionQuestion::getIdQuestion).collect(Collectors.toList());
		// With no links yet, this returns an empty list and skips the lookup by an empty id list.
		return idQuestionList.isEmpty() ? new ArrayList<>() : getEjbProxy().getQuestion().getAllQuestionsByIdList(idQuestionList);
	}

	private void setFieldsVisibility() {
		// Comparing with == keeps this false, without an exception, when no compare type is set.
		boolean between = CompareType.BETWEEN == sectionQuestion.getQuestionCompareTypeObj();
		view.setQueryCompare2LayoutVisible(between);
		// The second query row and the second comparison question are shown only for BETWEEN.
		view.setFieldVisibleById("idQuestionCompare2", between);
		// Reads the chosen question from the service, because the link holds only its id.
		Question question = sectionQuestion.getIdQuestion() == null ? null
				: getEjbProxy().getUtils().findEntity(Question.class, sectionQuestion.getIdQuestion());
		// Visible only for a question whose type is multiple-choice selection or time. With no
		// question chosen, it stays hidden.
		view.setDisableEmptySelectionFieldVisible(Objects.nonNull(question)
				&& (question.getQuestionType().isMultipleChoicesSelection() || question.getQuestionType().isTime()));
	}

	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Only the compare type and the question affect visibility. Other field changes are
		// ignored.
		if (StringUtils.areTrimmedStrEql(event.getPropertyID(), "questionCompareType")
				|| StringUtils.areTrimmedStrEql(event.getPropertyID(), "idQuestion")) {
			setFieldsVisibility();
		}
	}

	@Subscribe
	public void handleEvent(QueryEvents.ShowQueryManagerViewEvent event) {
		querySenderId = event.getId();
		QueryDB queryFilterData = new QueryDB();
		// Fills the query manager's filter with the current name of the field that opened it. Any
		// sender other than the second field counts as the first.
		queryFilterData.setName(QUERY_COMPARE_2_ID.equals(querySenderId) ? sectionQuestion.getQueryNameCompare2() : sectionQuestion.getQueryNameCompare());
		view.showQueryManagerView(queryFilterData);
	}

	@Subscribe
	public void handleEvent(QueryEvents.QuerySelectionSuccessEvent event) {
		QueryDB query = event.getEntity();
		// Uses the remembered sender. If no query manager was opened first, querySenderId is null
		// and setQuery changes nothing.
		setQuery(querySenderId, query.getIdQuery(), query.getName());
	}

	@Subscribe
	public void handleEvent(QueryEvents.ClearQueryEvent event) {
		// Clearing carries its own sender id, so it does not depend on querySenderId.
		setQuery(event.getId(), null, null);
	}

	/**
	 * Sets the id on the bean and writes the name straight into the view's text field. A sender id
	 * matching neither constant leaves both untouched.
	 */
	private void setQuery(String senderId, Long idQuery, String queryName) {
		if (QUERY_COMPARE_ID.equals(senderId)) {
			sectionQuestion.setIdQueryCompare(idQuery);
			view.setTextFieldValueById("queryNameCompare", queryName);
		} else if (QUERY_COMPARE_2_ID.equals(senderId)) {
			sectionQuestion.setIdQueryCompare2(idQuery);
			view.setTextFieldValueById("queryNameCompare2", queryName);
		}
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			// The service signals a question already used in this questionnaire by throwing
			// UserInputRequiredException.
			getEjbProxy().getSection().checkDuplicateSectionQuestion(getMarinaProxy(), sectionQuestion);
		} catch (UserInputRequiredException e) {
			view.showCancelIgnoreQuestionDialog(e.getMessage(), DUPLICATE_QUESTION_ID);
			// Nothing is saved here. Saving resumes only when the dialog's Ignore answer arrives
			// in the dialog handler.
			return;
		}
		checkAndInsertOrUpdateSectionQuestion();
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Cancel, or a dialog from any other sender, does nothing and leaves the form open.
		if (DUPLICATE_QUESTION_ID.equals(event.getSenderID()) && event.getDialogButtonType().isIgnore()) {
			checkAndInsertOrUpdateSectionQuestion();
		}
	}

	private void checkAndInsertOrUpdateSectionQuestion() {
		try {
			if (insertOperation) {
				// A new link always goes to the service without an id, whatever an earlier failed
				// attempt may have set.
				sectionQuestion.setId(null);
			}
			getEjbProxy().getSection().checkAndInsertOrUpdateSectionQuestion(getMarinaProxy(), sectionQuestion);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// A manager listening for this event, such as SectionQuestionManagerPresenter, reloads
			// its table from the first page.
			getGlobalEventBus().post(new SectionEvents.SectionQuestionWriteToDBSuccessEvent());
		} catch (CheckException e) {
			// The window stays open after a CheckException, so the user can correct the input and
			// confirm again.
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// Delete is reachable only for a saved link, because the button is hidden on insert, so
		// the id is set here.
		getEjbProxy().getSection().deleteSectionQuestion(getMarinaProxy(), sectionQuestion.getId());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new SectionEvents.SectionQuestionWriteToDBSuccessEvent());
	}
}
