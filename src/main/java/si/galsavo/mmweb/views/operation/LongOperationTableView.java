/*
 * Lazy table view contract specialised to VLongOperation rows.
 */
package si.galsavo.mmweb.views.operation;

import si.galsavo.mm.entities.VLongOperation;
import si.galsavo.mmweb.views.search.LazyView;

public interface LongOperationTableView extends LazyView<VLongOperation> {

}
