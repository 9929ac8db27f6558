/*
 * Lazy table view contract for VMNnstomar rows, adding no members.
 */
package si.galsavo.mmweb.views.service;

import si.galsavo.mm.entities.VMNnstomar;
import si.galsavo.mmweb.views.search.LazyView;

public interface ServiceCodeTableView extends LazyView<VMNnstomar> {

}
