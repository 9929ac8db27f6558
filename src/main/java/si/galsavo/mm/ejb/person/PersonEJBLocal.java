/*
 * Local business interface of the person bean: counting and listing filtered persons, saving with
 * validation, and checking a birth date. The list is typed as VOsebeBase because the concrete view
 * depends on the filter.
 */
package si.galsavo.mm.ejb.person;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Osebe;
import si.galsavo.mm.entities.VOsebe;
import si.galsavo.mm.entities.VOsebeBase;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.UserInputRequiredException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface PersonEJBLocal {

	Long getPersonFilterResultsCount(MarinaProxy marinaProxy, VOsebe personFilterData);

	List<VOsebeBase> getPersonFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VOsebe personFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
	void checkAndInsertOrUpdatePerson(MarinaProxy marinaProxy, Osebe person, boolean insert) throws CheckException;

	/**
	 * With validateAge false only presence and the past-date rule apply; age-limit breaches raise
	 * UserInputRequiredException.
	 */
	void checkPersonAge(MarinaProxy marinaProxy, LocalDate birthDate, boolean validateAge) throws CheckException, UserInputRequiredException;

}
