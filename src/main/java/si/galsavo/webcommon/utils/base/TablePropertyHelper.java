/*
 * Reads column settings for a bean class from TableProperties annotations through JavaBeans
 * introspection and keeps them as a sorted list plus a name-keyed map. init first looks for a
 * TablePropertiesSet whose id matches the requested set id and uses its entries keyed by property
 * id; when the class has no such set, it takes the annotation from each property's getter or
 * setter instead. Only properties that have a getter and a matching annotation are kept.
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

import si.galsavo.common.annotations.TableProperties;
import si.galsavo.common.annotations.TablePropertiesSet;
import si.galsavo.common.annotations.TablePropertiesSets;

public class TablePropertyHelper {
	
	private Class<?> itemClass;
	private String propertySetId;
	private String[] propNames;
	private List<TablePropertyInfo> props;
	private Map<String, TablePropertyInfo> propsMap;
	
	public TablePropertyHelper(Class<?> itemClass) {
		this(itemClass, null);
	}
	
	public TablePropertyHelper(Class<?> itemClass, String propertySetId) {
		this.itemClass = itemClass;
		// A null set id becomes "default", so init always takes the set path first and reaches the
		// per-method annotations only through its fallback.
		this.propertySetId = propertySetId != null ? propertySetId : "default";
		init();
	}
	
	/**
	 * Built on the first call from the already sorted list and then cached, so it keeps the sorted
	 * order; later calls return the same array, so writing into it changes what every caller sees.
	 */
	public String[] getPropertyNames() {
		if (propNames == null) {
			propNames = new String[props.size()];
			int i = 0;
			for (TablePropertyInfo propInfo : props) {
				propNames[i++] = propInfo.getPropertyName();
			}
		}
		return propNames;
	}
	
	public TablePropertyParams getTablePropertyParams(String propertyName) {
		return propsMap.get(propertyName);
	}
	
	public List<TablePropertyInfo> getProperties() {
		return props;
	}
	
	private void init() {
		props = new ArrayList<>();
		propsMap = new HashMap<>();
		if (propertySetId != null) {
			initFromTablePropertySet();
		} else {
			initFromTableProperties();
		}
		// Uses TablePropertyInfo's natural ordering; the map is not affected by the sort.
		Collections.sort(props);
	}
	
	private void initFromTablePropertySet() {
		TablePropertiesSet set = findTablePropertiesSet();
		// Without a matching set the method-level annotations are used, so a set id the class does
		// not declare yields those columns rather than an error.
		if (set == null) {
			initFromTableProperties();
			return;
		}
		Map<String, TableProperties> propSetMap = getTablePropertiesMapFromSet(set);
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(itemClass);
			for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
				addPropertyIfValid(propSetMap.get(pd.getName()), pd);
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}
	
	private void addPropertyIfValid(TableProperties viewProps, PropertyDescriptor pd) {
		if (pd.getReadMethod() != null && viewProps != null) {
			TablePropertyInfo prop = new TablePropertyInfo(viewProps, pd.getName(), pd.getPropertyType());
			props.add(prop);
			propsMap.put(prop.getPropertyName(), prop);
		}
	}
	
	private Map<String, TableProperties> getTablePropertiesMapFromSet(TablePropertiesSet set) {
		Map<String, TableProperties> result = new HashMap<>();
		for (TableProperties prop : set.tableProperties()) {
			// A duplicate propertyId overwrites the earlier entry, so the last one in the set
			// wins.
			result.put(prop.propertyId(), prop);
		}
		return result;
	}
	
	private TablePropertiesSet findTablePropertiesSet() {
		TablePropertiesSets sets = itemClass.getAnnotation(TablePropertiesSets.class);
		// When the container annotation is present, a lone TablePropertiesSet on the class is not
		// consulted; the first set with a matching id wins.
		if (sets != null) {
			for (TablePropertiesSet set : sets.tablePropertiesSets()) {
				if (propertySetValid(set)) {
					return set;
				}
			}
			return null;
		} else {
			TablePropertiesSet set = itemClass.getAnnotation(TablePropertiesSet.class);
			if (propertySetValid(set)) {
				return set;
			}
		}
		return null;
	}
	
	private boolean propertySetValid(TablePropertiesSet set) {
		if (set != null && propertySetId != null) {
			if (propertySetId.equals(set.id())) {
				return true;
			}
		}
		return false;
	}
	
	private void initFromTableProperties() {
		try {
			BeanInfo beanInfo = Introspector.getBeanInfo(itemClass);
			for (PropertyDescriptor pd : beanInfo.getPropertyDescriptors()) {
				// The getter is checked before the setter, so when both carry TableProperties the
				// getter's annotation is used; a property with only a setter is still dropped by
				// addPropertyIfValid.
				TableProperties viewProps = getTableProperties(Arrays.asList(pd.getReadMethod(), pd.getWriteMethod()));
				addPropertyIfValid(viewProps, pd);
			}
		} catch (IntrospectionException e) {
			e.printStackTrace();
		}
	}
	
	private TableProperties getTableProperties(List<Method> methods) {
		for (Method method : methods) {
			if (method != null && method.isAnnotationPresent(TableProperties.class)) {
				return method.getAnnotation(TableProperties.class);
			}
		}
		return null;
	}
	
	public List<TablePropertyInfo> getSortableProperties(){
		List<TablePropertyInfo> sortablePropertiesList = new ArrayList<>();
		for (TablePropertyInfo propertyInfo : getProperties()) {
			if (propertyInfo.isSortableGlobal()) {
				sortablePropertiesList.add(propertyInfo);
			}
		}
		return sortablePropertiesList;
	}
	
	public TablePropertyInfo getTablePropertyInfoByID(String propertyID){
		return propsMap.get(propertyID);
	}
	
}
