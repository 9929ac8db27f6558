package si.galsavo.mmweb.views.hikvision;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface HikCameraSearchView extends BaseView {

	void init(HikCamera filterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	HikCameraTablePresenter addCameraTable(ProxyData proxy, HikCamera filterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
