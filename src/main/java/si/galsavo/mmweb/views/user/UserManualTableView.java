/*
 * Lazy table contract for UserManual rows, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.user;

import si.galsavo.mm.entities.UserManual;
import si.galsavo.mmweb.views.search.LazyView;

public interface UserManualTableView extends LazyView<UserManual> {
}
