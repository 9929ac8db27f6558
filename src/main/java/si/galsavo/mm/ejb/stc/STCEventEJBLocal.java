/*
 * Declares the local business contract for event types and subtypes, events, participants,
 * bookable event resources, certificates, owner-type visibility, event colours, availability,
 * duration text and price-list prices. Paged lookups come in pairs: a count method plus a list
 * method taking startIndex, count and a LinkedHashMap of sort fields, so a caller can size a table
 * and then fetch one page. Validation is exposed through separate doCheck methods that throw
 * CheckException, apart from the save and delete calls. Most write methods take a MarinaProxy as
 * their first argument.
 */
package si.galsavo.mm.ejb.stc;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.MNnstomar;
import si.galsavo.mm.entities.Nnvrskup;
import si.galsavo.mm.entities.ScEvRes;
import si.galsavo.mm.entities.ScEvSub;
import si.galsavo.mm.entities.ScEvType;
import si.galsavo.mm.entities.ScEvent;
import si.galsavo.mm.entities.ScEventCertificate;
import si.galsavo.mm.entities.ScEventOwnerTypeVisibility;
import si.galsavo.mm.entities.ScEventParticipant;
import si.galsavo.mm.entities.ScEventRes;
import si.galsavo.mm.entities.VScEventRes;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Marks the interface as a local EJB view, so callers in the same application obtain the
 * implementation by injection instead of through a remote interface.
 */
@Local
public interface STCEventEJBLocal {

	Long getEvTypesResultsCount();

	/**
	 * The LinkedHashMap keeps its keys in insertion order, so the order in which sort fields are
	 * added is kept when they are handed on.
	 */
	List<ScEvType> getEvTypesResultList(int startIndex, int count, LinkedHashMap<String, Boolean> sortState);
	
	void doCheckEvType(MarinaProxy marinaProxy, ScEvType scEvType) throws CheckException;

	Long saveEvType(MarinaProxy marinaProxy, ScEvType scEvType);
	
	/**
	 * Unlike deleteEvSub, this delete declares CheckException, so callers must be ready for the
	 * deletion to be refused.
	 */
	void deleteEvType(MarinaProxy marinaProxy, ScEvType scEvType) throws CheckException;

	List<ScEvRes> getResTypesForEvType(Long scEvtypeId);

	/**
	 * The loadResources flag goes to both the count and the list variant, and callers should pass
	 * the same value to both so the total agrees with the pages fetched.
	 */
	Long getEvSubsResultsCount(Long scEvtypeId, boolean loadResources);

	List<ScEvSub> getEvSubsResultList(int startIndex, int count, Long scEvtypeId, LinkedHashMap<String, Boolean> sortState, boolean loadResources);

	List<ScEvType> getAllEvTypes();

	void deleteEvSub(MarinaProxy marinaProxy, ScEvSub scEvSub);

	void doCheckEvSub(MarinaProxy marinaProxy, ScEvSub scEvSub) throws CheckException;

	Long saveEvSub(MarinaProxy marinaProxy, ScEvSub scEvSub);

	List<Long> getIdsFromEventList(List<ScEvent> scEventList);

	/**
	 * filterSubId travels beside filterEvent rather than inside it, and the same pair must be
	 * given to getEventsResultList for paging to line up with this count.
	 */
	Long getEventsResultCount(ScEvent filterEvent, Long filterSubId);

	List<ScEvent> getEventsResultList(ScEvent filterEvent, int startIndex, int count, LinkedHashMap<String, Boolean> sortFields, Long filterSubId);

	List<ScEvSub> getAllEvSubTypes();

	void deleteEvent(MarinaProxy marinaProxy, ScEvent scEvent) throws CheckException;

	void doCheckEvent(MarinaProxy marinaProxy, ScEvent scEvent) throws CheckException;

	/**
	 * Unlike saveEvType and saveEvSub, this save returns nothing and may itself raise
	 * CheckException.
	 */
	void saveEvent(MarinaProxy marinaProxy, ScEvent scEvent) throws CheckException;

	Long getEventParticipantsResultCount(ScEvent scEvent);

	List<ScEventParticipant> getEventParticipantsResultList(ScEvent scEvent, int startIndex, int count,
			LinkedHashMap<String, Boolean> sortFields);

	List<ScEvent> getEvents(MarinaProxy marinaProxy, LocalDate dateFilter, int months, ScEvent filter, ScEvType typeFilter);

	List<ScEvRes> getEvResTypesForEvent(ScEvent scEvent);

	void deleteEventRes(MarinaProxy marinaProxy, ScEventRes scEventRes);

	void doCheckEventRes(MarinaProxy marinaProxy, ScEventRes scEventRes) throws CheckException;

	void saveEventRes(MarinaProxy marinaProxy, ScEventRes scEventRes);

	List<VScEventRes> getEventResources(LocalDate dateFilter, int numOfMonths, Boolean boats, Boolean instructors, Boolean rooms, Boolean custom, VScEventRes filter);

	Long getEventResResultCount(Long scEventResId, Long boatId, boolean lazy);

	List<VScEventRes> getEventResResultList(int startIndex, int count, Long scEventResId, Long boatId, LinkedHashMap<String, Boolean> sortFields, boolean lazy);

	/**
	 * The returned state type is nested in the STCEventEJB implementation class, so this interface
	 * depends on that class.
	 */
	STCEventEJB.EventState getEventState(MarinaProxy marinaProxy, ScEvent scEvent);
	
	Long getEventCertificatesResultCount(ScEvent scEvent, ScEventCertificate.CertificateType certificateType);

	List<ScEventCertificate> getEventCertificatesResultList(ScEvent scEvent, ScEventCertificate.CertificateType certificateType,
			int startIndex, int count, LinkedHashMap<String, Boolean> sortFields);

	void deleteEventCertificate(MarinaProxy marinaProxy, ScEventCertificate scEventCertificate);

	void doCheckEventCertificate(MarinaProxy marinaProxy, ScEventCertificate scEventCertificate)
			throws CheckException;

	void saveEventCertificate(MarinaProxy marinaProxy, ScEventCertificate scEventCertificate);

	/**
	 * The argument order is reversed here, with the event before the MarinaProxy, unlike the other
	 * write methods.
	 */
	void completeEvent(ScEvent scEvent, MarinaProxy marinaProxy) throws CheckException; 
	
	String getAvailableEventColor();
	
	String getBusyEventColor();
	
	boolean isEventAvailable(ScEvent scEvent, LocalDate today, MarinaProxy marinaProxy);

	List<ScEventOwnerTypeVisibility> getEventOwnerTypeVisibilitiesForEvent(ScEvent scEvent);

	Long countEventOwnerTypeVisibilitiesByEventAndOwnerType(ScEvent scEvent, Nnvrskup ownerType);

	/**
	 * Both a list and a single-item insert are offered; the list form passes all visibility rows
	 * in one call.
	 */
	void insertEventOwnerTypeVisibilities(MarinaProxy marinaProxy, List<ScEventOwnerTypeVisibility> eventOwnerTypeVisibilities);

	void insertEventOwnerTypeVisibility(MarinaProxy marinaProxy, ScEventOwnerTypeVisibility scEventOwnerTypeVisibility);

	void deleteEventOwnerTypeVisibility(MarinaProxy marinaProxy, ScEventOwnerTypeVisibility scEventOwnerTypeVisibility);
	
	String getEventDurationDescription(MarinaProxy marinaProxy, ScEvent scEvent);

	BigDecimal getMemberPriceFromPriceList(MarinaProxy marinaProxy, MNnstomar mnnstomar);
	
	BigDecimal getNonMemberPriceFromPriceList(MarinaProxy marinaProxy, MNnstomar mnnstomar);
}
