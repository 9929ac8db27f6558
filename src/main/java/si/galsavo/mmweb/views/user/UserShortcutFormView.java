/*
 * Contract the presenter uses to drive the shortcut form window. It covers binding the shortcut
 * with its option sources, per-field required, enabled and visible flags, message and question
 * dialogs, closing, and the two department tables.
 */
package si.galsavo.mmweb.views.user;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mmweb.views.base.BaseView;

public interface UserShortcutFormView extends BaseView {

	void init(UserShortcut userShortcut, Map<String, ListDataSource<?>> dataSourceMap);

	void showWarning(String warning);

	void showError(String error);

	void showNotification(String notification);

	/**
	 * The sender id comes back with the dialog answer, so the presenter can tell which question
	 * was answered.
	 */
	void showQuestion(String senderId, String question);

	void closeView();

	void setFieldInputRequiredById(String id);

	void setFieldEnabledById(String id, boolean enabled);

	void setSortFieldVisible(boolean visible);

	void setWebAppFieldVisible(boolean visible);

	void setMobileAppFieldVisible(boolean visible);

	void setDeleteUserShortcutButtonVisible(boolean visible);

	void setConfirmButtonVisible(boolean visible);

	void addDepartmentsTables();

	void updateAvailableDepartmentsTable(List<Ndepartment> availableDepartments);

	void updateSelectedDepartmentsTable(List<Ndepartment> selectedDepartments);
}
