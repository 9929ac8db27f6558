/*
 * A LazyView of VSaldkont rows for the bank feed's invoice table.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VSaldkont;
import si.galsavo.mmweb.views.search.LazyView;

public interface PaymentTransactionInternalTableView extends LazyView<VSaldkont> {

}
