/*
 * Drives a small options window for a single codebook record. The constructor sets the caption
 * from a translation plus the given caption and initializes the view with the entity class. When
 * the view's button posts ShowActManagerViewEvent, the handler closes this window and opens the
 * act manager, filtered to the event's table name and the id taken from the record.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mm.util.ActUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.views.base.BasePresenter;

public class CodebookQuickOptionsPresenter<T> extends BasePresenter {
	
	private Class<T> targetClass;
	
	private CodebookQuickOptionsView<T> view;
	private T codebookRecord;
	private String caption;

	public CodebookQuickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, 
			Class<T> targetClass, CodebookQuickOptionsView<T> view, String caption, T codebookRecord) {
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
		// The table name comes from the event, which the view builds from targetClass, and the id
		// comes from the stored record through ActUtils.
		view.showActManagerView(new VAct(event.getTableName(), ActUtils.getIdForEntity(codebookRecord)));
	}
	
}
