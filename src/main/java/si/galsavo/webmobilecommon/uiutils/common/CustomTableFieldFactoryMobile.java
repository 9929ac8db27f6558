/*
 * Supplies editor fields for table cells and skips properties that are unknown or marked
 * read-only. Each field is created from the property's table metadata. An optional predicate keyed
 * by property can then enable or disable the field based on the row's bean. Fields for beans that
 * expose an id are cached by record id and property id, so callers can look them up later, and
 * those fields get an element id built from the same two values.
 */
package si.galsavo.webmobilecommon.uiutils.common;

import com.google.common.eventbus.EventBus;
import com.vaadin.data.Container;
import com.vaadin.data.util.BeanItem;
import com.vaadin.ui.Component;
import com.vaadin.ui.Field;
import com.vaadin.ui.TableFieldFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import si.galsavo.common.data.ListDataSource;
import si.galsavo.common.interfaces.IDRetrievable;
import si.galsavo.webcommon.data.FieldCreatorProxyData;
import si.galsavo.webcommon.utils.base.FormFieldProperty;
import si.galsavo.webcommon.utils.base.TableBeanContainerHelper;
import si.galsavo.webcommon.utils.base.TablePropertyInfo;

public class CustomTableFieldFactoryMobile<T> implements TableFieldFactory {
	
	private TableBeanContainerHelper<T> tcHelper;
	private FieldCreatorMobile<T> fieldCreator;
	/**
	 * Maps record id to an inner map of property id to field. A field created again for the same
	 * record and property replaces the earlier entry.
	 */
	private Map<Object, Map<Object, Component>> fieldsMap;
	
	/**
	 * Stays null until setFieldPredicatesMap is called. While it is null, no field's enabled state
	 * is changed.
	 */
	private Map<Object, Predicate<T>> fieldPredicatesMap;
	
	public CustomTableFieldFactoryMobile(Class<T> beanClass, Map<String, ListDataSource<?>> listDataSourcesMap, 
			EventBus eventBus, FieldCreatorProxyData fieldCreatorData, TableBeanContainerHelper<T> tcHelper) {
		this.tcHelper = tcHelper;
		this.fieldCreator = new FieldCreatorMobile<T>(beanClass, null, listDataSourcesMap, eventBus, null, fieldCreatorData);
		this.fieldsMap = new HashMap<>();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public Field<?> createField(Container container, Object itemId, Object propertyId, Component uiContext) {
		// propertyId must be a String, because it is cast before the lookup.
		TablePropertyInfo tablePropertyInfo = tcHelper.getPropertyHelper().getTablePropertyInfoByID((String) propertyId);
		if(tablePropertyInfo == null || tablePropertyInfo.isFormFieldReadOnly()) {
			// Returning null gives no editor field for this cell.
			return null;
		}
		BeanItem<T> item = ((BeanItem<T>) container.getItem(itemId));
		// A missing item leaves the bean null, and any predicate is then tested with null.
		T bean = Objects.nonNull(item) ? item.getBean() : null;
		FormFieldProperty fieldParams = new FormFieldProperty(tablePropertyInfo);
		fieldParams.setItemID(itemId);
		Component field = createField(propertyId, bean, fieldParams);
		Object recordId = null;
		if(bean instanceof IDRetrievable) {
			recordId = ((IDRetrievable) bean).getId();
			putFieldIntoFieldsMap(recordId, propertyId, field);
			if(Objects.nonNull(recordId) && Objects.nonNull(propertyId)) {
				// For example, record 42 and property "amount" give the id "42_amount". When
				// either value is null, no id is set, although the field is still cached.
				field.setId(recordId + "_" + propertyId);
			}
		}
		// The created component must be a Field, or this cast throws ClassCastException.
		return (Field<?>) field;
	}
	
	private Component createField(Object propertyId, T bean, FormFieldProperty fieldParams) {
		Component field = fieldCreator.createComponentByPropertyParams(fieldParams, null, true, false);
		setFieldEnabledOrDisabled(propertyId, field, bean);
		return field;
	}
	
	private void setFieldEnabledOrDisabled(Object propertyId, Component field, T bean) {
		if(Objects.isNull(fieldPredicatesMap)) {
			return;
		}
		Predicate<T> fieldPredicate = fieldPredicatesMap.get(propertyId);
		if(Objects.nonNull(fieldPredicate)) {
			// The predicate's result sets the field's enabled state. Properties with no predicate
			// keep whatever state the creator gave the field.
			field.setEnabled(fieldPredicate.test(bean));
		}
	}
	
	private void putFieldIntoFieldsMap(Object recordId, Object propertyId, Component field) {
		Map<Object, Component> propertyFieldMap = fieldsMap.get(recordId);
		if(Objects.isNull(propertyFieldMap)) {
			propertyFieldMap = new HashMap<>();
			propertyFieldMap.put(propertyId, field);
			fieldsMap.put(recordId, propertyFieldMap);
		} else {
			propertyFieldMap.put(propertyId, field);
		}
	}
	
	/**
	 * Returns null when nothing is cached for the record or the property.
	 */
	public Component getFieldFromFieldsMap(Object recordId, Object propertyId) {
		Map<Object, Component> propertyFieldMap = fieldsMap.get(recordId);
		Component field = null;
		if(Objects.nonNull(propertyFieldMap)) {
			field = propertyFieldMap.get(propertyId);
		}
		return field;
	}

	public void setFieldPredicatesMap(Map<Object, Predicate<T>> fieldPredicatesMap) {
		this.fieldPredicatesMap = fieldPredicatesMap;
	}
	
}
