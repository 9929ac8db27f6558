/*
 * Local EJB contract for online booking, each call taking a MarinaProxy. One method returns the
 * BerthCategory list for a Rezervac and declares CheckException; the other saves a Reservation and
 * declares IrmException.
 */
package si.galsavo.mm.ejb.rezervac;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.api.common.data.BerthCategory;
import si.galsavo.mm.api.common.data.Reservation;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OnlineBookingEJBLocal {
	
	List<BerthCategory> getBerthCategoriesForReservation(MarinaProxy marinaProxy, Rezervac rezervac) throws CheckException;

	/**
	 * The result type is nested inside OnlineBookingEJB, so every caller of this interface also
	 * compiles against that type.
	 */
	OnlineBookingEJB.OnlineBookingResponse saveOnlineBooking(MarinaProxy marinaProxy, Reservation reservation) throws IrmException;
	
}
