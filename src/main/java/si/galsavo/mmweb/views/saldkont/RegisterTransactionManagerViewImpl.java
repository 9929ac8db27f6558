/*
 * A window holding one lazily paged register transaction table, built together with its presenter
 * by addRegisterTransactionTable.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VMoney;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class RegisterTransactionManagerViewImpl extends BaseViewWindowImpl implements RegisterTransactionManagerView {

	private RegisterTransactionTableViewImpl tableViewImpl;

	public RegisterTransactionManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public RegisterTransactionTablePresenter addRegisterTransactionTable(ProxyData proxy, VMoney filterData) {
		// The table part gets a bus of its own, so its events stay apart from this window's. This
		// window's presenter bus becomes the table presenter's global bus.
		EventBus localEventBus = new EventBus();
		tableViewImpl = new RegisterTransactionTableViewImpl(localEventBus, getProxy());
		RegisterTransactionTablePresenter tablePresenter = new RegisterTransactionTablePresenter(getPresenterEventBus(), localEventBus, proxy, tableViewImpl,
				filterData);
		// Only the table component goes into the layout; the presenter is returned to the caller.
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
}
