/*
 * Presents a small options window for one record of type T, offering to edit the question or to
 * show the record's change log. The constructor stores the target class, record and caption before
 * calling init, because init builds the window caption and the view's buttons from them. Each
 * handler closes the window first. It then either opens the log manager, filtered to this record's
 * table name and id, or forwards the edit event to the global bus.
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

public class SectionQuestionQuickOptionsPresenter<T> extends BasePresenter {

	private Class<T> targetClass;
	private SectionQuestionQuickOptionsView<T> view;

	private T codebookRecord;
	private String caption;

	public SectionQuestionQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			Class<T> targetClass, SectionQuestionQuickOptionsView<T> view, String caption, T codebookRecord) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.codebookRecord = codebookRecord;
		this.targetClass = targetClass;
		this.caption = caption;
		init();
	}

	private void init() {
		view.setViewCaption(new StringBuilder(String.valueOf(getProxy().getTranslation("OPTION_NP")))
				.append(" - ").append(caption).toString());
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
