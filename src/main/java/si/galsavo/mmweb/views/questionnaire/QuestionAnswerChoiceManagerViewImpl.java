/*
 * Builds the manager window when its presenter calls it. addQuestionAnswerChoiceTable creates a
 * lazy table view, gives it its own presenter on a private bus, and adds the table to the window.
 * addButtons then puts Insert and Edit into that table's pager, and their clicks go to this
 * window's presenter bus. Showing the form is handed to the view shower.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.search.LazyViewImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;

/**
 * Window with the answer choices of one question and Insert and Edit buttons in the table's pager.
 */
public class QuestionAnswerChoiceManagerViewImpl extends BaseViewWindowImpl implements QuestionAnswerChoiceManagerView {

	/**
	 * Set by addQuestionAnswerChoiceTable; addButtons reads its table, so this field must be set
	 * first.
	 */
	private LazyViewImpl<QuestionAnswerChoice> questionAnswerChoiceTableViewImpl;
	/**
	 * Set by addButtons; setEditQuestionAnswerChoiceButtonEnabled uses it, so that method may only
	 * run after addButtons.
	 */
	private EditButton editQuestionAnswerChoiceButton;

	public QuestionAnswerChoiceManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public QuestionAnswerChoiceTablePresenter addQuestionAnswerChoiceTable(ProxyData proxyData, QuestionAnswerChoice questionAnswerChoiceFilterData) {
		// A fresh bus per table connects only the lazy view and its presenter; the window's
		// presenter bus goes into the table presenter's global-bus position.
		EventBus localEventBus = new EventBus();
		questionAnswerChoiceTableViewImpl = new LazyViewImpl<>(localEventBus, getProxy());
		QuestionAnswerChoiceTablePresenter presenter = new QuestionAnswerChoiceTablePresenter(getPresenterEventBus(), localEventBus,
				proxyData, questionAnswerChoiceTableViewImpl, questionAnswerChoiceFilterData);
		getLayout().addComponent(questionAnswerChoiceTableViewImpl.getLazyCustomTable());
		return presenter;
	}

	@Override
	public void addButtons() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// The insert button is not kept in a field, since nothing toggles it.
		InsertButton insertQuestionAnswerChoiceButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		editQuestionAnswerChoiceButton = new EditButton(getPresenterEventBus(), getProxy().getLocale());
		buttonsLayout.addComponents(insertQuestionAnswerChoiceButton, editQuestionAnswerChoiceButton);
		questionAnswerChoiceTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void setEditQuestionAnswerChoiceButtonEnabled(boolean enabled) {
		editQuestionAnswerChoiceButton.setEnabled(enabled);
	}

	@Override
	public void showQuestionAnswerChoiceFormView(QuestionAnswerChoice questionAnswerChoice) {
		getProxy().getViewShower().showQuestionAnswerChoiceFormView(getPresenterEventBus(), questionAnswerChoice);
	}
}
