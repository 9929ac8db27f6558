/*
 * Contract for a department search window. init binds a filter form to the Ndepartment bean,
 * addDepartmentTable creates the paged table and returns its presenter, and two hooks handle clear
 * and search.
 */
package si.galsavo.mmweb.views.user;

import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;

public interface DepartmentSearchView extends BaseView {

	void init(Ndepartment departmentFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	DepartmentTablePresenter addDepartmentTable(ProxyData proxyData, Ndepartment departmentFilterData);

	void clearAllFormFields();

	void showResultsOnSearch();
}

