/*
 * The constructor builds a PaymentData bean, fills in the database date and the deposit's open
 * amount, binds it to the form and marks date, amount and comment as required. On confirm, the
 * bean as edited in the form goes to the deposit EJB. On success the presenter shows a
 * notification, closes the window and posts on the global bus. A CheckException shows a warning
 * and an IrmException shows an error; both leave the form open.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Objects;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.PaymentData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ButtonCancelClickedEvent;
import si.galsavo.webcommon.events.base.ButtonConfirmClickedEvent;

/**
 * Refunds a deposit: DepositEJB issues the credit note and its refund and closes the deposit with
 * them. It rejects a missing date, amount or comment and an amount above what is open on the
 * deposit. The amount starts as the open amount; the caller gets DepositRefundCreditNoteSuccessEvent.
 */
public class DepositRefundFormPresenter extends BasePresenter {

	private DepositRefundFormView view;
	private Long idSaldkontDeposit;
	/**
	 * Passed to the form in init and read again on confirm.
	 */
	private PaymentData creditNoteParamData;

	public DepositRefundFormPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, DepositRefundFormView view,
			Long idSaldkontDeposit) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.idSaldkontDeposit = idSaldkontDeposit;
		creditNoteParamData = new PaymentData();
		creditNoteParamData.setDate(getEjbProxy().getUtils().getCurrentDBDateWithoutTime());
		Saldkont deposit = getEjbProxy().getUtils().findEntity(Saldkont.class, idSaldkontDeposit);
		// If no deposit is found, the amount stays unset and the user must type it.
		if (Objects.nonNull(deposit)) {
			creditNoteParamData.setWholeAmount(deposit.getOutstandingAmount());
		}
		view.setViewCaption(getProxy().getTranslation("DEPOSIT_NS") + " - " + getProxy().getTranslation("CREDIT_NOTE"));
		view.init(creditNoteParamData, new HashMap<String, ListDataSource<?>>());
		view.setFieldInputRequredById("date");
		view.setFieldInputRequredById("wholeAmount");
		view.setFieldInputRequredById("comment");
	}

	@Subscribe
	public void handleEvent(ButtonCancelClickedEvent event) {
		view.closeView();
	}

	@Subscribe
	public void handleEvent(ButtonConfirmClickedEvent event) {
		try {
			getEjbProxy().getDeposit().createCreditNoteWithRefundForDeposit(getMarinaProxy(), idSaldkontDeposit, creditNoteParamData);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
			view.closeView();
			// Posted only after the EJB call returns without an exception and the window has
			// closed.
			getGlobalEventBus().post(new InvoiceEvents.DepositRefundCreditNoteSuccessEvent());
		} catch (CheckException e) {
			// A failed check keeps the window open, so the user can fix the values and confirm
			// again.
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
	}
}
