/*
 * Marker type for a lazy VMVzorciPs table view; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.service;

import si.galsavo.mm.entities.VMVzorciPs;
import si.galsavo.mmweb.views.search.LazyView;

public interface SampleTableView extends LazyView<VMVzorciPs> {

}
