/*
 * Declares what the questionnaire manager presenter needs from its screen beyond the search view.
 * It covers building the controls, attaching the two sub-managers, switching buttons, opening
 * forms and windows, and showing messages.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.VQuestionnaireSection;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mmweb.data.ProxyData;

public interface QuestionnaireManagerView extends QuestionnaireSearchView {
	
	/**
	 * Must be called before any button setter, because the implementation creates the buttons
	 * here.
	 */
	void initView();

	@Override
	void closeView();

	/**
	 * Builds and attaches the sub-view, then returns the presenter created for it. The filter bean
	 * given here is passed on to that presenter.
	 */
	QuestionnaireSectionManagerPresenter addQuestionnaireSectionManagerView(ProxyData proxy, VQuestionnaireSection questionnaireSectionFilterData);

	SectionQuestionManagerPresenter addSectionQuestionManagerView(ProxyData proxy, VSectionQuestion sectionQuestionFilterData);
	
	void setWebPageTemplatesButtonEnabled(boolean enabled);
	
	void setInsertQuestionnaireButtonEnabled(boolean enabled);
	
	void setEditQuestionnaireButtonEnabled(boolean enabled);
	
	void setTestQuestionnaireButtonEnabled(boolean enabled);

	void showWebPageTemplateManagerView(VWebPageTemplate webPageTemplateFilterData);

	void showQuestionnaireFormView(Questionnaire questionnaire);
	
	void showQuestionnaireAnswerFormView(Long idQuestionnaire);
	
	void showQuestionnaireAnswerCustomFormView(Long idQuestionnaire);

	void setExportQuestionnairesButtonEnabled(boolean enabled);
	
	/**
	 * The presenter passes null as senderId, along with the export file data.
	 */
	void showQuestion(String senderId, String question, FileByteData fileByteData);
	
	void showError(String error);
	
	void showNotification(String notification);
	
	void showWarning(String warning);
	
	void showQuestionnaireQuickOptionsView(String caption, Questionnaire codebookRecord);
	
}
