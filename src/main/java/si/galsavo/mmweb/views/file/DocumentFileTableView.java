/*
 * Marker interface: a lazy view of DocumentFile rows, adding no members.
 */
package si.galsavo.mmweb.views.file;

import si.galsavo.mm.entities.DocumentFile;
import si.galsavo.mmweb.views.search.LazyView;

public interface DocumentFileTableView extends LazyView<DocumentFile> {

}
