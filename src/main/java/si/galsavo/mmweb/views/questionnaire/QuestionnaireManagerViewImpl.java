/*
 * Builds the Vaadin questionnaire manager screen on top of the search view. Import and export
 * controls go beside the search buttons, and a row of template, insert, edit and test buttons sits
 * before the table's page navigation. Each button is built with the presenter event bus and the
 * event to post, so clicks reach the presenter as bus events rather than as direct calls. Each
 * sub-manager gets its own new EventBus and is appended to the main layout. The show and message
 * methods pass their work to the proxy's view shower or window manager, mostly along with the
 * presenter bus.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.common.data.FileByteData;
import si.galsavo.common.enums.FileType;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.VQuestionnaireSection;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.mmweb.uiutils.common.IndependentWindowManager;
import si.galsavo.mmweb.uiutils.common.UploadComponent;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.FileDownloadButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class QuestionnaireManagerViewImpl extends QuestionnaireSearchViewImpl implements QuestionnaireManagerView {
	
	private TableButton webPageTemplatesButton; 
	private InsertButton insertQuestionnaireButton;
	private EditButton editQuestionnaireButton;
	private TableButton testQuestionnnaireButton;
	
	private UploadComponent importQuestionnairesUploadComponent;
	private FileDownloadButton exportQuestionnairesButton;
	
	public QuestionnaireManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		// Stretches the main layout to the full width, which the sub-manager views appended later
		// share.
		getLayout().setWidth(100f, Sizeable.Unit.PERCENTAGE);
	}

	@Override
	public void initView() {
		// Accepts FileType.SER, the same extension the presenter gives the export file, and is
		// built with the presenter bus.
		importQuestionnairesUploadComponent = new UploadComponent(getPresenterEventBus(), getProxy().getLocale(), FileType.SER,
				new IndependentWindowManager(getProxy().getWindowManager()));
		importQuestionnairesUploadComponent.setButtonCaption(getProxy().getTranslation("IMPORT_V"));
		
		// Posts ExportQuestionnairesEvent. The presenter answers by building the bytes and passing
		// them to showQuestion.
		exportQuestionnairesButton = new FileDownloadButton(getPresenterEventBus(), getProxy().getTranslation("EXPORT_V"), 
				new QuestionnaireEvents.ExportQuestionnairesEvent());
		
		getSearchButtonsLayout().getRightLayout().addComponents(importQuestionnairesUploadComponent, exportQuestionnairesButton);
		
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		
		webPageTemplatesButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("WEB_PAGE_TEMPLATES"), 
				new WebPageTemplateEvents.ShowWebPageTemplateManagerViewEvent());
		insertQuestionnaireButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), new QuestionnaireEvents.InsertQuestionnaireEvent());
		editQuestionnaireButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), new QuestionnaireEvents.EditQuestionnaireEvent());
		testQuestionnnaireButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("TEST_NS"),
				new QuestionnaireEvents.TestQuestionnaireEvent());
		
		buttonsLayout.addComponents(webPageTemplatesButton, insertQuestionnaireButton, editQuestionnaireButton, testQuestionnnaireButton);
		
		// Places the button row inside the table's page navigation bar, ahead of the navigation
		// controls.
		getQuestionnaireTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}
	
	@Override
	public void closeView() {
		close();
	}
	
	@Override
	public QuestionnaireSectionManagerPresenter addQuestionnaireSectionManagerView(ProxyData proxyData, VQuestionnaireSection questionnaireSectionFilterData) {
		// A new local EventBus is shared only by this sub-view and its presenter. The presenter
		// also receives this screen's presenter bus, passed before the local one.
		EventBus localEventBus = new EventBus();
		// The sub-view gets this view's ProxyViewData, while its presenter gets the ProxyData
		// argument.
		QuestionnaireSectionManagerViewImpl viewImpl = new QuestionnaireSectionManagerViewImpl(localEventBus, getProxy());
		QuestionnaireSectionManagerPresenter presenter = new QuestionnaireSectionManagerPresenter(getPresenterEventBus(), 
				localEventBus, proxyData, viewImpl, questionnaireSectionFilterData);
		// Components are appended in call order. The presenter adds the section manager before the
		// question manager, so sections come first in the layout.
		getLayout().addComponent(viewImpl);
		return presenter;
	}
	
	@Override
	public SectionQuestionManagerPresenter addSectionQuestionManagerView(ProxyData proxyData, VSectionQuestion sectionQuestionFilterData) {
		EventBus localEventBus = new EventBus();
		SectionQuestionManagerViewImpl viewImpl = new SectionQuestionManagerViewImpl(localEventBus, getProxy());
		SectionQuestionManagerPresenter presenter = new SectionQuestionManagerPresenter(getPresenterEventBus(), 
				localEventBus, proxyData, viewImpl, sectionQuestionFilterData);
		// Appended after the section manager, following the order the presenter calls in.
		getLayout().addComponent(viewImpl);
		return presenter;
	}
	
	/**
	 * This setter and those after it assume initView has already created the buttons; before that
	 * the fields are null.
	 */
	@Override
	public void setWebPageTemplatesButtonEnabled(boolean enabled) {
		webPageTemplatesButton.setEnabled(enabled);
	}
	
	@Override
	public void setInsertQuestionnaireButtonEnabled(boolean enabled) {
		insertQuestionnaireButton.setEnabled(enabled);
	}
	
	@Override
	public void setEditQuestionnaireButtonEnabled(boolean enabled) {
		editQuestionnaireButton.setEnabled(enabled);
	}
	
	@Override
	public void setTestQuestionnaireButtonEnabled(boolean enabled) {
		testQuestionnnaireButton.setEnabled(enabled);
	}
	
	@Override
	public void showWebPageTemplateManagerView(VWebPageTemplate webPageTemplateFilterData) {
		// Screens opened through the view shower receive this screen's presenter bus.
		getProxy().getViewShower().showWebPageTemplateManagerView(getPresenterEventBus(), webPageTemplateFilterData);
	}
	
	@Override
	public void showQuestionnaireFormView(Questionnaire questionnaire) {
		getProxy().getViewShower().showQuestionnaireFormView(getPresenterEventBus(), questionnaire);		
	}
	
	@Override
	public void showQuestionnaireAnswerFormView(Long idQuestionnaire) {
		getProxy().getViewShower().showQuestionnaireAnswerFormView(getPresenterEventBus(), idQuestionnaire);
	}

	@Override
	public void showQuestionnaireAnswerCustomFormView(Long idQuestionnaire) {
		getProxy().getViewShower().showQuestionnaireAnswerCustomFormView(getPresenterEventBus(), idQuestionnaire);
	}
	
	@Override
	public void setExportQuestionnairesButtonEnabled(boolean enabled) {
		exportQuestionnairesButton.setEnabled(enabled);
	}
	
	@Override
	public void showQuestion(String senderId, String question, FileByteData fileByteData) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question, fileByteData, true);
	}
	
	@Override
	public void showError(String error){
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}
	
	@Override
	public void showNotification(String notification){
		// Unlike the other message methods, notifications are shown without the presenter bus.
		getProxy().getWindowManager().showNotification(notification);
	}
	
	@Override
	public void showWarning(String warning){
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}
	
	@Override
	public void showQuestionnaireQuickOptionsView(String caption, Questionnaire codebookRecord) {
		// Passes Questionnaire.class as the target type that the generic quick options window is
		// built for.
		getProxy().getViewShower().showQuestionnaireQuickOptionsView(getPresenterEventBus(), Questionnaire.class, caption, codebookRecord);
	}
}
