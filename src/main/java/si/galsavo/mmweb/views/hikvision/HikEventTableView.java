/*
 * Lazy table view type for VHikEvent rows, with no members of its own.
 */
package si.galsavo.mmweb.views.hikvision;

import si.galsavo.mm.entities.VHikEvent;
import si.galsavo.mmweb.views.search.LazyView;

public interface HikEventTableView extends LazyView<VHikEvent> {

}
