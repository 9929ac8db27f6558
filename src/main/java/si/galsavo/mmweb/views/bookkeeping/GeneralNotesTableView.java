/*
 * Lazy table view type for VNotes rows, with no extra members.
 */
package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.VNotes;
import si.galsavo.mmweb.views.search.LazyView;

public interface GeneralNotesTableView extends LazyView<VNotes> {

}
