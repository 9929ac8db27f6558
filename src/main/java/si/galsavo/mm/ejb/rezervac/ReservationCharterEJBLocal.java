/*
 * Local EJB contract for charter work: storing and paging Rezervacije and CharterStatus records,
 * linking charters to MStoritve services, producing charter reports, looking up boats and
 * selection times, and building MDeNa offers. Most calls take a MarinaProxy first. Those that
 * don't take only a date, a TimeUnit and a date, or an id with an MStoritve. Paged reads come in
 * count/list pairs that take the same filter object, so a caller can size a pager with the count
 * and then fetch pages with that same filter.
 */
package si.galsavo.mm.ejb.rezervac;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.TimeUnit;
import si.galsavo.mm.api.common.data.LocalTimeNameValueData;
import si.galsavo.mm.entities.CharterStatus;
import si.galsavo.mm.entities.MDeNa;
import si.galsavo.mm.entities.MStoritve;
import si.galsavo.mm.entities.Rezervacije;
import si.galsavo.mm.entities.Saldkont;
import si.galsavo.mm.entities.VPlovila;
import si.galsavo.mm.entities.VRezervacije;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.ColorRGBData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface ReservationCharterEJBLocal {
	
	/**
	 * Returns a Long, while updateRezervacije returns nothing. Neither declares a checked
	 * exception, whereas checkAndInsertOrUpdateRezervacije declares IrmException.
	 */
	Long insertRezervacije(MarinaProxy marinaProxy, Rezervacije rezervacije);

	void setDefaultRezervacijeValues(MarinaProxy marinaProxy, Rezervacije rezervacije);

	void updateRezervacije(MarinaProxy marinaProxy, Rezervacije rezervacije);

	Long getRezervacijeFilterResultsCount(MarinaProxy marinaProxy, VRezervacije vRezervacije);

	/**
	 * A LinkedHashMap keeps insertion order, so the order in which the caller puts sort keys is
	 * the order in which the implementation iterates them.
	 */
	List<VRezervacije> getRezervacijeFilterResultList(MarinaProxy marinaProxy, int startIndex, int pageSize,
			VRezervacije vRezervacije, LinkedHashMap<String, Boolean> sortFieldAttributeMap);

	void checkAndInsertOrUpdateRezervacije(MarinaProxy marinaProxy, Rezervacije rezervacije) throws IrmException;

	/**
	 * Unlike the variant below, this one takes no Saldkont and declares no checked exception; the
	 * variant below declares InternalException.
	 */
	void createCharterReportsAndSendFeedbackAsync(MarinaProxy marinaProxy, Rezervacije rezervacije);
	
	void createCharterReportsAndSendFeedback(MarinaProxy marinaProxy, Rezervacije rezervacije, Saldkont saldkont) throws InternalException;

	void markCharterReservationAsDeleted(MarinaProxy marinaProxy, Long idRezervacije);
	
	void cancelCharterReservation(MarinaProxy marinaProxy, Long idRezervacije);

	void removeAssociationsForWorkOrder(MarinaProxy marinaProxy, Long idStoritve);

	boolean doCharterReservationMatchWithServiceDatesAndTimes(Long idRezervacije, MStoritve mStoritve);

	void updateCharterReservationFromService(MarinaProxy marinaProxy, Long idRezervacije, MStoritve mStoritve);

	void markCharterReservationAsInvoicedFromService(MarinaProxy marinaProxy, MStoritve mStoritve);

	String getCharterBoatDescription(MarinaProxy marinaProxy, VPlovila vPlovila);

	ColorRGBData getColorDataForCharter(MarinaProxy marinaProxy, VRezervacije vRezervacije);

	/**
	 * Neither time-selection lookup takes a MarinaProxy. The first returns LocalTimeNameValueData
	 * entries; the second returns NameValueData and also takes a TimeUnit.
	 */
	List<LocalTimeNameValueData> getCharterSelectionTimes(LocalDate selectedCharterRentDate);

	List<NameValueData> getCharterSelectionTimesByTimeUnit(TimeUnit timeUnit, LocalDate selectedCharterRentDate);

	List<VPlovila> getAllFreeCharterBoatsByCharterFilterData(MarinaProxy marinaProxy, VRezervacije vRezervacije);

	MDeNa createCharterOfferFromParameters(MarinaProxy marinaProxy, Long idPlovila, Long idKupca, Long idOfferTemplate, LocalDateTime dateFrom, LocalDateTime dateTo);

	void recalculateCharterOfferAdvancePaymentAmount(MarinaProxy marinaProxy, MDeNa mDeNa);

	void insertCharterStatus(MarinaProxy marinaProxy, CharterStatus charterStatus);

	void updateCharterStatus(MarinaProxy marinaProxy, CharterStatus charterStatus);

	/**
	 * This is the only CharterStatus writer that declares CheckException; insertCharterStatus and
	 * updateCharterStatus declare none.
	 */
	void checkAndInsertOrUpdateCharterStatus(MarinaProxy marinaProxy, CharterStatus charterStatus) throws CheckException;

	Long getCharterStatusFilterResultsCount(MarinaProxy marinaProxy, CharterStatus charterStatus);

	List<CharterStatus> getCharterStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int pageSize,
			CharterStatus charterStatus, LinkedHashMap<String, Boolean> sortFieldAttributeMap);
		
}
