/*
 * Presenter of the window listing one questionnaire section's questions. init builds the table,
 * then the buttons, then sets their states. Table selection and right-click events keep
 * selectedSectionQuestion, which the edit handlers need. Insert starts a link pre-filled from the
 * filter bean. Saves from the link form reload from the first page, and saves from the question
 * form refresh the current page. The public methods let an outer presenter clear the selection and
 * reach the table presenter.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QuestionEvents;
import si.galsavo.mmweb.events.main.SectionEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * Manages the questions of one questionnaire section, as QuestionnaireSectionManagerPresenter does
 * for the sections of a questionnaire. The filter bean is set by the questionnaire manager.
 */
public class SectionQuestionManagerPresenter extends BasePresenter {

	private SectionQuestionManagerView view;
	/**
	 * Its questionnaire and section ids fill each new link. The same bean also filters the table.
	 */
	private VSectionQuestion sectionQuestionFilterData;
	/**
	 * The view row of the current selection, or null. Both edit handlers return early while it is
	 * null.
	 */
	private VSectionQuestion selectedSectionQuestion;

	private SectionQuestionTablePresenter sectionQuestionTablePresenter;

	public SectionQuestionManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			SectionQuestionManagerView view, VSectionQuestion sectionQuestionFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.sectionQuestionFilterData = sectionQuestionFilterData;
		init();
	}

	private void init() {
		// The table must exist before addButtons places the buttons in its page navigation.
		sectionQuestionTablePresenter = view.addSectionQuestionTable(getProxy(), sectionQuestionFilterData);
		view.addButtons();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		// The manage-questions button stays enabled whatever is selected.
		view.setManageQuestionsButtonButtonEnabled(true);
		view.setEditSectionQuestionButtonEnabled(selectedSectionQuestion != null);
	}

	@Subscribe
	public void handleEvent(SectionEvents.InsertSectionQuestionEvent event) {
		SectionQuestion sectionQuestion = new SectionQuestion();
		// A new link is tied to the questionnaire and section of the current filter. Its null id
		// makes the form insert.
		sectionQuestion.setIdQuestionnaire(sectionQuestionFilterData.getIdQuestionnaire());
		sectionQuestion.setIdSection(sectionQuestionFilterData.getIdSection());
		view.showSectionQuestionFormView(sectionQuestion);
	}

	@Subscribe
	public void handleEvent(SectionEvents.EditSectionQuestionEvent event) {
		if (selectedSectionQuestion == null) {
			return;
		}
		// The entity is loaded again by the row's id, so the form edits the stored link rather
		// than the view row.
		view.showSectionQuestionFormView(getEjbProxy().getUtils().findEntity(SectionQuestion.class, selectedSectionQuestion.getId()));
	}

	/**
	 * The questions of this questionnaire's section become the section's default questions, which
	 * a new questionnaire gets when the section is added to it.
	 */
	@Subscribe
	public void handleEvent(SectionEvents.SetDefaultQuestionsForSectionEvent event) {
		// Uses the filter's questionnaire and section ids, not the selection. It works even when
		// no row is selected.
		getEjbProxy().getSection().insertDefaultSectionQuestionsFromQuestionnaireSection(getMarinaProxy(),
				sectionQuestionFilterData.getIdQuestionnaire(), sectionQuestionFilterData.getIdSection());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
	}

	@Subscribe
	public void handleEvent(QuestionEvents.ShowQuestionManagerViewEvent event) {
		// Opens the question manager with an empty filter bean.
		view.showQuestionManagerView(new Question());
	}

	/**
	 * Edit from the quick options opens the question of the row, not the link.
	 */
	@Subscribe
	public void handleEvent(QuestionEvents.EditQuestionEvent event) {
		if (selectedSectionQuestion == null) {
			return;
		}
		// Loads the question by the row's idQuestion, not by the link's id.
		view.showQuestionFormView(getEjbProxy().getUtils().findEntity(Question.class, selectedSectionQuestion.getIdQuestion()));
	}

	@Subscribe
	public void handleEvent(QuestionEvents.QuestionWriteToDBSuccessEvent event) {
		// Only question data changed, so the user stays on the current page.
		sectionQuestionTablePresenter.search();
	}

	@Subscribe
	public void handleEvent(SectionEvents.SectionQuestionWriteToDBSuccessEvent event) {
		// Adding or removing a link can change the row set, so the table goes back to page one.
		sectionQuestionTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// The class check makes rows of any other type clear the selection instead of being cast.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSectionQuestion.class)) {
			selectedSectionQuestion = (VSectionQuestion) event.getSelectedBean();
		} else {
			selectedSectionQuestion = null;
		}
		setFieldsEnabledOrDisabled();
	}

	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// A right-click also selects the row, so edit events from the quick options find the
		// selection.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VSectionQuestion.class)) {
			selectedSectionQuestion = (VSectionQuestion) event.getSelectedBean();
			// Loads the link entity by the row's id for the quick options view.
			SectionQuestion sectionQuestion = getEjbProxy().getUtils().findEntity(SectionQuestion.class, selectedSectionQuestion.getId());
			view.showSectionQuestionQuickOptionsView(getMarinaProxy().getTranslation("SECTION_NS") + " " 
					+ getMarinaProxy().getTranslation("QUESTION_NS"), sectionQuestion);
		} else {
			selectedSectionQuestion = null;
		}
	}

	/**
	 * Clears the selection in both the presenter and the view, and resets the button states.
	 */
	public void deselectCurrentSelection() {
		this.selectedSectionQuestion = null;
		setFieldsEnabledOrDisabled();
		view.deselectCurrentSelection();
	}

	/**
	 * Lets the owner reach this presenter's view.
	 */
	public SectionQuestionManagerView getSelectionQuestionManagerView() {
		return view;
	}

	/**
	 * Lets the owner run searches on the table after it changes the shared filter bean.
	 */
	public SectionQuestionTablePresenter getSectionQuestionTablePresenter() {
		return sectionQuestionTablePresenter;
	}
}
