/*
 * Typed lazy view for asset categories, declaring no members of its own.
 */
package si.galsavo.mmweb.views.asset;

import si.galsavo.mm.entities.AssetCategory;
import si.galsavo.mmweb.views.search.LazyView;

public interface AssetCategoryTableView extends LazyView<AssetCategory> {

}
