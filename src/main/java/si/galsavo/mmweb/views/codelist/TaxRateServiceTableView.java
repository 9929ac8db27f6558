/*
 * Lazy table view type for MNnstomarDavek rows; it adds no methods.
 */
package si.galsavo.mmweb.views.codelist;

import si.galsavo.mm.entities.MNnstomarDavek;
import si.galsavo.mmweb.views.search.LazyView;

public interface TaxRateServiceTableView extends LazyView<MNnstomarDavek> {

}
