/*
 * Lazy view of FreeCraneTimeData rows, adding no methods.
 */
package si.galsavo.mmweb.views.najave;

import si.galsavo.mm.utils.data.FreeCraneTimeData;
import si.galsavo.mmweb.views.search.LazyView;

public interface FreeCraneTimeTableView extends LazyView<FreeCraneTimeData> {

}
