/*
 * Contract for a window that links topics to departments. init binds filter beans for both, one
 * method refills the topic-department table, another refills the filtered department table, and
 * showNotification reports messages.
 */
package si.galsavo.mmweb.views.user;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.VTopicDepartment;
import si.galsavo.mmweb.views.base.BaseView;

public interface TopicDepartmentView extends BaseView {

	void init(VTopicDepartment topicDepartmentFilterData, Ndepartment departmentFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void updateTopicDepartmentTableData(List<VTopicDepartment> topicDepartments);

	void updateDepartmentFilteredTableData(List<Ndepartment> departments);

	void showNotification(String notification);
}
