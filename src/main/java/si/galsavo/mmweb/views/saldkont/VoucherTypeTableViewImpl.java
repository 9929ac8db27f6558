/*
 * Voucher type result table; LazyViewImpl does all the work, and VoucherTypeManagerViewImpl places
 * its LazyCustomTable in the window.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VoucherType;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class VoucherTypeTableViewImpl extends LazyViewImpl<VoucherType> implements VoucherTypeTableView {

	public VoucherTypeTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
