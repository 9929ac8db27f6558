/*
 * Lazy-loading table view typed to VPeopleCounter, adding no members.
 */
package si.galsavo.mmweb.views.location;

import si.galsavo.mm.entities.VPeopleCounter;
import si.galsavo.mmweb.views.search.LazyView;

public interface PeopleCounterTableView extends LazyView<VPeopleCounter> {

}
