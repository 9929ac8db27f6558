/*
 * Gives the service table its own lazy view type.
 */
package si.galsavo.mmweb.views.service;

import si.galsavo.mm.entities.VStoritve;
import si.galsavo.mmweb.views.search.LazyView;

public interface ServiceTableView extends LazyView<VStoritve> {

}
