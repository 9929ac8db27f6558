/*
 * Marker view type for a lazily paged table of SifkontDetail rows.
 */
package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.SifkontDetail;
import si.galsavo.mmweb.views.search.LazyView;

public interface AccountPlanDetailTableView extends LazyView<SifkontDetail> {

}
