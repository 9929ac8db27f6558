/*
 * Reuses the work order manager window unchanged so that it can serve as the offer manager view.
 */
package si.galsavo.mmweb.views.workorder;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class OfferManagerViewImpl extends WorkOrderManagerViewImpl implements OfferManagerView {

	public OfferManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
