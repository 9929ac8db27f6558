package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class OwnerCRMManagerViewImpl extends OwnerCRMSearchViewImpl implements OwnerCRMManagerView {

	public OwnerCRMManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
