/*
 * Lazy table view type for Sifkont accounts, with no extra members.
 */
package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.Sifkont;
import si.galsavo.mmweb.views.search.LazyView;

public interface AccountPlanTableView extends LazyView<Sifkont> {

}
