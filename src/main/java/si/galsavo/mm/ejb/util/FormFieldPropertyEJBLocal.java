/*
 * Local EJB contract for form field settings and their types. It covers validated saves, filtered
 * counts and paged lists, reads of active settings for an application view, and object helpers
 * that apply default values and required checks. FormFieldPropertyEJB in this package implements
 * it, so callers in the same application can inject it with @EJB. Check methods throw
 * CheckException with a translated message, and the matching save methods validate before writing.
 */
package si.galsavo.mm.ejb.util;

import java.util.LinkedHashMap;
import java.util.List;

import javax.ejb.Local;

import si.galsavo.common.data.NameValueData;
import si.galsavo.mm.entities.FormFieldProperty;
import si.galsavo.mm.entities.FormFieldPropertyType;
import si.galsavo.mm.entities.Nnaplication;
import si.galsavo.mm.entities.VFormFieldProperty;
import si.galsavo.mm.enums.ViewType;
import si.galsavo.mm.exceptions.CheckException;
import si.galsavo.mm.utils.data.MarinaProxy;

@Local
public interface FormFieldPropertyEJBLocal {

	Long insertFormFieldProperty(MarinaProxy marinaProxy, FormFieldProperty formFieldProperty);

	void updateFormFieldProperty(MarinaProxy marinaProxy, FormFieldProperty formFieldProperty);

	/**
	 * Throws CheckException before any write if application, view, table or column is blank. A
	 * null id inserts and any other id updates.
	 */
	void checkAndInsertOrUpdateFormFieldProperty(MarinaProxy marinaProxy, FormFieldProperty formFieldProperty) throws CheckException;

	Long getFormFieldPropertyFilterResultsCount(MarinaProxy marinaProxy, VFormFieldProperty formFieldPropertyFilterData);

	/**
	 * Pass -1 for both startIndex and count to load every matching row; otherwise both must be
	 * non-negative.
	 */
	List<VFormFieldProperty> getFormFieldPropertyFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, VFormFieldProperty formFieldPropertyFilterData, LinkedHashMap<String, Boolean> propSortStates);

	List<NameValueData> getAllTableNamesAvailable();

	List<FormFieldProperty> getAllActiveFormFieldPropertiesForApplicationView(Nnaplication.NnaplicationType aplicationType, ViewType viewType);
	
	List<FormFieldProperty> getAllActiveFormFieldPropertiesForApplicationViewByType(Nnaplication.NnaplicationType aplicationType, ViewType viewType, Long type);

	/**
	 * Blank defaults are skipped, and a null object or an empty list leaves the object unchanged.
	 */
	void setObjectValuesFromDefaultFormFieldValues(Class<?> objectClass, Object object, List<FormFieldProperty> formFieldProperties);
	
	void checkObjectOnFormFieldProperties(MarinaProxy marinaProxy, Class<?> objectClass, Object object, List<FormFieldProperty> formFieldProperties) throws CheckException;

	List<FormFieldProperty> getFormFieldPropertiesFromListByTableName(List<FormFieldProperty> formFieldPropertyList, String tableName);
	
	/**
	 * Null row2 values count as 0, and an empty list returns 0.
	 */
	int getMaxRow2FromFormFieldProperties(List<FormFieldProperty> formFieldProperties);
	
	int getMaxColumn2FromFormFieldProperties(List<FormFieldProperty> formFieldProperties);
	
	Long insertFormFieldPropertyType(MarinaProxy marinaProxy, FormFieldPropertyType formFieldPropertyType);

	void updateFormFieldPropertyType(MarinaProxy marinaProxy, FormFieldPropertyType formFieldPropertyType);

	/**
	 * Marks the type inactive instead of removing it; an unknown id does nothing.
	 */
	void markFormFieldPropertyTypeAsDeleted(MarinaProxy marinaProxy, Long id);

	void checkAndInsertOrUpdateFormFieldPropertyType(MarinaProxy marinaProxy, FormFieldPropertyType formFieldPropertyType) throws CheckException;

	Long getFormFieldPropertyTypeFilterResultsCount(MarinaProxy marinaProxy, FormFieldPropertyType formFieldPropertyTypeFilterData);

	List<FormFieldPropertyType> getFormFieldPropertyTypeFilterResultList(MarinaProxy marinaProxy, int startIndex, int count, FormFieldPropertyType formFieldPropertyTypeFilterData,
			LinkedHashMap<String, Boolean> propSortStates);
	
	List<FormFieldPropertyType> getAllActiveFormFieldPropertyTypes();

	List<FormFieldPropertyType> getAllActiveFormFieldPropertyTypesForApplicationView(Nnaplication.NnaplicationType aplicationType, ViewType viewType);

}
