/*
 * Binds the lazy table view contract to VKupciEmail rows.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.VKupciEmail;
import si.galsavo.mmweb.views.search.LazyView;

public interface OwnerEmailTableView extends LazyView<VKupciEmail> {

}
