/*
 * Builds the quick options window as a column of three buttons of equal width. Each button is tied
 * to a payment system or act event and to the presenter event bus, where the presenter subscribes
 * to those events. The other methods hand messages and follow-up views to the window manager and
 * the view shower. All of them except showNotification pass this view's presenter bus along.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.PaymentSystemEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class PaymentResponseQuickOptionsViewImpl extends BaseViewWindowImpl implements PaymentResponseQuickOptionsView {
	
	/**
	 * Kept as fields so the presenter can hide them after construction; no method here changes
	 * showLogButton.
	 */
	private TableButton showRawRequestButton;
	private TableButton showRawResponseButton;
	private TableButton showLogButton;
	
	public PaymentResponseQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// The buttons are built in the constructor, so the visibility setters find them whenever
		// they are called on a constructed view.
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		showRawRequestButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_RAW_REQUEST"), 
				new PaymentSystemEvents.ShowPaymentResponseRawRequestEvent());
		// A fixed width of 200 points keeps the three buttons the same size, and left alignment
		// lines up their icons and captions.
		showRawRequestButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showRawRequestButton, getProxy().getStyleGenerator());
		
		showRawResponseButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_RAW_RESPONSE"), 
				new PaymentSystemEvents.ShowPaymentResponseRawResponseEvent());
		showRawResponseButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showRawResponseButton, getProxy().getStyleGenerator());
		
		showLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent());
		showLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showLogButton, getProxy().getStyleGenerator());
		
		// Added in one call, so the order on screen is request, response, then log.
		getLayout().addComponents(showRawRequestButton, showRawResponseButton, showLogButton);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String message) {
		// Unlike a warning, an error or a question, a notification is shown without the presenter
		// bus.
		getProxy().getWindowManager().showNotification(message);
	}

	@Override
	public void showWarning(String message) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), message);
	}

	@Override
	public void showError(String message) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), message);
	}

	@Override
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	@Override
	public void setShowRawRequestButtonVisible(boolean visible) {
		showRawRequestButton.setVisible(visible);
	}

	@Override
	public void setShowRawResponseButtonVisible(boolean visible) {
		showRawResponseButton.setVisible(visible);
	}

	@Override
	public void showSimpleTextFormView(String id, String viewCaption, String fieldCaption, String textContent, Integer fieldHeight, boolean enabled) {
		getProxy().getViewShower().showSimpleTextFormView(getPresenterEventBus(), id, viewCaption, fieldCaption, textContent, fieldHeight, null, enabled, false);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}

}
