/*
 * Stateless local session bean that stores buyer enquiries, each with a set of subject strings and
 * a set of term strings, and maintains three code lists: sell phases, sell phase statuses and
 * preferred sides. Every insert, update, delete and find goes through the injected utility bean,
 * while reads use named queries or JPQL built at run time on the container's entity manager.
 * Saving an enquiry flows from insertOrUpdateEnquiry into two sync methods. They compare stored
 * rows with the requested strings after trimming and upper-casing, insert the missing ones dated
 * with the database date, and delete the rest. For each code list, a count method and a page
 * method share one WHERE-clause builder and one parameter binder, so totals and pages apply the
 * same filter.
 */
package si.galsavo.mm.ejb.enquiry;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Enquiry;
import si.galsavo.mm.entities.EnquirySubject;
import si.galsavo.mm.entities.EnquiryTerm;
import si.galsavo.mm.entities.NnenquirySubject;
import si.galsavo.mm.entities.NnenquiryTerm;
import si.galsavo.mm.entities.NnpreferredSide;
import si.galsavo.mm.entities.NnsellPhase;
import si.galsavo.mm.entities.NnsellPhaseStatus;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Keeps no per-client state; its only fields are the two container-injected collaborators.
 */
@Stateless
@LocalBean
public class EnquiryEJB implements EnquiryEJBLocal {
	
	/**
	 * Used only to build named and dynamic queries; no write in this bean calls it directly.
	 */
	@PersistenceContext
	private EntityManager em;
	/**
	 * Performs every insert, update, delete and find in this bean, always with the caller's marina
	 * proxy.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	@Override
	public Long insertEnquiry(MarinaProxy marinaProxy, Enquiry enquiryForInsert) {
		// The id is read back from the same object after insertEntity, so the returned value is
		// whatever key that call left on the entity.
		utilsEJB.insertEntity(marinaProxy, enquiryForInsert);
		return enquiryForInsert.getIdEnquiry();
	}

	@Override
	public void updateEnquiry(MarinaProxy marinaProxy, Enquiry enquiryForUpdate) {
		utilsEJB.updateEntity(marinaProxy, enquiryForUpdate);
	}
	
	@Override
	public void deleteEnquiry(MarinaProxy marinaProxy, Long idEnquiry) {
		// Loads the row by id and passes it to the private overload, so deletes by id and by
		// entity end in the same utility call.
		Enquiry enquiry = utilsEJB.findEntity(Enquiry.class, idEnquiry);
		deleteEnquiry(marinaProxy, enquiry);
	}

	private void deleteEnquiry(MarinaProxy marinaProxy, Enquiry enquiry) {
		utilsEJB.deleteEntity(marinaProxy, enquiry);
	}

	@Override
	public void deleteEnquiryAndAllDependentData(MarinaProxy marinaProxy, Enquiry enquiry) {
		// Child subject and term rows, which refer to the enquiry through idEnquiry, are removed
		// first; the enquiry itself goes last.
		List<EnquirySubject> enquirySubjectList = getAllEnquirySubjectsByIdEnquiry(enquiry.getIdEnquiry());
		utilsEJB.deleteEntities(marinaProxy, enquirySubjectList);
		List<EnquiryTerm> enquiryTermList = getAllEnquiryTermsByIdEnquiry(enquiry.getIdEnquiry());
		utilsEJB.deleteEntities(marinaProxy, enquiryTermList);
		deleteEnquiry(marinaProxy, enquiry);
	}
	
	@Override
	public void insertOrUpdateEnquiry(MarinaProxy marinaProxy, Enquiry enquiry) {
		// A null enquiry, or a new one with nothing filled in, is never written. A blank enquiry
		// that already has an id passes this check and is deleted at the end.
		if (enquiry == null || (enquiry.getIdEnquiry() == null && enquiry.areAllValuesBlank())) {
			return;
		}
		// A new enquiry for a buyer who already has one is swapped for the stored row, so the
		// buyer keeps a single enquiry. From here on, the stored object's values and sets are the
		// ones saved and synced, not the caller's.
		if (Objects.isNull(enquiry.getIdEnquiry()) && Objects.nonNull(enquiry.getIdKupca())) {
			Enquiry existingEnquiry = getEnquiryByIdKupca(enquiry.getIdKupca());
			if (Objects.nonNull(existingEnquiry)) {
				enquiry = existingEnquiry;
			}
		}
		// A null id means insert; the insert leaves the generated id on the entity for the sync
		// calls below.
		if (enquiry.getIdEnquiry() == null) {
			insertEnquiry(marinaProxy, enquiry);
		} else {
			updateEnquiry(marinaProxy, enquiry);
		}
		// The syncs run after the save so that a newly inserted enquiry already has the id the
		// child rows are linked to.
		insertOrUpdateEnquirySubjects(marinaProxy, enquiry.getIdEnquiry(), enquiry.getEnquirySubjects());
		insertOrUpdateEnquiryTerms(marinaProxy, enquiry.getIdEnquiry(), enquiry.getEnquiryTerms());
		// Only an enquiry that went past the first check gets here. If its values are all blank,
		// its row is removed by id after its children were synced.
		if (enquiry.areAllValuesBlank()) {
			deleteEnquiry(marinaProxy, enquiry.getIdEnquiry());
		}
	}
	
	@Override
	public List<EnquirySubject> getAllEnquirySubjectsByIdEnquiry(Long idEnquiry) {
		// Returns every stored subject row whose idEnquiry equals the argument; by JPA rules
		// getResultList gives an empty list, not null, when nothing matches.
		TypedQuery<EnquirySubject> query = em.createNamedQuery("EnquirySubject.getAllByEdEnquiry", EnquirySubject.class);
		query.setParameter("idEnquiry", idEnquiry);
		return query.getResultList();
	}
	
	@Override
	public void insertOrUpdateEnquirySubjects(MarinaProxy marinaProxy, Long idEnquiry, LinkedHashSet<String> enquirySubjectSet) {
		// A null set is treated as empty, so every stored subject of the enquiry is deleted by the
		// second loop.
		if (enquirySubjectSet == null) {
			enquirySubjectSet = new LinkedHashSet<>();
		}
		// One date is read from the database for the whole call, so all subjects inserted together
		// share the same subjectDate.
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		// The stored rows are loaded once. The insert loop compares against this snapshot, so rows
		// inserted in this call are neither matched nor considered for deletion.
		List<EnquirySubject> enquirySubjectList = getAllEnquirySubjectsByIdEnquiry(idEnquiry);
		for (String enquirySubjectStr : enquirySubjectSet) {
			// Example: stored "Berth" and set {" berth ", "Lift"}. " berth " matches "Berth" after
			// trimming and upper-casing, so only "Lift" is inserted. Two set entries that differ
			// only in case, with no stored match, are both inserted, because the snapshot does not
			// grow.
			if (!doesEnquirySubjectListContainsEnquirySubject(enquirySubjectList, enquirySubjectStr)) {
				insertEnquirySubject(marinaProxy, idEnquiry, enquirySubjectStr, currentDate);
			}
		}
		for (EnquirySubject enquirySubject : enquirySubjectList) {
			// Removal uses the same trimmed, upper-case match as insertion above. A stored row is
			// kept if its text matches any set entry.
			if (!doesStrSetContainStr(enquirySubjectSet, enquirySubject.getEnquirySubject())) {
				deleteEnquirySubject(marinaProxy, enquirySubject);
			}
		}
	}

	/**
	 * Linear scan that stops at the first trimmed, upper-cased match, so a sync costs stored rows
	 * times set entries comparisons.
	 */
	private boolean doesEnquirySubjectListContainsEnquirySubject(List<EnquirySubject> enquirySubjectList, String enquirySubjectStr) {
		for (EnquirySubject enquirySubject : enquirySubjectList) {
			if (StringUtils.areTrimmedUpperStrEql(enquirySubject.getEnquirySubject(), enquirySubjectStr)) {
				return true;
			}
		}
		return false;
	}

	private void deleteEnquirySubject(MarinaProxy marinaProxy, EnquirySubject enquirySubject) {
		utilsEJB.deleteEntity(marinaProxy, enquirySubject);
	}
	
	@Override
	public Long insertEnquirySubject(MarinaProxy marinaProxy, EnquirySubject enquirySubjectForInsert) {
		utilsEJB.insertEntity(marinaProxy, enquirySubjectForInsert);
		return enquirySubjectForInsert.getIdEnquirySubject();
	}
	
	/**
	 * The caller's string is stored exactly as given, not trimmed or upper-cased; only the
	 * comparisons normalise it.
	 */
	private Long insertEnquirySubject(MarinaProxy marinaProxy, Long idEnquiry, String enquirySubjectStr, LocalDate subjectDate) {
		EnquirySubject enquirySubject = new EnquirySubject();
		enquirySubject.setIdEnquiry(idEnquiry);
		enquirySubject.setEnquirySubject(enquirySubjectStr);
		enquirySubject.setSubjectDate(subjectDate);
		return insertEnquirySubject(marinaProxy, enquirySubject);
	}

	@Override
	public List<EnquiryTerm> getAllEnquiryTermsByIdEnquiry(Long idEnquiry) {
		// Same lookup as for subjects, but on term rows, and also keyed by idEnquiry.
		TypedQuery<EnquiryTerm> query = em.createNamedQuery("EnquiryTerm.getAllByEdEnquiry", EnquiryTerm.class);
		query.setParameter("idEnquiry", idEnquiry);
		return query.getResultList();
	}
	
	@Override
	public void insertOrUpdateEnquiryTerms(MarinaProxy marinaProxy, Long idEnquiry, LinkedHashSet<String> enquiryTermSet) {
		// A null term set empties the stored terms in the same way a null subject set empties the
		// subjects.
		if (enquiryTermSet == null) {
			enquiryTermSet = new LinkedHashSet<>();
		}
		// One database date serves every term inserted in this call.
		LocalDate currentDate = utilsEJB.getCurrentDBLocalDate();
		List<EnquiryTerm> enquiryTermList = getAllEnquiryTermsByIdEnquiry(idEnquiry);
		for (String enquiryTermStr : enquiryTermSet) {
			// Matching ignores surrounding blanks and letter case, as for subjects. Removal below
			// uses the same match.
			if (!doesEnquiryTermListContainsEnquiryTerm(enquiryTermList, enquiryTermStr)) {
				insertEnquiryTerm(marinaProxy, idEnquiry, enquiryTermStr, currentDate);
			}
		}
		// Iterates the snapshot taken before the inserts, so only rows that existed at the start
		// can be deleted.
		for (EnquiryTerm enquiryTerm : enquiryTermList) {
			if (!doesStrSetContainStr(enquiryTermSet, enquiryTerm.getEnquiryTerm())) {
				deleteEnquiryTerm(marinaProxy, enquiryTerm);
			}
		}
	}

	private boolean doesEnquiryTermListContainsEnquiryTerm(List<EnquiryTerm> enquiryTermList, String enquiryTermStr) {
		for (EnquiryTerm enquiryTerm : enquiryTermList) {
			if (StringUtils.areTrimmedUpperStrEql(enquiryTerm.getEnquiryTerm(), enquiryTermStr)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Shared by both syncs to decide whether a stored row survives. It returns true on the first
	 * set entry equal to the stored text after trimming and upper-casing.
	 */
	private boolean doesStrSetContainStr(LinkedHashSet<String> strSet, String str) {
		for (String setStr : strSet) {
			if (StringUtils.areTrimmedUpperStrEql(str, setStr)) {
				return true;
			}
		}
		return false;
	}

	private void deleteEnquiryTerm(MarinaProxy marinaProxy, EnquiryTerm enquiryTerm) {
		utilsEJB.deleteEntity(marinaProxy, enquiryTerm);
	}
	
	@Override
	public Long insertEnquiryTerm(MarinaProxy marinaProxy, EnquiryTerm enquiryTermForInsert) {
		utilsEJB.insertEntity(marinaProxy, enquiryTermForInsert);
		return enquiryTermForInsert.getIdEnquiryTerm();
	}
	
	/**
	 * Links the new term to the enquiry by id and dates it with termDate; the text is kept as
	 * passed.
	 */
	private Long insertEnquiryTerm(MarinaProxy marinaProxy, Long idEnquiry, String enquiryTermStr, LocalDate termDate) {
		EnquiryTerm enquiryTerm = new EnquiryTerm();
		enquiryTerm.setIdEnquiry(idEnquiry);
		enquiryTerm.setEnquiryTerm(enquiryTermStr);
		enquiryTerm.setTermDate(termDate);
		return insertEnquiryTerm(marinaProxy, enquiryTerm);
	}

	@Override
	public Enquiry getEnquiryByIdKupca(Long idKupca) {
		// The named query may match several rows; only the first is returned, and null when there
		// are none.
		TypedQuery<Enquiry> query = em.createNamedQuery("Enquiry.getAllByIdKupca", Enquiry.class);
		query.setParameter("idKupca", idKupca);
		return QueryUtils.getFirstResultOrNull(query);
	}

	@Override
	public Enquiry getEnquiryAndDependentDataByIdKupca(Long idKupca) {
		// A null result passes through, because setCommonEnquiryValues returns at once for null.
		Enquiry enquiry = getEnquiryByIdKupca(idKupca);
		setCommonEnquiryValues(enquiry);
		return enquiry;
	}
	
	private void setCommonEnquiryValues(Enquiry enquiry) {
		// Null-safe so that a buyer without an enquiry simply yields null from the caller.
		if (enquiry == null) {
			return;
		}
		List<EnquirySubject> enquirySubjectList = getAllEnquirySubjectsByIdEnquiry(enquiry.getIdEnquiry());
		// The set is replaced only when rows exist; with no rows, whatever set the entity already
		// holds is kept. The LinkedHashSet keeps the query's row order and drops exact duplicates.
		if (!Utils.isNullOrEmpty(enquirySubjectList)) {
			LinkedHashSet<String> enquirySubjectSet = new LinkedHashSet<>();
			for (EnquirySubject enquirySubject : enquirySubjectList) {
				enquirySubjectSet.add(enquirySubject.getEnquirySubject());
			}
			enquiry.setEnquirySubjects(enquirySubjectSet);
		}
		List<EnquiryTerm> enquiryTermList = getAllEnquiryTermsByIdEnquiry(enquiry.getIdEnquiry());
		if (!Utils.isNullOrEmpty(enquiryTermList)) {
			LinkedHashSet<String> enquiryTermSet = new LinkedHashSet<>();
			for (EnquiryTerm enquiryTerm : enquiryTermList) {
				enquiryTermSet.add(enquiryTerm.getEnquiryTerm());
			}
			enquiry.setEnquiryTerms(enquiryTermSet);
		}
	}
	
	@Override
	public List<NnenquirySubject> getAllNnenquirySubjectsByIdEnquiry(Long idEnquiry) {
		// A null id gives null instead of a query result. The string builders below treat null and
		// empty alike through isNullOrEmpty.
		if (idEnquiry == null) {
			return null;
		}
		TypedQuery<NnenquirySubject> query = em.createNamedQuery("NnenquirySubject.getAllActiveByIdEnquiry", NnenquirySubject.class);
		query.setParameter("idEnquiry", idEnquiry);
		return query.getResultList();
	}

	@Override
	public List<NnenquiryTerm> getAllNnenquiryTermsByIdEnquiry(Long idEnquiry) {
		if (idEnquiry == null) {
			return null;
		}
		// The query takes idEnquiry as its only parameter and returns NnenquiryTerm rows.
		TypedQuery<NnenquiryTerm> query = em.createNamedQuery("NnenquiryTerm.getAllActiveByIdEnquiry", NnenquiryTerm.class);
		query.setParameter("idEnquiry", idEnquiry);
		return query.getResultList();
	}

	@Override
	public String getNnenquirySubjectsInStringList(Long idEnquiry) {
		List<NnenquirySubject> enquirySubjectList = getAllNnenquirySubjectsByIdEnquiry(idEnquiry);
		// No rows, or a null id, gives null rather than an empty string.
		if (Utils.isNullOrEmpty(enquirySubjectList)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// Joins opis values with ", " between items only. For example, "A", "B", "C" becomes "A,
		// B, C" and a single "A" stays "A".
		for (int i = 0; i < enquirySubjectList.size(); i++) {
			NnenquirySubject enquirySubject = enquirySubjectList.get(i);
			sb.append(enquirySubject.getOpis());
			if (i < enquirySubjectList.size() - 1) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	@Override
	public String getNnenquiryTermsInStringList(Long idEnquiry) {
		// The same rule applies here: null for no rows or a null id.
		List<NnenquiryTerm> enquiryTermList = getAllNnenquiryTermsByIdEnquiry(idEnquiry);
		if (Utils.isNullOrEmpty(enquiryTermList)) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < enquiryTermList.size(); i++) {
			NnenquiryTerm enquiryTerm = enquiryTermList.get(i);
			sb.append(enquiryTerm.getOpis());
			if (i < enquiryTermList.size() - 1) {
				sb.append(", ");
			}
		}
		return sb.toString();
	}

	@Override
	public void insertOrUpdateEnquirySubjectForOwner(MarinaProxy marinaProxy, Long ownerId, String code) {
		// Loads the stored subjects first, because the sync in insertOrUpdateEnquiry deletes any
		// stored subject missing from the set.
		Enquiry enquiry = getEnquiryAndDependentDataByIdKupca(ownerId);
		if (enquiry == null) {
			// With no enquiry for the owner, a new one is tied to them through idKupca and
			// inserted by insertOrUpdateEnquiry.
			enquiry = new Enquiry();
			enquiry.setIdKupca(ownerId);
		}
		if (Objects.isNull(enquiry.getEnquirySubjects())) {
			enquiry.setEnquirySubjects(new LinkedHashSet<>());
		}
		// This check is exact-match only. A case or blank variant of a stored subject is added to
		// the set, but the trimmed, upper-cased sync then finds the stored row and inserts nothing
		// new.
		if (!enquiry.getEnquirySubjects().contains(code)) {
			enquiry.getEnquirySubjects().add(code);
		}
		insertOrUpdateEnquiry(marinaProxy, enquiry);
	}

	@Override
	public void insertNnsellPhase(MarinaProxy marinaProxy, NnsellPhase nnsellPhase) {
		// Defaults are applied on insert only; updates write the entity as given.
		setDefaultNnsellPhaseValues(marinaProxy, nnsellPhase);
		utilsEJB.insertEntity(marinaProxy, nnsellPhase);
	}

	private void setDefaultNnsellPhaseValues(MarinaProxy marinaProxy, NnsellPhase nnsellPhase) {
		// A blank active flag becomes the English value of YesNoKey.YES, so new sell phases start
		// active unless set otherwise.
		if (StringUtils.isBlank(nnsellPhase.getAkt())) {
			nnsellPhase.setAkt(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateNnsellPhase(MarinaProxy marinaProxy, NnsellPhase nnsellPhase) {
		utilsEJB.updateEntity(marinaProxy, nnsellPhase);
	}

	@Override
	public void checkAndInsertOrUpdateNnsellPhase(MarinaProxy marinaProxy, NnsellPhase nnsellPhase, boolean isNewEntry)
			throws CheckException {
		// Validation throws before any write, so a rejected entry leaves the database unchanged.
		checkNnsellPhase(marinaProxy, nnsellPhase, isNewEntry);
		if(isNewEntry) {
			insertNnsellPhase(marinaProxy, nnsellPhase);
		} else {
			updateNnsellPhase(marinaProxy, nnsellPhase);
		}
	}
	
	private void checkNnsellPhase(MarinaProxy marinaProxy, NnsellPhase nnsellPhase, boolean isNewEntry) throws CheckException {
		// The checks run in order and only the first failure is reported: missing code, then
		// missing description, then, for new entries only, an existing row found by the same code.
		if(StringUtils.isBlank(nnsellPhase.getSifra())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("CODE_NS")));
		} else if(StringUtils.isBlank(nnsellPhase.getOpis())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		} else if(isNewEntry && Objects.nonNull(utilsEJB.findEntity(NnsellPhase.class, nnsellPhase.getSifra()))) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE",
					marinaProxy.getTranslation("SELL_PHASE_STATUS")));
		}
	}

	@Override
	public Long getNnsellPhaseFilterResultsCount(MarinaProxy marinaProxy, NnsellPhase nnsellPhaseFilterData) {
		// The count is built by the same builder and binder as the page query, so it counts
		// exactly the rows the filter can return.
		String queryStr = createQueryStringWithoutSortConditionForNnsellPhase(nnsellPhaseFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnsellPhase(marinaProxy, Long.class, nnsellPhaseFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<NnsellPhase> getNnsellPhaseFilterResultList(MarinaProxy marinaProxy, int firstResult, int maxResults,
			NnsellPhase nnsellPhaseFilterData, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The alias "T" passed for sorting must match the alias used in the query builder.
		String sortCriteria = getNnsellPhaseSortCriteria(marinaProxy, "T", propertiesSortStates);
		// The sort clause is appended directly; the builder ends every fragment with a space, so
		// the strings join cleanly.
		String queryStr = createQueryStringWithoutSortConditionForNnsellPhase(nnsellPhaseFilterData, false) + sortCriteria;
		TypedQuery<NnsellPhase> query = setParametersAndReturnQueryForNnsellPhase(marinaProxy, NnsellPhase.class, nnsellPhaseFilterData, queryStr);
		// -1 for both values means no paging
		if (firstResult == -1 && maxResults == -1) {
			return query.getResultList();
		} else {
			// Any other pair is applied as given. For example, firstResult 20 and maxResults 10
			// returns the 21st to 30th rows. If only one of them is -1, JPA rejects the negative
			// value with IllegalArgumentException.
			return query.setFirstResult(firstResult).setMaxResults(maxResults).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForNnsellPhase(NnsellPhase nnsellPhaseFilterData, boolean isCount) {
		StringBuilder queryBuilder = new StringBuilder();
		if (isCount) {
			queryBuilder.append("SELECT COUNT(T) FROM NnsellPhase T ");
		} else {
			queryBuilder.append("SELECT T FROM NnsellPhase T ");
		}
		// Provides a WHERE clause that every optional filter can extend with AND, whichever of
		// them are present.
		queryBuilder.append("WHERE T.sifra IS NOT NULL ");
		// Each condition is added under the same isNotBlank test that the binder uses to set its
		// parameter. If the two tests diverge, the query has an unbound or unknown parameter.
		if (StringUtils.isNotBlank(nnsellPhaseFilterData.getOpis())) {
			queryBuilder.append("AND UPPER(T.opis) LIKE :opis ");
		}
		if (StringUtils.isNotBlank(nnsellPhaseFilterData.getInterniOpis())) {
			queryBuilder.append("AND UPPER(T.interniOpis) LIKE :interniOpis ");
		}
		// Only a flag that reads as true adds the active filter; otherwise active and inactive
		// rows are both returned.
		if (StringUtils.getBoolFromEngStr(nnsellPhaseFilterData.getAkt())) {
			queryBuilder.append("AND T.akt = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnsellPhase(MarinaProxy marinaProxy, Class<T> queryClass, NnsellPhase nnsellPhaseFilterData,
			String queryString) {
		TypedQuery<T> query = em.createQuery(queryString, queryClass);
		if (StringUtils.isNotBlank(nnsellPhaseFilterData.getOpis())) {
			// Builds a case-insensitive prefix match. For example, "  mar " becomes "MAR%" using
			// the proxy's locale for upper-casing, and it matches any opis whose upper-cased text
			// starts with MAR.
			query.setParameter("opis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnsellPhaseFilterData.getOpis()) + "%");
		}
		if (StringUtils.isNotBlank(nnsellPhaseFilterData.getInterniOpis())) {
			query.setParameter("interniOpis", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), nnsellPhaseFilterData.getInterniOpis()) + "%");
		}
		return query;
	}
	
	private String getNnsellPhaseSortCriteria(MarinaProxy marinaProxy, String queryHelper,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states given, sorting falls back to opis mapped to true. In either case,
		// "sifra" is passed to createSortCriteria with the states.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(queryHelper, "sifra", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(queryHelper, "sifra", propertiesSortStates);
		}
	}

	@Override
	public void insertNnsellPhaseStatus(MarinaProxy marinaProxy, NnsellPhaseStatus nnsellPhaseStatus) {
		// As for sell phases, the active flag is defaulted only on insert.
		setDefaultNnsellPhaseStatusValues(marinaProxy, nnsellPhaseStatus);
		utilsEJB.insertEntity(marinaProxy, nnsellPhaseStatus);
		
	}
	
	private void setDefaultNnsellPhaseStatusValues(MarinaProxy marinaProxy, NnsellPhaseStatus nnsellPhaseStatus) {
		// A blank active value becomes YesNoKey.YES in English form.
		if (StringUtils.isBlank(nnsellPhaseStatus.getActive())) {
			nnsellPhaseStatus.setActive(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateNnsellPhaseStatus(MarinaProxy marinaProxy, NnsellPhaseStatus nnsellPhaseStatus) {
		utilsEJB.updateEntity(marinaProxy, nnsellPhaseStatus);
	}

	@Override
	public void checkAndInsertOrUpdateNnsellPhaseStatus(MarinaProxy marinaProxy, NnsellPhaseStatus nnsellPhaseStatus,
			boolean isNewEntry) throws CheckException {
		// Validation runs first and throws on failure, so nothing is written for an invalid
		// status.
		checkNnsellPhaseStatus(marinaProxy, nnsellPhaseStatus, isNewEntry);
		if (isNewEntry) {
			insertNnsellPhaseStatus(marinaProxy, nnsellPhaseStatus);
		} else {
			updateNnsellPhaseStatus(marinaProxy, nnsellPhaseStatus);
		}
	}

	private void checkNnsellPhaseStatus(MarinaProxy marinaProxy, NnsellPhaseStatus nnsellPhaseStatus,
			boolean isNewEntry) throws CheckException {
		// Same order as for sell phases: code, then description, then the duplicate lookup by code
		// for new entries only.
		if (StringUtils.isBlank(nnsellPhaseStatus.getCode())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("CODE_NS")));
		} else if (StringUtils.isBlank(nnsellPhaseStatus.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		} else if (isNewEntry && Objects.nonNull(utilsEJB.findEntity(NnsellPhaseStatus.class, nnsellPhaseStatus.getCode()))) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE",
					marinaProxy.getTranslation("SELL_PHASE_STATUS")));
		}
	}

	@Override
	public Long getNnsellPhaseStatusFilterResultsCount(MarinaProxy marinaProxy,
			NnsellPhaseStatus nnsellPhaseStatusFilterData) {
		// This count shares the builder and binder with the status page query.
		String queryStr = createQueryStringWithoutSortConditionForNnsellPhaseStatus(nnsellPhaseStatusFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnsellPhaseStatus(marinaProxy, Long.class, nnsellPhaseStatusFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<NnsellPhaseStatus> getNnsellPhaseStatusFilterResultList(MarinaProxy marinaProxy, int firstResult,
			int maxResults, NnsellPhaseStatus nnsellPhaseStatusFilterData,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The alias "T" here matches the NnsellPhaseStatus alias in the builder.
		String sortCriteria = getNnsellPhaseStatusSortCriteria(marinaProxy, "T", propertiesSortStates);
		String queryStr = createQueryStringWithoutSortConditionForNnsellPhaseStatus(nnsellPhaseStatusFilterData, false) + sortCriteria;
		TypedQuery<NnsellPhaseStatus> query = setParametersAndReturnQueryForNnsellPhaseStatus(marinaProxy, NnsellPhaseStatus.class,
				nnsellPhaseStatusFilterData, queryStr);
		// -1 for both values means no paging
		if (firstResult == -1 && maxResults == -1) {
			return query.getResultList();
		} else {
			// As for sell phases, both values are applied unless both are -1.
			return query.setFirstResult(firstResult).setMaxResults(maxResults).getResultList();
		}
	}

	private String createQueryStringWithoutSortConditionForNnsellPhaseStatus(NnsellPhaseStatus nnsellPhaseStatusFilterData, boolean isCount) {
		StringBuilder queryBuilder = new StringBuilder();
		if (isCount) {
			queryBuilder.append("SELECT COUNT(T) FROM NnsellPhaseStatus T ");
		} else {
			queryBuilder.append("SELECT T FROM NnsellPhaseStatus T ");
		}
		// Anchor clause so that the description, internal description and active filters can each
		// start with AND.
		queryBuilder.append("WHERE T.code IS NOT NULL ");
		if (StringUtils.isNotBlank(nnsellPhaseStatusFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(T.description) LIKE :description ");
		}
		if (StringUtils.isNotBlank(nnsellPhaseStatusFilterData.getInternalDescription())) {
			queryBuilder.append("AND UPPER(T.internalDescription) LIKE :internalDescription ");
		}
		// Adds the active filter only when the filter's active value reads as true.
		if (StringUtils.getBoolFromEngStr(nnsellPhaseStatusFilterData.getActive())) {
			queryBuilder.append("AND T.active = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnsellPhaseStatus(MarinaProxy marinaProxy, Class<T> queryClass,
			NnsellPhaseStatus nnsellPhaseStatusFilterData, String queryString) {
		TypedQuery<T> query = em.createQuery(queryString, queryClass);
		// Binds a trimmed, upper-cased prefix such as "DOCK%" only when the builder added the
		// matching condition.
		if (StringUtils.isNotBlank(nnsellPhaseStatusFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					nnsellPhaseStatusFilterData.getDescription()) + "%");
		}
		if (StringUtils.isNotBlank(nnsellPhaseStatusFilterData.getInternalDescription())) {
			query.setParameter("internalDescription", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					nnsellPhaseStatusFilterData.getInternalDescription()) + "%");
		}
		return query;
	}
	
	private String getNnsellPhaseStatusSortCriteria(MarinaProxy marinaProxy, String queryHelper,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// The default sort puts description mapped to true and passes "code" to
		// createSortCriteria.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(queryHelper, "code", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(queryHelper, "code", propertiesSortStates);
		}
	}

	@Override
	public void insertNnpreferredSide(MarinaProxy marinaProxy, NnpreferredSide nnpreferredSide) {
		// A new preferred side gets an active flag of YesNoKey.YES when none was given.
		setDefaultNnpreferredSideValues(marinaProxy, nnpreferredSide);
		utilsEJB.insertEntity(marinaProxy, nnpreferredSide);
	}

	private void setDefaultNnpreferredSideValues(MarinaProxy marinaProxy, NnpreferredSide nnpreferredSide) {
		if (StringUtils.isBlank(nnpreferredSide.getAct())) {
			nnpreferredSide.setAct(YesNoKey.YES.engVal());
		}
	}

	@Override
	public void updateNnpreferredSide(MarinaProxy marinaProxy, NnpreferredSide nnpreferredSide) {
		utilsEJB.updateEntity(marinaProxy, nnpreferredSide);
	}

	@Override
	public void checkAndInsertOrUpdateNnpreferredSide(MarinaProxy marinaProxy, NnpreferredSide nnpreferredSide,
			boolean isNewEntry) throws CheckException {
		// Validation throws before the insert or update, so an invalid preferred side leaves the
		// table unchanged.
		checkNnpreferredSide(marinaProxy, nnpreferredSide, isNewEntry);
		if (isNewEntry) {
			insertNnpreferredSide(marinaProxy, nnpreferredSide);
		} else {
			updateNnpreferredSide(marinaProxy, nnpreferredSide);
		}
	}

	private void checkNnpreferredSide(MarinaProxy marinaProxy, NnpreferredSide nnpreferredSide, boolean isNewEntry)
			throws CheckException {
		// Checks code, then description, then, for new entries, an existing row with the same
		// code; the first failure ends the check.
		if (StringUtils.isBlank(nnpreferredSide.getCode())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("CODE_NS")));
		} else if (StringUtils.isBlank(nnpreferredSide.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("DESCRIPTION_NS")));
		} else if (isNewEntry && Objects.nonNull(utilsEJB.findEntity(NnpreferredSide.class, nnpreferredSide.getCode()))) {
			throw new CheckException(marinaProxy.getTranslation("OBJECT_ALREADY_INSERTED_IN_DATABASE",
					marinaProxy.getTranslation("PREFERRED_SIDE_NS")));
		}
	}

	@Override
	public Long getNnpreferredSideFilterResultsCount(MarinaProxy marinaProxy,
			NnpreferredSide nnpreferredSideFilterData) {
		// Shares the builder and binder with the page query, so the count and the pages filter
		// alike.
		String queryStr = createQueryStringWithoutSortConditionForNnpreferredSide(nnpreferredSideFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNnpreferredSide(marinaProxy, Long.class, nnpreferredSideFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<NnpreferredSide> getNnpreferredSideFilterResultList(MarinaProxy marinaProxy, int firstResult,
			int maxResults, NnpreferredSide nnpreferredSideFilterData, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// This entity uses the alias "S", not "T", and the alias must match the one in the builder
		// below.
		String sortCriteria = getNnpreferredSideSortCriteria(marinaProxy, "S", propertiesSortStates);
		String queryStr = createQueryStringWithoutSortConditionForNnpreferredSide(nnpreferredSideFilterData, false) + sortCriteria;
		TypedQuery<NnpreferredSide> query = setParametersAndReturnQueryForNnpreferredSide(marinaProxy, NnpreferredSide.class, nnpreferredSideFilterData, queryStr);
		// -1 for both values means no paging
		if (firstResult == -1 && maxResults == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(firstResult).setMaxResults(maxResults).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForNnpreferredSide(NnpreferredSide nnpreferredSideFilterData, boolean isCount) {
		StringBuilder queryBuilder = new StringBuilder();
		if (isCount) {
			queryBuilder.append("SELECT COUNT(S) FROM NnpreferredSide S ");
		} else {
			queryBuilder.append("SELECT S FROM NnpreferredSide S ");
		}
		// Anchor clause that every optional preferred-side filter extends with AND.
		queryBuilder.append("WHERE S.code IS NOT NULL ");
		if (StringUtils.isNotBlank(nnpreferredSideFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(S.description) LIKE :description ");
		}
		if (StringUtils.isNotBlank(nnpreferredSideFilterData.getInternalDescription())) {
			queryBuilder.append("AND UPPER(S.internalDescription) LIKE :internalDescription ");
		}
		// Rows are limited to act = 'Y' only when the filter's act value reads as true.
		if (StringUtils.getBoolFromEngStr(nnpreferredSideFilterData.getAct())) {
			queryBuilder.append("AND S.act = 'Y' ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForNnpreferredSide(MarinaProxy marinaProxy, Class<T> queryClass,
			NnpreferredSide nnpreferredSideFilterData, String queryString) {
		TypedQuery<T> query = em.createQuery(queryString, queryClass);
		// Binds a prefix pattern under the same non-blank tests the builder used, so each named
		// parameter in the string receives a value.
		if (StringUtils.isNotBlank(nnpreferredSideFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					nnpreferredSideFilterData.getDescription()) + "%");
		}
		if (StringUtils.isNotBlank(nnpreferredSideFilterData.getInternalDescription())) {
			query.setParameter("internalDescription", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					nnpreferredSideFilterData.getInternalDescription()) + "%");
		}
		return query;
	}
	
	private String getNnpreferredSideSortCriteria(MarinaProxy marinaProxy, String queryHelper,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// With no sort states, sorting falls back to description mapped to true, with "code"
		// passed as the fixed key.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(queryHelper, "code", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(queryHelper, "code", propertiesSortStates);
		}
	}
}
