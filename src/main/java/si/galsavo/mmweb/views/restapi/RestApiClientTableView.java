/*
 * Lazy table view contract for RestApiClient rows; it adds nothing.
 */
package si.galsavo.mmweb.views.restapi;

import si.galsavo.mm.entities.RestApiClient;
import si.galsavo.mmweb.views.search.LazyView;

public interface RestApiClientTableView extends LazyView<RestApiClient> {}
