package si.galsavo.mmweb.views.bookkeeping;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNotes;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface GeneralNotesSearchView extends BaseView {

	void init(VNotes notesFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	GeneralNotesTablePresenter addGeneralNotesTable(ProxyData proxy, VNotes notesFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
