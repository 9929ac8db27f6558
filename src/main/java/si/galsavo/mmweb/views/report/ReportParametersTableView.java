/*
 * Lazy parameter table view that adds a hook for installing a cell style generator.
 */
package si.galsavo.mmweb.views.report;

import si.galsavo.mm.entities.PorocilaPar;
import si.galsavo.mmweb.views.search.LazyView;

public interface ReportParametersTableView extends LazyView<PorocilaPar> {
	
	void addCellStyleGenerator();
}
