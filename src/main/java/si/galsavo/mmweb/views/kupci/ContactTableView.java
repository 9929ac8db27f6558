/*
 * Lazy table view of VContact rows, adding no members.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.VContact;
import si.galsavo.mmweb.views.search.LazyView;

public interface ContactTableView extends LazyView<VContact> {

}
