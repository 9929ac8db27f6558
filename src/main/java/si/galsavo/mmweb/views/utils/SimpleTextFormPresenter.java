package si.galsavo.mmweb.views.utils;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;
import si.galsavo.webcommon.events.base.TextInsertedEvent;

/**
 * One text field in a window. A field height makes it a text area. Confirm sends the text to the
 * caller's bus as TextInsertedEvent with the id the window was opened with; a read-only window
 * (enabled false) only shows the text.
 */
public class SimpleTextFormPresenter extends BasePresenter {

	private SimpleTextFormView view;
	private String id;
	private boolean enabled;
	private boolean inputRequired;

	public SimpleTextFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, SimpleTextFormView view,
			String id, String viewCaption, String textCaption, String text, Integer fieldHeight, Integer fieldWidth,
			boolean enabled, boolean inputRequired) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.id = id;
		this.enabled = enabled;
		this.inputRequired = inputRequired;
		view.setViewCaption(viewCaption);
		view.init(textCaption, text, fieldHeight, fieldWidth, enabled, inputRequired);
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		if (!enabled) {
			view.closeView();
			return;
		}
		String text = view.getText();
		if (inputRequired && StringUtils.isBlank(text)) {
			view.showWarning(getProxy().getTranslation("INPUT_REQUIRED_ON_ALL_FIELDS"));
			return;
		}
		view.closeView();
		getGlobalEventBus().post(new TextInsertedEvent(id, text));
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}
}
