package si.galsavo.mmweb.views.questionnaire;

import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Window that holds a questionnaire's custom layout form, either to test the questionnaire or to
 * fill in one answer master.
 */
public interface QuestionnaireAnswerCustomFormView extends BaseView {

	QuestionnaireAnswerCustomFormLayoutPresenter addQuestionnaireAnswerCustomFormLayout(ProxyData proxy, Long idQuestionnaire);

	QuestionnaireAnswerCustomFormLayoutPresenter addQuestionnaireAnswerCustomFormLayout(ProxyData proxy, QuestionnaireAnswerMaster questionnaireAnswerMaster);
}
