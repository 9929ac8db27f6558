/*
 * Lazy table view typed to planner types, adding nothing.
 */
package si.galsavo.mmweb.views.najave;

import si.galsavo.mm.entities.VrstaNajave;
import si.galsavo.mmweb.views.search.LazyView;

public interface CranePlannerTypeTableView extends LazyView<VrstaNajave> {

}
