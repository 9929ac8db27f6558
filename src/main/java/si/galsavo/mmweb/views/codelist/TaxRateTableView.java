/*
 * Lazy table view type for SDavek rows; it adds no methods.
 */
package si.galsavo.mmweb.views.codelist;

import si.galsavo.mm.entities.SDavek;
import si.galsavo.mmweb.views.search.LazyView;

public interface TaxRateTableView extends LazyView<SDavek> {

}
