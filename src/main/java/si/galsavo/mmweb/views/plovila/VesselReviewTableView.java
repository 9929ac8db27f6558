/*
 * Review table contract; everything comes from LazyView over VPregledi.
 */
package si.galsavo.mmweb.views.plovila;

import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mmweb.views.search.LazyView;

public interface VesselReviewTableView extends LazyView<VPregledi> {

}
