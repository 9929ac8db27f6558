/*
 * A lazy table view for contract extension rule rows. It adds nothing to LazyViewImpl and only
 * passes its event bus and proxy up.
 */
package si.galsavo.mmweb.views.contract;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class ContractExtensionRuleTableViewImpl extends LazyViewImpl<VContractExtensionRule> implements ContractExtensionRuleTableView {

	public ContractExtensionRuleTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}
}
