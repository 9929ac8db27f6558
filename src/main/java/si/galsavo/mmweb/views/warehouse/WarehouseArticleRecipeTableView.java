/*
 * Lazy table view of recipe rows, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VSArtikliWarehouse;
import si.galsavo.mmweb.views.search.LazyView;

public interface WarehouseArticleRecipeTableView extends LazyView<VSArtikliWarehouse> {

}
