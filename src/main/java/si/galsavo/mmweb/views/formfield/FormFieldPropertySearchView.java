/*
 * Contract the search presenter uses. init binds the filter object and combo data sources, and
 * addFormFieldPropertyTable builds the results table and returns its presenter. The other methods
 * show results, clear fields, and toggle fields by property id.
 */
package si.galsavo.mmweb.views.formfield;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface FormFieldPropertySearchView extends BaseView{
	
	void init(VFormFieldProperty formFieldPropertyFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	FormFieldPropertyTablePresenter addFormFieldPropertyTable(ProxyData proxy, VFormFieldProperty formFieldPropertyFilterData);

	void showResultsOnSearch();

	void clearAllFormFields();

	void setFieldEnabledById(String id, boolean enabled);

	void setFieldVisibleById(String id, boolean visible);

}
