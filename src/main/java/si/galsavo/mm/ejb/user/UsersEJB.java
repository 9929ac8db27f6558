/*
 * Runs the user side of the marina application as a stateless EJB. It validates users and encodes
 * their passwords on save, searches users through a filtered, sorted and paged list, checks
 * rights, links users to parent users and to departments, and decides which views a user may open.
 * The paged search builds its JPQL from a VNuser filter object in two matching steps: one writes
 * the WHERE text and one binds the parameters. Both the count and the key list reuse these steps
 * before the full rows are loaded. Rights decisions come from rightsEJB and module switches from
 * settingsEJB, and each insert, update and delete written here goes through utilsEJB, except
 * updateNuserNoAct. The three set-current methods save the stored user first and then update the
 * session's MarinaProxy, so the two stay in step.
 */
package si.galsavo.mm.ejb.user;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.ActEJBLocal;
import si.galsavo.mm.ejb.ApplicationEJBLocal;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.ejb.warehouse.WarehouseEJBLocal;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.Nnpattern;
import si.galsavo.mm.entities.Nuser;
import si.galsavo.mm.entities.Nuserdep;
import si.galsavo.mm.entities.Subuser;
import si.galsavo.mm.entities.VNuser;
import si.galsavo.mm.enums.ExportCustomerType;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.enums.RightsPravica;
import si.galsavo.mm.enums.SNastavitveNaziv;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.exceptions.IrmException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.util.SecurityUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

/**
 * Stateless service for users: CRUD, the filtered and paged user list, rights checks, subuser and
 * department links, the marina views a user may open, and the user's current F&B location,
 * warehouse and marina location.
 */
@Stateless
@LocalBean
public class UsersEJB implements UsersEJBLocal {
	
	/**
	 * The container-managed persistence context behind every query here and behind the direct
	 * merge in updateNuserNoAct. Being transaction-scoped by default, it lets queries see changes
	 * made earlier in the same call.
	 */
	@PersistenceContext
	private EntityManager em;
	
	@EJB
	private ActEJBLocal actEJB;
	/**
	 * Supplies the on-duty departments that getAllUsersOnDuty turns into a user list.
	 */
	@EJB
	private DepartmentEJBLocal departmentEJB;
	/**
	 * Supplies the module and feature switches read by checkUser, by the view gating and by the
	 * three set-current methods.
	 */
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private ApplicationEJBLocal applicationEJB;
	/**
	 * Builds a user's rights set and answers whether a set holds a given right; all view gating
	 * goes through it.
	 */
	@EJB
	private RightsEJBLocal rightsEJB;
	/**
	 * Performs the entity inserts, updates, deletes and primary-key lookups used across this
	 * class.
	 */
	@EJB
	private UtilsEJBLocal utilsEJB;
	/**
	 * Validates plain passwords, reports whether passwords are case sensitive, and generates the
	 * hashed password when a user is saved.
	 */
	@EJB
	private UserCredentialEJBLocal userCredEJB;
	/**
	 * Used here only to count the warehouses the proxy's filter allows, which decides the
	 * warehouse transfer view.
	 */
	@EJB
	private WarehouseEJBLocal warehouseEJB;
	
	@Override
	public Long insertNuser(MarinaProxy marinaProxy, Nuser nuser) {
		// insertEntity runs first, and the value returned afterwards is whatever id_2 the entity
		// holds once it returns, so an id assigned during the insert reaches the caller. New users
		// from checkAndInsertOrUpdateUser arrive with a null id_2.
		utilsEJB.insertEntity(marinaProxy, nuser);
		return nuser.getId_2();
	}
	
	@Override
	public void updateNuser(MarinaProxy marinaProxy, Nuser nuser) {
		// Saves through utilsEJB with the proxy passed along; the three set-current methods also
		// save through this method.
		utilsEJB.updateEntity(marinaProxy, nuser);
	}
	
	@Override
	public void updateNuserNoAct(MarinaProxy marinaProxy, Nuser nuser) {
		// Writes through the entity manager directly instead of utilsEJB.updateEntity, so whatever
		// updateEntity does besides saving is skipped. The flush sends the change to the database
		// at once, so constraint errors surface inside this call rather than at commit.
		em.merge(nuser);
		em.flush();
	}
	
	@Override
	public boolean isInfoUser(Nuser nuser) {
		// A user is the INFO user when its trimmed username equals "INFO" in any case.
		if(nuser != null && StringUtils.areTrimmedUpperStrEql(nuser.getNuser(), "INFO")) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isPartnerUser(Nuser nuser) {
		// The partner flag is stored as a string and parsed as an English boolean.
		if(nuser != null && StringUtils.getBoolFromEngStr(nuser.getPartner())) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isPowerUser(Nuser nuser) {
		// Power users are the INFO user and any partner user; hasRight lets both pass every right
		// check without running a query.
		if(isInfoUser(nuser) || isPartnerUser(nuser)) {
			return true;
		}
		return false;
	}
	
	@Override
	public boolean hasRight(Nuser user, RightsPravica right) {
		// A null user holds no rights and runs no query.
		if(user == null) { return false; }
		if(isPowerUser(user)) {
			return true;
		}
		// The named query counts view rows that link this username to the right, and any count
		// above zero grants it. For example, two matching rows give 2, which returns true.
		TypedQuery<Long> query = em.createNamedQuery("VRights.countByNuserAndPravica", Long.class);
		// Both the username and the right name are upper-cased before matching, so the lookup is
		// case-insensitive on input.
		query.setParameter("nuser", StringUtils.emptyIfNull(user.getNuser()).toUpperCase());
		query.setParameter("pravica", right.name().toUpperCase());
		if(QueryUtils.getSingleResultOrNull(query).longValue() > 0L) {
			return true;
		}
		return false;
	}

	@Override
	public Long getUserFilterResultsCount(MarinaProxy marinaProxy, VNuser userFilterData) {
		// Passing true selects COUNT(N) with no sort appended, so the count reflects exactly the
		// filter that shapes the pages of getUserFilterResultList.
		String queryStr = createQueryStringWithoutSortCondition(userFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, userFilterData, queryStr);
		// Returns the single count, or null when getSingleResultOrNull finds no row.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<VNuser> getUserFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VNuser userFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// Built once and reused for both queries, so the page keys and the loaded rows follow one
		// order.
		String sortCriteria = getUserSortCriteria(marinaProxy, "N", propSortStates);
		// Paging is done in two steps. This query selects only the user keys, sorted and windowed,
		// and the full VNuser rows are loaded afterwards for just those keys. The same
		// sortCriteria is appended to both queries because the IN lookup below does not keep the
		// order of idList.
		String queryIdStr = new StringBuilder().append(createQueryStringWithoutSortCondition(userFilterData, false)).append(sortCriteria).toString();
		TypedQuery<String> queryId = setParametersAndReturnQuery(marinaProxy, String.class, userFilterData, queryIdStr);

		List<String> idList;
		// Passing -1 for both startIndex and count turns paging off and returns every matching
		// key. Any other pair is applied as first result and max results.
		if(startIndex == -1 && count == -1) {
			// With paging off every matching key is loaded, and the IN query below then carries
			// all of them.
			idList = queryId.getResultList();
		} else {
			// For example, startIndex 20 with count 10 keeps the 21st to the 30th key in sort
			// order.
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		
		List<VNuser> resultList = new ArrayList<VNuser>();
		// With no keys on this page the result is an empty list, and no IN query is built with an
		// empty parameter list.
		if(!idList.isEmpty()) {
			// Loads full VNuser rows for just the page keys, matched on the same nuser value the
			// key query selected.
			String queryObjectStr = new StringBuilder(" SELECT N FROM VNuser N WHERE N.nuser IN :idList ").append(sortCriteria).toString();
			TypedQuery<VNuser> queryObject = em.createQuery(queryObjectStr, VNuser.class);
			queryObject.setParameter("idList", idList);
			resultList = queryObject.getResultList();
		}
		return resultList;
	}
	
	/**
	 * Builds the JPQL text for the user search from the non-blank fields of userFilterData, and
	 * each clause has a matching binding in setParametersAndReturnQuery. For example, user "ana"
	 * with akt reading as true and nothing else set gives "SELECT N.nuser FROM VNuser N WHERE
	 * N.nuser IS NOT NULL AND UPPER(N.user) LIKE :user  AND N.akt = :akt ".
	 */
	private String createQueryStringWithoutSortCondition(VNuser userFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		// The same builder serves both the count and the key list, so both always apply identical
		// filters. Only the select part differs, and no ORDER BY is added here.
		if(count) {
			queryBuilder.append("SELECT COUNT(N) FROM VNuser N ");
		} else {
			queryBuilder.append("SELECT N.nuser FROM VNuser N ");
		}
		
		// When a department is filtered, Nuserdep is joined through the WHERE clause. Otherwise
		// the always-true "N.nuser IS NOT NULL" opens the WHERE. Either way every later condition
		// can start with AND.
		if(!StringUtils.isBlank(userFilterData.getDepartment())) {
			// Nuserdep is joined as a second FROM entity and tied to the user by ND.nuser =
			// N.nuser; the department value itself is compared later, in the ndepartment clause.
			queryBuilder.append(", Nuserdep ND WHERE ND.nuser = N.nuser ");
		} else {
			queryBuilder.append("WHERE N.nuser IS NOT NULL ");
		}
		
		if(!StringUtils.isBlank(userFilterData.getUser())) {
			// Compares the upper-cased name against the prefix pattern bound to :user.
			queryBuilder.append("AND UPPER(N.user) LIKE :user ");
		}
		// This clause and the :akt binding in setParametersAndReturnQuery use the same test. Keep
		// the two in step.
		if(StringUtils.getBoolFromStr(userFilterData.getAkt(), true)) {
			queryBuilder.append(" AND N.akt = :akt ");
		}
		
		// A blank common filter adds no clause, so no blank pattern reaches the LIKE.
		if(!StringUtils.isBlank(userFilterData.getCommonFilter())) {
			queryBuilder.append("AND (");
			// The two named parameters carry the same pattern, so the common filter searches both
			// N.nuser and N.user.
			queryBuilder.append("(UPPER(N.nuser) LIKE :nuser)").append(" OR ");
			queryBuilder.append("(UPPER(N.user) LIKE :commonUser)");
			queryBuilder.append(") ");
		}
		
		if(!StringUtils.isBlank(userFilterData.getDepartment())) {
			// Uses the same blank test as the join above, so the ND alias is only referenced when
			// the FROM clause declared it.
			queryBuilder.append("AND ND.ndepartment = :ndepartment ");
		}
		
		// This condition has no parameter, so nothing is bound for it.
		if(Utils.getPrimitiveFromBoolean(userFilterData.getEmailPresent())) {
			queryBuilder.append("AND N.email IS NOT NULL ");
		}
		
		// Limits the result to children of the given parent through the Subuser link table.
		if(Objects.nonNull(userFilterData.getIdParentUser())) {
			// The subquery picks the child ids stored under the parent in Subuser, the same rows
			// that addUserToSubusers writes.
			queryBuilder.append("AND N.id IN (SELECT S.idChildUser FROM Subuser S WHERE S.idParentUser = :idParentUser) ");
		}
		// Returned without ORDER BY; getUserFilterResultList appends the sort criteria for the key
		// query, and the count query stays unsorted.
		return queryBuilder.toString();
	}
	

	/**
	 * Creates the query typed to targetClass, Long for the count and String for the keys. It then
	 * binds each filter value that createQueryStringWithoutSortCondition turned into a clause.
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VNuser userFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		// Every parameter bound here must stay behind exactly the same condition as its clause in
		// createQueryStringWithoutSortCondition. Otherwise the query either has an unbound named
		// parameter or binds a name it does not contain.
		if(!StringUtils.isBlank(userFilterData.getUser())) {
			// The user field filter is a prefix match on the upper-cased, trimmed input, e.g. "
			// ana " becomes "ANA%". Upper-casing uses the proxy locale so the value lines up with
			// UPPER(N.user) in the query.
			query.setParameter("user", new StringBuilder(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), userFilterData.getUser())).append("%").toString());
		}
		if(StringUtils.getBoolFromStr(userFilterData.getAkt(), true)) {
			// The akt string is bound as given, not as the parsed boolean that decided whether to
			// bind it.
			query.setParameter("akt", userFilterData.getAkt());
		}
		if(!StringUtils.isBlank(userFilterData.getCommonFilter())) {
			// The common filter is a contains match on both the key and the name, e.g. "ana"
			// becomes "%ANA%".
			query.setParameter("nuser", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), userFilterData.getCommonFilter())).append("%").toString());
			query.setParameter("commonUser", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), userFilterData.getCommonFilter())).append("%").toString());
		}
		if(!StringUtils.isBlank(userFilterData.getDepartment())) {
			// The department value is bound untrimmed and with its case unchanged, an exact match
			// unlike the name filters.
			query.setParameter("ndepartment", userFilterData.getDepartment());
		}
		
		if(Objects.nonNull(userFilterData.getIdParentUser())) {
			// Binds the parent id read by the Subuser subquery.
			query.setParameter("idParentUser", userFilterData.getIdParentUser());
		}
		return query;
	}
	
	/**
	 * entityPrefix must match the alias used in the queries, which is "N" in
	 * getUserFilterResultList. A null or empty sort map falls back to a default entry of
	 * user=true.
	 */
	public String getUserSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// Utils.isNullOrEmpty treats a null map and an empty map alike, so both take the default
		// branch.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("user", true);
			return QueryUtils.createSortCriteria(entityPrefix, "nuser", defaultPropSortStates);
		} else {
			// A caller's map is handed on unchanged, with "user" as the second argument instead of
			// the "nuser" passed for the default.
			return QueryUtils.createSortCriteria(entityPrefix, "user", propertiesSortStates);
		}
	}
	
	@Override
	public List<Nuser> getAllUsers() {
		// No filter is applied here; the named query decides which users are returned.
		TypedQuery<Nuser> query = em.createNamedQuery("Nuser.getAll", Nuser.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nuser> getAllActiveUsers() {
		// Same as getAllUsers but through the named query for active users.
		TypedQuery<Nuser> query = em.createNamedQuery("Nuser.getAllAkt", Nuser.class);
		return query.getResultList();
	}
	
	@Override
	public List<Nuser> getAllNuserByNuserList(List<String> nuserList) {
		// A null or empty list returns Collections.emptyList(), which cannot be modified, and runs
		// no query.
		if(Utils.isNullOrEmpty(nuserList)) {
			return Collections.emptyList();
		}
		TypedQuery<Nuser> query = em.createNamedQuery("Nuser.getAllByNuserList", Nuser.class);
		// Usernames are matched as given, with no trimming or case change.
		query.setParameter("nuserList", nuserList);
		return query.getResultList();
	}

	@Override
	public List<Nuser> getAllNuserByIdList(List<Long> idList) {
		// The id list is bound as given; getAllNuserFromVNuserList checks for an empty list before
		// calling this.
		TypedQuery<Nuser> query = em.createNamedQuery("Nuser.getAllByIdList", Nuser.class);
		query.setParameter("idList", idList);
		return query.getResultList();
	}
	
	@Override
	public List<Nuser> getAllNuserFromVNuserList(List<VNuser> vNuserList) {
		// Converts the view rows to their id_2 values and loads the matching Nuser entities; an
		// empty input returns a new, modifiable empty list and runs no query.
		List<Long> nuserList = getIdListFromVNuserList(vNuserList);
		if(Utils.isNullOrEmpty(nuserList)) {
			return new ArrayList<Nuser>();
		}
		return getAllNuserByIdList(nuserList);
	}
	
	private List<Long> getIdListFromVNuserList(List<VNuser> vNuserList) {
		List<Long> nuserList = new ArrayList<Long>();
		// Keeps input order and duplicates; a row whose id_2 is null adds a null to the list.
		for(VNuser vNuser : vNuserList) {
			nuserList.add(vNuser.getId_2());
		}
		return nuserList;
	}

	@Override
	public Nuser getUserByNuser(String nuser) {
		TypedQuery<Nuser> query = em.createNamedQuery("Nuser.getAllByNuser", Nuser.class);
		query.setParameter("nuser", nuser);
		// Returns null when no row matches. checkUser uses this lookup for its uniqueness test and
		// then compares id_2 to tell the user being saved from another one.
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Nuser getUserById(Long id) {
		TypedQuery<Nuser> query = em.createNamedQuery("Nuser.getAllById", Nuser.class);
		query.setParameter("id", id);
		// Returns null when no user has this id.
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public Nuser getActiveUserByNuser(String nuser) {
		// Differs from getUserByNuser only in its named query, which limits the match to active
		// users.
		TypedQuery<Nuser> query = em.createNamedQuery("Nuser.getAllActiveByNuser", Nuser.class);
		query.setParameter("nuser", nuser);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public Nuser getActiveUserByCode(String code) {
		TypedQuery<Nuser> query = em.createNamedQuery("Nuser.getAllActiveByCode", Nuser.class);
		// A null code is sent as an empty string, so the query never receives a null parameter.
		query.setParameter("code", StringUtils.emptyIfNull(code));
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public void checkAndInsertOrUpdateUser(MarinaProxy marinaProxy, Nuser nuser) throws IrmException {
		// Validation runs first, so nothing is encoded or saved for input that fails, and its
		// CheckException passes straight to the caller.
		checkUser(marinaProxy, nuser);
		// The password is only re-encoded when a new plain password is given. On update a blank
		// plain password keeps the stored one. The case-sensitivity flag is recorded together with
		// each newly set password.
		if(!StringUtils.isBlank(nuser.getPlainPassword())) {
			// The current case-sensitivity setting from userCredEJB is stored on the user as a
			// string next to the new password.
			nuser.setPasswordCaseSensitive(StringUtils.getStringFromBoolean(userCredEJB.isPasswordCaseSensitive()));
			// The value userCredEJB.getPassword returns for the plain password is encoded together
			// with the username, and the encoded result is stored in the password field.
			nuser.setPassword(SecurityUtils.encryptPasswordWithOldAlgorithm(nuser.getNuser(), userCredEJB.getPassword(nuser, nuser.getPlainPassword())));
			// The hashed password is generated from the value just stored by setPassword, so this
			// line must stay after it.
			userCredEJB.generateHashedPasswordForNuser(marinaProxy, nuser, nuser.getPassword());
		}
		// A null id_2 means a new user, which is inserted; any other value is updated.
		if(nuser.getId_2() == null) {
			insertNuser(marinaProxy, nuser);
		} else {
			updateNuser(marinaProxy, nuser);
		}
	}
	
	/**
	 * Checks run in a fixed order and the first failure throws. A password is mandatory only for a
	 * new user (null id_2), and when present it must pass the credential rules.
	 */
	public void checkUser(MarinaProxy marinaProxy, Nuser nuser) throws CheckException {
		// Messages come from translation keys through marinaProxy, with the field's translated
		// name passed into the VALUE_MUST_BE_INSERTED message; the first failing check throws and
		// later checks do not run.
		if(StringUtils.isBlank(nuser.getNuser())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("USERNAME_NS")));
		}
		if(StringUtils.isBlank(nuser.getUser())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("USER_NS")));
		}
		if(nuser.getId_2() == null && StringUtils.isBlank(nuser.getPlainPassword())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("PASSWORD_NS")));
		}
		if(StringUtils.isNotBlank(nuser.getPlainPassword())){
			// Only a non-blank plain password goes through the credential rules, so an update with
			// a blank one skips them and keeps the stored password.
			userCredEJB.validatePasswordInputFromDB(marinaProxy, nuser, nuser.getPlainPassword());
		}
		// When the locations module is on, every user needs a current location.
		if(settingsEJB.isMarinaLocationsModule(false) && Objects.isNull(nuser.getCurrentNnlocationId())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("MARINA_LOCATION")));
		}
		// Uniqueness of the username is checked only when akt reads as true. Another row with the
		// same username and a different id rejects the save.
		if(StringUtils.getBoolFromStr(nuser.getAkt(), true)) {
			// Looks the username up through getUserByNuser, whose named query is not limited to
			// active users.
			Nuser existingUser = getUserByNuser(nuser.getNuser());
			// A found row with the same id_2 is the user being updated and passes; a different
			// id_2 means the username is taken.
			if(existingUser != null && !NumberUtils.isEqualTo(nuser.getId_2(), existingUser.getId_2())) {
				throw new CheckException(marinaProxy.getTranslation("OBJECT_WITH_ID_ALREADY_EXISTS_IN_DB", marinaProxy.getTranslation("USER_NS"), existingUser.getNuser()));
			}
		}
	}
	
	private void insertSubuser(MarinaProxy marinaProxy, Subuser subuser) {
		// Subuser rows are written through this helper, reached from addUserToSubusers after its
		// existence check.
		utilsEJB.insertEntity(marinaProxy, subuser);
	}
	
	private void deleteSubuser(MarinaProxy marinaProxy, Subuser subuser) {
		utilsEJB.deleteEntity(marinaProxy, subuser);
	}
	
	@Override
	public void addUserToSubusers(MarinaProxy marinaProxy, Long idParentUser, Long idChildUser) {
		// Adding a link that already exists does nothing, so repeated calls leave one row for the
		// pair.
		if(Objects.nonNull(getSubuserByParentAndChild(idParentUser, idChildUser))) {
			return;
		}
		insertSubuser(marinaProxy, new Subuser(idParentUser, idChildUser));
	}

	@Override
	public void removeUserFromSubusers(MarinaProxy marinaProxy, Long idParentUser, Long idChildUser) {
		// Removing a link that does not exist does nothing.
		Subuser subuserToRemove = getSubuserByParentAndChild(idParentUser, idChildUser);
		if(Objects.nonNull(subuserToRemove)) {
			deleteSubuser(marinaProxy, subuserToRemove);
		}
	}
	
	private Subuser getSubuserByParentAndChild(Long idParentUser, Long idChildUser) {
		// Shared by add and remove: returns the single link row for the parent and child pair, or
		// null.
		TypedQuery<Subuser> query = em.createNamedQuery("Subuser.getAllByIdParentAndChildUser", Subuser.class);
		query.setParameter("idParentUser", idParentUser);
		query.setParameter("idChildUser", idChildUser);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public List<Nuser> getAllChildSubusersForUser(MarinaProxy marinaProxy, Long idParentUser) {
		// Named query over Subuser returning the child users of idParentUser; the proxy argument
		// is not read here.
		TypedQuery<Nuser> query = em.createNamedQuery("Subuser.getAllChildUsersByIdParentUser", Nuser.class);
		query.setParameter("idParentUser", idParentUser);
		return query.getResultList();
	}

	@Override
	public List<Nuser> getAllParentSubusersForUser(MarinaProxy marinaProxy, Long idChildUser) {
		// The reverse of getAllChildSubusersForUser: the users under which idChildUser is linked.
		TypedQuery<Nuser> query = em.createNamedQuery("Subuser.getAllParentUsersByIdChildUser", Nuser.class);
		query.setParameter("idChildUser", idChildUser);
		return query.getResultList();
	}
	
	@Override
	public void insertNuserdep(MarinaProxy marinaProxy, Nuserdep nuserdep) {
		// Inserts the link exactly as given; the duplicate check lives in addUserToDepartment, not
		// here.
		utilsEJB.insertEntity(marinaProxy, nuserdep);
	}
	
	@Override
	public void deleteNuserdep(MarinaProxy marinaProxy, Nuserdep nuserdep) {
		// Deletes through utilsEJB; removeUserFromDepartment looks the row up first.
		utilsEJB.deleteEntity(marinaProxy, nuserdep);
	}
	
	
	@Override
	public Nuserdep getNuserdepByNdepartmentAndNuser(String ndepartment, String nuser) {
		TypedQuery<Nuserdep> query = em.createNamedQuery("Nuserdep.getAllByNdepartmentAndNuser", Nuserdep.class);
		// Department and user are matched by their string keys, the department code and the
		// username, not by numeric ids.
		query.setParameter("ndepartment", ndepartment);
		query.setParameter("nuser", nuser);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	@Override
	public void addUserToDepartment(MarinaProxy marinaProxy, String ndepartment, String nuser) {
		// Skips the insert when a link already exists, so links made here give the department join
		// in the user search at most one row per pair.
		if(countNuserdepByNdepartmentAndNuser(ndepartment, nuser) > 0) {
			return;
		}
		Nuserdep nuserdep = new Nuserdep();
		// The link stores the department code and the username as plain strings, the values the
		// department filter compares.
		nuserdep.setNdepartment(ndepartment);
		nuserdep.setNuser(nuser);
		insertNuserdep(marinaProxy, nuserdep);
	}
	
	private Long countNuserdepByNdepartmentAndNuser(String ndepartment, String nuser){
		TypedQuery<Long> query = em.createNamedQuery("Nuserdep.countByNdepartmentAndNuser", Long.class);
		query.setParameter("ndepartment", ndepartment);
		query.setParameter("nuser", nuser);
		// A missing count becomes 0, so the comparison in addUserToDepartment never meets null.
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public void removeUserFromDepartment(MarinaProxy marinaProxy, String ndepartment, String nuser) {
		// Removing a link that is absent does nothing.
		Nuserdep nuserdepToRemove = getNuserdepByNdepartmentAndNuser(ndepartment, nuser);
		if(nuserdepToRemove != null) {
			deleteNuserdep(marinaProxy, nuserdepToRemove);
		}
	}
	
	@Override
	public List<Nuser> getAllUsersInDepartments(List<String> ndepartmentList){
		// Same guard as getAllNuserByNuserList: an unmodifiable empty list and no query.
		if(Utils.isNullOrEmpty(ndepartmentList)) {
			return Collections.emptyList();
		}
		TypedQuery<Nuser> query = em.createNamedQuery("Nuserdep.getAllUsersByNdepartmentList", Nuser.class);
		query.setParameter("ndepartmentList", ndepartmentList);
		return query.getResultList();
	}
	
	@Override
	public List<Nuser> getAllUsersOnDuty(){
		List<Nuser> usersOnDuty = new ArrayList<Nuser>();
		// Chains three steps: the on-duty departments from departmentEJB, their codes, and then
		// the users linked to those codes.
		List<Ndepartment> onDutyDepartments = departmentEJB.getAllDepartmentsOnDuty();
		if(!Utils.isNullOrEmpty(onDutyDepartments)) {
			return getAllUsersInDepartments(getSifraListFromNdepartmentList(onDutyDepartments));
		} else {
			// With no on-duty departments the result is a new modifiable empty list, not
			// Collections.emptyList().
			return usersOnDuty;
		}
	}
	
	private List<String> getSifraListFromNdepartmentList(List<Ndepartment> departmentList) {
		List<String> sifraList = new ArrayList<String>();
		for(Ndepartment department : departmentList) {
			// Collects each department's code in list order, keeping duplicates and nulls as they
			// come.
			sifraList.add(department.getSifra());
		}
		return sifraList;
	}

	@Override
	public boolean doesUserBelongToDepartments(String user, List<String> departmentList) {
		// Counts the links between the username and any department in the list; one link is enough
		// for true.
		TypedQuery<Long> query = em.createNamedQuery("Nuserdep.countNuserInNdepartmentList", Long.class);
		query.setParameter("nuser", user);
		query.setParameter("ndepartmentList", departmentList);
		// A null count is treated as zero, so a missing result means the user is in none of the
		// departments.
		if(NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query)) > 0L) {
			return true;
		}
		return false;
	}
	
	@Override
	public List<NameValueData> getAvailableMarinaViewSelectionsForUser(MarinaProxy marinaProxy, Nuser nuser) {
		// Each entry pairs a translated label with the view's code, and entries follow the fixed
		// order of the checks below.
		List<NameValueData> availableMarinaViews = new ArrayList<NameValueData>();
		
		// Fetched once and reused for every view check below rather than queried per view.
		Set<String> rightsSetForUser = rightsEJB.getAllRightsForUserInSet(nuser);
		
		// Only the views checked in this method can appear in the list, even where
		// isMarinaViewAvailableForRightsSet would allow others.
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.MARINA_STATE_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("MARINA_STATE"), MarinaViewType.MARINA_STATE_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.MARINA_STATE_TV_VIEW, rightsSetForUser)) {
			// The TV view shares the marina state label, with " - TV" appended to tell the two
			// apart.
			availableMarinaViews.add(new NameValueData(new StringBuilder(marinaProxy.getTranslation("MARINA_STATE")).append(" - TV").toString(), MarinaViewType.MARINA_STATE_TV_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.RESERVATION_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("BERTH_RESERVATION_SYSTEM"), MarinaViewType.RESERVATION_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.RESERVATION_MANAGEMENT_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("RESERVATIONS_MANAGEMENT"), MarinaViewType.RESERVATION_MANAGEMENT_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.FINAL_DEPARTURE_MANAGER_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("FINAL_DEPARTURES"), MarinaViewType.FINAL_DEPARTURE_MANAGER_VIEW.getCode()));
		}
		// Check-in and check-out are listed separately, with their own labels, though both depend
		// on the same module flag and right.
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.FAST_BOAT_CHECKIN_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("FAST_BOAT_CHECKIN"), MarinaViewType.FAST_BOAT_CHECKIN_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.FAST_BOAT_CHECKOUT_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("FAST_BOAT_CHECKOUT"), MarinaViewType.FAST_BOAT_CHECKOUT_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.DOCK_WALK_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("DOCK_WALK"), MarinaViewType.DOCK_WALK_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.COUNTER_INVENTORY_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("COUNTER_INVENTORY"), MarinaViewType.COUNTER_INVENTORY_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.EVENT_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("EVENT_NP"), MarinaViewType.EVENT_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.EVENT_TIMELINE_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("STC_EVENT_PLANNING"), MarinaViewType.EVENT_TIMELINE_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.CRM_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("CRM"), MarinaViewType.CRM_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.ALARM_RECEIVE_MANAGER_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("ALARM_NP"), MarinaViewType.ALARM_RECEIVE_MANAGER_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.EMAIL_MANAGER_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("EMAIL_NP"), MarinaViewType.EMAIL_MANAGER_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.SMS_MANAGER_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("SMS"), MarinaViewType.SMS_MANAGER_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.PHYSICAL_INDICATORS_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("PHYSICAL_INDICATORS"), MarinaViewType.PHYSICAL_INDICATORS_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.FINANCIAL_INDICATORS_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("FINANCIAL_INDICATORS"), MarinaViewType.FINANCIAL_INDICATORS_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.OCCUPANCY_STATISTICS_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("OCCUPANCY_STATISTICS"), MarinaViewType.OCCUPANCY_STATISTICS_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.BERTH_INCOME_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("BERTH_INCOME"), MarinaViewType.BERTH_INCOME_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.CAR_PARK_CALC_MANAGER_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("CAR_PARK"), MarinaViewType.CAR_PARK_CALC_MANAGER_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.USER_FORM_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("USER_FORM"), MarinaViewType.USER_FORM_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.STORE_REGISTER_INVOICE_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("STORE_NS"), MarinaViewType.STORE_REGISTER_INVOICE_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.RESERVATION_FORM_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("BOOKING_NS"), MarinaViewType.RESERVATION_FORM_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.CRANE_PLANNING_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("CRANE_PLANNING"), MarinaViewType.CRANE_PLANNING_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.FB_RESERVATION_TIMELINE_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("TABLE_RESERVATION_NP"), MarinaViewType.FB_RESERVATION_TIMELINE_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.FB_ORDER_MANAGER_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("ORDER_NP"), MarinaViewType.FB_ORDER_MANAGER_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.FB_TOUCH_ORDER_MANAGER_VIEW, rightsSetForUser)) {
			// The touch-screen order view reuses the order label with the touch-screen label
			// appended, e.g. "<order> - <touch screen>".
			availableMarinaViews.add(new NameValueData(new StringBuilder(marinaProxy.getTranslation("ORDER_NP")).append(" - ").append(marinaProxy.getTranslation("TOUCH_SCREEN_NS")).toString(), MarinaViewType.FB_TOUCH_ORDER_MANAGER_VIEW.getCode()));
		}
		if(isMarinaViewAvailableForRightsSet(marinaProxy, MarinaViewType.CONTRACT_MANAGER_EXTENDED_VIEW, rightsSetForUser)) {
			availableMarinaViews.add(new NameValueData(marinaProxy.getTranslation("CONTRACT_NP"), MarinaViewType.CONTRACT_MANAGER_EXTENDED_VIEW.getCode()));
		}
		// An empty list means the user may open none of these views.
		return availableMarinaViews;
	}
	
	@Override
	public boolean isMarinaViewAvailableForRightsSet(MarinaProxy marinaProxy, MarinaViewType marinaView, Set<String> rightsSet) {
		// Every flag below is read on each call, whichever view is asked for.
		// getAvailableMarinaViewSelectionsForUser calls this once per listed view, so the same
		// settings are read again for each view.
		boolean reservationSystem = settingsEJB.isBerthReservationSystem(false);
		boolean advancedReservationFunctions = settingsEJB.isAdvancedReservationFunctions(false);
		boolean emailModule = settingsEJB.isEmailModule(false);
		boolean gsmMessagesModule = settingsEJB.isGsmMessagesModule(false);
		boolean questionnaireModule = settingsEJB.isQuestionnaireModule(false);
		boolean boatyardModule = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.WAREHOUSE_MODULE);
		boolean purchaseOrderModule = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.PURCHASE_ORDERS);
		boolean storeModule = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.STORE_MODULE);
		boolean fastBoatCheckinModule = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FAST_BOAT_CHECKIN_MODULE);
		boolean assetsAndMaintenanceModule = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ASSETS_AND_MAINTENANCE_MODULE);
		boolean bankFeedModule = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.BANK_FEED_MODULE);
		boolean timesheetManagementModule = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.TIMESHEET_MANAGEMENT_MODULE);
		boolean scEventsModule = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.SC_EVENTS_MODULE);
		boolean fbModule = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FB_MODULE);
		boolean accessControlModule = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.ACCESS_CONTROL_MODULE);
		boolean loyaltyModule = settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.LOYALTY);
		// The export customer setting is mapped to an ExportCustomerType, and only its
		// invoice-export flag is kept; IMPORT_LINKS_MANAGER_VIEW reads the setting again for the
		// data-exchange flag.
		boolean exportInvoicesEnabled = ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true)).isInvoicesExport();
		
		// Most views need only their right. Module-gated views need the module flag and the right
		// together. Any view not listed here is never available.
		switch (marinaView) {
			case MARINA_STATE_VIEW:
			case MARINA_STATE_TV_VIEW:
				// The normal and TV marina state views share one right.
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.MARINA_STATE);
			case RESERVATION_VIEW:
				if(reservationSystem && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.REZERVACIJEPRIVEZOV)) {
					return true;
				} 
				return false;
			case RESERVATION_MANAGEMENT_VIEW:
				// The management view needs the reservation system and the advanced reservation
				// functions both switched on, plus the berth reservations right.
				if(reservationSystem && advancedReservationFunctions && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.REZERVACIJEPRIVEZOV)) {
					return true;
				} 
				return false;
			case VESSEL_REVIEW_SEARCH_VIEW:
				// VESSEL_REVIEW_SEARCH_VIEW, BERTH_REVIEW_SEARCH_VIEW and
				// FINAL_DEPARTURE_MANAGER_VIEW all rest on the MANAGEMENT right alone.
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.MANAGEMENT);
			case BERTH_REVIEW_SEARCH_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.MANAGEMENT);
			case WEATHER_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.WEATHER);
			case PEOPLE_COUNTER_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.PEOPLE_COUNTER);
			case VESSEL_OWNER_SEARCH_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.KONTROLA);
			case OWNER_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ADDOWNER);
			case VESSEL_OWNER_INSERT_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ADDOWNER);
			// These two views are never offered, whatever the rights.
			case APPLICATION_FORM_VIEW:
				return false;
			case MASS_SERVICE_INPUT_VIEW:
				return false;
			case CONTRACT_EXTENSION_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.PODALJPOG);
			case EVENT_VIEW:
				// Both event views depend on the SC events module together with the SC_MAIN right.
				if(scEventsModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SC_MAIN)) {
					return true;
				}
				return false;
			case EVENT_TIMELINE_VIEW:
				if(scEventsModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SC_MAIN)) {
					return true;
				}
				return false;
			case CRM_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.CRM);
			case ALARM_RECEIVE_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ALARMS);
			case ALARM_DATA_FORM_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ALARMS);
			case EMAIL_TEMPLATE_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.EMAIL_TEMPLATES);
			case EMAIL_MANAGER_VIEW:
				// The email manager and form views share the email module and the EMAILS right,
				// while the template view above needs only EMAIL_TEMPLATES, with no module flag.
				if(emailModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.EMAILS)) {
					return true;
				}
				return false;
			case EMAIL_FORM_VIEW:
				if(emailModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.EMAILS)) {
					return true;
				}
				return false;
			case SMS_TEMPLATE_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SMS_TEMPLATES);
			case SMS_MANAGER_VIEW:
				// The SMS manager and form views follow the same pattern, with the GSM messages
				// module and the SMS_MESSAGES right.
				if(gsmMessagesModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SMS_MESSAGES)) {
					return true;
				}
				return false;
			case SMS_FORM_VIEW:
				if(gsmMessagesModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SMS_MESSAGES)) {
					return true;
				}
				return false;
			case MARINA_EVENT_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.EXTERNAL_EVENTS);
			case PHYSICAL_INDICATORS_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.PHYSICAL_INDICATORS);
			case FINANCIAL_INDICATORS_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.FINANCIAL_INDICATORS);
			case OCCUPANCY_STATISTICS_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.OCCUPANCY_STATISTICS);
			case SPREADSHEET_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SPREADSHEET_STATISTICS);	
			case BERTH_INCOME_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.BOAT_BERTH_YIELD_ANALYSIS);
			case SETTINGS_FORM_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.NASTAVITVE);
			case SETTINGS_PORTAL_FORM_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.NASTAVITVE);
			case CODELIST_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SIFRANTI);
			case FILE_DATA_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.FILES);
			case TIMER_DATA_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.TIMERS);
			case QUERY_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.QUERIES);
			case CONTACT_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.CONTACTS);
			case TABLE_COLUMN_SORT_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.TABLE_COLUMNS_SORT);
			case FORM_FIELD_PROPERTY_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.FORM_FIELD_PROPERTIES);
			case VESSEL_RECEIVE_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SPREJEM_PLOVILA);
			case INVOICE_SERVICE_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.REGISTER_RECEIPT);
			case QUESTIONNAIRE_VIEW:
				if(questionnaireModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.QUESTIONNAIRES)) {
					return true;
				}
				return false;
			case DOCK_WALK_VIEW:
				// Dock walk is gated by the berth reservation system flag rather than a module of
				// its own.
				if(reservationSystem && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.DOCKWALK)) {
					return true;
				}
				return false;
			case COUNTER_INVENTORY_VIEW:
				// Counter inventory uses the ATTACHMENTS right, the same right as
				// ATTACHMENT_STATES_VIEW.
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ATTACHMENTS);
			case MENU_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.FOOD_MENUS);
			case LOCATION_STATE_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SWITCH_LOCATION);
			case WORK_ORDER_MANAGER_VIEW:
				// The work order and crane planning views are gated by the WAREHOUSE_MODULE
				// setting, held here in boatyardModule.
				if(boatyardModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SERVIS)) {
					return true;
				}
				return false;
			case REPORT_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.REPORTS);
			case FINAL_DEPARTURE_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.MANAGEMENT);
			case CRANE_PLANNING_VIEW:
				if(boatyardModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.CRANE_PLANNING)) {
					return true;
				}
				return false;
			case WORK_ORDER_TEMPLATE_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.WORK_ORDER_TEMPLATES);
			case RESERVATION_CHARTER_TIMELINE_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.CHARTER);
			case CARD_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.CARDS);
			case TRANSACTION_EXPORT_FORM_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.EXPORT_TRANS_DATA);
			case PAYMENT_TRANSACTION_MANAGER_VIEW:
				if(bankFeedModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.IMPORT_TRANS_DATA)) {
					return true;
				}
				return false;
			case PRICE_LIST_UPDATE_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.CENIK);
			case CAR_PARK_CALC_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.CAR_PARK);
			case PRICE_LIST_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.CENIK);
			case USER_FORM_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.UPORABNIKI);
			case STORE_REGISTER_INVOICE_VIEW:
				if(storeModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.STORE)) {
					return true;
				}
				return false;
			case FAST_BOAT_CHECKIN_VIEW:
				// Check-in and check-out share the fast boat checkin module and the DOCKWALK
				// right.
				if(fastBoatCheckinModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.DOCKWALK)) {
					return true;
				}
				return false;
			case FAST_BOAT_CHECKOUT_VIEW:
				if(fastBoatCheckinModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.DOCKWALK)) {
					return true;
				}
				return false;
			case WAREHOUSE_ISSUE_MANAGER_VIEW:
				// Warehouse views also require a warehouse to be known on the proxy, besides the
				// module flag and the right.
				if(boatyardModule && marinaProxy.isWarehouseKnown() && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SERVIS)) {
					return true;
				}
				return false;
			case PRELIMINARY_RECEPTION_MANAGER_VIEW: 
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.PRELIMINARY_RECEPTION);
			case RESERVATION_FORM_VIEW:
				if(reservationSystem && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.REZERVACIJEPRIVEZOV)) {
					return true;
				}
				return false;
			case QUICK_SEARCH_MANAGER_VIEW: 
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.QUICK_SEARCH);
			case ALARM_CHECK_MANAGER_VIEW: 
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ALARM_CHECKS);
			case PRINT_MODULE_MANAGER_VIEW: 
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.PRINT_MODULES);
			case QUESTIONNAIRE_MANAGER_VIEW: 
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.QUESTIONNAIRE_TEMPLATES);
			case INVOICE_SCRIPT_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.INVOICE_TEMPLATES);
			case SERVICE_GROUP_TEMPLATE_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SERVICE_GROUP_TEMPLATES);
			case WEB_PAGE_TEMPLATE_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.WEB_PAGE_TEMPLATES);
			case ATTACHMENT_STATES_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ATTACHMENTS);
			case SERVICE_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SERVICES);
			case SALDKONT_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SALDAKONTI);
			case INVOICE_GENERATOR_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.INVOICE_GENERATOR);
			case OWNER_CRM_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.CRM);
			case REGISTER_CLOSURE_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ZAKLJBLAG);
			case CREDIT_CARDS_CLOSURE_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ZAKLJBLAG);
			case STORE_INVOICE_BY_POST_VIEW:
				if(storeModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.STORE_FOR_CUSTOMER)) {
					return true;
				}
				return false;
			case WAREHOUSE_INVENTORY_MANAGER_VIEW:
				// Inventory asks for WAREHOUSE_INVENTORY instead of SERVIS, besides the same
				// module and known-warehouse conditions.
				if(boatyardModule && marinaProxy.isWarehouseKnown() && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.WAREHOUSE_INVENTORY)) {
					return true;
				}
				return false;
			// The warehouse count query is last in the && chain, so it runs only when the module,
			// known-warehouse and right checks have all passed.
			case WAREHOUSE_TRANSFER_MANAGER_VIEW:
				// Transfers are only offered when the proxy's warehouse filter gives more than one
				// warehouse. With one warehouse there is nothing to transfer between.
				if(boatyardModule && marinaProxy.isWarehouseKnown() && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SERVIS) && warehouseEJB.getWarehousesByProxyFilter(marinaProxy, false).size() > 1) {
					return true;
				}
				return false;
			case REGISTER_TRANSACTION_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.BLAGAJNA);
			case ASSET_MANAGER_VIEW:
				// The asset, maintenance planning and checklist views share one module flag and
				// one right.
				if(assetsAndMaintenanceModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ASSETS_AND_MAINTENANCE)) {
					return true;
				}
				return false;
			case MAINTENANCE_PLANNING_VIEW:
				if(assetsAndMaintenanceModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ASSETS_AND_MAINTENANCE)) {
					return true;
				}
				return false;
			case CHECKLIST_MANAGER_VIEW:
				if(assetsAndMaintenanceModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ASSETS_AND_MAINTENANCE)) {
					return true;
				}
				return false;
			case REGISTER_CLOSURES_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ZAKLJBLAG);
			case WAREHOUSE_RECEIPT_MANAGER_VIEW:
				// The receipt and article manager views repeat the issue view's three conditions.
				if(boatyardModule && marinaProxy.isWarehouseKnown() && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SERVIS)) {
					return true;
				}
				return false;
			case WAREHOUSE_ARTICLE_MANAGER_VIEW:
				if(boatyardModule && marinaProxy.isWarehouseKnown() && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SERVIS)) {
					return true;
				}
				return false;
			case IMPORT_LINKS_MANAGER_VIEW:
				// Either of the first two settings alone makes the view available, with no right
				// needed. Only the data-exchange export path also requires BATCH.
				if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.NAV_DATA_EXCHANGE, false) 
						|| settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.CROATIA_E_INVOICES, false)
						|| (ExportCustomerType.fromCode(settingsEJB.getExportCustomers(true)).isDataExchange() && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.BATCH))) {
					return true;
				}
				return false;
			case WORKER_TASK_TIMELINE_VIEW:
				// The timeline and the task manager views need TIMESHEETS, while the simple task
				// manager needs MY_TIMESHEET instead.
				if(timesheetManagementModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.TIMESHEETS)) {
					return true;
				}
				return false;
			case WORKER_MANAGER_VIEW:
				// This view is gated by the timesheet module but checks the SIFRANTI right, not
				// TIMESHEETS.
				if(timesheetManagementModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.SIFRANTI)) {
					return true;
				}
				return false;
			case CREDIT_CARDS_CLOSURES_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ZAKLJBLAG);
			case WORKER_TASK_SIMPLE_MANAGER_VIEW:
				if(timesheetManagementModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.MY_TIMESHEET)) {
					return true;
				}
				return false;
			case WORKER_TASK_MANAGER_VIEW:
				if(timesheetManagementModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.TIMESHEETS)) {
					return true;
				}
				return false;
			case FB_RESERVATION_TIMELINE_VIEW:
				// All four F&B views need the FB module and the FOOD_AND_BEVERAGE right.
				if(fbModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.FOOD_AND_BEVERAGE)) {
					return true;
				}
				return false;
			case FB_PRICE_LIST_MANAGER_VIEW:
				if(fbModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.FOOD_AND_BEVERAGE)) {
					return true;
				}
				return false;
			case FB_ORDER_MANAGER_VIEW:
				if(fbModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.FOOD_AND_BEVERAGE)) {
					return true;
				}
				return false;
			case ACCESS_DATA_MANAGER_VIEW:
				if(accessControlModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.ACCESSES)) {
					return true;
				}
				return false;
			case OWNER_LOYALTY_MANAGER_VIEW:
				if(loyaltyModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.LOYALTY)) {
					return true;
				}
				return false;
			case QUESTIONNAIRE_ANSWER_MASTER_MANAGER_VIEW:
				if(questionnaireModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.QUESTIONNAIRES)) {
					return true;
				}
				return false;
			case FB_TOUCH_ORDER_MANAGER_VIEW:
				if(fbModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.FOOD_AND_BEVERAGE)) {
					return true;
				}
				return false;
			case QUALTRICS_MANAGER_VIEW:
				// This setting is read here rather than among the flags above, and the view also
				// needs the BATCH right.
				if(settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.QUALTRICS_SURVEY_MANAGEMENT, false)
						&& rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.BATCH)) {
					return true;
				}
				return false;
			case VOUCHER_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.VOUCHERS);
			case ACT_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.USERLOG);
			case WAITLIST_MANAGER_VIEW:
				if(reservationSystem && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.REZERVACIJEPRIVEZOV)) {
					return true;
				}
				return false;
			case VESSEL_FILE_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.FILES);
			case OWNER_FILE_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.FILES);
			case CURRENCY_LIST_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.TECLIST);
			case USER_QUERY_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.QUERY_REPORTS);
			case INVOICES_EXPORT_FORM_VIEW:
				// Uses the invoice-export flag computed from the export customer setting before
				// the switch.
				if(exportInvoicesEnabled && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.EXPORT_TRANS_DATA)) {
					return true;
				}
				return false;
			case PURCHASE_ORDER_MANAGER_VIEW:
				if(purchaseOrderModule && rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.PURCHASE_ORDERS)) {
					return true;
				}
				return false;
			case INVOICE_PAYMENT_MANAGER_VIEW:
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.DEBTOR_REFUND_PAYMENTS);
			case CONTRACT_MANAGER_EXTENDED_VIEW: 
				return rightsEJB.doesRightsSetContainsRight(rightsSet, RightsPravica.POGODBE);
			default:
				return false;
		}
	}
	
	@Override
	public String getUserInterfaceDateFormatPattern(Nuser nuser) {
		// A null user gives a null pattern id. A missing pattern gives null.
		Long dateFormatId = nuser == null ? null : nuser.getDateFormat();
		// Looks the pattern up by primary key through utilsEJB and returns its pattern string as
		// stored.
		Nnpattern datePattern = utilsEJB.findEntity(Nnpattern.class, dateFormatId);
		return datePattern == null ? null : datePattern.getPattern();
	}
	
	@Override
	public String getUserInterfaceTimeFormatPattern(Nuser nuser) {
		// A null user gives a null pattern id. A missing pattern gives null.
		Long timeFormatId = nuser == null ? null : nuser.getTimeFormat();
		Nnpattern timePattern = utilsEJB.findEntity(Nnpattern.class, timeFormatId);
		return timePattern == null ? null : timePattern.getPattern();
	}
	
	@Override
	public void setCurrentFbLocationForCurrentUser(MarinaProxy marinaProxy, Long idFbLocation) {
		// Without a user on the proxy, or with the F&B module off, the call returns without
		// changing anything and without error.
		if(!Objects.isNull(marinaProxy.getNuser()) && settingsEJB.getMarinaMarinaBooleanSetting(SNastavitveNaziv.FB_MODULE, false)) {
			// The user is reloaded by username rather than taken from the proxy, and the change is
			// saved through updateNuser before the proxy is touched, so the proxy changes only
			// after the save returns. A null idFbLocation is saved as null.
			Nuser nuser = utilsEJB.findEntity(Nuser.class, marinaProxy.getNuser().getNuser());
			nuser.setIdFbLocation(idFbLocation);
			updateNuser(marinaProxy, nuser);
			// The F&B location is mirrored on the proxy's own field, while the warehouse below is
			// mirrored on the proxy's Nuser instead.
			marinaProxy.setFbLocationId(idFbLocation);
		}
	}
	
	@Override
	public void setCurrentWarehouseForCurrentUser(MarinaProxy marinaProxy, String idLokacija) {
		// Gated by settingsEJB.isWarehouseModule; without a user on the proxy nothing happens.
		if(!Objects.isNull(marinaProxy.getNuser()) && settingsEJB.isWarehouseModule(false)) {
			Nuser nuser = utilsEJB.findEntity(Nuser.class, marinaProxy.getNuser().getNuser());
			nuser.setCurrentWarehouseId(idLokacija);
			updateNuser(marinaProxy, nuser);
			// The proxy's own Nuser gets the same warehouse id, so code reading the proxy sees the
			// change without reloading the user.
			marinaProxy.getNuser().setCurrentWarehouseId(idLokacija);
		}
	}
	
	@Override
	public void setCurrentLocationForCurrentUser(MarinaProxy marinaProxy, Long nnlocationId) {
		// Unlike the other two set-current methods, a null nnlocationId is ignored, so the stored
		// location cannot be cleared here, and the value checkUser requires when the locations
		// module is on stays in place.
		if(!Objects.isNull(marinaProxy.getNuser()) && !Objects.isNull(nnlocationId) && settingsEJB.isMarinaLocationsModule(false)) {
			Nuser nuser = utilsEJB.findEntity(Nuser.class, marinaProxy.getNuser().getNuser());
			nuser.setCurrentNnlocationId(nnlocationId);
			updateNuser(marinaProxy, nuser);
			// The proxy's location id is set only after the save through updateNuser has returned.
			marinaProxy.setLocationId(nnlocationId);
		}
	}
	
}
