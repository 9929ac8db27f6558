/*
 * Voucher result table whose behaviour comes wholly from LazyViewImpl; its presenter bus carries
 * the table's events to VoucherTablePresenter.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class VoucherTableViewImpl extends LazyViewImpl<VVoucher> implements VoucherTableView {

	public VoucherTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
