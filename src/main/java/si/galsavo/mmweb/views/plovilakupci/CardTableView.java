/*
 * Binds LazyView to VNcard rows and declares no members.
 */
package si.galsavo.mmweb.views.plovilakupci;

import si.galsavo.mm.entities.VNcard;
import si.galsavo.mmweb.views.search.LazyView;

public interface CardTableView extends LazyView<VNcard> {

}
