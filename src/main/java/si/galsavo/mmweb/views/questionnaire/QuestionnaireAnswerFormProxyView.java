package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Shows no window of its own: it opens the answer form that fits the questionnaire.
 */
public interface QuestionnaireAnswerFormProxyView extends BaseView {

	void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster);

	void showQuestionnaireAnswerCustomFormView(ProxyData proxy, QuestionnaireAnswerMaster questionnaireAnswerMaster);
}
