/*
 * Lazy table view for rental pool rows, with a cell-style hook.
 */
package si.galsavo.mmweb.views.rentalpool;

import si.galsavo.mm.entities.VRentalPoolCalc;
import si.galsavo.mmweb.views.search.LazyView;

public interface RentalPoolTableView extends LazyView<VRentalPoolCalc>   {
	
	void addTableCellStyleGenerator();
}
