/*
 * An existing id means editing, and a missing id means inserting; this choice sets the caption,
 * the default sort and whether Delete is shown. Confirm saves through a checking service call. A
 * failed check shows a warning and leaves the window open with its values. A successful save
 * closes the window and posts the saved link globally. Delete removes the link by id and posts its
 * own event.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.QuestionnaireSection;
import si.galsavo.mm.entities.Section;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;

/**
 * Inserts, updates or deletes the link of one section to a questionnaire. A new link goes after the
 * questionnaire's last section.
 */
public class QuestionnaireSectionFormPresenter extends BasePresenter {

	private QuestionnaireSectionFormView view;
	private QuestionnaireSection questionnaireSection;
	private boolean insertOperation;

	public QuestionnaireSectionFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			QuestionnaireSectionFormView view, QuestionnaireSection questionnaireSection) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.questionnaireSection = questionnaireSection;
		// Decided once at construction and used by every later handler.
		this.insertOperation = questionnaireSection.getId() == null;
		view.setViewCaption(getProxy().getTranslation("SECTION_NS") + " - "
				+ getProxy().getTranslation(insertOperation ? "INSERT_V" : "EDIT_V"));
		init();
	}

	private void init() {
		if (insertOperation && questionnaireSection.getSort() == null) {
			Integer lastSort = getEjbProxy().getQuestionnaire().getMaxSortForQuestionnaireSectionsByIdQuestionnaire(questionnaireSection.getIdQuestionnaire());
			// The sort is the highest existing sort plus one, so a maximum of 3 gives 4, and a
			// questionnaire with no sections gives 1. A sort already set is kept.
			questionnaireSection.setSort(lastSort == null ? 1 : lastSort + 1);
		}
		view.init(questionnaireSection, getDataSourceMap());
		// These two calls need the components that view.init has just created.
		view.setSectionFieldInputRequired();
		view.setDeleteButtonVisible(!insertOperation);
	}

	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<>();
		dataSourceMap.put("idSection", new ListDataSource<>(
				getEjbProxy().getSection().getSectionFilterResultList(getMarinaProxy(), -1, -1, new Section(), null), Section.class));
		return dataSourceMap;
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			if (insertOperation) {
				// An insert always sends a null id, even if the bean has gained one since the form
				// opened.
				questionnaireSection.setId(null);
			}
			getEjbProxy().getQuestionnaire().checkAndInsertOrUpdateQuestionnaireSection(getMarinaProxy(), questionnaireSection);
			view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
			view.closeView();
			// The event carries the same bean that the form edited.
			getGlobalEventBus().post(new QuestionnaireEvents.QuestionnaireSectionWriteToDBSuccessEvent().setEntity(questionnaireSection));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// Delete is shown only for existing links, so the id is set here.
		getEjbProxy().getQuestionnaire().deleteQuestionnaireSection(getMarinaProxy(), questionnaireSection.getId());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new QuestionnaireEvents.QuestionnaireSectionDeleteFromDBSuccessEvent().setEntity(questionnaireSection));
	}
}
