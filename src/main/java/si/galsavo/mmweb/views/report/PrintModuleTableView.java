/*
 * Lazy table view contract fixed to VPrintModuli rows.
 */
package si.galsavo.mmweb.views.report;

import si.galsavo.mm.entities.VPrintModuli;
import si.galsavo.mmweb.views.search.LazyView;

public interface PrintModuleTableView extends LazyView<VPrintModuli> {
}
