/*
 * Builds the answer-choice manager window on construction and then reacts to bus events. Insert
 * opens an empty form, edit opens the selected choice, a table selection toggles the edit button,
 * and a write or delete success refreshes the table. The selected choice is the only field that
 * changes after init. Selection events set it and a delete clears it. The filter bean is handed to
 * the table presenter, so both use the same object.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QuestionEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonEditClickedEvent;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Lists the answer choices of the question in the filter data and opens the form to insert or edit
 * one. A new choice belongs to the filter's question.
 */
public class QuestionAnswerChoiceManagerPresenter extends BasePresenter {

	private QuestionAnswerChoiceManagerView view;
	/**
	 * Also the table presenter's filter; only its question id is read here.
	 */
	private QuestionAnswerChoice questionAnswerChoiceFilterData;
	/**
	 * Null when nothing is selected, or when the selection is not an answer choice; it gates both
	 * the edit button and the edit handler.
	 */
	private QuestionAnswerChoice selectedQuestionAnswerChoice;
	private QuestionAnswerChoiceTablePresenter questionAnswerChoiceTablePresenter;

	public QuestionAnswerChoiceManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionAnswerChoiceManagerView view, QuestionAnswerChoice questionAnswerChoiceFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.questionAnswerChoiceFilterData = questionAnswerChoiceFilterData;
		// Runs from the constructor, after the fields that init reads have been set.
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("ANSWER_NP"));
		questionAnswerChoiceTablePresenter = view.addQuestionAnswerChoiceTable(getProxy(), questionAnswerChoiceFilterData);
		view.addButtons();
		// Edit stays disabled until a selection event supplies a choice.
		view.setEditQuestionAnswerChoiceButtonEnabled(false);
		questionAnswerChoiceTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		QuestionAnswerChoice questionAnswerChoice = new QuestionAnswerChoice();
		// Only the question id is copied, which ties the new choice to the filtered question;
		// every other field starts empty.
		questionAnswerChoice.setIdQuestion(questionAnswerChoiceFilterData.getIdQuestion());
		view.showQuestionAnswerChoiceFormView(questionAnswerChoice);
	}

	@Subscribe
	public void handleEvent(ButtonEditClickedEvent event) {
		if (selectedQuestionAnswerChoice != null) {
			// The form gets the choice loaded again by its id, not the row bean kept from the
			// table.
			view.showQuestionAnswerChoiceFormView(getEjbProxy().getUtils().findEntity(QuestionAnswerChoice.class, selectedQuestionAnswerChoice.getId()));
		}
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom accepts a target class that is QuestionAnswerChoice or one of its
		// supertypes; any other selection, or no selection, clears the selected choice.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(QuestionAnswerChoice.class)) {
			selectedQuestionAnswerChoice = (QuestionAnswerChoice) event.getSelectedBean();
		} else {
			selectedQuestionAnswerChoice = null;
		}
		view.setEditQuestionAnswerChoiceButtonEnabled(selectedQuestionAnswerChoice != null);
	}

	@Subscribe
	public void handleEvent(QuestionEvents.QuestionAnswerChoiceWriteToDBSuccessEvent event) {
		// Reloads the table after a save, so the new or changed choice appears.
		questionAnswerChoiceTablePresenter.search();
	}

	@Subscribe
	public void handleEvent(QuestionEvents.QuestionAnswerChoiceDeleteFromDBSuccessEvent event) {
		// The deleted choice may be the selected one, so the selection and the edit button are
		// reset before the table reloads.
		selectedQuestionAnswerChoice = null;
		view.setEditQuestionAnswerChoiceButtonEnabled(false);
		questionAnswerChoiceTablePresenter.searchAndGoToPreviousPageIfNeeded();
	}
}
