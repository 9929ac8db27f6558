/*
 * Adds reservation styling to the shared mobile lazy table: a cell style generator on the inner
 * table, and page CSS rules built from colour data.
 */
package si.galsavo.mmwebmobile.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmweb.data.ProxyMobileViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.RezervacCellStyleGenerator;
import si.galsavo.mmweb.views.rezervac.ReservationTableView;
import si.galsavo.mmwebmobile.views.search.LazyViewImplMobile;

/**
 * Mobile lazy-loaded result table for reservations.
 */
public class ReservationTableViewImplMobile extends LazyViewImplMobile<VRezervac> implements ReservationTableView {

	public ReservationTableViewImplMobile(EventBus presenterEventBus, ProxyMobileViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addCellStyleGenerator(MarinaProxy marinaProxy, MMEJBProxyLocal ejbProxy) {
		// Sets a RezervacCellStyleGenerator built from the marina and EJB proxies in place of any
		// generator already on the inner table.
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new RezervacCellStyleGenerator(marinaProxy, ejbProxy));
	}

	@Override
	public void addCssStyleFromColorRGBData(ColorRGBData color) {
		// The rule goes into the styles of the current request's page, so it applies to the whole
		// page. Each call adds one more rule.
		Page.getCurrent().getStyles().add(getProxy().getWebUtilityManager().getTableCssStyleForColorData(color.getBackgroundColorCSV(),
				color.getForegroundColorCSV()));
	}
}
