/*
 * Local contract for creating the daily final-departure timer and for handling that timer when it
 * fires.
 */
package si.galsavo.mm.ejb.plovila;

import javax.ejb.Local;

import si.galsavo.mm.entities.TimerData;

@Local
public interface VesselFinalDepartureTimerEJBLocal {

	void createFirstLevelTimerForAutomaticFinalDepartureExecution();

	void doActionOnFirstLevelTimerExecutionForFinalDeparture(TimerData timerData);
}
