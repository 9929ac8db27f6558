/*
 * Operations the shortcut manager presenter needs beyond the search view: setup, closing and
 * opening a form.
 */
package si.galsavo.mmweb.views.user;

import si.galsavo.mm.entities.UserShortcut;

public interface UserShortcutManagerView extends UserShortcutSearchView {

	void initView();

	void closeView();

	void showUserShortcutFormView(UserShortcut userShortcut);
}
