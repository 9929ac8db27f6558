/*
 * Lists the calls ReportSearchPresenter makes on its view: build the filter form from a bean and
 * its data sources, create the embedded table presenter, and enable, hide or clear fields. It also
 * covers the categories menu and opening the category codebook manager.
 */
package si.galsavo.mmweb.views.report;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VPorocila;
import si.galsavo.mm.utils.data.CodebookField;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.codelist.CodebookManagerPresenter;

public interface ReportSearchView extends BaseView {

	/**
	 * Must be called before any field setter, because those look up fields in the form that this
	 * call creates.
	 */
	void init(VPorocila porocilaFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Returns the presenter of the table it creates and adds, so the search presenter can start
	 * searches on it.
	 */
	ReportTablePresenter addReportTable(ProxyData proxyData, VPorocila porocilaFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();

	void setFieldEnabledById(String propertyId, boolean fieldEnabled);

	void setCategoriesMenuVisible(boolean visible);

	void setFieldVisibleById(String propertyId, boolean fieldVisible);
	
	<T> CodebookManagerPresenter<T> showCodebookManagerView(Class<T> targetClass, Supplier<T> newInstanceSupplier, String title, T filterData, 
			List<CodebookField> codebookFields, Map<String, ListDataSource<?>> dataSourceMap);
}
