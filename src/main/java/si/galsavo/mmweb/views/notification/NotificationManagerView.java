/*
 * Manager view contract: the search view plus an insert button, shortcut and context options, the
 * notification form and quick options.
 */
package si.galsavo.mmweb.views.notification;

import java.util.List;

import si.galsavo.mm.entities.Notification;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.VNotification;

public interface NotificationManagerView extends NotificationSearchView {

	void initView();
	
	void closeView();

	void setInsertNotificationButtonEnabled(boolean enabled);

	void showContextClickOptionsView();

	void showUserShortcutFormView(UserShortcut userShortcut);

	/**
	 * A null or empty idKupciList opens the form without preselected owners.
	 */
	void showNotificationFormView(Notification notification, List<Long> idKupciList);

	void showNotificationQuickOptionsView(VNotification notification);
	
}
