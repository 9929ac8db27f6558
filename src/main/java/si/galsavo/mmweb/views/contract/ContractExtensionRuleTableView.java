/*
 * A typed lazy table view for contract extension rule rows. It declares no members of its own.
 */
package si.galsavo.mmweb.views.contract;

import si.galsavo.mm.entities.VContractExtensionRule;
import si.galsavo.mmweb.views.search.LazyView;

public interface ContractExtensionRuleTableView extends LazyView<VContractExtensionRule> {

}
