package si.galsavo.mmweb.views.service;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MNnkateg;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with search and clear buttons, and the lazy MNnkateg table below it.
 */
public interface MnnkategManagerView extends BaseView {

	void init(MNnkateg mnnkategFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	MnnkategTablePresenter addMnnkategTable(ProxyData proxyData, MNnkateg mnnkategFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
