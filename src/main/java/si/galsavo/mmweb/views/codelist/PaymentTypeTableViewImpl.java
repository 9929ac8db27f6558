/*
 * Lazy table view of VNncard rows; all behaviour comes from LazyViewImpl, and this class only
 * fixes the row type.
 */
package si.galsavo.mmweb.views.codelist;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VNncard;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class PaymentTypeTableViewImpl extends LazyViewImpl<VNncard> implements PaymentTypeTableView {

	public PaymentTypeTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
