/*
 * Drives the quick-options window for one questionnaire-section record: it sets the caption,
 * builds the buttons for the record's class, and answers their events. Each handler closes the
 * window before acting.
 */
package si.galsavo.mmweb.views.questionnaire;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.util.ActUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.SectionEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class QuestionnaireSectionQuickOptionsPresenter<T> extends BasePresenter {

	private Class<T> targetClass;
	private QuestionnaireSectionQuickOptionsView<T> view;
	private T codebookRecord;
	private String caption;
	
	public QuestionnaireSectionQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			Class<T> targetClass, QuestionnaireSectionQuickOptionsView<T> view, String caption, T codebookRecord) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.codebookRecord = codebookRecord;
		this.targetClass = targetClass;
		this.caption = caption;
		init();
	}
	
	private void init() {
		// Prefixes the caller's caption with the translated options word, joined by " - ".
		view.setViewCaption(getProxy().getTranslation("OPTION_NP") + " - " + caption);
		view.init(targetClass);
	}
	
	@Subscribe
	public void handleEvent(ActEvents.ShowActManagerViewEvent event) {
		view.closeView();
		// The view supplies the table name and this presenter the record's id, which together form
		// the act-log filter.
		view.showActManagerView(new VAct(event.getTableName(), ActUtils.getIdForEntity(codebookRecord)));
	}
	
	@Subscribe
	public void handleEvent(SectionEvents.EditSectionEvent event) {
		view.closeView();
		// The event is reposted to the global bus rather than handled here.
		getGlobalEventBus().post(event);
	}
	
}
