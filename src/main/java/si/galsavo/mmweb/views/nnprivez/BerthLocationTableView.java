/*
 * Table view for berth locations, with no members beyond the lazy table's.
 */
package si.galsavo.mmweb.views.nnprivez;

import si.galsavo.mm.entities.Nnobjekt;
import si.galsavo.mmweb.views.search.LazyView;

public interface BerthLocationTableView extends LazyView<Nnobjekt> {

}
