package si.galsavo.mmweb.views.report;

import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mmweb.views.search.LazyView;

public interface ReportTableView extends LazyView<VPorocila> {

	/**
	 * The mobile table keeps its plain rows.
	 */
	default void addCellStyleGenerator() {}

}
