/*
 * Runs an options window for one record of type T. At construction it sets a translated caption
 * and initialises the view for the target class. Each of the two handled events closes the window
 * first. Showing acts opens the act manager for the event's table name and the record's id from
 * ActUtils, while an edit request is posted unchanged on the global bus.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.util.ActUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.QuestionnaireEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class QuestionnaireQuickOptionsPresenter<T> extends BasePresenter {

	private Class<T> targetClass;
	
	private QuestionnaireQuickOptionsView<T> view;
	private T codebookRecord;

	private String caption;

	
	public QuestionnaireQuickOptionsPresenter(EventBus globalEventBus, EventBus eventBus, ProxyData proxy,
			Class<T> targetClass, QuestionnaireQuickOptionsView<T> view, String caption, T codebookRecord) {
		super(globalEventBus, eventBus, proxy, view);
		this.view = view;
		this.codebookRecord = codebookRecord;
		this.targetClass = targetClass;
		this.caption = caption;
		init();
	}
	
	private void init() {
		// For example, a caption of Questionnaire becomes the OPTION_NP translation, then " - ",
		// then Questionnaire.
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + caption);
		view.init(targetClass);
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		view.showActManagerView(new VAct(event.getTableName(), ActUtils.getIdForEntity(codebookRecord)));
	}

	@Subscribe
	public void handleEvent(QuestionnaireEvents.EditQuestionnaireEvent event) {
		view.closeView();
		// The edit is handled outside this window, so the event is posted on the global bus.
		getGlobalEventBus().post(event);
	}
}
