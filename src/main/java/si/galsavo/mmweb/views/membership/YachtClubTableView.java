/*
 * Lazy table view over VYachtClub rows, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.membership;

import si.galsavo.mm.entities.VYachtClub;
import si.galsavo.mmweb.views.search.LazyView;

public interface YachtClubTableView extends LazyView<VYachtClub> {

}
