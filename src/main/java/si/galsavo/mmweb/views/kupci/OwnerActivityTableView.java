/*
 * Table view type for owner activity rows; it adds nothing to LazyView.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.VKupciActivity;
import si.galsavo.mmweb.views.search.LazyView;

public interface OwnerActivityTableView extends LazyView<VKupciActivity> {

}
