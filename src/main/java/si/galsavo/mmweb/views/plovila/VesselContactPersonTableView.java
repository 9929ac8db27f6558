/*
 * Lazy table view of vessel contact persons that can take a cell style generator.
 */
package si.galsavo.mmweb.views.plovila;

import si.galsavo.mm.entities.VKontOsbPlovila;
import si.galsavo.mmweb.views.search.LazyView;

public interface VesselContactPersonTableView extends LazyView<VKontOsbPlovila> {
	
	void addCellStyleGenerator();
}
