/*
 * Lazy table view type for VNnvrskupAtributi rows, with no members of its own.
 */
package si.galsavo.mmweb.views.kupci;

import si.galsavo.mm.entities.VNnvrskupAtributi;
import si.galsavo.mmweb.views.search.LazyView;

public interface OwnerTypeAttributeTableView extends LazyView<VNnvrskupAtributi> {

}
