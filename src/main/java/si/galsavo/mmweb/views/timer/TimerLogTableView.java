/*
 * Typed marker view for the timer log results table; it adds no members.
 */
package si.galsavo.mmweb.views.timer;

import si.galsavo.mm.entities.VTimerLog;
import si.galsavo.mmweb.views.search.LazyView;

public interface TimerLogTableView extends LazyView<VTimerLog> {
	
}
