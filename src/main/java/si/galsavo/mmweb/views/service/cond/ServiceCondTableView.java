/*
 * Gives the service condition table its own lazy view type.
 */
package si.galsavo.mmweb.views.service.cond;

import si.galsavo.mm.entities.VServiceCond;
import si.galsavo.mmweb.views.search.LazyView;

public interface ServiceCondTableView extends LazyView<VServiceCond> {

}
