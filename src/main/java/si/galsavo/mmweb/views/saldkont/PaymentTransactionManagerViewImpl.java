/*
 * Builds the simplified bank feed window: one bank transaction table on its own EventBus, whose
 * presenter gets this window's presenter bus as its global bus. A check box column and a pay
 * button are added to the table. Both are given the presenter bus, where
 * PaymentTransactionManagerPresenter handles check box and payment events.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import java.util.List;

import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.events.main.InvoiceEvents;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.CheckBoxColumnGenerator;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;
import si.galsavo.webcommon.uiutils.button.MoneyButton;
import si.galsavo.webcommon.utils.base.TableExtraColumn;

public class PaymentTransactionManagerViewImpl extends BaseViewWindowImpl implements PaymentTransactionManagerView {

	private PaymentTransactionTableViewImpl paymentTransactionTableViewImpl;

	public PaymentTransactionManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public PaymentTransactionTablePresenter addPaymentTransactionTable(ProxyData proxy, VPaymentTransaction filterData,
			List<VPaymentTransaction> selectedPaymentTransactions) {
		// The table's own bus keeps its internal events off the presenter bus.
		EventBus localEventBus = new EventBus();
		paymentTransactionTableViewImpl = new PaymentTransactionTableViewImpl(localEventBus, getProxy());
		PaymentTransactionTablePresenter tablePresenter = new PaymentTransactionTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				paymentTransactionTableViewImpl, filterData);
		// The column generator gets the presenter's list itself, the same list
		// PaymentTransactionManagerPresenter updates from check box events.
		paymentTransactionTableViewImpl.getLazyCustomTable().getCustomTable().addExtraColumns(
				new TableExtraColumn("paymentTransactionSelected", new CheckBoxColumnGenerator<>(getPresenterEventBus(), selectedPaymentTransactions)));
		// The button carries a PaymentEvent, which PaymentTransactionManagerPresenter handles by
		// booking the ticked transactions.
		MoneyButton payButton = new MoneyButton(getPresenterEventBus(), getProxy().getTranslation("PAYMENT_NS"), new InvoiceEvents.PaymentEvent());
		// The pay button sits in the page navigation bar, ahead of the navigation controls.
		paymentTransactionTableViewImpl.getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(payButton);
		// Only the lazy table component goes into the window layout; the pay button is placed
		// inside it.
		getLayout().addComponent(paymentTransactionTableViewImpl.getLazyCustomTable());
		return tablePresenter;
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
	public void showNotification(String notification) {
		getProxy().getWindowManager().showNotification(notification);
	}
}
