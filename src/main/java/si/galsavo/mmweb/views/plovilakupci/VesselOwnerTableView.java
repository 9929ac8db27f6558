/*
 * View contract for the owner-and-vessel lazy table; adds nothing.
 */
package si.galsavo.mmweb.views.plovilakupci;

import si.galsavo.mm.entities.VKupciPlovila;
import si.galsavo.mmweb.views.search.LazyView;

public interface VesselOwnerTableView extends LazyView<VKupciPlovila> {

}
