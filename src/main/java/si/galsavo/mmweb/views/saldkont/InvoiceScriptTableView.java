/*
 * Typed table view for invoice script rows; adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VRacunSkripte;
import si.galsavo.mmweb.views.search.LazyView;

public interface InvoiceScriptTableView extends LazyView<VRacunSkripte> {

}
