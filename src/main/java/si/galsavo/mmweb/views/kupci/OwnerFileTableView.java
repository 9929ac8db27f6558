/*
 * Binds the lazy table view contract to VDatotekeKupcev rows.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.VDatotekeKupcev;
import si.galsavo.mmweb.views.search.LazyView;

public interface OwnerFileTableView extends LazyView<VDatotekeKupcev> {

}
