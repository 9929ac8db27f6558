/*
 * Manages duplicate-check definitions and their field lists, and uses them to find an existing row
 * that matches a new object. Save paths validate required values, fill defaults, then pass
 * persistence to the utils bean. Filter screens pair a count query with a paged list query, both
 * built from the same filter-dependent JPQL, so the clause builder and the parameter binder must
 * stay in step. Object lookup loads a check's fields, maps each one to a getter on the target
 * class, and builds a dynamic query whose clauses and parameters come from two loops that must
 * skip the same fields. Owner-and-boat insertion chains the owner and boat beans and links the
 * boat to whichever owner id comes back.
 */
package si.galsavo.mm.ejb.sifranti;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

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
import si.galsavo.mm.ejb.kupci.KupciEJBLocal;
import si.galsavo.mm.ejb.plovila.PlovilaEJBLocal;
import si.galsavo.mm.ejb.util.UtilsEJBLocal;
import si.galsavo.mm.entities.DuplicateCheck;
import si.galsavo.mm.entities.DuplicateCheckField;
import si.galsavo.mm.entities.Kupci;
import si.galsavo.mm.entities.Plovila;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.IdData;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
@LocalBean
public class DuplicateCheckEJB implements DuplicateCheckEJBLocal {
	
	/**
	 * Used for dynamic and named queries; inserts, updates and deletes go through utilsEJB
	 * instead.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	@EJB
	private KupciEJBLocal kupciEJB;
	@EJB
	private PlovilaEJBLocal plovilaEJB;

	@Override
	public void insertDuplicateCheck(MarinaProxy marinaProxy, DuplicateCheck duplicateCheck) {
		// Defaults are applied before the insert so that a blank active flag is stored as yes.
		setDefaultDuplicateCheckValues(marinaProxy, duplicateCheck);
		utilsEJB.insertEntity(marinaProxy, duplicateCheck);
	}

	/**
	 * Fills the active flag only when it is blank, so an explicit value such as N is kept.
	 */
	private void setDefaultDuplicateCheckValues(MarinaProxy marinaProxy, DuplicateCheck duplicateCheck) {
		if(StringUtils.isBlank(duplicateCheck.getActive())) {
			duplicateCheck.setActive(YesNoKey.YES.engVal());
		}
	}
	
	@Override
	public void updateDuplicateCheck(MarinaProxy marinaProxy, DuplicateCheck duplicateCheck) {
		// Updates skip defaulting, so the active flag is saved exactly as given.
		utilsEJB.updateEntity(marinaProxy, duplicateCheck);
	}
	
	@Override
	public void checkAndInsertOrUpdateDuplicateCheck(MarinaProxy marinaProxy, DuplicateCheck duplicateCheck)
			throws CheckException {
		// Validation runs first, and a CheckException stops the method before any write.
		checkDuplicateCheck(marinaProxy, duplicateCheck);
		if(duplicateCheck.isInsertOperation()) {
			insertDuplicateCheck(marinaProxy, duplicateCheck);
		} else {
			updateDuplicateCheck(marinaProxy, duplicateCheck);
		}
	}

	/**
	 * Type is checked before description, so when both are missing only the type message is
	 * reported.
	 */
	private void checkDuplicateCheck(MarinaProxy marinaProxy, DuplicateCheck duplicateCheck) throws CheckException {
		if(Objects.isNull(duplicateCheck.getIdType())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TYPE_NS")));
		}
		if(StringUtils.isBlank(duplicateCheck.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}
	
	@Override
	public Long getDuplicateCheckFilterResultsCount(MarinaProxy marinaProxy, DuplicateCheck duplicateCheckFilterData) {
		// Passing true builds the COUNT variant with the same WHERE clause as the list query, so
		// totals agree with the pages shown.
		String queryStr = createQueryStringWithoutSortConditionForDuplicateCheck(duplicateCheckFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForDuplicateCheck(marinaProxy, Long.class, duplicateCheckFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<DuplicateCheck> getDuplicateCheckFilterResultList(MarinaProxy marinaProxy, int startIndex, int count,
			DuplicateCheck duplicateCheckFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		// The prefix "C" must match the alias used by the query builder, or the ORDER BY refers to
		// an unknown identifier.
		String sortCriteria = getDuplicateCheckSortCriteria(marinaProxy, "C", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForDuplicateCheck(duplicateCheckFilterData, false) + sortCriteria;
		TypedQuery<DuplicateCheck> query = setParametersAndReturnQueryForDuplicateCheck(marinaProxy, DuplicateCheck.class, duplicateCheckFilterData, queryStr);
		List<DuplicateCheck> resultList;
		// Both values at -1 means no paging. Otherwise startIndex 20 with count 10 returns the
		// 21st to 30th rows in sort order. A lone -1 reaches setFirstResult or setMaxResults,
		// which JPA rejects with IllegalArgumentException.
		if(startIndex == -1 && count == -1) {
			resultList = query.getResultList();
		} else {
			resultList = query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		// Type descriptions are computed only for the rows actually loaded, not for the whole
		// filter result.
		setCalculatedValuesToDuplicateCheckResultList(marinaProxy, resultList);
		return resultList;
	}

	private void setCalculatedValuesToDuplicateCheckResultList(MarinaProxy marinaProxy,
			List<DuplicateCheck> resultList) {
		for(DuplicateCheck duplicateCheck : resultList) {
			DuplicateCheck.Type type = DuplicateCheck.Type.fromCode(duplicateCheck.getIdType());
			// Codes that map to no type or to UNKNOWN leave typeDescription unset.
			if(Objects.nonNull(type) && type != DuplicateCheck.Type.UNKNOWN) {
				duplicateCheck.setTypeDescription(marinaProxy.getTranslation(type.getTransKey()));
			}
		}
	}

	private String createQueryStringWithoutSortConditionForDuplicateCheck(DuplicateCheck duplicateCheckFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(C) FROM DuplicateCheck C ");
		} else {
			queryBuilder.append("SELECT C FROM DuplicateCheck C ");
		}
		// This always-true condition lets each optional filter start with AND.
		queryBuilder.append("WHERE C.idDuplicateCheck IS NOT NULL ");
		if(Objects.nonNull(duplicateCheckFilterData.getIdType())) {
			queryBuilder.append("AND C.idType = :idType ");
		}
		if(StringUtils.isNotBlank(duplicateCheckFilterData.getDescription())) {
			// This is a case-insensitive prefix match. The binder turns the input " boat" into
			// "BOAT%".
			queryBuilder.append("AND UPPER(C.description) LIKE :description ");
		}
		// The active filter applies only when the filter's flag reads as yes. Otherwise both
		// active and inactive rows are returned. Because 'Y' is a literal, no parameter is bound
		// for it.
		if(StringUtils.getBoolFromEngStr(duplicateCheckFilterData.getActive())){
			queryBuilder.append("AND C.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	private <T> TypedQuery<T> setParametersAndReturnQueryForDuplicateCheck(MarinaProxy marinaProxy, Class<T> targetClass,
			DuplicateCheck duplicateCheckFilterData, String queryStr) {
		// Each test here mirrors a test in the builder. A parameter set without its clause, or a
		// clause without its parameter, makes the query fail.
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(duplicateCheckFilterData.getIdType())) {
			query.setParameter("idType", duplicateCheckFilterData.getIdType());
		}
		if(StringUtils.isNotBlank(duplicateCheckFilterData.getDescription())) {
			// The input is trimmed and upper-cased with the user's locale, and % is appended to
			// make it a prefix pattern.
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), duplicateCheckFilterData.getDescription()) + "%");
		}
		return query;
	}
	
	private String getDuplicateCheckSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to sorting on description.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("description", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idDuplicateCheck", defaultPropSortStates);
		}else {
			return QueryUtils.createSortCriteria(entityPrefix, "idDuplicateCheck", propertiesSortStates);
		}
	}

	@Override
	public List<DuplicateCheck> getDuplicateChecksByType(DuplicateCheck.Type duplicateCheckType) {
		TypedQuery<DuplicateCheck> query = em.createNamedQuery("DuplicateCheck.getAllActiveByIdType", DuplicateCheck.class);
		// A null type throws NullPointerException before the query runs.
		query.setParameter("idType", duplicateCheckType.getCode());
		return query.getResultList();
	}

	@Override
	public <T> T getObjectDuplicateByDuplicateCheck(DuplicateCheck duplicateCheck, Class<T> objectClass, T object) {
		// A null check, a null object or an unknown check type returns null without querying.
		if(Objects.isNull(duplicateCheck) || Objects.isNull(object) || duplicateCheck.getDuplicateCheckType().isUnknown()) {
			return null;
		}
		// The field list is read fresh for each call, so edits to the fields take effect on the
		// next check.
		List<DuplicateCheckField> checkFields = getDuplicateCheckFieldsForCheck(duplicateCheck.getIdDuplicateCheck());
		return getObjectDuplicateByCheckFields(objectClass, object, checkFields);
	}
	
	private List<DuplicateCheckField> getDuplicateCheckFieldsForCheck(Long idDuplicateCheck) {
		TypedQuery<DuplicateCheckField> query = em.createNamedQuery("DuplicateCheckField.getAllByIdDuplicateCheck", DuplicateCheckField.class);
		query.setParameter("idDuplicateCheck", idDuplicateCheck);
		return query.getResultList();
	}
	
	private <T> T getObjectDuplicateByCheckFields(Class<T> objectClass, T object,
			List<DuplicateCheckField> checkFields) {
		String queryString = createQueryStringForObjectDuplicateCheck(objectClass, checkFields);
		TypedQuery<T> query = em.createQuery(queryString, objectClass);
		setQueryParametersForObjectDuplicateCheck(query, objectClass, object, checkFields);
		// Only the first match is returned. The query has no ORDER BY, so when several rows match,
		// the database's order decides which one.
		return QueryUtils.getFirstResultOrNull(query);
	}
	
	private <T> String createQueryStringForObjectDuplicateCheck(Class<T> objectClass,
			List<DuplicateCheckField> checkFields) {
		StringBuilder queryBuilder = new StringBuilder();
		// The simple class name is used as the entity name, which holds only under the JPA default
		// entity naming.
		queryBuilder.append("SELECT O FROM ").append(objectClass.getSimpleName()).append(" O ");
		// The always-true condition lets every field condition start with AND. If no configured
		// field resolves to a getter, an always-false condition is added, so no row counts as a
		// duplicate.
		queryBuilder.append("WHERE 1=1 ");
		boolean restricted = false;
		for(DuplicateCheckField checkField : checkFields) {
			// The same conversion is used in the binder, so the clause's parameter name and the
			// bound name agree.
			String propertyName = StringUtils.convertUnderscoreSeparatedStringToCamelCase(checkField.getFieldName());
			// Fields without a getter are skipped. The binder repeats this exact lookup so that
			// both loops skip the same fields.
			Method getter = Utils.getMethodFromClassByPropertyName(objectClass, propertyName, true);
			if(Objects.isNull(getter)) {
				continue;
			}
			restricted = true;
			// Any return type that String can be assigned to is treated as text and compared after
			// trimming.
			if(getter.getReturnType().isAssignableFrom(String.class)) {
				if(StringUtils.getBoolFromEngStr(checkField.getCaseSensitive())) {
					// The bound value gets no wildcard, so this acts as equality on trimmed values
					// unless the value itself contains % or _.
					queryBuilder.append("AND TRIM(O.").append(propertyName).append(") LIKE :").append(propertyName).append(" ");
				} else{
					// Both sides are upper-cased so that case-insensitive fields match regardless
					// of letter case.
					queryBuilder.append("AND UPPER(TRIM(O.").append(propertyName).append(")) LIKE :").append(propertyName).append(" ");
				}
			} else {
				// A null property value becomes = NULL, which never matches, so no duplicate is
				// found through that field.
				queryBuilder.append("AND O.").append(propertyName).append(" = :").append(propertyName).append(" ");
			}
		}
		if(!restricted) {
			queryBuilder.append("AND 1=0 ");
		}
		return queryBuilder.toString();
	}
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	private <T> void setQueryParametersForObjectDuplicateCheck(TypedQuery<T> query, Class<T> objectClass, T object,
			List<DuplicateCheckField> checkFields) {
		for(DuplicateCheckField checkField : checkFields) {
			String propertyName = StringUtils.convertUnderscoreSeparatedStringToCamelCase(checkField.getFieldName());
			Method getter = Utils.getMethodFromClassByPropertyName(objectClass, propertyName, true);
			if(Objects.isNull(getter)) {
				continue;
			}
			Object propertyValue = Utils.getPropertyValueFromObject(object, propertyName);
			if(getter.getReturnType().isAssignableFrom(String.class)) {
				// Trimming here mirrors TRIM in the query. A null value stays null, and LIKE NULL
				// matches no row.
				String stringValue = Objects.nonNull(propertyValue) ? ((String)propertyValue).trim() : null;
				if(StringUtils.getBoolFromEngStr(checkField.getCaseSensitive())) {
					query.setParameter(propertyName, stringValue);
				} else {
					// Upper-casing here meets the UPPER(TRIM(...)) side of the query.
					query.setParameter(propertyName, StringUtils.toUpperCase(null, stringValue));
				}
			} else {
				((TypedQuery)query).setParameter(propertyName, propertyValue);
			}
		}
	}
	
	@Override
	public IdData insertOwnerAndBoatWithDuplicateCheck(MarinaProxy marinaProxy, Kupci newOwner, Plovila newBoat, 
			Long idDuplicateCheckOwner, Long idDuplicateCheckBoat) {
		IdData idData = new IdData();
		// With no owner, an empty IdData is returned and any boat passed in is ignored.
		if(Objects.isNull(newOwner)) {
			return idData;
		}
		// The returned owner may be an existing duplicate rather than newOwner.
		Kupci owner = kupciEJB.insertOwnerWithDuplicateCheck(marinaProxy, idDuplicateCheckOwner, newOwner);
		idData.setIdLastnika(owner.getId_2());
		Long inactiveOwnerId = null;
		// Differing ids mean the owner bean returned some other owner than newOwner. For example,
		// a new id of 57 against a returned id of 12 marks a duplicate.
		boolean ownerDuplicate = !NumberUtils.isEqualTo(owner.getId_2(), newOwner.getId_2());
		// The new owner's id is passed on to the boat insert only when a duplicate was found and
		// the new owner's act flag is not yes.
		if(ownerDuplicate && !StringUtils.getBoolFromEngStr(newOwner.getAct())) {
			inactiveOwnerId = newOwner.getId_2();
		}
		if(Objects.nonNull(newBoat)) {
			// The boat is linked to the returned owner id, so a reused existing owner receives the
			// boat.
			newBoat.setIdLastnika(owner.getId_2());
			Plovila boat = plovilaEJB.insertBoatWithDuplicateCheck(marinaProxy, idDuplicateCheckBoat, newBoat, inactiveOwnerId);
			idData.setIdPlovila(boat.getId_2());
		}
		return idData;
	}
	
	@Override
	public void insertDuplicateCheckField(MarinaProxy marinaProxy, DuplicateCheckField duplicateCheckField) {
		utilsEJB.insertEntity(marinaProxy, duplicateCheckField);
	}
	
	@Override
	public void updateDuplicateCheckField(MarinaProxy marinaProxy, DuplicateCheckField duplicateCheckField) {
		utilsEJB.updateEntity(marinaProxy, duplicateCheckField);
	}
	
	@Override
	public void deleteDuplicateCheckField(MarinaProxy marinaProxy, Long idDuplicateCheckField) {
		// An id with no matching row is ignored silently.
		DuplicateCheckField checkField = utilsEJB.findEntity(DuplicateCheckField.class, idDuplicateCheckField);
		if(Objects.nonNull(checkField)) {
			utilsEJB.deleteEntity(marinaProxy, checkField);
		}
	}

	@Override
	public void checkAndInsertOrUpdateDuplicateCheckField(MarinaProxy marinaProxy,
			DuplicateCheckField duplicateCheckField) throws CheckException {
		checkDuplicateCheckField(marinaProxy, duplicateCheckField);
		if(duplicateCheckField.isInsertOperation()) {
			insertDuplicateCheckField(marinaProxy, duplicateCheckField);
		} else {
			updateDuplicateCheckField(marinaProxy, duplicateCheckField);
		}
	}
	
	private void checkDuplicateCheckField(MarinaProxy marinaProxy, DuplicateCheckField duplicateCheckField) throws CheckException {
		// The field name is the only required value. Case sensitivity may be left blank, and a
		// blank flag does not read as yes.
		if(StringUtils.isBlank(duplicateCheckField.getFieldName())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("FIELD_NAME_NS")));
		}
	}
	
	@Override
	public Long getDuplicateCheckFieldFilterResultsCount(MarinaProxy marinaProxy,
			DuplicateCheckField duplicateCheckFieldFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForDuplicateCheckField(duplicateCheckFieldFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForDuplicateCheckField(marinaProxy, Long.class, duplicateCheckFieldFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	@Override
	public List<DuplicateCheckField> getDuplicateCheckFieldFilterResultList(MarinaProxy marinaProxy, int startIndex,
			int count, DuplicateCheckField duplicateCheckFieldFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getDuplicateCheckFieldSortCriteria(marinaProxy, "C", propSortStates);
		String queryStr = createQueryStringWithoutSortConditionForDuplicateCheckField(duplicateCheckFieldFilterData, false) + sortCriteria;
		TypedQuery<DuplicateCheckField> query = setParametersAndReturnQueryForDuplicateCheckField(marinaProxy, DuplicateCheckField.class, duplicateCheckFieldFilterData, queryStr);
		// Same paging rule as the check list: both values at -1 return all rows.
		if(startIndex == -1 && count == -1) {
			return query.getResultList();
		} else {
			return query.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
	}
	
	private String createQueryStringWithoutSortConditionForDuplicateCheckField(
			DuplicateCheckField duplicateCheckFieldFilterData, boolean count) {
		StringBuilder queryBuilder = new StringBuilder();
		if(count){
			queryBuilder.append("SELECT COUNT(C) FROM DuplicateCheckField C ");
		} else {
			queryBuilder.append("SELECT C FROM DuplicateCheckField C ");
		}
		// This always-true condition lets the optional filter start with AND.
		queryBuilder.append("WHERE C.idDuplicateCheckField IS NOT NULL ");
		// Without a check id, the fields of every check are listed.
		if(Objects.nonNull(duplicateCheckFieldFilterData.getIdDuplicateCheck())) {
			queryBuilder.append("AND C.idDuplicateCheck = :idDuplicateCheck ");
		}
		return queryBuilder.toString();
	}
	
	private <T> TypedQuery<T> setParametersAndReturnQueryForDuplicateCheckField(MarinaProxy marinaProxy, Class<T> targetClass,
			DuplicateCheckField duplicateCheckFieldFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if(Objects.nonNull(duplicateCheckFieldFilterData.getIdDuplicateCheck())) {
			query.setParameter("idDuplicateCheck", duplicateCheckFieldFilterData.getIdDuplicateCheck());
		}
		return query;
	}
	
	private String getDuplicateCheckFieldSortCriteria(MarinaProxy marinaProxy, String entityPrefix,
			LinkedHashMap<String, Boolean> propertiesSortStates) {
		// A null or empty sort map falls back to sorting on fieldName.
		if(Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<>();
			defaultPropSortStates.put("fieldName", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idDuplicateCheckField", defaultPropSortStates);
		}else {
			return QueryUtils.createSortCriteria(entityPrefix, "idDuplicateCheckField", propertiesSortStates);
		}
	}
	
}
