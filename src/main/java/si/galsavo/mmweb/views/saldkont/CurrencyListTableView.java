/*
 * Paged table view of Teclist rows that adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.Teclist;
import si.galsavo.mmweb.views.search.LazyView;

public interface CurrencyListTableView extends LazyView<Teclist> {

}
