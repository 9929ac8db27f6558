/*
 * Lazy table view typed to payment rows, adding no methods.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VExchange;
import si.galsavo.mmweb.views.search.LazyView;

public interface InvoicePaymentDataTableView extends LazyView<VExchange> {

}
