/*
 * Names the lazy table view type for VCarparkCalc rows and adds no methods of its own.
 */
package si.galsavo.mmweb.views.location;

import si.galsavo.mm.entities.VCarparkCalc;
import si.galsavo.mmweb.views.search.LazyView;

public interface CarParkCalcTableView extends LazyView<VCarparkCalc> {

}
