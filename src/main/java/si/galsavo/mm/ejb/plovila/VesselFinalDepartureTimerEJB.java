/*
 * Schedules and handles the automatic daily execution of final vessel departures. Creating the
 * timer first stores a calendar TimerData built from the configured free-berth time, then hands
 * that record to the timer bean. When the timer fires, the handler checks the marina settings.
 * Unless departures are created in advance, it first creates today's departure records. It then
 * runs today's departures through the caller bean.
 */
package si.galsavo.mm.ejb.plovila;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.timer.TimerDataEJBLocal;
import si.galsavo.mm.ejb.timer.TimerEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.TimerData;
import si.galsavo.mm.enums.NntimerType;
import si.galsavo.mm.enums.SNastavitveNaziv;

@Stateless
@LocalBean
public class VesselFinalDepartureTimerEJB implements VesselFinalDepartureTimerEJBLocal {
	
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private TimerEJBLocal timerEJB;
	@EJB
	private TimerDataEJBLocal timerDataEJB;
	@EJB
	private VesselFinalDepartureEJBLocal vesselFinalDepartureEJB;
	@EJB
	private VesselFinalDepartureCallerEJBLocal vesselFinalDepartureCallerEJB;

	@Override
	public void createFirstLevelTimerForAutomaticFinalDepartureExecution() {
		// The TimerData is inserted before the calendar timer is built from it, so the timer bean
		// receives an already stored record.
		TimerData timerData = insertFirstLevelTimerDataForFinalDepartureExecution();
		timerEJB.createCalendarTimerFromTimerData(timerData);
	}
	
	private TimerData insertFirstLevelTimerDataForFinalDepartureExecution() {
		String finalDepartureTime = settingsEJB.getFreeBerthTime(true);
		// The configured time is split on colons, for example "22:30" gives hour "22", minute "30"
		// and second "*"; a missing piece becomes the wildcard "*".
		String[] finalDepartureTimeSplitted = finalDepartureTime.split(":");
		TimerData newTimerData = new TimerData();
		newTimerData.setTimerId(timerEJB.getSystemGeneratedTimerId());
		newTimerData.setIdType(TimerData.TimerIdType.FINAL_DEPARTURE.getCode());
		newTimerData.setType(NntimerType.CALENDAR.getCode());
		newTimerData.setSecond(finalDepartureTimeSplitted.length >= 3 ? finalDepartureTimeSplitted[2] : "*");
		newTimerData.setMinute(finalDepartureTimeSplitted.length >= 2 ? finalDepartureTimeSplitted[1] : "*");
		// The first piece is always taken as the hour, so a value without any colon sets only the
		// hour and leaves minute and second as "*".
		newTimerData.setHour(finalDepartureTimeSplitted[0]);
		newTimerData.setDayOfWeek("*");
		newTimerData.setDayOfMonth("*");
		newTimerData.setMonth("*");
		newTimerData.setYear("*");
		newTimerData.setTimerLevel(1L);
		newTimerData.setCreatedByUser(YesNoKey.NO.engVal());
		newTimerData.setAct(YesNoKey.YES.engVal());
		newTimerData.setPersistent(YesNoKey.NO.engVal());
		// Inserted with a null MarinaProxy, as this method receives none.
		timerDataEJB.insertTimerData(null, newTimerData);
		return newTimerData;
	}

	@Override
	public void doActionOnFirstLevelTimerExecutionForFinalDeparture(TimerData timerData) {
		// With automatic execution switched off in the settings, a timer firing does nothing at
		// all.
		if (!settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.AUTOMATIC_FINAL_DEPARTURE_EXECUTION, true)) {
			return;
		}
		// When departures are not created in advance, today's records are created here, with a
		// null proxy, before the execution step runs.
		if (!settingsEJB.isAutomaticFinalDepartureExecutionInAdvance(true)) {
			vesselFinalDepartureEJB.insertFinalDeparturesForAllBoatsLeavingToday(null);
		}
		// Runs whether or not the creation step above ran.
		vesselFinalDepartureCallerEJB.executeFinalDeparturesForToday();
	}
}
