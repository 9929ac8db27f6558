/*
 * Contract between the owner activity form presenter and its window. init builds the fields from
 * the activity and from option lists keyed by property name. It must come before the methods that
 * mark fields, toggle buttons or open further windows, because those reach the fields and buttons
 * that init creates.
 */
package si.galsavo.mmweb.views.kupci;

import java.util.List;
import java.util.Map;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.mm.entities.Activity;
import si.galsavo.mm.entities.AlarmData;
import si.galsavo.mm.entities.Email;
import si.galsavo.mm.entities.EmailsAttach;
import si.galsavo.mmweb.views.base.BaseView;

/**
 * Form of one owner activity, with delete, save-and-alarm and send-e-mail actions.
 */
public interface OwnerActivityFormView extends BaseView {

	void init(Activity activity, Map<String, ListDataSource<?>> dataSourceMap);

	void setDateFromFieldInputRequired();

	void setActivityTypeFieldInputRequired();

	void setDeleteOwnerActivityButtonEnabled(boolean enabled);

	void setSendEmailButtonVisible(boolean visible);

	void showWarning(String warning);

	void showNotification(String notification);

	void closeView();

	void showAlarmDataFormView(AlarmData alarmData);

	void showEmailFormView(Email email, List<EmailsAttach> attachments, boolean sendImmediately, List<Long> idKupciList);
}
