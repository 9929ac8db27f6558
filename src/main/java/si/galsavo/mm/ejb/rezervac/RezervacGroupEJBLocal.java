/*
 * Local business interface of the reservation group bean. It covers insert and update for groups
 * and their link rows, lookups by reservation or group id, a member count, and building a group
 * from one reservation plus a list of berth ids.
 */
package si.galsavo.mm.ejb.rezervac;

import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacGroup;
import si.galsavo.mm.entities.RezervacGroupDetail;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RezervacGroupEJBLocal {
	
	Long insertRezervacGroup(MarinaProxy marinaProxy, RezervacGroup rezervacGroup);

	void updateRezervacGroup(MarinaProxy marinaProxy, RezervacGroup rezervacGroup);

	Long insertRezervacGroupDetail(MarinaProxy marinaProxy, RezervacGroupDetail rezervacGroupDetail);

	void updateRezervacGroupDetail(MarinaProxy marinaProxy, RezervacGroupDetail rezervacGroupDetail);

	RezervacGroup getRezervacGroupForRezervac(Long idRezervac);

	List<Rezervac> getAllReservationsInGroup(Long idRezervacGroup);

	Long countReservationsInGroup(Long idRezervacGroup);

	/**
	 * idPrivezList is only read when the marina's prompt-for-each-reservation setting is off.
	 */
	void insertReservationGroupFromReservation(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList);
}
