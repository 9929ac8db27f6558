/*
 * Local contract for running final departures due today or on a given date.
 */
package si.galsavo.mm.ejb.plovila;

import java.time.LocalDate;

import javax.ejb.Local;

@Local
public interface VesselFinalDepartureCallerEJBLocal {

	void executeFinalDeparturesForToday();
	
	void executeFinalDeparturesOnDate(LocalDate date);

}
