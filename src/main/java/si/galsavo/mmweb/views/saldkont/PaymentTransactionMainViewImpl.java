/*
 * Each add method gives its child a new EventBus and builds the child presenter with this window's
 * presenter bus as the child's global bus. It then adds the child's component to the layout.
 * Components stack in call order, so the main presenter's call order puts transactions above
 * invoices. Events a child posts to its global bus therefore arrive on this window's presenter
 * bus.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Sizeable;

import si.galsavo.mm.entities.VPaymentTransaction;
import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class PaymentTransactionMainViewImpl extends BaseViewWindowImpl implements PaymentTransactionMainView {

	public PaymentTransactionMainViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
		// The window takes 95 percent of the available width.
		setWidth(95f, Sizeable.Unit.PERCENTAGE);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public PaymentTransactionTablePresenter addPaymentTransactionTable(ProxyData proxy, VPaymentTransaction filterData) {
		// This bus keeps the table's own events apart from those of the invoice side.
		EventBus localEventBus = new EventBus();
		PaymentTransactionTableViewImpl tableViewImpl = new PaymentTransactionTableViewImpl(localEventBus, getProxy());
		// The view is built with this window's ProxyViewData, and the presenter with the ProxyData
		// passed in.
		PaymentTransactionTablePresenter tablePresenter = new PaymentTransactionTablePresenter(getPresenterEventBus(), localEventBus, proxy,
				tableViewImpl, filterData);
		// Only the table view's lazy table component goes into the layout.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}

	@Override
	public PaymentTransactionInternalPresenter addPaymentTransactionInternalView(ProxyData proxy, VSaldkont saldkontFilterData) {
		EventBus localEventBus = new EventBus();
		PaymentTransactionInternalViewImpl internalViewImpl = new PaymentTransactionInternalViewImpl(localEventBus, getProxy());
		PaymentTransactionInternalPresenter internalPresenter = new PaymentTransactionInternalPresenter(getPresenterEventBus(), localEventBus,
				proxy, internalViewImpl, saldkontFilterData);
		// The internal view is itself the component added.
		getLayout().addComponent(internalViewImpl);
		return internalPresenter;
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
