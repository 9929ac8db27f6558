/*
 * Lazy paged table contract for VPlovilabelezke rows, adding nothing.
 */
package si.galsavo.mmweb.views.plovila;

import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mmweb.views.search.LazyView;

public interface VesselNoteTableView extends LazyView<VPlovilabelezke> {

}
