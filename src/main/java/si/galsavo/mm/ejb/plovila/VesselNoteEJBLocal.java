/*
 * Local EJB contract for vessel notes (Plovilabelezke) and their note types and subtypes. Notes,
 * types and subtypes each have insert and update plus a check-and-insert-or-update variant that
 * declares CheckException. Types and subtypes are given a mark-as-deleted operation rather than a
 * delete. Listing follows a count-and-list pattern in which both calls take the same filter
 * object, with startIndex, count and sort states as paging and ordering inputs.
 */
package si.galsavo.mm.ejb.plovila;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.ejb.Local;

import si.galsavo.mm.entities.NplovilabelezkeSubtype;
import si.galsavo.mm.entities.NplovilabelezkeType;
import si.galsavo.mm.entities.Plovilabelezke;
import si.galsavo.mm.entities.VPlovilabelezke;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface VesselNoteEJBLocal {
	
	Long insertPlovilabelezke(MarinaProxy marinaProxy, Plovilabelezke plovilabelezke);

	void updatePlovilabelezke(MarinaProxy marinaProxy, Plovilabelezke plovilabelezke);
	
	void checkAndInsertOrUpdatePlovilaBelezke(MarinaProxy marinaProxp, Plovilabelezke plovilabelezke) throws CheckException;
	
	/**
	 * Two overloads exist: one takes just the vessel id and note text, and the other also takes a
	 * reservation id.
	 */
	void insertNote(MarinaProxy marinaProxy, Long idPlovila, String note);
	
	void insertNote(MarinaProxy marinaProxy, Long idPlovila, Long idRezervacija, String note);
	
	/**
	 * Takes a Locale as well as the vessel id and returns a single String rather than a list.
	 */
	String getAllValidAndUnhiddenNotesInString(Long idPlovila, Locale loc);
	
	Plovilabelezke getVesselNoteByIdRezervac(Long idRezervacija);
	
	Long getPlovilabelezkeFilterResultsCount(MarinaProxy marinaProxy, VPlovilabelezke plovilabelezkeFilterData);

	List<VPlovilabelezke> getPlovilabelezkeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPlovilabelezke plovilabelezkeFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	/**
	 * Returns a list of ids, not entities, for the given note filter.
	 */
	List<Long> getOwnerIdListForPlovilabelezkeFilterData(MarinaProxy marinaProxy, VPlovilabelezke plovilabelezkeFilterData);
	
	List<VPlovilabelezke> getValidVesselNotesForVessels(MarinaProxy marinaProxy, List<Long> idPlovilaList);
	
	Long insertNplovilabelezkeType(MarinaProxy marinaProxy, NplovilabelezkeType nplovilabelezkeType);

	void updateNplovilabelezkeType(MarinaProxy marinaProxy, NplovilabelezkeType nplovilabelezkeType);
	
	void markNplovilabelezkeTypeAsDeleted(MarinaProxy marinaProxy, Long id);
	
	Long getNplovilabelezkeTypeFilterResultsCount(MarinaProxy marinaProxy, NplovilabelezkeType nplovilabelezkeTypeFilterData);

	List<NplovilabelezkeType> getNplovilabelezkeTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, 
			NplovilabelezkeType nplovilabelezkeTypeFilterData, LinkedHashMap<String, Boolean> propSortStates);
	
	void checkAndInsertOrUpdateNplovilabelezkeType(MarinaProxy marinaProxy, NplovilabelezkeType nplovilabelezkeType) throws CheckException;
	
	Long insertNplovilabelezkeSubtype(MarinaProxy marinaProxy, NplovilabelezkeSubtype nplovilabelezkeSubtype);

	void updateNplovilabelezkeSubtype(MarinaProxy marinaProxy, NplovilabelezkeSubtype nplovilabelezkeSubtype);
	
	void markNplovilabelezkeSubtypeAsDeleted(MarinaProxy marinaProxy, Long id);
	
	void checkAndInsertOrUpdateNplovilabelezkeSubtype(MarinaProxy marinaProxy, NplovilabelezkeSubtype nplovilabelezkeSubtype) throws CheckException;
	
	/**
	 * One overload takes a single type id and the other takes a list of type ids.
	 */
	List<NplovilabelezkeSubtype> getActiveVesselNoteSubtypesByType(Long idType);
	
	List<NplovilabelezkeSubtype> getActiveVesselNoteSubtypesByTypes(List<Long> idTypeList);
}
