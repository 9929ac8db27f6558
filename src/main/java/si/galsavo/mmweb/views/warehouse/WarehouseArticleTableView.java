/*
 * Lazy article table view that can add a cell style generator.
 */
package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VSArtikli;
import si.galsavo.mmweb.views.search.LazyView;

public interface WarehouseArticleTableView extends LazyView<VSArtikli> {

	void addTableCellStyleGenerator();
}
