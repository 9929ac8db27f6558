/*
 * Declares the local EJB business view for creating, querying, updating and removing
 * RezervacDetail entities tied to a Rezervac. Callers in the same application reach the bean
 * through this interface, so entity and list arguments use pass-by-reference semantics rather than
 * serialized copies. Many write operations take a MarinaProxy first. The lookups key on a Rezervac
 * id, a boat id or a RezervacDetail id and return lists, single entities or Long counts. The
 * interface declares no call order between its methods.
 */
package si.galsavo.mm.ejb.rezervac;

import java.util.Date;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Nnpomol;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.RezervacDetail;
import si.galsavo.mm.utils.data.MarinaProxy;
import si.galsavo.mm.utils.data.NnprivezPlovilaMovementData;

@Local
public interface RezervacdetailEJBLocal {

	/**
	 * Takes a ready RezervacDetail entity, whereas the createRezervacDetail overloads below
	 * receive ids, dates and optional strings instead.
	 */
	void insertRezervacDetail(MarinaProxy marinaProxy, RezervacDetail rezervacDetail);

	/**
	 * The fullest overload: besides berth and date range it carries separate timeFrom/timeTo
	 * values and two strings. The next overload drops the times, and the one after that also drops
	 * the strings.
	 */
	void createRezervacDetail(MarinaProxy marinaProxy, Long idRezervac, Long idPrivez, Date dateFrom, Date dateTo, Date timeFrom,
			Date timeTo, Long idStatusNavigational, String nastavitveBerthRezervac, String cennikBerthRezervac);
	
	void createRezervacDetail(MarinaProxy marinaProxy, Long idRezervac, Long idPrivez, Date dateFrom, Date dateTo, Long idStatusNavigational,
			String nastavitveBerthRezervac, String cennikBerthRezervac);

	void createRezervacDetail(MarinaProxy marinaProxy, Long idRezervac, Long idPrivez, Date dateFrom, Date dateTo, Long idStatusNavigational);

	/**
	 * Takes the whole Rezervac entity rather than its id, unlike the createRezervacDetail
	 * overloads.
	 */
	void createRezervacDetailFromRezervac(MarinaProxy marinaProxy, Rezervac rezervac);


	/**
	 * Receives berth ids as a List<Long> plus a skipMainBerth flag.
	 */
	void createRezervacDetailFromSelectedBerths(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList, boolean skipMainBerth);

	void createRezervacDetailFromDatesAndBerthsIdList(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, List<Long> idPrivezList);

	/**
	 * Three overloads share this name: one with times and opomba, one with opomba only, and one
	 * that takes cennikBerthRezervac in place of opomba. The last two both take a String and a
	 * List, in opposite order, so argument order alone decides which one the compiler binds.
	 */
	void createRezervacDetailFromDatesAndBerths(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo, Date timeFrom,
			Date timeTo, String opomba, List<NnprivezPlovilaMovementData> movementDataList);
	
	void createRezervacDetailFromDatesAndBerths(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, 
			Date dateTo, String opomba, List<NnprivezPlovilaMovementData> movementDataList);

	void createRezervacDetailFromDatesAndBerths(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, 
			Date dateTo, List<NnprivezPlovilaMovementData> movementDataList, String cennikBerthRezervac);

	/**
	 * Has the same parameters as the overload without opomba or cennikBerthRezervac, but carries
	 * its own name.
	 */
	void createRezervacDetailFromDatesAndBerthsButSkipMainBerthOnRezervac(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, 
			Date dateTo, List<NnprivezPlovilaMovementData> movementDataList);
	
	/**
	 * The contract- and boat-based creators take ids such as idPogodba and idBoat instead of a
	 * berth list or dates.
	 */
	void createRezervacDetailFromContractBerths(MarinaProxy marinaProxy, Rezervac rezervac, Long idPogodba, Long idBoat);
	
	void createRezervacDetailFromBoatTemporaryBerths(MarinaProxy marinaProxy, Rezervac rezervac, Long idBoat);

	/**
	 * The lookups from here through getFirstRezervacDetailForRezervac take no MarinaProxy, only a
	 * Rezervac or ids and dates.
	 */
	List<RezervacDetail> getCurrentActiveRezervacDetailsForRezervac(Rezervac rezervac);

	List<RezervacDetail> getAllRezervacDetailByIdRezervac(Long idRezervac);

	List<RezervacDetail> getAllRezervacDetailInDateRangeByIdRezervac(Long idRezervac, Date dateFrom, Date dateTo);
	
	List<RezervacDetail> getFirstRezervacDetailsByIdRezervac(Long idRezervac);

	List<RezervacDetail> getLastRezervacDetailsByIdRezervac(Long idRezervac);
	
	List<RezervacDetail> getAllPlannedTemporaryExitDetailsByIdRezervac(Long idRezervac);
	
	List<RezervacDetail> getFirstCompletedRezervacDetailsByIdRezervac(Long idRezervac);

	List<RezervacDetail> getFirstUncompletedCheckinRezervacDetailsByIdRezervac(Long idRezervac);

	List<RezervacDetail> getLastCompletedRezervacDetailsByIdRezervac(Long idRezervac);

	List<RezervacDetail> getLastCompletedCheckinRezervacDetailsByIdRezervac(Long idRezervac);

	List<RezervacDetail> getLastCompletedTempExitRezervacDetailsByIdRezervac(Long idRezervac);

	List<RezervacDetail> getRezervacDetailsByIdRezervacAndDateFrom(Long idRezervac, Date dateFrom);

	List<RezervacDetail> getRezervacDetailsByIdRezervacAfterDateFrom(Long idRezervac, Date dateFrom);
	
	/**
	 * Same keys as getRezervacDetailsByIdRezervacAfterDateFrom, plus excludedIdList.
	 */
	List<RezervacDetail> getRezervacDetailsByIdRezervacAfterDateFromExcludedByIdList(Long idRezervac, Date dateFrom, List<Long> excludedIdList);

	List<RezervacDetail> getRezervacDetailsByIdRezervacAndDateTo(Long idRezervac, Date dateTo);
	
	List<RezervacDetail> getRezervacDetailsByIdRezervacAndDateToExcludedByIdList(Long idRezervac, Date dateTo, List<Long> excludedIdList);
	
	List<RezervacDetail> getRezervacDetailsByIdRezervacStatusAndOdpoved(Long idRezervac, Long idStatusNavigational, String nastavitveBerthRezervac);

	/**
	 * Returns a boxed Long. A caller that unboxes it into a long would throw NullPointerException
	 * if null were ever returned.
	 */
	Long countDistinctRezervacDetailsInDateRangeByIdRezervacAndDateFrom(Long idRezervac, Date dateFrom);

	Long countRezervacDetailsByIdRezervac(Long idRezervac);

	/**
	 * Single-result lookups keyed by boat id. The reference return type allows null, so check
	 * before use.
	 */
	RezervacDetail getFirstUncompletedTempExitRezervacDetailForBoat(Long idBoat);

	RezervacDetail getFirstUncompletedMoveRezervacDetailForBoat(Long idBoat);

	RezervacDetail getFirstRezervacDetailForRezervac(Long idRezervac);



	/**
	 * The nepotrjena, potrjena, storno and odpoved variants act on a whole Rezervac with no
	 * MarinaProxy. Only odpovedRezervacDetail adds a flag, completeReservation.
	 */
	void nepotrjenaRezervacDetail(Rezervac r);
	
	void potrjenaRezervacDetail(Rezervac r);

	void stornoRezervacDetail(Rezervac r);

	void odpovedRezervacDetail(Rezervac r, boolean completeReservation);
	
	void checkinRezervacDetail(Rezervac r, Date minDate);

	void updateRezervacDetailFromRezervacAndBerths(MarinaProxy marinaProxy, Rezervac rezervac, List<Long> idPrivezList);

	/**
	 * Takes only a detail list, with no Rezervac or proxy, and returns a List<Long>.
	 */
	List<Long> getIdPrivezListFromRezervacDetailList(List<RezervacDetail> rezervacDetailList);

	/**
	 * These three bulk setters receive an already loaded RezervacDetail list and no MarinaProxy.
	 */
	void updateRezervacDetailsDateFrom(List<RezervacDetail> rezervacDetailList, Date dateFrom);

	void updateRezervacDetailsDateTo(List<RezervacDetail> rezervacDetailList, Date dateTo);

	void updateRezervacDetailsDateAndTimeTo(List<RezervacDetail> rezervacDetailList, Date dateTo, Date timeTo);

	/**
	 * Unlike the list setters above, these take the Rezervac plus an oldDate/newDate pair instead
	 * of a prepared detail list.
	 */
	void updateFromDateForRezervacDetailFromRezervac(Rezervac rezervac, Date oldDate, Date newDate);

	void updateToDateForRezervacDetailFromRezervac(Rezervac rezervac, Date oldDate, Date newDate);

	void updateEventOnLastCompletedRezervacDetailsFromRezervac(Rezervac rezervac, Long idEvent);

	/**
	 * Deletion comes in two scopes: by Rezervac id alone, or by Rezervac id plus a date range.
	 * Both take a MarinaProxy.
	 */
	void deleteAllRezervacDetailByIdRezervac(MarinaProxy marinaProxy, Long idRezervac);

	void deleteAllRezervacDetailByIdRezervacAndDateRange(MarinaProxy marinaProxy, Long idRezervac, Date dateFrom, Date dateTo);
	
	/**
	 * freeRezervacDetailForRezervac works on a whole Rezervac and freeRezervacDetailForPeriod on
	 * one RezervacDetail, each over a dateFrom/dateTo window.
	 */
	void freeRezervacDetailForRezervac(MarinaProxy marinaProxy, Rezervac rezervac, Date dateFrom, Date dateTo);
	
	void freeRezervacDetailForPeriod(MarinaProxy marinaProxy, RezervacDetail rezervacDetail, Date dateFrom, Date dateTo);

	void joinConnectedPeriodsRezervacDetail(Rezervac rezervac);

	/**
	 * Takes a single date, while setUncompleteRezervacDetailsFromDate is named for a starting
	 * date. completeRezervacDetails in between works on a passed list with no proxy.
	 */
	void setCompleteForRezervacDetailOnDate(MarinaProxy marinaProxy, Rezervac rezervac, Date date);
	
	void completeRezervacDetails(List<RezervacDetail> rezervacDetailList);

	void setUncompleteRezervacDetailsFromDate(MarinaProxy marinaProxy, Rezervac rezervac, Date date);

	void checkinCancelledRezervacDetailsForRezervac(Rezervac rezervacTempExit);

	void trimRezervacDetailsByDateRange(Long idRezervac, Date dateFrom, Date dateTo);

	/**
	 * Copies between two Rezervac ids limited to a date range.
	 * copyDetailsFromOneReservationToAnotherWithNewDates below takes the same shape of arguments
	 * under another name.
	 */
	void copyDetailsInDateRangeFromOneReservationToAnother(MarinaProxy marinaProxy, Long idRezervacSource, Long idRezervacTarget, Date dateFrom, Date dateTo);

	void changeBerthOnRezervacDetails(List<RezervacDetail> rezervacDetailList, Long idPrivez);

	/**
	 * The three boolean checks work only on lists passed in and take no Rezervac id.
	 */
	boolean doesRezervacDetailListContainIdPrivez(List<RezervacDetail> rezervacDetailList, Long idPrivez);

	boolean doesRezervacDetailListContainIdPrivezList(List<RezervacDetail> rezervacDetailList, List<Long> idPrivezList);

	boolean doRezervacDetailListsContainSameBerths(List<RezervacDetail> rezervacDetailList, List<RezervacDetail> otherRezervacDetailList);

	void copyDetailsFromOneReservationToAnotherWithNewDates(MarinaProxy marinaProxy, Long idOldRezervac, Long idNewRezervac, Date dateFrom,
			Date dateTo);

	void updateEventFromRezervacDetail(MarinaProxy marinaProxy, RezervacDetail rezervacDetail);

	/**
	 * The only method here returning Nnpomol, keyed by a single RezervacDetail id.
	 */
	Nnpomol getPierFromRezervacDetail(Long idRezervacdetail);


}
