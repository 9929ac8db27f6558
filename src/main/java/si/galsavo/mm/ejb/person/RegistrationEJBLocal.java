/*
 * Local business interface for listing registrations and check-in dates and for saving and
 * preparing a registration. The paged list methods return every row when both start index and
 * count are -1.
 */
package si.galsavo.mm.ejb.person;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Prijave;
import si.galsavo.mm.entities.VPrijave;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.GuestCheckInDateData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface RegistrationEJBLocal {

	/**
	 * Each count method matches a list method and takes the same filter, so a caller can size its
	 * pages.
	 */
	Long getRegistrationFilterResultsCount(MarinaProxy marinaProxy, VPrijave regFilterData);

	List<VPrijave> getRegistrationFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VPrijave regFilterData, LinkedHashMap<String, Boolean> propSortStates);

	void checkAndInsertOrUpdateRegistration(MarinaProxy marinaProxy, Prijave registration, boolean insert) throws CheckException;

	Long getCheckInDatesResultListCount(MarinaProxy marinaProxy);

	List<GuestCheckInDateData> getCheckInDatesResultList(MarinaProxy marinaProxy, int startIndex, int count);

	void initRegistration(MarinaProxy marinaProxy, Prijave registration, Long selectedPersonId,
			Long idPlovila, Long idRezervacije) throws CheckException;

}
