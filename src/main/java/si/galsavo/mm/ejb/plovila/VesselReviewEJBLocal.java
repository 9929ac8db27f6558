/*
 * Declares the local EJB view over Pregledi entities: single-record writes, filtered and paged
 * reads through the VPregledi type, date-based lookups, and status marks keyed by idPregledi. Most
 * operations take a MarinaProxy first; the two lookups keyed on LocalDate do not.
 */
package si.galsavo.mm.ejb.plovila;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Pregledi;
import si.galsavo.mm.entities.VPregledi;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VesselReviewEJBLocal {

	void insertPregledi(MarinaProxy marinaProxy, Pregledi pregledi);

	void setDefaultPreglediValues(MarinaProxy marinaProxy, Pregledi pregledi);

	void updatePregledi(MarinaProxy marinaProxy, Pregledi pregledi);

	/**
	 * Only this member and the two check-comment members that follow it declare CheckException;
	 * the plain insert and update members declare none.
	 */
	void checkAndInsertOrUpdatePregledi(MarinaProxy marinaProxy, Pregledi pregledi) throws CheckException;

	void insertCheckCommentFromNstanjeType(MarinaProxy marinaProxy, Long idPlovila, String nstanjeType, String user, Long idPregledi) throws CheckException;
	
	/**
	 * Takes the same inputs as insertCheckCommentFromNstanjeType plus an explicit LocalDateTime
	 * startTime, and declares no checked exception.
	 */
	void insertCheckComment(MarinaProxy marinaProxy, Long idPlovila, String nstanjeType, String user, Long idPregledi, LocalDateTime startTime);

	void insertOrUpdateCheckCommentForVesselByOppositeNstanjeOnDailyBasis(MarinaProxy marinaProxy, Long idPlovila, String user, Long idPregledi) throws CheckException;

	Long getPreglediFilterResultsCount(MarinaProxy marinaProxy, VPregledi vPregledi);

	/**
	 * Paged counterpart of the count method. firstResult and maxResults select the page, vPregledi
	 * carries the filter values, and the LinkedHashMap keeps the sort fields in insertion order,
	 * with a Boolean for each field.
	 */
	List<VPregledi> getPreglediFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults, VPregledi vPregledi, LinkedHashMap<String, Boolean> sortingField);

	List<Pregledi> getAllActivePreglediForDockwalk(MarinaProxy marinaProxy);

	List<Pregledi> getAllPreglediByDateRange(LocalDate dateFrom, LocalDate dateTo);

	List<Pregledi> getAllPreglediByIdPlovilaDatumAndNstanjeType(Long idPlovila, LocalDate datePreglediNE, String nstanjeTypeValue);

	void markVesselReviewAsReadByOwner(MarinaProxy marinaProxy, Long idPregledi);

	void markVesselReviewAsArchived(MarinaProxy marinaProxy, Long idPregledi);

	void markVesselReviewAsDeleted(MarinaProxy marinaProxy, Long idPregledi);

	String generateBoatReviewNameFromInstruction(MarinaProxy marinaProxy, VPregledi vPregledi, String removePleduZaDebitZaType);

}
