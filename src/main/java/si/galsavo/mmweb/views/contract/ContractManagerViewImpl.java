/*
 * Implements the owner contract manager window by reusing the extended manager window unchanged,
 * adding no components or behaviour.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;

import si.galsavo.mmweb.data.ProxyViewData;

public class ContractManagerViewImpl extends ContractManagerExtendedViewImpl implements ContractManagerView {

	public ContractManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
