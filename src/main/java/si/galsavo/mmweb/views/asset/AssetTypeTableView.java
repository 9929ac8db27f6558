/*
 * Lazy view contract for AssetType rows, with no members of its own.
 */
package si.galsavo.mmweb.views.asset;

import si.galsavo.mm.entities.AssetType;
import si.galsavo.mmweb.views.search.LazyView;

public interface AssetTypeTableView extends LazyView<AssetType> {

}
