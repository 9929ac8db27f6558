/*
 * Lazy table view of VImportLinks rows, adding no members.
 */
package si.galsavo.mmweb.views.importlinks;

import si.galsavo.mm.entities.VImportLinks;
import si.galsavo.mmweb.views.search.LazyView;

public interface ImportLinksTableView extends LazyView<VImportLinks> {

}
