package si.galsavo.mmweb.views.alarm;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BaseView;
import si.galsavo.mmweb.views.user.DepartmentAndUserSelectionPresenter;

/**
 * Form for a new alarm. init must run before the field setters and before the receiver
 * selection is added.
 */
public interface AlarmDataFormView extends BaseView {

	void init(AlarmData alarmData, Map<String, ListDataSource<?>> dataSourceMap);

	/**
	 * Adds the department and user picker for the receivers and returns its presenter. Null lists
	 * start with nothing selected.
	 */
	DepartmentAndUserSelectionPresenter addDepartmentAndUserSelectionView(ProxyData proxy, List<Ndepartment> selectedDepartments,
			List<Nuser> selectedUsers, Boolean allUsers);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void setSftriggerFieldInputRequired();

	void setDatumZapadlostFieldInputRequired();

	void setUserMessageFieldInputRequired();

	void setDatumZapadlostFieldVisible(boolean visible);

	void setConfirmAndSendEmailButtonVisible(boolean visible);

	void showEmailFormView(Email email);
}
