package si.galsavo.mmweb.views.hikvision;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.HikEvent;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over the camera access events with their table below it.
 */
public interface HikEventSearchView extends BaseView {

	void init(HikEvent filterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	HikEventTablePresenter addEventTable(ProxyData proxy, HikEvent filterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
