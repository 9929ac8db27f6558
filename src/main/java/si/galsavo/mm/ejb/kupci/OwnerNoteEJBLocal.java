/*
 * Declares the local EJB contract for owner notes (Kupcibelezke rows), their filtered listing
 * through the VKupcibelezke view, and the upkeep of note types and subtypes. Each group has the
 * same shape: an insert that returns the new id, an update, and a checkAndInsertOrUpdate variant
 * that throws CheckException when validation fails. Listing comes as a count method paired with a
 * page method, which takes a start index, a size and an ordered sort map, so callers can page
 * through results.
 */
package si.galsavo.mm.ejb.kupci;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.ejb.Local;

import si.galsavo.mm.entities.Kupcibelezke;
import si.galsavo.mm.entities.NkupcibelezkeSubtype;
import si.galsavo.mm.entities.NkupcibelezkeType;
import si.galsavo.mm.entities.VKupcibelezke;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface OwnerNoteEJBLocal {
	
	Long insertKupciBelezke(MarinaProxy marinaProxy, Kupcibelezke kupciBelezke);
	void updateKupciBelezke(MarinaProxy marinaProxy, Kupcibelezke kupciBelezke);
	void checkAndInsertOrUpdateKupciBelezke(MarinaProxy marinaProxy, Kupcibelezke kupciBelezke) throws CheckException;
	void insertOwnerNote(MarinaProxy marinaProxy, Long idKupca, String opomba);
	String getAllValidAndUnhiddenNotesInString(Long idKupca, Locale locale);
	Kupcibelezke getLastValidNoteForOwner(Long idKupca);
	List<Kupcibelezke> getValidNotesForOwnerByNoteType(Long idKupca, NkupcibelezkeType.OwnerNoteType ownerNoteType);
	
	Long getKupciBelezkeFilterResultsCount(MarinaProxy marinaProxy, VKupcibelezke kupciBelezkeFilterData);
	/**
	 * The LinkedHashMap keeps the insertion order of its sort fields, so that order can carry sort
	 * priority, with a Boolean flag for each field.
	 */
	List<VKupcibelezke> getKupciBelezkeFilterResultList(MarinaProxy marinaProxy, int startIndex, int limit,
			VKupcibelezke kupciBelezkeFilterData, LinkedHashMap<String, Boolean> sortFields);
	List<Long> getOwnerIdListForKupciBelezkeFilterData(MarinaProxy marinaProxy, VKupcibelezke vKupcibelezkeFilter);
	
	Long insertNkupcibelezkeType(MarinaProxy marinaProxy, NkupcibelezkeType type);
	void updateNkupcibelezkeType(MarinaProxy marinaProxy, NkupcibelezkeType type);
	/**
	 * Types and subtypes are offered only a mark-as-deleted operation, not a delete method.
	 */
	void markNkupcibelezkeTypeAsDeleted(MarinaProxy marinaProxy, Long id);
	Long getNkupcibelezkeTypeFilterResultsCount(MarinaProxy marinaProxy, NkupcibelezkeType typeFilterData);
	List<NkupcibelezkeType> getNkupcibelezkeTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, NkupcibelezkeType typeFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	void checkAndInsertOrUpdateNkupcibelezkeType(MarinaProxy marinaProxy, NkupcibelezkeType type) throws CheckException;
	
	Long insertNkupcibelezkeSubtype(MarinaProxy marinaProxy, NkupcibelezkeSubtype subtype);
	void updateNkupcibelezkeSubtype(MarinaProxy marinaProxy, NkupcibelezkeSubtype subtype);
	void markNkupcibelezkeSubtypeAsDeleted(MarinaProxy marinaProxy, Long id);
	void checkAndInsertOrUpdateNkupcibelezkeSubtype(MarinaProxy marinaProxy, NkupcibelezkeSubtype subtype) throws CheckException;
	List<NkupcibelezkeSubtype> getActiveOwnerNoteSubtypesByType(Long typeId);
	List<NkupcibelezkeSubtype> getActiveOwnerNoteSubtypesByTypes(List<Long> typeList);
}
