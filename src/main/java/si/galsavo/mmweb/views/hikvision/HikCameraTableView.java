/*
 * Lazy table view type for HikCamera rows, with no members of its own.
 */
package si.galsavo.mmweb.views.hikvision;

import si.galsavo.mm.entities.HikCamera;
import si.galsavo.mmweb.views.search.LazyView;

public interface HikCameraTableView extends LazyView<HikCamera> {

}
