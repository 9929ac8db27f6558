/*
 * Lazy-loading table view typed to Nnlocation, with no members of its own.
 */
package si.galsavo.mmweb.views.location;

import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.views.search.LazyView;

public interface LocationTableView extends LazyView<Nnlocation> {

}
