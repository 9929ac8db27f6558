package si.galsavo.mmweb.views.event;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.MarinaEvent;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form with the result table below it.
 */
public interface MarinaEventSearchView extends BaseView {

	void init(MarinaEvent marinaEventFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	MarinaEventTablePresenter addMarinaEventTable(ProxyData proxy, MarinaEvent marinaEventFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
