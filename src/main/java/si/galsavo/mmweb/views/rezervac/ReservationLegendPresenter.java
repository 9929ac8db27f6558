/*
 * Fills the legend window with one coloured entry per timeline colour, in the order the entries
 * are added. Each entry is a translated label paired with an RGB colour array. Some colours are
 * Config constants and others are read from marina settings. The check-in and check-out entries
 * appear only when the parameter carries a time unit shorter than a day. addItem turns each array
 * into an "r,g,b" string for the view and leaves the text colour at its default.
 */
package si.galsavo.mmweb.views.rezervac;

import com.google.common.eventbus.EventBus;

import java.util.Objects;

import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.enums.Config;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;
import si.galsavo.mmweb.views.base.BasePresenter;

/**
 * Shows what the colours of the reservation timeline mean: the colours that
 * RezervacSvgEJB.getColorForVRezervac gives a reservation by its type and status.
 */
public class ReservationLegendPresenter extends BasePresenter {

	/**
	 * What the timeline shows: with a time unit shorter than a day the hourly check-in and
	 * check-out colours are listed too.
	 */
	public static class ReservationLegendParam {

		/**
		 * May be null. A null unit shows no hourly entries.
		 */
		private Rezervac.TimeUnit timeUnit;

		public ReservationLegendParam(Rezervac.TimeUnit timeUnit) {
			this.timeUnit = timeUnit;
		}

		public Rezervac.TimeUnit getTimeUnit() {
			return timeUnit;
		}
	}

	private ReservationLegendView view;
	private ReservationLegendParam reservationLegendParam;

	public ReservationLegendPresenter(EventBus globalEventBus, EventBus presenterEventBus, ProxyData proxy, ReservationLegendView view,
			ReservationLegendParam reservationLegendParam) {
		super(globalEventBus, presenterEventBus, proxy, view);
		this.view = view;
		this.reservationLegendParam = reservationLegendParam;
		init();
	}

	private void init() {
		view.setViewCaption(getProxy().getTranslation("LEGEND_NS"));
		// Unconfirmed and confirmed reservations always come first in the legend.
		addItem(getProxy().getTranslation("RESERVATION_NS") + " - " + getProxy().getTranslation("UNCONFIRMED"), Config.COLOR_UNCONFIRMED_RESERVATION);
		addItem(getProxy().getTranslation("RESERVATION_NS") + " - " + getProxy().getTranslation("CONFIRMED"), Config.COLOR_CONFIRMED_RESERVATION);
		// A null parameter or a null time unit is treated like a unit of a day or longer, so the
		// hourly entries are left out.
		if (Objects.nonNull(reservationLegendParam) && Objects.nonNull(reservationLegendParam.getTimeUnit())
				&& reservationLegendParam.getTimeUnit().isLessThanDay()) {
			addItem(getProxy().getTranslation("RESERVATION_NS") + " - " + getProxy().getTranslation("CHECK_IN"), Config.COLOR_CHECKIN_RESERVATION);
			addItem(getProxy().getTranslation("RESERVATION_NS") + " - " + getProxy().getTranslation("CHECK_OUT"), Config.COLOR_CHECKOUT_RESERVATION);
		}
		addItem(getProxy().getTranslation("TRANSIT_NS"), Config.COLOR_CHECKIN_TRANSIT_VESSEL);
		// Contract colours are read from the marina settings with null as the first argument, and
		// the transit colour is a fixed Config constant.
		addItem(getProxy().getTranslation("CONTRACT_NS"), getEjbProxy().getSettings().getMarinaMarinaStringArraySetting(null,
				SNastavitveNaziv.CONTRACT_RESERVATION_COLOR, false));
		addItem(getProxy().getTranslation("CONTRACT_NS") + " - " + getProxy().getTranslation("NOT_ON_CONTRACT_BERTH"),
				getEjbProxy().getSettings().getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.CONTRACT_RESERVATION_NOT_ON_CONTRACT_BERTH_COLOR, false));
		addItem(getProxy().getTranslation("CONTRACT_NS") + " - " + getProxy().getTranslation("OTHER_LOCATION"),
				Config.COLOR_CHECKIN_CONTRACT_VESSEL_NOT_ON_OWN_BERTH_IN_DIFFRENT_LOCATION);
		addItem(getProxy().getTranslation("CONTRACT_NS") + " - " + getProxy().getTranslation("NOT_IN_MARINA"),
				getEjbProxy().getSettings().getMarinaMarinaStringArraySetting(null, SNastavitveNaziv.CONTRACT_NOT_IN_MARINA_RESERVATION_COLOR, false));
		// The charter colour comes from its own settings accessor instead of a named setting.
		addItem(getProxy().getTranslation("CHARTER_NS"), getEjbProxy().getSettings().getVesselCharterColor(false));
		addItem(getProxy().getTranslation("ALARM_NS"), Config.COLOR_ALARM);
	}

	/**
	 * A colour that is not set (a setting left empty) is not listed.
	 */
	private void addItem(String description, String[] color) {
		// Arrays with fewer than three parts are skipped as well. A three-part array such as {"0",
		// "128", "255"} becomes the view's "r,g,b" background string, and passing null as the text
		// colour keeps the label's default.
		if (Objects.nonNull(color) && color.length >= 3) {
			view.addLegendItem(description, Utils.getStringCSVFromStringRGBArray(color), null);
		}
	}
}
