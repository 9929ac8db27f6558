/*
 * Mobile lazy table of VSInvPromet rows. It adds page CSS for row colours and attaches the
 * warehouse inventory cell style generator to the underlying table.
 */
package si.galsavo.mmwebmobile.views.warehouse;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;

import si.galsavo.mm.entities.VSInvPromet;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.WarehouseInventoryCellStyleGenerator;
import si.galsavo.mmweb.views.warehouse.WarehouseInventoryTrafficTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

public class WarehouseInventoryTrafficTableViewImplMobile extends LazyViewImplMobile<VSInvPromet> implements WarehouseInventoryTrafficTableView {

	public WarehouseInventoryTrafficTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addCssStyleFromColorRGBData(ColorRGBData color) {
		// A CSS rule built from the background and foreground CSV values is added to the page
		// styles. Page.getCurrent needs a current Vaadin UI, so this must run within one.
		Page.getCurrent().getStyles().add(getProxy().getWebUtilityManager().getTableCssStyleForColorData(color.getBackgroundColorCSV(), color.getForegroundColorCSV()));
	}

	@Override
	public void addCellStyleGenerator(ProxyData proxyData) {
		// The generator is set on the custom table inside the lazy table, replacing any generator
		// set there before.
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new WarehouseInventoryCellStyleGenerator());
	}
}
