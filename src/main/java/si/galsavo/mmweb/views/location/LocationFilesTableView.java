/*
 * Names the lazy table view type for NnlocationFiles rows and adds no methods of its own.
 */
package si.galsavo.mmweb.views.location;

import si.galsavo.mm.entities.NnlocationFiles;
import si.galsavo.mmweb.views.search.LazyView;

public interface LocationFilesTableView extends LazyView<NnlocationFiles> {

}
