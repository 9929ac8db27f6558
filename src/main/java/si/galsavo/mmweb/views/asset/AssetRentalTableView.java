/*
 * Lazy table view for rental rows that can also add cell styling.
 */
package si.galsavo.mmweb.views.asset;

import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mmweb.views.search.LazyView;

public interface AssetRentalTableView extends LazyView<VAssetRental> {

	void addCellStyleGenerator();

}
