/*
 * Drives a one-date window. The constructor sets the captions and the starting date. On confirm,
 * an empty date gets a warning and keeps the window open; otherwise the window closes and the date
 * is posted with its id on the global bus. Cancel closes without posting.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.Objects;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.DateInsertedEvent;

/**
 * One date field in a window. Confirm sends the date to the caller's bus as DateInsertedEvent
 * with the id the window was opened with.
 */
public class SimpleDateInsertFormPresenter extends BasePresenter {

	private SimpleDateInsertFormView view;
	/**
	 * Echoed in the event so the listener on the global bus can match the answer to the window
	 * that asked.
	 */
	private String id;

	public SimpleDateInsertFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SimpleDateInsertFormView view,
			String id, String viewCaption, String dateCaption, LocalDate date) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.id = id;
		view.setViewCaption(viewCaption);
		view.init(dateCaption, date);
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		LocalDate date = view.getDate();
		if (Objects.isNull(date)) {
			view.showWarning(getProxy().getTranslation("INPUT_REQUIRED_ON_ALL_FIELDS"));
			return;
		}
		view.closeView();
		getGlobalEventBus().post(new DateInsertedEvent(id, date));
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
