/*
 * Operations for a window that relates report categories to a department. It binds the department
 * link and a category filter with their choice lists, refills the two category tables (categories
 * in the department, and filtered categories), and shows notices.
 */
package si.galsavo.mmweb.views.report;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Kategorije;
import si.galsavo.mm.entities.NdepartmentKategorija;
import si.galsavo.mmweb.views.base.BaseView;

public interface DepartmentReportCategoryView extends BaseView {

	void init(NdepartmentKategorija ndepartmentKategorija, Kategorije kategorijeFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void updateCategoriesInDepartmentTableData(List<Kategorije> categories);

	void updateCategoriesFilteredTableData(List<Kategorije> categories);

	void showNotification(String notification);
}
