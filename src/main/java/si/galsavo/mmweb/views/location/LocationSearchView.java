package si.galsavo.mmweb.views.location;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nnlocation;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Search over Nnlocation: the filter form and the table below it. init must run before the table is
 * added, so the form and the table use the same filter bean.
 */
public interface LocationSearchView extends BaseView {

	void init(Nnlocation locationFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	LocationTablePresenter addLocationTable(ProxyData proxy, Nnlocation locationFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setSearchButtonEnterKeyClickShortcut();

	void removeSearchButtonClickShortcut();

	void closeView();
}
