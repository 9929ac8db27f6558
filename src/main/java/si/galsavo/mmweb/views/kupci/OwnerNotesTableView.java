/*
 * Lazy table view typed to VKupcibelezke rows, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mmweb.views.search.LazyView;

public interface OwnerNotesTableView extends LazyView<VKupcibelezke> {

}
