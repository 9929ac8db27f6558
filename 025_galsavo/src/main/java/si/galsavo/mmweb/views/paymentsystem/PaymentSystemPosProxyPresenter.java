/*
 * Drives the terminal payment of one saldkont, one money row at a time. The constructor loads the
 * saldkont, picks the applicable money rows and starts the first one. Each row is sent to the
 * payment system, and a dialog waits for the user to confirm that the terminal finished. Dialog
 * clicks return through handleEvent, matched by sender ID, and lead to a status check, a repeat
 * check, the next row or the failure path. Success on the last row posts the success event, and
 * every failure path posts a failed event on the global bus.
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
	 * Sender IDs tag each dialog so handleEvent can tell which one a click came from: 1 waits for
	 * the terminal to finish, 2 offers to repeat the status check and 3 leads to the reversal
	 * form.
	 */
	private static final String TERMINAL_TRANSACTION_COMPLETE_SENDER_ID = "1";
	private static final String PAYMENT_RESPONSE_REPEAT_CHECK_SENDER_ID = "2";
	private static final String TRANSACTION_REVERSAL_SENDER_ID = "3";
	
	private PaymentSystemPosProxyView view;
	
	private Saldkont saldkont;
	/**
	 * Money rows to send to the terminal, in order; null when the saldkont does not qualify, and
	 * then nothing is processed.
	 */
	private List<Money> paymentTransactions;
	/**
	 * Row being processed; null until the first row starts, and its position in
	 * paymentTransactions decides which row comes next.
	 */
	private Money currentPaymentTransaction;
	private boolean touchMode;
	/**
	 * Set only after cancelSaldkont succeeds in reverseSaldkont; it feeds the reversed flag of the
	 * failed event.
	 */
	private boolean saldkontCancelled;
	
	public PaymentSystemPosProxyPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentSystemPosProxyView view, Long idSaldkont, boolean touchMode) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.saldkont = (Saldkont)getEjbProxy().getUtils().findEntity(Saldkont.class, idSaldkont);
		this.touchMode = touchMode;
		this.paymentTransactions = getPaymentTransactions();
		// Starts the first row right away, so the terminal dialog opens as part of construction.
		processNextPaymentTransaction();
	}

	/**
	 * Returns null unless the saldkont exists, is a payment or register-invoice transaction and
	 * has an exchange ID. Otherwise it keeps only those money rows of the exchange that the money
	 * service finds applicable for an asynchronous POS operation.
	 */
	private List<Money> getPaymentTransactions() {
		if(Objects.nonNull(saldkont) && saldkont.isPaymentOrRegisterInvoiceTransaction()
				&& Objects.nonNull(saldkont.getIdExchange())) {
			Predicate<Money> moneyPredicate = m -> 
					getEjbProxy().getMoney().isPaymentApplicableForAsyncPosOperation(getMarinaProxy(), m, null);
			// For a reversed saldkont, each row is also checked against its original money row,
			// found through getIdMoneyGen. The row is dropped when that original exists and either
			// was never performed on the payment system or has a non-blank refund-on-terminal
			// value that reads as false. A row whose original is missing is kept.
			if(saldkont.isReversed()) {
				moneyPredicate = moneyPredicate.and(m -> {
					Money moneyOrg = (Money)getEjbProxy().getUtils().findEntity(Money.class, m.getIdMoneyGen());
					if(!Objects.isNull(moneyOrg) && (
									!getEjbProxy().getMoney().wasPaymentOnPaymentSystemPerformed(moneyOrg)
								|| (!StringUtils.isBlank(moneyOrg.getRefundOnTerminal())
									&& !StringUtils.getBoolFromEngStr(moneyOrg.getRefundOnTerminal())))) {
						return false;
					}
					return true;
				});
			}
			return getEjbProxy().getMoney().getMoneyByIdMenjave(saldkont.getIdExchange()).stream()
					.filter(moneyPredicate)
					.collect(Collectors.toList());
		}
		return null;
	}
	
	/**
	 * Takes the first row when none is current, otherwise the row after the current one. Does
	 * nothing on a null or empty list, or when the last row is already current.
	 */
	private void processNextPaymentTransaction() {
		if(Utils.isNullOrEmpty(paymentTransactions)) {
			return;
		}
		if(Objects.isNull(currentPaymentTransaction)) {
			currentPaymentTransaction = paymentTransactions.get(0); 
			processCurrentPaymentTransaction();
		} else if(isAnyTransactionLeftToProcess()) {
			currentPaymentTransaction = paymentTransactions.get(getIndexOfCurrentTransaction() + 1);
			processCurrentPaymentTransaction();
		} 
	}
	
	/**
	 * Example: with three rows and the current row at index 1, 1 + 1 < 3, so a row is left; at
	 * index 2, 3 < 3 is false.
	 */
	private boolean isAnyTransactionLeftToProcess() {
		if((getIndexOfCurrentTransaction() + 1) < paymentTransactions.size()) {
			return true;
		}
		return false;
	}

	/**
	 * Uses indexOf, so the position is that of the first row equal to the current one.
	 */
	private int getIndexOfCurrentTransaction() {
		return paymentTransactions.indexOf(currentPaymentTransaction);
	}

	/**
	 * A payment system error skips the completion dialog and goes straight to the failure path
	 * with its message.
	 */
	private void processCurrentPaymentTransaction() {
		try {
			getEjbProxy().getMoney().createPaymentSystemPaymentForMoney(getMarinaProxy(), currentPaymentTransaction);
			showTerminalTransactionCompleteDialog();
		} catch (IrmException e) {
			reverseSaldkontOrShowPaymentResponseError(e.getMessage());
		}
	}
	
	private void showTerminalTransactionCompleteDialog() {
		view.showDialog(TERMINAL_TRANSACTION_COMPLETE_SENDER_ID, DialogType.OK, Severity.INFO, 
				getPaymentRequestMessage(), false, touchMode);
	}
	
	/**
	 * Names the amount and the terminal, then after a blank line asks the user to press OK once
	 * the terminal is done.
	 */
	private String getPaymentRequestMessage() {
		StringBuilder messageBuilder = new StringBuilder();
		messageBuilder.append(getProxy().getTranslation("PAYMENT_REQUEST_SENT_TO_TERMINAL", 
				getAmountInString(), getTerminalDescription()));
		messageBuilder.append("<br />").append("<br />");
		messageBuilder.append(getProxy().getTranslation("PLEASE_CLICK_OK_AFTER_TERMINAL_TRANSACTION_WILL_BE_COMPLETED"));
		return messageBuilder.toString();
	}
	
	/**
	 * The amount formatted for the user's locale, a space, then the home currency from settings.
	 */
	private String getAmountInString() {
		return new StringBuilder(String.valueOf(FormatUtils.formatNumberByLocale(currentPaymentTransaction.getZnesek(), 
					getProxy().getLocale())))
				.append(" ")
				.append(getEjbProxy().getSettings().getHomeCurrency(false))
				.toString();
	}
	
	private String getTerminalDescription() {
		// Prefers the money row's workstation and falls back to the logged-in user's; an unknown
		// workstation or a missing description gives an empty string.
		Long idWorkstation = Objects.nonNull(currentPaymentTransaction.getIdWorkstation()) ? 
				currentPaymentTransaction.getIdWorkstation() : getProxy().getNuser().getIdWorkstation();
		Workstation workstation = (Workstation)getEjbProxy().getUtils()
				.findEntity(Workstation.class, idWorkstation);
		return Objects.nonNull(workstation) ? StringUtils.emptyIfNull(workstation.getDescription()) : "";
	}
	
	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Only OK on the completion dialog starts the check; other buttons do nothing.
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), TERMINAL_TRANSACTION_COMPLETE_SENDER_ID)) {
			if(event.getDialogButtonType().isOk()) {
				checkPaymentResponse();
			}
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), PAYMENT_RESPONSE_REPEAT_CHECK_SENDER_ID)) {
			if(event.getDialogButtonType().isYes()) {
				checkPaymentResponse();
			} else if(event.getDialogButtonType().isNo()) {
				reverseSaldkontOrShowPaymentResponseError("Transaction status check cancelled");
			}
		} else if(StringUtils.areTrimmedStrEql(event.getSenderID(), TRANSACTION_REVERSAL_SENDER_ID)) {
			// OK opens the reversal form and posts the failed event without a reversed flag.
			if(event.getDialogButtonType().isOk()) {
				showSaldkontReversalFormView();
				getGlobalEventBus().post(new PaymentSystemEvents.PaymentSystemPosResponseFailedEvent());
			}
		}
	}
	
	/**
	 * Reads the stored response of the current row. If it is not found, only an error is shown and
	 * the flow stops without posting any event.
	 */
	private void checkPaymentResponse() {
		PaymentResponse paymentResponse = (PaymentResponse)getEjbProxy().getUtils()
				.findEntity(PaymentResponse.class, currentPaymentTransaction.getPaymentResponseId());
		if(Objects.isNull(paymentResponse)) {
			view.showError(getProxy().getTranslation("OBJECT_NOT_FOUND", getProxy().getTranslation("RESPONSE_NS")), touchMode);
			return;
		}
		if(paymentResponse.getInternalStatusType().isPending()) {
			doActionOnPendingPaymentResponse();
		} else {
			doActionOnSuccessOrFailedPaymentResponse(paymentResponse);
		}
	}

	private void doActionOnPendingPaymentResponse() {
		try {
			// Asks the payment system directly for the current status and updates the stored
			// response. If it is still pending, dialog 2 lets the user try again.
			PaymentResponse directApiResponse = 
					getEjbProxy().getPaymentSystem().checkAndUpdatePendingPaymentResponseFromMoney(getMarinaProxy(), 
							currentPaymentTransaction);
			if(directApiResponse.getInternalStatusType().isPending()) {
				String question = new StringBuilder(String.valueOf(getProxy().getTranslation("NO_PAYMENT_RESPONSE_WAS_RECORDED")))
						.append("<br />")
						.append(getProxy().getTranslation("WOULD_YOU_LIKE_TO_REPEAT_RESPONSE_CHECK"))
						.toString();
				view.showDialog(PAYMENT_RESPONSE_REPEAT_CHECK_SENDER_ID, DialogType.YES_NO, Severity.QUESTION, question, false, touchMode);
			} else {
				doActionOnSuccessOrFailedPaymentResponse(directApiResponse);
			}
		} catch (IrmException e) {
			reverseSaldkontOrShowPaymentResponseError(e.getMessage());
		}
	}

	private void doActionOnSuccessOrFailedPaymentResponse(PaymentResponse paymentResponse) {
		// Success moves on to the next row, or posts the success event after the last one. Any
		// other status goes to the failure path with the response message.
		if(paymentResponse.getInternalStatusType().isSuccess()) {
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			if(isAnyTransactionLeftToProcess()) {
				processNextPaymentTransaction();
			} else {
				getGlobalEventBus().post(new PaymentSystemEvents.PaymentSystemPosResponseSuccessEvent());
			}
		} else {
			reverseSaldkontOrShowPaymentResponseError(paymentResponse.getMessage());
		}
	}
	
	/**
	 * There are three outcomes. An already reversed saldkont only gets a warning to refund by
	 * hand. If any row already went through the payment system, dialog 3 sends the user to the
	 * reversal form. Otherwise the saldkont is cancelled at once.
	 */
	private void reverseSaldkontOrShowPaymentResponseError(String error) {
		if(saldkont.isReversed()) {
			showReversalOfAlreadyReversedTransactionWarning(error);
			getGlobalEventBus().post(new PaymentSystemEvents.PaymentSystemPosResponseFailedEvent());
			return;
		}
		// Stays false in the dialog-3 branch and when cancellation fails, so the event reports a
		// reversal only after a successful cancel.
		boolean saldkontReversed = false;
		if(wasAnyTransactionAlreadyPerformedByPaymentSystem()) {
			showPaymentResponseError(error);
		} else {
			reverseSaldkont(error);
			saldkontReversed = saldkontCancelled;
		}
		getGlobalEventBus().post(new PaymentSystemEvents.PaymentSystemPosResponseFailedEvent(saldkontReversed));
	}
	
	private void showReversalOfAlreadyReversedTransactionWarning(String error) {
		// Non-blank error text comes first, followed by a blank line, then the fixed English
		// warning.
		String warning = "";
		if(StringUtils.isNotBlank(error)) {
			warning = new StringBuilder(warning).append(error)
					.append("<br />").append("<br />")
					.toString();
		}
		warning = new StringBuilder(warning).append("Reversal of already reversed transaction is not possible.<br />Please perform refund on POS terminal manually.")
				.toString();
		view.showWarning(warning, touchMode);
	}
	
	/**
	 * Checks every row in the list, not only the rows processed so far.
	 */
	private boolean wasAnyTransactionAlreadyPerformedByPaymentSystem() {
		return paymentTransactions.stream()
				.anyMatch(m -> getEjbProxy().getMoney().wasPaymentOnPaymentSystemPerformed(m));
	}
	
	private void showPaymentResponseError(String error) {
		String message = new StringBuilder(String.valueOf(StringUtils.emptyIfNull(error)))
			.append("<br />").append("<br />")
			.append(getProxy().getTranslation("PLEASE_CLICK_OK_TO_PROCEED_TO_TRANSACTION_REVERSAL"))
			.toString();
		view.showDialog(TRANSACTION_REVERSAL_SENDER_ID, DialogType.OK, Severity.ERROR, message, false, touchMode);
	}
	
	private void showSaldkontReversalFormView() {
		// A new Saldkont carries only the ID and the form options: no credit note, setOpenFbOrder
		// true, and the current touch mode.
		Saldkont saldkontReversalParam = new Saldkont();
		saldkontReversalParam.setIdSaldkont(saldkont.getIdSaldkont());
		saldkontReversalParam.setCreditNote(false);
		saldkontReversalParam.setOpenFbOrder(true);
		saldkontReversalParam.setTouchMode(touchMode);
		SaldkontReversalFormPresenter saldkontReversalForm = view.showSaldkontReversalFormView(saldkontReversalParam);
		// The form cannot then be dismissed through its cancel button or its close control.
		saldkontReversalForm.getView().setCancelButtonVisible(false);
		saldkontReversalForm.getView().setClosable(false);
	}

	/**
	 * On a cancel failure only its message is shown, and the failed event carries no reversed
	 * flag.
	 */
	private void reverseSaldkont(String error) {
		try {
			getEjbProxy().getSaldkont().cancelSaldkont(getMarinaProxy(), saldkont.getIdSaldkont(), 
					false, null, null, false, true, true, null);
			saldkontCancelled = true;
			// Builds the optional error and a blank line, then the reversal notice, a line break
			// and the request to repeat payment on the terminal.
			String message = StringUtils.isNotBlank(error) ? 
					new StringBuilder(String.valueOf(error)).append("<br />").append("<br />").toString() : "";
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
