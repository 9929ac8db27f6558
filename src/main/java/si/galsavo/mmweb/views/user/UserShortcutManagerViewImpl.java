/*
 * Adds an insert button and the hand-off to the shortcut form window to the inherited search view.
 * The button is built with the presenter bus, and the form is opened on that same bus.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.webcommon.uiutils.button.InsertButton;

public class UserShortcutManagerViewImpl extends UserShortcutSearchViewImpl implements UserShortcutManagerView {

	public UserShortcutManagerViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void initView() {
		InsertButton insertButton = new InsertButton(getPresenterEventBus(), getProxy().getLocale());
		// The button sits in the table's page navigation bar, ahead of the navigation controls.
		getUserShortcutTableView().getLazyCustomTable().getPageNavigationComponent().addComponentBeforeNavigation(insertButton);
	}

	@Override
	public void closeView() {
		close();
	}

	@Override
	public void showUserShortcutFormView(UserShortcut userShortcut) {
		// The form gets this screen's presenter bus rather than a bus of its own.
		getProxy().getViewShower().showUserShortcutFormView(getPresenterEventBus(), userShortcut);
	}
}
