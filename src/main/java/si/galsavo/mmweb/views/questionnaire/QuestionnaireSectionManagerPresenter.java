/*
 * Coordinates the questionnaire-section screen: it asks the view for a section table filtered by
 * one questionnaire, adds the buttons, then reacts to table and button events. One field holds the
 * selected row; it enables the edit button, feeds the quick-options window and the section form,
 * and is cleared on deletes and on events from other tables. Entities are reloaded by id before a
 * form opens, saves refresh the table, and selection changes and deletions are reposted to the
 * global bus.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.VQuestionnaireSection;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.SectionEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class QuestionnaireSectionManagerPresenter extends BasePresenter {

	private QuestionnaireSectionManagerView view;
	/**
	 * Null when no row is selected, and then the edit button is disabled.
	 */
	private VQuestionnaireSection selectedQuestionnaireSection;
	private VQuestionnaireSection questionnaireSectionFilterData;
	
	private QuestionnaireSectionTablePresenter questionnaireSectionTablePresenter;
	
	public QuestionnaireSectionManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			QuestionnaireSectionManagerView view, VQuestionnaireSection questionnaireSectionFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.questionnaireSectionFilterData = questionnaireSectionFilterData;
		init();
	}

	private void init() {
		// The table must exist before addButtons places the buttons in its navigation bar, and the
		// buttons must exist before their state is set.
		questionnaireSectionTablePresenter = view.addQuestionnaireSectionTable(getProxy(), questionnaireSectionFilterData);
		view.addButtons();
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setManageSectionsButtonButtonEnabled(true);
		view.setInsertQuestionnaireSectionButtonEnabled(true);
		view.setEditQuestionnaireSectionButtonEnabled(selectedQuestionnaireSection != null);
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.InsertQuestionnaireSectionEvent event) {
		QuestionnaireSection questionnaireSection = new QuestionnaireSection();
		// Ties the new, unsaved section to the questionnaire this screen is filtered by.
		questionnaireSection.setIdQuestionnaire(questionnaireSectionFilterData.getIdQuestionnaire());
		view.showQuestionnaireSectionFormView(questionnaireSection);
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.EditQuestionnaireSectionEvent event) {
		showQuestionnaireSectionFormViewFromSelectedObject();
	}
	
	private void showQuestionnaireSectionFormViewFromSelectedObject() {
		// The selected row is a VQuestionnaireSection; the form gets the QuestionnaireSection
		// loaded by its id.
		QuestionnaireSection questionnaireSection = getEjbProxy().getUtils().findEntity(QuestionnaireSection.class, selectedQuestionnaireSection.getId());
		view.showQuestionnaireSectionFormView(questionnaireSection);
	}

	@Subscribe
	public void handleEvent(QuestionnaireEvents.QuestionnaireSectionWriteToDBSuccessEvent event) {
		questionnaireSectionTablePresenter.goToFirstPageAndSearch();
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.QuestionnaireSectionDeleteFromDBSuccessEvent event) {
		// Clears the selection and disables the edit button before the reload, so no stale row
		// stays selected.
		deselectCurrentSelection();
		questionnaireSectionTablePresenter.goToFirstPageAndSearch();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// No bean, or a bean from a table of another type, counts as no selection; for example
		// deselecting a row gives a null bean, the field becomes null and the edit button is
		// disabled.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VQuestionnaireSection.class)) {		
			selectedQuestionnaireSection = (VQuestionnaireSection) event.getSelectedBean();
		} else {
			selectedQuestionnaireSection = null;
		}
		setFieldsEnabledOrDisabled();
		// Reposted only after the buttons are updated.
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// A right-click also sets the selection, so the quick-options edit acts on this row.
		// Unlike a selection change, it does not forward the event, and refreshes the buttons
		// only when it clears the selection.
		if(event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(VQuestionnaireSection.class)) {		
			selectedQuestionnaireSection = (VQuestionnaireSection) event.getSelectedBean();
			showQuestionnaireSectionQuickOptionsView(selectedQuestionnaireSection);
		} else {
			selectedQuestionnaireSection = null;
			setFieldsEnabledOrDisabled();
		}
	}

	private void showQuestionnaireSectionQuickOptionsView(VQuestionnaireSection vQuestionnaireSection) {
		QuestionnaireSection questionnaireSection = getEjbProxy().getUtils().findEntity(QuestionnaireSection.class, vQuestionnaireSection.getId());
		// The caption joins two translated words with a space; the entity is reloaded by id as for
		// the edit form.
		view.showQuestionnaireSectionQuickOptionsView(getMarinaProxy().getTranslation("QUESTIONNAIRE_NS") + " " + getMarinaProxy().getTranslation("SECTION_NS"), questionnaireSection);
	}
	
	@Subscribe
	public void handleEvent(SectionEvents.EditSectionEvent event) {
		showSectionFormFromQuestionnaireSection(selectedQuestionnaireSection);
	}
	
	private void showSectionFormFromQuestionnaireSection(VQuestionnaireSection questionnaireSection) {
		// Opens the Section the row points to through its section id, not the link row itself.
		Section section = getEjbProxy().getUtils().findEntity(Section.class, questionnaireSection.getIdSection());
		view.showSectionFormView(section);
	}
	
	@Subscribe
	public void handleEvent(SectionEvents.SectionWriteToDBSuccessEvent event) {
		// Unlike a questionnaire-section save, this searches without going back to the first page.
		questionnaireSectionTablePresenter.search();
	}
	
	@Subscribe
	public void handleEvent(SectionEvents.ShowSectionManagerViewEvent event) {
		view.showSectionManagerView(new Section());
	}
	
	public void deselectCurrentSelection() {
		this.selectedQuestionnaireSection = null;
		setFieldsEnabledOrDisabled();
		view.deselectCurrentSelection();
	}
	
	public QuestionnaireSectionManagerView getQuestionnaireSectionManagerView() {
		return view;
	}
	
	public QuestionnaireSectionTablePresenter getQuestionnaireSectionTablePresenter() {
		return questionnaireSectionTablePresenter;
	}

}
