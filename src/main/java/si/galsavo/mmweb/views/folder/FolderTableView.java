/*
 * Marker interface: a lazy view of VMape rows with no members.
 */
package si.galsavo.mmweb.views.folder;

import si.galsavo.mm.entities.VMape;
import si.galsavo.mmweb.views.search.LazyView;

public interface FolderTableView extends LazyView<VMape> {

}
