/*
 * Declares the local EJB contract for enquiry records, their subject and term lists, and three
 * lookup tables: sell phases, sell phase statuses and preferred sides. Every write method takes a
 * MarinaProxy as its first argument, while the lookups by enquiry or customer id take only the id.
 * Each lookup table has the same set of operations: a plain insert and update, a
 * check-then-insert-or-update that can throw CheckException, and a count plus a paged, sorted list
 * driven by a filter entity of the same type.
 */
package si.galsavo.mm.ejb.enquiry;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.EnquirySubject;
import si.galsavo.mm.entities.EnquiryTerm;
import si.galsavo.mm.entities.NnenquirySubject;
import si.galsavo.mm.entities.NnenquiryTerm;
import si.galsavo.mm.entities.NnpreferredSide;
import si.galsavo.mm.entities.NnsellPhase;
import si.galsavo.mm.entities.NnsellPhaseStatus;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Marks this as a local business view, so callers in the same application get the bean by
 * injection and pass arguments by reference.
 */
@Local
public interface EnquiryEJBLocal {

	Long insertEnquiry(MarinaProxy marinaProxy, Enquiry enquiry);
	
	void updateEnquiry(MarinaProxy marinaProxy, Enquiry enquiry);
	
	void deleteEnquiry(MarinaProxy marinaProxy, Long idEnquiry);
	
	void deleteEnquiryAndAllDependentData(MarinaProxy marinaProxy, Enquiry enquiry);
	
	void insertOrUpdateEnquiry(MarinaProxy marinaProxy, Enquiry enquiry);
	
	List<EnquirySubject> getAllEnquirySubjectsByIdEnquiry(Long idEnquiry);
	
	/**
	 * The LinkedHashSet keeps the names unique and in the order they were added, so a repeated
	 * name never reaches the implementation as a second entry.
	 */
	void insertOrUpdateEnquirySubjects(MarinaProxy marinaProxy, Long idEnquiry, LinkedHashSet<String> subjectNames);
	
	Long insertEnquirySubject(MarinaProxy marinaProxy, EnquirySubject enquirySubject);
	
	List<EnquiryTerm> getAllEnquiryTermsByIdEnquiry(Long idEnquiry);
	
	void insertOrUpdateEnquiryTerms(MarinaProxy marinaProxy, Long idEnquiry, LinkedHashSet<String> termNames);
	
	Long insertEnquiryTerm(MarinaProxy marinaProxy, EnquiryTerm enquiryTerm);

	/**
	 * Returns a single Enquiry rather than a list for the given idKupca.
	 */
	Enquiry getEnquiryByIdKupca(Long idKupca);
	
	Enquiry getEnquiryAndDependentDataByIdKupca(Long idKupca);
	
	List<NnenquirySubject> getAllNnenquirySubjectsByIdEnquiry(Long idEnquiry);
	
	List<NnenquiryTerm> getAllNnenquiryTermsByIdEnquiry(Long idEnquiry);
	
	/**
	 * Returns the linked subjects as one String rather than as entity objects.
	 */
	String getNnenquirySubjectsInStringList(Long idEnquiry);
	
	String getNnenquiryTermsInStringList(Long idEnquiry);
	
	void insertOrUpdateEnquirySubjectForOwner(MarinaProxy marinaProxy, Long idProspect, String owner);
	
	void insertNnsellPhase(MarinaProxy marinaProxy, NnsellPhase nnsellPhase);
	
	void updateNnsellPhase(MarinaProxy marinaProxy, NnsellPhase nnsellPhase);
	
	/**
	 * A failed check surfaces as the checked CheckException, so callers must catch or declare it.
	 */
	void checkAndInsertOrUpdateNnsellPhase(MarinaProxy marinaProxy, NnsellPhase nnsellPhase, boolean active) throws CheckException;
	
	Long getNnsellPhaseFilterResultsCount(MarinaProxy marinaProxy, NnsellPhase nnsellPhaseFilterData);
	
	/**
	 * startIndex and pageSize select the page, and the LinkedHashMap keeps the sort property names
	 * in insertion order, each paired with a Boolean.
	 */
	List<NnsellPhase> getNnsellPhaseFilterResultList(MarinaProxy marinaProxy, int startIndex, int pageSize,
			NnsellPhase nnsellPhaseFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	
	void insertNnsellPhaseStatus(MarinaProxy marinaProxy, NnsellPhaseStatus nnsellPhaseStatus);
	
	void updateNnsellPhaseStatus(MarinaProxy marinaProxy, NnsellPhaseStatus nnsellPhaseStatus);
	
	/**
	 * Unlike the sell phase and preferred side variants, this one takes isNew rather than active
	 * as its flag.
	 */
	void checkAndInsertOrUpdateNnsellPhaseStatus(MarinaProxy marinaProxy, NnsellPhaseStatus nnsellPhaseStatus,
			boolean isNew) throws CheckException;
	
	Long getNnsellPhaseStatusFilterResultsCount(MarinaProxy marinaProxy, NnsellPhaseStatus nnsellPhaseStatusFilterData);
	
	List<NnsellPhaseStatus> getNnsellPhaseStatusFilterResultList(MarinaProxy marinaProxy, int startIndex, int pageSize,
			NnsellPhaseStatus nnsellPhaseStatusFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
	
	void insertNnpreferredSide(MarinaProxy marinaProxy, NnpreferredSide nnpreferredSide);
	
	void updateNnpreferredSide(MarinaProxy marinaProxy, NnpreferredSide nnpreferredSide);
	
	void checkAndInsertOrUpdateNnpreferredSide(MarinaProxy marinaProxy, NnpreferredSide nnpreferredSide, boolean active) throws CheckException;
	
	Long getNnpreferredSideFilterResultsCount(MarinaProxy marinaProxy, NnpreferredSide nnpreferredSideFilterData);
	
	List<NnpreferredSide> getNnpreferredSideFilterResultList(MarinaProxy marinaProxy, int startIndex, int pageSize,
			NnpreferredSide nnpreferredSideFilterData, LinkedHashMap<String, Boolean> propertiesSortStates);
}
