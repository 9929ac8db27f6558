package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Opens the custom layout form when the master's questionnaire has a web page template, otherwise
 * the standard answer form. A saved master is passed on to the caller.
 */
public class QuestionnaireAnswerFormProxyPresenter extends BasePresenter {

	public QuestionnaireAnswerFormProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionnaireAnswerFormProxyView view, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		super(globalEventBus, presenterEventBus, proxy, view);
		Questionnaire questionnaire = getEjbProxy().getUtils().findEntity(Questionnaire.class, questionnaireAnswerMaster.getIdQuestionnaire());
		if (Objects.nonNull(questionnaire) && Objects.nonNull(questionnaire.getIdWebPageTemplate())) {
			view.showQuestionnaireAnswerCustomFormView(getProxy(), questionnaireAnswerMaster);
		} else {
			view.showQuestionnaireAnswerFormView(questionnaireAnswerMaster);
		}
	}

	@Subscribe
	public void handleEvent(QuestionnaireEvents.QuestionnaireAnswerWriteToDBSuccessEvent event) {
		getGlobalEventBus().post(event);
	}
}
