/*
 * Type marker binding the generic lazy table view to SCategory rows.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.SCategory;
import si.galsavo.mmweb.views.search.LazyView;

public interface WarehouseMaterialCategoryTableView extends LazyView<SCategory> {

}
