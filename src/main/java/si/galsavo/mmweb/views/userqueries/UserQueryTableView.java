/*
 * Typed table view for SqlScripts rows, with no members of its own.
 */
package si.galsavo.mmweb.views.userqueries;

import si.galsavo.mm.entities.SqlScripts;
import si.galsavo.mmweb.views.search.LazyView;

public interface UserQueryTableView extends LazyView<SqlScripts> {

}
