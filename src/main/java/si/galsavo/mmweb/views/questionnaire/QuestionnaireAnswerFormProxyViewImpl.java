/*
 * Acts on the presenter's choice of form and opens it. The standard form is opened through the
 * view shower. The custom form is built here, window and presenter, and then shown through the
 * window manager. Both are handed this window's presenter bus.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

/**
 * Never shown: setVisible(false) keeps the window hidden while it opens the answer form.
 */
public class QuestionnaireAnswerFormProxyViewImpl extends BaseViewWindowImpl implements QuestionnaireAnswerFormProxyView {

	public QuestionnaireAnswerFormProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		setVisible(false);
	}

	@Override
	public void showQuestionnaireAnswerFormView(QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		getProxy().getViewShower().showQuestionnaireAnswerFormView(getPresenterEventBus(), questionnaireAnswerMaster, false);
	}

	@Override
	public void showQuestionnaireAnswerCustomFormView(ProxyData proxyData, QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		EventBus localEventBus = new EventBus();
		QuestionnaireAnswerCustomFormViewImpl viewImpl = new QuestionnaireAnswerCustomFormViewImpl(localEventBus, getProxy());
		// The presenter sets the caption and fills the layout in its constructor, so the window is
		// complete before it is shown.
		new QuestionnaireAnswerCustomFormPresenter(getPresenterEventBus(), localEventBus, proxyData, viewImpl, questionnaireAnswerMaster);
		getProxy().getWindowManager().showWindow(viewImpl);
	}
}
