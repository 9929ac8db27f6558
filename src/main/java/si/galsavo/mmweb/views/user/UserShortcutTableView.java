/*
 * A lazy table view typed to UserShortcut rows; it adds no methods.
 */
package si.galsavo.mmweb.views.user;

import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mmweb.views.search.LazyView;

public interface UserShortcutTableView extends LazyView<UserShortcut> {

}
