/*
 * Window dialog offering three actions for one rental pool row: creating a report, reversing the
 * transaction and reversing its payment details. Each button is built with the presenter event bus
 * and a RegisterEvents event, and each is 200 points wide with icon and caption aligned left.
 * Messages, questions and follow-up forms are handed to the proxy's window manager and view shower
 * together with the presenter event bus, while the presenter controls the two reversal buttons
 * through the setters below.
 */
package si.galsavo.mmweb.views.rentalpool;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.RegisterEvents;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.mmweb.views.saldkont.PaymentFormPresenter;
import si.galsavo.webcommon.uiutils.button.PrintButton;
import si.galsavo.webcommon.uiutils.button.ReversalButton;

public class RentalPoolClickOptionsViewImpl extends BaseViewWindowImpl implements RentalPoolClickOptionsView{
	
	private PrintButton createReportButton;
	private ReversalButton reversalButton;
	private ReversalButton reversalOfPaymentButton;

	public RentalPoolClickOptionsViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true, -1);
		initLayout();
	}
	
	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	/**
	 * Called from the constructor, so all three buttons exist before any of the caption, enabled
	 * or visible setters can be called.
	 */
	private void initLayout() {
		createReportButton = new PrintButton(getPresenterEventBus(), getProxy().getTranslation("CREATE_REPORT"),
				new RegisterEvents.CreateReportEvent());
		createReportButton.setWidth(200, Sizeable.Unit.POINTS);
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(createReportButton, getProxy().getStyleGenerator());
		
		// Unlike the other two buttons, this one gets the locale instead of a translated caption;
		// setReversalButtonCaption can replace its caption later.
		reversalButton = new ReversalButton(getPresenterEventBus(), getProxy().getLocale(),
				new RegisterEvents.RegisterTransactionReversalEvent());
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(reversalButton, getProxy().getStyleGenerator());
		reversalButton.setWidth(200, Sizeable.Unit.POINTS);
		
		reversalOfPaymentButton = new ReversalButton(getPresenterEventBus(), getProxy().getTranslation("CANCEL_TRANSACTION_PAYMENT_DETAILS"),
				new RegisterEvents.RegisterInvoicePaymentsReversalEvent());
		getProxy().getWebUtilityManager().alignButtonIconAndCaptionLeft(reversalOfPaymentButton, getProxy().getStyleGenerator());
		reversalOfPaymentButton.setWidth(200, Sizeable.Unit.POINTS);
		
		// The three buttons go into the window's layout in the order report, transaction reversal,
		// payment reversal.
		getLayout().addComponents(createReportButton, reversalButton, reversalOfPaymentButton);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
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
	public void showQuestion(String senderId, String question) {
		getProxy().getWindowManager().showQuestion(getPresenterEventBus(), senderId, question);
	}

	/**
	 * The caption, enabled and visible setters act only on the two reversal buttons; the report
	 * button has no setter and stays as built.
	 */
	@Override
	public void setReversalButtonCaption(String caption) {
		reversalButton.setCaption(caption);
	}

	@Override
	public void setReversalButtonEnabled(boolean enabled) {
		reversalButton.setEnabled(enabled);
	}

	@Override
	public void setReversalButtonVisible(boolean visible) {
		reversalButton.setVisible(visible);
	}

	@Override
	public void setReversalOfPaymentButtonEnabled(boolean enabled) {
		reversalOfPaymentButton.setEnabled(enabled);
	}

	@Override
	public void setReversalOfPaymentButtonVisible(boolean visible) {
		reversalOfPaymentButton.setVisible(visible);
	}

	/**
	 * Returns the presenter of the payment form opened by the view shower, so the caller keeps a
	 * handle on that form.
	 */
	@Override
	public PaymentFormPresenter showPaymentFormView(PaymentData paymentData) {
		return getProxy().getViewShower().showPaymentFormView(getPresenterEventBus(), paymentData);
	}

	@Override
	public void showSaldkontReversalFormView(Saldkont saldkont) {
		getProxy().getViewShower().showSaldkontReversalFormView(getPresenterEventBus(), saldkont);
	}

}
