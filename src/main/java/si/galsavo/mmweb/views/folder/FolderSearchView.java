package si.galsavo.mmweb.views.folder;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VMape;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface FolderSearchView extends BaseView {

	void init(VMape mapeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	FolderTablePresenter addFolderTable(ProxyData proxy, VMape mapeFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
