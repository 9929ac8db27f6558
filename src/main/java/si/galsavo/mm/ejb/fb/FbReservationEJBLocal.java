/*
 * Local business interface of the Fb reservation bean, through which callers save and list
 * reservation statuses; validate, save, soft-delete and page through reservations; read the
 * work-time limits; and build reservation names from an instruction.
 */
package si.galsavo.mm.ejb.fb;

import java.time.LocalTime;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.FbReservation;
import si.galsavo.mm.entities.FbReservationStatus;
import si.galsavo.mm.entities.VFbReservation;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface FbReservationEJBLocal {
	
	void insertFbReservationStatus(MarinaProxy marinaProxy, FbReservationStatus fbReservationStatus);
	
	void updateFbReservationStatus(MarinaProxy marinaProxy, FbReservationStatus fbReservationStatus);
	
	/**
	 * Throws CheckException without writing anything when the description is blank.
	 */
	void checkAndInsertOrUpdateFbReservationStatus(MarinaProxy marinaProxy, FbReservationStatus fbReservationStatus) throws CheckException;
	
	Long getFbReservationStatusFilterResultsCount(MarinaProxy marinaProxy, FbReservationStatus fbReservationStatusFilterData);
	
	/**
	 * Passing -1 as both startIndex and count returns every match unpaged; a null or empty sort
	 * map sorts by description.
	 */
	List<FbReservationStatus> getFbReservationStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, FbReservationStatus fbReservationStatusFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdateFbReservation(MarinaProxy marinaProxy, FbReservation feBar) throws IrmException;
	
	/**
	 * Fills in the missing status and location before inserting, and returns the id held on the
	 * entity afterwards.
	 */
	Long insertFbReservation(MarinaProxy marinaProxy, FbReservation feBar);
	
	void setDefaultFbReservationValues(MarinaProxy marinaProxy, FbReservation fbReservation);
	
	void updateFbReservation(MarinaProxy marinaProxy, FbReservation fbReservation);
	
	/**
	 * Looks the reservation up by id first; an unknown id or an already deleted reservation leads
	 * to no update.
	 */
	void markFbReservationAsDeleted(MarinaProxy marinaProxy, Long idFbReservation);
	
	void markFbReservationAsDeleted(MarinaProxy marinaProxy, FbReservation fbReservation);
	
	Long getFbReservationFilterResultsCount(MarinaProxy marinaProxy, VFbReservation fbReservationFilterData);
	
	/**
	 * Paging works the same as for statuses; without a sort map, the results are ordered by
	 * dateFrom.
	 */
	List<VFbReservation> getFbReservationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFbReservation fbReservationFilterData, LinkedHashMap<String, Boolean> propSortStates);

	LocalTime getFbWorkTimeFrom();

	LocalTime getFbWorkTimeTo();

	String generateFbReservationNameFromInstruction(MarinaProxy marinaProxy, VFbReservation fbReservation, String buildInstruction);
	
}
