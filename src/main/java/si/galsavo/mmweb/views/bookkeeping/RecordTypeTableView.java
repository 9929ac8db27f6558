/*
 * Lazy table view type for record types that adds no methods.
 */
package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mmweb.views.search.LazyView;

public interface RecordTypeTableView extends LazyView<Nknjizba> {

}
