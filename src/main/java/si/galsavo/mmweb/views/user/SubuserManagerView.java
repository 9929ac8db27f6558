/*
 * Contract for the subuser window. init binds the filter field, two methods replace the contents
 * of the candidate table and the subuser table, and showNotification reports messages to the user.
 */
package si.galsavo.mmweb.views.user;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mmweb.views.base.BaseView;

public interface SubuserManagerView extends BaseView {

	void init(VNuser userFilterData, Map<String, ListDataSource<?>> dataSourceMap);

	void updateSubusersTableData(List<VNuser> subusers);

	void updateUsersFilteredTableData(List<VNuser> users);

	void showNotification(String notification);
}
