package si.galsavo.mmweb.views.paymentsystem;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.saldkont.SaldkontReversalFormPresenter;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;

/**
 * Shows no window of its own: the dialogs that lead the user through the terminal payments of one
 * saldkont. touchMode asks for dialogs sized for a touch screen.
 */
public interface PaymentSystemPosProxyView extends BaseView {

	void showDialog(String senderId, DialogType dialogType, Severity severity, String message, boolean closeable, boolean touchMode);

	void showWarning(String warning, boolean touchMode);

	void showError(String error, boolean touchMode);

	void showNotification(String notification);

	SaldkontReversalFormPresenter showSaldkontReversalFormView(Saldkont saldkont);
}
