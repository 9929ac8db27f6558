/*
 * A window with two buttons that post fixed events to the presenter event bus. The account button
 * posts ShowPaymentTypeAccountFormViewEvent, and the log button posts ShowActManagerViewEvent with
 * table name "NNCARDS"; both are handled by the quick-options presenter. The layout is built in
 * the constructor, so the buttons already exist when the presenter calls setAccountButtonVisible
 * during its own construction. Opening follow-on views is handed to the view shower with the same
 * bus, and warnings and errors go through the window manager.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Notification;

import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.PaymentTypeEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class PaymentTypeQuickOptionsViewImpl extends BaseViewWindowImpl implements PaymentTypeQuickOptionsView {
	
	private ControlButton accountButton;
	private TableButton showActLogButton;
	
	public PaymentTypeQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// The buttons must be built here, not later, because the presenter's constructor sets the
		// account button's visibility straight away.
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		this.setCaption(caption);
	}

	private void initLayout() {
		// A single event instance is created here and handed to the button, which posts it on the
		// presenter bus.
		accountButton = new ControlButton(getPresenterEventBus(), getProxy().getTranslation("ACCOUNT_NP"), new PaymentTypeEvents.ShowPaymentTypeAccountFormViewEvent());
		accountButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(accountButton, getProxy().getStyleGenerator());
		
		// "NNCARDS" becomes the table name of the VAct filter that the presenter builds in its
		// handler.
		showActLogButton = new TableButton(getPresenterEventBus(), getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("NNCARDS"));
		showActLogButton.setWidth(200f, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActLogButton, getProxy().getStyleGenerator());
		
		// The buttons are stacked in order: account button first, then the log button. Both are
		// 200 points wide.
		getLayout().addComponents(accountButton, showActLogButton);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String notification) {
		// Shown directly as a Vaadin tray notification, without going through the window manager.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
	}
	
	@Override
	public void showWarning(String warning) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void setAccountButtonVisible(boolean visible) {
		accountButton.setVisible(visible);
	}

	@Override
	public void showAccountFormView(PravilaKnjizenja pravilaKnjizenja) {
		getProxy().getViewShower().showPaymentTypeAccountFormView(getPresenterEventBus(), pravilaKnjizenja);
	}

	@Override
	public void showActManagerView(VAct actFilterData) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), actFilterData);
	}
	
}
