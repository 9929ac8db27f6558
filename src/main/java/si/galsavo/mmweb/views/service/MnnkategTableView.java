/*
 * Marker type for a lazy MNnkateg table view; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.service;

import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mmweb.views.search.LazyView;

public interface MnnkategTableView extends LazyView<MNnkateg> {

}
