/*
 * Builds the form field descriptions for one bean class from FormProperties annotations and keeps
 * them in two views, a list sorted by position and a map keyed by property name. At construction,
 * a FormPropertiesSet whose id matches the requested set (default "default") is used when found.
 * Otherwise the annotations on each property's getter or setter are used. Both paths admit only
 * bean properties that have a read method and an annotation. After construction the contents never
 * change.
 */
package si.galsavo.webcommon.utils.base;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.galsavo.common.annotations.FormProperties;
import si.galsavo.common.annotations.FormPropertiesSet;
import si.galsavo.common.annotations.FormPropertiesSets;

public class FormPropertyHelper {
	
	private Class<?> targetClass;
	private String propertySetId;
	private List<FormPropertyInfo> formPropertiesList;
	private Map<String, FormPropertyInfo> formPropertyInfoHashMap;
	
	public FormPropertyHelper(Class<?> targetClass) {
		this(targetClass, null);
	}
	
	public FormPropertyHelper(Class<?> targetClass, String propertySetId) {
		this.targetClass = targetClass;
		// A null set id becomes "default", so the set lookup always runs first and falls back to
		// method annotations when no set matches.
		this.propertySetId = propertySetId != null ? propertySetId : "default";
		init();
	}

	private void init() {
		formPropertiesList = new ArrayList<>();
		formPropertyInfoHashMap = new HashMap<>();
		if(propertySetId != null) {
			initFromFormPropertySet();
		} else {
			initFromFormProperties();
		}
		// Collections.sort is stable, so properties with equal positions keep the order in which
		// the introspector listed them.
		Collections.sort(formPropertiesList);
	}
	
	private void initFromFormPropertySet() {
		FormPropertiesSet propertySet = findFormPropertiesSet();
		if(propertySet == null) {
			initFromFormProperties();
			return;
		}
		
		// Annotations in the set whose propertyId names no readable bean property are silently
		// ignored.
		Map<String, FormProperties> propSetMap = getFormPropertiesMapFromSet(propertySet);
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(targetClass);
			for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
				addPropertyIfValid(propSetMap.get(pd.getName()), pd);
			}
		} catch (IntrospectionException e) {
			// An introspection failure is only printed, so the helper is left with empty or
			// partial results instead of failing.
			e.printStackTrace();
		}
	}

	private void addPropertyIfValid(FormProperties formProps, PropertyDescriptor pd) {
		if(pd.getReadMethod() != null && formProps != null) {
			FormPropertyInfo prop = new FormPropertyInfo(formProps, pd.getName(), pd.getPropertyType());
			formPropertiesList.add(prop);
			formPropertyInfoHashMap.put(prop.getPropertyID(), prop);
		}
	}

	private Map<String, FormProperties> getFormPropertiesMapFromSet(FormPropertiesSet set) {
		Map<String, FormProperties> result = new HashMap<>();
		for(FormProperties prop : set.formProperties()) {
			// With duplicate property ids, the later annotation in the set overwrites the earlier
			// one.
			result.put(prop.propertyId(), prop);
		}
		return result;
	}

	private FormPropertiesSet findFormPropertiesSet() {
		// When the container annotation is present, only its sets are searched, and the first one
		// whose id matches wins. A lone FormPropertiesSet annotation is then never consulted.
		FormPropertiesSets sets = targetClass.getAnnotation(FormPropertiesSets.class);
		if(sets != null) {
			for(FormPropertiesSet set : sets.formPropertiesSets()) {
				if(propertySetValid(set)) {
					return set;
				}
			}
			return null;
		}
		FormPropertiesSet set = targetClass.getAnnotation(FormPropertiesSet.class);
		if(propertySetValid(set)) {
			return set;
		}
		return null;
	}

	private boolean propertySetValid(FormPropertiesSet set) {
		if(set != null && propertySetId != null && propertySetId.equals(set.id())) {
			return true;
		}
		return false;
	}
	
	private void initFromFormProperties() {
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(targetClass);
			for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
				FormProperties formProps = getFormProperties(Arrays.asList(
						pd.getReadMethod(), pd.getWriteMethod()));
				addPropertyIfValid(formProps, pd);
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}
	
	private FormProperties getFormProperties(List<Method> methods) {
		for(Method m : methods) {
			if(m != null && m.isAnnotationPresent(FormProperties.class)) {
				return m.getAnnotation(FormProperties.class);
			}
		}
		return null;
	}

	public FormPropertyInfo getFormPropertyInfoByID(String propertyID) {
		return formPropertyInfoHashMap.get(propertyID);
	}

	public Map<String, FormPropertyInfo> getFormPropertyInfoHashMap() {
		// Returns a read-only view of the live map, not a copy.
		return Collections.unmodifiableMap(formPropertyInfoHashMap);
	}
	
	/**
	 * Builds a new list on each call, keeping position order because it filters the already sorted
	 * list.
	 */
	public List<FormPropertyInfo> getAllFilterFormPropertyInfos() {
		List<FormPropertyInfo> resultList = new ArrayList<>();
		for(FormPropertyInfo formPropertyInfo : formPropertiesList) {
			if(formPropertyInfo.canAlsoActAsFilter()) {
				resultList.add(formPropertyInfo);
			}
		}
		return Collections.unmodifiableList(resultList);
	}
	
}
