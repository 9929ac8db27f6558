/*
 * Stores, edits, deletes and searches user shortcuts together with their parameter rows and
 * department links. Reads go through the EntityManager, and writes go through utilsEJB. The save
 * path runs through checkAndInsertOrUpdateUserShortcutWithParameters: it checks the name, inserts
 * the shortcut (with defaults, creation time and parameters) or updates it, reconciles department
 * links, flushes, and then notifies the owner through broadcastEJB. For searches, the query-string
 * builder and the parameter binder test the same filter fields, so a condition added to one needs
 * its parameter bound in the other. Type-based reads build a filter for the user, type and current
 * app, then attach parameters with one batch query.
 */
package si.galsavo.mm.ejb.user;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.ejb.EJB;
import javax.ejb.LocalBean;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.ejb.SettingsEJBLocal;
import si.galsavo.mm.ejb.util.BroadcastEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.Ndepartment;
import si.galsavo.mm.entities.UserShortcut;
import si.galsavo.mm.entities.UserShortcutDep;
import si.galsavo.mm.entities.UserShortcutParam;
import si.galsavo.mm.enums.MarinaViewType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class UserShortcutEJB implements UserShortcutEJBLocal {
	
	/**
	 * Used only for named and dynamic JPQL reads; inserts, updates and deletes in this class go
	 * through utilsEJB.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private SettingsEJBLocal settingsEJB;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private BroadcastEJBLocal broadcastEJB;

	@Override
	public void insertUserShortcut(MarinaProxy marinaProxy, UserShortcut userShortcut) {
		// Defaults run before the insert so user, sort and app flags are filled on the stored row.
		setDefaultUserShortcutValues(marinaProxy, userShortcut);
		userShortcut.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, userShortcut);
	}
	
	@Override
	public void setDefaultUserShortcutValues(MarinaProxy marinaProxy, UserShortcut userShortcut) {
		if (StringUtils.isBlank(userShortcut.getType())) {
			userShortcut.setType(UserShortcut.Type.OPEN_VIEW.getCode());
		}
		if (StringUtils.isBlank(userShortcut.getNuser())) {
			userShortcut.setNuser(marinaProxy.getUser());
		}
		// Runs after the user default above, so the lookup uses the filled user name.
		if (Objects.isNull(userShortcut.getSort())) {
			Integer newSort = getLastSortForUserShortcutByType(marinaProxy, userShortcut.getNuser(), userShortcut.getUserShortcutType());
			userShortcut.setSort(newSort + 1);
		}
		if (StringUtils.isBlank(userShortcut.getWebApp()) && marinaProxy.isPcVersion()) {
			userShortcut.setWebApp(YesNoKey.YES.engVal());
		}
		if (StringUtils.isBlank(userShortcut.getMobileApp()) && !marinaProxy.isPcVersion()) {
			userShortcut.setMobileApp(YesNoKey.YES.engVal());
		}
	}
	
	private Integer getLastSortForUserShortcutByType(MarinaProxy marinaProxy, String nuser, UserShortcut.Type userShortcutType) {
		// Picks the web or mobile query by client type. A null user is bound as an empty string,
		// and a missing result becomes 0.
		String queryStr = marinaProxy.isPcVersion() ? "UserShortcut.getLastSortByUserAndTypeForWebApp" : "UserShortcut.getLastSortByUserAndTypeForMobileApp";
		TypedQuery<Integer> query = em.createNamedQuery(queryStr, Integer.class);
		query.setParameter("nuser", StringUtils.emptyIfNull(nuser));
		query.setParameter("type", userShortcutType.getCode());
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}

	@Override
	public void updateUserShortcut(MarinaProxy marinaProxy, UserShortcut userShortcut) {
		utilsEJB.updateEntity(marinaProxy, userShortcut);
	}
	
	private void insertUserShortcutParam(MarinaProxy marinaProxy, UserShortcutParam userShortcutParam) {
		utilsEJB.insertEntity(marinaProxy, userShortcutParam);
	}

	@Override
	public void checkAndInsertOrUpdateUserShortcutWithParameters(MarinaProxy marinaProxy, UserShortcut userShortcut) throws CheckException {
		// The check runs first, so a shortcut with a blank name causes no writes at all.
		checkUserShortcut(marinaProxy, userShortcut);
		if (userShortcut.isNewEntry()) {
			insertUserShortcutWithParameters(marinaProxy, userShortcut);
		} else {
			updateUserShortcutWithParameters(marinaProxy, userShortcut);
		}
		// A null list leaves existing department links untouched, while an empty list removes them
		// all.
		if (Objects.nonNull(userShortcut.getDepartments())) {
			insertOrUpdateDepartmentsForUserShortcut(marinaProxy, userShortcut, userShortcut.getDepartments());
		}
		// The flush comes before the broadcast, so pending writes reach the database before the
		// user is notified.
		utilsEJB.flush();
		broadcastEJB.sendUserShortcutUpdateToUser(userShortcut.getNuser());
	}
	
	private void checkUserShortcut(MarinaProxy marinaProxy, UserShortcut userShortcut) throws CheckException {
		if (StringUtils.isBlank(userShortcut.getName())) {
			// The name is the only required field; the message is built from translated keys for
			// the current user.
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("NAME_NS")));
		}
	}

	private void insertUserShortcutWithParameters(MarinaProxy marinaProxy, UserShortcut userShortcut) {
		insertUserShortcut(marinaProxy, userShortcut);
		if (Utils.isNotNullOrEmpty(userShortcut.getUserShortcutParameters())) {
			for (UserShortcutParam param : userShortcut.getUserShortcutParameters()) {
				// Uses the shortcut's id as read after insertUserShortcut, so each parameter row
				// points at its shortcut.
				param.setIdUserShortcut(userShortcut.getIdUserShortcut());
				insertUserShortcutParam(marinaProxy, param);
			}
		}
	}

	private void updateUserShortcutWithParameters(MarinaProxy marinaProxy, UserShortcut userShortcut) {
		// Only the shortcut row is updated; its parameter rows are not touched on this path.
		updateUserShortcut(marinaProxy, userShortcut);
	}
	
	/**
	 * Compares trimmed department codes against the links loaded before any change. Links with no
	 * matching department are deleted, and departments with no link get a new one. For example,
	 * links {A, B} and departments {B, C} delete A, insert C and keep B.
	 */
	private void insertOrUpdateDepartmentsForUserShortcut(MarinaProxy marinaProxy, UserShortcut userShortcut, List<Ndepartment> departments) {
		List<UserShortcutDep> shortcutDepartments = getUserShortcutDepartmentsForUserShortcut(userShortcut.getIdUserShortcut());
		for (UserShortcutDep shortcutDepartment : shortcutDepartments) {
			if (departments.stream().noneMatch(d -> StringUtils.areTrimmedStrEql(d.getSifra(), shortcutDepartment.getDepartment()))) {
				deleteUserShortcutDep(marinaProxy, shortcutDepartment);
			}
		}
		for (Ndepartment department : departments) {
			if (shortcutDepartments.stream().noneMatch(sd -> StringUtils.areTrimmedStrEql(sd.getDepartment(), department.getSifra()))) {
				insertUserShortcutDep(marinaProxy, new UserShortcutDep(userShortcut.getIdUserShortcut(), department.getSifra()));
			}
		}
	}
	
	private void insertUserShortcutDep(MarinaProxy marinaProxy, UserShortcutDep userShortcutDep) {
		utilsEJB.insertEntity(marinaProxy, userShortcutDep);
	}
	
	private void deleteUserShortcutDep(MarinaProxy marinaProxy, UserShortcutDep userShortcutDep) {
		utilsEJB.deleteEntity(marinaProxy, userShortcutDep);
	}

	@Override
	public void deleteUserShortcutWithParameters(MarinaProxy marinaProxy, Long idUserShortcut) {
		// Deletes child rows (parameters, then department links) before the shortcut itself. The
		// single id is wrapped in a list so the batch parameter query can be reused.
		List<UserShortcutParam> userShortcutParams = getUserShortcutParametersByIdUserShortcuts(Arrays.asList(idUserShortcut));
		utilsEJB.deleteEntities(marinaProxy, userShortcutParams);
		List<UserShortcutDep> userShortcutDepartments = getUserShortcutDepartmentsForUserShortcut(idUserShortcut);
		utilsEJB.deleteEntities(marinaProxy, userShortcutDepartments);
		UserShortcut userShortcut = utilsEJB.findEntity(UserShortcut.class, idUserShortcut);
		utilsEJB.deleteEntity(marinaProxy, userShortcut);
		utilsEJB.flush();
		// The owner is read from the entity found before deletion.
		broadcastEJB.sendUserShortcutUpdateToUser(userShortcut.getNuser());
	}

	@Override
	public UserShortcut createUserShortcutWithParametersForMarinaView(MarinaProxy marinaProxy, MarinaViewType marinaView, String viewName) {
		UserShortcut userShortcut = new UserShortcut();
		userShortcut.setType(UserShortcut.Type.OPEN_VIEW.getCode());
		userShortcut.setViewId(marinaView.getCode());
		userShortcut.setName(viewName);
		userShortcut.setNuser(marinaProxy.getUser());
		List<UserShortcutParam> userShortcutParameters = new ArrayList<>();
		userShortcut.setUserShortcutParameters(userShortcutParameters);
		UserShortcutParam userShortcutParam = new UserShortcutParam();
		userShortcutParam.setType(UserShortcutParam.Type.VIEW_ID.getCode());
		userShortcutParam.setNumberValue(BigDecimal.valueOf(marinaView.getCode()));
		userShortcutParameters.add(userShortcutParam);
		return userShortcut;
	}

	@Override
	public Long getUserShortcutFilterResultsCount(MarinaProxy marinaProxy, UserShortcut userShortcutFilterData) {
		// Count queries get no sort clause appended.
		String queryStr = createQueryStringWithoutSortConditionForUserShortcut(userShortcutFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForUserShortcut(marinaProxy, Long.class, userShortcutFilterData, queryStr);
		return NumberUtils.zeroIfNull(QueryUtils.getSingleResultOrNull(query));
	}
	
	@Override
	public List<UserShortcut> getUserShortcutFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, UserShortcut userShortcutFilterData,
			LinkedHashMap<String, Boolean> propSortStates) {
		// The "U" prefix must match the alias used in the query string.
		String sortCriteria = getUserShortcutSortCriteria(marinaProxy, "U", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForUserShortcut(userShortcutFilterData, false) + sortCriteria;
		TypedQuery<UserShortcut> query = setParametersAndReturnQueryForUserShortcut(marinaProxy, UserShortcut.class, userShortcutFilterData, queryStr);
		return QueryUtils.getResultList(query, startIndex, count);
	}

	/**
	 * Builds the SELECT, or the COUNT when count is true, with one AND condition per non-blank
	 * filter field. The caller appends ordering.
	 */
	private String createQueryStringWithoutSortConditionForUserShortcut(UserShortcut userShortcutFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if (count) {
			queryBuilder.append("SELECT COUNT(U) FROM UserShortcut U ");
		} else {
			queryBuilder.append("SELECT U FROM UserShortcut U ");
		}
		// An always-true anchor, so each optional condition below can start with AND.
		queryBuilder.append("WHERE U.idUserShortcut IS NOT NULL ");
		if (StringUtils.isNotBlank(userShortcutFilterData.getNuser())) {
			// With department filtering, the result also includes other users' shortcuts linked to
			// any department listed for this user in Nuserdep. The :nuser parameter appears twice
			// but is bound once.
			if (Utils.getPrimitiveFromBoolean(userShortcutFilterData.getFilterByDepartments())) {
				queryBuilder.append("AND ((U.nuser = :nuser) OR ");
				queryBuilder.append("(U.idUserShortcut IN (SELECT USD.idUserShortcut FROM UserShortcutDep USD ");
				queryBuilder.append("WHERE USD.department IN (SELECT N.ndepartment FROM Nuserdep N WHERE N.nuser = :nuser)) ");
				queryBuilder.append(")) ");
			} else {
				queryBuilder.append("AND U.nuser = :nuser ");
			}
		}		
		if (StringUtils.isNotBlank(userShortcutFilterData.getType())) {
			queryBuilder.append("AND U.type = :type ");
		}
		if (StringUtils.isNotBlank(userShortcutFilterData.getName())) {
			queryBuilder.append("AND UPPER(U.name) LIKE :name ");
		}
		// The app flags become literal conditions with no parameter, so the binder skips them.
		if (StringUtils.getBoolFromEngStr(userShortcutFilterData.getWebApp())) {
			queryBuilder.append("AND U.webApp = 'Y' ");
		}
		if (StringUtils.getBoolFromEngStr(userShortcutFilterData.getMobileApp())) {
			queryBuilder.append("AND U.mobileApp = 'Y' ");
		}
		if (StringUtils.isNotBlank(userShortcutFilterData.getDepartment())) {
			queryBuilder.append("AND U.idUserShortcut IN (SELECT USD.idUserShortcut FROM UserShortcutDep USD WHERE USD.department = :department) ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForUserShortcut(MarinaProxy marinaProxy, Class<T> targetClass, UserShortcut userShortcutFilterData, String queryStr) {
		// Binds exactly the named parameters that the query builder adds under the same tests. JPA
		// rejects binding a name that is absent from the query. The name filter is trimmed,
		// upper-cased in the user's locale and wrapped in %, so "dock" becomes "%DOCK%" and is
		// matched against UPPER(name).
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (StringUtils.isNotBlank(userShortcutFilterData.getNuser())) {
			query.setParameter("nuser", userShortcutFilterData.getNuser());
		}
		if (StringUtils.isNotBlank(userShortcutFilterData.getType())) {
			query.setParameter("type", userShortcutFilterData.getType());
		}
		if (StringUtils.isNotBlank(userShortcutFilterData.getName())) {
			query.setParameter("name", new StringBuilder("%").append(StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), userShortcutFilterData.getName())).append("%").toString());
		}
		if (StringUtils.isNotBlank(userShortcutFilterData.getDepartment())) {
			query.setParameter("department", userShortcutFilterData.getDepartment());
		}
		return query;
	}
	
	private String getUserShortcutSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty map falls back to a single sort=true entry on the "sort" property. The
		// id column name is passed to QueryUtils in both cases.
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("sort", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idUserShortcut", defaultPropSortStates);
		} else {
			return QueryUtils.createSortCriteria(entityPrefix, "idUserShortcut", propertiesSortStates);
		}
	}

	@Override
	public Long countUserShortcutsWithParametersByType(MarinaProxy marinaProxy, String nuser, UserShortcut.Type type) {
		UserShortcut userShortcutFilterData = getUserShortcutFilterDataForUserTypeAndApp(marinaProxy, nuser, type);
		return getUserShortcutFilterResultsCount(marinaProxy, userShortcutFilterData);
	}
	
	/**
	 * Filters by user and type for the current client's app, with department filtering on, so
	 * shortcuts shared through the user's departments are also returned.
	 */
	private UserShortcut getUserShortcutFilterDataForUserTypeAndApp(MarinaProxy marinaProxy, String nuser, UserShortcut.Type type) {
		UserShortcut userShortcutFilterData = new UserShortcut();
		userShortcutFilterData.setNuser(nuser);
		userShortcutFilterData.setFilterByDepartments(true);
		userShortcutFilterData.setType(type.getCode());
		if (marinaProxy.isPcVersion()) {
			userShortcutFilterData.setWebApp(YesNoKey.YES.engVal());
		} else {
			userShortcutFilterData.setMobileApp(YesNoKey.YES.engVal());
		}
		return userShortcutFilterData;
	}

	@Override
	public List<UserShortcut> getUserShortcutsWithParametersByType(MarinaProxy marinaProxy, String nuser, UserShortcut.Type type) {
		UserShortcut userShortcutFilterData = getUserShortcutFilterDataForUserTypeAndApp(marinaProxy, nuser, type);
		// A null sort map selects the default ordering by the sort field.
		List<UserShortcut> userShortcuts = getUserShortcutFilterResultList(marinaProxy, -1, -1, userShortcutFilterData, null);
		getAndSetUserShortcutParametersForUserShortcuts(userShortcuts);
		return userShortcuts;
	}

	private void getAndSetUserShortcutParametersForUserShortcuts(List<UserShortcut> userShortcuts) {
		// Returns early on a null or empty list, which also avoids running the batch query with no
		// ids.
		if (Utils.isNullOrEmpty(userShortcuts)) {
			return;
		}
		List<Long> idUserShortcuts = userShortcuts.stream().map(UserShortcut::getIdUserShortcut).collect(Collectors.toList());
		// Loads parameters for all shortcuts in one query, then splits them in memory by id; a
		// shortcut without parameters gets an empty list.
		List<UserShortcutParam> allUserShortcutParameters = getUserShortcutParametersByIdUserShortcuts(idUserShortcuts);
		for (UserShortcut userShortcut : userShortcuts) {
			List<UserShortcutParam> userShortcutParameters = allUserShortcutParameters.stream()
					.filter(p -> NumberUtils.isEqualTo(p.getIdUserShortcut(), userShortcut.getIdUserShortcut()))
					.collect(Collectors.toList());
			userShortcut.setUserShortcutParameters(userShortcutParameters);
		}
	}
	
	private List<UserShortcutParam> getUserShortcutParametersByIdUserShortcuts(List<Long> idUserShortcuts) {
		TypedQuery<UserShortcutParam> query = em.createNamedQuery("UserShortcutParam.getAllByIdUserShortcuts", UserShortcutParam.class);
		query.setParameter("idUserShortcuts", idUserShortcuts);
		return query.getResultList();
	}
	
	@Override
	public Long getViewIdParameterForUserShortcut(Long idUserShortcut) {
		// Takes the numeric value of the first VIEW_ID parameter in query order. It returns null
		// when there is none or when its number is null.
		List<UserShortcutParam> params = getUserShortcutParametersByIdUserShortcutAndType(idUserShortcut, UserShortcutParam.Type.VIEW_ID);
		if (Utils.isNotNullOrEmpty(params) && Objects.nonNull(params.get(0).getNumberValue())) {
			return params.get(0).getNumberValue().longValue();
		}
		return null;
	}
	
	private List<UserShortcutParam> getUserShortcutParametersByIdUserShortcutAndType(Long idUserShortcut, UserShortcutParam.Type type) {
		TypedQuery<UserShortcutParam> query = em.createNamedQuery("UserShortcutParam.getAllByIdUserShortcutAndType", UserShortcutParam.class);
		query.setParameter("idUserShortcut", idUserShortcut);
		query.setParameter("type", type.getCode());
		return query.getResultList();
	}

	@Override
	public List<UserShortcutDep> getUserShortcutDepartmentsForUserShortcut(Long idUserShortcut) {
		TypedQuery<UserShortcutDep> query = em.createNamedQuery("UserShortcutDep.getAllByIdUserShortcut", UserShortcutDep.class);
		query.setParameter("idUserShortcut", idUserShortcut);
		return query.getResultList();
	}

	@Override
	public List<Ndepartment> getDepartmentsForUserShortcut(Long idUserShortcut) {
		// Returns the department entities themselves, unlike the link rows returned above.
		TypedQuery<Ndepartment> query = em.createNamedQuery("UserShortcutDep.getAllDepartmentsByIdUserShortcut", Ndepartment.class);
		query.setParameter("idUserShortcut", idUserShortcut);
		return query.getResultList();
	}
}
