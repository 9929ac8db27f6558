/*
 * Lazy table view for TimerData; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.timer;

import si.galsavo.mm.entities.TimerData;
import si.galsavo.mmweb.views.search.LazyView;

public interface TimerDataTableView extends LazyView<TimerData> {

}
