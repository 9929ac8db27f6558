/*
 * Binds the generic lazy table view to occupancy rows, so the occupancy table presenter and view
 * share one type.
 */
package si.galsavo.mmweb.views.statistics;

import si.galsavo.mm.entities.VOccupancyLengthSold;
import si.galsavo.mmweb.views.search.LazyView;

public interface OccupancyLengthSoldTableView extends LazyView<VOccupancyLengthSold> {

}
