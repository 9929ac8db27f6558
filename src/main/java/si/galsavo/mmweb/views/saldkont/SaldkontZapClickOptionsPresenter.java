/*
 * Drives the options window for one selected closing row, deciding at construction which buttons
 * show and which are enabled. It then handles the button events that the view's buttons post on
 * the presenter bus. Editing the closing date and cancelling a closing each take two steps. A
 * button event closes the window and opens a date form or yes/no question tagged with a sender id,
 * and the matching DateInsertedEvent or DialogButtonClickedEvent then makes the service call. A
 * successful change posts a success event on the global bus. The bookkeeping and records buttons
 * both end in the records view for the selected closing.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.time.LocalDate;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.SaldkontZap;
import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.DateInsertedEvent;
import si.galsavo.webcommon.events.base.DialogButtonClickedEvent;

public class SaldkontZapClickOptionsPresenter extends BasePresenter {

	/**
	 * These ids tag the date form and the question dialog, so the generic reply events can be
	 * matched back to the action that opened them.
	 */
	private static final String EDIT_CLOSING_DATE_SENDER_ID = "EDIT_CLOSING_DATE_SENDER_ID";
	private static final String CANCEL_CLOSING_SENDER_ID = "CANCEL_CLOSING_SENDER_ID";

	private SaldkontZapClickOptionsView view;
	private VSaldkontZap saldkontZapSelected;

	public SaldkontZapClickOptionsPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			SaldkontZapClickOptionsView view, VSaldkontZap saldkontZapSelected) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.saldkontZapSelected = saldkontZapSelected;
		view.setViewCaption(proxy.getTranslation("OPTION_NP"));
		init();
	}

	private void init() {
		setFieldsVisibility();
		setFieldsEnabledDisabled();
	}

	private void setFieldsVisibility() {
		// Both actions are offered only to marina master users. Editing also needs the
		// EDIT_CLOSING_DATE right, while cancelling needs the service to report that cancelling is
		// possible.
		view.setEditClosingDateButtonVisible(getProxy().isMarinaMaster() && getProxy().doesUserHaveRight(RightsPravica.EDIT_CLOSING_DATE));
		view.setCancelClosingButtonVisible(getProxy().isMarinaMaster()
				&& getEjbProxy().getSaldkont().isCancelClosingPossible(getMarinaProxy(), saldkontZapSelected.getIdSaldkontZap()));
	}

	private void setFieldsEnabledDisabled() {
		// Both buttons use the same isChangeClosingPossible check, so a visible cancel button can
		// still be disabled.
		view.setEditClosingDateButtonEnabled(getEjbProxy().getSaldkont().isChangeClosingPossible(getMarinaProxy(), saldkontZapSelected.getIdSaldkontZap()));
		view.setCancelClosingButtonEnabled(getEjbProxy().getSaldkont().isChangeClosingPossible(getMarinaProxy(), saldkontZapSelected.getIdSaldkontZap()));
		view.setShowBookkeepingOfRecordButtonVisible(isAdvancePaymentClosing());
		view.setShowRecordsButtonVisible(isAdvancePaymentClosing());
	}

	/**
	 * True only when the closing points to a payment saldkont that exists, has a null storno and
	 * has an advance payment or transfer record type. A null anywhere in that chain gives false.
	 */
	private boolean isAdvancePaymentClosing() {
		if(Objects.nonNull(saldkontZapSelected) && Objects.nonNull(saldkontZapSelected.getIdPlSaldkont())) {
			Saldkont payment = getEjbProxy().getUtils().findEntity(Saldkont.class, saldkontZapSelected.getIdPlSaldkont());
			if(Objects.nonNull(payment) && Objects.isNull(payment.getStorno()) && payment.getRecordType().isAdvancePaymentOrTransfer()) {
				return true;
			}
		}
		return false;
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.EditClosingDateEvent event) {
		// The window closes first. The date form receives the presenter bus, and its reply is
		// handled by the DateInsertedEvent handler below.
		view.closeView();
		// The form is prefilled with the row's current change date.
		view.showSimpleDateInsertFormView(EDIT_CLOSING_DATE_SENDER_ID, getProxy().getTranslation("EDIT_CLOSING_DATE"),
				getProxy().getTranslation("CLOSED_ON"), saldkontZapSelected.getDatumSpremembe());
	}

	@Subscribe
	public void handleEvent(DateInsertedEvent event) {
		// Date events from other forms on the same bus are ignored unless their id matches after
		// trimming.
		if(StringUtils.areTrimmedStrEql(event.getId(), EDIT_CLOSING_DATE_SENDER_ID)) {
			doActionOnEditClosingDateConfirmation(event.getDate());
		}
	}

	private void doActionOnEditClosingDateConfirmation(LocalDate newClosingDate) {
		// On a CheckException the error is shown, and neither the notification nor the success
		// event is sent.
		try {
			getEjbProxy().getSaldkont().changeClosingDate(getMarinaProxy(), saldkontZapSelected.getIdSaldkontZap(), newClosingDate);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			getGlobalEventBus().post(new InvoiceEvents.EditClosingDateSuccessEvent());
		} catch (CheckException e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.CancelClosingEvent event) {
		view.closeView();
		view.showQuestion(CANCEL_CLOSING_SENDER_ID, getProxy().getTranslation("ARE_YOU_SURE_YOU_WANT_TO_DO_THIS_ACTION"));
	}

	@Subscribe
	public void handleEvent(DialogButtonClickedEvent event) {
		// Only a Yes answer to the cancel-closing question proceeds. Other dialogs and other
		// answers are ignored.
		if(StringUtils.areTrimmedStrEql(event.getSenderID(), CANCEL_CLOSING_SENDER_ID) && event.getDialogButtonType().isYes()) {
			doActionOnCancelClosingConfirmation();
		}
	}

	private void doActionOnCancelClosingConfirmation() {
		tryToCancelClosing();
	}

	/**
	 * CheckException is caught first and shown as a warning. Any other IrmException is shown as an
	 * error.
	 */
	private void tryToCancelClosing() {
		try {
			cancelClosing();
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	/**
	 * The notification and success event follow only if the service call returns without throwing.
	 */
	private void cancelClosing() throws IrmException {
		getEjbProxy().getSaldkont().cancelClosing(getMarinaProxy(), saldkontZapSelected.getIdSaldkontZap());
		view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		getGlobalEventBus().post(new InvoiceEvents.CancelClosingSuccessEvent());
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.BookkeepingOfRecordEvent event) {
		view.closeView();
		try {
			// The entity is loaded by id because the bookkeeping call takes a SaldkontZap, not the
			// view row.
			SaldkontZap saldkontZap = getEjbProxy().getUtils().findEntity(SaldkontZap.class, saldkontZapSelected.getIdSaldkontZap());
			getEjbProxy().getBookkeeping().generateRecordsForSaldkontClosingOnline(getMarinaProxy(), saldkontZap);
			try {
				// Waits two seconds before opening the records view. If interrupted, the wait ends
				// early and the interrupt flag is restored.
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			// Reached only when generation did not throw an IrmException.
			view.showRecordsView(saldkontZapSelected.getIdSaldkontZap());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ShowRecordsEvent event) {
		// Opens the same records view as the bookkeeping action, without generating records first.
		view.closeView();
		view.showRecordsView(saldkontZapSelected.getIdSaldkontZap());
	}
}
