/*
 * Marks the contract table view type and adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.contract;

import si.galsavo.mm.entities.VPogodbe;
import si.galsavo.mmweb.views.search.LazyView;

public interface ContractTableView extends LazyView<VPogodbe> {

}
