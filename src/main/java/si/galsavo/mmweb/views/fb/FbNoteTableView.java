/*
 * Fixes the generic lazy table contract to VFbNote rows and adds nothing to it.
 */
package si.galsavo.mmweb.views.fb;

import si.galsavo.mm.entities.VFbNote;
import si.galsavo.mmweb.views.search.LazyView;

public interface FbNoteTableView extends LazyView<VFbNote> {

}
