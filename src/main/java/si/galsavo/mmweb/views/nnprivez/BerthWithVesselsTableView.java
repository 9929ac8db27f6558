/*
 * Lazy table view contract for rows of berths with the vessels on them.
 */
package si.galsavo.mmweb.views.nnprivez;

import si.galsavo.mm.utils.data.BerthWithVesselsSearchResultData;
import si.galsavo.mmweb.views.search.LazyView;

public interface BerthWithVesselsTableView extends LazyView<BerthWithVesselsSearchResultData> {

}
