/*
 * Typed marker for the VBatchPrint table view; it adds no methods.
 */
package si.galsavo.mmweb.views.report;

import si.galsavo.mm.entities.VBatchPrint;
import si.galsavo.mmweb.views.search.LazyView;

public interface BatchPrintTableView extends LazyView<VBatchPrint> {
}
