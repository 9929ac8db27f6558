/*
 * Drives a one-number window. The constructor sets the captions and the starting value. On
 * confirm, a null from the view, which covers both an empty field and text that is not a number,
 * gets a warning and keeps the window open. A number closes the window and is posted with the id
 * on the global bus. Cancel only closes.
 */
package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.math.BigDecimal;
import java.util.Objects;

import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.NumberInsertedEvent;

/**
 * One number field in a window. Confirm sends the number to the caller's bus as
 * NumberInsertedEvent with the id the window was opened with.
 */
public class SimpleNumberFormPresenter extends BasePresenter {

	private SimpleNumberFormView view;
	/**
	 * Returned unchanged in NumberInsertedEvent so the listener can match the answer to its
	 * caller.
	 */
	private String id;

	public SimpleNumberFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SimpleNumberFormView view,
			String id, String viewCaption, String numberCaption, BigDecimal number) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.id = id;
		view.setViewCaption(viewCaption);
		view.init(numberCaption, number);
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		BigDecimal number = view.getNumber();
		if (Objects.isNull(number)) {
			view.showWarning(getProxy().getTranslation("VALUE_IS_EMPTY_OR_IN_WRONG_FORMAT"));
			return;
		}
		view.closeView();
		getGlobalEventBus().post(new NumberInsertedEvent(id, number));
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
