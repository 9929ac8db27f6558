/*
 * Paged table view of VRacunData rows that adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VRacunData;
import si.galsavo.mmweb.views.search.LazyView;

public interface InvoiceDataTableView extends LazyView<VRacunData> {

}
