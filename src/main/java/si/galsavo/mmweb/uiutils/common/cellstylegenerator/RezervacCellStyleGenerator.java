/*
 * Styles every cell of a VRezervac row according to the marina mode. In MarinaMaster mode the
 * colour service's colour becomes a CSS appendix, or "normal" when blank. In portal mode a row is
 * bold while its owner has not been notified. Any other mode is always "normal".
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

public class RezervacCellStyleGenerator implements Table.CellStyleGenerator {

	/**
	 * Checked on each call to choose the styling mode.
	 */
	private MarinaProxy marinaProxy;
	/**
	 * Supplies the reservation colour service used in MarinaMaster mode.
	 */
	private MMEJBProxyLocal ejbProxy;

	public RezervacCellStyleGenerator(MarinaProxy marinaProxy, MMEJBProxyLocal ejbProxy) {
		this.marinaProxy = marinaProxy;
		this.ejbProxy = ejbProxy;
	}

	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		Object currentBean = ((BeanContainer<?,?>) source.getContainerDataSource()).getItem(itemId).getBean();
		return getStyleForCells((VRezervac) currentBean);
	}

	private String getStyleForCells(VRezervac reservation) {
		// MarinaMaster is checked before the portal, so it wins if both report true.
		if(marinaProxy.isMarinaMaster()) {
			return getStyleForCellsForMarinaMaster(reservation);
		} else if(marinaProxy.isMarinaMasterPortal()) {
			return getStyleForCellForMarinaMasterPortal(reservation);
		}
		return "normal";
	}

	private String getStyleForCellsForMarinaMaster(VRezervac reservation) {
		String cssColorClassAppendix = getCssColorClassAppendixFromReservation(reservation);
		return StringUtils.isNotBlank(cssColorClassAppendix) ? cssColorClassAppendix : "normal";
	}

	private String getCssColorClassAppendixFromReservation(VRezervac reservation) {
		// The RGB string array is joined into CSV and passed as the first colour argument, leaving
		// the other two null.
		String color = Utils.getStringCSVFromStringRGBArray(ejbProxy.getRezervacSvg().getColorForVRezervac(reservation));
		return WebUtilityManager.getInstance().getTableRowCssAppendixFromCSVColors(color, null, null);
	}

	private String getStyleForCellForMarinaMasterPortal(VRezervac reservation) {
		// Owner-notified text that does not parse as English true, blank text included, makes the
		// row bold.
		if(!StringUtils.getBoolFromEngStr(reservation.getOwnerNotified())) {
			return "bold-text";
		}
		return "normal";
	}
}
