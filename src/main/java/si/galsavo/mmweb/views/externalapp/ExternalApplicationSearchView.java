/*
 * Contract the search presenter uses to drive its window: build the filter form, attach the result
 * table, and clear, enable or show form fields by property id.
 */
package si.galsavo.mmweb.views.externalapp;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.ExternalApplication;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface ExternalApplicationSearchView extends BaseView {
	
	void init(ExternalApplication externalApplicationFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void closeView();
	
	/**
	 * Returns the table presenter so the caller can trigger searches.
	 */
	ExternalApplicationTablePresenter addExternalApplicationTable(ProxyData proxy, 
			ExternalApplication externalApplicationFilterData);

	void showResultsOnSearch();

	void clearFieldValueById(String propertyId);

	void setFieldEnabledById(String propertyId, boolean enabled);

	void setFieldVisibleById(String propertyId, boolean visible);
}
