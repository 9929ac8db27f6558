package si.galsavo.mmweb.views.nnprivez;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Berth type search: the filter form and the berth type table below it.
 */
public interface BerthTypeSearchView extends BaseView {

	void init(NnprivezType nnprivezTypeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	BerthTypeTablePresenter addNnprivezTypeTable(ProxyData proxy, NnprivezType nnprivezTypeFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
