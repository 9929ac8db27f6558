package si.galsavo.mmweb.views.user;

import java.util.Collection;
import java.util.List;

import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * A list of departments with a tick for each; the ticked ones are the user's departments.
 */
public interface UserDepartmentView extends BaseView {

	void init(List<Ndepartment> departments, Collection<String> selectedDepartmentCodes);

	List<String> getSelectedDepartmentCodes();

	void closeView();
}
