/*
 * Lists what the questionnaire-section manager presenter needs from its screen: building the
 * filtered table and its buttons, toggling three buttons, clearing the table selection and opening
 * the related form, manager and quick-options windows.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.VQuestionnaireSection;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface QuestionnaireSectionManagerView extends BaseView {

	/**
	 * Returns the presenter that owns the new table, so the caller can trigger searches.
	 */
	QuestionnaireSectionTablePresenter addQuestionnaireSectionTable(ProxyData proxy, VQuestionnaireSection questionnaireSectionFilterData);

	void addButtons();
	
	void deselectCurrentSelection();
	
	void setManageSectionsButtonButtonEnabled(boolean enabled);
	
	void setInsertQuestionnaireSectionButtonEnabled(boolean enabled);
	
	void setEditQuestionnaireSectionButtonEnabled(boolean enabled);

	void showQuestionnaireSectionFormView(QuestionnaireSection questionnaireSection);

	void showSectionFormView(Section section);
	
	void showSectionManagerView(Section sectionFilterData);
	
	void showQuestionnaireSectionQuickOptionsView(String viewCaption, QuestionnaireSection selectedQuestionnaireSection);

}
