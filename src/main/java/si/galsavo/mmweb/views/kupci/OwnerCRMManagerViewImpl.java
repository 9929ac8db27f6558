/*
 * Opens the CRM of an owner picked in the query: showOwnerCRMView passes the owner id, the
 * presenter bus and a fresh empty Kupci to the proxy's view shower.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.Kupci;
import si.galsavo.mmweb.data.ProxyViewData;

public class OwnerCRMManagerViewImpl extends OwnerCRMSearchViewImpl implements OwnerCRMManagerView {

	public OwnerCRMManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void showOwnerCRMView(Long ownerId) {
		getProxy().getViewShower().showOwnerCRMView(getPresenterEventBus(), ownerId, new Kupci());
	}
}
