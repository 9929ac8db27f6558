/*
 * Table view contract for closures; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VZakljucekBlagajne;
import si.galsavo.mmweb.views.search.LazyView;

public interface RegisterClosureTableView extends LazyView<VZakljucekBlagajne> {

}
