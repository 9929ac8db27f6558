/*
 * Table view contract for berth types, adding nothing to LazyView.
 */
package si.galsavo.mmweb.views.nnprivez;

import si.galsavo.mm.entities.NnprivezType;
import si.galsavo.mmweb.views.search.LazyView;

public interface BerthTypeTableView extends LazyView<NnprivezType> {

	
	
}
