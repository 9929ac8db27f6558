/*
 * Works out the start and end instants at which a VRezervac appears on a timeline, depending on
 * the current Rezervac.TimeUnit mode. Each method either returns the stored detail date unchanged
 * or moves it by one day. It can also attach a time of day taken either from the detail's own time
 * field or from the marina's default contract time setting. The two settings are read through the
 * proxy on each call that needs them.
 */
package si.galsavo.mmweb.views.rezervac;

import java.util.Date;
import java.util.Objects;

import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VRezervac;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mmweb.data.ProxyData;

public class ReservationTimelineHelper {

	private ProxyData proxy;
	
	public ReservationTimelineHelper(ProxyData proxy) {
		// The proxy is kept only to read the contract default time settings.
		this.proxy = proxy;
	}
	
	public Date getDateFromForEventFromRezervac(Rezervac.TimeUnit currentTimeUnitMode, VRezervac vRezervac) {
		// In day mode, only a midnight start of an alarm with the active-last-day flag set is
		// moved. It shifts one day later, so a start at midnight on day D becomes midnight on D+1.
		if(currentTimeUnitMode.isUnknownOrDay()) {
			if(vRezervac.isAlarm() && Utils.isMidnight(vRezervac.getRdDateFrom()) && StringUtils.getBoolFromEngStr(vRezervac.getActiveLastDay())) {
				return Utils.addDaysToCurrentDateAndReturnNewDate(vRezervac.getRdDateFrom(), 1);
			}
		} else if(currentTimeUnitMode.isLessThanDay()) {
			// In sub-day mode, a midnight date with a non-midnight time field takes that time:
			// date D at 00:00 with time 08:30 gives D at 08:30.
			if(Utils.isMidnight(vRezervac.getRdDateFrom()) && Objects.nonNull(vRezervac.getRdTimeFrom()) && !Utils.isMidnight(vRezervac.getRdTimeFrom())) {
				return Utils.setTimeToDateFromDate(vRezervac.getRdDateFrom(), vRezervac.getRdTimeFrom());
			} else if(vRezervac.isContract() && Utils.isMidnight(vRezervac.getRdDateFrom()) && Objects.nonNull(vRezervac.getRdTimeFrom()) && Utils.isMidnight(vRezervac.getRdTimeFrom())) {
				String contractTimeFrom = getDefaultContractTimeFromString();
				if(StringUtils.isNotBlank(contractTimeFrom)) {
					return Utils.setTimeValueToCurrentDateFromTimeString(vRezervac.getRdDateFrom(), contractTimeFrom, true);
				}				
			}
		}
		
		// Every case not handled above returns the detail start date unchanged.
		return vRezervac.getRdDateFrom();
	}

	private String getDefaultContractTimeFromString() {
		return proxy.getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_CONTRACT_TIME_FROM);
	}

	public Date getDateToForEventFromRezervac(Rezervac.TimeUnit currentTimeUnitMode, VRezervac vRezervac) {
		// Alarms always end at the raw detail end date, whatever the time unit.
		if(vRezervac.isAlarm()) {
			return vRezervac.getRdDateTo();
		}
		
		if(currentTimeUnitMode.isUnknownOrDay()) {
			// Day mode adjusts the end only when the detail ends on the same calendar day as the
			// whole reservation.
			if(Utils.isEqualWithoutTimeInstance(vRezervac.getRdDateTo(), vRezervac.getrDateTo())) {
				// A midnight end with active last day set, outside a rechecked-in transit, moves
				// one day later so day D is included.
				if(Utils.isMidnight(vRezervac.getRdDateTo()) && StringUtils.getBoolFromEngStr(vRezervac.getActiveLastDay()) && !vRezervac.isRecheckedinTransit()) {
					return Utils.addDaysToCurrentDateAndReturnNewDate(vRezervac.getRdDateTo(), 1);
				} else if(!Utils.isMidnight(vRezervac.getRdDateTo()) 
						&& Utils.isAfterWithoutTimeInstance(vRezervac.getRdDateTo(), vRezervac.getRdDateFrom())
						&& !StringUtils.getBoolFromEngStr(vRezervac.getActiveLastDayWithTimes())) {
					// A non-midnight end after the start day, with no active-last-day-with-times
					// flag, moves back one day.
					return Utils.addDaysToCurrentDateAndReturnNewDate(vRezervac.getRdDateTo(), -1);
				}
			}
		} else if(currentTimeUnitMode.isLessThanDay()) {
			// A start and end at midnight on the same day become a one-day span ending at midnight
			// on the next day.
			if(Utils.isEqualWithoutTimeInstance(vRezervac.getRdDateFrom(), vRezervac.getRdDateTo())
					&& Utils.isMidnight(vRezervac.getRdDateTo())) {
				return Utils.addDaysToCurrentDateAndReturnNewDate(vRezervac.getRdDateTo(), 1);
			} else if(Utils.isMidnight(vRezervac.getRdDateTo()) && Objects.nonNull(vRezervac.getRdTimeTo()) && !Utils.isMidnight(vRezervac.getRdTimeTo())) {
				// A midnight end date with a real time field moves to the previous day at that
				// time: date D with 10:00 gives D-1 at 10:00.
				return Utils.setTimeToDateFromDate(Utils.addDaysToCurrentDateAndReturnNewDate(vRezervac.getRdDateTo(), -1), vRezervac.getRdTimeTo());
			} else if(vRezervac.isContract() && Utils.isMidnight(vRezervac.getRdDateTo()) && Objects.nonNull(vRezervac.getRdTimeTo()) && Utils.isMidnight(vRezervac.getRdTimeTo())) {
				String contractTimeTo = getDefaultContractTimeToString();
				if(StringUtils.isNotBlank(contractTimeTo)) {
					// Contracts use the previous day plus the default end-time setting, and a
					// blank setting falls through to the raw date.
					return Utils.setTimeValueToCurrentDateFromTimeString(Utils.addDaysToCurrentDateAndReturnNewDate(vRezervac.getRdDateTo(), -1), contractTimeTo, true);
				}								
			}
		}
		
		return vRezervac.getRdDateTo();
	}

	private String getDefaultContractTimeToString() {
		return proxy.getEjbProxy().getSettings().getMarinaMarinaStringSetting(SNastavitveNaziv.DEFAULT_CONTRACT_TIME_TO);
	}
}
