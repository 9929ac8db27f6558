/*
 * Lazy table view type for SArtikliDavek rows; it adds no methods.
 */
package si.galsavo.mmweb.views.codelist;

import si.galsavo.mm.entities.SArtikliDavek;
import si.galsavo.mmweb.views.search.LazyView;

public interface TaxRateMaterialTableView extends LazyView<SArtikliDavek> {

}
