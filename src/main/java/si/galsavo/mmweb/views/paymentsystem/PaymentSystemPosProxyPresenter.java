/*
 * Runs card payments on a POS terminal for one Saldkont, one Money row at a time. The constructor
 * loads the Saldkont, collects the applicable payments and starts the first one. Each payment then
 * moves through dialogs whose button clicks return through handleEvent, told apart by sender id:
 * request sent, repeat a pending check, or go on to reversal. A successful response moves on to
 * the next payment, or posts a success event after the last one. A failure either warns, shows an
 * error that leads to the reversal form, or cancels the Saldkont, and then posts a failed event.
 */
package si.galsavo.mmweb.views.paymentsystem;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import si.galsavo.common.utils.FormatUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Money;
import si.galsavo.mm.entities.PaymentResponse;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.Workstation;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.PaymentSystemEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.mmweb.views.saldkont.SaldkontReversalFormPresenter;
import si.galsavo.webcommon.enums.DialogType;
import si.galsavo.webcommon.enums.Severity;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

public class PaymentSystemPosProxyPresenter extends BasePresenter {
	
	/**
	 * Each sender id ties a dialog to its branch in handleEvent, so the three values must stay
	 * distinct.
	 */
	private static final String TERMINAL_TRANSACTION_COMPLETE_SENDER_ID = "1";
	private static final String PAYMENT_RESPONSE_REPEAT_CHECK_SENDER_ID = "2";
	private static final String TRANSACTION_REVERSAL_SENDER_ID = "3";
	
	private PaymentSystemPosProxyView view;
	
	private Saldkont saldkont;
	private List<Money> paymentTransactions;
	private Money currentPaymentTransaction;
	private boolean touchMode;
	/**
	 * Set only after cancelSaldkont succeeds, and reported in the failed event.
	 */
	private boolean saldkontCancelled;

	public PaymentSystemPosProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentSystemPosProxyView view, Long idSaldkont, boolean touchMode) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.saldkont = getEjbProxy().getUtils().findEntity(Saldkont.class, idSaldkont);
		this.touchMode = touchMode;
		// Null when the Saldkont is missing, is not a payment or register invoice transaction, or
		// has no exchange id; the next call then does nothing and no dialog appears.
		this.paymentTransactions = getPaymentTransactions();
		processNextPaymentTransaction();
	}
	
	private List<Money> getPaymentTransactions() {
		if (Objects.nonNull(saldkont) && saldkont.isPaymentOrRegisterInvoiceTransaction() && Objects.nonNull(saldkont.getIdExchange())) {
			// The base filter keeps only payments the money service finds applicable to an
			// asynchronous POS operation.
			Predicate<Money> moneyPredicate = m -> getEjbProxy().getMoney().isPaymentApplicableForAsyncPosOperation(m, null);
			if (saldkont.isReversed()) {
				// For a reversed Saldkont, a row is dropped when its original Money (found by
				// getIdMoneyGen) exists and either was not performed on the payment system or has
				// a non-blank refund-on-terminal flag that reads as false. A row whose original is
				// not found is kept.
				moneyPredicate = moneyPredicate.and(m -> {
					Money moneyOrg = getEjbProxy().getUtils().findEntity(Money.class, m.getIdMoneyGen());
					if (!Objects.isNull(moneyOrg)
							&& (!getEjbProxy().getMoney().wasPaymentOnPaymentSystemPerformed(moneyOrg)
									|| (!StringUtils.isBlank(moneyOrg.getRefundOnTerminal()) && !StringUtils.getBoolFromEngStr(moneyOrg.getRefundOnTerminal())))) {
						return false;
					}
					return true;
				});
			}
			// The list keeps the order returned for the exchange id, and payments are processed in
			// that order.
			return getEjbProxy().getMoney().getMoneyByIdMenjave(saldkont.getIdExchange()).stream()
					.filter(moneyPredicate).collect(Collectors.toList());
		}
		return null;
	}
	
	private void processNextPaymentTransaction() {
		if (Utils.isNullOrEmpty(paymentTransactions)) {
			return;
		}
		// The first call takes index 0. Later calls take the entry after the current one; for
		// example, with the current entry at 0 in a list of 3, the next is index 1.
		if (Objects.isNull(currentPaymentTransaction)) {
			currentPaymentTransaction = paymentTransactions.get(0);
			processCurrentPaymentTransaction();
		} else if (isAnyTransactionLeftToProcess()) {
			currentPaymentTransaction = paymentTransactions.get(getIndexOfCurrentTransaction() + 1);
			processCurrentPaymentTransaction();
		}
	}
	
	private boolean isAnyTransactionLeftToProcess() {
		// For example, with size 3 and the current entry at index 2, 3 < 3 is false, so nothing is
		// left.
		if (getIndexOfCurrentTransaction() + 1 < paymentTransactions.size()) {
			return true;
		}
		return false;
	}
	
	private int getIndexOfCurrentTransaction() {
		return paymentTransactions.indexOf(currentPaymentTransaction);
	}
	
	private void processCurrentPaymentTransaction() {
		try {
			// If creating the payment-system payment throws, the failure path runs at once and the
			// OK dialog is never shown.
			getEjbProxy().getMoney().createPaymentSystemPaymentForMoney(getMarinaProxy(), currentPaymentTransaction);
			showTerminalTransactionCompleteDialog();
		} catch (IrmException e) {
			reverseSaldkontOrShowPaymentResponseError(e.getMessage());
		}
	}
	
	private void showTerminalTransactionCompleteDialog() {
		// This OK dialog waits for the terminal step to finish; its OK click makes handleEvent
		// check the response.
		view.showDialog(TERMINAL_TRANSACTION_COMPLETE_SENDER_ID, DialogType.OK, Severity.INFO, getPaymentRequestMessage(), false, touchMode);
	}
	
	private String getPaymentRequestMessage() {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(getProxy().getTranslation("PAYMENT_REQUEST_SENT_TO_TERMINAL", getAmountInString(), getTerminalDescription()));
		messageBuilder.append("<br />").append("<br />");
		messageBuilder.append(getProxy().getTranslation("PLEASE_CLICK_OK_AFTER_TERMINAL_TRANSACTION_WILL_BE_COMPLETED"));
		return messageBuilder.toString();
	}
	
	private String getAmountInString() {
		// Builds the amount formatted for the user's locale, then a space, then the home currency.
		return new StringBuilder(String.valueOf(FormatUtils.formatNumberByLocale(currentPaymentTransaction.getZnesek(), getProxy().getLocale())))
				.append(" ").append(getEjbProxy().getSettings().getHomeCurrency(false))
				.toString();
	}
	
	private String getTerminalDescription() {
		// Falls back to the logged-in user's workstation when the payment has none, and gives an
		// empty description if the workstation is not found.
		Long idWorkstation = Objects.nonNull(currentPaymentTransaction.getIdWorkstation()) ? currentPaymentTransaction.getIdWorkstation() : getProxy().getNuser().getIdWorkstation();
		Workstation workstation = getEjbProxy().getUtils().findEntity(Workstation.class, idWorkstation); 
		return Objects.nonNull(workstation) ? StringUtils.emptyIfNull(workstation.getDescription()) : "";
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		if (StringUtils.areTrimmedStrEql(event.getSenderID(), TERMINAL_TRANSACTION_COMPLETE_SENDER_ID)) {
			// Only OK continues; any other button leaves the flow stopped with no event posted.
			if (event.getDialogButtonType().isOk()) {
				checkPaymentResponse();
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), PAYMENT_RESPONSE_REPEAT_CHECK_SENDER_ID)) {
			if (event.getDialogButtonType().isYes()) {
				checkPaymentResponse();
			} else if (event.getDialogButtonType().isNo()) {
				// Declining a repeat check is treated as a failed payment, using a fixed message.
				reverseSaldkontOrShowPaymentResponseError("Transaction status check cancelled");
			}
		} else if (StringUtils.areTrimmedStrEql(event.getSenderID(), TRANSACTION_REVERSAL_SENDER_ID)) {
			if (event.getDialogButtonType().isOk()) {
				// Opens the reversal form first, then posts a failed event with no reversed flag.
				showSaldkontReversalFormView();
				getGlobalEventBus().post(new PaymentSystemEvents.PaymentSystemPosResponseFailedEvent());
			}
		}
	}
	
	private void checkPaymentResponse() {
		// Uses the response id stored on the current Money. If no response is found, an error is
		// shown and the flow stops with no event posted.
		PaymentResponse paymentResponse = getEjbProxy().getUtils().findEntity(PaymentResponse.class, currentPaymentTransaction.getPaymentResponseId());
		if (Objects.isNull(paymentResponse)) {
			view.showError(getProxy().getTranslation("OBJECT_NOT_FOUND", getProxy().getTranslation("RESPONSE_NS")), touchMode);
			return;
		}
		// A pending response is checked again directly; any other status is treated as final.
		if (paymentResponse.getInternalStatusType().isPending()) {
			doActionOnPendingPaymentResponse();
		} else {
			doActionOnSuccessOrFailedPaymentResponse(paymentResponse);
		}
	}
	
	private void doActionOnPendingPaymentResponse() {
		try {
			PaymentResponse directApiResponse = getEjbProxy().getPaymentSystem().checkAndUpdatePendingPaymentResponseFromMoney(getMarinaProxy(), currentPaymentTransaction);
			// Still pending: a Yes in the repeat dialog calls checkPaymentResponse again, so the
			// check can repeat as often as the user agrees.
			if (directApiResponse.getInternalStatusType().isPending()) {
				String question = new StringBuilder(String.valueOf(getProxy().getTranslation("NO_PAYMENT_RESPONSE_WAS_RECORDED")))
									.append("<br />")
									.append(getProxy().getTranslation("WOULD_YOU_LIKE_TO_REPEAT_RESPONSE_CHECK")).toString();
				view.showDialog(PAYMENT_RESPONSE_REPEAT_CHECK_SENDER_ID, DialogType.YES_NO, Severity.QUESTION, question, false, touchMode);
			} else {
				doActionOnSuccessOrFailedPaymentResponse(directApiResponse);
			}
		} catch (IrmException e) {
			reverseSaldkontOrShowPaymentResponseError(e.getMessage());
		}
	}
	
	private void doActionOnSuccessOrFailedPaymentResponse(PaymentResponse paymentResponse) {
		if (paymentResponse.getInternalStatusType().isSuccess()) {
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			// The success event is posted only after the last payment in the list succeeds.
			if (isAnyTransactionLeftToProcess()) {
				processNextPaymentTransaction();
			} else {
				getGlobalEventBus().post(new PaymentSystemEvents.PaymentSystemPosResponseSuccessEvent());
			}
		} else {
			reverseSaldkontOrShowPaymentResponseError(paymentResponse.getMessage());
		}
	}
	
	private void reverseSaldkontOrShowPaymentResponseError(String error) {
		// An already reversed Saldkont cannot be reversed again, so the user is told to refund on
		// the terminal and a failed event is posted with no flag.
		if (saldkont.isReversed()) {
			showReversalOfAlreadyReversedTransactionWarning(error);
			getGlobalEventBus().post(new PaymentSystemEvents.PaymentSystemPosResponseFailedEvent());
			return;
		}
		
		boolean saldkontReversed = false;
		// If any payment was already performed on the payment system, the Saldkont is not
		// cancelled here; the error dialog leads the user to the reversal form. Otherwise the
		// Saldkont is cancelled directly.
		if (wasAnyTransactionAlreadyPerformedByPaymentSystem()) {
			showPaymentResponseError(error);			
		} else {
			reverseSaldkont(error);
			// Stays false if cancelSaldkont threw, so the event then reports no reversal.
			saldkontReversed = saldkontCancelled;
		}
		// Posted straight away in both branches. In the error-dialog branch, its later OK click
		// posts another failed event.
		getGlobalEventBus().post(new PaymentSystemEvents.PaymentSystemPosResponseFailedEvent(saldkontReversed));
	}
	
	private void showReversalOfAlreadyReversedTransactionWarning(String error) {
		String warning = "";
		// Any given error comes first, followed by a blank line, then the fixed warning text.
		if (StringUtils.isNotBlank(error)) {
			warning = new StringBuilder(String.valueOf(warning))
					.append(error).append("<br />")
					.append("<br />")
					.toString();
		}
		warning = new StringBuilder(String.valueOf(warning))
				.append("Reversal of already reversed transaction is not possible.")
				.append("<br />")
				.append("Please perform refund on POS terminal manually.")
				.toString();
		view.showWarning(warning, touchMode);
	}
	
	private boolean wasAnyTransactionAlreadyPerformedByPaymentSystem() {
		// Checks every payment in the list, not only the ones already processed here.
		return paymentTransactions.stream().anyMatch(m -> getEjbProxy().getMoney().wasPaymentOnPaymentSystemPerformed(m));
	}

	private void showPaymentResponseError(String error) {
		String message = new StringBuilder(String.valueOf(StringUtils.emptyIfNull(error)))
				.append("<br />")
				.append("<br />")
				.append(getProxy().getTranslation("PLEASE_CLICK_OK_TO_PROCEED_TO_TRANSACTION_REVERSAL"))
				.toString();
		view.showDialog(TRANSACTION_REVERSAL_SENDER_ID, DialogType.OK, Severity.ERROR, message, false, touchMode);
	}
	
	private void showSaldkontReversalFormView() {
		// The new Saldkont only carries the id and options for the reversal form. The form's
		// cancel and close are then disabled, so the user must complete the reversal.
		Saldkont saldkontReversalParam = new Saldkont();
		saldkontReversalParam.setIdSaldkont(saldkont.getIdSaldkont());
		saldkontReversalParam.setCreditNote(false);
		saldkontReversalParam.setOpenFbOrder(true);
		saldkontReversalParam.setTouchMode(touchMode);
		SaldkontReversalFormPresenter saldkontReversalForm = view.showSaldkontReversalFormView(saldkontReversalParam);
		saldkontReversalForm.getView().setCancelButtonVisible(false);
		saldkontReversalForm.getView().setClosable(false);
	}
	
	private void reverseSaldkont(String error) {
		try {
			getEjbProxy().getSaldkont().cancelSaldkont(getMarinaProxy(),
					saldkont.getIdSaldkont(), false, null, null, false, true, true, null);
			// Set only after cancelSaldkont returns; on IrmException only the exception message is
			// shown and the flag stays unchanged.
			saldkontCancelled = true;
			// Any given error comes first with a blank line after it, then the reversal notice and
			// the request to pay again on the terminal.
			String message = StringUtils.isNotBlank(error) ? new StringBuilder(String.valueOf(error)).append("<br />")
																										.append("<br />").toString() : "";
			message = new StringBuilder(String.valueOf(message))
						.append(getProxy().getTranslation("INVOICE_WAS_REVERSED_DUE_TO_FAILED_PAYMENT_ON_TERMINAL"))
						.toString();
			message = new StringBuilder(String.valueOf(message))
						.append("<br />")
						.append(getProxy().getTranslation("PLEASE_REPEAT_PAYMENT_ON_TERMINAL"))
						.toString();
			view.showError(message, touchMode);
		} catch (IrmException e) {
			view.showError(e.getMessage(), touchMode);
		}
	}
}
