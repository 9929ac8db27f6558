/*
 * Marker type that ties the lazy table view to berth income instructions.
 */
package si.galsavo.mmweb.views.statistics;

import si.galsavo.mm.entities.BerthIncomeInstr;
import si.galsavo.mmweb.views.search.LazyView;

public interface BerthIncomeInstrTableView extends LazyView<BerthIncomeInstr> {
}
