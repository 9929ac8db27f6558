/*
 * Table view contract for register transactions; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VMoney;
import si.galsavo.mmweb.views.search.LazyView;

public interface RegisterTransactionTableView extends LazyView<VMoney> {

}
