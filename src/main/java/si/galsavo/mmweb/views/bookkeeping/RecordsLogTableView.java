/*
 * Types LazyView to VKnjizbeLog rows and adds no members.
 */
package si.galsavo.mmweb.views.bookkeeping;

import si.galsavo.mm.entities.VKnjizbeLog;
import si.galsavo.mmweb.views.search.LazyView;

public interface RecordsLogTableView extends LazyView<VKnjizbeLog>{

	
}
