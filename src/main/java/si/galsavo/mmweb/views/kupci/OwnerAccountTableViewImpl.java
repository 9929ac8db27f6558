/*
 * Owner bank account table built entirely by LazyViewImpl. Its row type is fixed to VRacuniKupcev
 * so that OwnerAccountTablePresenter can drive it.
 */
package si.galsavo.mmweb.views.kupci;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VRacuniKupcev;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class OwnerAccountTableViewImpl extends LazyViewImpl<VRacuniKupcev> implements OwnerAccountTableView {

	public OwnerAccountTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

}
