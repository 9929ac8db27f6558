/*
 * The calls the search presenter makes on its window: build the filter form, add the results
 * table, clear or hide fields, and react to a finished search.
 */
package si.galsavo.mmweb.views.bookkeeping;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.BookkeepingRules;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface BookkeepingRulesSearchView extends BaseView {

	/**
	 * When isLocations is false, no location filter field is built.
	 */
	void init(BookkeepingRules bookkeepingRulesFilterData, Map<String, ListDataSource<?>> dataSourceMap, boolean isLocations);
	
	BookkeepingRulesTablePresenter addBookkeepingRulesTable(ProxyData proxyData, BookkeepingRules bookkeepingRulesFilterData);

	void clearAllFormFields();

	void setFieldVisibleById(String fieldId, boolean isVisible);

	void showResultsOnSearch();

}
