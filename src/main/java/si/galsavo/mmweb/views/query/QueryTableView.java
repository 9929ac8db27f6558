/*
 * Lazy table view of QueryDB rows with no calls beyond LazyView.
 */
package si.galsavo.mmweb.views.query;

import si.galsavo.mm.entities.QueryDB;
import si.galsavo.mmweb.views.search.LazyView;

public interface QueryTableView extends LazyView<QueryDB> {}
