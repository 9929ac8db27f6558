/*
 * Typed view contract for the lazily paged VAct log table.
 */
package si.galsavo.mmweb.views.user;

import si.galsavo.mm.entities.VAct;
import si.galsavo.mmweb.views.search.LazyView;

public interface ActTableView extends LazyView<VAct> {
}
