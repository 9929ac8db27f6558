package si.galsavo.mmweb.views.fb;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface FbNoteSearchView extends BaseView {

	void init(VFbNote fbNoteFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	FbNoteTablePresenter addFbNoteTable(ProxyData proxy, VFbNote fbNoteFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
