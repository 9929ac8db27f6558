/*
 * A lazily filled table of VRezervac rows that can also take a cell style generator and add one
 * page CSS rule for each colour pair.
 */
package si.galsavo.mmweb.views.rezervac;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmweb.views.search.LazyView;

public interface ReservationTableView extends LazyView<VRezervac> {

	void addCellStyleGenerator(MarinaProxy marinaProxy, MMEJBProxyLocal ejbProxy);

	void addCssStyleFromColorRGBData(ColorRGBData color);

}
