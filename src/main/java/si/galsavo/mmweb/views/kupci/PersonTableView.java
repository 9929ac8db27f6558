/*
 * Lazy table view for VOsebeBase rows, adding no members.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.VOsebeBase;
import si.galsavo.mmweb.views.search.LazyView;

public interface PersonTableView extends LazyView<VOsebeBase> {

}
