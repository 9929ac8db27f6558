/*
 * Styles a VReservation table. The saldakontiSit column shows red when the owner's final balance
 * is negative and green otherwise. The fullyCharged column shows green or red by its flag. Other
 * cells, and the row, take their colour from the same VRezervac colour service, fed a VRezervac
 * assembled from the reservation's fields.
 */
package si.galsavo.mmweb.uiutils.common.cellstylegenerator;

import com.vaadin.data.util.BeanContainer;
import com.vaadin.ui.Table;

import java.math.BigDecimal;
import java.util.Objects;

import si.galsavo.common.utils.DateUtils;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.MMEJBProxyLocal;
import si.galsavo.mm.entities.VReservation;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.webcommon.utils.base.WebUtilityManager;

public class ReservationManagementCellStyleGenerator implements Table.CellStyleGenerator {
	
	/**
	 * Used for both the owner-balance lookup and the reservation colour service, each called while
	 * cells render.
	 */
	private MMEJBProxyLocal ejbProxy;
	
	public ReservationManagementCellStyleGenerator(MarinaProxy marinaProxy, MMEJBProxyLocal ejbProxy) {
		this.ejbProxy = ejbProxy;
	}
	
	@Override
	public String getStyle(Table source, Object itemId, Object propertyId) {
		Object currentBean = ((BeanContainer<?,?>) source.getContainerDataSource()).getItem(itemId).getBean();
		// A null propertyId is the row-style request and goes to the row colour along with all
		// other columns.
		if(Objects.nonNull(propertyId)) {
			if(propertyId.equals("saldakontiSit")) {
				return getStyleForSaldkontiSitColumn((VReservation) currentBean);
			} else if(propertyId.equals("fullyCharged")) {
				return getStyleForFullyChargedColumn((VReservation) currentBean);
			}
		}
		
		return getStyleForCells((VReservation) currentBean);
	}
	
	private String getStyleForSaldkontiSitColumn(VReservation vReservation) {
		// The final balance is compared with zero: -10 gives red, while 0 or any positive amount
		// gives green.
		if(NumberUtils.isSmallerThan(ejbProxy.getOwnerBalance().getFinalOwnerBalance(vReservation.getSaldakontiSit()), BigDecimal.ZERO)) {
			return "red-bold-text";
		}
		return "green-bold-text";
	}
	
	private String getStyleForFullyChargedColumn(VReservation vReservation) {
		// A flag that converts to true is green; every other case, false included, is red.
		if(Utils.getPrimitiveFromBoolean(vReservation.getFullyCharged())) {
			return "green-bold-text";
		}
		return "red-bold-text";
	}

	private String getStyleForCells(VReservation reservation) {
		return getStyleForCellsForReservation(reservation);
	}

	private String getStyleForCellsForReservation(VReservation reservation) {
		// A blank appendix from the colour service falls back to "normal".
		String cssColorClassAppendix = getCssColorClassAppendixFromReservation(getVRezervacFromReservation(reservation));
		return StringUtils.isNotBlank(cssColorClassAppendix) ? cssColorClassAppendix : "normal";
	}
	
	/**
	 * Only type, detail status, check-in status, hourly flag and the date range are copied; every
	 * other VRezervac field keeps whatever a new instance holds.
	 */
	private VRezervac getVRezervacFromReservation(VReservation reservation) {
		VRezervac rezervac = new VRezervac();
		rezervac.setVrsta(reservation.getVrsta());
		rezervac.setRdStatusRezervac(reservation.getRezervacDetailStatus());
		rezervac.setCheckinStatus(reservation.getCheckinStatus());
		rezervac.setHourly(reservation.getHourly());
		// The reservation's LocalDateTime values are converted to Date for the VRezervac date
		// fields.
		rezervac.setrDateFrom(DateUtils.convertLocalDateTimeToDate(reservation.getDatumRezervacije()));
		rezervac.setrDateTo(DateUtils.convertLocalDateTimeToDate(reservation.getDatumDo()));
		return rezervac;
	}

	private String getCssColorClassAppendixFromReservation(VRezervac reservation) {
		// The RGB string array from the colour service is joined into CSV form and passed as the
		// first of the three colour arguments.
		String color = Utils.getStringCSVFromStringRGBArray(ejbProxy.getRezervacSvg().getColorForVRezervac(reservation));
		return WebUtilityManager.getInstance().getTableRowCssAppendixFromCSVColors(color, null, null);
	}
	
}
