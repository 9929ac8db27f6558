/*
 * Implements the questionnaire-section screen as a vertical layout holding one lazy table, with
 * the manage, insert and edit buttons placed in the table's page navigation bar. The table gets
 * its own event bus and presenter, which this screen's presenter keeps for refreshes. Every show
 * method hands the presenter event bus and the entity to the proxy's view shower, so each window
 * it opens receives this screen's presenter bus.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.vaadin.ui.HorizontalLayout;

import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.entities.VQuestionnaireSection;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.SectionEvents;
import si.galsavo.mmweb.views.base.BaseViewVerticalLayoutImpl;
import si.galsavo.webcommon.uiutils.button.EditButton;
import si.galsavo.webcommon.uiutils.button.InsertButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class QuestionnaireSectionManagerViewImpl extends BaseViewVerticalLayoutImpl implements QuestionnaireSectionManagerView {

	/**
	 * Null until addQuestionnaireSectionTable runs.
	 */
	private QuestionnaireSectionTableViewImpl questionnaireSectionTableViewImpl;
	private TableButton manageSectionsButton;
	private InsertButton insertQuestinnaireSectionButton;
	private EditButton editQuestionnaireSectionButton;
	
	public QuestionnaireSectionManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
		setMargin(false);
	}
	
	@Override
	public QuestionnaireSectionTablePresenter addQuestionnaireSectionTable(ProxyData proxyData, VQuestionnaireSection questionnaireSectionFilterData) {
		// A fresh bus per table keeps the table view's events apart from this screen's bus; the
		// table presenter receives this screen's presenter bus as its first bus argument and the
		// local bus as its second.
		EventBus localEventBus = new EventBus();
		questionnaireSectionTableViewImpl = new QuestionnaireSectionTableViewImpl(localEventBus, getProxy());
		QuestionnaireSectionTablePresenter questionnaireSectionTablePresenter = new QuestionnaireSectionTablePresenter(getPresenterEventBus(), localEventBus, proxyData, questionnaireSectionTableViewImpl, questionnaireSectionFilterData);
		questionnaireSectionTableViewImpl.getLazyCustomTable().setCaption(getProxy().getTranslation("SECTION_NP"));
		getLayout().addComponent(questionnaireSectionTableViewImpl.getLazyCustomTable());
		return questionnaireSectionTablePresenter;
	}
	
	@Override
	public void addButtons() {
		HorizontalLayout buttonsLayout = new HorizontalLayout();
		buttonsLayout.setSpacing(true);
		// The manage button is captioned with the translated plural section word, while insert and
		// edit are given the locale instead of a caption.
		manageSectionsButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SECTION_NP"), 
				new SectionEvents.ShowSectionManagerViewEvent());
		insertQuestinnaireSectionButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale(), 
				new QuestionnaireEvents.InsertQuestionnaireSectionEvent());
		editQuestionnaireSectionButton = new EditButton(getPresenterEventBus(), getProxy().getLocale(), 
				new QuestionnaireEvents.EditQuestionnaireSectionEvent());
		buttonsLayout.addComponents(manageSectionsButton, insertQuestinnaireSectionButton, editQuestionnaireSectionButton);
		// The buttons sit before the page navigation controls, and this must run after
		// addQuestionnaireSectionTable because it reads the table field.
		questionnaireSectionTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(buttonsLayout);
	}

	@Override
	public void deselectCurrentSelection() {
		// Selecting null clears the table's selection.
		questionnaireSectionTableViewImpl.getLazyCustomTable().getCustomTable().select(null);
	}

	@Override
	public void setManageSectionsButtonButtonEnabled(boolean enabled) {
		manageSectionsButton.setEnabled(enabled);
	}

	@Override
	public void setInsertQuestionnaireSectionButtonEnabled(boolean enabled) {
		insertQuestinnaireSectionButton.setEnabled(enabled);
	}
	
	@Override
	public void setEditQuestionnaireSectionButtonEnabled(boolean enabled) {
		editQuestionnaireSectionButton.setEnabled(enabled);
	}

	@Override
	public void showQuestionnaireSectionFormView(QuestionnaireSection questionnaireSection) {
		getProxy().getViewShower().showQuestionnaireSectionFormView(getPresenterEventBus(), questionnaireSection);
	}

	@Override
	public void showSectionFormView(Section section) {
		getProxy().getViewShower().showSectionFormView(getPresenterEventBus(), section);
	}

	@Override
	public void showSectionManagerView(Section sectionFilterData) {
		getProxy().getViewShower().showSectionManagerView(getPresenterEventBus(), sectionFilterData);
	}

	@Override
	public void showQuestionnaireSectionQuickOptionsView(String caption, QuestionnaireSection codebookRecord) {
		// QuestionnaireSection.class is passed as the target class, the kind of class the
		// quick-options window turns into a table name for its act-log button.
		getProxy().getViewShower().showQuestionnaireSectionQuickOptionsView(getPresenterEventBus(), QuestionnaireSection.class, caption, codebookRecord);
	}

}
