package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Shows a questionnaire's custom layout in a window: with a questionnaire id it runs in test mode,
 * with an answer master it inserts or updates that master's answers. A saved master is reported on
 * the global bus.
 */
public class QuestionnaireAnswerCustomFormPresenter extends BasePresenter {

	public QuestionnaireAnswerCustomFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionnaireAnswerCustomFormView view, Long idQuestionnaire) {
		super(globalEventBus, presenterEventBus, proxy, view);
		setCaption(view, idQuestionnaire);
		view.addQuestionnaireAnswerCustomFormLayout(getProxy(), idQuestionnaire);
	}

	public QuestionnaireAnswerCustomFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionnaireAnswerCustomFormView view, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		super(globalEventBus, presenterEventBus, proxy, view);
		setCaption(view, questionnaireAnswerMaster.getIdQuestionnaire());
		view.addQuestionnaireAnswerCustomFormLayout(getProxy(), questionnaireAnswerMaster);
	}

	private void setCaption(QuestionnaireAnswerCustomFormView view, Long idQuestionnaire) {
		Questionnaire questionnaire = getEjbProxy().getUtils().findEntity(Questionnaire.class, idQuestionnaire);
		view.setViewCaption(questionnaire == null ? getProxy().getTranslation("QUESTIONNAIRE_NS") : questionnaire.getName());
	}

	@Subscribe
	public void handleEvent(QuestionnaireEvents.QuestionnaireAnswerWriteToDBSuccessEvent event) {
		getGlobalEventBus().post(event);
	}
}
