/*
 * Builds the section-question management panel: a lazily loaded table of section questions, with a
 * row of action buttons placed in the table's page navigation bar. The table gets its own event
 * bus, shared only by its view and its presenter. The buttons and every opened view are handed the
 * presenter event bus instead. addSectionQuestionTable must run before addButtons and
 * deselectCurrentSelection, because both reach through the table view it creates. The enable
 * setters need addButtons to have run, since the buttons exist only after it.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.Question;
import si.galsavo.mm.entities.SectionQuestion;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.QuestionEvents;
import si.galsavo.mmweb.events.main.SectionEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.NormalButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class SectionQuestionManagerViewImpl extends BaseViewVerticalLayoutImpl implements SectionQuestionManagerView {

	private SectionQuestionTableViewImpl sectionQuestionTableViewImpl;

	private TableButton manageQuestionsButton;
	private InsertButton insertSectionQuestionButton;
	private EditButton editSectionQuestionButton;
	private NormalButton setDefaultQuestionsForSectionButton;

	public SectionQuestionManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		setMargin(false);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public SectionQuestionTablePresenter addSectionQuestionTable(ProxyData proxyData,
			VSectionQuestion sectionQuestionFilterData) {
		// A new bus for each call keeps events of this table's view apart from the presenter bus;
		// the table presenter is given both buses.
		EventBus localEventBus = new EventBus();
		sectionQuestionTableViewImpl = new SectionQuestionTableViewImpl(localEventBus, getProxy());
		SectionQuestionTablePresenter questionTablePresenter = new SectionQuestionTablePresenter(getPresenterEventBus(),
				localEventBus, proxyData, sectionQuestionTableViewImpl, sectionQuestionFilterData);
		sectionQuestionTableViewImpl.getLazyCustomTable().setCaption(getProxy().getTranslation("QUESTION_NP"));
		// The lazy table component itself is added to the layout, and the later calls on this view
		// reach into it through sectionQuestionTableViewImpl.
		getLayout().addComponent(sectionQuestionTableViewImpl.getLazyCustomTable());
		return questionTablePresenter;
	}

	@Override
	public void addButtons() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);

		// Each button is built with a ready event object and the presenter bus, so the presenter,
		// not this view, decides what a click does.
		manageQuestionsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("QUESTION_NP"),
				new QuestionEvents.ShowQuestionManagerViewEvent());
		insertSectionQuestionButton = new InsertButton(
				getPresenterEventBus(), getProxy().getLocale(),
				new SectionEvents.InsertSectionQuestionEvent());
		editSectionQuestionButton = new EditButton(
				getPresenterEventBus(), getProxy().getLocale(),
				new SectionEvents.EditSectionQuestionEvent());
		setDefaultQuestionsForSectionButton = new NormalButton(getPresenterEventBus(),
				getProxy().getTranslation("SET_DEFAULT_QUESTIONS_FOR_SECTION"),
				new SectionEvents.SetDefaultQuestionsForSectionEvent());

		buttonsLayout.addComponents(manageQuestionsButton, insertSectionQuestionButton, editSectionQuestionButton,
				setDefaultQuestionsForSectionButton);
		// The buttons go in front of the page navigation controls, so this needs the table view
		// made by addSectionQuestionTable to exist already.
		sectionQuestionTableViewImpl.getLazyCustomTable().getPageNavigationComponent()
				.addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void deselectCurrentSelection() {
		// Selecting null on the table clears its current selection.
		sectionQuestionTableViewImpl.getLazyCustomTable().getCustomTable().select(null);
	}

	@Override
	public void setManageQuestionsButtonButtonEnabled(boolean enabled) {
		manageQuestionsButton.setEnabled(enabled);
	}

	@Override
	public void setInsertSectionQuestionButtonEnabled(boolean enabled) {
		insertSectionQuestionButton.setEnabled(enabled);
	}

	@Override
	public void setEditSectionQuestionButtonEnabled(boolean enabled) {
		editSectionQuestionButton.setEnabled(enabled);
	}

	@Override
	public void setDefaultQuestionsForSectionButtonEnabled(boolean enabled) {
		setDefaultQuestionsForSectionButton.setEnabled(enabled);
	}

	@Override
	public void showSectionQuestionFormView(SectionQuestion sectionQuestion) {
		// Each show method opens another view through the view shower and hands it this view's
		// presenter bus.
		getProxy().getViewShower().showSectionQuestionFormView(getPresenterEventBus(), sectionQuestion);
	}

	@Override
	public void showQuestionFormView(Question question) {
		getProxy().getViewShower().showQuestionFormView(getPresenterEventBus(), question);
	}

	@Override
	public void showQuestionManagerView(Question questionFilterData) {
		getProxy().getViewShower().showQuestionManagerView(getPresenterEventBus(), questionFilterData);
	}

	@Override
	public void showSectionQuestionQuickOptionsView(String caption, SectionQuestion codebookRecord) {
		// Passes SectionQuestion.class as the target type, from which the quick options view
		// derives the table name for its log button.
		getProxy().getViewShower().showSectionQuestionQuickOptionsView(getPresenterEventBus(), SectionQuestion.class,
				caption, codebookRecord);
	}
}
