package si.galsavo.mmweb.views.asset;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VChecklist;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface ChecklistSearchView extends BaseView {

	void init(VChecklist checklistFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	ChecklistTablePresenter addChecklistTable(ProxyData proxy, VChecklist checklistFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
