/*
 * Lazy table view of VSms rows, with a hook for row styles.
 */
package si.galsavo.mmweb.views.sms;

import si.galsavo.mm.entities.VSms;
import si.galsavo.mmweb.views.search.LazyView;

public interface SmsTableView extends LazyView<VSms> {

	void addCellStyleGenerator();
}
