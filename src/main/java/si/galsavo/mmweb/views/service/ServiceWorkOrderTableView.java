/*
 * Gives the work-order table its own lazy view type.
 */
package si.galsavo.mmweb.views.service;

import si.galsavo.mm.entities.VMDeNa;
import si.galsavo.mmweb.views.search.LazyView;

public interface ServiceWorkOrderTableView extends LazyView<VMDeNa> {

}
