/*
 * Builds a table whose columns come from the chosen questionnaire's questions and fills its rows
 * itself. The table presenter pages and sorts the answer records. fillTableRows then copies each
 * record of the current page into an item, reads every answer to those records in one query and
 * puts each answer under its question's column. The handlers share filterData (the filter bean the
 * form edits), sectionQuestionList (which drives the column set), selectedId (the clicked row) and
 * selectedIdList (the checked rows). init runs once from the constructor and needs its order: the
 * questions are loaded, then the table is created from them, then the first search runs. Button
 * states are recomputed after each change of selection or questionnaire.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VQuestionnaireAnswer;
import si.galsavo.mm.entities.VQuestionnaireAnswerMaster;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonClearClickedEvent;
import si.galsavo.webcommon.events.base.ButtonSearchClickedEvent;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;
import si.galsavo.webcommon.events.base.ContextClickEvents;
import si.galsavo.webcommon.events.base.FormFieldValueChangedEvent;
import si.galsavo.webcommon.events.base.PageNavigationEvent;
import si.galsavo.webcommon.events.base.TableHeaderClickEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;
import si.galsavo.webcommon.utils.base.TableFieldProperty;
import si.galsavo.webcommon.utils.base.TablePropertyParams;

/**
 * Lists the answers given to one questionnaire, one row per answer (QuestionnaireAnswerMaster)
 * and one column per question, and lets the user add, edit and delete answers and turn them into
 * owners and boats. The questionnaire is chosen in the filter; changing it rebuilds the columns.
 */
public class QuestionnaireAnswerMasterManagerPresenter extends BasePresenter {

	/**
	 * Property ids of the fixed columns. fillTableRows writes values under the same ids, so a
	 * column shows data only while both names match. SELECTED_COLUMN is the checkbox column that
	 * init adds.
	 */
	private static final String SELECTED_COLUMN = "selected";
	private static final String ID_COLUMN = "id";
	private static final String DATE_CREATED_COLUMN = "dateCreated";
	private static final String OWNER_COLUMN = "owner";
	private static final String BOAT_COLUMN = "plovilaIme";
	/**
	 * Question columns are named by this prefix and the question's id.
	 */
	private static final String QUESTION_COLUMN_PREFIX = "q";

	private QuestionnaireAnswerMasterManagerView view;
	private VQuestionnaireAnswerMaster filterData;
	private QuestionnaireAnswerMasterCustomTablePresenter tablePresenter;
	/**
	 * Questions of the current questionnaire. loadSectionQuestions replaces this list and
	 * getTablePropertyParamsMap reads it, so the columns follow whatever was loaded last.
	 */
	private List<VSectionQuestion> sectionQuestionList = new ArrayList<>();
	/**
	 * Ids of the checked rows, each held once because the checkbox handler skips ids already
	 * present. The list is cleared when the questionnaire changes and after a delete.
	 */
	private List<Long> selectedIdList = new ArrayList<>();
	/**
	 * Id of the clicked row, or null. Only Long item ids are kept.
	 */
	private Long selectedId;
	/**
	 * False while the constructor runs init, so value-change events raised while the form is built
	 * are ignored; before init ends, tablePresenter may still be null.
	 */
	private boolean viewInitialized;

	public QuestionnaireAnswerMasterManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionnaireAnswerMasterManagerView view, VQuestionnaireAnswerMaster questionnaireAnswerMasterFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		// A null filter becomes an empty bean, so the getters called on filterData later always
		// have an object.
		this.filterData = Objects.nonNull(questionnaireAnswerMasterFilterData) ? questionnaireAnswerMasterFilterData : new VQuestionnaireAnswerMaster();
		init();
		viewInitialized = true;
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("QUESTIONNAIRE_ANSWERS"));
		List<Questionnaire> questionnaires = getQuestionnaires();
		// With no questionnaire chosen, the first one in the list is used. If the list is empty
		// the id stays null, so only the four fixed columns are built and the insert button stays
		// disabled.
		if (Objects.isNull(filterData.getIdQuestionnaire()) && !questionnaires.isEmpty()) {
			filterData.setIdQuestionnaire(questionnaires.get(0).getId());
		}
		// The lower date bound defaults to one month before the database's current date. A date
		// already set is kept.
		if (filterData.isAssignDefaultValues() && Objects.isNull(filterData.getDateCreatedFrom())) {
			filterData.setDateCreatedFrom(getEjbProxy().getUtils().getCurrentDBLocalDate().minusMonths(1));
		}
		view.init(filterData, getDataSourceMap(questionnaires));
		view.initView();
		// The questions must be loaded before getTablePropertyParamsMap runs on the next line;
		// otherwise the table gets only the fixed columns.
		loadSectionQuestions();
		tablePresenter = view.addQuestionnaireAnswerMasterTable(getProxy(), filterData, getTablePropertyParamsMap());
		view.addTableCheckBoxExtraColumn(SELECTED_COLUMN, selectedIdList, true);
		view.setTableHeaderCaption(SELECTED_COLUMN, "");
		setButtonsEnabled();
		// This first search needs tablePresenter, which is created two lines above.
		search();
	}

	private List<Questionnaire> getQuestionnaires() {
		Questionnaire questionnaireFilterData = new Questionnaire();
		questionnaireFilterData.setType(filterData.getQuestionnaireType());
		return getEjbProxy().getQuestionnaire().getQuestionnaireFilterResultList(getMarinaProxy(), -1, -1, questionnaireFilterData, null);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap(List<Questionnaire> questionnaires) {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		// The key is the filter property that shows this list, and the same name the value-change
		// handler watches.
		dataSourceMap.put("idQuestionnaire", new ListDataSource<>(questionnaires, Questionnaire.class));
		return dataSourceMap;
	}

	private void loadSectionQuestions() {
		// The list is reset first, so a null questionnaire gives no question columns instead of
		// the previous questionnaire's.
		sectionQuestionList = new ArrayList<>();
		if (Objects.nonNull(filterData.getIdQuestionnaire())) {
			VSectionQuestion sectionQuestionFilterData = new VSectionQuestion();
			sectionQuestionFilterData.setIdQuestionnaire(filterData.getIdQuestionnaire());
			sectionQuestionList = getEjbProxy().getSection().getSectionQuestionFilterResultList(getMarinaProxy(), -1, -1,
					sectionQuestionFilterData, null);
		}
	}

	/**
	 * The answer's id, date, owner and boat, then one text column per question in the
	 * questionnaire's order.
	 */
	private Map<String, TablePropertyParams> getTablePropertyParamsMap() {
		// The LinkedHashMap keeps insertion order. The fixed columns take positions 0 to 3 and the
		// questions follow in list order; for example, questions 7 and 9 give column q7 at
		// position 4 and q9 at position 5.
		Map<String, TablePropertyParams> map = new LinkedHashMap<>();
		int position = 0;
		addColumn(map, ID_COLUMN, Long.class, getProxy().getTranslation("ID"), position++);
		addColumn(map, DATE_CREATED_COLUMN, LocalDateTime.class, getProxy().getTranslation("DATE_CREATED"), position++);
		addColumn(map, OWNER_COLUMN, String.class, getProxy().getTranslation("OWNER_NS"), position++);
		addColumn(map, BOAT_COLUMN, String.class, getProxy().getTranslation("BOAT_NAME"), position++);
		for (VSectionQuestion sectionQuestion : sectionQuestionList) {
			addColumn(map, QUESTION_COLUMN_PREFIX + sectionQuestion.getIdQuestion(), String.class,
					sectionQuestion.getTranslatedQuestion(getProxy().getLocale()), position++);
		}
		return map;
	}

	private void addColumn(Map<String, TablePropertyParams> map, String propertyName, Class<?> returnType, String caption, int position) {
		TableFieldProperty column = new TableFieldProperty();
		column.setPropertyName(propertyName);
		column.setReturnType(returnType);
		column.setCaptionKey(caption);
		// The caption arrives already translated, so translation is switched off for it.
		column.setTranslateCaption(false);
		column.setVisible(true);
		column.setPosition(position);
		map.put(propertyName, column);
	}

	private void search() {
		// The page must be read before fillTableRows takes the current page list.
		tablePresenter.goToFirstPageAndSearch();
		fillTableRows();
	}

	/**
	 * One row per answer of the page last read, keyed by the answer's id; the answers to the
	 * questions are read for the whole page at once.
	 */
	private void fillTableRows() {
		// Old items are removed first, so rows from the previous page or questionnaire do not
		// remain.
		view.removeAllItems();
		List<VQuestionnaireAnswerMaster> page = tablePresenter.getCurrentPageList();
		// An empty page returns before the answer query, which would otherwise run with an empty
		// id list.
		if (page.isEmpty()) {
			return;
		}
		List<Long> idList = new ArrayList<>();
		for (VQuestionnaireAnswerMaster answerMaster : page) {
			idList.add(answerMaster.getId());
			view.addItem(answerMaster.getId());
			view.addProperty(answerMaster.getId(), ID_COLUMN, answerMaster.getId());
			view.addProperty(answerMaster.getId(), DATE_CREATED_COLUMN, answerMaster.getDateCreated());
			view.addProperty(answerMaster.getId(), OWNER_COLUMN, answerMaster.getOwner());
			view.addProperty(answerMaster.getId(), BOAT_COLUMN, answerMaster.getPlovilaIme());
		}
		VQuestionnaireAnswer answerFilterData = new VQuestionnaireAnswer();
		answerFilterData.setIdQuestionnaireAnswerMasterList(idList);
		List<VQuestionnaireAnswer> answers = getEjbProxy().getQuestionnaire().getQuestionnaireAnswerFilterResultList(getMarinaProxy(), -1, -1,
				answerFilterData, null);
		for (VQuestionnaireAnswer answer : answers) {
			// Each answer goes into its record's row, under the column named by the prefix and its
			// question id; for example, question 12 of record 40 goes to row 40, column q12.
			view.addProperty(answer.getIdQuestionnaireAnswerMaster(), QUESTION_COLUMN_PREFIX + answer.getIdQuestion(), getAnswerText(answer));
		}
	}

	/**
	 * The first kind of answer that is present wins: text, then number, then date, then file name.
	 * An answer with none of these gives null. Numbers lose trailing zeros without exponent form,
	 * so 12.500 becomes "12.5" and 1E+2 becomes "100".
	 */
	private String getAnswerText(VQuestionnaireAnswer answer) {
		if (StringUtils.isNotBlank(answer.getStringAnswer())) {
			return answer.getStringAnswer();
		} else if (Objects.nonNull(answer.getNumberAnswer())) {
			BigDecimal number = answer.getNumberAnswer();
			return number.stripTrailingZeros().toPlainString();
		} else if (Objects.nonNull(answer.getDateAnswer())) {
			return answer.getDateAnswer().toString();
		} else if (StringUtils.isNotBlank(answer.getFilename())) {
			return answer.getFilename();
		}
		return null;
	}

	private void refresh() {
		// Unlike search, this does not go to the first page before reading.
		tablePresenter.search();
		fillTableRows();
	}

	private void setButtonsEnabled() {
		// Insert needs a questionnaire. Edit and the single owner-and-boat action need a clicked
		// row. Delete needs a checked or clicked row. The bulk owners-and-boats action needs at
		// least one checked row.
		boolean questionnaireSelected = Objects.nonNull(filterData.getIdQuestionnaire());
		boolean anyChecked = !selectedIdList.isEmpty();
		view.setInsertQuestinnaireAnswerButtonEnabled(questionnaireSelected);
		view.setEditQuestinnaireAnswerButtonEnabled(Objects.nonNull(selectedId));
		view.setDeleteQuestionnaireAnswerButtonEnabled(anyChecked || Objects.nonNull(selectedId));
		view.setInsertOwnerAndBoatButtonEnabled(Objects.nonNull(selectedId));
		view.setInsertUnknownOwnersAndBoatsButtonEnabled(anyChecked);
	}

	/**
	 * The checked answers, else the selected one.
	 */
	private List<Long> getIdsToProcess() {
		if (!selectedIdList.isEmpty()) {
			// A copy is returned, so clearing selectedIdList after a delete cannot empty the list
			// being processed.
			return new ArrayList<>(selectedIdList);
		}
		List<Long> ids = new ArrayList<>();
		if (Objects.nonNull(selectedId)) {
			ids.add(selectedId);
		}
		return ids;
	}

	@Subscribe
	public void handleEvent(ButtonSearchClickedEvent event) {
		search();
	}

	@Subscribe
	public void handleEvent(ButtonClearClickedEvent event) {
		// Only the form is cleared; no search runs until Search is pressed.
		view.clearAllFormFields();
	}

	/**
	 * Another questionnaire brings other questions: the columns are built anew and the answers read
	 * again.
	 */
	@Subscribe
	public void handleEvent(FormFieldValueChangedEvent event) {
		// Only a change of questionnaire matters here, and none is handled before construction
		// ends.
		if (!viewInitialized || !StringUtils.areTrimmedStrEql(event.getPropertyID(), "idQuestionnaire")) {
			return;
		}
		loadSectionQuestions();
		view.updateTableProperties(getTablePropertyParamsMap());
		// The selections refer to the old rows, so they are dropped before the new search.
		selectedId = null;
		selectedIdList.clear();
		setButtonsEnabled();
		search();
	}

	/**
	 * Paging and sorting are done by the table presenter (which sees these events first); the rows
	 * of the new page are then filled here.
	 */
	@Subscribe
	public void handleEvent(PageNavigationEvent event) {
		fillTableRows();
	}

	@Subscribe
	public void handleEvent(TableHeaderClickEvent event) {
		fillTableRows();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// A deselection or an item id that is not a Long gives null, which disables edit.
		selectedId = event.getItemID() instanceof Long ? (Long) event.getItemID() : null;
		setButtonsEnabled();
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		if (!(event.getItemId() instanceof Long)) {
			return;
		}
		Long id = (Long) event.getItemId();
		// The id is a Long object, so remove(id) removes that element rather than an index.
		if (event.isChecked() && !selectedIdList.contains(id)) {
			selectedIdList.add(id);
		} else if (!event.isChecked()) {
			selectedIdList.remove(id);
		}
		setButtonsEnabled();
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		if (event.getItemID() instanceof Long) {
			// The record is looked up in the current page only, since only those rows are shown.
			VQuestionnaireAnswerMaster answerMaster = tablePresenter.getCurrentPageList().stream()
					.filter(qam -> NumberUtils.isEqualTo(qam.getId(), (Long) event.getItemID())).findFirst().orElse(null);
			if (Objects.nonNull(answerMaster)) {
				view.showQuestionnaireAnswerMasterQuickOptionsView(answerMaster);
			}
		}
	}

	@Subscribe
	public void handleEvent(QuestionnaireEvents.InsertQuestionnaireAnswerEvent event) {
		// A new answer is preset with the filter's questionnaire, owner and boat.
		QuestionnaireAnswerMaster questionnaireAnswerMaster = new QuestionnaireAnswerMaster();
		questionnaireAnswerMaster.setIdQuestionnaire(filterData.getIdQuestionnaire());
		questionnaireAnswerMaster.setIdLastnika(filterData.getIdLastnika());
		questionnaireAnswerMaster.setIdPlovila(filterData.getIdPlovila());
		view.showQuestionnaireAnswerFormProxyView(questionnaireAnswerMaster);
	}

	@Subscribe
	public void handleEvent(QuestionnaireEvents.EditQuestionnaireAnswerEvent event) {
		if (Objects.nonNull(selectedId)) {
			// The stored entity is loaded again by id instead of taking the row's values.
			view.showQuestionnaireAnswerFormProxyView(getEjbProxy().getUtils().findEntity(QuestionnaireAnswerMaster.class, selectedId));
		}
	}

	@Subscribe
	public void handleEvent(QuestionnaireEvents.DeleteQuestionnaireAnswerEvent event) {
		List<Long> ids = getIdsToProcess();
		if (ids.isEmpty()) {
			return;
		}
		// The records are marked as deleted, and the selections are dropped before refresh so they
		// do not point at removed rows.
		getEjbProxy().getQuestionnaire().markQuestionnaireAnswerMastersAsDeleted(getMarinaProxy(), ids);
		selectedIdList.clear();
		selectedId = null;
		setButtonsEnabled();
		refresh();
	}

	@Subscribe
	public void handleEvent(QuestionnaireEvents.InsertOwnerAndBoatEvent event) {
		if (Objects.nonNull(selectedId)) {
			// Only the clicked row is used here, while the bulk handler below takes the checked
			// rows or else the clicked one.
			insertOwnersAndBoats(Collections.singletonList(selectedId));
		}
	}

	@Subscribe
	public void handleEvent(QuestionnaireEvents.InsertUnknownOwnersAndBoatsEvent event) {
		insertOwnersAndBoats(getIdsToProcess());
	}

	private void insertOwnersAndBoats(List<Long> ids) {
		if (ids.isEmpty()) {
			return;
		}
		getEjbProxy().getQuestionnaire().insertOrUpdateOwnersAndBoatsFromQuestionanaireAnswerMasterList(getMarinaProxy(), ids, null, null);
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		refresh();
	}

	@Subscribe
	public void handleEvent(QuestionnaireEvents.QuestionnaireAnswerWriteToDBSuccessEvent event) {
		// A form that saved an answer posts this event, so the table re-reads its rows.
		refresh();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.ComponentContextClickEvent event) {
		view.showContextClickOptionsView();
	}

	@Subscribe
	public void handleEvent(ContextClickEvents.CreateShortcutEvent event) {
		UserShortcut userShortcut = getEjbProxy().getUserShortcut().createUserShortcutWithParametersForMarinaView(getMarinaProxy(),
				MarinaViewType.QUESTIONNAIRE_ANSWER_MASTER_MANAGER_VIEW, view.getViewCaption());
		view.showUserShortcutFormView(userShortcut);
	}

	public QuestionnaireAnswerMasterSearchView getQuestionnaireAnswerMasterSearchView() {
		// The same view object, typed as the search view.
		return view;
	}

	public QuestionnaireAnswerMasterCustomTablePresenter getTablePresenter() {
		return tablePresenter;
	}
}
