/*
 * Contract between SectionQuestionManagerPresenter and its window. It covers building the table
 * and buttons, selection and button states, and opening the link form, question form, question
 * manager and quick options.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface SectionQuestionManagerView extends BaseView {

	void showNotification(String notification);

	/**
	 * Creates the table for the given filter bean and returns its presenter, so the caller can
	 * trigger searches.
	 */
	SectionQuestionTablePresenter addSectionQuestionTable(ProxyData proxyData, VSectionQuestion sectionQuestionFilterData);

	void addButtons();

	/**
	 * Clears the table's selection on the view side only; the presenter clears its own field.
	 */
	void deselectCurrentSelection();

	void setManageQuestionsButtonButtonEnabled(boolean enabled);

	void setInsertSectionQuestionButtonEnabled(boolean enabled);

	void setEditSectionQuestionButtonEnabled(boolean enabled);

	void setDefaultQuestionsForSectionButtonEnabled(boolean enabled);

	void showSectionQuestionFormView(SectionQuestion sectionQuestion);

	void showQuestionFormView(Question question);

	void showQuestionManagerView(Question questionFilterData);

	/**
	 * codebookRecord is the link entity, loaded by id, that the quick options act on.
	 */
	void showSectionQuestionQuickOptionsView(String caption, SectionQuestion codebookRecord);

}
