/*
 * Types the lazy table view for VKupciCreditCard rows and adds no members.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.VKupciCreditCard;
import si.galsavo.mmweb.views.search.LazyView;

public interface OwnerCreditCardTableView extends LazyView<VKupciCreditCard> {

}
