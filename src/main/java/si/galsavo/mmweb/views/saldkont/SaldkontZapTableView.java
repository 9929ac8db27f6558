/*
 * Lazy-view contract typed to closings rows; it declares nothing of its own.
 */
package si.galsavo.mmweb.views.saldkont;

import si.galsavo.mm.entities.VSaldkontZap;
import si.galsavo.mmweb.views.search.LazyView;

public interface SaldkontZapTableView extends LazyView<VSaldkontZap> {

}
