/*
 * Lazy paged view of VPrespr rows, with nothing added to LazyView.
 */
package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.entities.VPrespr;
import si.galsavo.mmweb.views.search.LazyView;

public interface PreliminaryReceptionTableView extends LazyView<VPrespr> {

}
