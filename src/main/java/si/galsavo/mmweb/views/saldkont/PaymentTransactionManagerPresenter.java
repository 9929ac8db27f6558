/*
 * The ticked transactions are kept in one list, which the view's check box column also receives.
 * Check box events update that list by id. The pay event books the whole list in one call, then
 * clears it and reloads from the first page whatever the outcome.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.views.base.BasePresenter;
import si.galsavo.webcommon.events.base.ColumnCheckBoxCheckedEvent;

/**
 * The simplified bank feed: imported bank transactions of the filter, of which the ticked ones
 * are booked as payments through PaymentTransactionEJB.
 */
public class PaymentTransactionManagerPresenter extends BasePresenter {

	private PaymentTransactionManagerView view;
	private PaymentTransactionTablePresenter paymentTransactionTablePresenter;
	/**
	 * Only the pay handler clears this list, so rows ticked on different pages are booked
	 * together.
	 */
	private List<VPaymentTransaction> selectedPaymentTransactions = new ArrayList<>();

	public PaymentTransactionManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy,
			PaymentTransactionManagerView view, VPaymentTransaction paymentTransactionFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		view.setViewCaption(getProxy().getTranslation("BANK_FEED"));
		paymentTransactionTablePresenter = view.addPaymentTransactionTable(getProxy(), paymentTransactionFilterData, selectedPaymentTransactions);
		paymentTransactionTablePresenter.goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(ColumnCheckBoxCheckedEvent event) {
		// The bean's class must be VPaymentTransaction or a supertype of it; events for other rows
		// are ignored.
		if (event.getBean() == null || !event.getBean().getClass().isAssignableFrom(VPaymentTransaction.class)) {
			return;
		}
		VPaymentTransaction paymentTransaction = (VPaymentTransaction) event.getBean();
		// Removing first keeps one entry per id: ticking id 7 twice leaves one entry holding the
		// later bean, and unticking it leaves none.
		selectedPaymentTransactions.removeIf(p -> NumberUtils.isEqualTo(p.getId(), paymentTransaction.getId()));
		if (event.isChecked()) {
			selectedPaymentTransactions.add(paymentTransaction);
		}
	}

	@Subscribe
	public void handleEvent(InvoiceEvents.PaymentEvent event) {
		// The warning comes before any booking call, so an empty list never reaches
		// PaymentTransactionEJB.
		if (Utils.isNullOrEmpty(selectedPaymentTransactions)) {
			view.showWarning(getProxy().getTranslation("PLEASE_SELECT_AT_LEAST_ONE_RECORD"));
			return;
		}
		try {
			getEjbProxy().getPaymentTransaction().createActualPaymentsFromPaymentTransactionsSimplified(getMarinaProxy(), selectedPaymentTransactions);
			view.showNotification(getProxy().getTranslation("OPERATION_COMPLETED"));
		} catch (CheckException e) {
			view.showWarning(e.getMessage());
		} catch (IrmException e) {
			view.showError(e.getMessage());
		}
		// The list is cleared even after a failed booking, so the user must tick the rows again
		// before retrying.
		selectedPaymentTransactions.clear();
		paymentTransactionTablePresenter.goToFirstPageAndSearch();
	}

	public PaymentTransactionTablePresenter getPaymentTransactionTablePresenter() {
		return paymentTransactionTablePresenter;
	}
}
