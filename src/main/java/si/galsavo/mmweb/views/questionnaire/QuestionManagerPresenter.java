/*
 * Adds insert, edit and quick-option actions to the question search screen inherited from
 * QuestionSearchPresenter. It keeps the currently selected question, taken from table selection or
 * right-click events, and enables the edit button only while one is set. Selecting a row opens the
 * question form and a right click opens quick options; both reload the question by id first. After
 * a question is saved the table search runs again.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Question;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QuestionEvents;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class QuestionManagerPresenter extends QuestionSearchPresenter {

	private QuestionManagerView view;
	/**
	 * Null until a Question row is selected; reset to null when the selection is cleared or holds
	 * another type.
	 */
	private Question selectedQuestion;
	
	public QuestionManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			QuestionManagerView view, Question questionFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, questionFilterData);
		this.view = view;
		init();
	}
	
	private void init() {
		view.initView();
		setFieldsEnabledOrDisabled();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setInsertQuestionButtonEnabled(true);
		view.setEditQuestionButtonEnabled(selectedQuestion != null);
	}
	
	@Subscribe
	public void handleEvent(QuestionEvents.InsertQuestionEvent event) {
		// A fresh Question with no id is passed to the form.
		view.showQuestionFormView(new Question());
	}

	@Subscribe
	public void handleEvent(QuestionEvents.EditQuestionEvent event) {
		showQuestionFormViewFromSelectedObject();
	}
	
	private void showQuestionFormViewFromSelectedObject() {
		// Reloads by id so the form gets the stored entity rather than the table's row bean;
		// selectedQuestion must be non-null, and the edit button is enabled only then.
		Question question = getEjbProxy().getUtils().findEntity(Question.class, selectedQuestion.getId());
		view.showQuestionFormView(question);
	}
	
	@Subscribe
	public void handleEvent(QuestionEvents.QuestionWriteToDBSuccessEvent event) {
		// Rerunning the search refreshes the table after a save.
		getQuestionTablePresenter().search();
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom accepts Question or any supertype of it as the table's target class.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Question.class)) {
			selectedQuestion = (Question) event.getSelectedBean();
		} else {
			selectedQuestion = null;
		}
		setFieldsEnabledOrDisabled();
		if(selectedQuestion != null) {
			showQuestionFormViewFromSelectedObject();
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// A right click updates the selection and the button state.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Question.class)) {
			selectedQuestion = (Question) event.getSelectedBean();
		} else {
			selectedQuestion = null;
		}
		setFieldsEnabledOrDisabled();
		if(selectedQuestion != null) {
			showQuestionQuickOptionsViewFromSelectedObject();
		}
	}
	
	private void showQuestionQuickOptionsViewFromSelectedObject() {
		Question question = getEjbProxy().getUtils().findEntity(Question.class, selectedQuestion.getId());
		view.showQuestionQuickOptionsView(getMarinaProxy().getTranslation("QUESTION_NS"), question);
	}
}
