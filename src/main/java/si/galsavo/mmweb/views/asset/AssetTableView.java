/*
 * Typed lazy view for VAsset rows; it declares no members of its own.
 */
package si.galsavo.mmweb.views.asset;

import si.galsavo.mm.entities.VAsset;
import si.galsavo.mmweb.views.search.LazyView;

public interface AssetTableView extends LazyView<VAsset> {

}
