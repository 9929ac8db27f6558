/*
 * Declares the local EJB operations for reservation periods. They write a period and its detail
 * rows under the caller's MarinaProxy, cancel by reservation id, read a reservation's period and
 * the reservations in a period, and generate periodic reservations from a template reservation
 * between two dates.
 */
package si.galsavo.mm.ejb.rezervac;

import java.time.LocalDate;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacPeriod;
import si.galsavo.mm.entities.RezervacPeriodDetail;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RezervacPeriodEJBLocal {

	Long insertRezervacPeriod(MarinaProxy marinaProxy, RezervacPeriod rezervacPeriod);
	void updateRezervacPeriod(MarinaProxy marinaProxy, RezervacPeriod rezervacPeriod);
	
	Long insertRezervacPeriodDetail(MarinaProxy marinaProxy, RezervacPeriodDetail rezervacPeriodDetail);
	void updateRezervacPeriodDetail(MarinaProxy marinaProxy, RezervacPeriodDetail rezervacPeriodDetail);
	/**
	 * This is the only method here that declares CheckException, so callers must handle a refused
	 * cancellation.
	 */
	void stornoRezervacPeriod(MarinaProxy marinaProxy, Long idRezervac, String storno) throws CheckException;
	
	RezervacPeriod getRezervacPeriodForRezervac(Long idRezervac);
	
	List<Rezervac> getAllReservationsInPeriod(Long idRezervacPeriod);
	void createPeriodicReservations(MarinaProxy marinaProxy, Rezervac rezervacData, LocalDate fromDate, LocalDate toDate);
}
