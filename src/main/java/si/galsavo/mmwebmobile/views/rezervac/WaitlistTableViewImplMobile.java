/*
 * Mobile table view for waitlist rows. It inherits the lazy table from its base class, adds a
 * waitlist cell style generator to the inner custom table, and accepts colour data without adding
 * any style for it.
 */
package si.galsavo.mmwebmobile.views.rezervac;

import com.google.common.eventbus.EventBus;

import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.WaitlistCellStyleGenerator;
import si.galsavo.mmweb.views.rezervac.WaitlistTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

public class WaitlistTableViewImplMobile extends LazyViewImplMobile<VWaitlist> implements WaitlistTableView {

	public WaitlistTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addCssStyleFromColorRGBData(ColorRGBData color) {
	}

	@Override
	public void addCellStyleGenerator() {
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new WaitlistCellStyleGenerator());
	}
}
