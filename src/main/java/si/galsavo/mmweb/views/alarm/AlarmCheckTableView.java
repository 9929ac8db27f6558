/*
 * View contract for a lazily loaded table of AlarmCheck rows; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.alarm;

import si.galsavo.mm.entities.AlarmCheck;
import si.galsavo.mmweb.views.search.LazyView;

public interface AlarmCheckTableView extends LazyView<AlarmCheck> {

}
