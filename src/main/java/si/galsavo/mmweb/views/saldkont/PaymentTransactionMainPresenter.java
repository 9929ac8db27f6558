/*
 * The constructor adds the bank transaction table and the invoice side, the latter with an empty
 * VSaldkont filter, and loads the first page of transactions. A selected VPaymentTransaction is
 * remembered and handed down, so the invoice side follows its owner. The close event from the
 * invoice side books the ticked invoices against the remembered transaction. Both tables are
 * searched again afterwards, whether or not the booking succeeded.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.Objects;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.TableSelectionChangedEvent;

/**
 * The bank feed: choosing an imported bank transaction shows its owner's open invoices below; the
 * ticked invoices are paid from the transaction through PaymentTransactionEJB, for what is still
 * open on it.
 */
public class PaymentTransactionMainPresenter extends BasePresenter {

	private PaymentTransactionMainView view;
	private PaymentTransactionTablePresenter paymentTransactionTablePresenter;
	private PaymentTransactionInternalPresenter paymentTransactionInternalPresenter;
	private VPaymentTransaction selectedPaymentTransaction;

	public PaymentTransactionMainPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, PaymentTransactionMainView view,
			VPaymentTransaction paymentTransactionFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("BANK_FEED"));
		paymentTransactionTablePresenter = view.addPaymentTransactionTable(getProxy(), paymentTransactionFilterData);
		paymentTransactionInternalPresenter = view.addPaymentTransactionInternalView(getProxy(), new VSaldkont());
		paymentTransactionTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(TableSelectionChangedEvent event) {
		// isAssignableFrom passes only when the target class is VPaymentTransaction or a supertype
		// of it, so selection events from other tables on this bus are ignored.
		if (Objects.nonNull(event.getTargetClass()) && event.getTargetClass().isAssignableFrom(VPaymentTransaction.class)) {
			// A null selected bean is kept as no selection, and it clears the owner filter below.
			selectedPaymentTransaction = (VPaymentTransaction) event.getSelectedBean();
			paymentTransactionInternalPresenter.setPaymentTransaction(selectedPaymentTransaction);
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.ClosePaymentTransactionsEvent event) {
		// Ticked invoices count only from the invoice table's last loaded results.
		if (Objects.isNull(selectedPaymentTransaction) || Utils.isNullOrEmpty(paymentTransactionInternalPresenter.getSelectedInternalTransactions())) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		try {
			getEjbProxy().getPaymentTransaction().createActualPaymentFromPaymentTransactionForSelectedInternalTransactions(getMarinaProxy(),
					selectedPaymentTransaction, paymentTransactionInternalPresenter.getSelectedInternalTransactions(),
					selectedPaymentTransaction.getOutstandingAmount());
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
		// Both refreshes also run after a failure, so each table shows what is stored.
		paymentTransactionTablePresenter.search();
		paymentTransactionInternalPresenter.search();
	}

	public PaymentTransactionTablePresenter getPaymentTransactionTablePresenter() {
		return paymentTransactionTablePresenter;
	}
}
