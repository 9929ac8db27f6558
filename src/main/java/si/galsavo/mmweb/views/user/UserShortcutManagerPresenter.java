/*
 * Adds editing to the shortcut search screen. The inherited constructor builds the filter form and
 * the table and runs the first search. After that, this class adds the insert button through
 * initView and opens the form view for a new or a clicked shortcut. It reruns the search from page
 * one whenever a write-success or delete-success event for a shortcut arrives.
 */
package si.galsavo.mmweb.views.user;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.events.main.UserShortcutEvents;
import si.galsavo.webcommon.events.base.ButtonInsertClickedEvent;
import si.galsavo.webcommon.events.base.TableLeftClickEvent;

/**
 * User menu > Shortcut: the user's shortcuts; a click opens one in its form, insert a new one. A
 * saved or deleted shortcut refreshes the list.
 */
public class UserShortcutManagerPresenter extends UserShortcutSearchPresenter {

	/**
	 * Typed as the manager view so that the form-opening method can be called; the superclass
	 * keeps its own reference to the same object.
	 */
	private UserShortcutManagerView view;

	public UserShortcutManagerPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, UserShortcutManagerView view,
			UserShortcut userShortcutFilterData) {
		super(globalEventBus, presenterEventBus, proxy, view, userShortcutFilterData);
		this.view = view;
		// Runs only after the superclass constructor has finished, so the table has already been
		// added and searched once.
		this.view.initView();
	}

	@Subscribe
	public void handleEvent(ButtonInsertClickedEvent event) {
		// A new, empty UserShortcut is handed to the form.
		view.showUserShortcutFormView(new UserShortcut());
	}

	@Subscribe
	public void handleEvent(TableLeftClickEvent event) {
		// Ignores clicks with no selected row and clicks from tables whose target class is neither
		// UserShortcut nor a supertype of it.
		if (event.getSelectedBean() != null && event.getTargetClass().isAssignableFrom(UserShortcut.class)) {
			UserShortcut selected = (UserShortcut) event.getSelectedBean();
			// Reloads the entity by its id instead of passing on the table row, so the form gets
			// the stored record.
			view.showUserShortcutFormView(getEjbProxy().getUtils().findEntity(UserShortcut.class, selected.getIdUserShortcut()));
		}
	}

	@Subscribe
	public void handleEvent(UserShortcutEvents.UserShortcutEventWriteToDBSuccessEvent event) {
		// Restarts on page one so that the list reflects the saved shortcut.
		getUserShortcutTablePresenter().goToFirstPageAndSearch();
	}

	@Subscribe
	public void handleEvent(UserShortcutEvents.UserShortcutEventDeleteFromDBSuccessEvent event) {
		getUserShortcutTablePresenter().goToFirstPageAndSearch();
	}
}
