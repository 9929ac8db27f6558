/*
 * Marks the lazy view of FileData rows that the table presenter drives.
 */
package si.galsavo.mmweb.views.utils;

import si.galsavo.mm.entities.FileData;
import si.galsavo.mmweb.views.search.LazyView;

public interface FileDataTableView extends LazyView<FileData> {
}
