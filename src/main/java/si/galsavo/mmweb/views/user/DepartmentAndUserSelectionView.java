/*
 * Contract for the receiver picker. init builds the layout with the all-users box set, each update
 * method refills one of the four tables with a whole list, and isAllUsersSelected reads the box.
 */
package si.galsavo.mmweb.views.user;

import java.util.List;

import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mmweb.views.base.BaseView;

public interface DepartmentAndUserSelectionView extends BaseView {

	void init(boolean allUsers);

	boolean isAllUsersSelected();

	void updateAvailableDepartmentsTable(List<Ndepartment> departments);

	void updateSelectedDepartmentsTable(List<Ndepartment> departments);

	void updateAvailableUsersTable(List<Nuser> users);

	void updateSelectedUsersTable(List<Nuser> users);
}
