/*
 * Declares the local EJB contract for final vessel departures. It covers the departure-reason code
 * lists (NndepartureReason and FinalDepartureReason), and inserting, updating and cancelling
 * FinalDeparture records. It also covers looking up uncompleted departures by boat and departure
 * date, and counting and paged, sorted filtering over VFinalDeparture. Most operations take a
 * MarinaProxy as their first argument, and insert methods return a Long.
 */
package si.galsavo.mm.ejb.plovila;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.FinalDeparture;
import si.galsavo.mm.entities.FinalDepartureReason;
import si.galsavo.mm.entities.NndepartureReason;
import si.galsavo.mm.entities.NnfinalDepartureStatus;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.entities.VFinalDeparture;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VesselFinalDepartureEJBLocal {

	Long insertNndepartureReason(MarinaProxy marinaProxy,
			NndepartureReason finalDepartureReasonDB);

	void updateNndepartureReason(MarinaProxy marinaProxy,
			NndepartureReason finalDepartureReasonDB);

	Long insertFinalDeparture(MarinaProxy marinaProxy, FinalDeparture finalDepartureDB);

	void updateFinalDeparture(MarinaProxy marinaProxy,
			FinalDeparture currentFinalDepartureDB);

	void cancelFinalDeparture(MarinaProxy marinaProxy, Long idFinalDepartures);

	Long insertFinalDepartureReason(MarinaProxy marinaProxy,
			FinalDepartureReason finalDepartureReasonDB);

	void updateFinalDepartureReason(MarinaProxy marinaProxy,
			FinalDepartureReason finalDepartureReasonDB);

	Long getNndepartureReasonFilterResultsCount(MarinaProxy marinaProxy,
			NndepartureReason finalDepartureReasonFilterData);

	List<NndepartureReason> getNndepartureReasonFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int count,
			NndepartureReason finalDepartureReasonFilterData,
			LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * Declares CheckException, so callers must catch or propagate it; one call covers both the
	 * insert and the update case.
	 */
	void checkAndInsertOrUpdateNndepartureReason(MarinaProxy marinaProxy,
			NndepartureReason finalDepartureReasonDB) throws CheckException;

	/**
	 * Creates a departure for one boat in a single call, together with its registering person id,
	 * note, status and a list of reasons.
	 */
	void insertFinalDepartureEventWithReasonsForBoat(MarinaProxy marinaProxy, Plovila plovilo,
			LocalDate datumOdhoda, Long registracijaIdPerson,
			String note, NnfinalDepartureStatus.FinalDepartureStatus status, List<NndepartureReason> finalDepartureReasons);

	List<FinalDeparture> getAllUncompletedFinalDeparturesByDepartureDate(LocalDate localDate);
	
	List<FinalDeparture> getUncompletedFinalDeparturesForBoat(Long idPlovila);
	
	List<FinalDeparture> getUncompletedFinalDeparturesForBoatByDepartureDate(Long idPlovila, LocalDate datumOdhoda);

	/**
	 * The timer bean in this package calls this with a null MarinaProxy.
	 */
	void insertFinalDeparturesForAllBoatsLeavingToday(MarinaProxy marinaProxy);

	/**
	 * Declares CheckException, which callers must catch or propagate.
	 */
	void executeFinalDeparturePlan(MarinaProxy marinaProxy, FinalDeparture nnfinalDeparturePlan)
			throws CheckException;

	Long getFinalDepartureFilterResultsCount(MarinaProxy marinaProxy,
			VFinalDeparture currentfinalDepartureEventFilterData);

	List<VFinalDeparture> getFinalDepartureFilterResultList(MarinaProxy marinaProxy,
			int startIndex, int maxResults,
			VFinalDeparture currentfinalDepartureEventFilterData,
			LinkedHashMap<String, Boolean> sortingCriteria);

}
