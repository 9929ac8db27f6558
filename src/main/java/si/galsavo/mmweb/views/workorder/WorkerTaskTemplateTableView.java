/*
 * Lazy table view contract for VNndelavcTemplate rows.
 */
package si.galsavo.mmweb.views.workorder;

import si.galsavo.mm.entities.VNndelavcTemplate;
import si.galsavo.mmweb.views.search.LazyView;

public interface WorkerTaskTemplateTableView extends LazyView<VNndelavcTemplate> {

}
