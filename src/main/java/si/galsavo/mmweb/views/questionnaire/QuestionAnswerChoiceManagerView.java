package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * addQuestionAnswerChoiceTable must run before addButtons, which places the buttons in the table's
 * page navigation.
 */
public interface QuestionAnswerChoiceManagerView extends BaseView {

	QuestionAnswerChoiceTablePresenter addQuestionAnswerChoiceTable(ProxyData proxy, QuestionAnswerChoice questionAnswerChoiceFilterData);

	void addButtons();

	void setEditQuestionAnswerChoiceButtonEnabled(boolean enabled);

	void showQuestionAnswerChoiceFormView(QuestionAnswerChoice questionAnswerChoice);
}
