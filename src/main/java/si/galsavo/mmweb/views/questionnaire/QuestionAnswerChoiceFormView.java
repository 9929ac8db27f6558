/*
 * Operations the answer-choice presenter calls on its window: build the form with its choice
 * lists, show messages, close, mark the answer required, control the delete button and open the
 * translation editor.
 */
package si.galsavo.mmweb.views.questionnaire;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.utils.data.ItemTranslationData;
import si.galsavo.mmweb.views.base.BaseView;

public interface QuestionAnswerChoiceFormView extends BaseView {

	void init(QuestionAnswerChoice questionAnswerChoice, Map<String, ListDataSource<?>> dataSourceMap);
	
	void showWarning(String warning);
	void showError(String error);
	void showNotification(String notification);
	void closeView();
	
	void setAnswerFieldInputRequired();
	void setDeleteButtonEnabled(boolean enabled);
	void setDeleteButtonVisible(boolean visible);
	
	void showItemTranslationFormView(ItemTranslationData itemTranslationData);
}
