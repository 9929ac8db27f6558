package si.galsavo.mmweb.views.fb;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.FbViewGroup;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface FbViewGroupSearchView extends BaseView {

	void init(FbViewGroup fbViewGroupFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	FbViewGroupTablePresenter addFbViewGroupTable(ProxyData proxy, FbViewGroup fbViewGroupFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
