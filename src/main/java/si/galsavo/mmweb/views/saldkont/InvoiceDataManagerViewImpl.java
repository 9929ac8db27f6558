/*
 * Window holding one paged table of invoice rows. addInvoiceDataTable builds the table view and
 * its presenter on a new private event bus and passes this window's bus as their outer bus. It
 * then adds the table to the layout and returns the presenter to the caller.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.base.BaseViewWindowImpl;

public class InvoiceDataManagerViewImpl extends BaseViewWindowImpl implements InvoiceDataManagerView {

	/**
	 * Set by addInvoiceDataTable and null before it runs.
	 */
	private InvoiceDataTableViewImpl tableViewImpl;

	public InvoiceDataManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy, true);
	}

	@Override
	public void setViewCaption(String caption) {
		setCaption(caption);
	}

	@Override
	public InvoiceDataTablePresenter addInvoiceDataTable(ProxyData proxy, VRacunData filterData) {
		EventBus localEventBus = new EventBus();
		tableViewImpl = new InvoiceDataTableViewImpl(localEventBus, getProxy());
		InvoiceDataTablePresenter tablePresenter = new InvoiceDataTablePresenter(getPresenterEventBus(), localEventBus, proxy, tableViewImpl,
				filterData);
		getLayout().addComponent(tableViewImpl.getLazyCustomTable());
		return tablePresenter;
	}
}
