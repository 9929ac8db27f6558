package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VVoucher;
import si.galsavo.mmweb.data.ProxyData;

/**
 * Vouchers or gift cards (by the filter's main type) as listed from the menu: the voucher search
 * with its table.
 */
public class VoucherManagerPresenter extends VoucherSearchPresenter {

	public VoucherManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, VoucherManagerView view,
			VVoucher voucherFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, voucherFilterData);
	}
}
