/*
 * Manages access rights on three levels: the catalogue of right codes (Nrights), rights granted to
 * single users (Rights), and rights attached to departments (DepartmentRights). checkAllRights
 * reconciles the catalogue with the RightsPravica enum and spreads newly created assignable rights
 * to active users and to departments. The paged filter methods for catalogue, department and user
 * rights all share one two-step pattern: a filtered id query is built and paged, then the entities
 * for those ids are loaded and sorted again. Department rights can be exported to a serialized
 * byte array and imported from a .ser file, and during import rows whose right or department is
 * unknown are skipped.
 */
package si.galsavo.mm.ejb.user;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.ejb.Asynchronous;
import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.ejb.TransactionAttribute;
import javax.ejb.TransactionAttributeType;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.FileType;
import si.galsavo.common.utils.FileUtils;
import si.galsavo.common.utils.Logger;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DepartmentRights;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nrights;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Rights;
import si.galsavo.mm.entities.RightsPK;
import si.galsavo.mm.entities.VDepartmentRights;
import si.galsavo.mm.entities.VRights;
import si.galsavo.mm.entities.VUserRights;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.InternalException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.util.SerializeUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class RightsEJB implements RightsEJBLocal {

	/**
	 * Container-injected persistence context, used here for all reads through named and dynamic
	 * JPQL queries; inserts, updates and deletes go through utilsEJB with the caller's
	 * MarinaProxy.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private UsersEJBLocal usersEJB;
	
	/**
	 * Runs asynchronously in its own new transaction, so the caller does not wait and a failure
	 * here does not roll back the caller's work. Each enum constant is looked up by its code; a
	 * missing one is inserted, and only if isAssign() is set is it granted to users and
	 * departments. An existing one only gets its description synced. The insert comes before the
	 * assignments so that the catalogue row exists before any user or department row names it.
	 */
	@Override
	@Asynchronous
	@TransactionAttribute(TransactionAttributeType.REQUIRES_NEW)
	public void checkAllRights(){
		for (RightsPravica right : RightsPravica.values()) {
			Nrights nrights = utilsEJB.findEntity(Nrights.class, right.getCode());
			if (Objects.isNull(nrights)) {
				Logger.log("Create new right " + right.getCode());
				insertNewNrightsFromRights(right);
				if (right.isAssign()) {
					assignRightToAllUsers(right);
					assignRightToAllDepartments(right);
				}
			} else {
				checkAndUpdateRightsDescriptionIfNeeded(right, nrights);
			}
		}
	}
	
	/**
	 * The comparison is on trimmed strings, so descriptions that differ only by surrounding
	 * whitespace cause no update. The update passes a null proxy because it runs outside any user
	 * request.
	 */
	private void checkAndUpdateRightsDescriptionIfNeeded(RightsPravica right, Nrights nrights){
		if(!StringUtils.areTrimmedStrEql(right.getDescription(), nrights.getDescription())){
			nrights.setDescription(right.getDescription());
			updateNrights(null, nrights);
		}
	}

	/**
	 * The enum's name fills the internal description, the comment and the foreign comment alike;
	 * the enum's number is boxed into rightNr.
	 */
	private void insertNewNrightsFromRights(RightsPravica right) {
		Nrights nrights = new Nrights();
		nrights.setPravica(right.getCode());
		nrights.setInterniOpis(right.getName());
		nrights.setKomentar(right.getName());
		nrights.setKomentarTuj(right.getName());
		nrights.setDescription(right.getDescription());
		nrights.setRightNr(new Long(right.getNumber()));
		insertNrights(null, nrights);
	}

	/**
	 * Grants the right only to users whose akt flag parses as true, who do not already hold it
	 * and, when the right depends on another right, who already hold that one. For example, with a
	 * depending right D, an active user without D is skipped and is not granted D either.
	 */
	private void assignRightToAllUsers(RightsPravica right) {
		List<Nuser> users = em.createNamedQuery("Nuser.getAll", Nuser.class).getResultList();
		for (Nuser user : users) {
			if (StringUtils.getBoolFromEngStr(user.getAkt()) && !usersEJB.hasRight(user, right)) {
				if (Objects.isNull(right.getDependingRight()) || usersEJB.hasRight(user, right.getDependingRight())) {
					insertUserRight(null, user.getNuser(), right.getCode());
				}
			}
		}
	}

	/**
	 * Mirrors assignRightToAllUsers for departments, using the department-rights count query both
	 * for the duplicate check and for the depending-right check.
	 */
	private void assignRightToAllDepartments(RightsPravica right) {
		List<Ndepartment> departments = utilsEJB.getAllEntriesForEntity(Ndepartment.class);
		for (Ndepartment department : departments) {
			if (!isDepartmentRightAlreadyInserted(department.getSifra(), right.getCode())) {
				if (Objects.isNull(right.getDependingRight()) 
						|| isDepartmentRightAlreadyInserted(department.getSifra(), right.getDependingRight().getCode())) {
					insertDepartmentRights(null, new DepartmentRights(department.getSifra(),
							right.getCode()));
				}
			}
		}
	}

	@Override
	public List<Nrights> getAllRights() {
		TypedQuery<Nrights> query = em.createNamedQuery("Nrights.getAll", Nrights.class);
		return query.getResultList();
	}
	
	/**
	 * Power users are never reported as rightless. For anyone else the VRights count is taken for
	 * the upper-cased user code (a null code becomes an empty string), and the result is true only
	 * when that count is exactly 0.
	 */
	@Override
	public boolean hasNoRights(Nuser user) {
		if (usersEJB.isPowerUser(user)) {
			return false;
		} else {
			TypedQuery<Long> query = em.createNamedQuery("VRights.countByNuser", Long.class);
			query.setParameter("nuser", StringUtils.emptyIfNull(user.getNuser()).toUpperCase());
			if (QueryUtils.getSingleResultOrNull(query) == 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<VRights> getAllRightsForUser(String nuser) {
		TypedQuery<VRights> query = em.createNamedQuery("VRights.getAllByNuser", VRights.class);
		query.setParameter("nuser", nuser);
		return query.getResultList();
	}
	
	/**
	 * A null user gets an immutable empty set; every other path returns a new mutable HashSet.
	 * Power users receive every code in the catalogue, while other users receive the codes from
	 * VRights for their user code.
	 */
	@Override
	public Set<String> getAllRightsForUserInSet(Nuser nuser) {
		if(nuser == null){
			return Collections.emptySet();
		}
		
		Set<String> rightsSet = new HashSet<>();
		if (usersEJB.isPowerUser(nuser)) {
			List<Nrights> rights = getAllRights();
			if (Utils.isNullOrEmptyOrFullOfNulls(rights)) {
				return rightsSet;
			}
			for (Nrights right : rights) {
				rightsSet.add(right.getPravica());
			}
		} else {
			List<VRights> rights = getAllRightsForUser(nuser.getNuser());
			if (Utils.isNullOrEmptyOrFullOfNulls(rights)) {
				return rightsSet;
			}
			for (VRights right : rights) {
				rightsSet.add(right.getPravica());
			}
		}
		return rightsSet;
	}

	/**
	 * Looks up the enum constant's name() in the set, not getCode(); a null set yields false.
	 */
	@Override
	public boolean doesRightsSetContainsRight(Set<String> rightsSet, RightsPravica right) {
		if (rightsSet != null && rightsSet.contains(right.name())) {
			return true;
		}
		return false;
	}
	
	/**
	 * Counts only explicit Rights rows for the user and code, so power-user status is not
	 * considered; a null count is treated as 0.
	 */
	@Override
	public boolean doesUserHaveRegularRight(String nuser, String pravica) {
		TypedQuery<Long> query = em.createNamedQuery("Rights.countByNuserAndPravica", Long.class);
		query.setParameter("nuser", nuser);
		query.setParameter("pravica", pravica);
		if (NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public void insertNrights(MarinaProxy marinaProxy, Nrights nrights) {
		utilsEJB.insertEntity(marinaProxy, nrights);
	}

	@Override
	public void updateNrights(MarinaProxy marinaProxy, Nrights nrights) {
		utilsEJB.updateEntity(marinaProxy, nrights);
	}

	/**
	 * Builds the composite key from user code and right code; the Rights entity carries no other
	 * data here.
	 */
	@Override
	public void insertUserRight(MarinaProxy marinaProxy, String nuser, String pravica) {
		Rights rights = new Rights();
		RightsPK rightsPk = new RightsPK();
		rightsPk.setNuser(nuser);
		rightsPk.setPravica(pravica);
		rights.setId(rightsPk);
		insertRights(marinaProxy, rights);
	}

	@Override
	public void insertRights(MarinaProxy marinaProxy, Rights rights) {
		utilsEJB.insertEntity(marinaProxy, rights);
	}

	@Override
	public void updateRights(MarinaProxy marinaProxy, Rights rights) {
		utilsEJB.updateEntity(marinaProxy, rights);
	}
	
	/**
	 * Unlike the private overload, a missing row is reported as an IrmException instead of being
	 * ignored.
	 */
	@Override
	public void deleteRights(MarinaProxy marinaProxy, String user, String right) throws IrmException {
		Rights rights = getRights(user, right);
		if (Objects.nonNull(rights)) {
			deleteRights(marinaProxy, rights);
		} else {
			throw new IrmException("Internal error: rights not found!");
		}		
	}

	/**
	 * Null-tolerant overload, used by deleteAllRightsForUser after it has already checked for
	 * existence.
	 */
	private void deleteRights(MarinaProxy marinaProxy, Rights rights) {
		if (Objects.nonNull(rights)) {
			utilsEJB.deleteEntity(marinaProxy, rights);
		}
	}

	/**
	 * Returns null when no row matches, through QueryUtils.getSingleResultOrNull.
	 */
	@Override
	public Rights getRights(String user, String right) {
		return QueryUtils.getSingleResultOrNull(
				em.createNamedQuery("Rights.getByNuserAndPravica", Rights.class)
					.setParameter("nuser", user)
					.setParameter("pravica", right));
	}
	
	/**
	 * Uses the same filter builder as the list query with count=true, so the total and the pages
	 * stay consistent for the same filter data.
	 */
	@Override
	public Long getNrightsFilterResultsCount(MarinaProxy marinaProxy, Nrights rightsFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForNrights(rightsFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForNrights(marinaProxy, Long.class, rightsFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * startIndex and count both -1 means no paging. Otherwise, for example, startIndex 20 and
	 * count 10 fetch the 21st to 30th ids in sorted order. The second query loads the entities for
	 * those ids and appends the same sort criteria, because an IN condition does not keep the
	 * order of the id list. An empty id page skips the second query and returns an empty list.
	 */
	@Override
	public List<Nrights> getNrightsFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			Nrights rightsFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getNrightsSortCriteria(marinaProxy, "R", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForNrights(rightsFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForNrights(marinaProxy, String.class, rightsFilterData, queryIdStr);

		List<String> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex)
							.setMaxResults(count)
							.getResultList();
		}
		List<Nrights> resultList = new ArrayList<>();
		if (!idList.isEmpty()) {
			String queryObjectStr = " SELECT R FROM Nrights R WHERE R.id IN :idList " + sortCriteria;
			TypedQuery<Nrights> queryObject = em.createQuery(queryObjectStr, Nrights.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}
	
	/**
	 * The WHERE clause starts with an always-present condition, so each optional filter can be
	 * added with a leading AND. The named parameters added here must match exactly the ones bound
	 * in setParametersAndReturnQueryForNrights, because JPA rejects setting a parameter that the
	 * query does not contain.
	 */
	private String createQueryStringWithoutSortConditionForNrights(Nrights rightsFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(R) FROM Nrights R ");
		} else {
			queryBuilder.append("SELECT R.pravica FROM Nrights R ");
		}
		queryBuilder.append("WHERE R.pravica IS NOT NULL ");
		if(!StringUtils.isBlank(rightsFilterData.getPravica())){
			queryBuilder.append("AND UPPER(R.pravica) LIKE :pravica ");
		}
		if(!StringUtils.isBlank(rightsFilterData.getKomentar())){
			queryBuilder.append("AND UPPER(R.komentar) LIKE :komentar ");
		}
		if(!StringUtils.isBlank(rightsFilterData.getCommonFilter())){
			queryBuilder.append("AND (");
			queryBuilder.append("(UPPER(R.pravica) LIKE :commonPravica)").append(" OR ");
			queryBuilder.append("(UPPER(R.komentar) LIKE :commonKomentar)");
			queryBuilder.append(") ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * The pravica filter gets only a trailing %, so it matches by prefix: a filter giving "AB"
	 * becomes "AB%", which matches "ABC" but not "XAB". The komentar and common filters are
	 * wrapped in % on both sides, so they match anywhere in the text. Upper-casing uses the
	 * caller's locale, so marinaProxy must be non-null whenever any filter is set.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForNrights(MarinaProxy marinaProxy, Class<T> targetClass,
			Nrights rightsFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(rightsFilterData.getPravica())){
			query.setParameter("pravica", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					rightsFilterData.getPravica()) + "%");
		}
		if(!StringUtils.isBlank(rightsFilterData.getKomentar())){
			query.setParameter("komentar", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					rightsFilterData.getKomentar()) + "%");
		}
		if(!StringUtils.isBlank(rightsFilterData.getCommonFilter())){
			query.setParameter("commonPravica", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					rightsFilterData.getCommonFilter()) + "%");
			query.setParameter("commonKomentar", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					rightsFilterData.getCommonFilter()) + "%");
		}
		return query;
	}
	
	/**
	 * When no sort state is given, the default map sorts on pravica with the flag true; "pravica"
	 * is also passed as the fixed property argument of QueryUtils.createSortCriteria.
	 */
	private String getNrightsSortCriteria(MarinaProxy marinaProxy, String entityPrefix, 
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("pravica", true);
			return QueryUtils.createSortCriteria(entityPrefix, "pravica", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "pravica", propertiesSortStates);
		}
	}

	/**
	 * After checkNrights passes, pravica is non-null, so the record is always handed to
	 * updateNrights.
	 */
	@Override
	public void checkAndInsertOrUpdateNrights(MarinaProxy marinaProxy, Nrights nrights) throws CheckException {
		checkNrights(marinaProxy, nrights);
		if (nrights.getPravica() != null) {
			updateNrights(marinaProxy, nrights);
		}
	}

	/**
	 * Validation order matters for the message shown: a missing right code is reported before a
	 * blank comment.
	 */
	public void checkNrights(MarinaProxy marinaProxy, Nrights nrights) throws CheckException {
		if (nrights.getPravica() == null) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("RIGHT_A_1ST")));
		}
		if (StringUtils.isBlank(nrights.getKomentar())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED",
					marinaProxy.getTranslation("COMMENT_NS")));
		}
	}
	
	@Override
	public void insertDepartmentRights(MarinaProxy marinaProxy, DepartmentRights departmentRights) {
		utilsEJB.insertEntity(marinaProxy, departmentRights);
	}

	/**
	 * The row is looked up by its numeric id and then deleted through utilsEJB.
	 */
	@Override
	public void deleteDepartmentRights(MarinaProxy marinaProxy, Long id) {
		DepartmentRights departmentRights = utilsEJB.findEntity(DepartmentRights.class, id);
		utilsEJB.deleteEntity(marinaProxy, departmentRights);
	}
	
	@Override
	public Long getDepartmentRightsFilterResultsCount(MarinaProxy marinaProxy, VDepartmentRights departmentRightsFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForDepartmentRights(departmentRightsFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForDepartmentRights(marinaProxy, Long.class, 
				departmentRightsFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Same two-step paging as getNrightsFilterResultList, except that the ids here are Long values
	 * taken from the VDepartmentRights view.
	 */
	@Override
	public List<VDepartmentRights> getDepartmentRightsFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VDepartmentRights departmentRightsFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getDepartmentRightsSortCriteria(marinaProxy, "R", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForDepartmentRights(departmentRightsFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForDepartmentRights(
				marinaProxy, Long.class, departmentRightsFilterData, queryIdStr);

		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex)
							.setMaxResults(count)
							.getResultList();
		}
		List<VDepartmentRights> resultList = new ArrayList<>();
		if (!idList.isEmpty()) {
			String queryObjectStr = " SELECT R FROM VDepartmentRights R WHERE R.id IN :idList " + sortCriteria;
			TypedQuery<VDepartmentRights> queryObject = em.createQuery(queryObjectStr, VDepartmentRights.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}
	
	/**
	 * The department filter is an exact match, not a LIKE, so the value must equal a department
	 * code.
	 */
	private String createQueryStringWithoutSortConditionForDepartmentRights(VDepartmentRights departmentRightsFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(R) FROM VDepartmentRights R ");
		} else {
			queryBuilder.append("SELECT R.id FROM VDepartmentRights R ");
		}
		queryBuilder.append("WHERE R.id IS NOT NULL ");
		if(!StringUtils.isBlank(departmentRightsFilterData.getNdepartment())){
			queryBuilder.append("AND R.ndepartment = :ndepartment ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForDepartmentRights(MarinaProxy marinaProxy, Class<T> targetClass, 
			VDepartmentRights departmentRightsFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(departmentRightsFilterData.getNdepartment())){
			query.setParameter("ndepartment", departmentRightsFilterData.getNdepartment());
		}
		return query;
	}
	
	/**
	 * The default sorts on pravica, while "id" is the fixed property argument passed to
	 * QueryUtils.createSortCriteria.
	 */
	private String getDepartmentRightsSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("pravica", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}
	
	/**
	 * Idempotent: an existing pair of department and right is left as it is, so repeated imports
	 * or calls add no duplicates.
	 */
	@Override
	public void addDepartmentRight(MarinaProxy marinaProxy, String ndepartment, String pravica) {
		if (isDepartmentRightAlreadyInserted(ndepartment, pravica)) {
			return;
		}
		DepartmentRights departmentRights = new DepartmentRights();
		departmentRights.setNdepartment(ndepartment);
		departmentRights.setPravica(pravica);
		insertDepartmentRights(marinaProxy, departmentRights);
	}

	/**
	 * A null count is treated as 0, i.e. not inserted.
	 */
	private boolean isDepartmentRightAlreadyInserted(String ndepartment, String pravica) {
		TypedQuery<Long> query = em.createNamedQuery("DepartmentRights.countByNdepartmentAndPravica", Long.class);
		query.setParameter("ndepartment", ndepartment);
		query.setParameter("pravica", pravica);
		if (NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0) {
			return true;
		}
		return false;
	}

	@Override
	public List<Nrights> getAllRightsForDepartment(String ndepartment) {
		TypedQuery<Nrights> query = em.createNamedQuery("DepartmentRights.getAllRightsByNdepartment", Nrights.class);
		query.setParameter("ndepartment", ndepartment);
		return query.getResultList();
	}

	@Override
	public List<DepartmentRights> getAllDepartmentRightsForDepartment(String ndepartment) {
		TypedQuery<DepartmentRights> query = em
				.createNamedQuery("DepartmentRights.getAllDepartmentRightsByNdepartment", DepartmentRights.class);
		query.setParameter("ndepartment", ndepartment);
		return query.getResultList();
	}

	@Override
	public List<DepartmentRights> getAllDepartmentRights() {
		TypedQuery<DepartmentRights> query = em.createNamedQuery("DepartmentRights.getAllDepartmentRights", DepartmentRights.class);
		return query.getResultList();
	}

	/**
	 * Only adds: for every user in the department and every right of the department, a Rights row
	 * is inserted when the user lacks it. Rights the user has beyond the department's rights are
	 * left untouched. The number of count queries is users times rights; for example, 5 users and
	 * 8 rights give 40 checks.
	 */
	@Override
	public void assignAllDepartmentRightsToAllUsersInThatDepartment(MarinaProxy marinaProxy, String ndepartment) {
		List<Nrights> departmentRights = getAllRightsForDepartment(ndepartment);
		List<Nuser> usersInDepartment = usersEJB.getAllUsersInDepartments(Arrays.asList(ndepartment));
		for (Nuser user : usersInDepartment) {
			for (Nrights right : departmentRights) {
				if (!doesUserHaveRegularRight(user.getNuser(), right.getPravica())) {
					insertUserRight(marinaProxy, user.getNuser(), right.getPravica());
				}
			}
		}
	}

	/**
	 * Removes only the department's rows in DepartmentRights; Rights rows already copied to users
	 * stay in place.
	 */
	@Override
	public void deleteAllRightsForDepartment(MarinaProxy marinaProxy, String ndepartment) {
		List<DepartmentRights> departmentRights = getAllDepartmentRightsForDepartment(ndepartment);
		if (Utils.isNullOrEmpty(departmentRights)) {
			return;
		}
		for (DepartmentRights departmentRight : departmentRights) {
			utilsEJB.deleteEntity(marinaProxy, departmentRight);
		}
	}
	
	/**
	 * An empty export is reported to the user as a CheckException. A null or zero-length
	 * serialization result is treated as an internal error.
	 */
	@Override
	public byte[] getDepartmentRightsTransferByteData(MarinaProxy marinaProxy) throws IrmException {
		List<DepartmentRights> departmentRights = getAllDepartmentRights();
		if (Utils.isNullOrEmpty(departmentRights)) {
			throw new CheckException(marinaProxy.getTranslation("NOTHING_TO_EXPORT"));
		}
		
		byte[] departmentRightsTransferByteData = SerializeUtils.serializeObjectToByteArray(departmentRights);
		if (departmentRightsTransferByteData != null && departmentRightsTransferByteData.length != 0) {
			return departmentRightsTransferByteData;
		} else {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
	}
	
	/**
	 * The file must be present and have the SER extension before it is read. The content is cast
	 * to a list of DepartmentRights, and a null or empty list is reported as an internal error.
	 */
	@Override
	public void writeDepartmentRightsTransferDataInFileToDatabase(MarinaProxy marinaProxy, 
			File departmentRightsTransferDataFile) throws IrmException {
		if (departmentRightsTransferDataFile == null) {
			throw new CheckException(marinaProxy.getTranslation("FILE_NOT_SPECIFIED"));
		}
		if (!FileUtils.isFileExtensionOK(departmentRightsTransferDataFile, FileType.SER)) {
			throw new CheckException(marinaProxy.getTranslation("WRONG_FILE_TYPE"));
		}

		@SuppressWarnings("unchecked")
		List<DepartmentRights> departmentRights = (List<DepartmentRights>) SerializeUtils.deserializeObjectFromFile(
				departmentRightsTransferDataFile);
		if (Utils.isNullOrEmpty(departmentRights)) {
			throw new InternalException(marinaProxy.getTranslation("INTERNAL_ERROR_HAS_OCCURED"));
		}
		writeDepartmentRightsTransferData(marinaProxy, departmentRights);
	}

	/**
	 * A row is imported only when both its right code and its department exist in this database.
	 * New rows are built through addDepartmentRight instead of persisting the deserialized
	 * objects, so ids from the exported data are not reused and existing pairs are skipped.
	 */
	private void writeDepartmentRightsTransferData(MarinaProxy marinaProxy, List<DepartmentRights> departmentRights) {
		for (DepartmentRights departmentRight : departmentRights) {
			if (utilsEJB.findEntity(Nrights.class, departmentRight.getPravica()) != null
					&& utilsEJB.findEntity(Ndepartment.class, departmentRight.getNdepartment()) != null) {
				addDepartmentRight(marinaProxy, departmentRight.getNdepartment(), departmentRight.getPravica());
			}
		}
	}
	
	@Override
	public Long getUserRightsFilterResultsCount(MarinaProxy marinaProxy, VUserRights userRightsFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForUserRights(userRightsFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForUserRights(marinaProxy, Long.class, 
				userRightsFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VUserRights> getUserRightsFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			VUserRights userRightsFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getUserRightsSortCriteria(marinaProxy, "R", propSortStates);
		String queryIdStr = createQueryStringWithoutSortConditionForUserRights(userRightsFilterData, false) + sortCriteria;
		TypedQuery<String> queryId = setParametersAndReturnQueryForUserRights(marinaProxy, String.class, 
				userRightsFilterData, queryIdStr);

		List<String> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex)
							.setMaxResults(count)
							.getResultList();
		}
		List<VUserRights> resultList = new ArrayList<>();
		if (!idList.isEmpty()) {
			String queryObjectStr = " SELECT R FROM VUserRights R WHERE R.id IN :idList " + sortCriteria;
			TypedQuery<VUserRights> queryObject = em.createQuery(queryObjectStr, VUserRights.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}
	
	/**
	 * The single opis filter searches both the right code and the description. The parameter for
	 * the description column is named komentar, and the parameter setter binds it under that name.
	 */
	private String createQueryStringWithoutSortConditionForUserRights(VUserRights userRightsFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(R) FROM VUserRights R ");
		} else {
			queryBuilder.append("SELECT R.id FROM VUserRights R ");
		}
		queryBuilder.append("WHERE R.id IS NOT NULL ");
		if(!StringUtils.isBlank(userRightsFilterData.getNuser())){
			queryBuilder.append("AND R.nuser = :nuser ");
		}
		if(!StringUtils.isBlank(userRightsFilterData.getOpis())){
			queryBuilder.append("AND (");
			queryBuilder.append("(UPPER(R.pravica) LIKE :pravica)").append(" OR ");
			queryBuilder.append("(UPPER(R.opis) LIKE :komentar)");
			queryBuilder.append(") ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Both LIKE parameters get the same value, wrapped in % on both sides, so a match in either
	 * column qualifies; the user filter is an exact match.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForUserRights(MarinaProxy marinaProxy, Class<T> targetClass, 
			VUserRights userRightsFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(!StringUtils.isBlank(userRightsFilterData.getNuser())){
			query.setParameter("nuser", userRightsFilterData.getNuser());
		}
		if(!StringUtils.isBlank(userRightsFilterData.getOpis())){
			query.setParameter("pravica", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					userRightsFilterData.getOpis()) + "%");
			query.setParameter("komentar", "%" + StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(),
					userRightsFilterData.getOpis()) + "%");
		}
		return query;
	}
	
	/**
	 * The default sort is on opis, with "id" as the fixed property argument passed to
	 * QueryUtils.createSortCriteria.
	 */
	private String getUserRightsSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("opis", true);
			return QueryUtils.createSortCriteria(entityPrefix, "id", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "id", propertiesSortStates);
		}
	}

	/**
	 * Grants every catalogue right that the user does not yet hold explicitly; existing rows are
	 * not touched, so calling it again adds nothing.
	 */
	@Override
	public void assignAllRightsToUser(MarinaProxy marinaProxy, String nuser) {
		List<Nrights> rightsList = getAllRights();
		for(Nrights right : rightsList){
			if(Objects.isNull(getRights(nuser, right.getPravica()))){
				insertUserRight(marinaProxy, nuser, right.getPravica());
			}
		}
	}
	
	/**
	 * Visits only the codes present in the catalogue and deletes the user's row for each one it
	 * finds. Codes without a Rights row for this user are skipped without error.
	 */
	@Override
	public void deleteAllRightsForUser(MarinaProxy marinaProxy, String nuser) {
		List<Nrights> rightsList = getAllRights();
		for (Nrights right : rightsList) {
			Rights rights = getRights(nuser, right.getPravica());
			if (Objects.nonNull(rights)) {
				deleteRights(marinaProxy, rights);
			}
		}
	} 
}
