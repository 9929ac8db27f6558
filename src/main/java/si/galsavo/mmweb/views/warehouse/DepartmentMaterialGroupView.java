package si.galsavo.mmweb.views.warehouse;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.DepartmentMaterialGroup;
import si.galsavo.mm.entities.SGrupe;
import si.galsavo.mm.entities.VSGrupe;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A department picker with the table of its material groups, and a name filter with the table of
 * matching groups.
 */
public interface DepartmentMaterialGroupView extends BaseView {

	void init(DepartmentMaterialGroup departmentMaterialGroup, VSGrupe materialGroupFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void updateMaterialGroupsInDepartmentTableData(List<SGrupe> materialGroups);

	void updateMaterialGroupsFilteredTableData(List<SGrupe> materialGroups);

	void showNotification(String notification);
}
