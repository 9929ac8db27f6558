/*
 * Window operations for the question manager: set up buttons, close, toggle insert and edit, open
 * form or quick options.
 */
package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.Question;

public interface QuestionManagerView extends QuestionSearchView {

	void initView();
	void closeView();
	
	void setInsertQuestionButtonEnabled(boolean enabled);
	void setEditQuestionButtonEnabled(boolean enabled);
	
	void showQuestionFormView(Question question);
	void showQuestionQuickOptionsView(String caption, Question question);
}
