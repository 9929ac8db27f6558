/*
 * Lazy table view for view-log records that can also install a cell style generator.
 */
package si.galsavo.mmweb.views.utils;

import si.galsavo.mm.entities.ViewLog;
import si.galsavo.mmweb.views.search.LazyView;

public interface ViewLogTableView extends LazyView<ViewLog> {

	public void addCellStyleGenerator();

}
