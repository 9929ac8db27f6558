/*
 * Lazy table view contract specialised to LongOperationDetail rows.
 */
package si.galsavo.mmweb.views.operation;

import si.galsavo.mm.entities.LongOperationDetail;
import si.galsavo.mmweb.views.search.LazyView;

public interface LongOperationDetailTableView extends LazyView<LongOperationDetail> {

}
