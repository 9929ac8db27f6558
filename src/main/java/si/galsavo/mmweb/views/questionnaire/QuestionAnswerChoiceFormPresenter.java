/*
 * Drives the window that inserts, edits or deletes one answer choice of a question. The
 * constructor decides insert versus edit once, from whether the choice has an id. That flag sets
 * the caption, which defaults are filled, whether the delete button shows, and whether the id is
 * cleared before saving. The presenter reacts to button and translation events from its own bus
 * and saves or deletes through the backend proxy. On success it closes the window and posts a
 * success event carrying the entity on the global bus.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.QuestionAnswerChoice;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.QuestionEvents;
import si.galsavo.mmweb.events.main.TranslationEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.ButtonDeleteClickedEvent;

public class QuestionAnswerChoiceFormPresenter extends BasePresenter {

	private QuestionAnswerChoiceFormView view;
	private QuestionAnswerChoice questionAnswerChoice;
	
	/**
	 * Fixed at construction; true when the choice arrived without an id, meaning a new record.
	 */
	private boolean insertOperation;
	
	public QuestionAnswerChoiceFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			QuestionAnswerChoiceFormView view, QuestionAnswerChoice questionAnswerChoice) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.questionAnswerChoice = questionAnswerChoice;
		this.insertOperation = questionAnswerChoice.getId() == null;
		view.setViewCaption(getViewCaption());
		init();
	}

	private String getViewCaption() {
		// Example: for a new choice the caption is the ANSWER_NS translation, a dash, then the
		// INSERT_V translation; an existing choice gets EDIT_V instead.
		String caption = getProxy().getTranslation("ANSWER_NS") + " - ";
		if(insertOperation) {
			caption += getProxy().getTranslation("INSERT_V");
		} else {
			caption += getProxy().getTranslation("EDIT_V");
		}		
		return caption;
	}
	
	private void init() {
		// Defaults are written into the entity before view.init so the bound fields show them; the
		// three steps after view.init reach components that init creates.
		setDefaultValues();
		view.init(questionAnswerChoice, getDataSourceMap());
		setRequiredFields();
		setFieldsEnabledOrDisabled();
		setFieldsVisibility();		
	}
	
	private void setDefaultValues() {
		if(!insertOperation) {
			return;
		}
		if(StringUtils.isBlank(questionAnswerChoice.getAnswerType())){
			questionAnswerChoice.setAnswerType(QuestionAnswerChoice.AnswerType.STRING.getCode());
		}
		if(questionAnswerChoice.getSort() == null) {
			// Next sort after the highest among this question's choices: a maximum of 3 gives 4,
			// and no existing choices (null) gives 1.
			Integer lastSort = getEjbProxy().getQuestion().getMaxSortForQuestionAnswerChoiceByIdQuestion(questionAnswerChoice.getIdQuestion());
			questionAnswerChoice.setSort(lastSort == null ? 1 : lastSort + 1);
		}		
	}
	
	private Map<String, ListDataSource<?>> getDataSourceMap() {
		Map<String, ListDataSource<?>> dataSourceMap = new HashMap<String, ListDataSource<?>>();
		// The key answerType matches the property the view builds a field for, so that field draws
		// its options from this list in the current locale.
		dataSourceMap.put("answerType", new ListDataSource<NameValueData>(
				QuestionAnswerChoice.AnswerType.getAvailableTypes(getProxy().getLocale()), NameValueData.class));
		return dataSourceMap;
	}

	private void setRequiredFields() {
		view.setAnswerFieldInputRequired();
	}
	
	private void setFieldsEnabledOrDisabled() {
		view.setDeleteButtonEnabled(!insertOperation);
	}
	
	private void setFieldsVisibility() {
		view.setDeleteButtonVisible(!insertOperation);
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.ShowItemTranslationFormViewEvent event) {
		// Opens the translation editor on the choice's own translation data; the request comes
		// from the translations link in the view.
		view.showItemTranslationFormView(questionAnswerChoice.getItemTranslationData());
	}
	
	@Subscribe
	public void handleEvent(TranslationEvents.ItemTranslationConfirmationEvent event) {
		// Copies the confirmed translations back into the entity, so they are saved together with
		// it on the next confirm.
		questionAnswerChoice.setTranslationsFromData(event.getItemTranslationData());
	}
	
	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}	
	
	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		doActionOnButtonConfirmClick();
	}
	
	private void doActionOnButtonConfirmClick() {
		tryToCheckAndInsertOrUpdateQuestionAnswerChoice();
	}		
	
	private void tryToCheckAndInsertOrUpdateQuestionAnswerChoice() {
		try {
			// A failed check shows its message as a warning and leaves the window open, so the
			// user can correct the input and confirm again.
			checkAndInsertOrUpdateQuestionAnswerChoice();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		}
	}
	
	private void checkAndInsertOrUpdateQuestionAnswerChoice() throws CheckException {
		// On insert the id is forced to null right before saving so the backend receives the
		// record as new.
		resetIdIfNeeded();
		getEjbProxy().getQuestion().checkAndInsertOrUpdateQuestionAnswerChoice(getProxy().getMarinaProxy(), questionAnswerChoice);
		view.showNotification(getProxy().getTranslation("SUCCESSFULLY_SAVED_TO_DB"));
		// The window closes and the global event is posted only after the backend call returned
		// without a CheckException.
		view.closeView();
		getGlobalEventBus().post(new QuestionEvents.QuestionAnswerChoiceWriteToDBSuccessEvent().setEntity(questionAnswerChoice));
	}

	private void resetIdIfNeeded() {
		if(insertOperation) {
			questionAnswerChoice.setId(null);
		}
	}
	
	@Subscribe
	public void handleEvent(ButtonDeleteClickedEvent event) {
		// The delete button is hidden and disabled for new records, so this runs only for a choice
		// loaded with an id.
		getEjbProxy().getQuestion().deleteQuestionAnswerChoice(getMarinaProxy(), questionAnswerChoice.getId());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		view.closeView();
		getGlobalEventBus().post(new QuestionEvents.QuestionAnswerChoiceDeleteFromDBSuccessEvent().setEntity(questionAnswerChoice));
	}	
}
