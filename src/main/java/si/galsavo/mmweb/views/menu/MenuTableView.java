/*
 * Lazy table view over VMenu rows, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.menu;

import si.galsavo.mm.entities.VMenu;
import si.galsavo.mmweb.views.search.LazyView;

public interface MenuTableView extends LazyView<VMenu> {

}
