package si.galsavo.mmweb.views.bookkeeping;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Nknjizba;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Filter form over the record types with their table below it.
 */
public interface RecordTypeSearchView extends BaseView {

	void init(Nknjizba nknjizbaFilterData, Map<String, ListDataSource<?>> dataSources);

	/**
	 * Returns the presenter of the table the view adds below the filter.
	 */
	RecordTypeTablePresenter addRecordTypeTable(ProxyData proxyData, Nknjizba nknjizbaFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}
