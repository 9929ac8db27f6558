/*
 * Builds the custom layout form inside this window. Each add call creates a layout view and its
 * presenter, joins the two by a new bus, and puts the view into the window's layout. The two
 * overloads differ only in what the presenter gets: a questionnaire id for a test run, or an
 * answer master to fill in. The created presenter is returned to the caller.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.QuestionnaireAnswerMaster;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

/**
 * Window around the custom layout form. The layout gets its own bus, and its presenter reports to
 * this window's presenter bus.
 */
public class QuestionnaireAnswerCustomFormViewImpl extends BaseViewWindowImpl implements QuestionnaireAnswerCustomFormView {

	public QuestionnaireAnswerCustomFormViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public QuestionnaireAnswerCustomFormLayoutPresenter addQuestionnaireAnswerCustomFormLayout(ProxyData proxyData, Long idQuestionnaire) {
		// A fresh bus for each layout, shared only by this layout view and its presenter, so their
		// events stay apart from the window's own bus.
		EventBus localEventBus = new EventBus();
		QuestionnaireAnswerCustomFormLayoutViewImpl viewImpl = new QuestionnaireAnswerCustomFormLayoutViewImpl(localEventBus, getProxy());
		// This window's presenter bus goes in as the layout presenter's first bus argument, ahead
		// of the local bus.
		QuestionnaireAnswerCustomFormLayoutPresenter presenter = new QuestionnaireAnswerCustomFormLayoutPresenter(getPresenterEventBus(),
				localEventBus, proxyData, viewImpl, idQuestionnaire);
		getLayout().addComponent(viewImpl);
		return presenter;
	}

	@Override
	public QuestionnaireAnswerCustomFormLayoutPresenter addQuestionnaireAnswerCustomFormLayout(ProxyData proxyData,
			QuestionnaireAnswerMaster questionnaireAnswerMaster) {
		EventBus localEventBus = new EventBus();
		QuestionnaireAnswerCustomFormLayoutViewImpl viewImpl = new QuestionnaireAnswerCustomFormLayoutViewImpl(localEventBus, getProxy());
		QuestionnaireAnswerCustomFormLayoutPresenter presenter = new QuestionnaireAnswerCustomFormLayoutPresenter(getPresenterEventBus(),
				localEventBus, proxyData, viewImpl, questionnaireAnswerMaster);
		getLayout().addComponent(viewImpl);
		return presenter;
	}
}
