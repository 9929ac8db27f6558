/*
 * Lazy result table for asset rentals. All table behaviour comes from LazyViewImplMobile, and the
 * only addition is a cell style generator on the wrapped custom table.
 */
package si.galsavo.mmwebmobile.views.asset;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VAssetRental;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.ActiveStatusCellStyleGenerator;
import si.galsavo.mmweb.views.asset.AssetRentalTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for asset rentals.
 */
public class AssetRentalTableViewImplMobile extends LazyViewImplMobile<VAssetRental> implements AssetRentalTableView {

	public AssetRentalTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	/**
	 * Setting a generator replaces any generator the table had before. Calling this twice
	 * therefore leaves only the second generator.
	 */
	@Override
	public void addCellStyleGenerator() {
		// As on the desktop, inactive rows are styled apart.
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new ActiveStatusCellStyleGenerator());
	}
}
