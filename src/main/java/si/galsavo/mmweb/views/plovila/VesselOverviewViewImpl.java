/*
 * Vessel search window reused as a picker; it reports itself visible exactly while it is attached
 * to the UI.
 */
package si.galsavo.mmweb.views.plovila;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class VesselOverviewViewImpl extends VesselSearchViewImpl implements VesselOverviewView {

	public VesselOverviewViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public boolean isViewVisible() {
		return isAttached();
	}
}
