/*
 * Lazy table of VSInvPromet lines with row colouring. addCellStyleGenerator installs
 * WarehouseInventoryCellStyleGenerator on the inner table. addCssStyleFromColorRGBData adds a CSS
 * rule, built from a background and foreground colour pair, to the current page.
 */
package si.galsavo.mmweb.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;

import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.WarehouseInventoryCellStyleGenerator;
import si.galsavo.mmweb.views.search.LazyViewImpl;

public class WarehouseInventoryTrafficTableViewImpl extends LazyViewImpl<VSInvPromet> implements WarehouseInventoryTrafficTableView {

	public WarehouseInventoryTrafficTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addCssStyleFromColorRGBData(ColorRGBData color) {
		// Page.getCurrent() depends on an active UI request. Styles added here apply to the whole
		// page, not just this table.
		Page.getCurrent().getStyles().add(getProxy().getWebUtilityManager().getTableCssStyleForColorData(color.getBackgroundColorCSV(),
				color.getForegroundColorCSV()));
	}

	@Override
	public void addCellStyleGenerator(ProxyData proxyData) {
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new WarehouseInventoryCellStyleGenerator());
	}
}
