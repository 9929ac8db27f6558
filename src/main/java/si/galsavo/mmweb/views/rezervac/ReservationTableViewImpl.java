package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;
import com.vaadin.server.Page;

import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mmweb.data.ProxyViewData;
import si.galsavo.mmweb.uiutils.common.cellstylegenerator.RezervacCellStyleGenerator;
import si.galsavo.mmweb.views.search.LazyViewImpl;

/**
 * Reservation table: rows are coloured by reservation status, with one CSS rule per colour added
 * to the page.
 */
public class ReservationTableViewImpl extends LazyViewImpl<VRezervac> implements ReservationTableView {

	public ReservationTableViewImpl(EventBus presenterEventBus, ProxyViewData proxy) {
		super(presenterEventBus, proxy);
	}

	@Override
	public void addCellStyleGenerator(MarinaProxy marinaProxy, MMEJBProxyLocal ejbProxy) {
		getLazyCustomTable().getCustomTable().setCellStyleGenerator(new RezervacCellStyleGenerator(marinaProxy, ejbProxy));
	}

	/**
	 * Writes to the current page, so it needs a request thread where Page.getCurrent() is set.
	 */
	@Override
	public void addCssStyleFromColorRGBData(ColorRGBData color) {
		Page.getCurrent().getStyles().add(getProxy().getWebUtilityManager().getTableCssStyleForColorData(color.getBackgroundColorCSV(),
				color.getForegroundColorCSV()));
	}
}
