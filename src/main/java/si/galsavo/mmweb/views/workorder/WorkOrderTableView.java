/*
 * Marker type tying the lazy VMDeNa table view to WorkOrderTablePresenter.
 */
package si.galsavo.mmweb.views.workorder;

import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mmweb.views.search.LazyView;

public interface WorkOrderTableView extends LazyView<VMDeNa> {

}
