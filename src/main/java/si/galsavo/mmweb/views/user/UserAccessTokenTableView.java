/*
 * Typed lazy-table view contract for access tokens, adding no members.
 */
package si.galsavo.mmweb.views.user;

import si.galsavo.mm.entities.NuserAccessToken;
import si.galsavo.mmweb.views.search.LazyView;

public interface UserAccessTokenTableView extends LazyView<NuserAccessToken> {

}
