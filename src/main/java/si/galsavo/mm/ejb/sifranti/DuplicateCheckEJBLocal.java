/*
 * Local business view of the duplicate-check bean, used by callers to maintain checks and their
 * fields, list them with paging, and detect duplicates. Methods that return CheckException
 * validate before saving, while the plain insert and update methods write directly.
 */
package si.galsavo.mm.ejb.sifranti;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.DuplicateCheck;
import si.galsavo.mm.entities.DuplicateCheckField;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.IdData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface DuplicateCheckEJBLocal {

	void insertDuplicateCheck(MarinaProxy marinaProxy, DuplicateCheck duplicateCheck);

	void updateDuplicateCheck(MarinaProxy marinaProxy, DuplicateCheck duplicateCheck);

	void checkAndInsertOrUpdateDuplicateCheck(MarinaProxy marinaProxy, DuplicateCheck duplicateCheck)
			throws CheckException;

	Long getDuplicateCheckFilterResultsCount(MarinaProxy marinaProxy, DuplicateCheck duplicateCheckFilterData);

	/**
	 * Passing -1 for both startIndex and count returns every matching row.
	 */
	List<DuplicateCheck> getDuplicateCheckFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			DuplicateCheck duplicateCheckFilterData, LinkedHashMap<String, Boolean> propSortStates);

	/**
	 * A null type throws NullPointerException.
	 */
	List<DuplicateCheck> getDuplicateChecksByType(DuplicateCheck.Type duplicateCheckType);

	<T> T getObjectDuplicateByDuplicateCheck(DuplicateCheck duplicateCheck, Class<T> objectClass, T object);

	/**
	 * Returns the ids of the owner and boat that were actually used, which may be existing
	 * duplicates.
	 */
	IdData insertOwnerAndBoatWithDuplicateCheck(MarinaProxy marinaProxy, Kupci newOwner, Plovila newBoat, Long idDuplicateCheckOwner, Long idDuplicateCheckBoat);

	void insertDuplicateCheckField(MarinaProxy marinaProxy, DuplicateCheckField duplicateCheckField);

	void updateDuplicateCheckField(MarinaProxy marinaProxy, DuplicateCheckField duplicateCheckField);

	void deleteDuplicateCheckField(MarinaProxy marinaProxy, Long idDuplicateCheckField);

	void checkAndInsertOrUpdateDuplicateCheckField(MarinaProxy marinaProxy,
			DuplicateCheckField duplicateCheckField) throws CheckException;

	Long getDuplicateCheckFieldFilterResultsCount(MarinaProxy marinaProxy,
			DuplicateCheckField duplicateCheckFieldFilterData);

	List<DuplicateCheckField> getDuplicateCheckFieldFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			DuplicateCheckField duplicateCheckFieldFilterData, LinkedHashMap<String, Boolean> propSortStates);

}
