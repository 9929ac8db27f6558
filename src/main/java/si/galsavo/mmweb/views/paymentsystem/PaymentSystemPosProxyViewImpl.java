/*
 * Sends a payment-system presenter's dialogs, warnings, errors, notifications and saldkont
 * reversal form to the proxy's window manager and view shower. Each call passes the presenter bus,
 * except the notification, which gets only its text. The window itself only carries that bus and
 * proxy.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.saldkont.SaldkontReversalFormPresenter;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;

/**
 * Never shown: setVisible(false) and width -1 keep the window hidden while its dialogs lead the
 * user. The desktop dialogs are the same with or without touch mode.
 */
public class PaymentSystemPosProxyViewImpl extends BaseViewWindowImpl implements PaymentSystemPosProxyView {

	public PaymentSystemPosProxyViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		// The -1 width and the setVisible call keep this a carrier for the bus rather than a
		// window the user sees.
		super(presenterEventBus, proxy, true, -1);
		setVisible(false);
	}

	@Override
	public void showDialog(String senderId, DialogType dialogType, Severity severity, String message, boolean closeable, boolean touchMode) {
		// senderId goes to the window manager together with the presenter bus, so the dialog is
		// tied to the presenter that asked for it.
		getProxy().getWindowManager().showDialog(getPresenterEventBus(), dialogType, severity, message, closeable, senderId);
	}

	@Override
	public void showWarning(String warning, boolean touchMode) {
		getProxy().getWindowManager().showWarning(getPresenterEventBus(), warning);
	}

	@Override
	public void showError(String error, boolean touchMode) {
		getProxy().getWindowManager().showError(getPresenterEventBus(), error);
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}

	@Override
	public SaldkontReversalFormPresenter showSaldkontReversalFormView(Saldkont saldkont) {
		// The presenter of the new form is returned so the caller can work with it.
		return getProxy().getViewShower().showSaldkontReversalFormView(getPresenterEventBus(), saldkont);
	}
}
