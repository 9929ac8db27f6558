/*
 * Shows a window with two 200-point-wide buttons, one for the account rule and one for the action
 * log. Each button is built with the presenter event bus and a prepared event, of the same types
 * RecordTypeQuickOptionsPresenter subscribes to. Messages and view changes requested by the
 * presenter are passed to the window manager, the view shower or a Vaadin notification.
 */
package si.galsavo.mmweb.views.bookkeeping;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;
import com.vaadin.ui.Component;
import com.vaadin.ui.Notification;

import si.galsavo.mm.entities.PravilaKnjizenja;
import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.ActEvents;
import si.galsavo.mmweb.events.main.PaymentTypeEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.ControlButton;
import si.galsavo.webcommon.uiutils.button.TableButton;

public class RecordTypeQuickOptionsViewImpl extends BaseViewWindowImpl implements RecordTypeQuickOptionsView {

	private ControlButton accountButton;
	private TableButton showActLogButton;
	
	public RecordTypeQuickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		// The buttons are built in the constructor, so they exist before the presenter's init
		// calls setAccountButtonVisible.
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	private void initLayout() {
		accountButton = new ControlButton(getPresenterEventBus(), 
				getProxy().getTranslation("ACCOUNT_NP"), new PaymentTypeEvents.ShowPaymentTypeAccountFormViewEvent());
		accountButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(accountButton, getProxy().getStyleGenerator());
		
		showActLogButton = new TableButton(getPresenterEventBus(), 
				getProxy().getTranslation("SHOW_LOG"), new ActEvents.ShowActManagerViewEvent("NKNJIZBA"));
		showActLogButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(showActLogButton, getProxy().getStyleGenerator());
		
		getLayout().addComponents(new Component[]{accountButton, showActLogButton});
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String notification) {
		// Shown directly as a Vaadin tray notification, not through the window manager.
		Notification.show(notification, Notification.Type.TRAY_NOTIFICATION);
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
	public void setAccountButtonVisible(boolean visible) {
		accountButton.setVisible(visible);
	}

	@Override
	public void showAccountFormView(PravilaKnjizenja pravilaKnjizenja) {
		// Opening goes through the view shower on this window's presenter bus. Closing this window
		// is left to the presenter.
		getProxy().getViewShower().showPaymentTypeAccountFormView(getPresenterEventBus(), pravilaKnjizenja);
	}

	@Override
	public void showActManagerView(VAct vAct) {
		getProxy().getViewShower().showActManagerView(getPresenterEventBus(), vAct);
	}	
	
}
