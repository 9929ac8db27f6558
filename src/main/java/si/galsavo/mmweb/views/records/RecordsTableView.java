/*
 * Typed marker for the VKnjizbe table view; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.records;

import si.galsavo.mm.entities.VKnjizbe;
import si.galsavo.mmweb.views.search.LazyView;

public interface RecordsTableView extends LazyView<VKnjizbe> {}
