/*
 * Question search window with insert and edit buttons added before the result table's page
 * navigation. Each button posts its question event on the presenter bus, and the show methods open
 * child windows through the view shower with that same bus.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.Component;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Question;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.QuestionEvents;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class QuestionManagerViewImpl extends QuestionSearchViewImpl implements QuestionManagerView {
	
	private InsertButton insertQuestionButton;
	private EditButton editQuestionButton;
		
	public QuestionManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		insertQuestionButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new QuestionEvents.InsertQuestionEvent());
		editQuestionButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new QuestionEvents.EditQuestionEvent());
		
		buttonsLayout.addComponents(new Component[] { insertQuestionButton, editQuestionButton });
		
		getQuestionTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}

	@Override
	public void setInsertQuestionButtonEnabled(boolean enabled) {
		insertQuestionButton.setEnabled(enabled);
	}

	@Override
	public void setEditQuestionButtonEnabled(boolean enabled) {
		editQuestionButton.setEnabled(enabled);
	}

	@Override
	public void showQuestionFormView(Question question) {
		getProxy().getViewShower().showQuestionFormView(getPresenterEventBus(), question);		
	}
	
	@Override
	public void showQuestionQuickOptionsView(String caption, Question question) {
		// Question.class is passed as the target class of the quick-options window.
		getProxy().getViewShower().showQuestionQuickOptionsView(getPresenterEventBus(), Question.class, caption, question);
	}

}
