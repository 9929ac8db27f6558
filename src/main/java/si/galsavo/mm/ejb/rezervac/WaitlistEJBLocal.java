/*
 * Declares the local EJB business view for Waitlist and WaitlistType records: insert, update,
 * checked insert-or-update, filtered paging with counts, and lookups by id or idHash. Both entity
 * types follow the same pattern: a count call paired with a paged list call that takes first,
 * pagesize, a filter object and a sort map.
 */
package si.galsavo.mm.ejb.rezervac;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.Rezervac;
import si.galsavo.mm.entities.VWaitlist;
import si.galsavo.mm.entities.Waitlist;
import si.galsavo.mm.entities.WaitlistStatus;
import si.galsavo.mm.entities.WaitlistType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface WaitlistEJBLocal {

	void insertWaitlist(MarinaProxy marinaProxy, Waitlist waitlist);

	void updateWaitlist(MarinaProxy marinaProxy, Waitlist waitlist);
	
	void setDefaultWaitlistValues(MarinaProxy marinaProxy, Waitlist waitlist);
	
	/**
	 * Declares the checked CheckException, so callers must catch or rethrow it. The plain insert
	 * and update methods above declare no checked exception.
	 */
	void checkAndInsertOrUpdateWaitlist(MarinaProxy marinaProxy, Waitlist waitlist) throws CheckException;

	Long getWaitlistFilterResultsCount(MarinaProxy marinaProxy, VWaitlist filterWaitlist);

	/**
	 * first and pagesize set the page window. LinkedHashMap keeps sort fields in insertion order,
	 * so the order the caller puts them in is the order the map yields them.
	 */
	List<VWaitlist> getWaitlistFilterResultList(MarinaProxy marinaProxy, int first, int pagesize, VWaitlist filterWaitlist,
			LinkedHashMap<String, Boolean> sortFieldsMap);
	
	Waitlist getWaitlistByIdHash(String idHash);

	void completeOpenWaitlist(MarinaProxy marinaProxy, Long idWaitlist);

	/**
	 * Status is passed as the nested WaitlistStatus.Status enum rather than an entity or id.
	 */
	void updateWaitlistStatus(MarinaProxy marinaProxy, Long idWaitlist, WaitlistStatus.Status status);
	
	String generateWaitlistDataStringFromInstruction(MarinaProxy marinaProxy, VWaitlist vWaitlist, String instructions);

	Rezervac getActiveReservationForWaitlist(Long idWaitlist);

	List<NameValueData> getWaitlistSelectionTimes(MarinaProxy marinaProxy);

	void insertWaitlistType(MarinaProxy marinaProxy, WaitlistType waitlistType);

	void updateWaitlistType(MarinaProxy marinaProxy, WaitlistType waitlistType);

	void checkAndInsertOrUpdateWaitlistType(MarinaProxy marinaProxy, WaitlistType waitlistType) throws CheckException;

	Long getWaitlistTypeFilterResultsCount(MarinaProxy marinaProxy, WaitlistType filterWaitlistType);

	List<WaitlistType> getWaitlistTypeFilterResultList(MarinaProxy marinaProxy, int first, int pagesize, WaitlistType filterWaitlistType,
			LinkedHashMap<String, Boolean> sortFieldsMap);

}
