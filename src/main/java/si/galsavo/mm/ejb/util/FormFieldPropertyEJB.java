/*
 * Stateless bean that stores form field settings and their types, and serves them to screens.
 * Saves always validate first and then pick insert or update, going through utilsEJB; only
 * FormFieldProperty saves also record the user and database time. Filtered paging runs in two
 * steps: a query built by a string builder and a matching parameter binder returns the page of
 * ids, then a second query loads those rows with the same sort. Other helpers read active settings
 * through named queries, apply default values or required checks to any object by reflection, and
 * compute grid extents from the row2 and column2 values.
 */
package si.galsavo.mm.ejb.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.OptionalInt;

import javax.ejb.EJB;
import javax.ejb.Stateless;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.TypedQuery;

import si.galsavo.common.data.NameValueData;
import si.galsavo.common.enums.YesNoKey;
import si.galsavo.common.utils.NumberUtils;
import si.galsavo.common.utils.StringUtils;
import si.galsavo.common.utils.Utils;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.FormFieldPropertyType;
import si.galsavo.mm.entities.Nnaplication;
import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mm.enums.ViewType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.util.CommonUtils;
import si.galsavo.mm.util.QueryUtils;
import si.galsavo.mm.utils.data.MarinaProxy;

@Stateless
public class FormFieldPropertyEJB implements FormFieldPropertyEJBLocal {

	/**
	 * Used directly for every JPQL and named query in this bean; plain inserts, updates and finds
	 * go through utilsEJB instead.
	 */
	@PersistenceContext
	private EntityManager em;
	@EJB
	private UtilsEJBLocal utilsEJB;
	
	/**
	 * Stamps the creating user, taken from the proxy or a default, and the database's current
	 * time, so created times follow the database clock and not the server's. The returned id is
	 * whatever the entity holds once insertEntity returns.
	 */
	@Override
	public Long insertFormFieldProperty(MarinaProxy marinaProxy, FormFieldProperty formFieldProperty) {
		formFieldProperty.setUserCreated(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		formFieldProperty.setDateCreated(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.insertEntity(marinaProxy, formFieldProperty);
		return formFieldProperty.getIdFormFieldProperty();
	}

	/**
	 * Only the changed-by fields are stamped, so the creation audit values already on the entity
	 * are kept.
	 */
	@Override
	public void updateFormFieldProperty(MarinaProxy marinaProxy, FormFieldProperty formFieldProperty) {
		formFieldProperty.setUserChanged(CommonUtils.getUserFromProxyOrDefault(marinaProxy));
		formFieldProperty.setDateChanged(utilsEJB.getCurrentDBLocalDateTime());
		utilsEJB.updateEntity(marinaProxy, formFieldProperty);
	}

	/**
	 * Validation runs before any write, so a CheckException leaves the database untouched. A null
	 * id selects insert, and any id at all selects update.
	 */
	@Override
	public void checkAndInsertOrUpdateFormFieldProperty(MarinaProxy marinaProxy, FormFieldProperty formFieldProperty) throws CheckException {
		checkFormFieldProperty(marinaProxy, formFieldProperty);
		if(Objects.isNull(formFieldProperty.getIdFormFieldProperty())){
			insertFormFieldProperty(marinaProxy, formFieldProperty);
		}else{
			updateFormFieldProperty(marinaProxy, formFieldProperty);
		}
	}

	/**
	 * Checks run in a fixed order (application, view, table, column), and only the first blank
	 * field is reported in the exception message.
	 */
	private void checkFormFieldProperty(MarinaProxy marinaProxy, FormFieldProperty formFieldProperty) throws CheckException {
		if(StringUtils.isBlank(formFieldProperty.getApplicationId())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("APPLICATION_NS")));
		}else if(StringUtils.isBlank(formFieldProperty.getViewId())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("VIEW_NS")));
		}else if(StringUtils.isBlank(formFieldProperty.getTableName())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("TABLE_NS")));
		}else if(StringUtils.isBlank(formFieldProperty.getColumnName())){
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("COLUMN_NS")));
		}
	}

	/**
	 * Uses the same WHERE builder and binder as the list query, so the total matches the rows the
	 * list pages through.
	 */
	@Override
	public Long getFormFieldPropertyFilterResultsCount(MarinaProxy marinaProxy, VFormFieldProperty formFieldPropertyFilterData) {
		String queryStr = createQueryStringWithoutSortCondition(formFieldPropertyFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQuery(marinaProxy, Long.class, formFieldPropertyFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}
	
	/**
	 * Paging is done on ids first, then the full rows are loaded with an IN list. The sort string
	 * is appended to both queries because the IN query does not keep the id query's order. For
	 * example, startIndex 20 and count 10 load the 21st to 30th ids and then exactly those rows.
	 */
	@Override
	public List<VFormFieldProperty> getFormFieldPropertyFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFormFieldProperty formFieldPropertyFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = QueryUtils.createSortCriteria("F", "idFormFieldProperty", propSortStates);
		String queryIdStr = createQueryStringWithoutSortCondition(formFieldPropertyFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQuery(marinaProxy, Long.class, formFieldPropertyFilterData, queryIdStr);
		
    	List<Long> idList;
    	// Passing -1 for both values loads every matching id. Any other pair goes to
    	// setFirstResult and setMaxResults, which JPA rejects if negative.
    	if (startIndex == -1 && count == -1) { 
        	idList = queryId.getResultList();
    	} else {
    		idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
    	}
    	// Returning early also avoids running an IN query with an empty list.
    	if(idList.isEmpty()){
  			return Collections.emptyList();
  		}
		
    	String queryObjectStr = " SELECT F FROM VFormFieldProperty F WHERE F.idFormFieldProperty IN :idList " + sortCriteria;
    	TypedQuery<VFormFieldProperty> queryObject = em.createQuery(queryObjectStr, VFormFieldProperty.class);
  		queryObject.setParameter("idList", idList);
  		return queryObject.getResultList();
	}
	
	/**
	 * The leading IS NOT NULL condition lets every optional filter start with AND. Each clause
	 * added here must be guarded by the same test as its binding in setParametersAndReturnQuery;
	 * otherwise the query is left with an unbound or unknown parameter.
	 */
	private String createQueryStringWithoutSortCondition(VFormFieldProperty formFieldPropertyFilterData, boolean count) {
		final String entityIdName = "idFormFieldProperty";
		
		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(F) ");
			queryBuilder.append("FROM VFormFieldProperty F ");
		}else {
			queryBuilder.append("SELECT F.").append(entityIdName).append(" ");
			queryBuilder.append("FROM VFormFieldProperty F ");
		}
		queryBuilder.append("WHERE F.").append(entityIdName).append(" IS NOT NULL ");
		// Text filters compare the upper-cased column with a value the binder trims and
		// upper-cases, which gives a case-insensitive exact match. The type filter is compared as
		// is.
		if (!StringUtils.isBlank(formFieldPropertyFilterData.getApplicationId())) {
			queryBuilder.append("AND UPPER(F.applicationId) = :applicationId ");
		}
		if (!StringUtils.isBlank(formFieldPropertyFilterData.getViewId())) {
			queryBuilder.append("AND UPPER(F.viewId) = :viewId ");
		}
		if(Objects.nonNull(formFieldPropertyFilterData.getType())) {
			queryBuilder.append("AND F.type = :type ");
		}
		if (!StringUtils.isBlank(formFieldPropertyFilterData.getTableName())) {
			queryBuilder.append("AND UPPER(F.tableName) = :tableName ");
		}
		// The act clause is added only when getBoolFromStr returns true for the filter's act
		// value, and the binder guards its binding with the same call.
		if(StringUtils.getBoolFromStr(formFieldPropertyFilterData.getAct(), true)) {
			queryBuilder.append("AND F.act = :act ");
		}
		return queryBuilder.toString();
	}
	
	/**
	 * Generic so the count query and the id query can share one binder even though they return
	 * different types. Strings are upper-cased with the user's locale, which affects letters whose
	 * upper case differs by language. For example, " crm " becomes "CRM".
	 */
	private <T> TypedQuery<T> setParametersAndReturnQuery(MarinaProxy marinaProxy, Class<T> targetClass, VFormFieldProperty formFieldPropertyFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
  		if (!StringUtils.isBlank(formFieldPropertyFilterData.getApplicationId())) {
  			query.setParameter("applicationId", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), formFieldPropertyFilterData.getApplicationId()));
  		}
  		if (!StringUtils.isBlank(formFieldPropertyFilterData.getViewId())) {
  			query.setParameter("viewId", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), formFieldPropertyFilterData.getViewId()));
  		}
  		if(Objects.nonNull(formFieldPropertyFilterData.getType())) {
  			query.setParameter("type", formFieldPropertyFilterData.getType());
  		}
  		if (!StringUtils.isBlank(formFieldPropertyFilterData.getTableName())) {
  			query.setParameter("tableName", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), formFieldPropertyFilterData.getTableName()));
  		}
  		if(StringUtils.getBoolFromStr(formFieldPropertyFilterData.getAct(), true)) {
  			query.setParameter("act", formFieldPropertyFilterData.getAct());
  		}
  		return query;
	}
	
	/**
	 * Fixed choice list whose name and value are the same table name.
	 */
	@Override
	public List<NameValueData> getAllTableNamesAvailable() {
		List<NameValueData> tableNames = new ArrayList<>();
		tableNames.add(new NameValueData("PLOVILA", "PLOVILA"));
		tableNames.add(new NameValueData("KUPCI", "KUPCI"));
		tableNames.add(new NameValueData("ENQUIRY", "ENQUIRY"));
		tableNames.add(new NameValueData("KUPCI_ADDRESS", "KUPCI_ADDRESS"));
		return tableNames;
	}

	/**
	 * The application and view are matched by their enum codes.
	 */
	@Override
	public List<FormFieldProperty> getAllActiveFormFieldPropertiesForApplicationView(Nnaplication.NnaplicationType aplicationType, ViewType viewType) {
		TypedQuery<FormFieldProperty> query = em.createNamedQuery("FormFieldProperty.getAllActiveByApplicationIdAndViewId", FormFieldProperty.class);
		query.setParameter("applicationId", aplicationType.getCode());
		query.setParameter("viewId", viewType.getCode());
		// No location is given here, so only the rows that apply to every location are read.
		query.setParameter("nnlocationId", null);
		return query.getResultList();
	}
	
	@Override
	public List<FormFieldProperty> getAllActiveFormFieldPropertiesForApplicationViewByType(Nnaplication.NnaplicationType aplicationType, ViewType viewType, Long type) {
		TypedQuery<FormFieldProperty> query = em.createNamedQuery("FormFieldProperty.getAllActiveByApplicationIdAndViewIdAndType", FormFieldProperty.class);
		query.setParameter("applicationId", aplicationType.getCode());
		query.setParameter("viewId", viewType.getCode());
		// No location is given here, so only the rows that apply to every location are read.
		query.setParameter("nnlocationId", null);
		query.setParameter("type", type);
		return query.getResultList();
	}
	
	/**
	 * Does nothing for a null object or an empty list, and rows with a blank default are skipped.
	 * Each column name is turned into a property name by the underscore-to-camel-case helper, then
	 * the string default is converted and set. If two rows map to the same property, the later row
	 * in the list wins.
	 */
	@Override
	public void setObjectValuesFromDefaultFormFieldValues(Class<?> objectClass, Object object, List<FormFieldProperty> formFieldProperties) {
		if(Objects.isNull(object) || Utils.isNullOrEmpty(formFieldProperties)) {
			return;
		}
		for(FormFieldProperty formFieldProperty : formFieldProperties) {
			if(StringUtils.isBlank(formFieldProperty.getDefaultValue())) {
				continue;
			}
			String propertyName = StringUtils.convertUnderscoreSeparatedStringToCamelCase(formFieldProperty.getColumnName());
			Utils.setPropertyValueToObjectFromStringValueWithConversion(objectClass, object, propertyName, formFieldProperty.getDefaultValue());
		}
	}
	
	/**
	 * Looks up properties by getPropertyName rather than by converting the column name. Each
	 * getter is called with no arguments, even for rows that are not required. The list must not
	 * be null, because the loop would then throw a NullPointerException.
	 */
	@Override
	public void checkObjectOnFormFieldProperties(MarinaProxy marinaProxy, Class<?> objectClass, Object object, List<FormFieldProperty> formFieldProperties) throws CheckException {
		for(FormFieldProperty formFieldProperty : formFieldProperties) {
			Method method = Utils.getMethodFromClassByPropertyName(objectClass, formFieldProperty.getPropertyName(), true);
			Object returnVal = Utils.invokeMethod(method, object, (Object[]) null);
			if(StringUtils.getBoolFromStr(formFieldProperty.getRequired(), true)) {
				// A null counts as missing, and for String values so does a blank one. Other
				// types, such as a number 0, always pass. The first missing field throws, using
				// its translated caption in the message.
				if((returnVal == null) || (returnVal.getClass().isAssignableFrom(String.class) && StringUtils.isBlank((String) returnVal))) {
					throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation(formFieldProperty.getCaptionKey())));
				}
			}
		}
	}

	/**
	 * Matches table names after trimming. The result is a new list that keeps the input order and
	 * leaves the input unchanged.
	 */
	@Override
	public List<FormFieldProperty> getFormFieldPropertiesFromListByTableName(List<FormFieldProperty> formFieldPropertyList, String tableName) {
		List<FormFieldProperty> resultList = new ArrayList<>();
		for(FormFieldProperty formFieldProperty : formFieldPropertyList) {
			if(StringUtils.areTrimmedStrEql(formFieldProperty.getTableName(), tableName)) {
				resultList.add(formFieldProperty);
			}
		}
		return resultList;
	}
	
	/**
	 * A null row2 counts as 0, and an empty list returns 0. For example, values 3, null and 5 give
	 * 5, while a single -2 gives -2.
	 */
	@Override
	public int getMaxRow2FromFormFieldProperties(List<FormFieldProperty> formFieldProperties) {
		OptionalInt optionalInt =  formFieldProperties.stream().map(fp -> NumberUtils.zeroIfNull(fp.getRow2())).mapToInt(Integer::intValue).max();
		return optionalInt.isPresent() ? optionalInt.getAsInt() : 0;
	}
	
	/**
	 * Same rules as the row2 maximum, applied to column2.
	 */
	@Override
	public int getMaxColumn2FromFormFieldProperties(List<FormFieldProperty> formFieldProperties) {
		OptionalInt optionalInt =  formFieldProperties.stream().map(fp -> NumberUtils.zeroIfNull(fp.getColumn2())).mapToInt(Integer::intValue).max();
		return optionalInt.isPresent() ? optionalInt.getAsInt() : 0;
	}
	
	/**
	 * Unlike FormFieldProperty, no user or date is stamped on types here.
	 */
	@Override
	public Long insertFormFieldPropertyType(MarinaProxy marinaProxy, FormFieldPropertyType formFieldPropertyType) {
		utilsEJB.insertEntity(marinaProxy, formFieldPropertyType);
		return formFieldPropertyType.getIdFormFieldPropertyType();
	}

	@Override
	public void updateFormFieldPropertyType(MarinaProxy marinaProxy, FormFieldPropertyType formFieldPropertyType) {
		utilsEJB.updateEntity(marinaProxy, formFieldPropertyType);
	}

	/**
	 * Soft delete: an unknown id is a silent no-op; otherwise active is set to the English value
	 * of YesNoKey.NO and the row is saved through the normal update.
	 */
	@Override
	public void markFormFieldPropertyTypeAsDeleted(MarinaProxy marinaProxy, Long id) {
		FormFieldPropertyType formFieldPropertyType = utilsEJB.findEntity(FormFieldPropertyType.class, id);
		if (Objects.isNull(formFieldPropertyType)) {
			return;
		}

		formFieldPropertyType.setActive(YesNoKey.NO.engVal());
		updateFormFieldPropertyType(marinaProxy, formFieldPropertyType);
	}

	/**
	 * The entity's isNewEntry decides between insert and update here, not a null-id test.
	 */
	@Override
	public void checkAndInsertOrUpdateFormFieldPropertyType(MarinaProxy marinaProxy, FormFieldPropertyType formFieldPropertyType) throws CheckException {
		checkFormFieldPropertyType(marinaProxy, formFieldPropertyType);
		if (formFieldPropertyType.isNewEntry()) {
			insertFormFieldPropertyType(marinaProxy, formFieldPropertyType);
		} else {
			updateFormFieldPropertyType(marinaProxy, formFieldPropertyType);
		}
	}

	/**
	 * Description is the one required field for a type.
	 */
	private void checkFormFieldPropertyType(MarinaProxy marinaProxy, FormFieldPropertyType formFieldPropertyType) throws CheckException {
		if (StringUtils.isBlank(formFieldPropertyType.getDescription())) {
			throw new CheckException(marinaProxy.getTranslation("VALUE_MUST_BE_INSERTED", marinaProxy.getTranslation("DESCRIPTION_NS")));
		}
	}

	@Override
	public Long getFormFieldPropertyTypeFilterResultsCount(MarinaProxy marinaProxy, FormFieldPropertyType formFieldPropertyTypeFilterData) {
		String queryStr = createQueryStringWithoutSortConditionForFormFieldPropertyType(formFieldPropertyTypeFilterData, true);
		TypedQuery<Long> query = setParametersAndReturnQueryForFormFieldPropertyType(marinaProxy, Long.class, formFieldPropertyTypeFilterData, queryStr);
		return QueryUtils.getSingleResultOrNull(query);
	}

	/**
	 * Same two-step id paging as the property list, with a default sort when none is given.
	 */
	@Override
	public List<FormFieldPropertyType> getFormFieldPropertyTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, FormFieldPropertyType formFieldPropertyTypeFilterData, LinkedHashMap<String, Boolean> propSortStates) {
		String sortCriteria = getFormFieldPropertyTypeSortCriteria(marinaProxy, "F", propSortStates);

		String queryIdStr = createQueryStringWithoutSortConditionForFormFieldPropertyType(formFieldPropertyTypeFilterData, false) + sortCriteria;
		TypedQuery<Long> queryId = setParametersAndReturnQueryForFormFieldPropertyType(marinaProxy, Long.class, formFieldPropertyTypeFilterData, queryIdStr);

		List<Long> idList;
		if (startIndex == -1 && count == -1) {
			idList = queryId.getResultList();
		} else {
			idList = queryId.setFirstResult(startIndex).setMaxResults(count).getResultList();
		}
		if (idList.isEmpty()) {
			return Collections.emptyList();
		}

		String queryObjectStr = " SELECT F FROM FormFieldPropertyType F WHERE F.idFormFieldPropertyType IN :idList " + sortCriteria;
		TypedQuery<FormFieldPropertyType> queryObject = em.createQuery(queryObjectStr, FormFieldPropertyType.class);
		queryObject.setParameter("idList", idList);
		return queryObject.getResultList();
	}

	/**
	 * Description is a case-insensitive prefix match. The active filter is written as a literal
	 * 'Y' with no parameter, so the binder has nothing to bind for it.
	 */
	private String createQueryStringWithoutSortConditionForFormFieldPropertyType(FormFieldPropertyType formFieldPropertyTypeFilterData, boolean count) {
		final String entityIdName = "idFormFieldPropertyType";

		StringBuilder queryBuilder = new StringBuilder();
		if(count) {
			queryBuilder.append("SELECT COUNT(F) ");
			queryBuilder.append("FROM FormFieldPropertyType F ");
		}else {
			queryBuilder.append("SELECT F.").append(entityIdName).append(" ");
			queryBuilder.append("FROM FormFieldPropertyType F ");
		}
		queryBuilder.append("WHERE F.").append(entityIdName).append(" IS NOT NULL ");

		if (!StringUtils.isBlank(formFieldPropertyTypeFilterData.getDescription())) {
			queryBuilder.append("AND UPPER(F.description) LIKE :description ");
		}

		if(StringUtils.getBoolFromEngStr(formFieldPropertyTypeFilterData.getActive())) {
			queryBuilder.append("AND F.active = 'Y' ");
		}
		return queryBuilder.toString();
	}

	/**
	 * Appends % to the trimmed, upper-cased text to make a prefix pattern. For example, " dock "
	 * becomes "DOCK%".
	 */
	private <T> TypedQuery<T> setParametersAndReturnQueryForFormFieldPropertyType(MarinaProxy marinaProxy, Class<T> targetClass, FormFieldPropertyType formFieldPropertyTypeFilterData, String queryStr) {
		TypedQuery<T> query = em.createQuery(queryStr, targetClass);
		if (!StringUtils.isBlank(formFieldPropertyTypeFilterData.getDescription())) {
			query.setParameter("description", StringUtils.trimAndSetToUpperCase(marinaProxy.getLocale(), formFieldPropertyTypeFilterData.getDescription()) + "%");
		}
		return query;
	}

	/**
	 * A null or empty map is replaced by a one-entry map, with the key sort set to true, before it
	 * is passed to createSortCriteria.
	 */
	private String getFormFieldPropertyTypeSortCriteria(MarinaProxy marinaProxy, String entityPrefix, LinkedHashMap<String, Boolean> propertiesSortStates) {
		if (Utils.isNullOrEmpty(propertiesSortStates)) {
			LinkedHashMap<String, Boolean> defaultPropSortStates = new LinkedHashMap<String, Boolean>();
			defaultPropSortStates.put("sort", true);
			return QueryUtils.createSortCriteria(entityPrefix, "idFormFieldPropertyType", defaultPropSortStates);
		}
		return QueryUtils.createSortCriteria(entityPrefix, "idFormFieldPropertyType", propertiesSortStates);
	}
	
	@Override
	public List<FormFieldPropertyType> getAllActiveFormFieldPropertyTypes() {
		return em.createNamedQuery("FormFieldPropertyType.getAllActive", FormFieldPropertyType.class).getResultList();
	}
	
	/**
	 * Types are selected through their properties' application and view codes in the named query.
	 */
	@Override
	public List<FormFieldPropertyType> getAllActiveFormFieldPropertyTypesForApplicationView(Nnaplication.NnaplicationType aplicationType, ViewType viewType) {
		TypedQuery<FormFieldPropertyType> query = em.createNamedQuery("FormFieldPropertyType.getAllActiveByFormFieldPropertyApplicationIdAndViewId", FormFieldPropertyType.class);
		query.setParameter("applicationId", aplicationType.getCode());
		query.setParameter("viewId", viewType.getCode());
		return query.getResultList();
	}
}
