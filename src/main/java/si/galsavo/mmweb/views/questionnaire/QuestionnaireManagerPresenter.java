/*
 * Drives the questionnaire manager screen on top of the questionnaire search presenter, reacting
 * to events that arrive through its subscribed handlers. At construction it has the view build the
 * screen and attach a section sub-manager and a section-question sub-manager, keeping both
 * returned presenters. Selecting a questionnaire stores it, recomputes the button states, reloads
 * that questionnaire's sections and resets the question list. Selecting a section reloads the
 * questions for it. Refreshing works by setting ids on the two filter beans handed to the
 * sub-presenters, then asking each sub-table to search again from its first page. Insert, edit,
 * test, export and import actions open forms or call the questionnaire service, and each service
 * call shows a CheckException as a warning and an IrmException as an error.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import si.galsavo.common.data.FileByteData;
import si.galsavo.mm.entities.Questionnaire;
import si.galsavo.mm.entities.VQuestionnaireSection;
import si.galsavo.mm.entities.VSectionQuestion;
import si.galsavo.mm.entities.VWebPageTemplate;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.events.main.WebPageTemplateEvents;
import si.galsavo.webcommon.events.base.FileUploadedEvent;
import si.galsavo.webcommon.events.base.TableRightClickEvent;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

public class QuestionnaireManagerPresenter extends QuestionnaireSearchPresenter {

	private QuestionnaireManagerView view;
	
	/**
	 * Holds the row chosen by the last selection or right click, and is null when nothing is
	 * chosen. The edit, test and export handlers read its id without a null check, so they rely on
	 * their buttons being enabled only while this field is set.
	 */
	private Questionnaire selectedQuestionnaire;
	
	/**
	 * Filter bean for the section table. refreshSections sets its idQuestionnaire before every
	 * search.
	 */
	private VQuestionnaireSection questionnaireSectionFilterData;
	private QuestionnaireSectionManagerPresenter questionnaireSectionManagerPresenter;
	
	/**
	 * Filter bean for the question table. refreshQuestions sets idQuestionnaire and idSection on
	 * it, using -1 for both when no section is chosen.
	 */
	private VSectionQuestion sectionQuestionFilterData;
	private SectionQuestionManagerPresenter sectionQuestionManagerPresenter;
	
	public QuestionnaireManagerPresenter(EventBus globalEventBus, EventBus eventBus, ProxyData proxy,
			QuestionnaireManagerView view, Questionnaire questionnaireFilterData) {
		super(globalEventBus, eventBus, proxy, view, QuestionnaireManagerPresenter.class, questionnaireFilterData);
		this.view = view;
		// init runs after view is assigned because every step in it calls view methods.
		init();
	}
	
	private void init(){
		// Must come before setFieldsEnabledOrDisabled, because the implementation creates the
		// buttons in initView that the enable calls then reach.
		view.initView();
		questionnaireSectionFilterData = new VQuestionnaireSection();
		// The view builds the sub-view and its presenter and returns the presenter, which this
		// class keeps so it can drive refreshes.
		this.questionnaireSectionManagerPresenter = view.addQuestionnaireSectionManagerView(getProxy(), questionnaireSectionFilterData);
		
		sectionQuestionFilterData = new VSectionQuestion();
		this.sectionQuestionManagerPresenter = view.addSectionQuestionManagerView(getProxy(), sectionQuestionFilterData);
		// Runs last because it reaches into both sub-presenters, so they must already exist.
		setFieldsEnabledOrDisabled();
	}

	private void setFieldsEnabledOrDisabled() {
		view.setWebPageTemplatesButtonEnabled(true);
		view.setInsertQuestionnaireButtonEnabled(true);
		view.setEditQuestionnaireButtonEnabled(selectedQuestionnaire != null);
		view.setTestQuestionnaireButtonEnabled(selectedQuestionnaire != null);
		view.setExportQuestionnairesButtonEnabled(selectedQuestionnaire != null);
		
		// Turns off the section and question insert buttons and the default-questions button.
		// refreshSections and refreshQuestions turn them back on once a positive id is set.
		questionnaireSectionManagerPresenter.getQuestionnaireSectionManagerView().setInsertQuestionnaireSectionButtonEnabled(false);
		sectionQuestionManagerPresenter.getSelectionQuestionManagerView().setInsertSectionQuestionButtonEnabled(false);
		sectionQuestionManagerPresenter.getSelectionQuestionManagerView().setDefaultQuestionsForSectionButtonEnabled(false);
	}
	
	@Subscribe
	public void handleEvent(WebPageTemplateEvents.ShowWebPageTemplateManagerViewEvent event) {
		// Filters the template manager to the same nnlocationId as the questionnaire search
		// filter.
		view.showWebPageTemplateManagerView(getWebPageTemplateFilterData());
	}

	private VWebPageTemplate getWebPageTemplateFilterData() {
		VWebPageTemplate webPageTemplateFilterData = new VWebPageTemplate();
		webPageTemplateFilterData.setNnlocationId(getQuestionnaireFilterData().getNnlocationId());
		return webPageTemplateFilterData;
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.InsertQuestionnaireEvent event) {
		view.showQuestionnaireFormView(new Questionnaire());
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.EditQuestionnaireEvent event) {
		showQuestionnaireFormViewFromSelectedObject();
	}
	
	private void showQuestionnaireFormViewFromSelectedObject() {
		// Loads the questionnaire again by id and gives that entity to the form, instead of the
		// table row bean.
		Questionnaire questionnaire = getEjbProxy().getUtils().findEntity(Questionnaire.class, selectedQuestionnaire.getId());
		view.showQuestionnaireFormView(questionnaire);
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.TestQuestionnaireEvent event) {
		// A questionnaire with a web page template id opens the custom answer form, and one
		// without opens the standard answer form. Both forms receive only the id.
		if (Objects.nonNull(selectedQuestionnaire.getIdWebPageTemplate())) {
			view.showQuestionnaireAnswerCustomFormView(selectedQuestionnaire.getId());
		} else {
			view.showQuestionnaireAnswerFormView(selectedQuestionnaire.getId());
		}
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.QuestionnaireWriteToDBSuccessEvent event) {
		// After a save, the table returns to its first page and searches again. The same event is
		// then posted on the global bus so listeners outside this screen receive it too.
		getQuestionnaireTablePresenter().goToFirstPageAndSearch();
		getGlobalEventBus().post(event);
	}
	
	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom takes the first branch when the target class is Questionnaire or a
		// supertype of it, and the second when it is VQuestionnaireSection or a supertype. Rows of
		// any other class are ignored.
		if (event.getTargetClass().isAssignableFrom(Questionnaire.class)) {
			doActionOnQuestionnaireSelectionChanged(event.getSelectedBean());
		} else if (event.getTargetClass().isAssignableFrom(VQuestionnaireSection.class)) {
			doActionOnQuestionnarieSectionChangedEvent(event.getSelectedBean());
		}
	}
	
	private void doActionOnQuestionnaireSelectionChanged(Object selectedBean) {
		if (selectedBean != null){
			this.selectedQuestionnaire = (Questionnaire) selectedBean;
		} else {
			this.selectedQuestionnaire = null;
		}
		// Runs before the refreshes. Its blanket disabling of the sub-table buttons would
		// otherwise overwrite the states that refreshSections and refreshQuestions set.
		setFieldsEnabledOrDisabled();
		if (selectedQuestionnaire != null) {
			refreshSections(selectedQuestionnaire.getId());
			// A new questionnaire starts with no section chosen, so questions are reset with -1
			// ids. For example, idSection -1 fails the greater-than-zero test, so both question
			// buttons stay disabled.
			refreshQuestions(-1L, -1L);
		}
	}

	private void refreshSections(Long idQuestionnaire) {
		questionnaireSectionFilterData.setIdQuestionnaire(idQuestionnaire);
		// Clears the section selection before the search so that a section of the previous
		// questionnaire does not stay selected.
		questionnaireSectionManagerPresenter.deselectCurrentSelection();
		questionnaireSectionManagerPresenter.getQuestionnaireSectionTablePresenter().goToFirstPageAndSearch();
		// For example, an id of 42 enables section insert, while null or 0 disables it.
		questionnaireSectionManagerPresenter.getQuestionnaireSectionManagerView()
			.setInsertQuestionnaireSectionButtonEnabled(idQuestionnaire != null && idQuestionnaire > 0 ? true : false);
	}
	
	private void refreshQuestions(Long idQuestionnaire, Long idSection) {
		sectionQuestionFilterData.setIdQuestionnaire(idQuestionnaire);
		sectionQuestionFilterData.setIdSection(idSection);
		sectionQuestionManagerPresenter.deselectCurrentSelection();
		sectionQuestionManagerPresenter.getSectionQuestionTablePresenter().goToFirstPageAndSearch();
		// The insert and default-questions buttons follow the same rule, and turn on only for a
		// non-null section id above zero.
		sectionQuestionManagerPresenter.getSelectionQuestionManagerView().setInsertSectionQuestionButtonEnabled(idSection != null && idSection > 0 ? true : false);
		sectionQuestionManagerPresenter.getSelectionQuestionManagerView().setDefaultQuestionsForSectionButtonEnabled(idSection != null && idSection > 0 ? true : false);
	}
	
	private void doActionOnQuestionnarieSectionChangedEvent(Object selectedBean) {
		VQuestionnaireSection questionnarieSection = (VQuestionnaireSection) selectedBean;
		if (questionnarieSection != null) {
			// The section row carries both ids, so questions are filtered by questionnaire and
			// section together.
			refreshQuestions(questionnarieSection.getIdQuestionnaire(), questionnarieSection.getIdSection());	
		} else {
			refreshQuestions(-1L, -1L);
		}
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.QuestionnaireSectionDeleteFromDBSuccessEvent event) {
		// After a section delete the question list is reset to -1 ids, which also turns off its
		// two buttons.
		refreshQuestions(-1L, -1L);
	}
	
	@Subscribe
	public void handleEvent(QuestionnaireEvents.ExportQuestionnairesEvent event) {
		// Only the selected questionnaire is exported, wrapped in a one-element list because the
		// service takes a list of ids.
		List<Long> idQuestionnaires = new ArrayList<>();
		idQuestionnaires.add(selectedQuestionnaire.getId());
		try {
			byte[] byteExportData = getEjbProxy().getQuestionnaire().getQuestionnaireTransferByteData(getProxy().getMarinaProxy(), idQuestionnaires);
			// The bytes are built before the user is asked anything. They are attached as
			// QUESTIONNAIRE_EXPORT.ser to the confirmation question, which has a null sender id.
			view.showQuestion(null, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"), new FileByteData("QUESTIONNAIRE_EXPORT.ser", byteExportData));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(FileUploadedEvent event) {
		try {
			// Imports the uploaded file into the nnlocationId of the search filter. The table
			// reload and the notification happen only if this call throws neither exception.
			getEjbProxy().getQuestionnaire().writeQuestionnaireTransferDataInFileToDatabase(getMarinaProxy(),
					getQuestionnaireFilterData().getNnlocationId(), event.getFile());
			getQuestionnaireTablePresenter().goToFirstPageAndSearch();
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
	
	@Subscribe
	public void handleEvent(TableRightClickEvent event) {
		// A right click on a non-null row whose target class passes the Questionnaire check
		// selects that row and opens its quick options. Unlike a table selection, this branch
		// neither refreshes sections nor recomputes the buttons. Any other right click clears the
		// selection and disables the selection-dependent buttons.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(Questionnaire.class)) {
			selectedQuestionnaire = (Questionnaire) event.getSelectedBean();
			showQuestionnaireQuickOptionsView(selectedQuestionnaire);
		} else {
			selectedQuestionnaire = null;
			setFieldsEnabledOrDisabled();
		}
	}
	
	private void showQuestionnaireQuickOptionsView(Questionnaire questionnaire) {
		// The caption is looked up through the marina proxy, and the clicked questionnaire travels
		// with it as the record.
		view.showQuestionnaireQuickOptionsView(getMarinaProxy().getTranslation("QUESTIONNAIRE_NS"), questionnaire);
	}
}
