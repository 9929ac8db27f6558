package si.galsavo.mmweb.views.warehouse;

import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.search.LazyView;

/**
 * Stock-taking lines; rows already counted are coloured by the cell style generator.
 */
public interface WarehouseInventoryTrafficTableView extends LazyView<VSInvPromet> {

	void addCssStyleFromColorRGBData(ColorRGBData color);

	void addCellStyleGenerator(ProxyData proxyData);
}
