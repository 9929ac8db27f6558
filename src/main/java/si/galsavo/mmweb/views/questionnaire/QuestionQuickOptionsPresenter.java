/*
 * Presents a quick-options menu for one record of the given class, captioned with the OPTION_NP
 * translation, a dash and the supplied caption. Each handled event closes the menu first. The act
 * event then opens the act manager for the event's table name and the record's id. The edit event
 * is forwarded unchanged to the global bus.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.util.ActUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.QuestionEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class QuestionQuickOptionsPresenter<T> extends BasePresenter {

	private Class<T> targetClass;
	private QuestionnaireQuickOptionsView<T> view;
	private T codebookRecord;
	private String caption;
	
	public QuestionQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			Class<T> targetClass, QuestionnaireQuickOptionsView<T> view, String caption, T codebookRecord) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.codebookRecord = codebookRecord;
		this.targetClass = targetClass;
		this.caption = caption;
		init();
	}
	
	private void init() {
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + caption);
		view.init(targetClass);
	}	

	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		view.showActManagerView(new VAct(event.getTableName(), ActUtils.getIdForEntity(codebookRecord)));
	}
	
	@Subscribe
	public void handleEvent(QuestionEvents.EditQuestionEvent event) {
		view.closeView();
		getGlobalEventBus().post(event);
	}
}
