/*
 * Voucher search window opened from the menu; all layout and behaviour come unchanged from
 * VoucherSearchViewImpl.
 */
package si.galsavo.mmweb.views.saldkont;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class VoucherManagerViewImpl extends VoucherSearchViewImpl implements VoucherManagerView {

	public VoucherManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
