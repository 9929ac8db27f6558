/*
 * Lazy table view typed to VEmail rows, adding no methods.
 */
package si.galsavo.mmweb.views.email;

import si.galsavo.mm.entities.VEmail;
import si.galsavo.mmweb.views.search.LazyView;

public interface EmailTableView extends LazyView<VEmail> {

}
